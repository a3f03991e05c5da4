package RPI_NH;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Stand-in for the RPI_NH inversion program (an outside program that can't be had):
 * RPI_NH in.rsi out.rsi reads the traces of a scaling file (frequencies in kHz, virtual ranges
 * in Re), inverts each one as an O-mode trace by lamination with fN^2 linear in range, starting
 * at the spacecraft from the local plasma frequency (0 if none), and writes the file back with
 * the profiles: range from the spacecraft, fN (kHz) and Ne (cm-3); the other profile values
 * (geometry, fH, angle) are written as 0. Exit codes as in ZendeTix.InversionExitCodes.
 */
public class RPI_NH {
  public static void main(String[] args) {
    List<String> in;
    try {
      in = Files.readAllLines(Path.of(args[0]));
    } catch (Exception e) {
      System.exit(100);
      return;
    }
    int code = 0, n = 0;
    double fpe = 0;
    for (int i = 0; i < in.size(); i++) {
      String s = in.get(i);
      if (s.startsWith("* TRACES")) n = Integer.parseInt(s.substring(8).trim());
      if (s.startsWith("* LOCAL PLASMA")) {
        String[] v = s.substring(14).trim().split(" +");
        if (v.length > 1) fpe = Double.parseDouble(v[1]);
      }
    }
    try (PrintWriter w = new PrintWriter(args[1])) {
      boolean skip = false;
      for (int i = 0; i < in.size(); i++) {
        String s = in.get(i);
        if (s.startsWith("* SESSION END")) skip = false;
        if (skip) continue;
        if (!s.startsWith("* PROFILES")) {
          w.println(s);
          continue;
        }
        skip = true;
        w.println("* PROFILES " + n);
        int t0 = indexOf(in, "* TRACES") + 1;
        for (int t = 0; t < n; t++) {
          String[] p = invert(num(in.get(t0 + 2*t)), num(in.get(t0 + 2*t + 1)), fpe);
          if (p == null) {
            if (code == 0) code = t < 3 ? 40 + t : 19;
            p = new String[] {"", "", "", "", "", "", "", "", "", ""};
          }
          for (String l : p) w.println(l);
        }
      }
      if (w.checkError()) throw new IOException();
    } catch (IOException e) {
      System.exit(101);
    }
    System.exit(code);
  }

  static int indexOf(List<String> l, String key) {
    for (int i = 0; i < l.size(); i++) if (l.get(i).startsWith(key)) return i;
    return -1;
  }

  static double[] num(String s) {
    s = s.trim();
    if (s.isEmpty()) return new double[0];
    String[] v = s.split(" +");
    double[] d = new double[v.length];
    for (int i = 0; i < v.length; i++) d[i] = Double.parseDouble(v[i]);
    return d;
  }

  /** The ten profile lines of one trace, null if it can not be inverted. */
  static String[] invert(double[] f, double[] p, double fpe) {
    int n = f.length;
    if (n < 2 || p.length != n) return null;
    double[] fn = new double[n+1], d = new double[n+1];
    fn[0] = fpe > 0 && fpe < f[0] ? fpe : 0;
    StringBuilder rfs = new StringBuilder(), ffn = new StringBuilder(), ne = new StringBuilder(),
      zero = new StringBuilder(), zero3 = new StringBuilder(), zero2 = new StringBuilder();
    double r = 0;
    for (int k = 1; k <= n; k++) {
      fn[k] = f[k-1];
      if (fn[k] <= fn[k-1]) return null;
      double g = 0;
      for (int j = 1; j < k; j++) {
        double a = sq(fn[j-1]/fn[k]), b = sq(fn[j]/fn[k]);
        g += d[j]*2*(Math.sqrt(1-a) - Math.sqrt(1-b))/(b-a);
      }
      d[k] = Math.max(0, (p[k-1] - g)*Math.sqrt(1 - sq(fn[k-1]/fn[k]))/2);
      r += d[k];
      rfs.append(r).append(' ');
      ffn.append(fn[k]).append(' ');
      ne.append(sq(fn[k]/8.98)).append(' ');
      zero.append("0 ");
      zero3.append("0 0 0 ");
      zero2.append("0 0 ");
    }
    return new String[] {rfs.toString(), zero.toString(), ffn.toString(), ne.toString(),
      zero.toString(), zero3.toString(), zero3.toString(), zero2.toString(), zero.toString(),
      zero.toString()};
  }

  static double sq(double x) {
    return x*x;
  }
}
