/*
 * A GregorianCalendar fixed to UTC and the US locale, with minute and millisecond scalars, text
 * parsers and formatters. Every constructor chains to the no-argument one, so the zone is always
 * UTC. The field and string constructors first reset to the epoch with this(0L), then set fields
 * and call complete to recompute the instant. Each format call builds its own SimpleDateFormat in
 * UTC, so no formatter is shared between threads.
 */
package General;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/** Date and time in UT, with minutes since 1970 as its main scalar. */
public class TimeScale extends GregorianCalendar {
  public static final TimeZone tzUTC = TimeZone.getTimeZone("UTC");

  /** Now. */
  public TimeScale() {
    super(tzUTC, Locale.US);
  }

  public TimeScale(long millis) {
    this();
    setTimeInMillis(millis);
  }

  /** From minutes since 1970. */
  public TimeScale(double minutes) {
    // Rounded to whole milliseconds: 1.5 minutes gives 90000 ms.
    this(Math.round(minutes * 60000));
  }

  /** From calendar fields; the month is 0-based as in Calendar. */
  public TimeScale(int year, int month, int day, int hour, int minute, int second) {
    // Starting at the epoch makes the unset millisecond field zero instead of the current time.
    this(0L);
    set(year, month, day, hour, minute, second);
    complete();
  }

  /** Parses yyyy.MM.dd[ HH:mm[:ss[.SSS]]] leniently (hour 24 is the next day). */
  public TimeScale(String s) {
    this(0L);
    // Any run of non-digits separates fields, so dots, dashes, spaces and colons all work; missing
    // trailing fields stay 0.
    String[] f = s.trim().split("[^0-9]+");
    if (f.length < 3) throw new IllegalArgumentException("Illegal time " + s);
    int[] v = new int[7];
    // Fields after the seventh are ignored; the month is made 0-based on the next line.
    for (int i = 0; i < f.length && i < 7; i++) v[i] = Integer.parseInt(f[i]);
    set(v[0], v[1] - 1, v[2], v[3], v[4], v[5]);
    set(MILLISECOND, v[6]);
    // complete recomputes the instant, and leniency rolls overflow such as hour 24 into the next
    // day.
    complete();
  }

  /** Parses the text with a SimpleDateFormat pattern in UT. */
  public TimeScale(String s, String pattern) throws ParseException {
    // The parsed instant's millis feed the long constructor, so the result keeps the UTC calendar.
    this(formatter(pattern).parse(s).getTime());
  }

  private static SimpleDateFormat formatter(String pattern) {
    SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
    f.setTimeZone(tzUTC);
    return f;
  }

  public static boolean checkYear(int year) {
    return year >= 1 && year <= 9999;
  }

  public static boolean checkDayOfYear(int year, int dayOfYear) {
    // The leap test uses a fresh GregorianCalendar, so the Julian rule applies before the
    // Gregorian cutover.
    return dayOfYear >= 1 && dayOfYear <= (new GregorianCalendar().isLeapYear(year) ? 366 : 365);
  }

  @Override
  public void complete() {
    // Made public so callers and atTime can force the fields and the instant to be recomputed.
    super.complete();
  }

  public double getTimeInMinutes() {
    return getTimeInMillis() / 60000.0;
  }

  public void setTimeInMinutes(double minutes) {
    setTimeInMillis(Math.round(minutes * 60000));
  }

  public long getTimeInMilliSeconds() {
    return getTimeInMillis();
  }

  public void setTimeInMilliSeconds(long millis) {
    setTimeInMillis(millis);
  }

  /** this - other in units of the calendar field (MILLISECOND up to WEEK_OF_YEAR). */
  public double diffIn(int field, TimeScale other) {
    double unit;
    switch (field) {
      case MILLISECOND: unit = 1; break;
      case SECOND: unit = 1000; break;
      case MINUTE: unit = 60000; break;
      case HOUR: case HOUR_OF_DAY: unit = 3600000; break;
      case DATE: case DAY_OF_YEAR: case DAY_OF_WEEK: unit = 86400000; break;
      case WEEK_OF_YEAR: unit = 7 * 86400000; break;
      default: throw new IllegalArgumentException("diffIn: field " + field);
    }
    // Example: two times 90 minutes apart with HOUR give 1.5. Days are a fixed 86400000 ms, since
    // UTC has no daylight shifts.
    return (getTimeInMillis() - other.getTimeInMillis()) / unit;
  }

  /** A new object at 00:00:00.000 of the same day. */
  public TimeScale startOfDay() {
    return atTime(0, 0, 0, 0);
  }

  /** A new object at 23:59:59.999 of the same day. */
  public TimeScale endOfDay() {
    return atTime(23, 59, 59, 999);
  }

  private TimeScale atTime(int h, int mi, int s, int ms) {
    // Cloned so the receiver stays unchanged; complete refreshes the instant after the four sets.
    TimeScale t = (TimeScale)clone();
    t.set(HOUR_OF_DAY, h);
    t.set(MINUTE, mi);
    t.set(SECOND, s);
    t.set(MILLISECOND, ms);
    t.complete();
    return t;
  }

  /** Text for SQL timestamp literals. */
  public String toTimestamp() {
    return toFormatUT("yyyy-MM-dd HH:mm:ss.SSS");
  }

  public String toUT() {
    return toFormatUT("yyyy.MM.dd HH:mm:ss.SSS");
  }

  public String toHumanUT() {
    return toFormatUT("yyyy.MM.dd HH:mm:ss");
  }

  public String toShortUT() {
    return toFormatUT("yyyy.MM.dd HH:mm");
  }

  public String toShortDateUT() {
    return toFormatUT("yyyy.MM.dd");
  }

  public String toTimeUT() {
    return toFormatUT("HH:mm:ss");
  }

  public String toFilename() {
    return toFormatUT("yyyyMMdd_HHmmss_SSS");
  }

  public String toFormatISO8601() {
    return toFormatUT("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
  }

  public String toFormatUT(String pattern) {
    return formatter(pattern).format(getTime());
  }

  @Override
  public String toString() {
    // Uses the dotted millisecond form, which the string constructor reads back.
    return toUT();
  }
}
