/*
 * Opens one packet file in a MainFrame and works its panels in @Order: the resonance model,
 * browsing arrows, dynamic and active spectrograms with a cut-off drag saved by Ctrl+S, the
 * housekeeping window, an expert's rating saved to the database, clock drift in the session list,
 * and spectrogram channel, value and Fill gaps. start() writes the file: two LTD sessions each
 * followed by its calibration, two TTD sessions and three housekeeping packets, then seeds the
 * database with session 9101 for the first of them. The frame and its session are shared, so later
 * tests see what earlier ones changed.
 */
package ZendeTix;

import static org.junit.jupiter.api.Assertions.*;

import General.CommonConst;
import General.JavaConsole;

import GalroRen.LocalPlasma;
import GalroRen.RpiLXX;
import GalroRen.TestDB;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Resonances, spectrograms, housekeeping window and expert rating, through the main window. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PanelJobsTest {
  /**
   * Base MET in tenths of a second, as the 9101 row's 11000000.5 s for M + 5 shows.
   */
  static final int M = 110000000;
  static MainFrame frame;
  static File dir;

  /**
   * A session, one packet a frequency: LTD of 100-1000 kHz (16 ranges, spikes at 200, 400, 600,
   * 800 and 540 kHz), or (apid 12) its calibration, or TTD (apid 10) of 10 frequencies.
   */
  static void session(DataOutputStream f, int apid, int met) throws IOException {
    boolean ttd = apid == 10;
    int nf = ttd ? 10 : 91, nr = ttd ? 1 : 16;
    // Seeded by the MET, so a session's random samples are the same on every run.
    Random rnd = new Random(met);
    for (int fr = 0; fr < nf; fr++) {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      DataOutputStream o = new DataOutputStream(b);
      o.write(new byte[] {(byte)apid, 103, 50});
      o.writeInt(met); o.write(new byte[] {1, 7});
      o.writeShort(100); o.writeShort(ttd ? -1000 : -100); o.writeShort(1000); o.writeShort(0); o.write(1);
      o.write(new byte[] {0,0,0,2, 0,0,0,4, 0,0,0,(byte)(ttd ? 3 : 0), 0,0,0,1, 0,0,0,(byte)(ttd ? 4 : 3), 10, 20, 24});
      o.writeShort(nr); o.write(new byte[] {0, 0}); o.writeShort(nr);
      o.write(new byte[] {0,0, 0,0,0,(byte)(ttd ? 8 : 3), 0,0,0,0, 0,0,0, 0, 0,0, 1, 0,0});
      o.write(new byte[28]); o.writeShort(29815); o.write(new byte[10]);
      o.writeShort(fr); o.writeShort(5 + 3*fr); o.writeInt(0); o.writeInt(nr); o.write(0);
      o.write(new byte[10]);
      // The calibration packet holds nf records of 6 bytes in a single packet; fr = nf ends the
      // frequency loop after it.
      if (apid == 12) {
        for (int i = 0; i < nf; i++) o.write(new byte[] {(byte)150, 0, (byte)150, 0, 0, 0});
        fr = nf;
      } else if (ttd) {
        // Each TTD sample is 20 + 10·fr + met%1000/10 + i, written as its low byte: for frequency
        // 0, sample 0, the session at M + 1200 gives 40 and the one at M + 1800 gives 100, so the
        // two sessions' data differ.
        for (int i = 0; i < 24; i++) o.write(20 + fr*10 + met%1000/10 + i);
        o.write(new byte[6]);
      } else
        for (int i = 0, fk = 100 + 10*fr, a = fk%200 == 0 && fk < 900 || fk == 540 ? 100 : 3; i < 3*nr; i++)
          o.write(new byte[] {(byte)(rnd.nextInt(2*a+1) - a), (byte)(rnd.nextInt(2*a+1) - a), 0});
      TestDB.packet(f, apid, met, b.toByteArray());
    }
  }

  /**
   * ApID 47 gets the body alone; any other ApID first gets a 12-byte prefix that carries the ApID
   * and the MET.
   */
  static void hk(DataOutputStream f, int apid, int met, byte[] body) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    DataOutputStream o = new DataOutputStream(b);
    if (apid != 47) { o.write(new byte[] {(byte)apid, 50}); o.writeInt(0); o.writeInt(met); o.writeShort(0); }
    o.write(body);
    TestDB.packet(f, apid, met, b.toByteArray());
  }

  @BeforeAll
  static void start() throws Exception {
    dir = Files.createTempDirectory("zp").toFile();
    File pkt = new File(dir, "mix.pkt");
    try (DataOutputStream f = new DataOutputStream(Files.newOutputStream(pkt.toPath()))) {
      // LTD sessions 60 s (600 tenths) apart, each followed by its calibration packet; the TTD
      // sessions follow at 120 s and 180 s.
      for (int i = 0; i < 2; i++) { session(f, 30, M + 600*i); session(f, 12, M + 600*i); }
      session(f, 10, M + 1200);
      session(f, 10, M + 1800);
      // Three housekeeping packets, two of ApID 4 and one of ApID 47, browsed by the HK window
      // test.
      hk(f, 4, M + 200, new byte[] {0, 2, 0, 0, 1, 0, 1, 2, 3, 4, 5, 6, 7, 8});
      hk(f, 4, M + 300, new byte[] {0, 1, 0, 0, 1, 2, 9, 9, 9, 9});
      hk(f, 47, M + 400, new byte[] {0, 0, 2, 0, 0, 0, 2, 1, 5, 5, 5, 5});
    }
    CommonConst.setShareResourcesDir(dir.getPath());
    Files.writeString(new File(dir, "ZendeTix.ini").toPath(), "[ZendeTix 2.2.11]\nDatabaseURL=" + TestDB.URL + "\n");
    new BB_Constants();
    SetConst.set();
    CommonConst.setUserDir(dir.getPath());
    TestDB.seed();  // and session 9101 of the file's first session (MET 11000000.5 s)
    // The row ties session 9101 to the file's first session by its MET in seconds; the rating test
    // saves under 9101.
    TestDB.sql("INSERT INTO SESSIONHEAD VALUES (?, ?, ?, ?, ?, ?, ?)", 9101, 11000000.5, "2001-06-21 06:56:04.766", 9001, 9001, 0, 0);
    System.setProperty("java.awt.headless", "false");
    DynamicSpectrogramImage.setCutoffFreqEnabled(true);  // the -cf key
    // Cut-off files go to the cf folder, which the Ctrl+S test counts.
    DynamicSpectrogramImage.setCutoffFreqDir(new File(dir, "cf").getPath());
    frame = new MainFrame(new BB_ControlPar(new String[0]), new JavaConsole());
    frame.openFile(pkt.getPath(), true);
  }

  @AfterAll
  static void clean() throws Exception {
    // The static cut-off setting is turned off, and the rows the rating test saved for 9101 are
    // removed before TestDB.clean.
    DynamicSpectrogramImage.setCutoffFreqEnabled(false);
    frame.dispose();
    TestDB.sql("DELETE FROM TRACE_ID WHERE SESSION_ID = ?", 9101);
    TestDB.sql("DELETE FROM LOCALPLASMA WHERE SESSION_ID = ?", 9101);
    TestDB.clean();
  }

  @Test @Order(1)
  void manualModelAutoClearAndUnmatchedResonances() {
    ResonanceControlPanel r = frame.pnlResonanceControl;
    LocalPlasma lp = frame.LXX.si.localPlasma;
    r.tfGyro.setText("200");
    r.tfGyro_actionPerformed(null);  // before any Auto run
    assertEquals(200, lp.gyroFrequencyAtStart_kHz(), 1e-6);
    assertEquals(0, lp.totalUnmatchedResonances());
    // Auto makes the local plasma available and Clear takes that back.
    r.btnAuto_actionPerformed(null);
    assertTrue(lp.isAvailable());
    r.btnClear_actionPerformed(null);
    assertFalse(lp.isAvailable());
    r.tfGyro.setText("230");  // a model that misses the spikes leaves them unmatched
    r.tfGyro_actionPerformed(null);
    assertTrue(lp.totalUnmatchedResonances() > 0);
  }

  @Test @Order(1)
  void bernsteinHarmonicNineLeavesTheFirstDn() {
    ResonanceControlPanel r = frame.pnlResonanceControl;
    LocalPlasma lp = frame.LXX.si.localPlasma;
    r.tfGyro.setText("100");
    r.tfPlasma.setText("300");
    r.tfGyro_actionPerformed(null);
    // The Dn frequency before the harmonic count changes; raising the maximum Q to 9 must not move
    // it, and Q9 must lie above Q8.
    double d1 = lp.frequency_kHz(LocalPlasma.DN_FREQUENCY);
    r.tfMaxHarQ.setText("9");  // the Bernstein harmonics up to Q9
    r.tfMaxHarQ_actionPerformed(null);
    assertEquals(d1, lp.frequency_kHz(LocalPlasma.DN_FREQUENCY));
    assertTrue(lp.frequency_kHz(LocalPlasma.BERNSTEIN_HARMONIC + 9) > lp.frequency_kHz(LocalPlasma.BERNSTEIN_HARMONIC + 8));
  }

  @Test @Order(1)
  void doubleClickOnAnArrowTakesOneStepAClick() {
    BrowsingControlPanel b = frame.pnlBrowsingControl;
    int x = b.x;
    // Three single clicks move x three steps right, and the text shows the header at that
    // position. A single and a double-click left then move two steps: x + 3 − 2 = x + 1. The last
    // single click left puts x back where it started.
    for (int i = 0; i < 3; i++) click(b.bRight, 1);
    assertTrue(b.jTextArea4.getText().endsWith("\n" + frame.LXX.freqHeader[b.x].metOffset));  // its header, not the first click's
    click(b.bLeft, 1);
    click(b.bLeft, 2);  // the second click of a double-click
    assertEquals(x + 1, b.x);
    click(b.bLeft, 1);
  }

  /**
   * Dispatches press and release straight to the button, synchronously and with the given click
   * count, without Robot.
   */
  static void click(AbstractButton arrow, int count) {
    for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
      arrow.dispatchEvent(new MouseEvent(arrow, id, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, count, false, MouseEvent.BUTTON1));
  }

  @Test @Order(2)
  void spectrogramsAndCutoffSavedWithCtrlS() throws Exception {
    RpiLXX LXX = frame.LXX;
    // Row 1 of the dynamic spectrogram has 10 frequencies ending at 1000 kHz, as the TTD sessions
    // do; row 1 of the active one ends at index 90, that is 100 + 10 × 90 = 1000 kHz, as the LTD
    // sessions do.
    assertEquals(1000, LXX.dynamicSpectrogramFreq[1][9]);
    // Rows 0 and 1 differ because the TTD samples depend on the session's MET.
    assertNotEquals(LXX.dynamicSpectrogramData[0][0], LXX.dynamicSpectrogramData[1][0]);
    assertEquals(1000, LXX.activeSpectrogramFreq[1][90]);
    assertTrue(LXX.activeSpectrogramTime[1] > LXX.activeSpectrogramTime[0]);
    assertTrue(frame.cp.getPredictedOrbit().isFromDatabase());  // the fce, fpe overlays
    DynamicSpectrogramImage image = frame.dsPanel.getImage();
    SwingUtilities.invokeAndWait(() -> {
      frame.toFront();
      frame.jTabbedPane1.setSelectedComponent(frame.dsPanel);
    });
    // The half second lets the tab show on screen before its location is read; setAutoWaitForIdle
    // waits for the event queue after each Robot event, and Robot needs a display.
    Thread.sleep(500);
    Point p = image.getLocationOnScreen();
    p.translate(image.getWidth()/2, image.getHeight()/2);
    Robot robot = new Robot();  // a drag on the image, then Ctrl+S
    robot.setAutoWaitForIdle(true);
    robot.mouseMove(p.x, p.y);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    robot.mouseMove(p.x + 20, p.y - 10);
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    robot.keyPress(KeyEvent.VK_CONTROL);
    robot.keyPress(KeyEvent.VK_S);
    robot.keyRelease(KeyEvent.VK_S);
    robot.keyRelease(KeyEvent.VK_CONTROL);
    // The drag and Ctrl+S must have written exactly one cut-off file.
    assertEquals(1, new File(dir, "cf").list().length);
  }

  @Test @Order(3)
  void housekeepingWindowBrowsesRecords() {
    HKFrame h = new HKFrame(frame.LXX);  // shows the first record
    assertEquals(8, frame.LXX.srd.length);
    h.btnNext.doClick();
    assertEquals(0x102, frame.LXX.srd.address);
    h.btnNext.doClick();
    assertArrayEquals(new byte[] {5, 5, 5, 5, 0, 0, 0, 0}, frame.LXX.mrwr.data);
    h.dispose();
  }

  @Test @Order(4)
  void submittedRatingAndScalingAreSavedAndNoLongerEdited() throws Exception {
    // The login name is given in capitals; it still reaches expert 901, whose rating the checks
    // read.
    assertTrue(frame.cp.getConnect().connectRPIExpert(TestDB.URL, "ANNROTOR", "PASSWORD"));
    frame.ratePanel.setEnabled(true);  // as Expert login does
    // The session takes the expert's ident and is read again, so the new trace and the submitted
    // rating go to expert 901 and session 9101.
    frame.LXX.expertIdent = frame.cp.getConnect().getExpertIdent();
    frame.rereadCurrentSession();
    frame.plasmagramPanel.btnNewTrace_actionPerformed(null);
    // btnSubmit is private, so it is fetched by reflection and clicked.
    java.lang.reflect.Field f = frame.ratePanel.getClass().getDeclaredField("btnSubmit");
    f.setAccessible(true);
    ((AbstractButton) f.get(frame.ratePanel)).doClick();
    assertEquals("1", TestDB.value("SELECT RATE FROM ALLRATES WHERE SESSION_ID = ? AND EXPERT_ID = ?", 9101, 901));
    assertEquals("1", TestDB.value("SELECT COUNT(*) FROM TRACE_ID WHERE SESSION_ID = ?", 9101));
    assertFalse(frame.LXX.isEdited());  // a change of expert now asks nothing
  }

  @Test @Order(5)
  void sessionListAndPlasmagramHeaderTakeTheClockDrift() throws Exception {
    // The database gives dashes in the date and the list uses dots, so they are swapped; the list
    // item must match to the minute and toUT to the second.
    String ut = TestDB.value("SELECT TIME_UT FROM SESSIONHEAD WHERE IDENT = ?", 9101).replace('-', '.');
    frame.cbSessions.setSelectedIndex(0);
    assertTrue(frame.cbSessions.getItemAt(0).toString().startsWith(ut.substring(0, 16)));
    assertTrue(frame.cp.getMet().toUT(frame.LXX.startMET).startsWith(ut.substring(0, 19)));
  }

  @Test @Order(5)
  void dynamicSpectrogramChannelAndValueChangeItsValues() {
    DynamicSpectrogramPanel ds = frame.dsPanel;
    // Copies are kept, since the session's arrays change with each selection; channel 1 and then
    // value 4 must each give different values.
    float[] xy = frame.LXX.dynamicSpectrogramData[0].clone();
    ds.cbDSChanel.setSelectedIndex(1);
    float[] y = frame.LXX.dynamicSpectrogramData[0].clone();
    ds.cbDSvalue.setSelectedIndex(4);
    try {
      assertEquals("Y[dBV/^Hz]", frame.LXX.namesDynamicSpectrogram);  // TTD opens in L1
      assertFalse(Arrays.equals(xy, y));
      assertFalse(Arrays.equals(y, frame.LXX.dynamicSpectrogramData[0]));
    } finally {
      // Channel index 3 and value index 0 are selected again afterwards, so the tests that follow
      // see those.
      ds.cbDSChanel.setSelectedIndex(3);
      ds.cbDSvalue.setSelectedIndex(0);
    }
  }

  /** The picture the image paints at 400 x 300 (on the event thread, which also paints it). */
  static int[] picture(JComponent image) throws Exception {
    // Paints on the event thread, where Swing paints the component too, then returns the 400 × 300
    // pixels row by row.
    BufferedImage b = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(() -> {
      image.setSize(400, 300);
      image.paint(b.getGraphics());
    });
    return b.getRGB(0, 0, 400, 300, null, 0, 400);
  }

  @Test @Order(5)
  void fillGapsChangesBothSpectrogramsOverAMissingBand() throws Exception {
    float[][] ds = frame.LXX.dynamicSpectrogramData, as = frame.LXX.activeSpectrogramData;
    float[] ds1 = ds[1].clone(), as1 = as[1].clone();
    // Float.MIN_VALUE marks the missing values: bins 3 to 5 of the dynamic and 30 to 59 of the
    // active spectrogram's row 1, as fill's upper bound is exclusive. The rows are put back from
    // the copies in finally.
    Arrays.fill(ds[1], 3, 6, Float.MIN_VALUE);  // the later sessions miss a band
    Arrays.fill(as[1], 30, 60, Float.MIN_VALUE);
    try {
      for (JComponent[] c : new JComponent[][] {{frame.dsPanel.getImage(), frame.dsPanel.ckbFillGaps},
          {frame.asPanel.getImage(), frame.asPanel.ckbFillGaps}}) {
        int[] empty = picture(c[0]);  // Fill gaps off: the band is drawn empty
        ((AbstractButton) c[1]).doClick();
        assertFalse(Arrays.equals(empty, picture(c[0])));
        ((AbstractButton) c[1]).doClick();
      }
    } finally {
      ds[1] = ds1;
      as[1] = as1;
    }
  }
}
