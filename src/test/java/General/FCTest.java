/*
 * Checks FC's formatting and parsing helpers against fixed examples: width and decimals, rounding,
 * scientific notation, padding, ISO-8601 periods, parsing with defaults, and joining two ints into
 * a long.
 */
package General;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FCTest {

  @Test
  void formats() {
    assertEquals(" 88.00", FC.DoubleToString(88.0, 6, 2));
    assertEquals("-1.5", FC.doubleToString(-1.46, 1));
    assertEquals("12.5", FC.doubleToString(12.5, 2, true));
    // A negative digit count prints the float's own digits, 147.6391.
    assertEquals("147.6391", FC.doubleToString(147.6391f, -1));
    assertEquals("  7", FC.IntegerToString(7, 3));
    assertEquals("1.2407E4", FC.ScientificToString(12406.9, 8, 4, 1));
    assertEquals("0f", FC.padLeft("f", 2, '0'));
    assertEquals("ab  ", FC.padRight("ab", 4));
    assertEquals(2.35, FC.round(2.349, 2));
    assertEquals("PT12.3S", FC.millis2period_ISO8601(12300));
  }

  @Test
  void parses() {
    assertEquals(1.5, FC.StringToDouble(" 1.5 "));
    assertThrows(NumberFormatException.class, () -> FC.StringToDouble("x"));
    assertEquals(4.0, FC.StringToDouble("abc", 3, 4.0));
    assertEquals(800, FC.StringToInteger("", 0, 800));
    assertEquals(-3, FC.StringToInteger("-3", 0, 800));
    assertEquals(2, FC.StringToInteger("2.000"));  // an average rate
    // The first int gives the high 32 bits and the second the low 32 taken unsigned: (1, 2) is
    // 2^32 + 2, and (0, -1) is 0xFFFFFFFF rather than -1.
    assertEquals(0x100000002L, FC.intToLong(1, 2));
    assertEquals(0xFFFFFFFFL, FC.intToLong(0, -1));
  }
}
