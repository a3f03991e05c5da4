/*
 * Runs automatic trace recognition over RPI plasmagram sessions and records the outcome. A session
 * list is built into the shared RpiLXX, either from a data catalog query (makeList) or from files
 * picked in a dialog. Each session is then read, reset, stepped through the PlasmaRecConveyor
 * until it stops, drawn, and saved through the rate table model and session comment within one
 * commit or rollback. Batch runs cut the requested period into day slices, and each slice goes
 * through makeList then processList; per-slice counters are logged and then added to period
 * totals. Within a session the required order is readSession, startOver, nextStep,
 * saveSessionResult, because saving reads state that readSession prepared.
 */
package LORDELIA;

import ZendeTix.PlasmagramImage;

import Expert.RateTableModel;
import Expert.SessionComment;

import General.ApplicationProperties;
import General.FC;
import General.MessageWindow;
import General.StrictProperties;
import General.TimeScale;
import General.WaitWindow;

import GalroRen.FileCatalog;
import GalroRen.FileLXX;
import GalroRen.FileRpiSessionList;
import GalroRen.QueryUtil;
import GalroRen.RPIConnect;
import GalroRen.RepresentationCodes;
import GalroRen.RpiFile;
import GalroRen.RpiLXX;

import gsfc.nssdc.cdf.CDFException;

import java.awt.FileDialog;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Calendar;

public class Processor {

	/**
	 * Shared control parameters: the constructor writes password, expertIdent and dbOnline back
	 * into it, and loadAndProcess may rewrite startTime and endTime.
	 */
	private Lordelia_ControlPar cp;
	
	private MainFrame frame = null;

	String newline = System.getProperty("line.separator");

	public PlasmaRecConveyor recognizer;
	
	/**
	 * Stays null in console mode, so code that touches it checks cp.isConsoleMode() first.
	 */
	PlasmagramImageWithContent plasmagramImage = null;
	/**
	 * Index into LXX's session list that processCurrentSession works on; processList leaves it on
	 * the last index.
	 */
	int currentSession = 0;

	RpiLXX LXX;
	public RpiFile rpiFile;
	public FileLXX fileLXX;

	public RPIConnect connect;
	
	/**
	 * Database identifier of the session being read, looked up from its start MET in readSession,
	 * and only when saving to the database.
	 */
	private int sessionIdent = -1;
	/**
	 * Set by readSession on any exception; processSession and saveSessionResult then return at
	 * once, and processList skips its reset.
	 */
	private boolean sessionReadFailed = false;
	/** The comment of the session read was set up, so saving may write it. */
	private boolean commentRead = false;
	
	// Collecting information in the session
	private RateTableModel rateTableModel;
	private SessionComment sessionComment;

	/**
	 * Counters for one session list, zeroed by processListProlog and added to the totals below by
	 * logCounters.
	 */
	private int sessionsProcessed = 0;
	private int sessionsRated = 0;
	private int sessionsUnrated = 0;
	private int sessionsRerated = 0;
	private int tracesAdded = 0;
	private int tracesReplaced = 0;
	private int tracesDeleted = 0;
	private TimeScale processStart;
	private TimeScale processEnd;
	
	// Collecting information for all period
	private int sessionsProcessedTotal = 0;
	private int sessionsRatedTotal = 0;
	private int sessionsUnratedTotal = 0;
	private int sessionsReratedTotal = 0;
	private int tracesAddedTotal = 0;
	private int tracesReplacedTotal = 0;
	private int tracesDeletedTotal = 0;
	private int totalDays = 0;

	// Keeping parameters (for Database)
	StrictProperties viewProperties = new StrictProperties();
	
	/**
	 * View settings fed to the plasmagram image in setupPlasmagram and recorded in viewProperties.
	 */
	private boolean removeTxPulse = true;
	private int elementAsColor = 0;
	private boolean isFixedOptifontSize = true;
	private int fixedOptifontSizeInPercenteges = 100;
	private boolean printerColors = true;
	
	/**
	 * Recognizer parameter description captured when a run starts; saveSessionResult stores it as
	 * the automatic session comment.
	 */
	String paramDesc;
	
	/**
	 * Set by btnClear and cleared when a new session is read.
	 */
	boolean editedData = false;
	boolean editEnabled = false;

	// working fields
	private boolean startPhaseDone = false;
	/**
	 * Becomes true once the recognizer reports no more steps; nextStep does nothing until
	 * startOver or rerun clears it.
	 */
	private boolean eofProcess = false;

	/** Representation for displaying value of the trace. */
	int displayRepCode = 0;

	/** Representation for displaying the resulting pattern in the database or in the file. */
	int databaseSubmissionRepCode = 0;

