/*
 * Two DatePanels for the start and end of a UT time range. They sit side by side or one above the
 * other, optionally inside a titled frame. checkOK, the getters and the setters pass through to
 * the two panels.
 */
package General;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Start and end date fields of a time range.
 */
public class DateRangePanel extends JPanel {
  /**
   * Package-private, so DateRangePanelDBtn can give focus to the start field.
   */
  DatePanel pnlStart = new DatePanel();
  DatePanel pnlEnd = new DatePanel();

  /** titled: framed with a "Time range (UT)" title; horizontal: end beside start, else below it. */
  public DateRangePanel(TimeScale start, TimeScale end, boolean titled, boolean horizontal) {
    // One row with a 5-pixel horizontal gap, or one column with a 5-pixel vertical gap.
    setLayout(horizontal ? new GridLayout(1, 2, 5, 0) : new GridLayout(2, 1, 0, 5));
    if (titled) setBorder(BorderFactory.createTitledBorder("Time range (UT)"));
    pnlStart.setBorder(BorderFactory.createTitledBorder("Start  " + DatePanel.FORMAT));
    pnlEnd.setBorder(BorderFactory.createTitledBorder("End  " + DatePanel.FORMAT));
    pnlStart.setDate(start);
    pnlEnd.setDate(end);
    add(pnlStart);
    add(pnlEnd);
  }

  public boolean checkOK() {
    // The non-short-circuit & runs both checks, so a bad end field is also reset when the start
    // field is bad.
    return pnlStart.checkOK() & pnlEnd.checkOK();
  }

  public TimeScale getStart() {
    return pnlStart.getDate();
  }

  public TimeScale getEnd() {
    return pnlEnd.getDate();
  }

  public void setStart(TimeScale start) {
    pnlStart.setDate(start);
  }

  public void setEnd(TimeScale end) {
    pnlEnd.setDate(end);
  }
}
