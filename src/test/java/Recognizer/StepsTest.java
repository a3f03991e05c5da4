/*
 * Runs recognition steps by class name on small hand-made inputs and checks exact outputs for
 * filters, background removers, detectors, edge pickers, presets and segment builders. The run
 * helper shows the call order each step needs. It goes createObject, setProrerties,
 * setInputContent, startOver, then nextStep until false, then getOutputContent.
 */
package Recognizer;

import static org.junit.jupiter.api.Assertions.*;

import GalroRen.FrequencyHeader;
import GalroRen.RPI_ControlPar;
import GalroRen.RpiLXX;
import org.junit.jupiter.api.Test;

class StepsTest {
  /**
   * The no-data value that filters must pass through unchanged.
   */
  static final double NO = Double.MAX_VALUE;

  /**
   * Properties are "key=value" pairs joined by ';', or empty for the defaults.
   */
  static Content run(String step, String props, Content in) {
    RecognitionStep s = RecognitionStep.createObject("Recognizer." + step);
    s.setProrerties(props);
    s.setInputContent(in);
    s.startOver();
    while (s.nextStep());
    return s.getOutputContent();
  }

  static double[][] run(String step, String props, double[][] data) {
    ImageContent in = new ImageContent();
    in.data = data;
    return ((ImageContent) run(step, props, in)).data;
  }

  /** 4 frequencies x 10 ranges: 1 below range 6, then 10, 12, 10, 10. */
  static double[][] edge() {
    double[][] d = new double[4][];
    // Each column is 10 ranges: level 1 up to index 5, then 10, 12, 10, 10 from index 6.
    for (int x = 0; x < 4; x++) d[x] = new double[] {1, 1, 1, 1, 1, 1, 10, 12, 10, 10};
    return d;
  }

  /** 30 frequencies x 40 ranges of noise about 20, an echo at range 10 + f/4 but at 14 and 15 kHz. */
  static RpiLXX plasmagram() {
    RpiLXX lxx = new RpiLXX(new RPI_ControlPar());
    // The preface sets the frequency and range counts that totalFreqs and totalRanges give.
    // freqHeader is sized from them and filled before allocatePlasmagramMemory.
    lxx.preface.stFreq = 10;
    lxx.preface.upFreq = 39;
    lxx.preface.coarseStep = -10;
    lxx.preface.numSteps = 1;
    lxx.preface.rngRes = 24;
    lxx.preface.numRngs = 40;
    lxx.freqHeader = new FrequencyHeader[lxx.preface.totalFreqs()];
    for (int f = 0; f < lxx.freqHeader.length; f++) lxx.freqHeader[f] = new FrequencyHeader();
    lxx.allocatePlasmagramMemory();
    for (int f = 0; f < lxx.preface.totalFreqs(); f++)
      for (int r = 0; r < lxx.preface.totalRanges(); r++)
        lxx.plasmagramData[f][r][0] = 20 + (f*7 + r*13)%5*0.3f + (r == 10 + f/4 && f != 4 && f != 5 ? 15 : 0);
    return lxx;
  }

  @Test
  void filtersGiveKnownValuesAndKeepNoData() {
    double[][] spike = {{1, 1, 1}, {1, 9, 1}, {1, 1, NO}};
    double[][] median = run("RS_MedianFilter", "", spike), mean = run("RS_AverageFilter", "size=1", spike);
    // The centre cell's neighbourhood holds seven 1s, the 9 and the no-data cell, so the median is
    // 1 and the no-data cell keeps its value.
    assertEquals(1, median[1][1]);
    assertEquals(NO, median[2][2]);
    // No-data is left out of the mean: the centre is (7 + 9) / 8 = 2, and the clipped corner
    // window is (1 + 1 + 1 + 9) / 4 = 3.
    assertEquals(2, mean[1][1]);
    assertEquals(3, mean[0][0]);
    double[][] line = {{0, 1, 0}, {0, 1, 0}, {0, 1, 0}, {0, 1, 0}};
    // A line running along the first index passes through the trend filter unchanged.
    assertArrayEquals(line, run("RS_AvTrendFilter", "", line));
    // Neighbours differing by more than sigma are not averaged across the step from 0 to 10: index
    // 1 is (0 + 1 + 0) / 3 and index 3 is (10 + 11) / 2.
    assertArrayEquals(new double[] {0.5, 1/3.0, 0.5, 10.5, 31/3.0, 10.5},
                      run("RS_FeaturePreservingFilter", "sigma=3", new double[][] {{0, 1, 0, 10, 11, 10}})[0], 1e-9);
  }

