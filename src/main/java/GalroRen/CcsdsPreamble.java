/*
 * Decodes a 12-byte big-endian packet preamble into public fields. It reads either from an
 * InputStreamAssured, through a per-instance buffer, or straight from a RandomAccessFile. Both
 * read methods extract the same fields in the same order.
 */
package GalroRen;

import General.InputStreamAssured;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CcsdsPreamble {

  public byte headerIndicator; // Packet Formatting Options

  public byte instrument; // Instrument-Chunk Options

  public byte ApID;

  public short sequenceCounter;

  public int byteCount; // CCSDS packet length, unsigned

  public int met;
  public short fineMet;

  public static final int I_RPI = 0;
  public static final int I_FUV = 1;
  public static final int I_MENA = 2;
  public static final int I_LENA = 3;
  public static final int I_EUV = 4;
  public static final int I_HENA = 5;
  public static final int I_CIDP = 6;

  /**
   * Transient, so these buffers are left out of Java serialization. tempBytes holds exactly the 12
   * preamble bytes.
   */
  private transient byte[] tempBytes = new byte[12];
  private transient ByteArrayInputStream tempByteArrayInputStream;
  private transient DataInputStream tempDataInputStream;

  public void read(InputStreamAssured inputStream) throws IOException {
    inputStream.read(tempBytes, 0, 12);
    tempByteArrayInputStream = new ByteArrayInputStream(tempBytes, 0, 12);
    tempDataInputStream = new DataInputStream(tempByteArrayInputStream);
    short sTemp;
    sTemp = tempDataInputStream.readShort();
    // First 16-bit word layout: bits 15-11 are headerIndicator, bits 10-7 are instrument and bits
    // 6-0 are ApID. For example, 0x0885 gives 1, 1 and 5.
    headerIndicator = (byte) ((sTemp >> 11) & 0x1f);
    instrument = (byte) ((sTemp >> 7) & 0x0f);
    ApID = (byte) (sTemp & 0x7f);
    sequenceCounter = tempDataInputStream.readShort();
    // readShort sign-extends, so the mask restores the unsigned range 0 to 65535. For example,
    // 0xFFFF reads as -1 and becomes 65535.
    byteCount = (int) tempDataInputStream.readShort();
    byteCount = byteCount & 0xffff;
    met = tempDataInputStream.readInt();
    fineMet = tempDataInputStream.readShort();
  }

  public void read(RandomAccessFile fin) throws IOException {
    short sTemp;
    sTemp = fin.readShort();
    headerIndicator = (byte) ((sTemp >> 11) & 0x1f);
    instrument = (byte) ((sTemp >> 7) & 0x0f);
    ApID = (byte) (sTemp & 0x7f);
    sequenceCounter = fin.readShort();
    byteCount = (int) fin.readShort();
    byteCount = byteCount & 0xffff;
    met = fin.readInt();
    fineMet = fin.readShort();
  }
}
