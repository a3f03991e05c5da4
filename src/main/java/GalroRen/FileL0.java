/*
 * Reads RPI level-0 packet data from either a random-access file or a plain input stream, and
 * leaves packet framing to subclasses through the abstract read, skip and getDataType. createList
 * scans the file once with skip(): it groups consecutive science packets that share a preface MET
 * and program number into sessions, and it lists each housekeeping or development packet on its
 * own, recording file offsets and METs so seek and locateSession can later return to them.
 * readProgram then re-reads one session packet by packet, parsing the general header, preface,
 * data header and frequency headers from streamBuffer, and hands the databins to readBuffer, which
 * fills the context's per-frequency buffers. readHk decodes housekeeping-style packets the same
 * way. Both readHk and readProgram can copy the raw packets they read to a file through one shared
 * DataOutputStream.
 */
package GalroRen;

import General.FileRW;
import General.InputStreamAssured;
import General.WaitWindow;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class reads RPI L0 data: prefaces, data headers, frequency headers,
 * science data and housekeeping packets.
 * @see RPI_ControlPar
 */
public abstract class FileL0 extends FileLXX {
	/** The L0 file to be read. */
	FileRW fileL0;		
	/** InputStreamAssured allows to check if the underlying InputStream is ready. */
	InputStreamAssured inputStreamAssured;
	protected ByteArrayInputStream baisBuffer; // InputStream of the buffer
	/** Indicates the start of one session (a session consists of one or more
	 * packages. */
	protected boolean sessionStarted;
	protected String titleStr;   // stores the time and type of the data
	protected String sHK;        // stores the time and type of the HK data
	/** The number of packets in a single session. */
	protected int inOneSession = 0;
	/** The file location pointer for the beginning of the packet. */
	protected Long fileOffset;
	protected boolean makeBadPackages;
	protected boolean firstBadPackage;
	/**
	 * Holds one of the DF_ constants; createList branches on its value right after each skip()
	 * call.
	 */
	protected int dataFormat;
	protected int dataSource;
	protected static final int DS_PACKAGE=1;      // data source is a special RPI data package
	protected static final int DS_PACKET =2;      // data source comprised of several packets
	protected static final int DF_RPI_UNKNOWN_DATA = 0;       // unknown (not supported) data format
	protected static final int DF_RPI_SCIENCE_DATA = 1;       // science data in RPI format
	protected static final int DF_RPI_HK_DATA = 2;            // RPI house keeping data
	protected static final int DF_RPI_CALIBRATION = 3;        // RPI calibration data
	protected static final int DF_RPI_DEVELOPMENT_DATA = 4;   // RPI development data
	protected static final int DF_CIDP_TRAFFIC = 5;           // CIDP traffic
	protected static final int DF_OTHER_INSTRUMENT = 6;       // data from other instrument or software error
	protected static final int DF_COMPRESSED = 7;             // compressed RPI data
	protected static final int DF_RPI_BAD_PACKAGE = 8; // used to display the list of damaged packages
	/**
	 * Sizes the default read buffer and is the upper bound that checkBlockLength accepts for
	 * variable-length blocks.
	 */
	protected static final int MAX_PACKET_LENGTH = 64006;
	protected static final int MAX_PACKAGE_LENGTH = 64001;
	/**
	 * Output for writeBlockToFile; it is opened when create is true, closed by readHk after a
	 * single packet, and closed at the end of readProgram.
	 */
	private DataOutputStream dataOutputStream = null;



	/**
	 * Only this constructor sets fileL0, which createList, seek and locateSession use, so those
	 * methods need a file-based reader.
	 */
	public FileL0(RPI_ControlPar cp, String fileName) throws IOException {
		super(cp, fileName);
		fileL0 = new FileRW(fileName, "r");
		setInitValues();
	}



	public FileL0(InputStream inputStream) throws IOException {
		this(new InputStreamAssured(inputStream));
	}



	/**
	 * Stream-based readers leave fileL0 null, so ready() and close() fall back to
	 * inputStreamAssured.
	 */
	public FileL0(InputStreamAssured inputStreamAssured) throws IOException {
		super(inputStreamAssured);
		this.inputStreamAssured = inputStreamAssured;
		setInitValues();
	}



