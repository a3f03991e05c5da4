/*
 * Regex checks for numeric text, plus small string helpers.
 */
package General;

/** String predicates and helpers. */
public final class StrUtil {

  /** True if s is not empty and holds digits only. */
  public static boolean isOnlyDigits(String s) {
    return s.matches("\\d+");
  }

  /** True if s is a decimal number such as -12.5 or 3.0E2. */
  public static boolean isFloatingPointNumber(String s) {
    // The whole string must match. It accepts 5, 5., .5 and 3.0E2 with an optional sign, and
    // rejects an empty string or a lone dot.
    return s.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");
  }

  public static String repeat(char c, int n) {
    // A negative count gives an empty string.
    return String.valueOf(c).repeat(Math.max(n, 0));
  }

  /** Index of the first digit at or after from, s.length() if none. */
  public static int getDigitalPos(String s, int from) {
    for (int i = from; i < s.length(); i++)
      if (Character.isDigit(s.charAt(i))) return i;
    return s.length();
  }
}
