package GalroRen;

import General.InputStreamAssured;
import General.WaitWindow;

import gsfc.nssdc.cdf.CDFException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * This is an abstract class<br>. It contains all elements which are required
 * for all types of Level 0 input data.
 */
public abstract class FileLXX {
  /**
   * File type codes 1 to 6, returned by getDataType() and stored in formatLXX.
   */
  final static public int DT_CCSDS = 1;
  final static public int DT_RS422 = 2;
  final static public int DT_UDF = 3;
  final static public int DT_CDF = 4;
  final static public int DT_SCALING = 5;
  final static public int DT_SCALING_XML = 6;
  
  protected RPI_ControlPar cp;
  public String fileName;
  /** Format of the file */
  public int formatLXX;
  /** Buffer for reading the binary record*/
  public byte[] buffer;
  /** Buffered stream connected to the buffer*/
  public DataInputStream streamBuffer;
  /**
   * sessions in the file
   */
  public Vector<String> vRPIList;
  /** List of the data file offsets at which individual sessions are recorded*/
  public Vector<Long> vRPIOffset;
  /** The beginning Mission Elapsed Time (MET X 10) for the RPI sessions*/
  public Vector<Long> vRPIMET;
  public Vector<String> vRPIHKList;
  public Vector<Long> vRPIHKOffset;
  public Vector<Long> vRPIHKMET;
  /** Number of measurement sessions in the file */
  public int totalSessions;
  /** Number of RPI housekeeping  sessions in the file */
  public int totalHKSessions;
  /** Number of NO DATA packages in the file */
  public int totalNodataPackages;
  /** Number of REQUEST packages in the file */
  public int totalRequestPackages;
  /** Number of PACKAGES with unknown header in the file */
  public int totalUnknownPackages;
  /** Number of Science Data packages */
  public int totalSciencePackets;
  /** Number of Housekeeping data (HK) packages */
  public int totalHousekeepingPackets;
  /** Number of Memory reading/writing echo data (MR/WE) */
  public int totalMemoryPackets;
  /** Number of request/command to the RPI message packages */
  public int totalMessagePackets;
  /** Number of execution command echoes packages */
  public int totalEchoPackets;
  /** Number of calibration/trace packages */
  public int totalCalibrationPackets;
  /** Number of unknown packages */
  public int totalUnknownPackets;
  /** Number of Debug mode export data (DE packages) */
  public int totalDebugPackets;
  /** Number of non-RPI instrument data packages */
  public int totalOtherInstrumentData;
  /** Number of compressed packages - should be 0 for regular RPI data */
  public int totalCompressed;
  /** Number of corrupted packages - should be 0 for regular RPI data */
  public int totalDamaged;
  /** Warning string in case if file format/data issues */
  public String warningString;
  // Types of APID data packages
  final static public byte APID_HK = 2;
  /**
   * Regular RPI packet types have even ApIDs. The odd values below are the only odd ones the
   * readers single out.
   */
  final static public byte APID_SRD = 4;
  final static public byte APID_MSG = 6;
  final static public byte APID_ECH = 8;
  final static public byte APID_CALIBRATION = 12;
  final static public byte APID_FREQ_SET_RE = 31;
  final static public byte APID_MEMORY_RW_RE = 47;
  final static public byte APID_VME_RW_RE = 63;
  final static public byte APID_DIGI_SAMPLES = 79;
  final static public byte APID_DAMAGED_PACK = 127;
  // Some instances of various headers and preambles
  public PackagePreamble pkgPreamble = new PackagePreamble();
  public CcsdsPreamble srcPreamble = new CcsdsPreamble();
  public GeneralHeader genHeader = new GeneralHeader();
  public Preface preface = new Preface();
  public DataHeader dataHeader = new DataHeader();
  public HkHeader hkHeader = new HkHeader();
  /**
   * Set by read() and skip() in the packet readers.
   */
  public byte currentApID;
  /**
   * Static, so setVerbose affects every reader at once.
   */
  protected static boolean verbose = true;

  /**
   * Constructor.
   */
  public FileLXX(RPI_ControlPar cp_, String fileName_) {
  cp = cp_;
  fileName = fileName_;
  setInitValues();
  }

  /**
   * Stream constructors leave cp and fileName null, so code that uses cp must not be called on
   * such readers.
   */
  public FileLXX(InputStream inputStream) {
  setInitValues();
  }

  public FileLXX(InputStreamAssured inputStream) {
  setInitValues();
  }

  /**
   * Collections are allocated once here. Subclasses clear and refill them in createList.
   */
  private void setInitValues() {
  resetCounters();
  vRPIList = new Vector<String>();
  vRPIOffset = new Vector<Long>();
  vRPIMET = new Vector<Long>();
  vRPIHKList = new Vector<String>();
  vRPIHKOffset = new Vector<Long>();
  vRPIHKMET = new Vector<Long>();
  warningString = "";
  }

  /**
   * Only the counters are reset. Session lists and warningString are left unchanged.
   */
  protected void resetCounters() {
  totalSessions = 0;
  totalHKSessions = 0;
  totalNodataPackages = 0;
  totalRequestPackages = 0;
  totalUnknownPackages = 0;
  totalSciencePackets = 0;
  totalHousekeepingPackets = 0;
  totalMemoryPackets = 0;
  totalMessagePackets = 0;
  totalEchoPackets = 0;
  totalCalibrationPackets = 0;
  totalUnknownPackets = 0;
  totalDebugPackets = 0;
  totalOtherInstrumentData = 0;
  totalCompressed = 0;
  totalDamaged = 0;
  }

  /**
   * Returns Level0-Level1a file type: .pkg, .pkt, .tbl, cdf or xml-scaling<br>
   * @return type of data file
   */
  abstract public int getDataType();

  /**
   * Search file for beginnings (preambles) of the RPI-sessions
   * and fill <code>Vector</code> <code>vRPIOffset</code> with the offsets
   * to this preambles.
   * @param progress window object to display progress
   */
  abstract public void createList(WaitWindow progress) throws IOException, CDFException;

  abstract public void seek(long position) throws IOException;

  abstract public void close() throws IOException, CDFException;

  abstract public int read() throws IOException;

  /**
   * Read and decode next command echo from the data file
   */
  abstract public void readCommandEcho(CommandEcho ce) throws IOException;

  abstract public void readHouseKeeping(HK hk) throws IOException;

  /**
   * Read and decode next software message report from the data file
   */
  abstract public void readSoftwareMessage(SoftwareMessage sm) throws IOException;

  /**
   * Read and decode next segment report from the data file
   */
  abstract public void readSegmentReport(SegmentReport is) throws IOException;

  /**
   * Locate the file pointer at the requested offset
   *
   * @param offset offset to locate the file pointer at
   */
  abstract public void locateSession(long offset) throws IOException;

  /**
   * Read RPI program setup at current file location.
   * @param context object to store the data
   */
  public abstract void readProgram(RpiLXX context) throws IOException, CDFException;
  
  abstract public void readHk(RpiLXX context) throws IOException;
   
  public static void setVerbose(boolean v) {
  verbose = v;
  }

  /**
   * ind is ignored here because there is a single file. Subclasses that span several files index
   * by it.
   */
  public String getFileName(int ind) {
    return fileName;
  }
  
  public String getHkFileName(int ind) {
    return fileName;
  }
}