	/**
	 * Keeps any buffer the superclass already allocated and otherwise allocates one sized for the
	 * largest packet.
	 */
	private void setInitValues() {
		if (buffer == null) buffer = new byte[MAX_PACKET_LENGTH];
		makeBadPackages = true;
		firstBadPackage = true;
	}



	/**
	 * For streams, zero bytes available and Integer.MAX_VALUE both count as not ready.
	 */
	public boolean ready() throws IOException {
		boolean isReady = false;
		if (fileL0 != null) isReady = fileL0.ready();
		else {
			int len = inputStreamAssured.available();
			isReady = (len > 0 && len != Integer.MAX_VALUE);
		}		
		return isReady;
	}



	/**
	 * Returns the type of the data: Science, Memory R/W, HK, Echo, etc.
	 * @return The data type
	 */
	@Override
	public abstract int getDataType();



	/**
	 * Read the RPI header, the RPI data, or RPI HK in one call back.
	 */
	@Override
	public abstract int read() throws IOException;

	/**
	 * createList stops scanning as soon as this returns a negative value.
	 */
	public abstract int skip() throws IOException;



	/**
	 * Builds the session, HK and development lists in one pass over the whole file. It also
	 * updates the progress bar with offset divided by file size, so offset 500 in a 2000-byte file
	 * shows 0.25.
	 */
	@Override
	public void createList(WaitWindow waitWindow) throws IOException {
		long prograStartMET;
		long previousMET = 0;
		int  previousProgram = 0;

		try {
			inOneSession = 0;
			sessionStarted = false;
			titleStr = "";
			sHK = "";

			long fileSize = fileL0.length(); // for the progress bar
			while (fileL0.ready()) {
				fileOffset = new Long(fileL0.getFilePointer());
				if(waitWindow!=null) waitWindow.setProgressBarValue((double)fileOffset/fileSize);
				if (skip() < 0) break;
				if(dataFormat == DF_RPI_SCIENCE_DATA) {
					// A session ends when the MET or the program number differs from the previous
					// nonzero value. For example, previous MET 1000 with program 3 followed by MET
					// 1000 with program 4 closes the session, and this same packet then starts a
					// new one below.
					if (sessionStarted && // - // if not the first packet
						((previousMET!=0 && previousMET!=preface.met) ||      // - and the MET changed
						 (previousProgram!=0 && previousProgram!=preface.program))) { // or program number changed
						// go to the next element
						if (verbose) {
							cp.getMet();
							System.out.println("Session "+totalSessions+" complete pr# "+previousProgram+
										", next preface MET="+MET.toString(preface.met)+"("+preface.met+")"+
										" of ApID "+currentApID);
						}
						addSessionElement();
					}
					previousMET = preface.met;
					// Session start time is the preface MET plus the data header offset, so 1000 +
					// 12 gives 1012, which is stored as the session MET and used in the title.
					prograStartMET = previousMET + dataHeader.timeOffset;
					previousProgram = preface.program;

					// Only the first packet of a session stores its offset, so locateSession later
					// returns to the start of the session.
					if(sessionStarted==false) {
						vRPIOffset.addElement(fileOffset);
						vRPIMET.addElement(new Long(prograStartMET));
						sessionStarted = true;
						inOneSession = 1;
						totalSessions++;
						titleStr = cp.getMet().toTimeScaleUT(prograStartMET).toShortUT();
						titleStr += " "+preface.getDatabinName()+" pr"+preface.program;
						if (verbose) {
							cp.getMet();
							cp.getMet();
							System.out.println("Session "+totalSessions+" started at MET="+MET.toString(previousMET)+"("+previousMET+
									"/CCSDS:"+MET.toString(srcPreamble.met)+")"+
									", pr# "+preface.program+
									", Nadir="+preface.met+", offset "+dataHeader.timeOffset);
						}
					}
					else {
						inOneSession++;
						if (verbose) {
							cp.getMet();
							System.out.println("Pkt "+inOneSession+" of ApID "+currentApID+
								" added to session "+totalSessions+
								", CCSDS MET="+MET.toString(srcPreamble.met)+
								", pr# "+preface.program+
								", Nadir="+preface.met+", offset "+dataHeader.timeOffset);
						}
					}
				}
				else if(dataFormat == DF_RPI_HK_DATA) {
					// Each HK packet becomes its own list entry, timed by the RPI MET from its HK
					// header.
					sHK = cp.getMet().toTimeScaleUT(hkHeader.rpiMet).toShortUT();
					sHK += " ApID="+Integer.toHexString(currentApID);
					totalHKSessions++;
					vRPIHKList.addElement(sHK);
					vRPIHKMET.addElement(new Long(hkHeader.rpiMet));
					vRPIHKOffset.addElement(fileOffset);
					if (verbose) {
						cp.getMet(); cp.getMet();
						System.out.println("HK pkt added of ApID "+currentApID+
								" and MET "+ MET.toString(hkHeader.rpiMet)+
								", CCSDS MET="+MET.toString(srcPreamble.met));
					}
				}
				else if(dataFormat == DF_RPI_DEVELOPMENT_DATA) {
					// Development packets share the HK list and counters but are timed by the
					// CCSDS preamble MET.
					sHK = cp.getMet().toTimeScaleUT(srcPreamble.met).toShortUT();
					sHK += " ApID="+Integer.toHexString(currentApID);
					totalHKSessions++;
					vRPIHKList.addElement(sHK);
					vRPIHKMET.addElement(new Long(srcPreamble.met));
					vRPIHKOffset.addElement(fileOffset);
				}
				else if (verbose && dataFormat == DF_COMPRESSED) {
					cp.getMet();
					System.out.println("Pkt left compressed, ApID="+currentApID+" at CCSDS MET="+MET.toString(srcPreamble.met));
				}
				// show (but not add to the list) RPI calibration data
				if(dataFormat == DF_RPI_CALIBRATION && verbose) { 
					cp.getMet(); cp.getMet();
					System.out.println("Calibration packet, ApID="+currentApID+" Nadir MET="+MET.toString(previousMET)+
						" CCSDS MET:" +MET.toString(srcPreamble.met));
				}
			}
			// The last session has no following packet to close it, so it is closed here.
			if(sessionStarted) addSessionElement();

			if(vRPIList.size()== 0 && vRPIHKList.size()== 0)  
				warningString = "No RPI data found in this file\nSee INFO section for file contents listing";
			else if(vRPIList.size()== 0)
				warningString = "No science data found in this file\nSee HK section for housekeeping data listing";
		} // try
		catch (IOException ex) {
			// IOExceptions are rethrown with only their text, and any other exception is wrapped
			// as RPIListException.
			throw new IOException(ex.toString());
		}
		catch(Exception ex) {
			throw new RPIListException(ex.toString());
		}
	}



