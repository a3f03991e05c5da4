/*
 * Presents a contiguous slice of an RpiLXX preface's ranges as an IncreasingDoubleArray, mapping
 * local index i to the range at minIndex + i.
 */
package GalroRen;

import General.IncreasingDoubleArray;

public class RangeArray extends IncreasingDoubleArray {
    private RpiLXX lxx;
    private int minIndex;
    private int maxIndex;

    public RangeArray(RpiLXX lxx) {
        this(lxx, 0);
    }
    
    public RangeArray(RpiLXX lxx, int minIndex) {
        // The upper bound defaults to the preface's last range.
        this(lxx, minIndex, lxx.preface.totalRanges() - 1);
    }
    
    public RangeArray(RpiLXX lxx, int minIndex, int maxIndex) {
        this.lxx = lxx;
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;
    }
    
    @Override
    public int size() {
        return (maxIndex - minIndex + 1);
    }

    /**
     * Example: minIndex 2 and maxIndex 5 give size 4; element(0) reads range 2 and element(4)
     * throws.
     */
    @Override
    public double element(int ind) {
        if (ind < 0 || ind > (maxIndex - minIndex))
            throw new ArrayIndexOutOfBoundsException(ind); 
        return lxx.preface.indexToRangeRe(minIndex + ind);
    }
    
}
