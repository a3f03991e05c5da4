/*
 * A text field for a UT date and time in the yyyy.MM.dd HH:mm format, backed by a TimeScale
 * holding the last date that parsed. checkOK parses the text. On failure it beeps and restores the
 * last good date, so getDate always returns a valid TimeScale. Action and focus listeners attach
 * to the inner text field, so Enter and focus changes reach callers.
 */
package General;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Field for a UT date and time typed as yyyy.MM.dd HH:mm. Enter fires the action listeners.
 */
public class DatePanel extends JPanel {
  static final String FORMAT = "yyyy.MM.dd HH:mm";
  private JTextField tfDate = new JTextField(13);
  /**
   * Holds the last date that parsed, or the date last set; the text field may differ until checkOK
   * runs.
   */
  private TimeScale date = new TimeScale();

  public DatePanel() {
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createTitledBorder(FORMAT));
    add(tfDate, BorderLayout.CENTER);
    setDate(date);
  }

  public void removeBorder() {
    setBorder(null);
  }

  public void setDate(TimeScale date) {
    // The argument is cloned, so later changes to the caller's object do not alter the stored
    // date.
    this.date = (TimeScale) date.clone();
    tfDate.setText(date.toFormatUT(FORMAT));
  }

  /** The typed date, or the last good one if the text is no date. */
  public TimeScale getDate() {
    // Returns the stored instance itself, not a copy.
    checkOK();
    return date;
  }

  /** Takes the typed date; on bad text beeps and puts the last good date back. */
  public boolean checkOK() {
    try {
      date = new TimeScale(tfDate.getText().trim(), FORMAT);
      return true;
    } catch (ParseException e) {
      Toolkit.getDefaultToolkit().beep();
      // Rewrites the field's text from the unchanged last good date, discarding the bad input.
      setDate(date);
      return false;
    }
  }

  public void addActionListener(ActionListener l) {
    tfDate.addActionListener(l);
  }

  /** Focus belongs to the text field, so its focus events are the panel's. */
  public void addFocusListener(FocusListener l) {
    // Until tfDate is set, the listener is added to the panel itself.
    if (tfDate == null) super.addFocusListener(l);
    else tfDate.addFocusListener(l);
  }

  public void requestFocus() {
    tfDate.requestFocus();
  }
}