	@Override
	public void seek(long offset) throws IOException {
		fileL0.seek(offset);
	}



	@Override
	public void close() throws IOException {
		if (fileL0 != null) fileL0.close();
		else inputStreamAssured.close();
	}



	/**
	 * Maps an ApID to a DF_ format; any ApID not listed falls through to science data.
	 */
	protected int identifyDataFormat(byte ApID) {
		if(ApID==APID_HK || ApID==APID_SRD ||
			ApID==APID_MSG || ApID==APID_ECH) return DF_RPI_HK_DATA;
		else if(ApID==APID_FREQ_SET_RE || ApID==APID_MEMORY_RW_RE ||
				ApID==APID_VME_RW_RE || ApID==APID_DIGI_SAMPLES) return DF_RPI_DEVELOPMENT_DATA;
		else if(ApID==APID_DAMAGED_PACK) return DF_RPI_BAD_PACKAGE;
		else if(ApID==APID_CALIBRATION) return DF_RPI_CALIBRATION;
		else return DF_RPI_SCIENCE_DATA;
	}



	/**
	 * Uses the same grouping as identifyDataFormat, with HK, memory, message, echo and calibration
	 * counted separately and unlisted ApIDs counted as science.
	 */
	protected void incrementCounts(byte ApID) {
		switch(ApID) {
			case APID_HK:           totalHousekeepingPackets++;	break;
			case APID_SRD:          totalMemoryPackets++;break;
			case APID_MSG:          totalMessagePackets++;break;
			case APID_ECH:       totalEchoPackets++;	break;
			case APID_CALIBRATION:        totalCalibrationPackets++;break;
			case APID_FREQ_SET_RE:
			case APID_MEMORY_RW_RE:
			case APID_VME_RW_RE:
			case APID_DIGI_SAMPLES:
				totalDebugPackets++;
				break;
			case APID_DAMAGED_PACK:   totalDamaged++;		break;
			default:                    totalSciencePackets++;
		}
	}



