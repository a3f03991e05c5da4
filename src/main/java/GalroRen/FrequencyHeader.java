package GalroRen;

import UDF.DataRecord;

import java.io.DataInputStream;
import java.io.IOException;

/**
*  Class to read and hold the header information in a Frequency Record.
*/

public class FrequencyHeader implements Cloneable {

   /** The combination of Gain and FrequencySearch */
   private byte gainAndSearch;
   /** The Maximum Pulse to Average value */
   public short mpa;
   /** The X Current value */
   public short currentX;
   /** The X Voltage 1 value */
   public short voltageX1;
   /** The X Voltage 2 value */
   public short voltageX2;
   /** The Y Current value */
   public short currentY;
   /** The Y Voltage 1 value */
   public short voltageY1;
   /** The Y Voltage 2 value */
   public short voltageY2;
   /** The first range bin with data in the following databins */
   public short firstRangeBin;
   
   /* -----------   Unpacked header fields --------------------------*/

   /** Gain from 0 to 15, the high nibble of the gain/search byte */
   public byte gain;
   /** Frequency search number, from 0 to 15, the low nibble of the gain/search byte */
   public byte fSearch;
   /** Raw x-channel amplitude calibration value as received */
   public short calXamplRaw;
   /** Raw x-channel phase calibration value as received */
   public short calXphaseRaw;
   /** Raw y-channel amplitude calibration value as received */
   public short calYamplRaw;
   /** Raw y-channel phase calibration value as received */
   public short calYphaseRaw;
   /** Raw z-channel amplitude calibration value as received */
   public short calZamplRaw;
   /** Raw z-channel phase calibration value as received */
   public short calZphaseRaw;
   /** The x-channel amplitude correction factor. */
   public double calXam;
   /** The x-channel phase correction, in degrees. */
   public double calXph;
   /** The y-channel amplitude correction factor. */
   public double calYam;
   /** The y-channel phase correction in degrees. */
   public double calYph;
   /** The z-channel amplitude correction factor. In this version
       of the software it is always 1.*/
   public double calZam = 1;
   /** The z-channel phase correction in degrees. In this version
       of the software it is always 0.*/
   public double calZph = 0;
   /** From the logarithmic raw amplitude calibration value to a linear amplitude factor. */
   private static final double RAWCAL_TO_LINAMPLITUDE
         = 16. / (1000*Math.sqrt(2));
   /** The MET offset read from a UDF record. */
   public int metOffset;
   /** Time since start. */
   public int timeSinceStart;
   /** Frequency Index, read from a UDF record. */
   public short freqIndex;


   /** constructor */
   public FrequencyHeader() { calYam = 1.; calXam = 1.; }


   /** Creates a class clone */
   public Object clone() {
      // All fields are primitives, so the copy from super.clone shares nothing with the original.
      // If an exception occurs, null is returned instead.
      try {
         return super.clone();
      }
      catch (Exception ex) {
         return null;
      }
   }


   /** Reads eight unsigned bytes - the first of which is Gain:FSearch -
       followed by the first range bin as a short. */
   public void read (DataInputStream in, int softwareVersion) throws IOException {
      // Ten bytes are read in a fixed order: gain/search, mpa, X current, two X voltages, Y
      // current, two Y voltages, and then a big-endian short for the first range bin.
      gainAndSearch = in.readByte();
      // readByte keeps the sign, and the mask drops the sign bits that the shift carries down.
      // Byte 0xA3 gives gain 10 and fSearch 3.
      gain = (byte)((gainAndSearch>>4) & 0x0f);
      fSearch = (byte)(gainAndSearch & 0x0f);
      // Masking with 0xff turns the signed byte into 0 to 255, so byte -1 is stored as 255. A
      // short is wide enough to hold that range.
      mpa = (short)(in.readByte() & 0xff);
      currentX = (short)(in.readByte() & 0xff);
      voltageX1 = (short)(in.readByte() & 0xff);
      voltageX2 = (short)(in.readByte() & 0xff);
      currentY = (short)(in.readByte() & 0xff);
      voltageY1 = (short)(in.readByte() & 0xff);
      voltageY2 = (short)(in.readByte() & 0xff);
      // The short is always consumed, even when it is discarded below, so the stream stays aligned
      // for whatever is read next.
      firstRangeBin = in.readShort();
      if (softwareVersion < 0x1C)
         firstRangeBin = 0;  // not valid for older software versions
   }
   
