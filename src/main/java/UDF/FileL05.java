/*
 * Lists and reads the sessions of an L0.5 UDF file for RpiLXX, one session per record. createList
 * walks the file record by record from offset 0. For each record it reads only the preface and the
 * first frequency header, and records the record's offset, start MET and a label. readProgram then
 * reads the whole record at the file pointer, so locateSession (or seek) with a listed offset must
 * come first. Both go through DataRecord in the byte order set by setEndian, and readPreface fills
 * a Preface in the record's fixed word order. The packet and housekeeping methods do nothing.
 */
package UDF;

import General.FileRW;
import General.WaitWindow;

import GalroRen.CommandEcho;
import GalroRen.DataHeader;
import GalroRen.FileLXX;
import GalroRen.FrequencyHeader;
import GalroRen.HK;
import GalroRen.Preface;
import GalroRen.RPI_ControlPar;
import GalroRen.RpiLXX;
import GalroRen.SegmentReport;
import GalroRen.SoftwareMessage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads L0.5 UDF files (names starting IMR): the decoded RPI sessions, one per record, without
 * housekeeping. The file is a sequence of records; a record is a count of 16-bit words (two words)
 * followed by that many words. Words are big-endian with endian 2, little-endian with endian 1;
 * an int is two words, high word first. A record holds the preface (the values of readPreface in
 * order), then per frequency step the 10-word frequency header of
 * FrequencyHeader.readFromUDF, the number of databins (int), and per databin its databin number
 * (int) followed by its naturalDatabinSize bytes packed two per word, high byte first.
 * The record offset is the session offset; the session starts at met plus the first metOffset.
 */
public class FileL05 extends FileLXX {
  /**
   * One random-access reader serves createList and readProgram; what is read next depends on where
   * the last seek or record left the pointer.
   */
  FileRW file;
  /**
   * Big-endian unless setEndian is called before the file is read.
   */
  int endian = 2;

  public FileL05(RPI_ControlPar cp, String fileName) throws IOException {
    super(cp, fileName);
    formatLXX = DT_UDF;
    file = new FileRW(fileName, "r");
  }

  /** @param endian 1 little-endian, 2 big-endian */
  public void setEndian(int endian) {
    this.endian = endian;
  }

  @Override
  public int getDataType() {
    return DT_UDF;
  }

  @Override
  public void createList(WaitWindow f) throws IOException {
    vRPIList.removeAllElements();
    vRPIOffset.removeAllElements();
    vRPIMET.removeAllElements();
    resetCounters();
    warningString = "";
    // Records are read back to back until the pointer reaches the file length; each DataRecord
    // consumes its whole record, so the pointer lands on the next one.
    long size = file.length();
    file.seek(0);
    while (file.getFilePointer() < size) {
      long offset = file.getFilePointer();
      // Progress is the fraction of bytes passed: offset 500 of a 2000-byte file shows 0.25.
      if (f != null) f.setProgressBarValue((double)offset / size);
      DataRecord dr = new DataRecord(file, endian);
      // The preface goes into this reader's own preface, which each record overwrites.
      readPreface(dr, preface);
      long startMET = preface.met;
      // A record with only a preface has no frequency step, so its start is the preface MET alone.
      if (!dr.atEnd()) {
        FrequencyHeader fh = new FrequencyHeader();
        fh.readFromUDF(dr, preface.softwareVersion);
        startMET += fh.metOffset;
      }
      totalSessions++;
      // The three lists grow together, so index i of each describes the same session.
      vRPIOffset.addElement(offset);
      vRPIMET.addElement(startMET);
      vRPIList.addElement(cp.getMet().toTimeScaleUT(startMET).toShortUT() + " "
          + preface.getDatabinName() + " pr" + preface.program);
    }
    if (vRPIList.size() == 0) warningString = "No RPI data found in this file";
  }

  @Override
  public void readProgram(RpiLXX context) throws IOException {
    DataRecord dr = new DataRecord(file, endian);
    context.releaseMemory();
    context.vDataHeader.removeAllElements();
    readPreface(dr, context.preface);
    context.setupBinDomain(context.preface.dataFmt[0]);
    context.allocateMemory();
    context.preface.couplerFreq.setFirstFrequency(context.preface.stFreq);
    // The buffer is the bin size rounded up to whole words: 5 bytes give 6, read as 3 words.
    byte[] bin = new byte[(context.binSpecs.naturalDatabinSize + 1) / 2 * 2];
    while (!dr.atEnd()) {
      FrequencyHeader fh = new FrequencyHeader();
      fh.readFromUDF(dr, context.preface.softwareVersion);
      int f = fh.freqIndex;
      // Indexes outside 0..totalFreqs()-1 would overrun freqHeader, so the record is rejected.
      if (f < 0 || f >= context.preface.totalFreqs()) {
        throw new IOException("UDF frequency index " + f + " out of range");
      }
      // The first step read sets the session's first MET offset; every step overwrites the last
      // one.
      if (context.vDataHeader.isEmpty()) context.firstMetOffsetInSession = fh.metOffset;
      context.lastMetOffsetInSession = fh.metOffset;
      DataHeader dh = new DataHeader();
      dh.freqStepNumber = fh.freqIndex;
      dh.timeOffset = (short)fh.metOffset;
      context.vDataHeader.addElement(dh);
      context.freqHeader[f] = fh;
      // Bins of a step with a bad first range bin are still read, so the record position stays
      // right, but they are not stored.
      boolean bad = context.badFirstRangeBin(fh);
      context.initOneFreqBuffer();
      // Each bin is its number followed by its bytes; each word gives its high byte first, so
      // 0x1234 fills 0x12 then 0x34.
      for (int n = dr.readIntE(); n > 0; n--) {
        int databin = dr.readIntE();
        for (int k = 0; k < bin.length; k += 2) {
          short w = dr.readShortE();
          bin[k] = (byte)(w >> 8);
          bin[k + 1] = (byte)w;
        }
        if (bad) continue;
        // The bin number sets the range and repetition indexes that pick the buffer slot read
        // into.
        context.unpackDatabinNumber(databin, f);
        context.setCurrentPolarization();
        context.binSpecs.read(new DataInputStream(new ByteArrayInputStream(bin)),
            context.oneFreqBuffer[context.rangeIndex][context.repetitionIndex]);
      }
      // The collected bins of this step go into the session data for frequency f.
      context.fillDataFromFreqBuffer(f);
    }
  }

