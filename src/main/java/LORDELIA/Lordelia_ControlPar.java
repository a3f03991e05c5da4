/*
 * Collects the Lordelia run settings on top of RPI_ControlPar: defaults from field initialisers,
 * then values from the ini file, then command-line keys, then the log and list writers and the
 * Lordelia_Util helper. The constructor keeps that order because each step reads what the one
 * before set: the ini path comes from -i, the writer file names come from the ini, and -p
 * overrides the stored password. saveProperties writes the persistent subset back through the same
 * ApplicationProperties object, so loadProperties must have run first. recordPlasmagramTime
 * appends one line to the list writer.
 */
package LORDELIA;

import General.ApplicationProperties;
import General.CommonConst;
import General.ExecStringParam;
import General.TimeScale;

import GalroRen.RPI_ControlPar;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

@SuppressWarnings({"FieldCanBeLocal"})
public class Lordelia_ControlPar extends RPI_ControlPar {

    // Opened in append mode with autoflush by setDependentParam, and left null if the file cannot
    // be opened.
    public PrintWriter listOutput = null;

    // Fallback half-hour interval used when StartTime or EndTime is missing from the ini.
    private final static TimeScale
            startTimeDef = new TimeScale("2001.05.29 03:00:00"),
            endTimeDef = new TimeScale("2001.05.29 03:30:00");

    //########################################################################

    private static RPI_ControlPar.MK[] mk = new RPI_ControlPar.MK[] {
            // Supported modes (set by console with -m<key>)
    };

    Lordelia_Util util = null;
    // Other informational parameters
    private ApplicationProperties properties;

    String
            logFileName = "Lordelia.log",
            listFileName = "LordeliaPlasmagramList.txt",
            iniFile = "LORDELIA.ini";

    boolean
            savePassword,
            dbOnline;

    int expertIdent = -1;

    String
            dataInputPath,
            rslDir = CommonConst.getWorkingDir();

    TimeScale
            startTime,
            endTime;

    boolean stepMode = false;

    // Console-only parameters---------------------------------------------
    boolean
            verboseOption = false, // executing console program
            // in verbose mode - prints some steps info into
            // console during the run.
            saveInDatabase = false,
            saveTraces = true,
            saveResonances = false;
    String expertName = "AnnRotor";
    /** Password of the shared account opened when no expert is logged in (ini key CommonPassword). */
    String commonPassword;
    boolean skipManuallyRatedSessions = true;
    boolean fixThresholder = true, fixRecognizer = true;
    String plasmagraphIniFileName = null;

    // Set by loadProperties when either ini time is missing and the fallback interval was used.
    boolean timeIntervalIsAbsent = false;

    //-------------------------------------------
    /**
     * Mode code selected by the -m key, -1 if none.
     */
    int mode = -1;

    public Lordelia_ControlPar() {
        this(new String[0]);
    } // ctor

    public Lordelia_ControlPar(String[] args) {
        // setIniFile must run before loadProperties, which opens iniFile; keys are cracked after
        // the ini is loaded so -p wins over the stored Password; setDependentParam runs last
        // because it opens files named in the ini.
        setIniFile(args);
        loadProperties(); // Get par from .ini file
        crackBatchParams(args); // Crack Batch params
        setDependentParam();
    } // ctor

    private void setIniFile(String[] args) {
        ExecStringParam execStringParam = new ExecStringParam(args);
        String value = execStringParam.getKeyValue("i");
        // An absent or empty -i keeps the default LORDELIA.ini.
        if (value != null && !value.equals("")) iniFile = value;
    }

    private void crackBatchParams(String[] args) {
        ExecStringParam execStringParam = new ExecStringParam(args);
        setConsoleMode(execStringParam.isKeyExists("c"));

        String value = execStringParam.getKeyValue("m");
        if (value != null) {
            // The first entry whose key equals the -m value sets mode and turns batch mode on;
            // with no match mode keeps -1 and batch mode is not touched.
            for (int i = 0; i < mk.length; i++) {
                if (value.equals(mk[i].key)) {
                    mode = mk[i].code;
                    setBatchMode(true);
                    break;
                }
            }
        }

        value = execStringParam.getKeyValue("p");
        // An empty -p is ignored, keeping the password from the ini or the inherited default.
        if (value != null && !value.equals("")) {
            password = value;
        }
    } // crackBatchParams

