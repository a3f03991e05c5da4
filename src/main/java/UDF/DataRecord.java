/*
 * Holds one record, reading its word count first and then its whole body, and hands the body out
 * as 16-bit words in the byte order set at construction; pos is the read cursor.
 */
package UDF;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One record of an L0.5 UDF file (layout in FileL05): read whole from the file, then taken apart
 * word by word in the file's byte order.
 */
public class DataRecord {
  private byte[] b = new byte[4];
  private int pos;
  private final boolean little;

  /** Reads the record at the file pointer.
      @param endian 1 little-endian, 2 big-endian words */
  DataRecord(RandomAccessFile f, int endian) throws IOException {
    little = endian == 1;
    f.readFully(b);
    int words = readIntE();
    if (words < 0) throw new IOException("Bad UDF record length " + words);
    // The buffer is replaced by the record body: 10 words give 20 bytes, and pos starts again at
    // 0.
    b = new byte[2 * words];
    pos = 0;
    f.readFully(b);
  }

  /** Reads the next 16-bit word. */
  public short readShortE() throws IOException {
    if (pos + 2 > b.length) throw new EOFException("UDF record too short");
    int h = b[pos++] & 0xFF, l = b[pos++] & 0xFF;
    // Bytes 0x34 0x12 give 0x1234 when little-endian and 0x3412 when big-endian.
    return (short)(little ? l << 8 | h : h << 8 | l);
  }

  /** Reads two words, high word first. */
  int readIntE() throws IOException {
    return readShortE() << 16 | readShortE() & 0xFFFF;
  }

  boolean atEnd() {
    return pos >= b.length;
  }
}
