/*
 * Splits each cluster of rotors into chains ordered by frequency, one cluster per nextStep call.
 * The kept chains are added to the TraceSegments opened in startOver, as indices into the
 * cluster's rotors. The number of calls equals the number of rotors, since a cluster is handled on
 * the call whose number is its representative's index.
 */
package Recognizer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Builds trace segments, one rotor per column, from each cluster. Going up in frequency, every
 * open segment takes the rotor of the column nearest the line of its last rotor, within maxJump
 * ranges and maxGap columns; a rotor may so belong to several segments. A rotor that no segment
 * takes starts a new one. Segments shorter than minLength are dropped.
 */
public class RS_SegmentsBuilder_MultipleMembership extends RecognitionStep {
  int maxGap = 2, minLength = 3;
  double maxJump = 1.5;
  Clusters clusters;
  Rotors rotors;
  TraceSegments segments;

  public String getStepShortName() { return "SegmentsBuilder_MM"; }
  public String getStepFullName() { return "Build segments (multiple membership)"; }
  public String getInputContentClassName() { return "Recognizer.Clusters"; }
  public String getOutputContentClassName() { return "Recognizer.TraceSegments"; }

  public void loadParameters() {
    maxGap = Integer.parseInt(parameters.getProperty("maxGap", "2"));
    maxJump = Double.parseDouble(parameters.getProperty("maxJump", "1.5"));
    minLength = Integer.parseInt(parameters.getProperty("minLength", "3"));
  }

  public void startOver() {
    super.startOver();
    clusters = (Clusters) inputContent;
    rotors = clusters.rotors;
    outputContent = segments = new TraceSegments(rotors);
  }

  /** One cluster per call. */
  public boolean nextStep() {
    if (stepNumber == clusters.number.length) return false;
    int c = stepNumber++;
    // Only the representative, the rotor whose number is its own index, triggers the work; the
    // other calls just advance.
    if (clusters.number[c] != c) return true;
    List<Integer> members = new ArrayList<Integer>();
    for (int i = 0; i < clusters.number.length; i++)
      if (clusters.number[i] == c) members.add(i);
    members.sort(new Comparator<Integer>() {
      public int compare(Integer a, Integer b) { return Double.compare(rotors.getX(a), rotors.getX(b)); }
    });
    List<List<Integer>> open = new ArrayList<List<Integer>>();
    for (int k = 0; k < members.size(); ) {
      double x = rotors.getX(members.get(k));
      int end = k;
      while (end < members.size() && rotors.getX(members.get(end)) == x) end++;
      List<Integer> column = members.subList(k, end);
      boolean[] taken = new boolean[column.size()];
      // Segments opened by this column are left out, so a column never extends its own new
      // segments.
      int opened = open.size();
      for (int s = 0; s < opened; s++) {
        List<Integer> segment = open.get(s);
        int last = segment.get(segment.size() - 1);
        double dx = x - rotors.getX(last);
        // A segment whose last rotor lies more than maxGap columns back never grows again, since x
        // only increases. It still stays in open and is kept if it is long enough.
        if (dx > maxGap) continue;
        // The prediction follows the last rotor's slope. Last rotor at x=3, y=10 with slope 0.5
        // and this column at x=5 give y=11; rotors at 11.8 and 12.6 lie 0.8 and 1.6 away, so only
        // the first is within maxJump 1.5. On equal distance the later rotor wins, and several
        // segments may take the same rotor.
        double y = rotors.getY(last) + RS_Clusterer.slope(rotors, last) * dx, best = maxJump;
        int take = -1;
        for (int j = 0; j < column.size(); j++)
          if (Math.abs(rotors.getY(column.get(j)) - y) <= best) {
            best = Math.abs(rotors.getY(column.get(j)) - y);
            take = j;
          }
        if (take >= 0) {
          segment.add(column.get(take));
          taken[take] = true;
        }
      }
      for (int j = 0; j < column.size(); j++)
        if (!taken[j]) {
          List<Integer> segment = new ArrayList<Integer>();
          segment.add(column.get(j));
          open.add(segment);
        }
      k = end;
    }
    for (List<Integer> segment : open)
      if (segment.size() >= minLength) {
        int[] index = new int[segment.size()];
        for (int i = 0; i < index.length; i++) index[i] = segment.get(i);
        segments.list.add(new TraceSegment(index));
      }
    return true;
  }
}
