/*
 * Holds one ionogram as frequency-by-height grids of amplitude and colour code. allocate_memory
 * must come first: it sizes the arrays from the sounding and resets the fill count. Each
 * fillFreqData call then appends one frequency row and colours every echo through PZADtoColor,
 * using the zenith threshold set beforehand. fillUsingMPA afterwards removes the noise floor from
 * the rows filled so far.
 */
package CyvaVo;

import UniCart.Data.ScData.IonogramFreqData;

/** An ionogram: per frequency and height, the echo amplitude and its PZADtoColor colour code. */
public class Ionogram {
  public boolean good;
  /** kHz */
  public double[] frequency;
  public int[][] amplitude;
  public int[][] color;
  /** Most probable (noise) amplitude per frequency, found by fillUsingMPA. */
  public int[] mpa;
  private double zenithThreshold_deg;
  /**
   * Holds the number of rows filled so far and is the next row fillFreqData writes. Calling it
   * more than numFreqs times throws ArrayIndexOutOfBoundsException.
   */
  private int filled;

  public void allocate_memory(Scalings.SoundingDesc dp) {
    frequency = new double[dp.numFreqs];
    amplitude = new int[dp.numFreqs][dp.numHeights];
    color = new int[dp.numFreqs][dp.numHeights];
    mpa = new int[dp.numFreqs];
    filled = 0;
  }

  /** Echoes further from the vertical than this are oblique. */
  public void setZenithThreshold_deg(double zenith_deg) {
    zenithThreshold_deg = zenith_deg;
  }

  /** Adds the next frequency. */
  public void fillFreqData(IonogramFreqData ifd, PZADtoColor PZAD) {
    frequency[filled] = ifd.frequency_kHz;
    for (int h = 0; h < amplitude[filled].length; h++) {
      amplitude[filled][h] = ifd.amplitude[h];
      color[filled][h] = PZAD.toColor(ifd.polarization[h], ifd.zenith_deg[h] > zenithThreshold_deg,
          ifd.azimuth_deg[h], ifd.doppler[h]);
    }
    filled++;
  }

  /** Clears per frequency the amplitudes at or below its most probable amplitude (the lowest on a tie). */
  public void fillUsingMPA() {
    for (int f = 0; f < filled; f++) {
      int best = 0, bestCount = 0;
      for (int a : amplitude[f]) {
        int count = 0;
        for (int b : amplitude[f]) if (b == a) count++;
        // Every value is counted against the whole row, and a tie goes to the smaller amplitude.
        // For example, the row {3,5,3,5,9} picks 3 and becomes {0,5,0,5,9}.
        if (count > bestCount || count == bestCount && a < best) {
          best = a;
          bestCount = count;
        }
      }
      mpa[f] = best;
      for (int h = 0; h < amplitude[f].length; h++) if (amplitude[f][h] <= best) amplitude[f][h] = 0;
    }
  }
}
