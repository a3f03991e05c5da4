/*
 * Checks command-line key parsing of "-name" and "-name:value" arguments. checkKeyParams returns
 * null when every listed key has an allowed form, and a message otherwise.
 */
package General;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ExecStringParamTest {
  private static final String[] KEYS = {"ud", "sd", "cf", "h"};
  /**
   * As the asserts show: 0 allows no value (-h:yes fails), 1 requires a value (a bare -sd fails),
   * 2 allows either form.
   */
  private static final int[] TYPES = {2, 1, 2, 0};

  private static String check(String... args) {
    return new ExecStringParam(args).checkKeyParams(KEYS, TYPES);
  }

  @Test
  void checksKeyTypes() {
    // Keys missing from KEYS, such as -c, -i and -m, are not rejected.
    assertNull(check("-ud", "-sd:/tmp", "-cf:dir", "-h", "-c", "-i:x.ini", "-m:mode"));
    assertNull(check("-ud:/home"));
    assertNotNull(check("-h:yes"));
    assertNotNull(check("-sd"));
    // An argument without the leading dash is rejected.
    assertNotNull(check("sd:/tmp"));
  }

  @Test
  void readsKeys() {
    ExecStringParam p = new ExecStringParam(new String[] {"-ud", "-sd:/tmp", "-c"});
    assertNull(p.getKeyValue("ud"));
    assertTrue(p.isKeyExists("ud") && p.isKeyOnlyExists("ud"));
    assertEquals("/tmp", p.getKeyValue("sd"));
    assertFalse(p.isKeyOnlyExists("sd"));
    assertTrue(p.isKeyExists("c"));
    assertFalse(p.isKeyExists("h"));
  }
}
