/*
 * Holds the traces and local plasma scaled for the loaded RpiLXX session and moves them between
 * memory, a text scaling file and two database tables. The file readers must run in file order,
 * because each one skips forward to its own key. readProfiles also needs readTraces to have filled
 * the trace list first. The database path stores the same strings, one row per trace plus one
 * plasma row per expert and session.
 */
package GalroRen;

import General.DBConnect;
import General.FC;
import General.FileRW;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Scaling of the loaded session: its traces with their profiles and the local plasma.
 * A scaling file holds for each session the lines, in this order:
 * "* SESSION START met", "* DURATION met ticks", "* PREFACE values",
 * "* TRACES n" with the frequencies and ranges line of each trace,
 * "* LOCAL PLASMA values" with the unmatched resonances line,
 * "* PROFILES n" with the PROFILE_LINES lines of each trace, and "* SESSION END met".
 * Each reader skips lines up to its own key; the end line comes last, as FileScaling lists
 * a session from where the end line of the one before left the file.
 */
public class ScalingInfo {
  /**
   * On writing, each value follows its key after one space. readItem matches a line with
   * startsWith and trims what follows the key.
   */
  static final String SESSION_START = "* SESSION START", DURATION = "* DURATION",
    PREFACE = "* PREFACE", TRACES = "* TRACES", LOCAL_PLASMA = "* LOCAL PLASMA",
    PROFILES = "* PROFILES", SESSION_END = "* SESSION END";
  /** Number of profile strings (lines) of one trace */
  static final int PROFILE_LINES = 10;

  /**
   * Supplies the database connection for readFromDB and saveInDB.
   */
  private RPI_ControlPar cp;
  /**
   * Must be set before traces are added by frequency or from a recognizer and before local plasma
   * is written or parsed, since those steps use its preface and CM.
   */
  public RpiLXX LXX;
  public LocalPlasma localPlasma = new LocalPlasma();
  public Vector<Trace> traces = new Vector<Trace>();
  /** Index of the selected trace; totalTraces() selects all traces, -1 none. */
  public int currentTrace = -1;

  public ScalingInfo(RPI_ControlPar cp) {
    this.cp = cp;
    init();
  }

  /** Drops the traces and the local plasma. */
  public void init() {
    removeAllTraces();
    localPlasma.reset();
  }

  public void setLXX(RpiLXX LXX) {
    this.LXX = LXX;
  }

  public int totalTraces() {
    return traces.size();
  }

  /** @return the trace, null for an index out of the list */
  public Trace getTrace(int index) {
    return index >= 0 && index < traces.size() ? traces.get(index) : null;
  }

  /** Appends an empty trace. */
  public Trace addTrace() {
    Trace t = new Trace(this);
    traces.add(t);
    return t;
  }

  /** Appends a trace over the given frequencies (kHz). */
  public void addTrace(double startFreq, double endFreq) {
    Trace t = addTrace();
    // The trace stores frequency indices from frequencyToLegalIndex, not kHz.
    t.setStartFreq(LXX.preface.frequencyToLegalIndex(startFreq));
    t.setEndFreq(LXX.preface.frequencyToLegalIndex(endFreq));
  }

