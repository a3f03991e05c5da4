/*
 * Holds a segment as the int indices of its dots in the owning pool, stored exactly as given.
 */
package Recognizer;

/**
 * A piece of trace: indices of its dots in TraceSegments.tracelPool.
 */
public class TraceSegment {
  public int[] tracelIndeces;

  public TraceSegment(int[] tracelIndeces) {
    this.tracelIndeces = tracelIndeces;
  }
}
