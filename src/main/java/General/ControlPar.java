/*
 * Base for an application's control parameters. It holds names, the input path, database URL and
 * credentials and a log writer in public fields, plus console and batch flags. Subclasses supply
 * the database connection through getConnect.
 */
package General;

import java.io.File;
import java.io.PrintWriter;

/** Base of the control parameters of an application. */
public abstract class ControlPar {
  public String appName, appShortName, appVersion, copyright, fullName;
  public String dataInputPath;
  public String databaseURL, user, password;
  public PrintWriter logOutput;
  private boolean consoleMode, batchMode;

  public abstract DBConnect getConnect();

  public boolean isConsoleMode() { return consoleMode; }
  public void setConsoleMode(boolean b) { consoleMode = b; }
  public boolean isBatchMode() { return batchMode; }
  public void setBatchMode(boolean b) { batchMode = b; }

  /** Creates the directory if it does not exist. */
  public void checkLocalDir(String dir) {
    File f = new File(dir);
    // Reports only when the path is not already a directory and mkdirs fails. An existing plain
    // file at that path therefore also ends in the error message.
    if (!f.isDirectory() && !f.mkdirs()) Util.showError("Can not create directory " + dir);
  }
}
