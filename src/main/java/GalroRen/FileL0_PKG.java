/*
 * Reads Level 0 data stored as packages. PackagePreamble.sync finds each package's preamble in the
 * input. Both read and skip sync to the next preamble, read it, then load byteCount body bytes
 * into the shared buffer. skip also checks the count, classifies the package by its header byte
 * and ApID, updates the tallies and, for science or housekeeping data, parses the headers from a
 * stream over the buffer. The two overrides test pkgPreamble.packageHeader, so the preamble must
 * be read before either is called.
 */
package GalroRen;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class FileL0_PKG extends FileL0 {
  public FileL0_PKG(RPI_ControlPar cp_, String fileName) throws IOException {
    super(cp_, fileName);
    formatLXX = FileLXX.DT_CCSDS;
  }

  public int getDataType() {
    return FileLXX.DT_RS422;
  }

  public int read() throws IOException {
    PackagePreamble.sync(fileL0);
    pkgPreamble.read(fileL0);
    currentApID = pkgPreamble.ApID;
    fileL0.read(buffer, 0, pkgPreamble.byteCount);
    baisBuffer = new ByteArrayInputStream(buffer, 0, pkgPreamble.byteCount);
    streamBuffer = new DataInputStream(baisBuffer);
    return pkgPreamble.byteCount;
  }

  public int skip() throws IOException {
    // A negative sync status ends the walk with -1, and a positive one is tallied as a damaged
    // package before reading continues.
    int status = PackagePreamble.sync(fileL0);
    if (status < 0)
      return -1;
    else if (status > 0)
      totalDamaged++;
    pkgPreamble.read(fileL0);
    // Counts outside 1..MAX_PACKAGE_LENGTH are rejected before any body bytes are read into
    // buffer.
    if ((pkgPreamble.byteCount <= 0) || (pkgPreamble.byteCount > MAX_PACKAGE_LENGTH)) {
      throw new IOException("Bad byte count " + new Integer(pkgPreamble.byteCount).toString() + " at file position " + fileOffset.toString() + "\n");
    }
    else {
      currentApID = pkgPreamble.ApID;
      dataFormat = identifyDataFormat(currentApID);
      incrementCounts(currentApID);
      fileL0.read(buffer, 0, pkgPreamble.byteCount);
      if (dataFormat == DF_RPI_SCIENCE_DATA) {
        baisBuffer = new ByteArrayInputStream(buffer, 0, pkgPreamble.byteCount);
        streamBuffer = new DataInputStream(baisBuffer);
        genHeader.read(streamBuffer);
        // The preface layout depends on the version number just read from the general header, so
        // these three reads must stay in this order.
        readPreface(preface, streamBuffer, genHeader.versionNumber);
        dataHeader.read(streamBuffer, preface);
      }
      else if (dataFormat == DF_RPI_HK_DATA) {
        baisBuffer = new ByteArrayInputStream(buffer, 0, pkgPreamble.byteCount);
        streamBuffer = new DataInputStream(baisBuffer);
        readHkHeader(hkHeader);
      }
      return pkgPreamble.byteCount;
    }
  }

  // Overrides from FileL0
  protected int identifyDataFormat(byte ApID) {
    // Only the regular header value -36 defers to the ApID mapping in FileL0; every other header
    // value, including the no-data and request ones, is classified as CIDP traffic.
    if (pkgPreamble.packageHeader == -36) // regular data package header
      return super.identifyDataFormat(ApID);
    else
      return DF_CIDP_TRAFFIC;
  }

  protected void incrementCounts(byte ApID) {
    if (pkgPreamble.packageHeader == -36) // regular data package header
      super.incrementCounts(ApID);
    else if (pkgPreamble.packageHeader == -84) // no-data package header
      totalNodataPackages++;
    else if (pkgPreamble.packageHeader == -43) // request package header
      totalRequestPackages++;
    else {
      totalUnknownPackages++;
      warningString += "Unknown package header - " + pkgPreamble.packageHeader;
    }
  }
}
