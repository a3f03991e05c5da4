/*
 * Holds a vertical profile as three parallel arrays of equal length: heights, plasma frequencies
 * and densities. Each density is recomputed from its frequency by PlasmaMath.freq2Concentration
 * whenever set, updateOneHeight or scaleFreqs change a frequency. The lookup methods scan the
 * arrays to find the peak, the height a given frequency reaches going up or down, or the frequency
 * at a height, interpolating linearly. Most of them return 9999 when nothing matches. calcAverage
 * and the median lookup merge points through addElement, which keeps three parallel vectors in
 * height order and averages the frequencies of heights within 0.2 of each other.
 */
package CyvaVo;

import General.ExtMath;
import General.FC;
import General.OrderedMetric;
import General.PlasmaMath;
import General.R2;
import General.Search;
import General.Statistic;

import java.util.Vector;

public class FullProfile {

  /**
   * The other two arrays are indexed the same way, and set guarantees all three have the same
   * length; the bottomside scans start at index 0 and move upward.
   */
  public double height[];
  public double frequency[];
  /**
   * Derived from frequency element by element; after allocateMemory alone it stays all zeros until
   * set fills it.
   */
  public double density[];

  public void init() {
    density = null;
    frequency = null;
    height = null;
  }
  /**
   * The profile counts as empty if any of the three arrays is missing, as after init or a fresh
   * construction.
   */
  public boolean isEmpty() {
    if(height == null || frequency == null || density == null) return true;
    return false;
  }
  /**
   * Replaces all three arrays with zero-filled ones; density is not derived here, so callers must
   * fill every array themselves.
   */
  public void allocateMemory(int size) {
    height      = new double[size];
    frequency = new double[size];
    density   = new double[size];
  }
  /**
   * Copies only the first size entries into newly allocated arrays, so longer source arrays are
   * truncated and the caller's arrays are never shared.
   */
  public void set(int size, double[] height, double[] frequency) {
    if(size <= 0) {
      throw new IllegalArgumentException("size <= 0");
    }
    if(height == null) {
      throw new IllegalArgumentException("height == null");
    }
    if(frequency == null) {
      throw new IllegalArgumentException("frequency == null");
    }
    if(height.length < size) {
      throw new IllegalArgumentException("height.length < size");
    }
    if(frequency.length < size) {
      throw new IllegalArgumentException("frequency.length < size");
    }

    this.allocateMemory(size);
    for(int i=0; i < size; i++) {
      this.height[i] = height[i];
      this.frequency[i] = frequency[i];
      density[i] = PlasmaMath.freq2Concentration(frequency[i]);
    }
  }

  /**
   * Unlike the sized overload, this one requires equal lengths and copies every element.
   */
  public void set(double[] height, double[] frequency) {
    if(height == null) {
      throw new IllegalArgumentException("height == null");
    }
    if(frequency == null) {
      throw new IllegalArgumentException("frequency == null");
    }
    if(height.length != frequency.length) {
      throw new IllegalArgumentException("height.length != frequency.length");
    }
    this.set(height.length, height, frequency);
  }

  /**
   * Only the first point whose height lies within 0.1 of oneHeight is changed; for example, 150.05
   * matches a stored 150.0 but 150.2 does not. When nothing matches, it returns false and leaves
   * the profile unchanged.
   */
  public boolean updateOneHeight(double oneHeight, double newFrequency) {
    for(int i=0; i < height.length; i++) {
      if(Math.abs(height[i] - oneHeight) < 0.1) {
        frequency[i] = newFrequency;
        density[i]    = PlasmaMath.freq2Concentration(frequency[i]);
        return true;
      }
    }
    return false;
  }

  /**
   * An empty source yields a new profile whose arrays stay null; otherwise the copy gets its own
   * arrays and set recomputes its densities.
   */
  public FullProfile makeCopy() {
    FullProfile toFullProfile = new FullProfile();
    if(!this.isEmpty()) {
      toFullProfile.set(height, frequency);
    }
    return toFullProfile;
  }

