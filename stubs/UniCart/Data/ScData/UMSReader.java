package UniCart.Data.ScData;

import CyvaVo.BadPrefaceException;
import CyvaVo.BadUddException;

import DCART.Data.ScData.Preface.Preface;

import General.FileRW;
import General.IllegalDataFieldException;

import UniCart.Data.AbstractScPreface;

import java.io.IOException;

/**
 * Stand-in for the UMS ionogram reader. Its own text layout: one entry is a line
 * <pre>
 * PREFACE kind yyyy.MM.dd HH:mm:ss groups fineSteps heights dopplers ursi lat lon antennas
 *         since=sys[,since=sys...] station name
 * </pre>
 * (one line; kind IONOGRAM for ionograms, since a date yyyy.MM.dd from which the station ran
 * system number sys), then groups-fineSteps lines
 * <pre>
 * FREQ frequency_kHz, then per height: amplitude polarization(0 O, 1 X) zenith_deg azimuth_deg doppler
 * </pre>
 */
public class UMSReader {
  private final FileRW f;
  private final Preface preface;

  public UMSReader(FileRW f, long startPos) throws IOException, BadPrefaceException {
    this.f = f;
    f.seek(startPos);
    String line = f.readLine();
    preface = new Preface(line == null ? "" : line);
  }

  public AbstractScPreface getPreface() {
    return preface;
  }

  /** @return the next frequency record, an IonogramFreqData */
  public Object readNext() throws IOException, BadUddException, IllegalDataFieldException {
    String line = f.readLine();
    if (line == null) throw new BadUddException("Frequency record missing at " + f.getFilePointer());
    String[] t = line.trim().split(" +");
    int heights = preface.getNumberOfHeights();
    if (!t[0].equals("FREQ") || t.length != 2 + 5 * heights) {
      throw new BadUddException("Bad frequency record: " + line);
    }
    IonogramFreqData d = new IonogramFreqData(heights);
    try {
      d.frequency_kHz = Double.parseDouble(t[1]);
      for (int h = 0, i = 2; h < heights; h++) {
        d.amplitude[h] = Integer.parseInt(t[i++]);
        d.polarization[h] = Integer.parseInt(t[i++]);
        d.zenith_deg[h] = Double.parseDouble(t[i++]);
        d.azimuth_deg[h] = Double.parseDouble(t[i++]);
        d.doppler[h] = Integer.parseInt(t[i++]);
        if (d.polarization[h] < 0 || d.polarization[h] > 1 || d.doppler[h] < 0
            || d.doppler[h] >= preface.getNumberOfDopplers()) {
          throw new IllegalDataFieldException("Illegal polarization or Doppler in: " + line);
        }
      }
    } catch (NumberFormatException e) {
      throw new IllegalDataFieldException(e.getMessage() + " in: " + line);
    }
    return d;
  }
}
