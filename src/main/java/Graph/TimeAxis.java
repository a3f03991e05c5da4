/*
 * Shows a LinearAxis over minutes as UT clock times or dates. Tick steps are chosen from a table
 * of whole minute counts, and midnight values are coloured.
 */
package Graph;

import General.TimeScale;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Linear axis of UT time in minutes since 1970; ticks at 00:00 show the date in the highlight colour.
 */
public class TimeAxis extends LinearAxis {
  /**
   * Minute counts from one minute up to thirty days, smallest first.
   */
  private static final int[] STEPS = {1, 2, 5, 10, 15, 30, 60, 120, 180, 360, 720, 1440, 2880, 7200, 14400, 43200};
  private Color highlight;

  public TimeAxis(FrameGraph fg, int index, TimeScale start, TimeScale end) {
    super(fg, index, start.getTimeInMinutes(), end.getTimeInMinutes(), "UT");
  }

  public int timeToOffset(double minutes) {
    return valueToOffset(minutes);
  }

  public int timeToUnrestrictedOffset(double minutes) {
    return valueToUnrestrictedOffset(minutes);
  }

  public TimeScale offsetToTime(int offset) {
    return new TimeScale(offsetToValue(offset));
  }

  public void setHighlightAnnot(Color c) {
    highlight = c;
  }

  String format(double v) {
    // A value divisible by 1440 minutes is midnight UT, so it shows its date instead of a time.
    SimpleDateFormat f = new SimpleDateFormat(v % 1440 == 0 ? "yyyy-MM-dd" : "HH:mm");
    f.setTimeZone(TimeZone.getTimeZone("UTC"));
    // Minutes times 60000 gives milliseconds since 1970.
    return f.format(new Date(Math.round(v * 60000)));
  }

  Color annotColor(double v) {
    return v % 1440 == 0 ? highlight : null;
  }

  /** Ticks at whole steps of UT, about 70 pixels apart. */
  double[] ticks() {
    double lo = Math.min(start, end), hi = Math.max(start, end), step = STEPS[STEPS.length - 1];
    // Walks down from the largest step while ticks stay at least 70 pixels apart, keeping the last
    // step that fits; if none fits, the largest step is used. Example: one day on 700 pixels keeps
    // 180 (180·699 ≥ 70·1440) and stops at 120, so ticks fall every three hours.
    for (int i = STEPS.length - 1; i >= 0 && STEPS[i] * (length - 1) >= 70 * (hi - lo); i--) step = STEPS[i];
    return multiples(lo, hi, step);
  }
}
