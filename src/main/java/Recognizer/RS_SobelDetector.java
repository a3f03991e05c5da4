/*
 * Each cell becomes the gradient magnitude from 3×3 Sobel weights 1, 2, 1, with neighbours read
 * through at and the cell's own value as its last argument. A step from 0 on the left to 10 on the
 * right gives gx = 4·10 = 40 and gy = 0, so the result is 40.
 */
package Recognizer;

/**
 * Sobel edge detector: each cell becomes the magnitude of the image gradient there.
 */
public class RS_SobelDetector extends ImageStep {
  public String getStepShortName() { return "SobelDetector"; }
  public String getStepFullName() { return "Sobel detector"; }
  public void loadParameters() {}

  double[][] filter(double[][] d) {
    return map(d, new Cell() {
      public double value(int x, int y) {
        double gx = 0, gy = 0;
        for (int k = -1; k <= 1; k++) {
          int w = k == 0 ? 2 : 1;
          gx += w * (at(d, x + 1, y + k, d[x][y]) - at(d, x - 1, y + k, d[x][y]));
          gy += w * (at(d, x + k, y + 1, d[x][y]) - at(d, x + k, y - 1, d[x][y]));
        }
        return Math.hypot(gx, gy);
      }
    });
  }
}
