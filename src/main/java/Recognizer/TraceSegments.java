/*
 * Output content of segments that all share one Dots pool. Each segment names its dots by index,
 * so the indices only make sense against that pool.
 */
package Recognizer;

import java.util.Vector;

/**
 * Trace segments over a shared pool of dots.
 */
public class TraceSegments extends Content {
  public Dots tracelPool;
  public Vector<TraceSegment> list = new Vector<TraceSegment>();
  public boolean active = true;

  public TraceSegments(Dots tracelPool) {
    this.tracelPool = tracelPool;
  }

  public int size() { return list.size(); }
  public TraceSegment getSegment(int i) { return list.get(i); }
}