	/**
	 * Appends only the title, because the offset and MET were added when the session started; the
	 * three vectors stay parallel only if every started session is closed exactly once.
	 */
	private void addSessionElement() {
		vRPIList.addElement(titleStr);
		sessionStarted = false;
	}



	@Override
	public void locateSession(long offset) throws IOException {
		fileL0.seek(offset);
	}



	/**
	 * Reads preface fields in a fixed big-endian order. Each four-element array is filled from
	 * index 3 down to 0, so the first byte read lands in element 3.
	 */
	public void readPreface(Preface preface, DataInputStream in,
						byte versionNumber) throws IOException {
		preface.softwareVersion = versionNumber;
		// Masking turns the signed int into an unsigned long, so 0xFFFFFFFF read as -1 becomes
		// 4294967295.
		preface.met = in.readInt() & 0xFFFF_FFFFL;	preface.schedule = in.readByte();
		preface.program = in.readByte();
		preface.stFreq = in.readShort();
		preface.coarseStep = in.readShort();
		preface.upFreq = in.readShort();
		preface.fineStep = in.readShort();
		preface.numSteps = in.readByte();
		for(int i=3;i>=0;i--) preface.wvForm[i] = in.readByte();
		for(int i=3;i>=0;i--) preface.antn[i] = in.readByte();
		for(int i=3;i>=0;i--) preface.numDopps[i] = in.readByte();
		for(int i=3;i>=0;i--) preface.rate[i] = in.readByte();
		for(int i=3;i>=0;i--) preface.opMode[i] = in.readByte();

		preface.watts = in.readByte();
		preface.firstRng = in.readByte();
		preface.rngRes = in.readByte();
		if(preface.rngRes < 0) { // negative range resolution defaults to 24
			preface.rngRes = 24;
		}
		preface.numRngs = in.readShort();	//- 2 byte.
		preface.gain = in.readByte();
		preface.fSrch = in.readByte();
		preface.rngsOut = in.readShort();
		preface.bottom = in.readByte();
		preface.top = in.readByte();
		for(int i=3;i>=0;i--) preface.dataFmt[i] = in.readByte();
		for(int i=3;i>=0;i--) preface.prcnThrsh[i] = in.readByte();

		for(int i=0;i<3;i++) preface.spare[i] = in.readByte();
		preface.hiRF = in.readByte();
		preface.citLength = in.readShort();	//- 2 byte.
		preface.mxPrograms = in.readByte();
		preface.dataStatusFlags = in.readShort();
		preface.spinAxisX = in.readInt();
		preface.spinAxisY = in.readInt();
		preface.spinAxisZ = in.readInt();
		// In this MET range the spin phase is zeroed and three bytes are consumed instead of four,
		// which keeps the later fields aligned.
		if(preface.met >= 95846020L & preface.met < 102816000L) { // MET range with a 3-byte spin phase field
			preface.spinPhase = 0;
			in.readByte(); in.readByte(); in.readByte();
		} else preface.spinPhase = in.readInt();
		preface.spinRate = in.readInt();
		// Period is 60 / (spinRate × 1e-8); for example, spinRate 500,000,000 gives 60 / 5 = 12 s.
		// A zero rate avoids division and uses 120 s.
		if(preface.spinRate!=0)
			preface.spinPeriodInSec = 60.0/(preface.spinRate*1e-08); // Period in seconds
		else preface.spinPeriodInSec = 120; // 2 min
		preface.starTrackerMet = in.readInt() & 0xFFFF_FFFFL;
		preface.periapseMet = in.readInt() & 0xFFFF_FFFFL;
	        preface.semiMajorAxis = in.readShort() & 0xFFFF;
	        preface.eccentricity = in.readShort() & 0xFFFF;
	        preface.inclinationAngleCos = in.readShort();
	        preface.perigeeArgument = in.readShort() & 0xFFFF;
	        preface.ascendingNodeLongitude = in.readShort() & 0xFFFF;
	        preface.earthCenterDistance = in.readShort() & 0xFFFF;
		// In the same MET range the periapse MET and semi-major axis are overwritten after
		// reading, and one extra byte is skipped.
		if(preface.met >= 95846020L & preface.met < 102816000L) { // same MET range: fixed orbit values and one extra byte
			preface.periapseMet = 95297461L;
			preface.semiMajorAxis = 29815;
			in.readByte();
		}
		// Called only after every field is filled, so derived values see the complete preface.
		preface.setupGenerics();
	}



