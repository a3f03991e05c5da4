/*
 * Checks DatePanel's text field. setDate shows the time as yyyy.MM.dd HH:mm; checkOK accepts typed
 * text with surrounding spaces and takes its date, and on unparsable text it puts back the last
 * good text and keeps that date.
 */
package General;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class DatePanelTest {
  @Test
  void readsTypedDateAndKeepsLastGoodOnBadText() {
    DatePanel panel = new DatePanel();
    panel.setDate(new TimeScale("2000.03.25 22:55"));
    // The cast relies on the text field being the panel's first child component.
    JTextField field = (JTextField) panel.getComponent(0);
    assertEquals("2000.03.25 22:55", field.getText());

    field.setText(" 2001.05.29 03:07 ");
    assertTrue(panel.checkOK());
    assertEquals(new TimeScale("2001.05.29 03:07").getTimeInMillis(), panel.getDate().getTimeInMillis());

    field.setText("29 May");
    assertFalse(panel.checkOK());
    assertEquals("2001.05.29 03:07", field.getText());
    assertEquals(new TimeScale("2001.05.29 03:07").getTimeInMillis(), panel.getDate().getTimeInMillis());
  }
}
