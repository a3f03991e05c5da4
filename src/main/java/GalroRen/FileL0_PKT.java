/*
 * Reads Level 0 data as CCSDS source packets, each preceded by a preamble parsed into srcPreamble.
 * read takes the preamble and body from the file, or from inputStreamAssured when that is set, and
 * exposes the body through streamBuffer. skip reads only from the file: it checks the byte count,
 * classifies and tallies the packet, and parses science or housekeeping headers for instrument 0
 * packets. It can also dump packets flagged as bad to side files.
 */
package GalroRen;

import General.FC;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Class FileL0_PKT is a subclass of class FileL0; it works with
 * Level 0 data in CCSDS packet format.
 * It implements methods to search for new sessions and to load various headers in
 * the input data files.
 *
 */
public class FileL0_PKT extends FileL0 {
  /**
   * @param cp_ control parameters
   * @param fileName path and full file name to open the data file
   */
  public FileL0_PKT(RPI_ControlPar cp_, String fileName) throws IOException {
  super(cp_, fileName);
  formatLXX = FileLXX.DT_RS422;
  }

  public FileL0_PKT(InputStream inputStream) throws IOException {
  super(inputStream);
  formatLXX = FileLXX.DT_RS422;
  }

  public int getDataType() {
  return FileLXX.DT_CCSDS;
  }

  /**
   * Reads next file record into the buffer.<br>
   * @return number of bytes read
   * @throws IOException
   */
  public int read() throws IOException {
    // One more byte is consumed than is returned: for byteCount 106, 101 bytes are read, the
    // stream covers the first 100, and 100 is returned.
    if (inputStreamAssured == null) {
      srcPreamble.read(fileL0);
      fileL0.read(buffer, 0, srcPreamble.byteCount-6+1);
    }
    else {
      srcPreamble.read(inputStreamAssured);
      inputStreamAssured.read(buffer, 0, srcPreamble.byteCount-6+1);
    }
    baisBuffer = new ByteArrayInputStream(buffer, 0, srcPreamble.byteCount-6);
    streamBuffer = new DataInputStream(baisBuffer);
    currentApID = srcPreamble.ApID;
    return srcPreamble.byteCount - 6;
  }

  public int skip() throws IOException {
    srcPreamble.read(fileL0);
    if ((srcPreamble.byteCount <= 0) || (srcPreamble.byteCount > MAX_PACKET_LENGTH)) {
      throw new IOException("Bad byte count " + srcPreamble.byteCount + " at file position " + fileOffset + "\n");
    }
    else {
      currentApID = srcPreamble.ApID;
      dataFormat = identifyDataFormat(currentApID);
      incrementCounts(currentApID);
      // Only instrument 0 packets are loaded and inspected; for any other instrument the same
      // byteCount - 6 + 1 body bytes are skipped unread.
      if ( srcPreamble.instrument == 0) {
        fileL0.read(buffer, 0, srcPreamble.byteCount - 6 + 1);
        // Kostyl #1
        if ((buffer[0] == -59) && (buffer[1] == '\\')) dataFormat = DF_RPI_BAD_PACKAGE;
        // Kostyl #2
        if (buffer[1] < 0) dataFormat = DF_RPI_BAD_PACKAGE;
        // Either byte pattern checked just above reclassifies the packet as a bad package, so no
        // headers are parsed from it.
        if (dataFormat == DF_RPI_SCIENCE_DATA) {
          // Unlike in read, this stream also covers the extra trailing byte.
          baisBuffer = new ByteArrayInputStream(buffer, 0, srcPreamble.byteCount - 6 + 1);
          streamBuffer = new DataInputStream(baisBuffer);
          genHeader.read(streamBuffer);
          readPreface(preface, streamBuffer, genHeader.versionNumber);
          dataHeader.read(streamBuffer, preface);
        }
        else if (dataFormat == DF_RPI_HK_DATA) {
          baisBuffer = new ByteArrayInputStream(buffer, 0, srcPreamble.byteCount - 6 + 1);
          streamBuffer = new DataInputStream(baisBuffer);
          readHkHeader(hkHeader);
        }
        else if (dataFormat == DF_RPI_DEVELOPMENT_DATA) {
          baisBuffer = new ByteArrayInputStream(buffer, 0, srcPreamble.byteCount - 6 + 1);
          streamBuffer = new DataInputStream(baisBuffer);
        }
        else if (dataFormat == DF_RPI_BAD_PACKAGE && makeBadPackages) {
          // The loop tries counters 1 to 998, padded to three characters with spaces turned into
          // zeros, and takes the first unused name. If a name already exists while firstBadPackage
          // is still true, dumping is switched off for the rest of the run. Example: with no #001
          // file the loop stops at once and #001 is written; the next bad packet finds #001, moves
          // on and writes #002.
          try {
            String modifier = " #001";
            String filename = fileL0.filePath + "BadPackageFrom " + fileL0.getFileName();
            for (int counter = 1; counter < 999; counter++) {
              modifier = new String(" #" + FC.IntegerToString(counter, 3).replace(' ', '0'));
              File fileInfo = new File(filename + modifier + ".pkg");
              if (!fileInfo.exists())
                break;
              else if (firstBadPackage) {
                makeBadPackages = false;
                break;
              }
            }
            if (makeBadPackages) {
              firstBadPackage = false;
              RandomAccessFile fout = new RandomAccessFile(filename + modifier + ".pkg", "rw");
              fout.write(buffer, 0, srcPreamble.byteCount - 6 + 1);
              fout.close();
            }
          }
          catch (IOException ioe) {
            System.out.println("Failed to write a bad package file");
          }
        }
      }
      else
        fileL0.skipBytes(srcPreamble.byteCount + 1 - 6);
      // Both branches return byteCount - 6, the same body size that read reports.
      return (srcPreamble.byteCount - 6);
    }
  }

  // Overrides from FileL0
  protected int identifyDataFormat(byte ApID) {
  // Other instruments are classified first. Then odd ApIDs other than APID_MEMORY_RW_RE (47) count
  // as compressed, and the rest go to the FileL0 mapping.
  if (srcPreamble.instrument != 0)
    return DF_OTHER_INSTRUMENT;
  if ((srcPreamble.ApID % 2) != 0) // should be even for regular RPI data
    if (srcPreamble.ApID != FileLXX.APID_MEMORY_RW_RE)
      return DF_COMPRESSED;
  return super.identifyDataFormat(ApID);
  }

  protected void incrementCounts(byte ApID) {
  // This reads dataFormat, so identifyDataFormat must run first, as skip does. The compressed
  // tally here tests ApID parity alone.
  if (dataFormat == DF_OTHER_INSTRUMENT)
    totalOtherInstrumentData++;
  else if ((ApID % 2) != 0)
    totalCompressed++;
  else
    super.incrementCounts(ApID);
  }

}