	/**
	 * Progress of the current run; a sessionTotal of -1 means loadAndProcess has not yet estimated
	 * it.
	 */
	private int sessionProcessed, sessionTotal;

	
	/**
	 * Console mode logs a run header and creates no plasmagram image. The recognizer therefore
	 * receives a null image there.
	 */
	public Processor(MainFrame frame, Lordelia_ControlPar cp) {
		super();
		
		this.frame = frame;
		this.cp = cp;
		
		// Data structures
		connect = cp.getConnect();
		recognizer = new PlasmaRecConveyor("Lordelia");
		LXX = new RpiLXX(cp);
		rateTableModel = new RateTableModel(cp);
		sessionComment = new SessionComment(cp);
		
		if (!cp.isConsoleMode()){
			plasmagramImage = new PlasmagramImageWithContent(cp);
		} else {
			cp.util.logIt("------------------------------------------------");
			cp.util.logIt("New run "+cp.appName+" "+cp.appVersion);
			if (!cp.timeIntervalIsAbsent){
				cp.util.logIt("For period from "+cp.startTime.toHumanUT()+" to "+cp.endTime.toHumanUT());
			} else {
				cp.util.logIt("No time period");
			}
		}
		
		// Recognizer: set
		setConsoleMode(cp.isConsoleMode());
		recognizer.setPlasmagramImage(plasmagramImage);
		recognizer.setHostFrame(frame);
		recognizer.setHostName("Lordelia");
		recognizer.setFixThresholder(cp.fixThresholder);
		recognizer.setFixRecognizer(cp.fixRecognizer);
		recognizer.setLXX(LXX);

		// Prepare view processor
		RepresentationCodes.setLXX(LXX);
		
		// Sets initial values
		setStepMode(cp.stepMode);
		setVerboseOption(cp.verboseOption);
		
		// Connection
			if (cp.password == null) cp.password = "PASSWORD";
			// With no expert name, or with database saving off, the common account is used.
			// Otherwise the expert logs in, and expertIdent is only updated when that login
			// succeeds.
			if ((cp.expertName == null) || (cp.expertName.equals("")) || !cp.saveInDatabase){
				connect.open(cp.databaseURL,"ZendeTix",cp.commonPassword, "COMMON");
			} else {
				if (connect.connectRPIExpert(cp.databaseURL, cp.expertName, cp.password)){
					cp.expertIdent = connect.getExpertIdent();
				}
			}
			// The MET converter is reloaded from whichever connection was opened, so it runs even
			// if the connection failed.
			cp.getMet().reload(connect);
		// dbOnline reflects the real connection state; makeList and the file loaders later use it
		// to decide where orbital, clock drift and predicted data come from.
		cp.dbOnline = connect.isConnected();
		if (cp.dbOnline){
			connect.sendConnectionInformation(cp.appName, cp.appVersion);
		}
		
	}

	/** In batch mode prepares and processes the list of sessions according to cp.startTime & cp.endTime. */
	void loadAndProcess(){
		// Also declared outside try so the finally block can write the covered interval and the
		// resume point.
		WaitWindow waitWindow = null;
		TimeScale start = null;
		TimeScale end = null;
		sessionProcessed = 0;
		sessionTotal = -1;
		try {
			boolean result;
			
			// Without a time interval the loop is skipped entirely and only the console-mode
			// logging in finally runs.
			if (!cp.timeIntervalIsAbsent) {
				// Built from minutes as a new object, so the later start.add never changes
				// cp.startTime.
				start = new TimeScale(cp.startTime.getTimeInMinutes());
				// Slices run from start to the end of its day, clipped to cp.endTime. A period
				// from 18:00 on day one to 06:00 on day three gives three slices: the 18:00 to
				// end-of-day piece, the whole of day two, and 00:00 to 06:00 on day three.
				end = start.endOfDay();
				if (end.after(cp.endTime)) end = cp.endTime;
				initCountersTotal();
				while (start.before(cp.endTime)){ // batch time loop
					result = makeList(start, end);
					if (result) {
						// Init progress bar window
						if (sessionTotal == -1) {
							// Estimated once from the first non-empty slice: its session count is
							// scaled by the ratio of the whole period's length to that slice's
							// length. Later slices reuse this figure, so the progress fraction is
							// only approximate.
							sessionTotal = (int)(LXX.totalDataSessions()/end.diffIn(12, start)*cp.endTime.diffIn(12, cp.startTime));
							if (!cp.isConsoleMode()) { 
								waitWindow = new WaitWindow(frame, "Total "+sessionTotal+" sessions in process ...");
								waitWindow.setProgressBarValue(0);
								waitWindow.setVisible(true);
							}
						}
						// Process
						processList(waitWindow);
						// Collects garbage and pauses three seconds between slices.
						System.gc();
						System.runFinalization();
						try {Thread.sleep(3*1000L);} catch (Exception e) {};
					}
					// Advances a day, then snaps to the start of that day, so every slice after
					// the first starts at the beginning of a day.
					start.add(Calendar.DAY_OF_MONTH, 1);
					start = start.startOfDay();
					end = start.endOfDay();
					if (end.after(cp.endTime)) end = cp.endTime;
				}
				// Reached only if no exception escaped the loop.
				logCountersTotal();
			} // process period
		} catch (Exception ex) {
			cp.util.printStackTrace(ex);
		} finally {
			if (!cp.isConsoleMode() && waitWindow != null) {waitWindow.dispose(); waitWindow = null;}
			if (cp.isConsoleMode()) {
				// Records in the plasmagraph ini file the interval from cp.startTime to the last
				// slice end. If the loop stopped early, start still lies before cp.endTime and
				// becomes the next start time; otherwise both times are cleared. The properties
				// are then saved.
				if (cp.plasmagraphIniFileName != null && !cp.timeIntervalIsAbsent){
					setTimeIntervalForPlasmagraph(cp.plasmagraphIniFileName, cp.startTime, end);
					if (start.before(cp.endTime)){
						cp.startTime = start;
					} else {
						cp.startTime = null;
						cp.endTime = null;
					}
					cp.saveProperties();
				}
				cp.util.logIt("End run "+cp.appName+" "+cp.appVersion);
			}
		}
	}

