/*
 * Reads one 13-byte big-endian data header (2+2+4+4+1) into its fields, in stream order.
 */
package GalroRen;

import java.io.DataInputStream;
import java.io.IOException;

public class DataHeader {
  public short freqStepNumber = 0;
  public short timeOffset;

  public int firstDatabinNumber;
  public int totalDatabinsPerFreq;

  public byte mxProgNumber;

  public void read(DataInputStream in, Preface preface) throws IOException {

    freqStepNumber = in.readShort(); // 2bytes
    timeOffset = in.readShort();
    firstDatabinNumber = in.readInt();
    totalDatabinsPerFreq = in.readInt();
    mxProgNumber = in.readByte();

    // mxProgNumber indexes preface.dataFmt. Under software version 30, format 6 halves the step
    // with integer division, so 7 becomes 3.
    if ((preface.softwareVersion < 30) && (preface.dataFmt[mxProgNumber] == 6)) {
      freqStepNumber = (short)(freqStepNumber/2);
    }
  } // end read
} // end class DataHeader
