/*
 * Drives the MET/UT converter window through its two text fields. An action on the MET field fills
 * the tenths field and the UT label; an action on the tenths field fills the MET field and the
 * label.
 */
package GalroRen;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** ZendeTix's MET/UT converter window, through its two fields. */
class Met2UtFrameTest {
  @Test
  void metConvertsToUtAndTenthsAndBack() {
    Met2UtFrame f = new Met2UtFrame();
    f.jTextField1.setText("0001/01:00:00");
    f.jTextField1.postActionEvent();
    // MET 0001/01:00:00 is one day and one hour, 86400 + 3600 = 90000 s, shown as 900000 tenths.
    assertEquals("900000", f.jTextField2.getText());
    assertTrue(f.labelUT.getText().startsWith("2000.03.26 22:30:32"), f.labelUT.getText());
    f.jTextField2.setText("1234567");
    f.jTextField2.postActionEvent();
    // 1234567 tenths are 123456.7 s: one day plus 37056.7 s, which is 10:17:36 with the tenths
    // dropped.
    assertEquals("0001/10:17:36", f.jTextField1.getText());
    assertTrue(f.labelUT.getText().startsWith("2000.03.27 07:48:08"), f.labelUT.getText());
    f.dispose();
  }
}