  /**
   * Appends the trace a recognizer found. Its dots are (frequency index, range index);
   * dots at one frequency are averaged and frequencies between dots get linearly
   * interpolated ranges.
   */
  public void addTrace(Recognizer.Trace rt) {
    // Sum and count of dot ranges per frequency index. A dot whose rounded x lies outside
    // 0..MAX_TOTAL_FREQS-1 throws ArrayIndexOutOfBoundsException.
    double[] y = new double[Trace.MAX_TOTAL_FREQS];
    int[] n = new int[Trace.MAX_TOTAL_FREQS];
    Trace t = addTrace();
    // Seeding the start at the highest index lets the first dot lower it.
    t.setStartFreq(Trace.MAX_FREQ_INDEX);
    for (int i = 0; i < rt.size(); i++) {
      int x = (int)Math.round(rt.getX(i));
      y[x] += rt.getY(i);
      n[x]++;
      if (x < t.getStartFreqIndex()) t.setStartFreq(x);
      if (x > t.getEndFreqIndex()) t.setEndFreq(x);
    }
    // Range is linear in the range index: r0 at index 0 plus dr per step, so a mean index y maps
    // to r0 + dr*y.
    double r0 = LXX.preface.indexToRangeRe(0), dr = LXX.preface.indexToRangeRe(1)-r0;
    // last is the previous frequency that had dots, or -1 before the first one.
    for (int fi = t.getStartFreqIndex(), last = -1; fi <= t.getEndFreqIndex(); fi++) {
      if (n[fi] == 0) continue;
      y[fi] /= n[fi];
      // Fills last+1 through fi: the first dotted frequency gets its own mean, and later ones
      // interpolate. For example, last=10 with mean 20 and fi=13 with mean 26 give 22, 24 and 26
      // at k = 11, 12 and 13.
      for (int k = last < 0 ? fi : last+1; k <= fi; k++)
        t.setRangeValue(k, r0+dr*(last < 0 ? y[fi] : y[last]+(y[fi]-y[last])*(k-last)/(fi-last)));
      last = fi;
    }
  }

  public void removeAllTraces() {
    traces.removeAllElements();
    currentTrace = -1;
  }

  public void removeTrace(int index) {
    // Later traces shift down, so the selection is cleared. An index outside the list throws from
    // Vector.
    traces.remove(index);
    currentTrace = -1;
  }

  public boolean validCurrentTrace() {
    return getTrace(currentTrace) != null;
  }

  //----------------------------- scaling file -----------------------------

  /** Reads lines up to the one starting with key; null at the end of the file. */
  static String readItem(FileRW file, String key) throws IOException {
    String s;
    while ((s = file.readLine()) != null)
      if (s.startsWith(key)) return s.substring(key.length()).trim();
    return null;
  }

  /** @return the start MET of the next session, 0 at the end of the file */
  public static long getStartMET(FileRW file) throws IOException {
    String s = readItem(file, SESSION_START);
    // A result of 0 tells the caller that no further session follows.
    return s == null ? 0L : FC.StringToLong(s);
  }

  /** @return the end MET, 0 if missing; it ends the session */
  public static long getEndMET(FileRW file) throws IOException {
    String s = readItem(file, SESSION_END);
    return s == null ? 0L : FC.StringToLong(s);
  }

  /** @return the duration of the session in MET units */
  public static long getDuration(FileRW file) throws IOException {
    return FC.StringToLong(readItem(file, DURATION));
  }

  /** The scalar preface fields in the order of the preface line. */
  static long[] prefaceScalars(Preface p) {
    // The position in this array is the position in the preface line. readPreface reads fields
    // 0..34 in the same order, so both must change together.
    return new long[] {p.met, p.schedule, p.program, p.stFreq, p.coarseStep, p.upFreq, p.fineStep,
      p.numSteps, p.watts, p.firstRng, p.rngRes, p.numRngs, p.gain, p.fSrch, p.rngsOut, p.bottom,
      p.top, p.hiRF, p.citLength, p.mxPrograms, p.dataStatusFlags, p.spinAxisX, p.spinAxisY,
      p.spinAxisZ, p.spinPhase, p.spinRate, p.starTrackerMet, p.periapseMet, p.semiMajorAxis,
      p.eccentricity, p.inclinationAngleCos, p.perigeeArgument, p.ascendingNodeLongitude,
      p.earthCenterDistance, p.softwareVersion};
  }

  /** The per-program preface arrays, written after the scalars. */
  static byte[][] prefaceArrays(Preface p) {
    // The arrays are written whole after the 35 scalars, in this order. Their lengths come from
    // the preface object, not from the line.
    return new byte[][] {p.wvForm, p.antn, p.numDopps, p.rate, p.opMode, p.dataFmt, p.prcnThrsh};
  }

