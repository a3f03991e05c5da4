/*
 * Drives the Lordelia window built by Lordelia.main over ConsoleRunTest's seeded database, calling
 * its menu and button handlers on the event thread. Tests run in Order and share the static frame,
 * processor and ini, so each depends on state left by earlier ones. The sessions loaded in 3 are
 * stepped in 4 and 5, and the login refused in 6 is what 7 checks. Modal dialogs are answered by a
 * Swing Timer that polls for a visible dialog by title and must be armed before the action that
 * opens it. Calls to System.exit are caught by a temporary SecurityManager.
 */
package LORDELIA;

import static org.junit.jupiter.api.Assertions.*;

import General.CommonConst;

import GalroRen.TestDB;
import GalroRen.Trace;

import ZendeTix.PlasmagramImage;
import ZendeTix.QueryDialog;

import Graph.NumericAxis;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.function.Executable;

/** The recognizer's window as Lordelia.main builds it over ConsoleRunTest's sessions, in the order a user runs it. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainFrameTest {
  static File ini, dir;
  static MainFrame frame;
  /**
   * proc is read by reflection from MainFrame's private field once the frame exists.
   */
  static Processor proc;

  @BeforeAll
  static void start() throws Exception {
    ini = ConsoleRunTest.seedIni();
    dir = ini.getParentFile();
    // Must run before main builds any window, since TestDB leaves it set to true.
    System.setProperty("java.awt.headless", "false");  // TestDB sets it for the database tests
    // Without -c, main builds the window and returns. -sd: sets the share directory that the first
    // test checks.
    Lordelia.main(new String[] {"-sd:" + dir, "-i:" + ini});
    // The window is found among all open frames because main returns no reference to it.
    for (Frame f : Frame.getFrames()) if (f instanceof MainFrame) frame = (MainFrame) f;
    proc = (Processor) field(frame, MainFrame.class, "proc");
  }

  @AfterAll
  static void clean() throws Exception {
    frame.dispose();
    TestDB.clean();
  }

  /**
   * Reads a private field declared on class c, which may be a superclass of o's runtime type.
   */
  static Object field(Object o, Class<?> c, String name) throws Exception {
    Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  /** Once the modal dialog of the title shows, the job answers it on the event thread. */
  static void answer(String title, Consumer<Dialog> job) {
    // The timer fires every 100 ms on the event thread. It is stopped before the job runs, so a
    // job that opens another modal dialog, or takes long, is not answered twice.
    Timer t = new Timer(100, null);
    t.addActionListener(e -> {
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isVisible() && title.equals(((Dialog) w).getTitle())) {
          t.stop();
          job.accept((Dialog) w);
        }
    });
    t.start();
  }

  static void answerFile(String title, String name) {
    // Setting the directory and file, then hiding the dialog, ends its modal show with that file
    // chosen, as a user's OK would.
    answer(title, d -> {
      ((FileDialog) d).setDirectory(dir + "/");
      ((FileDialog) d).setFile(name);
      d.setVisible(false);
    });
  }

  /** As a user's click runs it. */
  static void onEdt(Runnable action) throws Exception {
    // invokeAndWait blocks until the handler returns, including while a modal dialog it opened is
    // up, which is why the answers are armed first.
    SwingUtilities.invokeAndWait(action);
  }

  /** Runs the job up to its System.exit. */
  static void exits(Executable job) {
    // Every permission is allowed except exit, which throws instead, so the JVM survives; the
    // manager is removed in finally whatever the job does.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) {}
      public void checkExit(int status) { throw new SecurityException("exit"); }
    });
    try {
      assertThrows(SecurityException.class, job);
    } finally {
      System.setSecurityManager(null);
    }
  }

  @Test @Order(1)
  void shareDirKeyIsTakenAndABadKeyIsNamed() throws Exception {
    // The share directory given in start is taken as the canonical path of the temp directory.
    assertEquals(dir.getCanonicalPath(), CommonConst.getShareResourcesDir());
    PrintStream out = System.out;
    InputStream in = System.in;
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    // Output is captured to read the message, and stdin gets one line so main is not left waiting
    // for console input before exiting.
    System.setOut(new PrintStream(text));
    System.setIn(new ByteArrayInputStream("\n".getBytes()));
    try {
      // -sd with no value must print its error and exit.
      exits(() -> Lordelia.main(new String[] {"-sd"}));
    } finally {
      System.setOut(out);
      System.setIn(in);
    }
    assertTrue(text.toString().startsWith("Key -sd requires a value"), text.toString());
  }

  @Test @Order(2)
  void openedPacketFileIsProcessedToTheEchoTrace() throws Exception {
    // The packet file holds the echo session, as written for 9001.
    Files.write(new File(dir, "s.pkt").toPath(), ConsoleRunTest.session(90012344, true));
    answerFile("Open RPI-file", "s.pkt");
    onEdt(() -> frame.miOpenFile_actionPerformed(null));
    // Opening the file loads one session, at the MET one above the stored 90012344.
    assertEquals(List.of(90012345L), proc.LXX.vRPIMET);
    onEdt(() -> frame.btnProcessCurrent_actionPerformed(null));
    assertEquals(1, proc.LXX.si.traces.size());
  }

  @Test @Order(3)
  void listOfMetsQueryAndNavigationLoadTheirSessions() throws Exception {
    // The list file uses the same "time, MET=value" lines that the console run writes to its list.
    Files.writeString(new File(dir, "list.txt").toPath(), "2001.05.29 03:20:00, MET=90013000\n");
    answerFile("Open RPI session list file", "list.txt");
    onEdt(() -> frame.miOpenList_actionPerformed(null));
    assertEquals(List.of(90013000L), proc.LXX.vRPIMET);
    // QueryDialog.run queries the ini's period, which holds both seeded sessions at 90012345 and
    // 90013000 and replaces the list-file MET set.
    answer("Query dialog", d -> ((QueryDialog) d).run());
    onEdt(() -> frame.miNewQuery_actionPerformed(null));
    assertEquals(List.of(90012345L, 90013000L), proc.LXX.vRPIMET);
    // Last, First and Next each load a session and move startMET along vRPIMET.
    onEdt(() -> frame.btnLast_actionPerformed(null));
    assertEquals(90013000L, proc.LXX.startMET);
    onEdt(() -> frame.btnFirst_actionPerformed(null));
    assertEquals(90012345L, proc.LXX.startMET);
    onEdt(() -> frame.btnNext_actionPerformed(null));
    assertEquals(90013000L, proc.LXX.startMET);
  }

  /** Steps of the session with the echo to the last one; the Step after it saves. */
  @Test @Order(4)
  void verboseAndSteppingAreSavedAndTheStepAfterTheLastSaves() throws Exception {
    // Each toggle writes the ini at once, as the next read shows.
    onEdt(((AbstractButton) field(frame, MainFrame.class, "ckbmiVerbose"))::doClick);
    onEdt(((AbstractButton) field(frame, MainFrame.class, "ckbmiStepping"))::doClick);
    String s = Files.readString(ini.toPath());
    assertTrue(s.contains("VerboseOption=true") && s.contains("StepMode=true"), s);
    // The trace saved by earlier runs is removed, so a count of 1 afterwards proves the stepping
    // saved.
    TestDB.sql("DELETE FROM TRACE_ID WHERE SESSION_ID = ?", 9001);
    onEdt(() -> frame.btnFirst_actionPerformed(null));
    AbstractButton step = (AbstractButton) field(frame, MainFrame.class, "btnStep");
    // At most 20 clicks are made; the button disables after the click that follows the last step,
    // and that click saves.
    for (int i = 0; i < 20 && step.isEnabled(); i++) onEdt(step::doClick);
    assertFalse(step.isEnabled());
    assertEquals("1", TestDB.value("SELECT COUNT(*) FROM TRACE_ID WHERE EXPERT_ID = ? AND SESSION_ID = ?", 901, 9001));
  }

  /** After the resonance step the plasmagram is cleared and a line of cells painted at range 10. */
  @Test @Order(5)
  void paintedCellsBecomeTheRecognisedTrace() throws Exception {
    // Start over and a single step leave the chain after its first step; Clear then empties the
    // plasmagram.
    onEdt(() -> frame.btnStartOver_actionPerformed(null));
    AbstractButton step = (AbstractButton) field(frame, MainFrame.class, "btnStep");
    onEdt(step::doClick);
    onEdt(() -> frame.btnClear_actionPerformed(null));
    NumericAxis fAxis = (NumericAxis) field(proc.plasmagramImage, PlasmagramImage.class, "frequencyAxis");
    NumericAxis rAxis = (NumericAxis) field(proc.plasmagramImage, PlasmagramImage.class, "rangeAxis");
    // Screen y grows downward, so the range cell's offset is subtracted from the y origin, while
    // frequency offsets are added to the x origin.
    int y = rAxis.getYOrigin() - rAxis.indexToOffsetCenter(10);
    for (int f = 0; f < 20; f++) {
      int x = fAxis.getXOrigin() + fAxis.indexToOffsetCenter(f);
      // A left-button press on each of the 20 frequency cells at range 10 paints the line.
      onEdt(() -> proc.plasmagramImage.dispatchEvent(new MouseEvent(proc.plasmagramImage, MouseEvent.MOUSE_PRESSED, 0,
        InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
    }
    for (int i = 0; i < 20 && step.isEnabled(); i++) onEdt(step::doClick);
    assertEquals(1, proc.LXX.si.traces.size());
    Trace t = proc.LXX.si.traces.get(0);
    assertEquals(0, t.getStartFreqIndex());
    assertEquals(19, t.getEndFreqIndex());
    // Frequency 7 is one sample of the painted line; every point should be range index 10.
    assertEquals(proc.LXX.preface.indexToRangeRe(10), t.getRangeValue(7), 1e-6);
  }

  @Test @Order(6)
  void unknownExpertNameIsRefused() throws Exception {
    String[] message = new String[1];
    // The Error answer is armed inside the first job, before btnSetOptions_actionPerformed raises
    // the refusal, so it is waiting when the error dialog shows.
    answer("Database Options", d -> {
      ((DatabaseOptions) d).fldExpertName.setText("Nobody");
      answer("Error", e -> {
        message[0] = ((JOptionPane) ((JDialog) e).getContentPane().getComponent(0)).getMessage().toString();
        e.dispose();
      });
      ((DatabaseOptions) d).btnSetOptions_actionPerformed(null);
    });
    onEdt(() -> frame.miDatabaseOptions_actionPerformed(null));
    // The name is upper-cased before it is checked, and the expert ident still reads 901 after the
    // refusal.
    assertEquals("NOBODY is not expert's name", message[0]);
    assertEquals(901, proc.connect.getExpertIdent());
  }

  /** After the refused login a processed session is saved under no expert, not the previous one. */
  @Test @Order(7)
  void refusedLoginSavesNothingUnderThePreviousExpert() throws Exception {
    // Removing 9001's trace means any trace saved under 901 by the next processing would show in
    // the count.
    TestDB.sql("DELETE FROM TRACE_ID WHERE SESSION_ID = ?", 9001);
    onEdt(() -> frame.btnProcessCurrent_actionPerformed(null));
    assertEquals("0", TestDB.value("SELECT COUNT(*) FROM TRACE_ID WHERE EXPERT_ID = ? AND SESSION_ID = ?", 901, 9001));
  }

  @Test @Order(8)
  void exitWritesTheIni() throws Exception {
    // With the ini deleted, whatever is read after exit can only come from the exit handler.
    Files.delete(ini.toPath());
    exits(() -> frame.miExit_actionPerformed(null));
    String s = Files.readString(ini.toPath());
    // StartTime is written to the minute.
    assertTrue(s.contains("DatabaseURL=" + TestDB.URL) && s.contains("StartTime=2001.05.29 03:00"), s);
  }
}
