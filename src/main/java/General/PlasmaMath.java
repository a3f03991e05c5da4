/*
 * Two inverse conversions that share the constant K.
 */
package General;

/**
 * Plasma frequency and electron density: N [cm^-3] = f^2 / 80.6 with f in kHz.
 */
public final class PlasmaMath {
  /**
   * K is 1e6 / 80.6, the kHz formula rewritten for MHz; 1 MHz gives about 12407 cm^-3.
   */
  private static final double K = 0.01240694789081886e6;

  /** Electron density (cm^-3) of a plasma frequency in MHz. */
  public static double freq2Concentration(double f) {
    return K * f * f;
  }

  /** Plasma frequency (MHz) of an electron density in cm^-3. */
  public static double concentraion2Freq(double n) {
    return Math.sqrt(n / K);
  }
}