  /** Reads the preface line into the preface. */
  public static void readPreface(Preface p, FileRW file) throws IOException {
    // Splits on runs of spaces. A missing key makes readItem return null, and split then throws
    // NullPointerException.
    String[] s = readItem(file, PREFACE).split(" +");
    long[] v = new long[s.length];
    for (int i = 0; i < s.length; i++) v[i] = FC.StringToLong(s[i]);
    // Each cast narrows to the field type, so out-of-range numbers wrap; for example, 300 stored
    // into a byte becomes 44.
    p.met = v[0]; p.schedule = (byte)v[1]; p.program = (byte)v[2]; p.stFreq = (short)v[3];
    p.coarseStep = (short)v[4]; p.upFreq = (short)v[5]; p.fineStep = (short)v[6];
    p.numSteps = (byte)v[7]; p.watts = (byte)v[8]; p.firstRng = (byte)v[9]; p.rngRes = (byte)v[10];
    p.numRngs = (short)v[11]; p.gain = (byte)v[12]; p.fSrch = (byte)v[13]; p.rngsOut = (short)v[14];
    p.bottom = (byte)v[15]; p.top = (byte)v[16]; p.hiRF = (byte)v[17]; p.citLength = (short)v[18];
    p.mxPrograms = (byte)v[19]; p.dataStatusFlags = (short)v[20]; p.spinAxisX = (int)v[21];
    p.spinAxisY = (int)v[22]; p.spinAxisZ = (int)v[23]; p.spinPhase = (int)v[24];
    p.spinRate = (int)v[25]; p.starTrackerMet = v[26]; p.periapseMet = v[27];
    p.semiMajorAxis = (int)v[28]; p.eccentricity = (int)v[29]; p.inclinationAngleCos = (int)v[30];
    p.perigeeArgument = (int)v[31]; p.ascendingNodeLongitude = (int)v[32];
    p.earthCenterDistance = (int)v[33]; p.softwareVersion = (int)v[34];
    // k continues after the scalars. Each array takes as many values as its current length, and
    // too few tokens throw ArrayIndexOutOfBoundsException.
    int k = 35;
    for (byte[] a : prefaceArrays(p))
      for (int i = 0; i < a.length; i++) a[i] = (byte)v[k++];
    // A zero spinRate would divide by zero, so the period falls back to 120 s. For example,
    // spinRate 5e6 gives 60/0.05 = 1200 s.
    p.spinPeriodInSec = p.spinRate != 0 ? 60.0/(p.spinRate*1e-08) : 120;
    // Called last, once every field and the spin period are set.
    p.setupGenerics();
  }

  /** Reads the traces (frequencies and ranges) of the session. */
  public void readTraces(FileRW file) throws IOException {
    // Existing traces are dropped first, so reading replaces them instead of appending.
    removeAllTraces();
    int n = FC.StringToInteger(readItem(file, TRACES));
    for (int i = 0; i < n; i++) {
      // Each trace takes two lines: its frequencies first, then its ranges.
      Trace t = new Trace(this, file.readLine());
      t.stringToRanges(file.readLine());
      traces.add(t);
    }
  }

  public void readLocalPlasma(FileRW file) throws IOException {
    // The plasma values sit on the key line, and the unmatched resonances are on the very next
    // line, which is read even when the plasma part is empty.
    stringToLocalPlasma(readItem(file, LOCAL_PLASMA), file.readLine());
  }

  /** Reads the profiles of the traces read before. */
  public void readProfiles(FileRW file) throws IOException {
    // Profiles attach to traces by position, so a profile beyond the trace list is passed a null
    // trace.
    int n = FC.StringToInteger(readItem(file, PROFILES));
    for (int i = 0; i < n; i++) {
      String[] s = new String[PROFILE_LINES];
      for (int j = 0; j < PROFILE_LINES; j++) s[j] = file.readLine();
      stringsToProfile(getTrace(i), s);
    }
  }

