package gsfc.nssdc.cdf;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/** Stand-in for the NASA CDF library's variable: typed records held as text (layout in CDF). */
public class Variable {
  final String name;
  final String head;
  private final char type;
  private final String fill;
  private final long[] dims;
  final TreeMap<Long, String> records = new TreeMap<Long, String>();
  boolean written;

  Variable(String[] t) {
    head = String.join(" ", t);
    name = t[1];
    type = t[2].charAt(0);
    fill = t[3];
    dims = new long[t.length - 4];
    for (int i = 0; i < dims.length; i++) dims[i] = Long.parseLong(t[i + 4]);
  }

  public long[] getDimSizes() {
    return dims.clone();
  }

  /** Only FILLVAL is kept per variable. */
  public Object getEntryData(String attrName) throws CDFException {
    // The real library returns the entry of any variable attribute the file defines; this stub
    // keeps FILLVAL only and throws CDFException for every other name.
    if (!attrName.equals("FILLVAL")) throw new CDFException("No entry " + attrName + " for " + name);
    return value(fill);
  }

  public long getMaxWrittenRecord() {
    return records.isEmpty() ? -1 : records.lastKey();
  }

  /** @param data a boxed number or String, or an array of numbers of the variable's dims */
  public void putRecord(long rec, Object data) throws CDFException {
    if (type == 'c') {
      records.put(rec, String.valueOf(data));
    } else {
      List<String> t = new ArrayList<String>();
      flatten(data, t);
      StringBuilder sb = new StringBuilder();
      for (int i = 0, j; i < t.size(); i = j) {
        for (j = i + 1; j < t.size() && t.get(j).equals(t.get(i)); j++);
        sb.append(i > 0 ? " " : "").append(t.get(i));
        if (j - i > 1) sb.append('*').append(j - i);
      }
      records.put(rec, sb.toString());
    }
    written = true;
  }

  /** @return a boxed value for a scalar, else a primitive array of the variable's dims */
  public Object getRecord(long rec) throws CDFException {
    String r = records.get(rec);
    if (r == null) throw new CDFException("No record " + rec + " of " + name);
    if (type == 'c') return r;
    List<String> t = new ArrayList<String>();
    for (String s : r.trim().split(" +")) {
      int k = s.indexOf('*');
      if (k < 0) t.add(s);
      else for (int n = Integer.parseInt(s.substring(k + 1)); n > 0; n--) t.add(s.substring(0, k));
    }
    try {
      return build(t.iterator(), 0);
    } catch (NumberFormatException e) {
      throw new CDFException("Bad record " + rec + " of " + name + ": " + e.getMessage());
    }
  }

  private static void flatten(Object o, List<String> t) {
    if (o.getClass().isArray()) {
      for (int i = 0; i < Array.getLength(o); i++) flatten(Array.get(o, i), t);
    } else {
      t.add(o.toString());
    }
  }

  private Object build(Iterator<String> it, int d) {
    if (d == dims.length) return value(it.hasNext() ? it.next() : fill);
    int[] rest = new int[dims.length - d];
    for (int i = 0; i < rest.length; i++) rest[i] = (int)dims[d + i];
    Object a = Array.newInstance(type == 'd' ? double.class : type == 'j' ? long.class
        : type == 'i' ? int.class : type == 's' ? short.class : float.class, rest);
    for (int i = 0; i < rest[0]; i++) Array.set(a, i, build(it, d + 1));
    return a;
  }

  private Object value(String s) {
    switch (type) {
      case 'd': return Double.valueOf(s);
      case 'j': return Long.valueOf(s);
      case 'i': return Integer.valueOf(s);
      case 's': return Short.valueOf(s);
      case 'f': return Float.valueOf(s);
      default: return s;
    }
  }
}