  /**
   * Returns the heights separated by single spaces, each formatted by FC.doubleToString with
   * arguments 2 and true.
   */
  public String getHeightsStr() {
    StringBuilder strBuf = new StringBuilder(800);
    for(int i = 0; i < height.length; i++) {
      if(i > 0) strBuf.append(' ');
      strBuf.append(FC.doubleToString(height[i],2,true));
    }
    return strBuf.toString();
  }
  /**
   * Loops over height.length, relying on frequency having the same length.
   */
  public String getFreqsStr() {
    StringBuilder strBuf = new StringBuilder(600);
    for(int i = 0; i < height.length; i++) {
      if(i > 0) strBuf.append(' ');
      strBuf.append(FC.doubleToString(frequency[i],2,true));
    }
    return strBuf.toString();
  }

  public double getMaxFreq() {
     return Statistic.max(frequency, frequency.length);
  }
  /**
   * These overloads fill in defaults: epsilon 0.01, minHeight 0 and maxHeight Double.MAX_VALUE.
   */
  public double getFirstHeightForExactFreq(double oneFreq) {
     return getFirstHeightForExactFreq(oneFreq, 0.01);
  }
  public double getFirstHeightForExactFreq(double oneFreq, double epsilon) {
     return getFirstHeightForExactFreq(oneFreq, 0.0, epsilon);
  }
  public double getFirstHeightForExactFreq(double oneFreq, double minHeight, double epsilon) {
     return getFirstHeightForExactFreq(oneFreq, minHeight, Double.MAX_VALUE, epsilon);
  }
  /**
   * Returns the height of the first point in array order whose frequency ExtMath.areClose judges
   * within epsilon of oneFreq and whose height lies strictly between the bounds. Returns 9999 when
   * no point qualifies.
   */
  public double getFirstHeightForExactFreq(double oneFreq, double minHeight, double maxHeight, double epsilon) {
    for(int i = 0; i < frequency.length; i++) {
        if(  ExtMath.areClose(oneFreq, frequency[i],epsilon)
           && height[i] > minHeight && height[i] < maxHeight) {
            return height[i];
        }
     }
     return 9999.;
  }
  /**
   * The strict comparison keeps the lowest index among equal maxima, so frequencies 3, 5, 5 give
   * the height at index 1.
   */
  public double getPeakHeight() {
    int peakIndex = 0;
    for(int i = 1; i < frequency.length; i++) {
        if(frequency[i] > frequency[peakIndex]) peakIndex = i;
    }
    return height[peakIndex];
  }
  /**
   * Walks upward to the first point whose frequency is at least oneFreq and interpolates against
   * the point below it; heights 100 and 110 with frequencies 2 and 4 and oneFreq 3 give 100 +
   * 1*10/2 = 105. Returns 9999 if no point reaches oneFreq, and height[0] if the first point
   * already does.
   */
  public double getBottomsideHeightForFreq(double oneFreq) { // from bottom to top

    int i = 0;
    for(; (i < frequency.length) && (frequency[i] < oneFreq); i++);
    if(i == frequency.length) return 9999.;
    if(i == 0) return height[0];
    if(frequency[i] == oneFreq) return height[i];

    return height[i-1] + ( (oneFreq - frequency[i-1]) * (height[i] - height[i-1]) / (frequency[i] - frequency[i-1]));
  }

/**
 * Finds the first point whose frequency is at least oneFreq and steps back one index when that
 * frequency overshoots, so frequencies 2, 4 with oneFreq 3 give 0. Returns -1 when no point
 * reaches oneFreq.
 */
public int getBottomsideIndexForFreq(double oneFreq){ // from bottom to top
    int i = 0;
    for(; (i < frequency.length) && (frequency[i] < oneFreq); i++);
    if(i == frequency.length) {
        return -1;
    }
    if(frequency[i] > oneFreq) {
        if (i > 0) i--;
    }
    return i;
}