	void process(){
		// Guards processList, whose epilog reads the first and last session of the list.
		if (LXX.totalDataSessions() > 0) {
			processList();
		}
	}

	void processList(){ processList(null);}

	/** Sequentially processes the list of sessions loaded in memory. */
	void processList(WaitWindow w){
		int i = 0;
		// A window passed in belongs to loadAndProcess. This method then neither resets progress
		// on it nor disposes it, so one bar spans all slices.
		boolean processTimeRange = w != null;
		// Loop for the list of sessions 
		try {
			// In GUI mode with no caller window, this method creates and later disposes its own
			// window and counts progress from zero.
			if (!cp.isConsoleMode() && w == null) {
				sessionProcessed = 0;
				sessionTotal = LXX.totalDataSessions();
				w = new WaitWindow(frame, "Total "+sessionTotal+" sessions in process ...");
				w.setProgressBarValue(0);
				w.setVisible(true);
			}
			// Captured once, so every session in the list gets the same automatic comment.
			paramDesc = recognizer.getParamDesc();
			processListProlog();
			for (currentSession = 0; currentSession < LXX.totalDataSessions(); currentSession++){
				processCurrentSession();
				sessionProcessed++;
				// Resets LXX and the recognizer after a session that has already been saved, ready
				// for the next one.
				if (!sessionReadFailed) startOver();
				// Invoke garbage collector every 50 sessions
				if (++i >= 50) {
					i = 0;
					System.gc();
					System.runFinalization();
					try {Thread.sleep(1000L/2);} catch (Exception e) {};
				}
				// Skipped in console mode, where w stays null.
				if (!cp.isConsoleMode()) w.setProgressBarValue(((double)sessionProcessed)/sessionTotal);
			} // for list of session
			// The loop exits one past the end; stepping back keeps currentSession a valid index
			// for later single-session calls.
			currentSession = LXX.totalDataSessions()-1;
			processListEpilog();
		} finally {
			if (!cp.isConsoleMode() && w != null  && !processTimeRange) {w.dispose(); w = null;}
		}
	} // processList

	/** Loads the session list between cp.startTime and cp.endTime. */
	boolean makeList(){
		return makeList(cp.startTime, cp.endTime);
	}

	/** Performs a loading of session parameters for analysis between the start time and end time. */
	boolean makeList(TimeScale startTime, TimeScale endTime){

		// Fill program Query
		String queryStr = "SELECT MET_IN_SEC, F.NAME, OFFSET_M, OFFSET_L, D.NAME, PROGRAM_NO " +	
							"FROM SessionHead S, FILEDESC F, PROGRAM P, DATABIN D " +	
							" WHERE S.FILE_ID = F.IDENT" +
							" AND S.PROGRAM_ID = P.IDENT" +
							" AND P.DATABIN_ID = D.IDENT" +
							" AND S.TIME_UT >= '" + startTime.toTimestamp() + "'" +
							" AND S.TIME_UT <= '" + endTime.toTimestamp() + "'" + 

							" AND D.NAME != 'TTD'" +
							" AND P.ANTENNA_ID != 1" +
							" AND P.NO_OF_RANGE_STORED > 20" +
							" AND (P.OPMODE_ID = 3 OR P.OPMODE_ID = 2)";

		// Optionally drops sessions that already have a trace by an expert whose Cyber value is 0.
		if (cp.skipManuallyRatedSessions) {
			queryStr += 
							" AND NOT EXISTS (SELECT * FROM Trace_ID TI WHERE Session_ID = S.Ident" + 
							" AND (SELECT Cyber FROM Expert WHERE Ident = TI.Expert_ID) = 0 )";
		}


       // Executes
		WaitWindow f = null;
       try {
				// The old list is closed first, so the result never mixes two periods.
				LXX.close();
				
				fileLXX = new FileCatalog(cp, "");
				// Orbital, clock drift and predicted data come from the database only while it is
				// online.
				RpiLXX.setOrbitalDataFromDBFlag(cp.dbOnline);
				RpiLXX.setClockDriftFromDBFlag(cp.dbOnline);
				RpiLXX.setPredictedDataFromDBFlag(cp.dbOnline);
				((FileCatalog)fileLXX).setDataQuery(queryStr);

				if (!cp.isConsoleMode()) {
					f = new WaitWindow(frame,"Loading session list from the Data Catalog ...");
					f.setAutomode(60);
					f.setVisible(true);
				}
				
				LXX.createList(f, fileLXX);
				fileLXX.close(); fileLXX = null;
				currentSession = 0;

       } catch (Exception ex) {
               ex.printStackTrace();
       } finally {
				if (!cp.isConsoleMode() && f != null) f.dispose();
       }
       if (LXX.totalDataSessions() > 0) return true; else return false;
	}