  /** Writes the scaling of the loaded session to a scaling file, e.g. the one of
      RpiLXX.createTempScalingFileName(). */
  public void writeToFile(String fileName) throws IOException {
    String nl = LXX.newline;
    // FileWriter overwrites any existing file in the platform default charset. The finally block
    // closes it even if a write fails.
    Writer w = new FileWriter(fileName);
    try {
      // The duration is written as endMET - startMET, which getDuration reads back.
      w.write(SESSION_START+" "+LXX.startMET+nl+DURATION+" "+(LXX.endMET-LXX.startMET)+nl+PREFACE);
      for (long v : prefaceScalars(LXX.preface)) w.write(" "+v);
      for (byte[] a : prefaceArrays(LXX.preface))
        for (byte v : a) w.write(" "+v);
      w.write(nl+TRACES+" "+totalTraces()+nl);
      for (Trace t : traces) w.write(t.freqsToString()+nl+t.rangesToString()+nl);
      // Without plasma this still writes the key line and an empty unmatched line, which
      // stringToLocalPlasma reads back as no plasma.
      w.write(LOCAL_PLASMA+" "+localPlasmaToString()+nl+unmatchedToString()+nl);
      w.write(PROFILES+" "+totalTraces()+nl);
      for (Trace t : traces)
        for (String s : profileToStrings(t)) w.write(s+nl);
      w.write(SESSION_END+" "+LXX.endMET+nl);
    } finally {
      w.close();
    }
  }

  //------------------------ text of profiles and local plasma ------------------------

  static String[] profileToStrings(Trace t) {
    return new String[] {t.profileRFSToString(), t.profileRFEToString(), t.profileFNToString(),
      t.profileNEToString(), t.profileRLToString(), t.profileGSMToString(), t.profileSMToString(),
      t.profileGMToString(), t.profileFHToString(), t.profileBKToString()};
  }

  static void stringsToProfile(Trace t, String[] s) {
    t.stringToProfileRFS(s[0]); t.stringToProfileRFE(s[1]); t.stringToProfileFN(s[2]);
    t.stringToProfileNE(s[3]); t.stringToProfileRL(s[4]); t.stringToProfileGSM(s[5]);
    t.stringToProfileSM(s[6]); t.stringToProfileGM(s[7]); t.stringToProfileFH(s[8]);
    t.stringToProfileBK(s[9]);
  }

  /** fce and fpe at start (kHz), their drifts (kHz/s), the Qn model and the status;
      empty if there is no local plasma. */
  String localPlasmaToString() {
    if (!localPlasma.isAvailable()) return "";
    // Six space-separated fields. The status comes last, so the reader can take it whole, spaces
    // included, as the sixth piece.
    return localPlasma.gyroFrequencyAtStart_kHz()+" "+localPlasma.plasmaFrequencyAtStart_kHz()+" "+
      LXX.CM.fceDriftPerSec_kHz+" "+LXX.CM.fpeDriftPerSec_kHz+" "+localPlasma.bf.getModel()+" "+
      localPlasma.statusToString();
  }

  String unmatchedToString() {
    String s = "";
    for (int i = 0; i < localPlasma.totalUnmatchedResonances(); i++)
      s += localPlasma.unmatchedFrequency_kHz(i)+" ";
    return s;
  }

  /** Sets the local plasma from the strings of localPlasmaToString and unmatchedToString. */
  void stringToLocalPlasma(String plasma, String unmatched) {
    localPlasma.reset();
    if (plasma == null || plasma.isEmpty()) return;
    // The limit of 6 keeps any spaces of the status inside s[5]. Fewer than six fields throw
    // ArrayIndexOutOfBoundsException.
    String[] s = plasma.split(" ", 6);
    localPlasma.setGyroFrequencyAtStart(FC.StringToDouble(s[0]));
    localPlasma.setPlasmaFrequencyAtStart(FC.StringToDouble(s[1]));
    // The drift rates go to the session's CM, not to the local plasma.
    LXX.CM.setPerSecGradients(FC.StringToDouble(s[2]), FC.StringToDouble(s[3]));
    localPlasma.bf.setModel(FC.StringToInteger(s[4]));
    // The corrected frequencies and visible harmonics are computed only after the start
    // frequencies, drifts and model are set.
    localPlasma.calculateCorrectedFrequencies(LocalPlasma.GIVEN_GYRO_AND_PLASMA, LXX);
    localPlasma.findHarmonicsVisibleWithinPlasmagramFrame(LXX);
    localPlasma.setStatus(s[5]);
    for (String f : unmatched.trim().split(" +"))
      if (!f.isEmpty()) localPlasma.addUnmatchedResonance(FC.StringToDouble(f));
    // Availability is set only after every step above has succeeded.
    localPlasma.setAvailable(true);
  }