	@Override
	public void readHk(RpiLXX context) throws IOException {
		readHk(context, null);
	}



	/**
	 * With an output name, the current packet is written to a newly created file that is closed at
	 * once, so each call produces a one-packet file. Dispatch depends on the header ApID; other
	 * ApIDs only fill the header.
	 */
	public void readHk(RpiLXX context, String outputFileName) throws IOException {
		if(outputFileName != null) {
			// write the current package to the given file
			writeBlockToFile(outputFileName, true);
			dataOutputStream.close(); dataOutputStream = null; 
		}

		// Memory read/write responses have no HK header read here; the ApID is set directly and
		// the payload starts at the current stream position.
		if(currentApID==APID_MEMORY_RW_RE) context.hkHeader.ApID = APID_MEMORY_RW_RE; // memory read/write response
		else readHkHeader(context.hkHeader);

		switch(context.hkHeader.ApID) {
			case APID_HK: 	context.hk.hkHeader = context.hkHeader;
								readHouseKeeping(context.hk);
				break;
			case APID_ECH:context.ech.hkHeader = context.hkHeader;
								readCommandEcho(context.ech);
				break;
			case APID_MSG: 	context.msg.hkHeader = context.hkHeader;
								readSoftwareMessage(context.msg);
				break;
			case APID_SRD: 	context.srd.hkHeader = context.hkHeader;
								readSegmentReport(context.srd);
				break;
			case APID_MEMORY_RW_RE:	readMemoryRwResponse(context.mrwr);
				break;
		}
	}



	/**
	 * The stem is masked to 0..255. From software version 27 on, the parameters are 4-byte ints;
	 * earlier versions use single signed bytes.
	 */
	@Override
	public void readCommandEcho(CommandEcho ech) throws IOException {
		ech.commandStem = streamBuffer.readByte()&0xFF;		// get the command stem
		if(ech.hkHeader.softwareVersion>=27) {
			ech.par1 = streamBuffer.readInt();
			ech.par2 = streamBuffer.readInt();
		}
		else {
			ech.par1 = streamBuffer.readByte();
			ech.par2 = streamBuffer.readByte();
		}
	}



	/**
	 * Reads a fixed layout: 25 analog sensor shorts, then four analog no-go bytes that
	 * getAnalogNogo turns into a single value.
	 */
	@Override
	public void readHouseKeeping(HK hk) throws IOException {
		hk.lastSst = streamBuffer.readInt();
		hk.checksumFailure = streamBuffer.readByte();
		hk.programStatus = streamBuffer.readByte();
		hk.commsStatus = streamBuffer.readByte();
		hk.digitalSensors = streamBuffer.readByte();
		for(int i=0;i<25;i++)
			hk.analogSensor[i] = streamBuffer.readShort();

		hk.digitalNogo = streamBuffer.readByte();

		byte[] tmp = new byte[4];
		for(int i=0;i<4;i++)
			tmp[i] = streamBuffer.readByte();

		hk.analogNogo = hk.getAnalogNogo(tmp);

		hk.peakPowerLimit = streamBuffer.readByte();
		hk.averagePowerLimit = streamBuffer.readByte();
	}



	@Override
	public void readSoftwareMessage(SoftwareMessage msg) throws IOException {
		msg.messageCode = streamBuffer.readByte()&0xFF;
		msg.par1 = streamBuffer.readInt();
		msg.par2 = streamBuffer.readInt();
	}



