/*
 * The static helpers report to the console, and also to a dialog when a display exists. The
 * instance methods also write to controlPar's logOutput when both are set. controlPar is
 * protected, so only a subclass or package code can set it.
 */
package General;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import javax.swing.JOptionPane;

/** Error reporting and logging shared by the applications. */
public class Util {
  protected ControlPar controlPar;

  /** Prints the stack trace with the name of the current thread. */
  public static void printThreadStackTrace(Throwable e) {
    System.err.println("Thread " + Thread.currentThread().getName() + ":");
    e.printStackTrace();
  }

  /** Shows an error in a dialog, or on the console when there is no screen. */
  public static void showError(String msg) {
    System.err.println(msg);
    // Checking for headless mode keeps JOptionPane from throwing HeadlessException when there is
    // no screen.
    if (!GraphicsEnvironment.isHeadless())
      JOptionPane.showMessageDialog(null, msg, "Error", JOptionPane.ERROR_MESSAGE);
  }

  public static void showMsg(String msg) {
    System.out.println(msg);
  }

  /** Prints msg if not null and ends the program with the exit code. */
  public static void printMessageAndExit(String msg, int exitCode) {
    if (msg != null) System.out.println(msg);
    System.exit(exitCode);
  }

  /** Copies the file from the working dir into the user dir unless it is there already. */
  public static void copyFileFromWorkingToUserDir(String fileName) {
    File from = new File(CommonConst.getWorkingDir(), fileName);
    File to = new File(CommonConst.getUserDir(), fileName);
    // An existing user copy is never overwritten, and a missing source is skipped silently; copy
    // failures are only printed.
    if (to.exists() || !from.isFile()) return;
    try {
      Files.copy(from.toPath(), to.toPath());
    } catch (IOException e) {
      printThreadStackTrace(e);
    }
  }

  /** Writes the line to the console and to the log. */
  public void logIt(String msg) {
    System.out.println(msg);
    // Log lines get a UT timestamp prefix; console lines do not.
    if (controlPar != null && controlPar.logOutput != null)
      controlPar.logOutput.println(new TimeScale().toHumanUT() + " " + msg);
  }

  public void printStackTrace(Exception e) {
    e.printStackTrace();
    if (controlPar != null && controlPar.logOutput != null) e.printStackTrace(controlPar.logOutput);
  }
}
