/*
 * startOver copies the input into a new pool and list, so joins never change the input. Each
 * nextStep searches all ordered pairs, performs the first join that fits and returns, so repeated
 * calls merge until no pair fits. Gap dots are appended to the pool with weight 0, so the pool
 * only grows, and segments refer to dots by pool index.
 */
package Recognizer;

/**
 * Joins trace segments (dots in rising frequency) across gaps: when a segment starts at most
 * maxGap columns after another ends, and at most maxSlope ranges per column off it, the two
 * become one, the gap filled with a straight line of new dots.
 */
public class RS_CombineSegments_StraightGap extends RecognitionStep {
  int maxGap = 5;
  double maxSlope = 1;
  TraceSegments segments;

  public String getStepShortName() { return "CombineSegments_StraightGap"; }
  public String getStepFullName() { return "Combine segments (straight gap)"; }
  public String getInputContentClassName() { return "Recognizer.TraceSegments"; }
  public String getOutputContentClassName() { return "Recognizer.TraceSegments"; }

  public void loadParameters() {
    maxGap = Integer.parseInt(parameters.getProperty("maxGap", "5"));
    maxSlope = Double.parseDouble(parameters.getProperty("maxSlope", "1"));
  }

  public void startOver() {
    super.startOver();
    TraceSegments in = (TraceSegments) inputContent;
    Dots pool = new Dots();
    // Coordinates are cast to int on the way in; the gap dots are appended to this new pool.
    for (int i = 0; i < in.tracelPool.totalNumber; i++)
      pool.add((int) in.tracelPool.getX(i), (int) in.tracelPool.getY(i), in.tracelPool.getWeight(i));
    outputContent = segments = new TraceSegments(pool);
    segments.list.addAll(in.list);
  }

  /** One join per call; false when no two segments join. */
  public boolean nextStep() {
    Dots pool = segments.tracelPool;
    for (TraceSegment a : segments.list)
      for (TraceSegment b : segments.list) {
        int end = a.tracelIndeces[a.tracelIndeces.length - 1], start = b.tracelIndeces[0];
        double dx = pool.getX(start) - pool.getX(end), dy = pool.getY(start) - pool.getY(end);
        // a may equal b, but then dx is the segment's own start minus its end, which dx <= 0
        // rejects for a segment in rising frequency.
        if (dx <= 0 || dx > maxGap || Math.abs(dy) > maxSlope * dx) continue;
        // dx is a whole number of columns because pool coordinates come from ints, and the gap
        // needs dx-1 new dots; e.g. an end at x=10 and a start at x=13 give dots at 11 and 12.
        int[] joined = new int[a.tracelIndeces.length + (int) dx - 1 + b.tracelIndeces.length];
        System.arraycopy(a.tracelIndeces, 0, joined, 0, a.tracelIndeces.length);
        for (int k = 1; k < dx; k++) {
          // Ranges are interpolated linearly and rounded; e.g. end y=4, dy=3, dx=3 gives ranges 5
          // and 6.
          pool.add((int) pool.getX(end) + k, (int) Math.round(pool.getY(end) + dy * k / dx), 0);
          joined[a.tracelIndeces.length + k - 1] = pool.totalNumber - 1;
        }
        System.arraycopy(b.tracelIndeces, 0, joined, joined.length - b.tracelIndeces.length, b.tracelIndeces.length);
        // Returning right after the change means the for-each loops never go on over the modified
        // list.
        segments.list.remove(b);
        segments.list.set(segments.list.indexOf(a), new TraceSegment(joined));
        return true;
      }
    return false;
  }
}