    void loadProperties() {
        properties = new ApplicationProperties(iniFile,
                                               "LORDELIA");
        properties.load();

        user = properties.get("User", user);
        password = properties.get("Password", password);
        commonPassword = properties.get("CommonPassword", "PASSWORD");
        savePassword = properties.get("SavePassword", savePassword);
        // Trimmed so stray spaces in the ini value do not reach the connection string.
        databaseURL = properties.get("DatabaseURL",
                                     "jdbc:firebirdsql://203.0.113.10//ext/db/ib/rpi.gdb").trim();

        logFileName   = properties.get("LogFileName", logFileName);
        listFileName = properties.get("ListFileName", listFileName);

        dataInputPath = properties.get("DataInputPath",
                                       CommonConst.getUserDir());
        rslDir = properties.get("rslDir", rslDir);
        startTime = properties.get("StartTime", (TimeScale)null);
        endTime = properties.get("EndTime", (TimeScale)null);
        // Both ends fall back together even if only one is missing, so start and end always come
        // from the same source.
        if (startTime == null || endTime == null) {
            timeIntervalIsAbsent = true;
            startTime = startTimeDef;
            endTime = endTimeDef;
        } // if

        stepMode = properties.get("StepMode", stepMode);

        verboseOption = properties.get("VerboseOption", verboseOption);
        saveInDatabase = properties.get("SaveInDatabase", saveInDatabase);
        saveTraces = properties.get("SaveTraces", saveTraces);
        saveResonances = properties.get("SaveResonances", saveResonances);
        expertName = properties.get("ExpertName", expertName);
        skipManuallyRatedSessions = properties.
                get("SkipManuallyRatedSessions", skipManuallyRatedSessions);
        // These two default to true in the ini lookup itself, not to the current field values.
        fixThresholder = properties.get("FixThresholder", true);
        fixRecognizer = properties.get("FixRecognizer", true);
        plasmagraphIniFileName = properties.
                get("PlasmagraphIniFileName", (String)null);
    } // loadProperties

    private void setDependentParam() {
        try {
            // Append mode keeps lines from earlier runs, and the true second argument flushes
            // after each println; a failure is only printed and leaves the writer unset.
            logOutput = new PrintWriter(new FileOutputStream(logFileName,
                    true), true);
        } catch(IOException e) {
            System.out.println("Log stream not created because of error:");
            System.out.println(e.toString());
        }
        try {
            listOutput = new PrintWriter(new FileOutputStream(listFileName,
                    true), true);
        } catch(IOException e) {
            System.out.println("Plasmagram list could not " +
                               "be created because of error:");
            System.out.println(e.toString());
        }

        // Created last, after the writers, and given this object.
        util = new Lordelia_Util(this);
    }

    void saveProperties() {
        // Cleared first so that only the keys put below are written by save.
        properties.clear();

        properties.put("DatabaseURL", databaseURL);
        properties.put("User", user);
        properties.put("CommonPassword", commonPassword);
        properties.put("SavePassword", savePassword);
        // The password is stored only when SavePassword is set; otherwise no Password key is
        // written after the clear.
        if (savePassword) {
            properties.put("Password", password);
        }
        properties.put("LogFileName", logFileName);
        properties.put("ListFileName", listFileName);
        properties.put("DataInputPath", dataInputPath);
        properties.put("rslDir", rslDir);
        properties.put("StartTime", startTime);
        properties.put("EndTime", endTime);
        properties.put("StepMode", stepMode);
        properties.put("VerboseOption", verboseOption);
        properties.put("SaveInDatabase", saveInDatabase);
        properties.put("SaveTraces", saveTraces);
        properties.put("SaveResonances", saveResonances);
        // A null expert name is skipped rather than written.
        if (expertName != null) {
            properties.put("ExpertName", expertName);
        }
        properties.put("SkipManuallyRatedSessions", skipManuallyRatedSessions);
        properties.put("FixThresholder", fixThresholder);
        properties.put("FixRecognizer", fixRecognizer);
        properties.save();
    } // saveProperties

    private void put(String key, String value) {
        if (value != null)
            properties.put(key, value);
    }

    public void recordPlasmagramTime(String message) {
        // Each call writes one line that reaches the file at once, because listOutput was opened
        // with autoflush.
        listOutput.println(message);
    } // recordPlasmagramTime

} // Lordelia_ControlPar