	@Override
	public void readSegmentReport(SegmentReport srd) throws IOException {
		// The length arrives in 4-byte words, so 16 becomes 64 bytes. A negative short gives a
		// negative length, which checkBlockLength rejects before allocation.
		srd.length = 4*streamBuffer.readShort(); 		  
		srd.address = streamBuffer.readInt();
		checkBlockLength(srd.length);
		srd.data = null;
		srd.data = new byte[srd.length];
		streamBuffer.read(srd.data, 0, srd.length);
	}



	public void readHkHeader(HkHeader hkHeader) throws IOException {
		hkHeader.ApID = streamBuffer.readByte();
		// When the ApID byte in the payload differs from the packet's ApID, the packet's
		// currentApID is kept.
		if(hkHeader.ApID!=currentApID) hkHeader.ApID = currentApID;

	    hkHeader.softwareVersion = streamBuffer.readByte();
	    hkHeader.cidpMet = streamBuffer.readInt();
	    hkHeader.rpiMet = streamBuffer.readInt();
	    hkHeader.orbitPhase = streamBuffer.readShort()&0xFFFF;
	}



	public void readMemoryRwResponse(MemoryRwResponse mrwr) throws IOException {
		mrwr.address1 = streamBuffer.readInt();
		mrwr.address2 = streamBuffer.readInt();
		// The address range counts inclusive words in long arithmetic, so int subtraction cannot
		// overflow. For example, 100..103 is 4 words, or 16 bytes; address2 one below address1
		// gives zero, and anything lower is negative and rejected.
		long byteLength = 4L*((long)mrwr.address2-mrwr.address1+1);
		checkBlockLength(byteLength);
		mrwr.byteLength = (int)byteLength;
		mrwr.data = null;
		mrwr.data = new byte[mrwr.byteLength];
		streamBuffer.read(mrwr.data, 0, mrwr.byteLength);
	}



	/**
	 * Accepts lengths from 0 up to and including MAX_PACKET_LENGTH.
	 */
	private static void checkBlockLength(long length) throws IOException {
		if(length < 0 || length > MAX_PACKET_LENGTH)
			throw new IOException("Invalid block length: "+length);
	}



	@Override
	public void readProgram(RpiLXX context) throws IOException {
		readProgram(context, null);
	}



