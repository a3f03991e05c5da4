/*
 * Stores settings as strings in insertion order and writes them out as key=value lines ended by
 * C.EOL. A repeated key keeps its first position but takes the new value, because LinkedHashMap
 * keeps the order of first insertion.
 */
package General;

import java.util.LinkedHashMap;
import java.util.Map;

/** Typed key=value pairs kept in the order they were put. */
public class StrictProperties {
  private final Map<String, String> map = new LinkedHashMap<>();

  public void put(String key, boolean value) { map.put(key, String.valueOf(value)); }
  public void put(String key, int value) { map.put(key, String.valueOf(value)); }
  public void put(String key, double value) { map.put(key, String.valueOf(value)); }

  /** All pairs as key=value lines. */
  public String getPropertiesString() {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> e : map.entrySet())
      sb.append(e.getKey()).append('=').append(e.getValue()).append(C.EOL);
    return sb.toString();
  }
}
