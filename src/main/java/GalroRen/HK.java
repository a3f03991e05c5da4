package GalroRen;

import General.FC;

/**
*  single housekeeping record.
*/

public class HK {

   /** The header of the record */
   public HkHeader hkHeader;
   
   /** The time of the most recent reset */
   public long lastSst;
   /** The checksum failure flag */
   public byte checksumFailure;
   /** the program status field */
   public int programStatus;
   /** the communications status field */
   public int commsStatus;
   /** the digital sensor bits field, low order bit first */
   public byte digitalSensors;
   /** The analog sensor values, including unused elements.
       These need to be converted to proper units.
       @see #analogPhys
       @see #analogRaw */
   public short[] analogSensor = new short[MAX_ANALOG_SENSORS];
   /** the digital NoGo test flags */
   public byte digitalNogo;
   /** the analog NoGo test flags */
   public int analogNogo;
   /** the peak power limit field */
   public byte peakPowerLimit;
   /** the average power limit */
   public byte averagePowerLimit;

   /** number of analog sensors recognized */
   public static final int MAX_ANALOG_SENSORS = 25;
   /** +15 Volt digital sensor, still 15 volts? */
   public static final byte D_PLUS15_V = 0;
   /** -15 Volt digital sensor, still 15 volts? */
   public static final byte D_MINUS15_V = 1;
   /** -5 Volt digital sensor, still 5 volts? */
   public static final byte D_MINUS5_V = 2;
   /** +12 Volt digital sensor, still 12 volts? */
   public static final byte D_PLUS12_V = 3;
   /** +24 Volt digital sensor, still 24 volts? */
   public static final byte D_PLUS24_V = 5;
   /** 16 Mhz digital sensor, still 16 MHz? */
   public static final byte D_16MHZ = 6;
   /** the transmitter x voltage sensor */
   public static final int A_XMTRX_V = 0;
   /** the transmitter y voltage sensor */
   public static final int A_XMTRY_V = 1;
   /** the local oscillator voltage sensor */
   public static final int A_LO_V = 2;
   /** the system temperature sensor */
   public static final int A_SYS_TP = 3;
   /** the 500 kHz voltage sensor */
   public static final int A_500KHZ_V = 4;
   /** the 3.84 MHz voltage sensor */
   public static final int A_3P84MHZ_V = 5;
   /** the 95 kHz voltage sensor */
   public static final int A_95KHZ_V = 6;
   /** the X+ average temperature sensor */
   public static final int A_XPLUS_TP = 7;
   /** the X- average temperature sensor */
   public static final int A_XMINUS_TP = 8;
   /** the Y+ average temperature sensor */
   public static final int A_YPLUS_TP = 9;
   /** the Y- average temperature sensor */
   public static final int A_YMINUS_TP = 10;
   /** the Z temperature sensor */
   public static final int A_Z_TP = 11;
   /** the X+ antenna RF average voltage sensor */
   public static final int A_RFXPLUS_V = 12;
   /** the X- antenna RF average voltage sensor */
   public static final int A_RFXMINUS_V = 13;
   /** the Y+ antenna RF average voltage sensor */
   public static final int A_RFYPLUS_V = 14;
   /** the Y- antenna RF average voltage sensor */
   public static final int A_RFYMINUS_V = 15;
   /** the z RF sample voltage sensor */
   public static final int A_RFSZ_V = 16;
   /** the x RF sample voltage sensor */
   public static final int A_RFSX_V = 17;
   /** the z IF sample voltage sensor */
   public static final int A_IFSZ_V = 18;
   /** the y IF sample voltage sensor */
   public static final int A_IFSY_V = 19;
   /** the 2500 Hz voltage sensor */
   public static final int A_2500HZ_V = 20;
   /** the 400 kHz voltage sensor */
   public static final int A_400KHZ_V = 21;
   /** the x coupler variometer current */
   public static final int A_XVAR_I = 22;
   /** the y coupler variometer current */
   public static final int A_YVAR_I = 23;
   /** the y coupler variometer voltage */
   public static final int A_YVAR_V = 24;
   /** the transmitter x NoGo bit */
   public static final int NG_XMTRX_V = 1;
   /** the transmitter y NoGo bit */
   public static final int NG_XMTRY_V = 2;
   /** the local oscillator NoGo bit */
   public static final int NG_LO_V = 4;
   /** the system temperature NoGo bit */
   public static final int NG_SYS_TP = 8;
   /** the 500 kHz NoGo bit */
   public static final int NG_500KHZ_V = 16;
   /** the 3.84 MHz NoGo bit */
   public static final int NG_3P84MHZ_V = 32;
   /** the 95 kHz NoGo bit */
   public static final int NG_95KHZ_V = 64;
   /** the X+ temperature NoGo bit */
   public static final int NG_XPLUS_TP = 128;
   /** the X- temperature NoGo bit */
   public static final int NG_XMINUS_TP = 256;
   /** the Y+ temperature NoGo bit */
   public static final int NG_YPLUS_TP = 512;
   /** the Y- temperature NoGo bit */
   public static final int NG_YMINUS_TP = 1024;
   /** the Z temperature NoGo bit */
   public static final int NG_Z_TP = 2048;
   /** the X+ RF voltage NoGo bit */
   public static final int NG_RFXPLUS_V = 4096;
   /** the X- RF voltage NoGo bit */
   public static final int NG_RFXMINUS_V = 8192;
   /** the Y+ RF voltage NoGo bit */
   public static final int NG_RFYPLUS_V = 16384;
   /** the Y- RF voltage NoGo bit */
   public static final int NG_RFYMINUS_V = 32768;
   /** the Z RF voltage NoGo bit */
   public static final int NG_RFSZ_V = 65536;
   /** the X RF voltage NoGo bit */
   public static final int NG_RFSX_V = 131072;
   /** the Z IF voltage NoGo bit */
   public static final int NG_IFSZ_V = 262144;
   /** the Y IF voltage NoGo bit */
   public static final int NG_IFSY_V = 524288;
   /** the 2500 Hz NoGo bit */
   public static final int NG_2500HZ_V = 1048576;
   /** the 400 kHz NoGo bit */
   public static final int NG_400KHZ_V = 2097152;
   /** the x coupler variometer current NoGo bit */
   public static final int NG_XVAR_I = 4194304;
   /** the y coupler variometer current NoGo bit */
   public static final int NG_YVAR_I = 8388608;
   /** the y coupler variometer voltage NoGo bit */
   public static final int NG_YVAR_V = 16777216;
   /** The unitary analog sensor names. */
   public static final String[] TITLE_ANALOG = new String[] {
                                 "Transmitter X",            "Transmitter Y",
                                 "Local Oscillator",         "System Temp",
                                 "500 kHz voltage",          "3.84 MHz voltage",
                                 "95 kHz voltage",           "+X Coupler Temp",
                                 "-X Coupler Temp",          "+Y Coupler Temp",
                                 "-Y Coupler Temp",          "Z Temperature",
                                 "RF +X Voltage",            "RF -X Voltage",
                                 "RF +Y Voltage",            "RF -Y Voltage",
                                 "RF Sampled Z",             "RF Sampled X",
                                 "IF Sampled Z",             "IF Sampled Y",
                                 "2500 Hz voltage",          "400 kHz voltage",
                                 "Xvar current",             "Yvar current",
                                 "Yvar voltage"};
   /** The unitary analog sensor units. */
   public static final String[] UNITS = new String[] {
                                 "Volts",          "Volts",
                                 "Volts",          "C",
                                 "Volts",          "Volts",
                                 "Volts",          "C",
                                 "C",              "C",
                                 "C",              "C",
                                 "Vrms",           "Vrms",
                                 "Vrms",           "Vrms",
                                 "Volts",          "Volts",
                                 "Volts",          "Volts",
                                 "Volts",          "Volts",
                                 "mAmps",          "mAmps",
                                 "Volts/dc"};