	private void processListProlog(){
		processStart = new TimeScale();
		initCounters();
	}

	private void processListEpilog(){
		processEnd = new TimeScale();
		logCounters();
	}

	private void initCounters(){  
		sessionsProcessed = 0;
		sessionsRated = 0;
		sessionsUnrated = 0;
		sessionsRerated = 0;
		tracesAdded = 0;
		tracesDeleted = 0;
		tracesReplaced = 0;		
	}

	private void initCountersTotal(){  
		sessionsProcessedTotal = 0;
		sessionsRatedTotal = 0;
		sessionsUnratedTotal = 0;
		sessionsReratedTotal = 0;
		tracesAddedTotal = 0;
		tracesDeletedTotal = 0;
		tracesReplacedTotal = 0;
		totalDays = 0;
	}

	private TimeScale getStartSessionUT(int n){
		return cp.getMet().toTimeScaleUT(getStartSessionMET(n));
	}

	/**
	 * Reads the start MET of list entry n from LXX.vRPIMET.
	 */
	private long getStartSessionMET(int n){
		return LXX.vRPIMET.elementAt(n).longValue();
	}

	private void logCounters(){
		int totalTime = (int) processEnd.diffIn(Calendar.SECOND, processStart);
		// If sessionsProcessed is zero, this double division gives Infinity or NaN instead of
		// throwing.
		double averageTime = (double) (totalTime) / sessionsProcessed;
		// Splits seconds into hours, minutes and seconds: 3725 s gives sec 5, then 62 min, which
		// gives min 2 and hour 1.
		int sec = totalTime % 60;
		totalTime = (totalTime-sec) / 60;
		int min = totalTime % 60;
		int hour = (totalTime-min) / 60;

		cp.util.logIt("Processed time period from "+getStartSessionUT(0).toHumanUT()+
				" to "+getStartSessionUT(LXX.totalDataSessions()-1).toHumanUT());

		// Database figures are logged only when saving is on and an expert is logged in, the same
		// condition saveSessionResult uses.
		cp.util.logIt("Saving results in RPI database: "+(cp.saveInDatabase && (cp.expertIdent >= 0) ? "ENABLED" : "DISABLED"));
		
		cp.util.logIt("Sessions processed: "+sessionsProcessed);
		cp.util.logIt("Sessions rated: "+sessionsRated);
		if (cp.saveInDatabase && cp.expertIdent >= 0) {
			cp.util.logIt("Sessions unrated: "+sessionsUnrated);
			cp.util.logIt("Sessions rerated: "+sessionsRerated);
		}
		cp.util.logIt("Traces added: "+tracesAdded);
		if (cp.saveInDatabase && cp.expertIdent >= 0) {
			cp.util.logIt("Traces deleted: "+tracesDeleted);
			cp.util.logIt("Traces replaced: "+tracesReplaced);
		}
		cp.util.logIt("Total elapsed time: "+hour+" hours "+min+" min "+sec+" sec");
		cp.util.logIt("Average time per session: "+FC.DoubleToString(averageTime,6,2)+" sec");
		// Summing
		sessionsProcessedTotal += sessionsProcessed;
		sessionsRatedTotal += sessionsRated;
		sessionsUnratedTotal += sessionsUnrated;
		sessionsReratedTotal += sessionsRerated;
		tracesAddedTotal += tracesAdded;
		tracesDeletedTotal += tracesDeleted;
		tracesReplacedTotal += tracesReplaced;
		
		totalDays++;
	}