  //----------------------------- database -----------------------------

  /** Reads the traces and the local plasma an expert gave to a session. */
  public void readFromDB(int expert, int session) throws SQLException {
    // init clears the old traces and plasma, so a session with no rows ends up with none.
    init();
    PreparedStatement ps = null;
    try {
      ps = cp.getConnect().prepareStatement(
        "SELECT FREQS, RANGES, PROFILE FROM TRACE_ID WHERE EXPERT_ID = ? AND SESSION_ID = ? ORDER BY TRACE_NO");
      ps.setInt(1, expert);
      ps.setInt(2, session);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        Trace t = new Trace(this, rs.getString(1));
        t.stringToRanges(rs.getString(2));
        // The profile column holds the ten profile strings joined by newlines. Limit -1 keeps
        // trailing empty strings, so empty profiles still fill their slots.
        stringsToProfile(t, rs.getString(3).split("\n", -1));
        traces.add(t);
      }
      // The first statement is closed before the second is prepared; the finally block closes
      // whichever one is open last.
      DBConnect.close(ps);
      ps = cp.getConnect().prepareStatement(
        "SELECT PLASMA, UNMATCHED FROM LOCALPLASMA WHERE EXPERT_ID = ? AND SESSION_ID = ?");
      ps.setInt(1, expert);
      ps.setInt(2, session);
      rs = ps.executeQuery();
      // Only the first plasma row is used; if there is none, the plasma stays as init left it.
      if (rs.next()) stringToLocalPlasma(rs.getString(1), rs.getString(2));
    } finally {
      DBConnect.close(ps);
    }
  }

  /** Replaces the traces (if saveTraces) and the local plasma (if saveResonances) an expert
      gave to a session; the caller commits. */
  public void saveInDB(int expert, int session, boolean saveTraces, boolean saveResonances)
      throws SQLException {
    if (saveTraces) {
      execute("DELETE FROM TRACE_ID WHERE EXPERT_ID = ? AND SESSION_ID = ?", expert, session);
      for (int i = 0; i < totalTraces(); i++) {
        Trace t = getTrace(i);
        // TRACE_NO is 1-based and fixes the order that readFromDB's ORDER BY restores.
        execute("INSERT INTO TRACE_ID (EXPERT_ID, SESSION_ID, TRACE_NO, FREQS, RANGES, PROFILE) VALUES (?, ?, ?, ?, ?, ?)",
                expert, session, i+1, t.freqsToString(), t.rangesToString(),
                String.join("\n", profileToStrings(t)));
      }
    }
    if (saveResonances) {
      execute("DELETE FROM LOCALPLASMA WHERE EXPERT_ID = ? AND SESSION_ID = ?", expert, session);
      // With no plasma the old row is still deleted, so saving clears it.
      if (localPlasma.isAvailable())
        execute("INSERT INTO LOCALPLASMA (EXPERT_ID, SESSION_ID, PLASMA, UNMATCHED) VALUES (?, ?, ?, ?)",
                expert, session, localPlasmaToString(), unmatchedToString());
    }
  }

  private void execute(String sql, Object... values) throws SQLException {
    PreparedStatement ps = null;
    try {
      ps = cp.getConnect().prepareStatement(sql);
      // setObject binds ints and strings alike. Every call prepares and closes its own statement.
      for (int i = 0; i < values.length; i++) ps.setObject(i+1, values[i]);
      ps.executeUpdate();
    } finally {
      DBConnect.close(ps);
    }
  }
}
