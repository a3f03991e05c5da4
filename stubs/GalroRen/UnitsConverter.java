// Stand-in for the instrument's calibration, which can't be had here: fixed antenna lengths, freq and met unused.
package GalroRen;

/**
*  Class to convert receiver values into physical units: volts rms at the antenna
*  (the value divided by the receiver gain, scaled by the coupler mode in use) and
*  field strength in nV/m (volts divided by the effective antenna length).
*/

public class UnitsConverter {

   /** Volts rms for one unit of the receiver value at 0 dB gain, couplers off and on */
   static final double[] VOLTS_PER_UNIT = {1.0/2048, 0.5/2048};
   /** Effective lengths in m of the X, Y and Z antennas */
   static final double LENGTH_X = 250, LENGTH_Y = 250, LENGTH_Z = 10;
   /** Volts per unit of the coupler mode in use */
   static double voltsPerUnit = VOLTS_PER_UNIT[Preface.COUPLER_OFF];
   /** Factors from the receiver value to volts rms for the X, Y and Z antennas */
   public static double x_VoltsRms, y_VoltsRms, z_VoltsRms;
   /** Factors from the receiver value to nV/m for the X, Y and Z antennas */
   public static double x_nVm, y_nVm, z_nVm;


   /** Sets the factors for the given frequency, gain code (as TextLabels.BASEGAIN_SETTINGS)
       and MET. */
   public static void setFrequency (double freq, int gain, long met) {
      int g = Math.abs(gain);
      double gainDb = 6*(g > 12 ? g-8 : g > 6 ? g-2 : g);
      x_VoltsRms = y_VoltsRms = z_VoltsRms = voltsPerUnit/Math.pow(10, gainDb/20);
      x_nVm = 1e9*x_VoltsRms/effectiveLengthAntX(met);
      y_nVm = 1e9*y_VoltsRms/effectiveLengthAntY(met);
      z_nVm = 1e9*z_VoltsRms/effectiveLengthAntZ(met);
   }


   /** Selects the conversion of the coupler mode (Preface.COUPLER_OFF or COUPLER_ON). */
   public static void switchTable (int couplerMode) {
      voltsPerUnit = VOLTS_PER_UNIT[couplerMode];
   }


   /** Effective lengths in m of the antennas at the given MET */
   public static double effectiveLengthAntX (long met) { return LENGTH_X; }
   public static double effectiveLengthAntY (long met) { return LENGTH_Y; }
   public static double effectiveLengthAntZ (long met) { return LENGTH_Z; }
}