	private void logCountersTotal(){
		cp.util.logIt("For period from "+cp.startTime.toHumanUT()+" to "+cp.endTime.toHumanUT());
		cp.util.logIt("Sessions processed: "+sessionsProcessedTotal);
		cp.util.logIt("Sessions rated: "+sessionsRatedTotal);
		if (cp.saveInDatabase && cp.expertIdent >= 0) {
			cp.util.logIt("Sessions unrated: "+sessionsUnratedTotal);
			cp.util.logIt("Sessions rerated: "+sessionsReratedTotal);
		}
		cp.util.logIt("Traces added: "+tracesAddedTotal);
		if (cp.saveInDatabase && cp.expertIdent >= 0) {
			cp.util.logIt("Traces deleted: "+tracesDeletedTotal);
			cp.util.logIt("Traces replaced: "+tracesReplacedTotal);
		}
		cp.util.logIt("Total days processed: "+totalDays);
	}

	/**
	 * Writes StartTime and EndTime under the "LORDELIA->Plasmagraph" section, or removes both when
	 * the interval is missing or empty. It then saves the file.
	 */
	private void setTimeIntervalForPlasmagraph(String iniFileName, TimeScale start, TimeScale end){
		ApplicationProperties properties = new ApplicationProperties(iniFileName, "LORDELIA->Plasmagraph");
		properties.load();
		if ((start != null) && (end != null) && start.before(end) && !start.equals(end)) {
			properties.put("StartTime", start.toShortUT());
			properties.put("EndTime", end.toShortUT());
		} else {
			properties.remove("StartTime");
			properties.remove("EndTime");
		}	    
		properties.save();
	}	  


	/**
	 * Refreshes paramDesc itself, because it does not go through processList.
	 */
	void processOnlyCurrentSession() {
		paramDesc = recognizer.getParamDesc();
		processCurrentSession();
	}

	void processCurrentSession() {
		 if (currentSession < LXX.totalDataSessions()){ // session in the list found
			 processSession();
		 } 		
	}

	/**
	 * Processes one session end to end. sessionsProcessed is counted before saving, so it also
	 * includes sessions whose save is rolled back.
	 */
	private void processSession(){
		readSession(currentSession);
		if (sessionReadFailed) return;
		startOver();
		while (nextStep());
		drawPlasmagram("Processing Results");
		// Collecting information
		sessionsProcessed++;
		saveSessionResult();
	}

	/** Writes results. Strategy of writing the database and calculations of decisions after the analysis. */
	public void saveSessionResult(){

		int prevTraceQty, newTraceQty;
		String comment;
		newTraceQty = 0;
		prevTraceQty = 0;
		if (sessionReadFailed) return;

		// The previous count comes from the rate table model that readSession set up; without
		// database saving it stays 0.
		if (cp.saveInDatabase && cp.expertIdent >= 0) prevTraceQty = rateTableModel.getTraceQty();

		newTraceQty = LXX.si.traces.size();

		// Console mode logs each session's UT time and trace count, and records the time of
		// sessions that have traces.
		if (cp.isConsoleMode()) {
			cp.util.logIt(cp.getMet().toTimeScaleUT(LXX.startMET).toHumanUT()+", "+newTraceQty);
			if (newTraceQty > 0)
				cp.recordPlasmagramTime(cp.getMet().toTimeScaleUT(LXX.startMET).toHumanUT()+", MET="+LXX.startMET); // for saving plasmagram
		}

		if (cp.saveInDatabase && cp.expertIdent >= 0) {

			try {
				// If the comment was not set up, throwing here sends control to the rollback, so
				// nothing is written for this session.
				if (!commentRead) throw new SQLException("Comment of session " + sessionIdent + " not read");
				LXX.si.saveInDB(cp.expertIdent, sessionIdent, cp.saveTraces, cp.saveResonances);

				// Saves session rates and trace params in depending on number of trace have found by recognizers
				
				comment = sessionComment.getCommment();
				
				rateTableModel.setTraceQty(newTraceQty);
				if (cp.saveResonances && LXX.si.localPlasma.isAvailable()) {
					rateTableModel.setRate_RES(1);
					rateTableModel.setRate_UMR(LXX.si.localPlasma.totalUnmatchedResonances());				
				}

				rateTableModel.setPublished(true);

				// With prev 3 and new 5, tracesAdded rises by 2, the session counts as rerated,
				// and tracesReplaced rises by 3. With prev 0 it counts as a first rating instead.
				if (newTraceQty > prevTraceQty) { // Rating increased (or first rating)
					tracesAdded += newTraceQty - prevTraceQty;
					if (prevTraceQty == 0) { // First rating
						sessionsRated++; 
					} else { // Rating increased
						sessionsRerated++;
						tracesReplaced += prevTraceQty;
					}
					comment = paramDesc; // automatic comment (with parameters)

				} else if (newTraceQty < prevTraceQty) { // Rating decreased
					// With prev 4 and new 0, tracesDeleted rises by 4, the session is unrated and
					// its comment is emptied. With new 2, tracesDeleted and tracesReplaced each
					// rise by 2.
					tracesDeleted += prevTraceQty - newTraceQty;
					if (newTraceQty == 0) { // Rating deleted
						sessionsUnrated++;
						comment = ""; // not automatic comment
					} else { // Rating decreased
						sessionsRerated++;
						tracesReplaced += newTraceQty;
						comment = paramDesc; // automatic comment (with parameters)
					}
				} else { // Equal rating
					// When both counts are zero, the comment read earlier is kept.
					if (newTraceQty != 0){ // Rating not deleted
						sessionsRerated++;
						tracesReplaced += newTraceQty;
						comment = paramDesc; // automatic comment (with parameters)
					} else {// Rating deleted (but was unrated)
						// Comment = existed
					}
				}

				rateTableModel.save();
				sessionComment.save(comment, true); // save comments but not save empty

				connect.dbCommit();

			} catch (SQLException ex) {
				// Counters already changed above are not undone by the rollback.
				connect.dbRollback();
			}
		} else { // not saving in database
			// Without database saving, only sessions with traces are counted, and all their traces
			// count as added.
			if (newTraceQty > 0){
				sessionsRated++;
				tracesAdded += newTraceQty;
			}
		}
	}
	