   /**
    * Scans down from the top to the highest point whose frequency does not exceed oneFreq, then
    * interpolates toward the point above it. A result of 9999 means even the top point lies below
    * oneFreq; height[0] means every point exceeds it.
    */
   public double getBottomsideHeightForFreq_Upper(double oneFreq) { // from up to bottom

    int i = frequency.length - 1;

    if(frequency[i] < oneFreq) return 9999.;

    for(; (i >= 0) && (frequency[i] > oneFreq); i--);
    if(i < 0) return height[0];
    if(frequency[i] == oneFreq) return height[i];

    // For example, frequency 2 at height 100 and 4 at 110 with oneFreq 3 give 100 + 1*10/2 = 105.
    return (height[i] + ( (oneFreq - frequency[i]) * (height[i+1] - height[i]) / (frequency[i+1] - frequency[i]) ));
  }

  /**
   * Finds the highest point whose frequency reaches oneFreq and interpolates toward the point
   * above it, which lies below oneFreq.
   */
  public double getTopsideHeightForFreq(double oneFreq) { // from up to bottom

    int i = frequency.length - 1;
    for(; (i >= 0) && (frequency[i] < oneFreq); i--);
    // Walking past index 0 means no point reaches oneFreq.
    if(i < 0) return 9999.;
    // When the top point itself reaches oneFreq, there is no higher point to interpolate with.
    if(i == frequency.length - 1) return height[i];
    if(frequency[i] == oneFreq) return height[i];

    // For example, frequency 5 at height 300 and 3 at 310 with oneFreq 4 give 310 - (4-3)*10/(5-3)
    // = 305.
    return (height[i+1] - ( (oneFreq - frequency[i+1]) * (height[i+1] - height[i]) / (frequency[i] - frequency[i+1])));
  }

  /**
   * Multiplies every frequency by coef and derives each density again.
   */
  public void scaleFreqs(double coef) {
    for(int i=0; i<frequency.length; i++) {
      frequency[i] = frequency[i]*coef;
      density[i] = PlasmaMath.freq2Concentration(frequency[i]);
    }
  }
  public double getFreqForHeight(double oneHeight) {
    return R2.linearInter(oneHeight, height, frequency);
  }
  /**
   * Collects the points with heights from oneHeight-deltaHeight to oneHeight+deltaHeight and
   * merges near-duplicate heights through addElement. Returns the median of the merged
   * frequencies, or 999.9 when the window holds no points.
   */
  public double getMedianFreqAroundTheHeight(double oneHeight, double deltaHeight) {
    double freq = 999.9;
    Vector<DoubleOrdered> vHeight = new Vector<>();
    Vector<DoubleOrdered> vFreq   = new Vector<>();
    Vector<Integer>       vCount  = new Vector<>();
    // The scan starts at the index Search.rightNearest gives for the lower edge, and a negative
    // index skips the loop. The loop stops at the first height above the upper edge, so it relies
    // on ascending heights.
    int i = Search.rightNearest(height, oneHeight-deltaHeight);
    if(i < 0) i = height.length;
    while(i < height.length && height[i] <= oneHeight+deltaHeight) {
      addElement(vHeight, vFreq, vCount, height[i], frequency[i]);
      i++;
    }
    int newSize = vHeight.size();
    if(newSize > 0) {
      double[] tmpFreqArray = new double[newSize];
      for(i = 0; i < newSize; i++) {
        tmpFreqArray[i]   = vFreq.get(i).doubleValue();
      }
      freq = Statistic.median(tmpFreqArray);
      return freq;
    } else {
      return freq;
    }
  }
  /**
   * Any negative result from Search.rightNearest is reported as -1.
   */
  public int getIndexForHeight(double height_km) {
    int index = Search.rightNearest(height, height_km);
    if(index >= 0) return index;
    return -1;
  }
  /**
   * Pools the points of all profiles. A height within 0.2 of an already pooled height keeps that
   * stored height and folds its frequency into the running mean; set then rebuilds the densities
   * from the merged frequencies.
   */
  public static FullProfile calcAverage(FullProfile[] inFpArray) {
    FullProfile outFp = new FullProfile();
    Vector<DoubleOrdered> vHeight = new Vector<>();
    Vector<DoubleOrdered> vFreq   = new Vector<>();
    Vector<Integer>       vCount  = new Vector<>();
    for(int i = 0; i < inFpArray.length; i++) {
      for(int j = 0; j < inFpArray[i].height.length; j++) {
        addElement(vHeight, vFreq, vCount, inFpArray[i].height[j], inFpArray[i].frequency[j]);
      }
    }
    int newSize = vHeight.size();
    double[] tmpHeightArray = new double[newSize];
    double[] tmpFreqArray   = new double[newSize];
    for(int i = 0; i < newSize; i++) {
      tmpHeightArray[i] = vHeight.get(i).doubleValue();
      tmpFreqArray[i]   = vFreq.get(i).doubleValue();
    }
    outFp.set(tmpHeightArray, tmpFreqArray);
    return outFp;
  }

