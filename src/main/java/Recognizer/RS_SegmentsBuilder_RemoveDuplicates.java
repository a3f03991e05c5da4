/*
 * Runs the parent's per-cluster build, and on the call where the parent reports the end it
 * rewrites the whole list. Segments are sorted longest first, stably, so equal lengths keep their
 * order, and each keeps only the rotors not yet claimed.
 */
package Recognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Builds trace segments as RS_SegmentsBuilder_MultipleMembership does, then leaves each rotor
 * to one segment only: going from the longest segment down, a segment loses the rotors a longer
 * one holds, and is dropped if fewer than minLength remain.
 */
public class RS_SegmentsBuilder_RemoveDuplicates extends RS_SegmentsBuilder_MultipleMembership {
  public String getStepShortName() { return "SegmentsBuilder_RD"; }
  public String getStepFullName() { return "Build segments (remove duplicates)"; }

  /** One cluster per call; the duplicates go after the last. */
  public boolean nextStep() {
    if (super.nextStep()) return true;
    List<TraceSegment> all = new ArrayList<TraceSegment>(segments.list);
    all.sort(new Comparator<TraceSegment>() {
      public int compare(TraceSegment a, TraceSegment b) { return b.tracelIndeces.length - a.tracelIndeces.length; }
    });
    boolean[] used = new boolean[rotors.totalNumber];
    segments.list.clear();
    for (TraceSegment s : all) {
      int[] left = new int[s.tracelIndeces.length];
      int n = 0;
      for (int i : s.tracelIndeces) if (!used[i]) left[n++] = i;
      left = Arrays.copyOf(left, n);
      // Rotors of a remainder are claimed even when that remainder is then dropped as too short.
      // For example, a 4-rotor segment sharing 2 rotors with a longer one keeps 2; below minLength
      // 3 it is dropped, with those 2 still claimed.
      for (int i : left) used[i] = true;
      if (left.length >= minLength) segments.list.add(new TraceSegment(left));
    }
    return false;
  }
}