	//------------------------------------------------------------------------------------------------------//
	//
	//                                              LXX management
	//
	//------------------------------------------------------------------------------------------------------//

	/** Reads one session, allocates plasmagram and sets default representation. */
	void readSession(int n){

		try { 
			// Both flags are cleared first, so a failure leaves no stale success state from the
			// previous session.
			sessionReadFailed = false;
			commentRead = false;
			// Put traces: before the view parameters go into the rate table model; saveSessionResult
			// (also after the last GUI step) reads the previous trace quantity from it.
			if (cp.saveInDatabase && (cp.expertIdent >= 0)){
				// The session identifier and the previous rate and comment are loaded by start
				// MET. commentRead then records whether the comment setup succeeded.
				long startMET = getStartSessionMET(n);
				sessionIdent = QueryUtil.getSessionIdent(connect, startMET);
				rateTableModel.setupRateTableModel(startMET, cp.expertIdent); 
				commentRead = sessionComment.setup(cp.expertIdent, sessionIdent);
			}
			LXX.setSessionPosition(n);
			// This static flag on RpiLXX must be set before readProgram reads the data.
			RpiLXX.removeTxPulse = removeTxPulse;
			LXX.readProgram();
			LXX.allocatePlasmagramMemory();
			LXX.si.setLXX(LXX);
			// Needs the memory allocated just above.
			setupPlasmagram();
			
			// Fills the plasmagram in the submission representation to record view parameters.
			// startOver then refills it in the display representation.
			saveViewParamAsPropertyString();
			
			editedData = false;
			setEditEnabled(false);
		} catch (Exception ex) {
			sessionReadFailed = true;
			ex.printStackTrace();
		}

	}

	public void saveViewParamAsPropertyString(){
		viewProperties.put("RemoveTxPulse", removeTxPulse);
				
		// Switches LXX to the submission representation so the colour adjustments computed below
		// match what gets stored.
		RepresentationCodes.setRepresentation(databaseSubmissionRepCode);
		LXX.setRepresentation(RepresentationCodes.representation);
		LXX.fillPlasmagramData(-1, RepresentationCodes.color, RepresentationCodes.size);

		viewProperties.put("Representation", RepresentationCodes.representation);
		viewProperties.put("ValueAsColor", RepresentationCodes.color);
		viewProperties.put("ValueAsSize", RepresentationCodes.size);
		viewProperties.put("MPA", RpiLXX.isMPA());
		viewProperties.put("MPAThreshold", RpiLXX.getThreshold());
		viewProperties.put("FixOptifontSize", isFixedOptifontSize);
		viewProperties.put("SizeInPercentages", fixedOptifontSizeInPercenteges);
		viewProperties.put("PrintColors", printerColors);
		// The zoom keys cover the full extent, from index 0 to the last frequency and range.
		viewProperties.put("ZoomStartFreq", LXX.preface.indexToFrequency(0));
		viewProperties.put("ZoomEndFreq", LXX.preface.indexToFrequency(LXX.preface.totalFreqs()-1));
		viewProperties.put("ZoomStartRange", LXX.preface.indexToRangeRe(0));
		viewProperties.put("ZoomEndRange", LXX.preface.indexToRangeRe(LXX.preface.totalRanges()-1));
		// In console mode the legend is not touched, but the colour adjustments are still computed
		// from LXX.
		if (!cp.isConsoleMode()) plasmagramImage.setOptimalColorLegend();
		viewProperties.put("MinColorValueAdjust", PlasmagramImage.getMinOptimalColorAdjust(LXX, 0));
		viewProperties.put("MaxColorValueAdjust", PlasmagramImage.getMaxOptimalColorAdjust(LXX, 0));
		viewProperties.put("ColorScale", 0);
		// Save
		rateTableModel.setApplicationParameters(viewProperties.getPropertiesString().trim());
	}
	//------------------------------------------------------------------------------------------------------//
	//
	//                                           Recognizer management
	//
	//------------------------------------------------------------------------------------------------------//

