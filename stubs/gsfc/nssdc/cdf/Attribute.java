package gsfc.nssdc.cdf;

import java.util.TreeMap;

/** Stand-in for the NASA CDF library's global attribute: numbered text entries (layout in CDF). */
public class Attribute {
  final TreeMap<Long, Entry> entries = new TreeMap<Long, Entry>();

  public Entry getEntry(long entryNum) throws CDFException {
    Entry e = entries.get(entryNum);
    if (e == null) throw new CDFException("No such entry " + entryNum);
    return e;
  }
}
