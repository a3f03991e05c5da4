/*
 * Maps an echo to a colour code using the Doppler count, which readTable must set first.
 */
package CyvaVo;

/**
 * Colour codes of ionogram echoes from their polarization, zenith, azimuth and Doppler number:
 * vertical echoes 0..2D-1 by polarization (O first) and Doppler number, oblique ones 2D..2D+7
 * by 45-degree azimuth sector from north, D being the Doppler count of the sounding.
 */
public class PZADtoColor {
  private int dopplers;

  /** Sets the table up for the sounding. */
  public void readTable(Scalings.SoundingDesc dp) {
    dopplers = dp.numDopplers;
  }

  int toColor(int polarization, boolean oblique, double azimuth_deg, int doppler) {
    // The azimuth is normalised into 0..360 first. For example, -10 becomes 350, which is sector
    // 7, so with 4 Dopplers the code is 15.
    if (oblique) return 2 * dopplers + (int)((azimuth_deg % 360 + 360) % 360 / 45);
    return polarization * dopplers + doppler;
  }
}
