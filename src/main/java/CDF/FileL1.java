/*
 * Opens an RPI CDF file, identifies its kind from the LOGICAL_SOURCE global attribute, and hands
 * record I/O to the matching CdfFile subclass (PL, DS or FF). Each CDF record is treated as one
 * program session. createList lists the sessions by start time, seek or locateSession stores the
 * chosen record number, and readProgram rebuilds that record's preface, MET bounds, frequency
 * headers and data into an RpiLXX. The command-echo, housekeeping, software-message and
 * segment-report readers do nothing here.
 */
package CDF;

import General.WaitWindow;

import GalroRen.CommandEcho;
import GalroRen.DataHeader;
import GalroRen.FileLXX;
import GalroRen.FrequencyHeader;
import GalroRen.HK;
import GalroRen.RPI_ControlPar;
import GalroRen.RpiLXX;
import GalroRen.SegmentReport;
import GalroRen.SoftwareMessage;

import gsfc.nssdc.cdf.Attribute;
import gsfc.nssdc.cdf.CDFConstants;
import gsfc.nssdc.cdf.CDFException;
import gsfc.nssdc.cdf.CDF;
import gsfc.nssdc.cdf.Variable;

import java.io.IOException;

public class FileL1 extends FileLXX implements CDFConstants {

	/**
	 * Set once by openFiles to the subclass matching the file; all later record reads go through
	 * it.
	 */
	CdfFile cdfFile;
	// keep track of current record being read so it can be passed to
	// CdfFile.read(); set by seek()
	long currentReadRecord = -1;

	protected short itemSize;
	private String titleStr;
	private Long fileOffset;
	/**
	 * Passed to setupBinDomain in readProgram; openFiles sets it to 9, 10 or 11 according to the
	 * file kind.
	 */
	public int databinType;

	public int cdfType;
	/**
	 * Values taken by cdfType.
	 */
	public static final int CDF_PL = 0;
	public static final int CDF_DS = 1;
	public static final int CDF_FF = 2;
	String[] typesArray = { "PL", "DS", "FF" };

	FrequencyHeader tmpFrequencyHeader = new FrequencyHeader();

	// constructor
	public FileL1(RPI_ControlPar cp, String fileName) throws CDFException,
			IOException {
		super(cp, fileName);
		formatLXX = DT_CDF;
		openFiles(fileName);
	}

	@Override
	public int getDataType() {
		return DT_CDF;
	}

	private void openFiles(String inFullName) throws CDFException, IOException {

		// The file is opened only to read its identifier attribute, then closed before the chosen
		// subclass opens it again.
		CDF cdf = CDF.open(inFullName, 0L);
		Attribute attrCdfSpecs = cdf.getAttribute("LOGICAL_SOURCE");
		String cdfSpecs = (String) attrCdfSpecs.getEntry(0).getData();
		cdf.close();

		// Any other identifier leaves cdfFile unset and makes construction fail with an
		// IOException.
		if (cdfSpecs.equals("im_k0_rpi")) {
			cdfType = CDF_PL;
			databinType = 9;
			cdfFile = new CdfFilePL();
		} else if (cdfSpecs.equals("im_k1_rpi")) {
			cdfType = CDF_DS;
			databinType = 10;
			cdfFile = new CdfFileDS();
		} else if (cdfSpecs.equals("im_k2_rpi")) {
			cdfType = CDF_FF;
			databinType = 11;
			cdfFile = new CdfFileFF();
		} else {
			databinType = 0;
			throw new IOException("RPI CDF does not contain valid contents ID");
		}
		cdfFile.open(fileName);
	}

