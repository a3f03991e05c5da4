/*
 * Default settings for the Firebird connection through the Jaybird driver, the role names and the
 * data-type codes.
 */
package GalroRen;

public class RPI_Constants {
    public static final String JAYBIRD_DRIVER = "org.firebirdsql.jdbc.FBDriver";
    public static final String DEF_DATABASE_URL = "jdbc:firebirdsql://203.0.113.10//ext/db/ib/rpi.gdb"; 
    public static final String DEF_USER = "db_user"; 
    public static final String DEF_PASSWORD = "<password>"; 
    public static final String DEF_ROLE = "COMMON";
    public static final String EXPERT_ROLE = "EXPERT";
    /**
     * Same codes as RPIQueryOptions.DTS_DATA and DTS_HK; change both together.
     */
    public static final int DTS_DATA = 1; //data from SESSION
    public static final int DTS_HK = 2;   //data from HKHEADER
    
    public static String TEMP_DIR = "temp";
}