  @Test
  void backgroundRemoversLeaveTheEchoes() {
    double[][] columns = {{5, 5, 5, 9, 5, 5, 5}, {1, 1, 1, 1, 1, 1, 1}};
    double[][] left = {{0, 0, 0, 4, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}};
    // The columnar removers subtract each column's background, 5 and 1, leaving only the 4 of the
    // echo.
    assertArrayEquals(left, run("RS_BkgRemover_ColumnarPercentile", "percentile=50", columns));
    assertArrayEquals(left, run("RS_BkgRemover_ColumnarMorphFilter", "height=2", columns));
    // The two-dimensional morph filter leaves 8 of the 9, unlike the columnar removers.
    assertEquals(8, run("RS_BkgRemover_MorphFilter", "width=1;height=2", columns)[0][3]);

    RpiLXX lxx = plasmagram();
    // Float.MIN_VALUE marks a missing cell, and subtraction must leave it as it is.
    lxx.plasmagramData[0][0][0] = Float.MIN_VALUE;
    // Subtraction is switched on by a static flag; it is reset in finally so other tests run
    // without it.
    RpiLXX.enableBackgroundSubtraction(true);
    try {
      lxx.subtractBackground("width=1;height=5");
    } finally {
      RpiLXX.enableBackgroundSubtraction(false);
    }
    assertEquals(Float.MIN_VALUE, lxx.plasmagramData[0][0][0]);
    // The echo at f = 20, range 15, keeps about its 15 above background, while range 30 drops to
    // about 0; 1.3 covers the 1.2 noise spread.
    assertEquals(15, lxx.plasmagramData[20][15][0], 1.3);
    assertEquals(0, lxx.plasmagramData[20][30][0], 1.3);
  }

  @Test
  void detectorsFindTheEdge() {
    // The first five detectors mark from range 6, where the step starts; the Sobel, A45 and Valley
    // detectors mark from range 5, one before it.
    String[] steps = {"RS_CfarDetector", "RS_RollingBarDetector", "RS_LEGION", "RS_Histogram", "RS_Chord",
        "RS_SobelDetector", "RS_EdgeDetector_A45", "RS_EdgeDetector_Valley"};
    for (int i = 0; i < steps.length; i++) {
      double[][] out = run(steps[i], "", edge());
      for (double[] c : out) {
        int r = 0;
        while (c[r] == 0) r++;
        assertEquals(i < 5 ? 6 : 5, r, steps[i]);
      }
    }
    double[][] spike = edge();
    // An isolated 12 at range 1 of column 0 is not marked by LEGION.
    spike[0][1] = 12;
    assertEquals(0, run("RS_LEGION", "", spike)[0][1]);
  }

  static void assertDots(String step, String props, int[] x, int[] y) {
    ImageContent in = new ImageContent();
    in.data = edge();
    // The step output is read as Rotors: totalNumber dots, each with getX and getY in output
    // order.
    Rotors dots = (Rotors) run(step, props, in);
    assertEquals(x.length, dots.totalNumber, step);
    for (int i = 0; i < x.length; i++) {
      assertEquals(x[i], dots.getX(i), step);
      assertEquals(y[i], dots.getY(i), step);
    }
  }