  private void readPreface(DataRecord dr, Preface p) throws IOException {
    p.softwareVersion = dr.readShortE();
    // MET is taken as unsigned 32 bits: words 0xFFFF 0xFFFF give 4294967295, not -1.
    p.met = dr.readIntE() & 0xFFFF_FFFFL;
    // Byte fields take a whole word each, and the cast keeps its low 8 bits.
    p.schedule = (byte)dr.readShortE();
    p.program = (byte)dr.readShortE();
    p.stFreq = dr.readShortE();
    p.coarseStep = dr.readShortE();
    p.upFreq = dr.readShortE();
    p.fineStep = dr.readShortE();
    p.numSteps = (byte)dr.readShortE();
    // Array fields take one word per element, as many as each array is long, so the array lengths
    // fix the record layout.
    for (byte[] a : new byte[][] {p.wvForm, p.antn, p.numDopps, p.rate, p.opMode}) readBytes(dr, a);
    p.watts = (byte)dr.readShortE();
    p.firstRng = (byte)dr.readShortE();
    p.rngRes = (byte)dr.readShortE();
    p.numRngs = dr.readShortE();
    p.gain = (byte)dr.readShortE();
    p.fSrch = (byte)dr.readShortE();
    p.rngsOut = dr.readShortE();
    p.bottom = (byte)dr.readShortE();
    p.top = (byte)dr.readShortE();
    for (byte[] a : new byte[][] {p.dataFmt, p.prcnThrsh, p.spare}) readBytes(dr, a);
    p.hiRF = (byte)dr.readShortE();
    p.citLength = dr.readShortE();
    p.mxPrograms = (byte)dr.readShortE();
    p.dataStatusFlags = dr.readShortE();
    p.spinAxisX = dr.readIntE();
    p.spinAxisY = dr.readIntE();
    p.spinAxisZ = dr.readIntE();
    p.spinPhase = dr.readIntE();
    p.spinRate = dr.readIntE();
    // Period in seconds, 2 min when the rate is unknown, as in FileL0.
    p.spinPeriodInSec = p.spinRate != 0 ? 60.0 / (p.spinRate * 1e-08) : 120;
    p.starTrackerMet = dr.readIntE() & 0xFFFF_FFFFL;
    p.periapseMet = dr.readIntE() & 0xFFFF_FFFFL;
    // Orbit words are masked to 0..65535; the inclination cosine stays signed.
    p.semiMajorAxis = dr.readShortE() & 0xFFFF;
    p.eccentricity = dr.readShortE() & 0xFFFF;
    p.inclinationAngleCos = dr.readShortE();
    p.perigeeArgument = dr.readShortE() & 0xFFFF;
    p.ascendingNodeLongitude = dr.readShortE() & 0xFFFF;
    p.earthCenterDistance = dr.readShortE() & 0xFFFF;
    p.setupGenerics();
  }

  private static void readBytes(DataRecord dr, byte[] a) throws IOException {
    for (int i = 0; i < a.length; i++) a[i] = (byte)dr.readShortE();
  }

  @Override
  public void seek(long position) throws IOException {
    file.seek(position);
  }

  @Override
  public void locateSession(long offset) throws IOException {
    // readProgram reads the record at the file pointer, so a session offset from vRPIOffset must
    // be sought first.
    file.seek(offset);
  }

  @Override
  public void close() throws IOException {
    file.close();
  }

  /** UDF files hold no packets to step through. */
  @Override
  public int read() throws IOException {
    return 0;
  }

  @Override
  public void readHk(RpiLXX context) throws IOException {
  }

  @Override
  public void readCommandEcho(CommandEcho ce) throws IOException {
  }

  @Override
  public void readHouseKeeping(HK hk) throws IOException {
  }

  @Override
  public void readSoftwareMessage(SoftwareMessage sm) throws IOException {
  }

  @Override
  public void readSegmentReport(SegmentReport is) throws IOException {
  }
}