   /** Converting from byte register to Volts */
   public static final double BYTE_TO_VOLTS = 0.001220703125;
   public static final double BYTE_TO_MVOLTS = 1.220703125;
   public static final double BYTE_TO_MAMPS = 1.220703125;
   /**
    * analogPhys returns this for an index outside 0 to 24. Test for it rather than treating it as
    * a reading.
    */
   public static final double NO_VALUE = 999999.99;

   /** The center frequency for this HK data record, in kHz. */
   public static final double HK_FREQUENCY_KHZ = 72.;


   /** Extracts an integer with one bit set for every NoGo condition,
       from the first four bytes, taking the most significant bit of
       each byte first. See the constants section of this file. */
   public int getAnalogNogo(byte[] bytes) {

      // Bit n of the result corresponds to analog sensor index n, matching the NG_ constants. For
      // example, NG_YVAR_V is 1 << 24 and A_YVAR_V is 24.
      int ret = 0;
      int intMask = 1;
      int byteMask = 1;

      // The array needs at least four bytes. The MSB of bytes[0] becomes bit 0 and the LSB of
      // bytes[3] becomes bit 31. So {0x80,0,0,0} gives 1, {0x40,0,0,0} gives 2, and {0,0,0,0x01}
      // gives Integer.MIN_VALUE. The result is only returned; analogNogo is not assigned.
      for (int i = 0; i < 4; i++) {
         // The byte is sign-extended when masked, but the masks never exceed 0x80, so only bits 0
         // to 7 are tested.
         byte data = bytes[i];
         byteMask = 0x80;
         for (int j = 0; j < 8; j++ ) {
            if ((data & byteMask) != 0)
               ret |= intMask;
            byteMask >>= 1;
            intMask <<= 1;
         }
      }
      return ret;
   }


