/*
 * Checks FullProfile's height lookups by frequency on both sides of the peak, its peak and maximum
 * values, its density scaling and its averaging of profiles.
 */
package CyvaVo;

import static org.junit.jupiter.api.Assertions.*;

import General.PlasmaMath;
import org.junit.jupiter.api.Test;

class FullProfileTest {
  @Test
  void profileHeightsForFrequencies() {
    FullProfile fp = new FullProfile();
    fp.set(new double[] {100, 110, 200, 300, 310}, new double[] {2, 4, 8, 6, 4});
    assertEquals(PlasmaMath.freq2Concentration(8), fp.density[2]);
    // Frequency 3 lies halfway between 2 at height 100 and 4 at height 110, so linear
    // interpolation gives 105.
    assertEquals(105, fp.getBottomsideHeightForFreq(3), 1e-9);
    // 9 is above the peak frequency 8, so the sentinel 9999 comes back.
    assertEquals(9999., fp.getBottomsideHeightForFreq(9));
    // On the topside, 5 lies halfway between 6 at 300 and 4 at 310, giving 305.
    assertEquals(305, fp.getTopsideHeightForFreq(5), 1e-9);
    assertEquals(200, fp.getPeakHeight());
    // 5 lies between index 1 (frequency 4) and index 2 (frequency 8), and the lower index is
    // returned.
    assertEquals(1, fp.getBottomsideIndexForFreq(5));
    assertEquals(8, fp.getMaxFreq());
    assertThrows(IllegalArgumentException.class, () -> fp.set(new double[] {1}, new double[] {1, 2}));
  }

  @Test
  void topsideOfTwoPointsAndScaledDensity() {
    FullProfile fp = new FullProfile();
    fp.set(new double[] {300, 310}, new double[] {6, 4});
    assertEquals(305, fp.getTopsideHeightForFreq(5), 1e-9);  // the documented example
    fp.scaleFreqs(2);
    // Scaling frequency 6 by 2 gives 12, and the density follows from it.
    assertEquals(PlasmaMath.freq2Concentration(12), fp.density[0]);
  }

  @Test
  void averageMergesCloseHeights() {
    FullProfile a = new FullProfile(), b = new FullProfile();
    a.set(new double[] {100, 200}, new double[] {4, 6});
    b.set(new double[] {100.1, 150, 250}, new double[] {5, 5, 7});
    FullProfile avg = FullProfile.calcAverage(new FullProfile[] {a, b});
    // Heights 100 and 100.1 merge into 100, and their frequencies 4 and 5 average to 4.5; heights
    // that appear only once keep their single value.
    assertArrayEquals(new double[] {100, 150, 200, 250}, avg.height);
    assertArrayEquals(new double[] {4.5, 5, 6, 7}, avg.frequency);
  }
}
