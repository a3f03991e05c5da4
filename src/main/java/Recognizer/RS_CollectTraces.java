/*
 * Greedy choice over segments: startOver copies them and sorts by tracel count, longest first.
 * Each nextStep call then takes the next segment and either turns it into a Trace or skips it. The
 * used flags, one per pool tracel, carry over between calls, so the result depends on longer
 * segments being handled first.
 */
package Recognizer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Collects the trace segments as traces, longest first. A segment of at least minLength rotors
 * becomes a trace unless more than half of its rotors already belong to a collected trace.
 */
public class RS_CollectTraces extends RecognitionStep {
  int minLength = 5;
  TraceSegments segments;
  List<TraceSegment> order;
  boolean[] used;
  Traces traces;

  public String getStepShortName() { return "CollectTraces"; }
  public String getStepFullName() { return "Collect traces"; }
  public String getInputContentClassName() { return "Recognizer.TraceSegments"; }
  public String getOutputContentClassName() { return "Recognizer.Traces"; }

  public void loadParameters() {
    minLength = Integer.parseInt(parameters.getProperty("minLength", "5"));
  }

  public void startOver() {
    super.startOver();
    segments = (TraceSegments) inputContent;
    // Sorting a copy leaves the input list's order untouched; List.sort is stable, so segments of
    // equal length keep their input order.
    order = new ArrayList<TraceSegment>(segments.list);
    order.sort(new Comparator<TraceSegment>() {
      public int compare(TraceSegment a, TraceSegment b) { return b.tracelIndeces.length - a.tracelIndeces.length; }
    });
    used = new boolean[segments.tracelPool.totalNumber];
    outputContent = traces = new Traces();
  }

  /** One segment per call. */
  public boolean nextStep() {
    if (stepNumber == order.size()) return false;
    int[] index = order.get(stepNumber++).tracelIndeces;
    int shared = 0;
    for (int i : index) if (used[i]) shared++;
    // A skip still returns true, so stepping goes on. E.g. a 6-tracel segment with 3 used tracels
    // passes (6 > 6 is false), but one with 4 used is dropped.
    if (index.length < minLength || 2 * shared > index.length) return true;
    Dot[] tracels = new Dot[index.length];
    for (int i = 0; i < index.length; i++) {
      // Only accepted segments mark their tracels, so a rejected segment never blocks later ones.
      used[index[i]] = true;
      tracels[i] = new Dot(segments.tracelPool.getX(index[i]), segments.tracelPool.getY(index[i]));
    }
    traces.list.add(new Trace(tracels));
    return true;
  }
}
