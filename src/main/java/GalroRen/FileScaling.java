package GalroRen;

import General.FileRW;
import General.WaitWindow;

import java.io.IOException;

/**
 * Reads RPI scaling information files: each session starts with its start MET,
 * followed by the preface, end MET, traces, local plasma and profiles.
 */
public class FileScaling extends FileLXX {

  /**
   * Reads scaling information files, one session after another.
   */
  FileRW file;
  long currentReadRecord = -1;
  protected short itemSize;
  private String titleStr;
  private Long fileOffset;
  FrequencyHeader tmpFrequencyHeader = new FrequencyHeader();

  /**
   * Constructor.
   * @param xmlFileName path and full file name to open the data file
   * @throws IOException
   */
  public FileScaling(RPI_ControlPar cp_, String xmlFileName) throws IOException {
    super(cp_, xmlFileName);
    formatLXX = FileLXX.DT_SCALING;
    file = new FileRW(xmlFileName, "r");
  }

  public int getDataType() {
    return FileLXX.DT_SCALING;
  }

  /**
   * Search file for beginnings (preambles) of the RPI-sessions
   * and fill <code>Vector</code> <code>vRPIOffset</code> with the offsets
   * to this preambles.
   * @param progress
   * @throws IOException
   */
  public void createList(WaitWindow progress) throws IOException {
    // Rebuilds the session lists from scratch on each call.
    vRPIList.removeAllElements();
    vRPIOffset.removeAllElements();
    vRPIHKList.removeAllElements();
    vRPIHKOffset.removeAllElements();
    warningString = "";
    resetCounters();
    long programMET = 0L;
    long fileSize = file.length();
    while (file.ready()) {
      // The offset is taken before the start MET is read, so locateSession(offset) puts
      // readProgram at the start of the session.
      fileOffset = new Long(file.getFilePointer());
      if (progress != null) progress.setProgressBarValue((double)fileOffset / fileSize);
      programMET = ScalingInfo.getStartMET(file);
      // A start MET of 0 ends the scan.
      if (programMET == 0L) break;
      // Program table
      ScalingInfo.readPreface(preface, file);
      // Read only to advance past the end MET to the next session.
      ScalingInfo.getEndMET(file);
      totalSessions++;
      titleStr = cp.getMet().toTimeScaleUT(programMET).toShortUT();
      titleStr = titleStr + " " + preface.getDatabinName() + " pr" + preface.program;
      vRPIList.addElement(titleStr);
      vRPIOffset.addElement(fileOffset);
      vRPIMET.addElement(new Long(programMET));
      if (verbose) { // For DEBUG only; can be commented
        MET met = cp.getMet();
        System.out.println("Session " + totalSessions + " started at MET=" + met.toString(programMET) + "(" + programMET + ")");
      }
    }
    if (vRPIList.size() == 0)
      warningString = "No RPI data found in this file\nSee INFO section for file contents listing";
  }

  public void seek(long position) throws IOException {
    file.seek(position);
  }

  public void close() throws IOException {
    file.close();
  }

  public int read() throws IOException {
    return 0;
  }

  public void locateSession(long offset) throws IOException {
    file.seek(offset);
  }

  // Never used for this class
  @Override
  public void readHk(RpiLXX rpiContext) { }  // end method
  
  // Never used for this class
  @Override
  public void readCommandEcho(CommandEcho ce) { }  // end method

  // Never used for this class
  @Override
  public void readHouseKeeping(HK hk) { }  // end method
  
  // Never used for this class
  @Override
  public void readSoftwareMessage(SoftwareMessage sm) { }  // end method

  // Never used for this class
  @Override
  public void readSegmentReport(SegmentReport is) { }  // end method

  @Override
  public void readProgram(RpiLXX rpiContext) throws IOException {
    readProgram(rpiContext, false);
  }

  /**
   * The file must already be positioned by locateSession. With onlyTraceInfo the file must be at
   * the traces, and the header part is skipped.
   */
  public void readProgram(RpiLXX rpiContext, boolean onlyTraceInfo) throws IOException {
    if (!onlyTraceInfo) {
    	// Order matters: old memory is released, the new preface defines the bin domain, and only
    	// then is memory allocated.
    	rpiContext.releaseMemory();
    	rpiContext.startMET = ScalingInfo.getStartMET(file);
    	// The end MET is the start MET plus the stored duration.
    	rpiContext.endMET = rpiContext.startMET + ScalingInfo.getDuration(file);
    	ScalingInfo.readPreface(rpiContext.preface, file);
    	rpiContext.setupBinDomain(Preface.getDatabinNumber(rpiContext.preface.getDatabinName()));
    	rpiContext.allocateMemory();
    	rpiContext.vDataHeader.removeAllElements();
    	for (int counter = 0; counter < rpiContext.preface.totalFreqs(); counter++) {
    		// A fresh DataHeader per frequency, so the entries are never shared. The dataHeader
    		// field ends up holding the last one.
    		this.dataHeader = new DataHeader();
    		rpiContext.vDataHeader.addElement(dataHeader);
    	}
    } // if (!onlyTraceInfo)
    // The traces, local plasma and profiles are read in the order they are stored in the file.
    rpiContext.si.setLXX(rpiContext);
    rpiContext.si.readTraces(file);
    rpiContext.si.readLocalPlasma(file);
    rpiContext.si.readProfiles(file);
  }

} // FileScaling
