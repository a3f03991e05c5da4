/*
 * Content holding the final traces in a Vector, with a count and indexed access.
 */
package Recognizer;

import java.util.Vector;

/**
 * The recognized traces, the final content of a recognition chain.
 */
public class Traces extends Content {
  public Vector<Trace> list = new Vector<Trace>();

  public int getSize() { return list.size(); }
  public Trace getTrace(int i) { return list.get(i); }
}
