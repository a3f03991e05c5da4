package ZendeTix;

/**
 * Exit codes returned by the RPI_NH inversion run, and the user-facing message for each.
 */
public class InversionExitCodes {

  // Error exit codes
  public static final int EXIT_ERR_READING_INPUT_FILE = 100;
  public static final int EXIT_ERR_WRITING_OUTPUT_FILE = 101;
  public static final int EXIT_ERR_READING_CONFIG_FILE = 102;
  public static final int EXIT_ERR_WRITING_LOG_FILE = 103;

  // Exit codes denoting the absence of critical input data
  public static final int EXIT_NO_KPINDEX_DATA = 1;
  public static final int EXIT_NO_SWE_DATA = 2;
  public static final int EXIT_NO_IMF_DATA = 4;
  public static final int EXIT_NO_DST_DATA = 8;

  public static final int EXIT_FAILED_MAG_MODEL = 16; // Local geomagnetic field computation failed
  public static final int EXIT_TIME_SHIFT_PROBLEM = 17; // Failed to obtain model data for time shifted by end of inversion
  public static final int EXIT_DATA_FOLDER_MISSING = 18; // Folder missing where inversion supporting data files were expected
  public static final int EXIT_UNKNOWN_PROBLEM = 19; // catch-all code, in case RPI_NH failed but we do not know why

  // Exit codes denoting that a particular trace could not be inverted
  public static final int EXIT_INVERSION_FAILED_TRACE1 = 40;
  public static final int EXIT_INVERSION_FAILED_TRACE2 = 41;
  public static final int EXIT_INVERSION_FAILED_TRACE3 = 42;

  /**
   * Every constant above has its own message; any other code falls to the default, which includes
   * the number.
   */
  public static String errMessage(int errCode) {
    String msg;
    switch (errCode) {
      case EXIT_NO_KPINDEX_DATA:
        msg = "Could not locate Kp index data file" ;
        break;
      case EXIT_NO_SWE_DATA:
        msg = "Could not locate Solar Wind data file" ;
        break;
      case EXIT_NO_IMF_DATA:
        msg = "Could not locate IMF data file" ;
        break;
      case EXIT_NO_DST_DATA:
        msg = "Could not locate DST data file" ;
        break;
      case EXIT_ERR_READING_INPUT_FILE:
        msg = "Error reading input file" ;
        break;
      case EXIT_ERR_WRITING_OUTPUT_FILE:
        msg = "Error writing output file" ;
        break;
      case EXIT_ERR_READING_CONFIG_FILE:
        msg = "Error reading RPI_NH configuration file" ;
        break;
      case EXIT_ERR_WRITING_LOG_FILE:
        msg = "Error writing RPI_NH log file" ;
        break;
      case EXIT_INVERSION_FAILED_TRACE1:
        msg = "Inversion failed for trace 1" ;
        break;
      case EXIT_INVERSION_FAILED_TRACE2:
        msg = "Inversion failed for trace 2" ;
        break;
      case EXIT_INVERSION_FAILED_TRACE3:
        msg = "Inversion failed for trace 3" ;
        break;
      case EXIT_FAILED_MAG_MODEL:
        msg = "Failure of the magnetic field model" ;
        break;
      case EXIT_TIME_SHIFT_PROBLEM:
        msg = "Problem obtaining model data for shifted time" ;
        break;
      case EXIT_DATA_FOLDER_MISSING:
        msg = "Folder with model support data files is missing" ;
        break;
      case EXIT_UNKNOWN_PROBLEM:
        msg = "Unknown problem executing RPI_NH" ;
        break;
      default:
        msg = "Unknown RPI_NH error code " + errCode;
    }
    return msg;
  }

}
