/*
 * Keeps the sounding description of one ionogram's scalings, filled from a Digisonde preface.
 */
package CyvaVo;

import DCART.Data.ScData.Preface.Preface;

import General.TimeScale;

/** Scalings of one ionogram; DP describes the sounding they belong to. */
public class Scalings {
  public SoundingDesc DP = new SoundingDesc();

  /** Time, station and sizes of a sounding. */
  public static class SoundingDesc {
    public TimeScale ts;
    public Station station;
    public int numFreqs;
    public int numHeights;
    public int numDopplers;

    /** Takes the description from a Digisonde preface. */
    public void fillFrom(Preface p) {
      ts = p.getStartTime();
      station = (Station)p.getStation();
      // For example, 100 groups with 4 fine steps give 96 frequencies, the number of rows
      // Ionogram.allocate_memory creates.
      numFreqs = (int)p.getNumberOfGroups() - p.getNumberOfFineSteps();
      numHeights = p.getNumberOfHeights();
      numDopplers = p.getNumberOfDopplers();
    }
  }
}
