/*
 * Presents one data layer of an RpiLXX plasmagram as a two-dimensional array over a rectangular
 * window of frequency and range indices. The shorter constructors default the window to all
 * frequencies and then all ranges reported by lxx.preface; the full one checks the bounds and
 * stores them. element shifts local indices by the window's lower bounds and reads
 * lxx.plasmagramData on every call, so no values are copied.
 */
package GalroRen;

import General.Double2DArray;

public class PlasmagramDataArray implements Double2DArray {

    private RpiLXX lxx;
    private int dataIndex, minFreqIndex, maxFreqIndex, minRangeIndex, maxRangeIndex;

    public PlasmagramDataArray(RpiLXX lxx, int dataIndex) {
        this(lxx, dataIndex, 0, lxx.preface.totalFreqs() - 1);
    }

    public PlasmagramDataArray(RpiLXX lxx, int dataIndex, int minFreqIndex, int maxFreqIndex) {
        this(lxx, dataIndex, minFreqIndex, maxFreqIndex, 0, lxx.preface.totalRanges() - 1);
    }

    public PlasmagramDataArray(RpiLXX lxx, int dataIndex, int minFreqIndex, int maxFreqIndex, int minRangeIndex, int maxRangeIndex) {
        if (minFreqIndex < 0 || maxFreqIndex >= lxx.preface.totalFreqs() || minFreqIndex > maxFreqIndex ||
            minRangeIndex < 0 || maxRangeIndex >= lxx.preface.totalRanges() || minRangeIndex > maxRangeIndex) {
            throw new IllegalArgumentException("Illegal bounds: " + minFreqIndex + ", " + maxFreqIndex + ", " + minRangeIndex + " or " + maxRangeIndex);
        }

        this.lxx = lxx;
        this.dataIndex = dataIndex;
        this.minFreqIndex = minFreqIndex;
        this.maxFreqIndex = maxFreqIndex;
        this.minRangeIndex = minRangeIndex;
        this.maxRangeIndex = maxRangeIndex;
    }

    @Override
    public int size(int dimensionIndex) {
        int length = 0;
        if (dimensionIndex == 0) {
            // Bounds are inclusive, so a window from 3 to 7 has size 5.
            length = maxFreqIndex - minFreqIndex + 1;
        } else if (dimensionIndex == 1) {
            length = maxRangeIndex - minRangeIndex + 1;
        } else {
            throw new IllegalArgumentException("Illegal index for dimension: " + dimensionIndex);
        }
        return length;
    }

    @Override
    public double element(int ind1, int ind2) {
        double value = Double.NaN;
        if (ind1 < 0 || ind1 >= this.size(0) || ind2 < 0 || ind2 >= this.size(1)) {
            throw new ArrayIndexOutOfBoundsException("Illegal indeces: " + ind1 + ", " + ind2);
        }
        // E.g. with minFreqIndex 10 and minRangeIndex 0, element(0, 5) reads
        // plasmagramData[10][5][dataIndex].
        value = lxx.plasmagramData[minFreqIndex + ind1][minRangeIndex + ind2][dataIndex];
        return value;
    }

}
