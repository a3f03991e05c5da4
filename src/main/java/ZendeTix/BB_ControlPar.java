/*
 * Holds the application's run-time settings, loaded from an ini properties file in the user
 * directory and then adjusted by command-line switches. Construction runs in a fixed order: pick
 * the ini file name from -i, load stored values, check the temporary directory, then read -c and
 * -m. saveProperties writes the current database URL, input path, export path, recent expert names
 * and query options back through the same ApplicationProperties object. The export path is a
 * shared MutableString, so updating its content through setExportPath(String) is seen by anyone
 * holding it.
 */
package ZendeTix;

import General.ApplicationProperties;
import General.CommonConst;
import General.ExecStringParam;
import General.MutableString;
import General.Util;

import GalroRen.RPIQueryOptions;
import GalroRen.RPI_Constants;
import GalroRen.RPI_ControlPar;

import java.io.File;

/*******************************************************************************
 * Common parameters class for program
 ******************************************************************************/
public class BB_ControlPar extends RPI_ControlPar {
    //------------------------------------------------------------
    // Map table for startup mode parameter
    //------------------------------------------------------------
    private static RPI_ControlPar.MK[] mk = new RPI_ControlPar.MK[] {};
    
    //------------------------------------------------------------
    // Common utility
    //------------------------------------------------------------
    public Util util              = null;
    
    //------------------------------------------------------------
    // Properties for dump I/O and saving parameters
    //------------------------------------------------------------
    private ApplicationProperties properties;
    
    /**
     * Read from the PredictionsDir key on load; null until then or when the key is absent.
     */
    private String predictionsDir = null;
    /**
     * Loaded from the UseUmlDatabase key; true when the key is absent.
     */
    private boolean useDatabase  = true;
    /**
     * File name resolved against the user directory in loadProperties; overridden only by a
     * non-empty -i switch.
     */
    String iniFile = "ZendeTix.ini";
    private MutableString exportPath = new MutableString("");
    
    private RPIQueryOptions queryOptions = new RPIQueryOptions();

    /**
     * Loaded as at most maxRecentExpertNames entries; null when nothing is stored.
     */
    String[] recentExpertNames = null;
    int maxRecentExpertNames = 8;
    
    /**
     * Stays -1 unless a -m value matches a key in mk.
     */
    int mode = -1;
    
    /**
     * An empty argument array leaves every switch absent, so defaults and stored properties alone
     * apply.
     */
    public BB_ControlPar() {
        this(new String[0]);
    }
    
    /**
     * setIniFile must come before loadProperties because the file name it picks decides which file
     * is read; switches are parsed after loading.
     */
    public BB_ControlPar(String[] args) {
        setIniFile(args);
        loadProperties();
        checkLocalDir(RPI_Constants.TEMP_DIR);
        
        crackBatchParams(args);
        setDependentParam();
    }
    
    public RPIQueryOptions getGeneralOptions() {
        return queryOptions;
    }
    
    private void setIniFile(String[] args) {
        ExecStringParam execStringParam = new ExecStringParam(args);
        // A missing or empty -i value keeps the default ZendeTix.ini.
        String value = execStringParam.getKeyValue("i");
        if(value != null && !value.equals(""))
            iniFile = value;
    }
    
    /**
     * -c turns console mode on or off by its mere presence; a -m value is compared with each mk
     * key and the first match sets mode and batch mode. With mk empty as declared, no value
     * matches and mode stays -1.
     */
    private void crackBatchParams(String[] args) {
        ExecStringParam execStringParam = new ExecStringParam(args);
        setConsoleMode(execStringParam.isKeyExists("c"));
        String value = execStringParam.getKeyValue("m");
        if(value != null) {
            for(int i = 0; i < mk.length; i++)
                if(value.equals(mk[i].key)) {
                    mode = mk[i].code;
                    setBatchMode(true);
                    return;
                }
            return;
        }
    }
    
    //------------------------------------------------------------
    // Load parameters from dump
    //------------------------------------------------------------
    private void loadProperties() {
        // Example: with the default name, the file read is ZendeTix.ini inside
        // CommonConst.getUserDir(), labelled with the application name and version.
        properties = new ApplicationProperties(new File(CommonConst.getUserDir(), iniFile).getPath(), appName + " " + appVersion);
        properties.load();
        
        // Each get returns the stored value or, when the key is absent, the second argument; here
        // that default is a fixed URL.
        databaseURL    = properties.get("DatabaseURL", "jdbc:firebirdsql://203.0.113.10//ext/db/ib/rpi.gdb");
        dataInputPath    = properties.get("DataInputPath", dataInputPath);
        predictionsDir = properties.get("PredictionsDir",predictionsDir);
        useDatabase    = properties.get("UseUmlDatabase", useDatabase);
        //Export path
        setExportPath(properties.get("ExportPath", exportPath.get()));
        // The last argument caps the list at maxRecentExpertNames, which is 8.
        recentExpertNames = properties.get("RecentExpertNames", (String[])null, maxRecentExpertNames);
        queryOptions.get(properties);
    }
    
    //------------------------------------------------------------
    // Save parameters into dump
    //------------------------------------------------------------
    void saveProperties() {
        // Uses the null-skipping helper so a null URL leaves the stored entry as it was; the other
        // values are written directly.
        put("DatabaseURL", databaseURL);
        properties.put("DataInputPath", dataInputPath);
        properties.put("ExportPath", exportPath.get());
        properties.put("RecentExpertNames", recentExpertNames);
        queryOptions.put(properties);
        properties.save();
    }
    
    private void setDependentParam() {
    }

    public ApplicationProperties getProperties() {
        return properties;
    }

    public MutableString getExportPath() {
        return exportPath;
    }

    /**
     * Replaces the reference, so holders of the old MutableString no longer see later changes; the
     * String overload updates content in place instead.
     */
    public void setExportPath(MutableString value) {
        exportPath = value;
    }
    
    public void setExportPath(String value) {
        exportPath.put(value);
    }
    
    /**
     * A null value is ignored rather than stored.
     */
    private void put(String key, String value) {
        if(value != null) properties.put(key, value);
    }
}