	/**
	 * Reads the packets of one session starting at the current position and stops at the first
	 * packet with a different MET or program. The first packet read fixes theApID; later packets
	 * with any other ApID are skipped unless they are calibration packets.
	 */
	public void readProgram(RpiLXX context, String outputFileName) throws IOException {
		byte theApID = -1;
		boolean firstEntry = true;
		boolean firstPackage = true;
		boolean firstWrite = true;
		int mxCounter = 0;
		// -1 means no frequency buffer is open yet; readBuffer flushes a buffer only when this
		// index changes.
		context.prevFreqIndex = -1;
		// Later packets are parsed into this spare preface, so the comparison does not overwrite
		// context.preface.
		Preface tmpPreface = new Preface(); // to check if the next program is the same

		context.releaseMemory();
		context.vDataHeader.removeAllElements(); // empty the list

		while (ready()) {
			read();
			if(firstEntry) {
				if(currentApID != theApID) {
					if(mxCounter>0) { // if allowing for some pattern corruption
						mxCounter--;
						theApID = currentApID;
						continue;
					}
					firstEntry = false;
					theApID = currentApID;
				}
				else continue;
			}
			if(currentApID != theApID) {
				if(currentApID != APID_CALIBRATION) continue;
			}

			context.genHeader.read(streamBuffer);

			// A preface length of 92 or a negative one ends the session read.
			if(context.genHeader.prefaceLength==92 || context.genHeader.prefaceLength<0) break;    // skip program

			// if a package should cross a packet boundary (apid changes)
			if(firstPackage) readPreface(context.preface, streamBuffer, context.genHeader.versionNumber);
			else  readPreface(tmpPreface, streamBuffer, context.genHeader.versionNumber);

			if(firstPackage == false){
				// Same boundary rule as createList: a different MET or program means the next
				// session has begun.
				if(tmpPreface.met != context.preface.met) break;
				if(context.preface.program!=tmpPreface.program) break;
			}

			context.dataHeader = null;
			context.dataHeader = new DataHeader();
			context.dataHeader.read(streamBuffer, context.preface);
			// Preface-only reading with no output file returns after the first packet, which skips
			// the final buffer flush and MET offset calculation.
			if(context.read_preface_only && outputFileName==null) { // preface only, no output file
				context.firstMetOffsetInSession = context.dataHeader.timeOffset;
				return;
			}

			// Packets with step -1 are dropped before the copy step, so they never reach the
			// output file.
			if(context.dataHeader.freqStepNumber==-1) continue;

			if(outputFileName != null) {
				// write the current package to the given file
				writeBlockToFile(outputFileName, firstWrite);
				firstWrite = false;
			}

			// Preface-only reading with an output file keeps looping so that every packet is
			// copied, but it decodes no databins.
			if(context.read_preface_only) { // only GUI for preface fields required but not the data
				if(firstPackage) { // first data package
					context.firstMetOffsetInSession = context.dataHeader.timeOffset;
					firstPackage = false;
				}		
				continue;
			}

			// A calibration packet's own frequency header is read into a throwaway object, then
			// calibration values are read into each of the preface's frequency headers. The packet
			// is not added to vDataHeader.
			if(currentApID==APID_CALIBRATION) {
				FrequencyHeader tmpFreqHeader = new FrequencyHeader();
				tmpFreqHeader.read(streamBuffer, context.preface.softwareVersion);
				for(int i=0; i<context.preface.totalFreqs(); i++)	
					context.freqHeader[i].readCalibration(streamBuffer);

				continue;
			}
			
			// Steps beyond the preface's frequency count are reported and skipped, so they cannot
			// index past freqHeader.
			if(context.dataHeader.freqStepNumber >= context.preface.totalFreqs()) {
				System.out.println(" dataHeader.freqStepNumber '"+context.dataHeader.freqStepNumber+
						"' >= preface.totalFreqs() '"+context.preface.totalFreqs()+"'");
				continue;
			}
			context.vDataHeader.addElement(context.dataHeader);
			context.lastMetOffsetInSession = context.dataHeader.timeOffset;

			// The bin domain and buffers are set up once, from the first data packet of the
			// session.
			if(firstPackage) {	// first data package
				context.setupBinDomain(context.preface.dataFmt[0]);
				context.allocateMemory();
				context.firstMetOffsetInSession = context.dataHeader.timeOffset;
				context.preface.couplerFreq.setFirstFrequency(context.preface.stFreq);
				firstPackage = false;
			}

			if(context.dataHeader.freqStepNumber<0) continue;

			context.freqHeader[context.dataHeader.freqStepNumber].read(streamBuffer, context.preface.softwareVersion);
			context.freqHeader[context.dataHeader.freqStepNumber].metOffset = context.lastMetOffsetInSession;

			// Before software version 30, firstRangeBin is corrected. Data format 8 resets it to
			// 0. From version 28 it is reduced by (firstDatabinNumber mod planes×rngsOut) /
			// planes; for example, planes 2, rngsOut 100 and databin 450 give 450 mod 200 = 50,
			// and 50 / 2 = 25 is subtracted.
			if(context.preface.softwareVersion < 30) {
				if(context.preface.dataFmt[0]==8) {
					context.freqHeader[context.dataHeader.freqStepNumber].firstRangeBin = 0;
				}
				else if(context.preface.softwareVersion >= 28) {
					int planes = context.preface.totalPlanes(context.currentMxProgram);
					int rangesOut = planes * context.preface.rngsOut;
					int databinDummy = context.dataHeader.firstDatabinNumber % rangesOut;
					int dummyRangeOffset = databinDummy / planes;

					context.freqHeader[context.dataHeader.freqStepNumber].firstRangeBin -= dummyRangeOffset;
				}
			}

			// A frequency header with a bad first range bin causes the whole packet's databins to
			// be skipped.
			if(context.badFirstRangeBin(context.freqHeader[context.dataHeader.freqStepNumber])) continue;

			readBuffer(streamBuffer, context);
		}

		if(dataOutputStream != null) {
			dataOutputStream.close(); dataOutputStream = null;
		}
	
		// readBuffer flushes only on a frequency change, so the last open frequency buffer is
		// flushed here before MET offsets are computed.
		if (!context.read_preface_only) {
			context.fillDataFromFreqBuffer(context.prevFreqIndex); 
			context.calculateMetOffsetForAllFrequencies();
		}
	}