  @Test
  void edgePickersAndPresetsGiveTheirDots() {
    int[] columns = {0, 1, 2, 3};
    // FirstEdge at threshold 1 takes the first range above it (6), while OnlyOneMaxEdge and
    // KeepAllEdge at 1.3 take only the peak of 12 (7).
    assertDots("RS_FirstEdge", "threshold=1", columns, new int[] {6, 6, 6, 6});
    assertDots("RS_OnlyOneMaxEdge", "threshold=1", columns, new int[] {7, 7, 7, 7});
    assertDots("RS_KeepAllEdge", "threshold=1.3", columns, new int[] {7, 7, 7, 7});
    assertDots("RS_PresetHorisontal", "", columns, new int[] {5, 5, 5, 5});
    // frequency=1 puts a dot at every one of column 1's 10 ranges.
    assertDots("RS_PresetVertical", "frequency=1", new int[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
               new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
    ImageContent in = new ImageContent();
    in.data = edge();
    // The order of properties doesn't matter: the same seed and density give the same dots, and
    // density 0.5 gives some but not all of the 40 cells.
    Dots a = (Dots) run("RS_PresetRandom", "density=0.5;seed=7", in), b = (Dots) run("RS_PresetRandom", "seed=7;density=0.5", in);
    assertTrue(a.totalNumber > 0 && a.totalNumber < 40);
    assertEquals(a.totalNumber, b.totalNumber);
    assertEquals(a.getY(a.totalNumber - 1), b.getY(a.totalNumber - 1));
  }

  @Test
  void segmentsKeepEachRotorOnceAndJoinAcrossStraightGaps() {
    Rotors rotors = new Rotors();
    // Seven rotors run along x, at y 0 for x < 4 and y 1 after, and four more sit at y 2 for x <
    // 4. All are joined into one cluster.
    for (int x = 0; x < 7; x++) {
      rotors.add(x, x < 4 ? 0 : 1, 1, 0, 0, 0);
      if (x < 4) rotors.add(x, 2, 1, 0, 0, 0);
    }
    Clusters clusters = new Clusters(rotors);
    for (int i = 1; i < rotors.totalNumber; i++) clusters.join(0, i);
    // The builder splits the cluster into a 7-rotor segment and a 4-rotor segment, with each rotor
    // in one segment only.
    TraceSegments segments = (TraceSegments) run("RS_SegmentsBuilder_RemoveDuplicates", "", clusters);
    assertEquals(2, segments.size());
    assertEquals(7, segments.getSegment(0).tracelIndeces.length);
    assertEquals(4, segments.getSegment(1).tracelIndeces.length);

    Dots pool = new Dots();
    int[][] dots = {{0, 5}, {1, 5}, {2, 5}, {5, 8}, {6, 8}, {20, 5}, {21, 5}};
    for (int[] d : dots) pool.add(d[0], d[1], 1);
    segments = new TraceSegments(pool);
    // Segments are listed out of x order: (5,8)-(6,8), (0..2,5), then (20..21,5).
    segments.list.add(new TraceSegment(new int[] {3, 4}));
    segments.list.add(new TraceSegment(new int[] {0, 1, 2}));
    segments.list.add(new TraceSegment(new int[] {5, 6}));
    // The gap from x 2 to x 5 is within maxGap 5, so it is filled on a straight line from y 5 to y
    // 8 (y 6 at x 3, y 7 at x 4). The gap from x 6 to x 20 is too wide, so that pair stays apart.
    TraceSegments joined = (TraceSegments) run("RS_CombineSegments_StraightGap", "maxGap=5", segments);
    assertEquals(2, joined.size());
    int[] index = joined.getSegment(0).tracelIndeces;
    double[] y = new double[index.length];
    for (int i = 0; i < index.length; i++) y[i] = joined.tracelPool.getY(index[i]);
    assertArrayEquals(new double[] {5, 5, 5, 6, 7, 8, 8}, y);
    // The two filled points go into the output's pool; the input pool still holds its 7 dots.
    assertEquals(7, pool.totalNumber);
  }
}
