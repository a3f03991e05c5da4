package gsfc.nssdc.cdf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the NASA CDF library's class CDF. It keeps the
 * attributes, variables and records of one file in memory and writes them back on close when
 * opened for writing. Its own text layout, one item per line:
 * <pre>
 * (CDF) ...                 first line, marks the file
 * A name entryNum text      entry of a global attribute
 * V name type fill dim...   variable: type d Double, j Long, i Integer, s Short, f Float,
 *                           c String; fill is its FILLVAL; a scalar has no dims
 * R name recNum values      record: values row by row, "v*n" is n times v; for c the rest of the line
 * </pre>
 */
public class CDF {
  private final String path;
  private final boolean readOnly;
  private final LinkedHashMap<String, Attribute> attributes = new LinkedHashMap<String, Attribute>();
  private final LinkedHashMap<String, Variable> variables = new LinkedHashMap<String, Variable>();

  private CDF(String path, boolean readOnly) {
    this.path = path;
    this.readOnly = readOnly;
  }

  /** @param readOnlyMode -1 read only, 0 read and write */
  public static CDF open(String path, long readOnlyMode) throws CDFException {
    CDF cdf = new CDF(path, readOnlyMode == -1L);
    // Unlike the real NASA CDF library, which reads the binary CDF format, this stub parses only
    // its own text layout, so a genuine .cdf file fails the "(CDF)" check and raises CDFException.
    try (BufferedReader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
      String line = in.readLine();
      if (line == null || !line.startsWith("(CDF)")) throw new CDFException("Not a CDF file: " + path);
      while ((line = in.readLine()) != null) {
        String[] t = line.split(" ", 4);
        if (t[0].equals("A")) {
          if (!cdf.attributes.containsKey(t[1])) cdf.attributes.put(t[1], new Attribute());
          cdf.attributes.get(t[1]).entries.put(Long.valueOf(t[2]), new Entry(t[3]));
        } else if (t[0].equals("V")) {
          cdf.variables.put(t[1], new Variable(line.trim().split(" +")));
        } else if (t[0].equals("R")) {
          cdf.getVariable(t[1]).records.put(Long.valueOf(t[2]), t.length > 3 ? t[3] : "");
        }
      }
    } catch (IOException | RuntimeException e) {
      throw new CDFException(path + ": " + e);
    }
    return cdf;
  }

  public Variable getVariable(String name) throws CDFException {
    Variable v = variables.get(name);
    if (v == null) throw new CDFException("No such variable " + name + " in " + path);
    return v;
  }

  public Attribute getAttribute(String name) throws CDFException {
    Attribute a = attributes.get(name);
    if (a == null) throw new CDFException("No such attribute " + name + " in " + path);
    return a;
  }

  /** Writes the file back if a record was put. */
  public void close() throws CDFException {
    boolean written = false;
    for (Variable v : variables.values()) if (v.written) written = true;
    if (readOnly || !written) return;
    // The whole file is rewritten in this stub's text layout; the real library keeps the file in
    // the binary CDF format.
    try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(Paths.get(path),
        StandardCharsets.UTF_8))) {
      out.println("(CDF) text layout of the gsfc.nssdc.cdf stand-in");
      for (Map.Entry<String, Attribute> a : attributes.entrySet())
        for (Map.Entry<Long, Entry> e : a.getValue().entries.entrySet())
          out.println("A " + a.getKey() + " " + e.getKey() + " " + e.getValue().getData());
      for (Variable v : variables.values()) out.println(v.head);
      for (Variable v : variables.values()) {
        for (Map.Entry<Long, String> r : v.records.entrySet())
          out.println("R " + v.name + " " + r.getKey() + " " + r.getValue());
      }
      if (out.checkError()) throw new CDFException("Cannot write " + path);
    } catch (IOException e) {
      throw new CDFException(path + ": " + e);
    }
  }
}