	/**
	 * Rebuilds the 12-byte CCSDS preamble and then writes the payload from buffer. The first short
	 * puts headerIndicator at bit 11, instrument at bit 7 and ApID in the low byte; for example,
	 * 1, 2 and 0x10 give 0x0800 | 0x0100 | 0x10 = 0x0910.
	 */
	private void writeBlockToFile(String path, boolean create) throws IOException {
		try {
			if(create) {
				if(dataOutputStream != null) {
					try { dataOutputStream.close(); }
					catch(IOException ex) { ex.printStackTrace(); }
				}
				dataOutputStream = new DataOutputStream(new FileOutputStream(path, false));
			}
			dataOutputStream.writeShort(
				(((short)srcPreamble.headerIndicator & 0xFF) << 11) |
				(((short)srcPreamble.instrument & 0xFF) <<  7) |
				((short)srcPreamble.ApID & 0xFF));
			dataOutputStream.writeShort((int)srcPreamble.sequenceCounter);
			dataOutputStream.writeShort(srcPreamble.byteCount);
			dataOutputStream.writeInt(srcPreamble.met);
			dataOutputStream.writeShort(srcPreamble.fineMet);

			// Writes byteCount - 5 payload bytes, so a byte count of 100 copies 95 bytes from the
			// start of buffer.
			for(int i=0; i<srcPreamble.byteCount-6+1; i++) dataOutputStream.writeByte(buffer[i]);
		}
		catch(IOException ex) { ex.printStackTrace(); throw ex; }
	}



	/**
	 * Reads the databins of the current package into the frequency buffers.
	 * @param in The stream connected to the data being read.
	 * @param context RpiLXX where all results are to be stored.
	 **/
	private void readBuffer(DataInputStream in, RpiLXX context) throws IOException {
	
		// The databin counter starts at the data header's first databin, and the frequency index
		// starts at its step number; the loop runs while at least one whole databin remains.
		int databinNumber = context.dataHeader.firstDatabinNumber;
		context.freqIndex = context.dataHeader.freqStepNumber;
		// Without bin specs nothing is read, although freqIndex has already been updated.
		if(context.binSpecs == null) return;
		
		while(in.available() >= context.binSpecs.naturalDatabinSize) {
				
			// When the counter reaches the databins per frequency, the next frequency header
			// follows in the stream. Reading stops if fewer than 10 bytes remain, if the index
			// passes the frequency count, if the header's first range bin is bad, or if no whole
			// databin follows.
			if (databinNumber==context.dataHeader.totalDatabinsPerFreq) {
				if(in.available()<10) return;	// maybe the frequency header is corrupted or not existing
				context.freqIndex++;
				if(context.freqIndex >= context.preface.totalFreqs()) return;
				
				context.freqHeader[context.freqIndex].read(in, context.preface.softwareVersion);

				if(context.badFirstRangeBin(context.freqHeader[context.freqIndex])) return;
				
				context.freqHeader[context.freqIndex].metOffset = context.lastMetOffsetInSession;
				databinNumber=0;
				if (in.available() < context.binSpecs.naturalDatabinSize) return;
			}

			// prevFreqIndex persists in the context across packets, so a frequency split over
			// several packets keeps filling the same buffer. The buffer is flushed and
			// reinitialised only when the index changes.
			if(context.prevFreqIndex != context.freqIndex) {
				if(context.prevFreqIndex != -1) {
					context.fillDataFromFreqBuffer(context.prevFreqIndex);
				}
				context.initOneFreqBuffer();
				context.prevFreqIndex = context.freqIndex;
			}
			
			// The bin is stored at context.rangeIndex and context.repetitionIndex of
			// oneFreqBuffer, which are read after unpackDatabinNumber and setCurrentPolarization
			// run for this databin.
			context.unpackDatabinNumber(databinNumber, context.freqIndex);
			context.setCurrentPolarization();
			context.binSpecs.read(in, context.oneFreqBuffer[context.rangeIndex][context.repetitionIndex]);

			databinNumber++;
	
		}// end while (stream has enough samples to create a databin)

	} // end readBuffer
}
