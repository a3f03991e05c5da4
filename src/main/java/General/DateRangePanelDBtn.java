/*
 * Puts "< Day" and "Day >" buttons on either side of a DateRangePanel. Each button shifts both
 * ends of the range by one day. All other calls pass through to the wrapped panel, which this
 * panel adds as its centre component.
 */
package General;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A DateRangePanel with day buttons that move the whole range one day back or forth.
 */
public class DateRangePanelDBtn extends JPanel {
  private DateRangePanel range;
  private JButton btnPrevDay = new JButton("< Day");
  private JButton btnNextDay = new JButton("Day >");

  public DateRangePanelDBtn(DateRangePanel range) {
    this.range = range;
    setLayout(new BorderLayout());
    btnPrevDay.setMargin(Stuff.buttonInsets);
    btnNextDay.setMargin(Stuff.buttonInsets);
    btnPrevDay.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        shift(-1);
      }
    });
    btnNextDay.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        shift(1);
      }
    });
    add(btnPrevDay, BorderLayout.WEST);
    // The range takes the centre, so it gets any extra width while the buttons keep their
    // preferred size.
    add(range, BorderLayout.CENTER);
    add(btnNextDay, BorderLayout.EAST);
  }

  /**
   * The getters run checkOK first, so the typed text is parsed before shifting; bad text falls
   * back to the last good dates. The returned instances are moved with TimeScale.add and handed to
   * the setters, which clone them and redisplay the text.
   */
  private void shift(int days) {
    TimeScale start = getStart(), end = getEnd();
    start.add(Calendar.DAY_OF_MONTH, days);
    end.add(Calendar.DAY_OF_MONTH, days);
    setStart(start);
    setEnd(end);
  }

  public boolean checkOK() {
    return range.checkOK();
  }

  public TimeScale getStart() {
    return range.getStart();
  }

  public TimeScale getEnd() {
    return range.getEnd();
  }

  public void setStart(TimeScale start) {
    range.setStart(start);
  }

  public void setEnd(TimeScale end) {
    range.setEnd(end);
  }

  public void requestFocus() {
    // Focus goes to the start field, through the package-private pnlStart.
    range.pnlStart.requestFocus();
  }
}
