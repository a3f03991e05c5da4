package GalroRen;

import General.IncreasingDoubleArray;

/** Array of frequencies (or their axis scaling projections) */

public class FrequencyArray extends IncreasingDoubleArray {
  /**
   * A window onto preface frequency indices minIndex..maxIndex, addressed from 0.
   */
  private RpiLXX context;
  private int minIndex;
  private int maxIndex;
  private int type;

  public FrequencyArray(RpiLXX ct) {
  this(ct, 0);
  }

  public FrequencyArray(RpiLXX ct, int minIndx) {
  this(ct, minIndx, ct.preface.totalFreqs()-1);
  }

  public FrequencyArray(RpiLXX ct, int minIndx, int maxIndx) {
  context = ct;
  minIndex = minIndx;
  maxIndex = maxIndx;
  // The axis type is fixed at construction.
  type = context.chooseAxisForFrequency();
  }

  public int size() {
  // For example, indices 3 to 10 give size 8.
  return maxIndex-minIndex+1;
  }

  /**
   * Returns value of index-th element <br>
   * Throws ArrayIndexOutOfBoundsException if the index is out of range
   */
  public double element(int index) {
  if (index < 0 || index > maxIndex-minIndex)
    throw new ArrayIndexOutOfBoundsException(index);
  else
    return context.preface.indexToFrequency(minIndex+index);
  }

}
