/*
 * Keeps the complex X and Y responses of one frequency in static fields shared by all callers.
 * reset binds the session. Each setFrequency call overwrites all six values from that frequency's
 * header, so readers must take them before the next call.
 */
package GalroRen;

/**
*  Class to give the on-board calibration of a frequency: the amplitude and phase
*  corrections the instrument applied, sent in the calibration values of the
*  frequency headers of the loaded session.
*/

public class OnboardCorrectionTable {

   /** The session whose frequency headers hold the calibration values. */
   static RpiLXX LXX;
   /** The X-response, real and imaginary parts, at the frequency of interest */
   public static double xRe = 1, xIm;
   /** The Y-response, real and imaginary parts, at the frequency of interest */
   public static double yRe = 1, yIm;
   /** The amplitudes of the X and Y responses at the frequency of interest */
   public static double xAm = 1, yAm = 1;


   /** Takes the calibration values of the given session from now on. */
   public static void reset (RpiLXX context) {
      LXX = context;
   }


   /** Sets the amplitudes and phases of the frequency with the given index; without
       calibration values for it the response is 1. */
   public static void setFrequency (int freqIndex, double freq) {
      // A missing session, a missing header array or an out-of-range index gives unit response:
      // amplitude 1 and phase 0, so xRe = yRe = 1 and xIm = yIm = 0.
      FrequencyHeader fh = (LXX == null || LXX.freqHeader == null || freqIndex < 0
                            || freqIndex >= LXX.freqHeader.length) ? null : LXX.freqHeader[freqIndex];
      xAm = fh == null ? 1 : fh.calXam;
      yAm = fh == null ? 1 : fh.calYam;
      double xPh = fh == null ? 0 : Math.toRadians(fh.calXph);
      double yPh = fh == null ? 0 : Math.toRadians(fh.calYph);
      // Converts polar to rectangular form. For example, amplitude 2 at phase 90 degrees gives re
      // ≈ 0 and im = 2.
      xRe = xAm*Math.cos(xPh);
      xIm = xAm*Math.sin(xPh);
      yRe = yAm*Math.cos(yPh);
      yIm = yAm*Math.sin(yPh);
   }
}
