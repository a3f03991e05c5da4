/*
 * Parses command-line arguments of the form -key or -key:value into an ordered map. It remembers
 * the first argument that is not a key. checkKeyParams then checks that argument and the listed
 * keys' value rules in a later step, so parsing never fails itself. The query methods tell a
 * missing key apart from a key given without a value.
 */
package General;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keys of the command line, written -key or -key:value. A key given without value has the value
 * null.
 */
public class ExecStringParam {
  /** Key types of checkKeyParams. */
  private static final int KEY_ONLY = 0, VALUE_REQUIRED = 1;
  private final Map<String, String> keys = new LinkedHashMap<>();
  private String badArg;

  public ExecStringParam(String[] args) {
    for (String arg : args) {
      // Arguments without a leading "-", and a lone "-", are not keys. Only the first of them is
      // kept for the error message.
      if (!arg.startsWith("-") || arg.length() < 2) {
        if (badArg == null) badArg = arg;
        continue;
      }
      // The split is at the first colon, so "-p:c:\dir" gives key p with value "c:\dir". "-x:"
      // gives key x with an empty value. A repeated key keeps its first position, but the later
      // value wins.
      int i = arg.indexOf(':');
      if (i < 0) keys.put(arg.substring(1), null);
      else keys.put(arg.substring(1, i), arg.substring(i + 1));
    }
  }

  /**
   * Checks the given keys against their types; keys not listed are not checked.
   * @return the error message, null if there is none
   */
  public String checkKeyParams(String[] keyNames, int[] keyTypes) {
    // A stray argument is reported before any key is checked.
    if (badArg != null) return "Illegal parameter " + badArg;
    for (int i = 0; i < keyNames.length; i++) {
      String key = keyNames[i];
      if (!keys.containsKey(key)) continue;
      String value = keys.get(key);
      // keyNames and keyTypes are parallel arrays. A type other than KEY_ONLY or VALUE_REQUIRED is
      // accepted without a check.
      if (keyTypes[i] == KEY_ONLY && value != null)
        return "Key -" + key + " must have no value";
      // An empty value, as in "-x:", counts as missing.
      if (keyTypes[i] == VALUE_REQUIRED && (value == null || value.isEmpty()))
        return "Key -" + key + " requires a value";
    }
    return null;
  }

  /** The key's value, null if the key is absent or has no value. */
  public String getKeyValue(String key) {
    return keys.get(key);
  }

  public boolean isKeyExists(String key) {
    return keys.containsKey(key);
  }

  /** True if the key is given without value. */
  public boolean isKeyOnlyExists(String key) {
    return keys.containsKey(key) && keys.get(key) == null;
  }
}