	/** Restores plasmagram to the initial state, replaces plasmagram into base representation, clear all found traces, resets all counters of recognizer. */
	void startOver(){

		// Drops found traces, then refills the plasmagram in the display representation.
		LXX.si.removeAllTraces();		
		RepresentationCodes.setRepresentation(displayRepCode);
		LXX.setRepresentation(RepresentationCodes.representation);
		LXX.fillPlasmagramData(-1, RepresentationCodes.color, RepresentationCodes.size);

		if (!cp.isConsoleMode()) {
			plasmagramImage.setOptimalColorLegend();
	
			// Preset plasmagram view
			plasmagramImage.showPredictedValues(true);
			plasmagramImage.showEchomap(true);
			
			plasmagramImage.setDrawData(true);
			plasmagramImage.setDrawProcess(false);
		}
		
		// In recognizers
		startPhaseDone = false;
		eofProcess = false;
		
		recognizer.startOver();
	}

	/**
	 * Clears traces and restarts the recognizer but keeps the current representation and data. It
	 * uses plasmagramImage directly, which exists only outside console mode.
	 */
	void rerun(){ // emulation startOver() without plasmagram cleaning
		// Remove found traces
		LXX.si.removeAllTraces();		
		plasmagramImage.setDrawData(true);
		plasmagramImage.setDrawProcess(false);
		// In recognizers
		startPhaseDone = false;
		eofProcess = false;
		recognizer.startOver();
	}

	/** Makes next step. */
	boolean nextStep(){

		if (!eofProcess) {
			
			if (!startPhaseDone) {
				setEditEnabled(true);
				startPhaseDone = true;
			}

			if ((recognizer.nextStep() == false)) {
				eofProcess = true;
				setEditEnabled(false);
			}

			// After each step, including the last, editing follows recognizer.dataEditable().
			setEditEnabled(recognizer.dataEditable());

		} // phase

		return !eofProcess;
	}
	
	
	//------------------------------------------------------------------------------------------------------//
	//
	//                                       Plasmagram management
	//
	//------------------------------------------------------------------------------------------------------//

	/** Passes session's attributes to plasmagramImage. (call after readSession()) */
	private void setupPlasmagram(){
		
		// Nothing is set up in console mode, where no image exists.
		if (!cp.isConsoleMode()){
			plasmagramImage.setupLXX(LXX);
			plasmagramImage.setupZooming(LXX);
		
			// color
			plasmagramImage.setupFixedOptifontSizeInPercenteges(fixedOptifontSizeInPercenteges);
			plasmagramImage.setupElementAsColor(elementAsColor);
			plasmagramImage.setupElementAsSize(elementAsColor);
			plasmagramImage.setupIsFixedOptifontSize(isFixedOptifontSize);
			plasmagramImage.setupTmpFrame(frame); // font correction
			plasmagramImage.setPrinterColors(printerColors);
		
			plasmagramImage.setupMainProgramNameVersion(cp.appName+" "+cp.appVersion);
		}
	}


	void drawPlasmagram(String title){
		if (!cp.isConsoleMode()){
			plasmagramImage.setTitle(title);
			// Paints straight onto the component's current graphics rather than waiting for a
			// repaint.
			plasmagramImage.paint(plasmagramImage.getGraphics());
		}
	}	

	/**
	 * Returns false on cancel or on a CDF or IO error. Otherwise it replaces the list with the
	 * sessions in the chosen list file and shows the first one, reset.
	 */
	boolean openSessionList(){
		boolean result = false;
		
		String tmpStr;
		
		tmpStr = "Open RPI session list file";
		FileDialog fd = new FileDialog(frame, tmpStr, FileDialog.LOAD);
		fd.setDirectory(cp.dataInputPath);
		fd.setFile("*.*");
		fd.setVisible(true);
		// Overwritten with the dialog's directory, which is null after a cancel.
		cp.dataInputPath = fd.getDirectory();
		if ((cp.dataInputPath == null) || (fd.getFile() == null)) 
			return result; // if Cancel then return
		String inputFile = cp.dataInputPath + fd.getFile();
		
		LXX.close();
		
		WaitWindow f = new WaitWindow(frame, "Loading RPI session list file in progress ...");
		f.setProgressBarValue(0);
		f.setVisible(true);

		try {
			LXX.close();

			fileLXX = new FileRpiSessionList(cp, "", inputFile);
			RpiLXX.setOrbitalDataFromDBFlag(cp.dbOnline);
			RpiLXX.setClockDriftFromDBFlag(cp.dbOnline);
			RpiLXX.setPredictedDataFromDBFlag(cp.dbOnline);

			LXX.createList(f, fileLXX);
			fileLXX.close();

			currentSession = 0;
			result = true;

			if (result){
				readSession(currentSession);
				startOver();
				drawPlasmagram("Loaded");
			}

		} catch(CDFException ex) {
			new MessageWindow(frame, ex.toString()).setVisible(true);
			ex.printStackTrace();
		} catch(IOException ex) {
			new MessageWindow(frame, ex.toString()).setVisible(true);
			ex.printStackTrace();
		} finally {
			if (!cp.isConsoleMode()) f.dispose();
		}
		
		return result;
	}