  /**
   * Keeps vHeight, vFreq and vCount parallel. A height within 0.2 of its closest stored neighbour
   * updates that entry's mean, so mean 3 over count 1 plus 5 becomes (3*1+5)/2 = 4 with count 2.
   * Any other height becomes a new entry with count 1.
   */
  private static void addElement(Vector<DoubleOrdered> vHeight, Vector<DoubleOrdered> vFreq, Vector<Integer> vCount, double height, double freq) {
    int atOldElement = Search.closest(vHeight, new DoubleOrdered(height));
    // When Search.closest returns -1, the height is simply appended, as happens for the first
    // element.
    if(atOldElement == -1) {
      vHeight.addElement(new DoubleOrdered(height));
      vFreq.addElement(new DoubleOrdered(freq));
      vCount.addElement(Integer.valueOf(1));
      return;
    } else {
      if( ExtMath.areClose(height, vHeight.get(atOldElement).doubleValue(), 0.2) ) {
        double oldFreq = vFreq.get(atOldElement).doubleValue();
        int oldCount = vCount.get(atOldElement).intValue();
        vFreq.set(atOldElement, new DoubleOrdered((oldFreq*oldCount + freq) / (oldCount+1)));
        vCount.set(atOldElement, Integer.valueOf(oldCount+1));
      } else {
        // A new height above its closest neighbour goes right after it, or is appended when that
        // neighbour is last. A lower height takes the neighbour's slot and pushes the neighbour
        // up, which keeps the heights ascending.
        if(height > vHeight.get(atOldElement).doubleValue()) {
          if(atOldElement < vHeight.size() - 1) {
            atOldElement++;
          } else {
            atOldElement = -1;
          }
        }
        if(atOldElement >= 0) {
          vHeight.insertElementAt(new DoubleOrdered(height), atOldElement);
          vFreq.insertElementAt(new DoubleOrdered(freq), atOldElement);
          vCount.insertElementAt(Integer.valueOf(1), atOldElement);
        } else {
          vHeight.addElement(new DoubleOrdered(height));
          vFreq.addElement(new DoubleOrdered(freq));
          vCount.addElement(Integer.valueOf(1));
        }
      }
    }
  }

  /**
   * Wraps a double so the OrderedMetric-based search can order entries by value, test them for
   * exact equality and measure their absolute distance.
   */
  private static class DoubleOrdered extends OrderedMetric {
    double value;
    DoubleOrdered(double value) {
      this.value = value;
    }
    double doubleValue() {
      return this.value;
    }
    @Override
    public boolean before(Object obj) {
      if((this.doubleValue() < ((DoubleOrdered)obj).doubleValue())){
        return true;
      }
      return false;
    }
    @Override
    public boolean equiv(Object obj){
      if((this.doubleValue() == ((DoubleOrdered)obj).doubleValue())){
        return true;
      }
      return false;
    }
    @Override
    public double dist(Object obj){
      return Math.abs((this.doubleValue() - ((DoubleOrdered)obj).doubleValue()));
    }
  }
}