   /** Reads six unsigned bytes from the DataInputStream as calibration shorts 
       and then unpacks their values. */
   public void readCalibration (DataInputStream in) throws IOException {

      // Six bytes are read in order: X amplitude, X phase, Y amplitude, Y phase, Z amplitude, Z
      // phase. Each is kept as 0 to 255.
      calXamplRaw = (short)(in.readByte() & 0xff);
      calXphaseRaw = (short)(in.readByte() & 0xff);
      calYamplRaw = (short)(in.readByte() & 0xff);
      calYphaseRaw = (short)(in.readByte() & 0xff);
      calZamplRaw = (short)(in.readByte() & 0xff);
      calZphaseRaw = (short)(in.readByte() & 0xff);
      unpackCalData();
   }


   /** read Frequency header information from a UDF record.
       @param DR    the data record to read from
       @param softwareVersion    software version of the data */
   public void readFromUDF(DataRecord DR, int softwareVersion) throws IOException {

      short shortValue;

      // In the UDF layout the frequency index comes first. It is followed by shorts that each pack
      // two byte fields, high byte first.
      freqIndex = DR.readShortE();

      shortValue = DR.readShortE();
      // Gain/search sits in the high byte and mpa in the low byte. Each half is masked so that a
      // negative short does not leak sign bits.
      gainAndSearch = (byte)((shortValue>>8) & 0xFF);
      gain = (byte)((gainAndSearch>>4) & 0x0f);
      fSearch = (byte)(gainAndSearch & 0x0f);
      mpa = (short)(shortValue & 0x000000FF);

      shortValue = DR.readShortE();
      currentX = (short)((shortValue>>8) & 0x000000FF);
      voltageX1 = (short)(shortValue & 0x000000FF);

      shortValue = DR.readShortE();
      voltageX2 = (short)((shortValue>>8) & 0x000000FF);
      currentY = (short)(shortValue & 0x000000FF);

      shortValue = DR.readShortE();
      voltageY1 = (short)((shortValue>>8) & 0x000000FF);
      voltageY2 = (short)(shortValue & 0x000000FF);

      // This is read before the version check so that the later fields stay aligned, as in read.
      firstRangeBin = DR.readShortE();
      if (softwareVersion < 0x1C)
         firstRangeBin = 0;  // not valid for older software versions

      shortValue = DR.readShortE();      // 6 unsigned byte cal values, two per short
      calXamplRaw = (short)((shortValue>>8) & 0xFF);
      calXphaseRaw = (short)(shortValue & 0xFF);

      shortValue = DR.readShortE();
      calYamplRaw = (short)((shortValue>>8) & 0xFF);
      calYphaseRaw = (short)(shortValue & 0xFF);

      shortValue = DR.readShortE();
      calZamplRaw = (short)((shortValue>>8) & 0xFF);
      calZphaseRaw = (short)(shortValue & 0xFF);
      
      // The short is sign-extended into the int, so metOffset ranges from -32768 to 32767.
      // timeSinceStart is not set here.
      metOffset = DR.readShortE();
      
      // Only the X and Y corrections are derived. The Z raw values are stored, but calZam and
      // calZph keep 1 and 0.
      unpackCalData();
  }


   /** Unpacks the amplitude and phase correction values */
   public void unpackCalData() {

      // RAWCAL_TO_LINAMPLITUDE is 16/(1000*sqrt(2)), about 0.0113137.
      calXam = RAWCAL_TO_LINAMPLITUDE * DatabinSpecs.lzLogToLin(calXamplRaw);
      calYam = RAWCAL_TO_LINAMPLITUDE * DatabinSpecs.lzLogToLin(calYamplRaw);
      // phase scale 0 to 255 => 360 degrees
      calXph = 1.411764705882353*calXphaseRaw;
      // 1.411764705882353 is 360/255, so raw 128 gives about 180.7 degrees and raw 255 gives
      // exactly 360.
      calYph = 1.411764705882353*calYphaseRaw;
   }
}