   /** Utility to return the actual index of an analog sensor. Starting with a specified
       index, which corresponds to a sensor in the latest software version, this method checks
       the software version. For older versions, it swaps the index for analog sensors that
       have changed places, such as the transmitter Y and local oscillator voltages. */
   public int actualAnalogSensorIndex (int i) {

      int j = i;
      
      // Data from software 0x1a or older has four pairs of sensors in swapped places. The pairs
      // are disjoint, so at most one swap applies and the mapping is its own inverse. hkHeader
      // must be set before this is called.
      if (hkHeader.softwareVersion <= 0x1a) {
         if (j == A_XMTRY_V)
            j = A_LO_V;
         else if (j == A_LO_V)
            j = A_XMTRY_V;
         if (j == A_500KHZ_V)
            j = A_3P84MHZ_V;
         else if (j == A_3P84MHZ_V)
            j = A_500KHZ_V;
         if (j == A_IFSZ_V)
            j = A_IFSY_V;
         else if (j == A_IFSY_V)
            j = A_IFSZ_V;
         if (j == A_XVAR_I)
            j = A_400KHZ_V;
         else if (j == A_400KHZ_V)
            j = A_XVAR_I;
      }
      return j;
   }


   /** Returns a raw unprocessed short value of one of the analog HK sensors.
       If the software version of the HK data is old enough, the index is
       mapped to the sensor's old place in the analogSensor array.
       @param i the index of the sensor, between 0 and 24. */
   public short analogRaw (int i) {

      // i is the index in the current layout, the same one used for TITLE_ANALOG and UNITS.
      // Outside 0 to 24 the array access throws.
      return analogSensor[actualAnalogSensorIndex(i)];
   }


   /** Returns a physical value for one of the analog HK sensors.
       The units will be the intended units as specified in the UNITS
       array of this class.
       @param i the index of the sensor, between 0 and 24. */
   public double analogPhys (int i) {

      // The raw value comes from the remapped slot, but the formula is chosen by i, the sensor's
      // current meaning.
      return analogPhys(analogRaw(i), i);
   }


