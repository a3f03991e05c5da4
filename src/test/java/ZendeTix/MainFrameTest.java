/*
 * Drives one MainFrame through the browser's jobs: opening a housekeeping-only file, the packet
 * file RpiDataTest writes and a scaling file, representation and threshold changes, profile
 * calculation by an external inversion program, database queries read from a data path or from
 * blobs, pictures, info windows, cache and file-save dialogs, and closing. The tests share the
 * static frame and the session it holds, so @Order decides the state each starts from, and the
 * close at order 5 writes the ini that test reads. The helpers messages, modal and paint let the
 * tests answer dialogs and compare pictures without a user.
 */
package ZendeTix;

import static org.junit.jupiter.api.Assertions.*;

import General.CommonConst;
import General.JavaConsole;
import General.TimeScale;

import GalroRen.PredictedOrbit;
import GalroRen.RPIQueryOptions;
import GalroRen.RpiLXX;
import GalroRen.TestDB;
import GalroRen.Trace;

import java.awt.Button;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The browser's jobs through its main window as ZendeTix_2 builds it, in the order a user runs them. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainFrameTest {
  static File userDir, pkt;
  static MainFrame frame;

  @BeforeAll
  static void start() throws Exception {
    // RpiDataTest's writeFiles and pkt are not public, so they are reached by reflection; the
    // packet file and clockdrift.asc land in one temporary folder, which becomes the share folder
    // next.
    Class<?> data = Class.forName("GalroRen.RpiDataTest");  // its .pkt writer
    Method write = data.getDeclaredMethod("writeFiles");
    write.setAccessible(true);
    write.invoke(null);
    Field f = data.getDeclaredField("pkt");
    f.setAccessible(true);
    pkt = (File) f.get(null);
    CommonConst.setShareResourcesDir(pkt.getParent());
    userDir = Files.createTempDirectory("zt").toFile();
    // The inversion command runs RPI_NH.RPI_NH with the current JVM's java and, as classpath, the
    // location its class was loaded from.
    String stand_in = new File(RPI_NH.RPI_NH.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    Files.writeString(new File(userDir, "ZendeTix.ini").toPath(), "[ZendeTix 2.2.11]\nDatabaseURL=" + TestDB.URL +
      "\nInversionProgram=" + System.getProperty("java.home") + "/bin/java -cp " + stand_in + " RPI_NH.RPI_NH\n");
    new BB_Constants();
    SetConst.set();
    CommonConst.setUserDir(userDir.getPath());
    TestDB.seed();
    System.setProperty("java.awt.headless", "false");  // TestDB sets it for the database tests
    frame = new MainFrame(new BB_ControlPar(new String[0]), new JavaConsole());
  }

  @AfterAll
  static void clean() throws Exception {
    TestDB.clean();
  }

  /** Runs the job and closes the message boxes it shows; @return their titles */
  static List<String> messages(Runnable job) {
    // The timer fires on the event thread every 100 ms while the job runs on the calling thread,
    // so a modal Error or Warning box that holds the job up is closed and its title kept; matches
    // needs the whole title to be Error or Warning, so boxes with other titles stay open.
    List<String> titles = new ArrayList<>();
    Timer closer = new Timer(100, e -> {
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle().matches("Error|Warning")) {
          titles.add(((JDialog) w).getTitle());
          w.dispose();
        }
    });
    closer.start();
    job.run();
    closer.stop();
    return titles;
  }

  @Test @Order(0)
  void housekeepingOnlyFileOpensAndItsPlasmagramTabPaints() throws Exception {
    // A file holding a single housekeeping packet of ApID 4, written with PanelJobsTest's helper;
    // opening it enables the HK button and leaves an empty plasmagram.
    File hk = new File(userDir, "hk.pkt");
    try (DataOutputStream f = new DataOutputStream(Files.newOutputStream(hk.toPath()))) {
      PanelJobsTest.hk(f, 4, PanelJobsTest.M, new byte[] {0, 2, 0, 0, 1, 0, 1, 2, 3, 4, 5, 6, 7, 8});
    }
    assertEquals(List.of("Warning"), messages(() -> frame.openFile(hk.getPath(), true)));  // no science data
    assertTrue(frame.btnHK.isEnabled());
    paint(frame.plasmagramPanel.getImage());  // no session read, no bin specs: an empty picture
  }

  @Test @Order(1)
  void openedFileFillsSessionListAndPanelsAndAddedScalingJoins() throws Exception {
    // The packet file from start(), holding one session; openFile lists it and fills the column
    // text and the colour choices from binSpecs.
    frame.openFile(pkt.getPath(), true);
    RpiLXX LXX = frame.LXX;
    assertEquals(1, frame.cbSessions.getItemCount());
    assertTrue(frame.taColumns.getText().contains(LXX.binSpecs.names[0]));
    assertEquals(147.6, LXX.plasmagramData[0][2][0], 0.1);  // dBnV/m: LTD opens in its default representation
    assertEquals(LXX.binSpecs.names.length, frame.plasmagramPanel.cbValueAsColor.getItemCount());
    // a scaling file of the same session joins it: one session, with S and D flags
    LXX.si.addTrace(300, 310);
    // The trace added above, over 300 and 310 kHz, goes into edit.rsi; the info and profile tests
    // at orders 2 and 3 work on this trace.
    String rsi = new File(userDir, "edit.rsi").getPath();
    LXX.si.writeToFile(rsi);
    frame.openFile(rsi, false);
    assertEquals(1, frame.cbSessions.getItemCount());
    assertTrue(LXX.vRPIList.get(0).endsWith("SD "));
    assertEquals(1, LXX.si.totalTraces());
  }

  @Test @Order(2)
  void representationChangeAndRereadRefillPanels() {
    RpiLXX LXX = frame.LXX;
    String columns = frame.taColumns.getText();
    int representation = LXX.getRepresentation();
    // Selects index 1 when the representation is 0, else 0; the combo index and the representation
    // number are equal, as the next line checks.
    frame.cbRepresentation.setSelectedIndex(representation == 0 ? 1 : 0);
    assertEquals(frame.cbRepresentation.getSelectedIndex(), LXX.getRepresentation());
    assertTrue(frame.plasmagramPanel.cbValueAsColor.getItemAt(0).toString().startsWith(LXX.binSpecs.names[0]));
    assertNotEquals(columns, frame.taColumns.getText());
    // The representation is restored before the threshold check, so 147.6 dBnV/m holds again at
    // the end.
    frame.cbRepresentation.setSelectedIndex(representation);
    frame.tfThresholdValue.setText("1000");
    try {
      // focusLost applies the typed threshold; 1000 zeroes the bin, and the finally block sets 0
      // back so later tests see unthresholded data.
      frame.tfThresholdValue_focusLost(null);
      assertEquals(0, LXX.plasmagramData[0][2][0]);
    } finally {
      frame.tfThresholdValue.setText("0");
      frame.tfThresholdValue_focusLost(null);
    }
    assertEquals(147.6, LXX.plasmagramData[0][2][0], 0.1);
  }

  @Test @Order(2)
  void repetitionSlicingBrowsesAllRanges() {
    // With radioButtonSpecDopp selected the vertical control spans ranges 0 to totalRanges − 1;
    // the Scan button then puts the panel back for later tests.
    frame.pnlBrowsingControl.radioButtonSpecDopp.doClick();
    assertEquals(frame.LXX.preface.totalRanges() - 1, frame.pnlBrowsingControl.MAX_Y);
    frame.pnlBrowsingControl.radioButtonScan.doClick();
  }

  @Test @Order(3)
  void calcFillsProfilesThatSurviveTheReread() {
    // The trace from order 1; its two points get ranges 1.0 and 1.5 before the profile is
    // calculated by the program the ini names.
    Trace t = frame.LXX.si.getTrace(0);
    t.setRangeValue(0, 1.0);
    t.setRangeValue(1, 1.5);
    frame.plasmagramPanel.btnCalcProfile_actionPerformed(null);
    assertNotSame(t, frame.LXX.si.getTrace(0));  // read again, from the inversion's result
    assertTrue(frame.LXX.si.getTrace(0).profileLength > 0);
  }

  @Test @Order(4)
  void queryListsSeededSessionsAndReadsThemFromTheDataPath() throws Exception {
    // the first seeded session: in no blob, but at offset 100 of its file in the data path
    TestDB.sql("DELETE FROM SESSIONBLOB WHERE SESSION_ID > ?", 9000);
    byte[] d = Files.readAllBytes(pkt.toPath());
    // ByteBuffer.allocate fills with zeros, so the file holds 100 zero bytes and then the packets;
    // array() returns the whole buffer, not only the part from position 100.
    Files.write(new File(userDir, "RPI_L0_PK_200105290310.pkt").toPath(),
                ByteBuffer.allocate(100 + d.length).position(100).put(d).array());
    RPIQueryOptions o = frame.cp.getGeneralOptions();
    o.setMinTime(new TimeScale("2001.05.29 03:00"));
    o.setMaxTime(new TimeScale("2001.05.29 03:30"));
    o.setDataType(RPIQueryOptions.DTS_DATA);
    frame.qd = new QueryDialog(frame.cp, frame, "Query dialog", false);
    // First with an empty data path, where the session can not be read: both sessions are still
    // listed and one error box shows; then with the user folder, which holds the file, and no box.
    for (String path : new String[] {"", userDir.getPath()}) {
      o.setPathToData(path);
      frame.qd.setFields(o);
      frame.qd.run();
      assertEquals(path.isEmpty() ? 1 : 0, messages(frame::openQuery).size());  // unreadable: listed, one error
      assertEquals(2, frame.cbSessions.getItemCount());
    }
    // After the second pass the first session is read from the file: MET 90012345 and the same
    // 147.6 as the packet file.
    assertEquals(90012345L, frame.LXX.vRPIMET.get(0));
    assertEquals(147.6, frame.LXX.plasmagramData[0][2][0], 0.1);
    // its blob, read through the session cache
    TestDB.sql("INSERT INTO SESSIONBLOB VALUES (?, ?)", 9001, d);
    // Clearing first makes the open below fill the cache rather than find an earlier entry;
    // useCacheFiles is static and is turned off again after the open.
    RpiLXX.clearCache();
    CacheOptions.useCacheFiles = true;
    o.setPathToData("");
    frame.qd.setFields(o);
    frame.qd.run();
    frame.openQuery();
    CacheOptions.useCacheFiles = false;
    assertNotNull(frame.LXX.binSpecs);
  }

  @Test @Order(5)
  void exitWritesIni() throws Exception {
    File ini = new File(userDir, "ZendeTix.ini");
    // close writes the ini, which keeps the database URL and the query start time set at order 4.
    frame.close();
    String s = Files.readString(ini.toPath());
    assertTrue(s.contains("DatabaseURL=" + TestDB.URL), s);
    assertTrue(s.contains("2001.05.29 03:00"), s);
  }

  @Test @Order(3)
  void savePictureAtPictureSizeOrScreenSize() throws Exception {
    PlasmagramImage image = frame.plasmagramPanel.getImage();
    File png = new File(userDir, "plasmagram.png");
    PictureOptions.useOptions = true;  // as Options > Picture size sets them
    PictureOptions.horisontalSize = 640;
    PictureOptions.verticalSize = 480;
    try {
      // savePicture runs on the event thread through invokeAndWait, so the file is complete when
      // ImageIO reads it.
      SwingUtilities.invokeAndWait(() -> frame.savePicture(image, png));
      BufferedImage p = ImageIO.read(png);
      assertEquals(new Dimension(640, 480), new Dimension(p.getWidth(), p.getHeight()));
      assertNotEquals(p.getRGB(320, 240), p.getRGB(5, 5));  // the plasmagram on the printer background
      PictureOptions.useOptions = false;
      // Without the options the saved picture has the size of the image component.
      SwingUtilities.invokeAndWait(() -> frame.savePicture(image, png));
      p = ImageIO.read(png);
      assertEquals(image.getSize(), new Dimension(p.getWidth(), p.getHeight()));
    } finally {
      // The options are static; useOptions is reset even on failure, while the sizes set above
      // stay.
      PictureOptions.useOptions = false;
    }
  }

  @Test @Order(2)
  void echomapLShellChangesTheMap() {
    EchomapPanel p = frame.echomapPanel;
    // paint gives 600 × 600 pixels each time, so the pictures before and after the L-shell change
    // are compared pixel for pixel.
    int[] before = paint(p.getImage());
    p.tfLShell.setText("2");
    p.tfLShell_actionPerformed(null);  // the plasmapause drawn at L = 2
    assertFalse(Arrays.equals(before, paint(p.getImage())));
  }

  @Test @Order(2)
  void infoWindowsCountSessionsAndListTracePoints() {
    Trace t = frame.LXX.si.getTrace(0);
    t.setRangeValue(0, frame.LXX.preface.indexToRangeRe(2));  // at the echo's range gate
    t.setRangeValue(1, frame.LXX.preface.indexToRangeRe(2));
    // btnInfo opens infoFrame, and btnTrace opens its trace window, whose text has one block per
    // trace separated by blank lines.
    frame.btnInfo.doClick();
    assertEquals("Number of Data Sessions - 1", frame.infoFrame.lblTotalDataSession.getText());
    frame.infoFrame.btnTrace.doClick();
    String s = frame.infoFrame.traceInfoFrame.jTextArea1.getText();
    // Takes the text from the TRACE 1 heading to the first blank line and splits it into rows.
    String[] rows = s.substring(s.indexOf("*** TRACE 1")).split("\n\n")[0].split("\n");
    assertEquals(3, rows.length, s);  // the title and a row a point, 300 and 310 kHz
    assertTrue(rows[1].trim().startsWith("300.00") && rows[2].trim().startsWith("310.00"), s);
    frame.infoFrame.traceInfoFrame.dispose();
    frame.infoFrame.dispose();
  }

  @Test @Order(2)
  void infoWindowWithoutPredictionsKeepsLabelsAndValuesOnTheirRows() throws Exception {
    PredictedOrbit po = frame.cp.getPredictedOrbit();
    po.setReadFromDatabase(false);  // offline, and no Predictions folder
    String[] areas = new String[2];
    try {
      SwingUtilities.invokeAndWait(() -> {  // where the window refreshes itself too
        frame.btnInfo.doClick();
        frame.infoFrame.refresh();
        areas[0] = frame.infoFrame.jTextArea1.getText();
        areas[1] = frame.infoFrame.jTextArea2.getText();
        frame.infoFrame.dispose();
      });
    } finally {
      po.setReadFromDatabase(true);
    }
    // Without predictions the first area starts with the not-available message; split with −1
    // keeps trailing empty strings, so both areas must have the same number of lines, trailing
    // newlines included.
    assertTrue(areas[0].startsWith("MODEL PREDICTION DATA\nARE NOT AVAILABLE\n"), areas[0]);
    assertEquals(areas[0].split("\n", -1).length, areas[1].split("\n", -1).length);  // a value a label
    // predictFieldName counts from 1: field 1 is XSM and field 22 is DF.
    String[] fields = "XSM YSM ZSM FCE FPE FMP DMP DPLA PFMP XMP YMP ZMP LATN LONN DN LATS LONS DS XGCI YGCI ZGCI DF".split(" ");
    for (int i = 0; i < fields.length; i++) assertEquals(fields[i], po.predictFieldName(i + 1));
  }

  @Test @Order(2)
  void cacheSizeTrimsTheCacheFolder() throws Exception {
    File cache = new File(CommonConst.getTempDir(), "Cache");
    RpiLXX.clearCache();
    // Four cache files, s0 to s3, last modified at 1 000 000 to 4 000 000 ms; with a limit of 2
    // the two newest, s2 and s3, are kept.
    for (int i = 0; i < 4; i++) {
      File f = new File(cache, "s" + i);
      f.createNewFile();
      f.setLastModified(1000000L * (i + 1));
    }
    // modal clicks the menu item on the event thread and waits for the CacheOptions window it
    // opens.
    CacheOptions o = (CacheOptions) modal(frame.miCacheOptions::doClick, "CacheOptions");
    try {
      SwingUtilities.invokeAndWait(() -> {
        o.tfMaxNumberOfCacheFiles.setText("2");
        o.btnSetOptions.doClick();
      });
      SwingUtilities.invokeAndWait(() -> {});  // the menu action ends
      assertEquals(Set.of("s2", "s3"), Set.of(cache.list()));
    } finally {
      // maxNumberOfCacheFiles is static and is set to 5000 after the test, whether it passed or
      // not.
      CacheOptions.maxNumberOfCacheFiles = 5000;
    }
  }

  @Test @Order(2)
  void columnTableSavedAsText() throws Exception {
    File out = new File(userDir, "columns.txt");
    System.setProperty("sun.awt.disableGtkFileDialogs", "true");  // AWT's own dialog, which a test can answer
    // jMenuItem1 opens the file dialog for saving the column table; setFile takes the full path,
    // and the Save button is pressed by an action event on the event thread.
    FileDialog d = (FileDialog) modal(frame.jMenuItem1::doClick, "FileDialog");
    SwingUtilities.invokeAndWait(() -> {
      d.setFile(out.getPath());
      // the Save button: the first of the last panel
      Button save = (Button) ((Container) d.getComponent(d.getComponentCount() - 1)).getComponent(0);
      save.dispatchEvent(new ActionEvent(save, ActionEvent.ACTION_PERFORMED, save.getActionCommand()));
    });
    SwingUtilities.invokeAndWait(() -> {});
    // The saved file must equal the column text exactly.
    assertEquals(frame.taColumns.getText(), Files.readString(out.toPath()));
  }

  /** Runs open (a menu click) on the event thread and returns the modal window of that class it shows. */
  static Window modal(Runnable open, String className) throws Exception {
    // invokeLater keeps a modal window opened by the click from blocking this thread; the window
    // list is checked up to 100 times, 50 ms apart (about 5 s), matching the class name by its
    // ending.
    SwingUtilities.invokeLater(open);
    for (int i = 0; i < 100; i++, Thread.sleep(50))
      for (Window w : Window.getWindows())
        if (w.isShowing() && w.getClass().getName().endsWith(className)) return w;
    throw new AssertionError(className + " not shown");
  }

  /** The component's picture, 600 by 600. */
  static int[] paint(java.awt.Component c) {
    // Sets the component to 600 × 600, paints it into an RGB image on the calling thread and
    // returns the pixels row by row, 600 to a row.
    BufferedImage b = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
    c.setSize(600, 600);
    c.paint(b.getGraphics());
    return b.getRGB(0, 0, 600, 600, null, 0, 600);
  }
}
