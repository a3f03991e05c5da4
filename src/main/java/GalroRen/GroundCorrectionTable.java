package GalroRen;

/**
*  Class to extract the appropriate amplitudes and phases for
*  a frequency, using linear interpolation to obtain values between
*  table entries.
*/

public class GroundCorrectionTable {


   /** The frequency of interest. Note, if it is unchanged
       since the class was last invoked with the same correction
       table and version number, the caller will get back the
       unchanged values of the previous call. */
   public static double frequency;
   /** The amplitude of the X-response, real part
       at the frequency of interest */
   public static double xRe;
   /** The amplitude of the X-response, imaginary part
       at the frequency of interest */
   public static double xIm;
   /** The amplitude of the Y-response, real part
       at the frequency of interest */
   public static double yRe;
   /** The amplitude of the Y-response, imaginary part
       at the frequency of interest */
   public static double yIm;
   /** The amplitude of the X-response
       at the frequency of interest */
   public static double xAm;
   /** The amplitude of the Y-response
       at the frequency of interest */
   public static double yAm;
   /** The phase of the X-response
       at the frequency of interest */
   public static double xPh;
   /** The phase of the Y-response
       at the frequency of interest */
   public static double yPh;
   /** Frequency value that forces the coefficients to be recalculated
       on the next call of setFrequency. */
   private static final int NEW_FREQUENCY = -1;

   
   /** version number for no frequency correction */
   public static final int NONE = 0;
   /** version number for the first correction table */
   public static final int VERSION_01 = 1;
   /** version number for the second correction table. */
   public static final int VERSION_02 = 2;
   /** version number for the third correction table. */
   public static final int VERSION_03 = 3;
   /** version number for the fourth correction table. */
   public static final int VERSION_04 = 4;
   /** version number for the fifth correction table. */
   public static final int VERSION_05 = 5;
   /** version number for the sixth correction table. */
   public static final int VERSION_06 = 6;
   /** The version number being used as the best recalibration value. */
   public final static int bestRecalibration = VERSION_05;

   /** The current version number, one of the version constants. */
   public static int currentRecalibration = bestRecalibration;

   /** A two dimensional coefficient table, consisting of rows of:
       frequency, xRe, xIm, yRe, yIm, xAm, xPh, yAm, yPh. */
   static double[][] cor = GCT05.cor;


   /** Sets new amplitude and phase values for the given
       frequency. */
   public static void setFrequency (double freq) {

      int index = 0;

      // This is an exact double comparison. All outputs are static and shared by every caller, so
      // they hold the last computed frequency until a different value arrives or setVersion is
      // called.
      if (freq == frequency)  // no need to update
         return;
      frequency = freq;

      // recalculate the point index, or scan for it
      if (currentRecalibration < VERSION_06) {
         // Older tables are indexed by arithmetic, not by search. 100.4 rounds to 100 and gives
         // row 98. Above 260 the index steps once per 10, so 275 gives row 258.
         int ifreq = (int)(frequency+.5);  // round to a multiple of 1 kHz
         if (ifreq > 260)
            index = 257 + (ifreq-260)/10;
         else
            index = ifreq - 2;
      }
      // Search for row indexing
      if (currentRecalibration == VERSION_06) {
   	   // The loop stops at the first row above the frequency, then steps back one. For 380 it
   	   // stops at 389.04 (row 3) and ends on row 2, 374.08. A frequency at or above the last row's
   	   // value stops at the table end and ends on the last row.
   	   for (index = 0; index < cor.length && cor[index][0] <= frequency; index++ )
   		   ;
   	   index--;	  		  
      }
      // Below the first row, the scan gives -1 and the arithmetic gives ifreq - 2 below zero. Both
      // fall back to row 0.
      if (index < 0)
         index = 0;

      // check for an end point
      if (index >= cor.length-1 || frequency == cor[index][0]) {
         // There is no extrapolation: past the last interval, the last row's values are returned
         // as they stand.
         index = Math.min(index, cor.length-1);            // yes
         xRe = cor[index][1];
         xIm = cor[index][2];
         yRe = cor[index][3];
         yIm = cor[index][4];
         xAm = cor[index][5];
         xPh = cor[index][6];
         yAm = cor[index][7];
         yPh = cor[index][8];
      }
      else {                              // interpolate
         // For 380, lying between 374.08 and 389.04, fraction = 5.92 / 14.96 ≈ 0.396.
         double fraction = (frequency - cor[index][0])
                            / (cor[index+1][0] - cor[index][0]);
         xRe = interpol (index, 1, fraction);
         xIm = interpol (index, 2, fraction);
         yRe = interpol (index, 3, fraction);
         yIm = interpol (index, 4, fraction);
         xAm = interpol (index, 5, fraction);
         xPh = interpol (index, 6, fraction);
         yAm = interpol (index, 7, fraction);
         yPh = interpol (index, 8, fraction);
      }
   }


   /** Interpolates the point at the given column within the interval, pointed to
       by array index. The interpolation fraction, between 0 and 1, is specified. */
   static double interpol (int index, int column, double fraction) {

      // This is a straight-line blend: fraction 0 gives row index and fraction 1 gives row
      // index+1. Phases are blended as plain numbers, with no wrap-around.
      return cor[index][column]
             + (cor[index+1][column] - cor[index][column]) * fraction;
   }


   /** Sets a new version number and selects the matching coefficient table. Forces
       an update of the coefficients, next time setFrequency is invoked. The version
       constants of this class should be used as the version numbers. */
   public static void setVersion (int version) {

      // Only this method swaps cor and clears the cached frequency, so assigning
      // currentRecalibration directly leaves the old table in use. NONE and unknown versions
      // select GCT05.
      currentRecalibration = version;
      switch (version) {
         case VERSION_01:
            cor = GCT01.cor;
            break;
         case VERSION_02:
            cor = GCT02.cor;
            break;
         case VERSION_03:
            cor = GCT03.cor;
            break;
         case VERSION_04:
            cor = GCT04.cor;
            break;
         case VERSION_06:
        	 cor = GCT06.cor;
        	 break;
         default:
            cor = GCT05.cor;
      }
      // This makes the equality test in setFrequency fail for any frequency other than -1, which
      // forces a recompute.
      frequency = NEW_FREQUENCY;
   }


   /** Returns the current version number. */
   public static int getVersion () {

      return currentRecalibration;
   }


   /** Returns the current version name, such as "V02". */
   public static String getVersionName () {

      String name = null;

      // The default sits before two cases. Each case breaks, so the order does not matter, and
      // unknown versions report "V05", matching the table setVersion picks for them.
      switch (currentRecalibration) {
         case VERSION_01: name = "V01"; break;
         case VERSION_02: name = "V02"; break;
         case VERSION_03: name = "V03"; break;
         case VERSION_04: name = "V04"; break;
         default: name = "V05"; break;
         case VERSION_06: name = "V06"; break;
         case NONE: name = "ONB"; break;
      }
      return name;
   }


}