	/**
	 * Create the list of programs contained in the file
	 * 
	 * @param f
	 *            the status window on which to display the progress.
	 * @throws CDFException
	 */
	@Override
	public void createList(WaitWindow f) throws CDFException {
		// The program and housekeeping lists and their offsets are cleared before being rebuilt.
		vRPIList.removeAllElements();
		vRPIOffset.removeAllElements();
		vRPIHKList.removeAllElements();
		vRPIHKOffset.removeAllElements();

		warningString = "";

		resetCounters();
		Variable cdf_startMET = cdfFile.cdf.getVariable("StartMET");
		// getMaxWrittenRecord gives the last written record index, so adding one gives the record
		// count.
		long totalRec = cdf_startMET.getMaxWrittenRecord() + 1;
		long startProgramMET = 0;

		// Level 1 CDF does not have Command or Housekeeping records
		for (long currentRecord = 0; currentRecord < totalRec; ++currentRecord) {
			if (f != null) {
				f.setProgressBarValue((double) currentRecord / (double) totalRec);
			}
			// The record number itself serves as the session offset that seek later receives.
			fileOffset = new Long(currentRecord);
			cdfFile.readPreface(preface, currentRecord);
			startProgramMET = ((Long) cdf_startMET.getRecord(currentRecord))
					.longValue();

			totalSessions++;
			titleStr = cp.getMet().toTimeScaleUT(startProgramMET).toShortUT();
			titleStr += " " + preface.getDatabinName() + " pr"
					+ preface.program;
			vRPIList.addElement(titleStr);
			vRPIOffset.addElement(fileOffset);
			vRPIMET.addElement(startProgramMET);
			if (verbose) {
				System.out.println("Session " + totalSessions
						+ " started at MET="
						+ cp.getMet().toString(startProgramMET) + "("
						+ startProgramMET + ")");
			}
		}

		// This method never fills vRPIHKList, so a file without records takes the first branch.
		if ((vRPIList.size() == 0) && (vRPIHKList.size() == 0)) {
			warningString = "No RPI data found in this file"
					+ "\nSee INFO section for file contents listing";
		} else if (vRPIList.size() == 0) {
			warningString = "No science data found in this file"
					+ "\nSee HK section for housekeeping data listing";
		}

		return;
	}

	@Override
	public void seek(long position) throws IOException {
		// Only stores the position; readProgram uses it as the CDF record number.
		currentReadRecord = position;

	}

	@Override
	public void close() throws IOException, CDFException {
		cdfFile.close();
	}

	@Override
	public int read() throws IOException {
		return 0;
	}

	@Override
	public void locateSession(long offset) throws IOException {
		seek(offset);
	}

	@Override
	public void readHk(RpiLXX lxx) throws IOException {
		return;
	}

	@Override
	public void readCommandEcho(CommandEcho cecho) throws IOException {

	}

	@Override
	public void readHouseKeeping(HK hk) throws IOException {

	}

	@Override
	public void readSoftwareMessage(SoftwareMessage sm) throws IOException {

	}

	@Override
	public void readSegmentReport(SegmentReport srd) throws IOException {

	}

	@Override
	public void readProgram(RpiLXX LXX) throws IOException, CDFException {

		LXX.releaseMemory();
		LXX.firstMetOffsetInSession = 0;

		Variable cdf_duration = cdfFile.cdf.getVariable("Duration_ms");
		// The preface is read before the MET fields, the totalFreqs loop and CdfFile.read, all of
		// which depend on it.
		cdfFile.readPreface(LXX.preface, currentReadRecord);
		Variable cdf_nadirMET = cdfFile.cdf.getVariable("NadirMET");
		Variable cdf_startMET = cdfFile.cdf.getVariable("StartMET");

		LXX.preface.met = ((Long) cdf_nadirMET.getRecord(currentReadRecord))
				.longValue();
		LXX.startMET = ((Long) cdf_startMET.getRecord(currentReadRecord))
				.longValue();

		// Undoes the 100x scaling applied when writing; integer division drops the remainder, so
		// 12345 gives 123.
		LXX.endMET = LXX.startMET
				+ ((Long) cdf_duration.getRecord(currentReadRecord)).intValue()
				/ 100;

		LXX.setupBinDomain(databinType);
		LXX.allocateMemory();
		LXX.vDataHeader.removeAllElements();

		// One DataHeader per frequency; getDataHeader looks up this vector by frequency alone.
		for (int i = 0; i < LXX.preface.totalFreqs(); ++i) {
			// create DataHeader objects
			dataHeader = new DataHeader(); // One DataHeader object per freq
			LXX.vDataHeader.addElement(dataHeader);
		}

		cdfFile.read(LXX, currentReadRecord, LXX.raw);
		// RpiLXX takes startMET and endMET again from the met offsets of the frequencies.
		int n = LXX.freqHeader.length;
		// Spreads the frequency offsets evenly from startMET to endMET, relative to the nadir MET.
		// Example: startMET 1000, met 1010, endMET 1040 and n 5 give -10, 0, 10, 20, 30; with a
		// single frequency only startMET - met is used.
		for (int i = 0; i < n; ++i)
			LXX.freqHeader[i].metOffset = (int) (LXX.startMET - LXX.preface.met
					+ (n > 1 ? (LXX.endMET - LXX.startMET) * i / (n - 1) : 0));

	}

	/**
	 * databinNumber is ignored; the header for the given frequency is returned.
	 */
	public DataHeader getDataHeader(int freqNumber, int databinNumber,
			RpiLXX LXX) {
		return LXX.vDataHeader.elementAt(freqNumber);
	}

}
