/*
 * Replaces only the threshold choice of RS_Histogram. The peak is the first highest bin and the
 * end is the last non-empty bin after it; the result is the bin between them that lies farthest
 * below the chord.
 */
package Recognizer;

/**
 * Histogram threshold detector by the chord (triangle) method: the threshold is the bin farthest
 * below the chord from the histogram peak to its last filled bin.
 */
public class RS_Chord extends RS_Histogram {
  public String getStepShortName() { return "Chord"; }
  public String getStepFullName() { return "Histogram threshold (chord)"; }

  int threshold(int[] h) {
    int p = 0, e = h.length - 1, t = 0;
    for (int i = 0; i < h.length; i++) if (h[i] > h[p]) p = i;
    while (e > p && h[e] == 0) e--;
    double best = -1;
    for (int i = p; i <= e; i++) {
      // Proportional to how far bin i lies below the line from (p, h[p]) to (e, h[e]), scaled by
      // e-p to avoid dividing. E.g. p=0, h[p]=10, e=4, h[e]=2, h[2]=1 gives 4*9-8*2=20.
      double below = (double) (e - p) * (h[p] - h[i]) - (double) (h[p] - h[e]) * (i - p);
      if (below > best) {
        best = below;
        t = i;
      }
    }
    return t;
  }
}
