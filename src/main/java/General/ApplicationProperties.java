/*
 * Holds one ini section's key=value pairs in memory, in insertion order. load replaces the map
 * with the section's entries from the file. The get and put methods only touch the map, and
 * nothing reaches the file until save. Read and write errors are reported through Util.showError.
 */
package General;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings kept as key=value lines in one [section] of an ini file. save() rewrites only that
 * section and keeps the rest of the file. String arrays are kept as key.0, key.1, ...
 */
public class ApplicationProperties {
  private final File file;
  private final String section;
  private final Map<String, String> map = new LinkedHashMap<>();

  public ApplicationProperties(String fileName, String section) {
    file = new File(fileName);
    // Stored with brackets so trimmed lines compare directly against it.
    this.section = "[" + section + "]";
  }

  /** The temp directory, ending with a separator. */
  public static String tempDir() {
    String dir = CommonConst.getTempDir();
    return dir.endsWith(File.separator) ? dir : dir + File.separator;
  }

  /** Reads the section; a missing file gives no entries. */
  public void load() {
    map.clear();
    boolean inSection = false;
    List<String> lines = readLines();
    // On a read error the map stays empty, never partly filled.
    if (lines == null) return;
    for (String line : lines) {
      String s = line.trim();
      // Every bracketed line switches section. A later repeat of this section is read too, and its
      // keys overwrite earlier ones.
      if (s.startsWith("[")) inSection = s.equals(section);
      else if (inSection && s.indexOf('=') > 0)
        map.put(s.substring(0, s.indexOf('=')).trim(), s.substring(s.indexOf('=') + 1).trim());
    }
  }

  /** Writes the section in place of the old one, or at the end of the file. */
  public void save() {
    List<String> out = new ArrayList<>();
    boolean inSection = false, written = false;
    List<String> lines = readLines();
    // A read error aborts the save, so the file is never replaced by just this section.
    if (lines == null) return;
    for (String line : lines) {
      String s = line.trim();
      if (s.startsWith("[")) {
        inSection = s.equals(section);
        if (inSection) {
          // Later copies of the section are dropped; the new contents go where the first copy was.
          if (written) continue;
          writeSection(out);
          written = true;
          continue;
        }
      }
      // The old section's lines, including its comments and blank lines, are dropped up to the
      // next header.
      if (!inSection) out.add(line);
    }
    if (!written) writeSection(out);
    try {
      // Writes UTF-8, ending lines with the platform line separator.
      Files.write(file.toPath(), out, StandardCharsets.UTF_8);
    } catch (IOException e) {
      Util.showError("Can not save " + file + ": " + e);
    }
  }

  private void writeSection(List<String> out) {
    out.add(section);
    for (Map.Entry<String, String> e : map.entrySet()) out.add(e.getKey() + "=" + e.getValue());
  }

  private List<String> readLines() {
    try {
      // A missing file reads as empty, so a later save creates a file holding only this section.
      return file.isFile() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
    } catch (IOException e) {
      Util.showError("Can not read " + file + ": " + e);
      return null;
    }
  }

  public void clear() { map.clear(); }

  public void remove(String key) { map.remove(key); }

  public String get(String key, String def) {
    String v = map.get(key);
    return v == null ? def : v;
  }

  public boolean get(String key, boolean def) {
    String v = map.get(key);
    return v == null ? def : v.equalsIgnoreCase("true");
  }

  public int get(String key, int def) {
    String v = map.get(key);
    return v == null ? def : FC.StringToInteger(v, 0, def);
  }

  /** The time, def if it is absent or not a time. */
  public TimeScale get(String key, TimeScale def) {
    String v = map.get(key);
    try {
      // Text that makes the TimeScale constructor throw any RuntimeException gives def.
      return v == null ? def : new TimeScale(v);
    } catch (RuntimeException e) {
      return def;
    }
  }

  public String[] get(String key, String[] def) {
    return get(key, def, Integer.MAX_VALUE);
  }

  /** At most maxCount elements; def if there are none. */
  public String[] get(String key, String[] def, int maxCount) {
    List<String> list = new ArrayList<>();
    // Stops at the first missing index, so a gap hides later elements: key.0 and key.2 without
    // key.1 give one element.
    for (String v; list.size() < maxCount && (v = map.get(key + "." + list.size())) != null; ) list.add(v);
    return list.isEmpty() ? def : list.toArray(new String[0]);
  }

  /** A null value removes the key. */
  public void put(String key, String value) {
    if (value == null) map.remove(key);
    else map.put(key, value);
  }

  public void put(String key, boolean value) { map.put(key, String.valueOf(value)); }

  public void put(String key, int value) { map.put(key, String.valueOf(value)); }

  public void put(String key, TimeScale value) { put(key, value == null ? null : value.toUT()); }

  public void put(String key, String[] value) {
    for (Iterator<String> i = map.keySet().iterator(); i.hasNext(); ) {
      String k = i.next();
      // Old elements go first, so a shorter array leaves no stale tail. Only keys with nothing but
      // digits after "key." are removed, so key.name is kept; the iterator's remove avoids
      // ConcurrentModificationException.
      if (k.startsWith(key + ".") && StrUtil.isOnlyDigits(k.substring(key.length() + 1))) i.remove();
    }
    // A null array only clears the old elements.
    if (value != null) for (int i = 0; i < value.length; i++) map.put(key + "." + i, value[i]);
  }
}