   /** Returns a physical value for one of the analog HK sensors.
       The units will be the intended ones specified in the UNITS
       array of this class.
       @param i the index of the sensor, between 0 and 24. */
   public double analogPhys (short sensorReading, int i) {

      // The reading is used as a signed value. For example, SYS_TP with raw 100 gives -7.85 -
      // 20.7095 + 57.885969 ≈ 29.33 before FC.round.
      double raw = sensorReading;
      double raw2 = raw * raw;
      double raw3 = raw * raw2;

      switch (i) {
         case A_XMTRX_V :
         case A_XMTRY_V :
         case A_LO_V :
            // Plain voltage channels are scaled by 1/100, so raw 1234 gives 12.34.
            return raw / 100.;
         case A_SYS_TP :
            return FC.round (-0.000785*raw2 - 0.207095*raw + 57.885969 , 1);
         case A_500KHZ_V :  
        	 return raw / 100.;
         case A_3P84MHZ_V :
            return raw / 100.;
         case A_95KHZ_V :
            return raw / 100.;
         case A_XPLUS_TP :
         case A_XMINUS_TP :
         case A_YPLUS_TP :
         case A_YMINUS_TP :
            // All four X/Y coupler temperatures share one polynomial. Raw 10 gives about 39.41
            // before FC.round.
            return FC.round ((-0.064881*raw2 + 2.131082*raw + 24.590745), 1);
         case A_Z_TP :
            return FC.round (( 0.104879*raw2 - 8.780259*raw + 142.757864), 1);
         case A_RFXPLUS_V :
            return FC.round (( 0.001041*raw3 - 0.079089*raw2 + 6.833423*raw + 77.628601), 1);
         case A_RFXMINUS_V :
            return FC.round (( 0.00034*raw3 - 0.072471*raw2 + 10.139749*raw + 27.581501), 1);
         case A_RFYPLUS_V :
            return FC.round (( 0.041969*raw2 + 3.503154*raw + 96.108014), 1);
         case A_RFYMINUS_V :
            return FC.round (( 0.039404*raw2 + 3.459442*raw + 96.996135), 1);
         case A_RFSZ_V :
         case A_RFSX_V :
         case A_IFSZ_V :
         case A_IFSY_V :
         case A_2500HZ_V :
        	 return raw / 100.;
         case A_400KHZ_V :
            return raw / 100.;
         case A_XVAR_I :    
            return FC.round (( 0.017196*raw2 + 23.697063*raw + 18.055805), 1);
         case A_YVAR_I :
            return FC.round (( 0.021766*raw2 + 21.881399*raw + 15.814330), 1);
         case A_YVAR_V :
            return FC.round (( -0.000016*raw2 + 0.132965*raw + 0.389421), 1);
         default :
            return NO_VALUE;
      }
   }


   /** Returns the raw value of one of the digital HK sensors.
       1 for True, 0 for False. See the D_xxx constants above.
       @param i the bit index of the sensor. */
   public int digitalRaw (int i) {

      // Bit 0 is the lowest bit, and bit 4 has no D_ constant. digitalSensors is sign-extended, so
      // any i from 8 to 31 reports bit 7.
      return ( (digitalSensors & ( 1 << i )) != 0 ? 1 : 0 );
   }


   /** Returns true if the analog sensor with the given index
       is GO. False if it is NO-GO.
       @param i the index of the sensor, between 0 and MAX_ANALOG_SENSORS-1. */
   public boolean analogGo (int i) {

      // This uses the same remapped index as analogRaw, so NoGo bits follow the older layout for
      // software 0x1a or older.
      if ( (analogNogo & (1 << actualAnalogSensorIndex(i))) == 0)
         return true;
      return false;
   }


   /** Returns true if the digital sensor with the given index
       is GO. False if it is NO-GO.
       @param i the bit index of the sensor. */
   public boolean digitalGo (int i) {

      // Digital bits are not remapped; i is the raw bit position, lowest first.
      if ( (digitalNogo & (1 << i)) == 0)
         return true;
      return false;
   }


   /** Returns a String saying whether the Memory Checksum passed ("Go") or failed ("NoGo"). */
   public String memoryChecksum () {

      // Any nonzero flag counts as a failure.
      return ( checksumFailure == 0 ? "Go" : "NoGo" );
   }

}
