/*
 * Number formatting and parsing helpers. Fixed and scientific text, padding and rounding build on
 * doubleToString and padLeft. The parsers come in throwing forms and in forms that return a
 * default when the text is not a number.
 */
package General;

import java.util.Locale;

/** Formatting of numbers to text and parsing of text to numbers. */
public final class FC {

  /** Fixed-point text of v with the given decimals, right-justified to width. */
  public static String DoubleToString(double v, int width, int decimals) {
    return padLeft(doubleToString(v, decimals), width);
  }

  /** Fixed-point text of v with the given decimals (all of them when negative), no padding. */
  public static String doubleToString(double v, int decimals) {
    // Negative decimals print the value's shortest float text, for example 0.1 rather than
    // 0.10000000149011612.
    if (decimals < 0) return String.valueOf((float) v);  // the data values are floats
    // Locale.US keeps the decimal point a '.', whatever the default locale.
    return String.format(Locale.US, "%." + decimals + "f", v);
  }

  /** As doubleToString(v, decimals), with trailing zeros dropped if stripZeros. */
  public static String doubleToString(double v, int decimals, boolean stripZeros) {
    String s = doubleToString(v, decimals);
    // "2.500" becomes "2.5" and "3.000" becomes "3". The '.' check keeps "100" from losing its
    // zeros.
    if (stripZeros && s.indexOf('.') >= 0) s = s.replaceAll("\\.?0+$", "");
    return s;
  }

  public static String IntegerToString(int v) {
    return Integer.toString(v);
  }

  /** v right-justified to width with spaces. */
  public static String IntegerToString(int v, int width) {
    return padLeft(Integer.toString(v), width);
  }

  /** Exponential text such as 1.2345E4, right-justified to width. */
  public static String ScientificToString(double v, int width, int mantissaDecimals, int expDigits) {
    // For v = 12345, mantissaDecimals = 4 and expDigits = 2, %E gives "1.2345E+04". The exponent 4
    // is padded to "04", giving "1.2345E04". A negative exponent keeps its "-".
    String s = String.format(Locale.US, "%." + mantissaDecimals + "E", v);
    int e = s.indexOf('E');
    int exp = Integer.parseInt(s.substring(e + 1));
    String expStr = padLeft(Integer.toString(Math.abs(exp)), expDigits, '0');
    return padLeft(s.substring(0, e + 1) + (exp < 0 ? "-" : "") + expStr, width);
  }

  public static double StringToDouble(String s) {
    return Double.parseDouble(s.trim());
  }

  /** Parses s, def if it is not a number. */
  public static double StringToDouble(String s, int def) {
    // The int default widens to double.
    return StringToDouble(s, 0, def);
  }

  /** Parses s, def if it is not a number; the int argument is not used. */
  public static double StringToDouble(String s, int unused, double def) {
    try {
      return StringToDouble(s);
    } catch (RuntimeException e) {
      return def;
    }
  }

  public static int StringToInteger(String s) {
    // Parsing as a double lets decimal text through; the cast truncates toward zero, so "2.7"
    // gives 2 and "-2.7" gives -2.
    return (int) StringToDouble(s);  // an average rate reads "2.000"
  }

  /** Parses s (its integer part), def if it is not a number; the int argument is not used. */
  public static int StringToInteger(String s, int unused, int def) {
    try {
      return StringToInteger(s);
    } catch (RuntimeException e) {
      return def;
    }
  }

  public static long StringToLong(String s) {
    return Long.parseLong(s.trim());
  }

  /** Parses s, def if it is not an integer; the int argument is not used. */
  public static long StringToLong(String s, int unused, long def) {
    try {
      return StringToLong(s);
    } catch (RuntimeException e) {
      return def;
    }
  }

  /** Joins the high and low 32-bit halves into one long. */
  public static long intToLong(int hi, int lo) {
    // Masking lo stops its sign bits from covering hi. hi = 1 and lo = -1 give 0x1FFFFFFFF, not
    // -1.
    return ((long)hi << 32) | (lo & 0xFFFFFFFFL);
  }

  public static String padLeft(String s, int width) {
    return padLeft(s, width, ' ');
  }

  public static String padLeft(String s, int width, char c) {
    // Text already at least width long is returned as it is, never cut.
    return s.length() >= width ? s : StrUtil.repeat(c, width - s.length()) + s;
  }

  public static String padRight(String s, int width) {
    return s.length() >= width ? s : s + StrUtil.repeat(' ', width - s.length());
  }

  /** v rounded to the given decimals. */
  public static double round(double v, int decimals) {
    double p = Math.pow(10, decimals);
    // Math.round rounds half up: round(1.25, 1) gives 12.5, which becomes 13, so the result is
    // 1.3.
    return Math.round(v * p) / p;
  }

  /** ISO-8601 duration, such as PT12.3S. */
  public static String millis2period_ISO8601(long ms) {
    // 12345 ms gives PT12.345S, 12300 ms gives PT12.3S and 5000 ms gives PT5S.
    return "PT" + doubleToString(ms / 1000.0, 3, true) + "S";
  }
}
