package Recognizer;

import java.util.ArrayDeque;
import java.util.DoubleSummaryStatistics;
import java.util.Deque;

/**
 * LEGION segmentation (Wang and Terman's lateral potential algorithm): cells above threshold
 * times the image maximum are stimulated; a stimulated cell with at least potential stimulated
 * neighbours is a leader, and each leader recruits the stimulated cells connected to it into its
 * segment. Segment cells keep their values, the rest (background, lone noise) become 0.
 */
public class RS_LEGION extends ImageStep {
  double threshold = 0.3;
  int potential = 2;

  public String getStepShortName() { return "LEGION"; }
  public String getStepFullName() { return "LEGION segmentation"; }

  public void loadParameters() {
    threshold = Double.parseDouble(parameters.getProperty("threshold", "0.3"));
    potential = Integer.parseInt(parameters.getProperty("potential", "2"));
  }

  double[][] filter(double[][] d) {
    DoubleSummaryStatistics all = stats(cells(d));
    // An image with no data gives level 0.
    final double level = threshold * (all.getCount() == 0 ? 0 : all.getMax());
    double[][] on = map(d, new Cell() {
      public double value(int x, int y) { return d[x][y] > level ? 1 : 0; }
    });
    final double[][] segment = map(d, new Cell() {
      public double value(int x, int y) { return 0; }
    });
    Deque<int[]> todo = new ArrayDeque<int[]>();
    for (int x = 0; x < d.length; x++)
      for (int y = 0; y < d[x].length; y++) {
        // The 3x3 sum includes the cell itself, so with potential 2 the cell must have at least
        // two stimulated neighbours. A cell already in a segment never starts a new one.
        if (on[x][y] == 1 && segment[x][y] == 0 && stats(window(on, x, y, 1, 1)).getSum() > potential)
          todo.push(new int[] {x, y});
        while (!todo.isEmpty()) {
          int[] c = todo.pop();
          int i = c[0], j = c[1];
          // Bounds, stimulus and visited checks run on pop, not on push, so the stack may hold
          // off-image or repeated coordinates.
          if (i < 0 || i >= d.length || j < 0 || j >= d[i].length || on[i][j] != 1 || segment[i][j] == 1) continue;
          segment[i][j] = 1;
          // Pushes all nine cells of the 3x3 block, so connection is over 8 neighbours; the centre
          // is dropped on pop as already visited.
          for (int k = 0; k < 9; k++) todo.push(new int[] {i + k/3 - 1, j + k%3 - 1});
        }
      }
    return map(d, new Cell() {
      public double value(int x, int y) { return segment[x][y] == 1 ? d[x][y] : 0; }
    });
  }
}
