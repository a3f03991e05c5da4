package DCART.Data.ScData.Preface;

import CyvaVo.BadPrefaceException;
import CyvaVo.Station;

import General.AbstractStation;
import General.TimeScale;

import UniCart.Control.GenGlobalProcessingParameters;
import UniCart.Data.AbstractScPreface;

import java.util.TreeMap;

/** Stand-in for the DCART sounding preface: the PREFACE line of the UMSReader stand-in layout. */
public class Preface extends AbstractScPreface {
  private String kind;
  private TimeScale startTime;
  private long groups;
  private int fineSteps;
  private int heights;
  private int dopplers;
  private Station station;

  public Preface(String line) throws BadPrefaceException {
    String[] t = line.trim().split(" +", 14);
    if (t.length < 14 || !t[0].equals("PREFACE")) throw new BadPrefaceException("Bad preface: " + line);
    try {
      kind = t[1];
      startTime = new TimeScale(t[2] + " " + t[3]);
      groups = Long.parseLong(t[4]);
      fineSteps = Integer.parseInt(t[5]);
      heights = Integer.parseInt(t[6]);
      dopplers = Integer.parseInt(t[7]);
      TreeMap<TimeScale, Integer> systems = new TreeMap<TimeScale, Integer>();
      for (String s : t[12].split(",")) {
        String[] p = s.split("=");
        systems.put(new TimeScale(p[0]), Integer.valueOf(p[1]));
      }
      station = new Station(t[8], t[13], Double.parseDouble(t[9]), Double.parseDouble(t[10]),
          Integer.parseInt(t[11]), systems);
    } catch (RuntimeException e) {
      throw new BadPrefaceException("Bad preface field (" + e.getMessage() + "): " + line);
    }
    if (groups < fineSteps || heights < 0 || dopplers < 1) throw new BadPrefaceException("Bad sizes: " + line);
  }

  /** Processing parameters for offline reading; the stand-in layout needs none. */
  public void setGlobalParamsForOffline(GenGlobalProcessingParameters params) {
  }

  public long getNumberOfGroups() {
    return groups;
  }

  public int getNumberOfFineSteps() {
    return fineSteps;
  }

  public int getNumberOfHeights() {
    return heights;
  }

  public int getNumberOfDopplers() {
    return dopplers;
  }

  public boolean isIonogramData() {
    return kind.equals("IONOGRAM");
  }

  public TimeScale getStartTime() {
    return startTime;
  }

  public AbstractStation getStation() {
    return station;
  }
}