	/**
	 * With newFile true the current list is closed before loading. Otherwise the file's sessions
	 * go through createList without closing first. Either way the first list entry is then read
	 * and shown.
	 */
	boolean openOneFile(boolean newFile){
		boolean result = false;
		
		String tmpStr;
		
		if (newFile) {
			tmpStr = "Open RPI-file";
		} else { 
			tmpStr = "Add an RPI file to the session list";
		}	
		FileDialog fd = new FileDialog(frame, tmpStr, FileDialog.LOAD);
		fd.setDirectory(cp.dataInputPath);
		fd.setFile("*.*");
		fd.setVisible(true);
		cp.dataInputPath = fd.getDirectory();
		if ((cp.dataInputPath == null) || (fd.getFile() == null)) 
			return true; // if Cancel then return
		String inputFile = cp.dataInputPath + fd.getFile();
		
		WaitWindow f = null;
		if (!cp.isConsoleMode()) {
			f = new WaitWindow(frame, "Loading RPI-file ...");
			f.setProgressBarValue(0);
			f.setVisible(true);
		}

		try {
			
			if (newFile) LXX.close();

			RpiLXX.setOrbitalDataFromDBFlag(cp.dbOnline);
			RpiLXX.setClockDriftFromDBFlag(cp.dbOnline);
			RpiLXX.setPredictedDataFromDBFlag(cp.dbOnline);
			rpiFile = new RpiFile(cp, inputFile);
			fileLXX = rpiFile.getFileLXX();

			// Keeps FileLXX quiet while the single file is listed.
			FileLXX.setVerbose(false);
			
			LXX.createList(f, fileLXX);
			fileLXX.close();

			currentSession = 0;
			result = true;

			if (result){
				readSession(currentSession);
				startOver();
				drawPlasmagram("Loaded");
			}

		} catch(CDFException ex) {
			new MessageWindow(frame, ex.toString()).setVisible(true);
			ex.printStackTrace();
		} catch(IOException ex) {
			new MessageWindow(frame, ex.toString()).setVisible(true);
			ex.printStackTrace();
		} finally {
			if (!cp.isConsoleMode() && (f != null)) f.dispose();
		}

		return result;
	}

	void setFrame(MainFrame frame) {
		this.frame = frame;
		
		recognizer.setHostFrame(frame);
	}

	void setBatchMode(boolean flag){ cp.setBatchMode(flag); recognizer.setBatchMode(flag);}
	void setConsoleMode(boolean flag){ cp.setConsoleMode(flag); recognizer.setConsoleMode(flag);}

	void setStepMode(boolean flag){ cp.stepMode = flag; recognizer.setStepMode(flag);}
	void setVerboseOption(boolean flag){ cp.verboseOption = flag; recognizer.setVerboseOption(flag);}

 	
	/**
	 * With a frame, the frame handles the edit state; without one, the state is only stored in
	 * editEnabled.
	 */
	private void setEditEnabled(boolean flag){
		if (frame == null) {
			set_EditEnabled(flag);
		} else {
			frame.setEditEnabled(flag);
		}
	}

	void set_EditEnabled(boolean flag){
		this.editEnabled = flag;
	}

	/**
	 * Refreshes paramDesc so a later save uses the recognizer's current parameters.
	 */
	void btnStartOver() {
		if (LXX.totalDataSessions() == 0) return;
		paramDesc = recognizer.getParamDesc();
		LXX.fillDataArray();

		startOver();
		drawPlasmagram("Start over");
	}

	void btnClear() {
		// Marks the data as edited, zeroes every sample, and refills the plasmagram with
		// value-as-colour and value-as-size both 0.
		editedData = true;
		clearPlasmagram();
		LXX.fillPlasmagramData(-1, 0, 0);
		drawPlasmagram("Clear");
	}

	/** Clears data arrays, does not affect on other props. */
	private void clearPlasmagram(){
		// The outer bounds come from the preface, the inner ones from data[0][0], so every cell
		// must share that shape.
		for (int f=0; f<LXX.preface.totalFreqs(); f++){
			for (int r = 0; r<LXX.preface.totalRanges(); r++){
				for (int n = 0; n<LXX.data[0][0].length; n++){
					for (int i=0; i<LXX.data[0][0][0].length; i++){
						LXX.data[f][r][n][i] = 0;
					}
				}
			}
		}
	}
	
	void setParameters(){
		// paramDesc is not refreshed here; it changes only when a run or restart next calls
		// getParamDesc.
		recognizer.tuneParameters();
	}
	
}
