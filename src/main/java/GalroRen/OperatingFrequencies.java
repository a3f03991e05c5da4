/*
 * Builds a per-step table of operating frequencies from sweep parameters and finds the table entry
 * nearest a given frequency. calculateFrequencies has to run first, since it allocates freq,
 * taking the step count and each step's frequency from Preface. The static index does a binary
 * search on any ascending array, and indexLegal applies it to this table, clamping values outside
 * it to the first or last entry.
 */
package GalroRen;

public class OperatingFrequencies {

    public static final int NO_VALUE = -1;

    /**
     * One frequency per step index, num_steps long; null until calculateFrequencies builds it.
     */
    double[] freq;
    int lower_freq;
    int upper_freq;
    int coarse_step;
    int fine_step;
    int num_fine_steps;
    int num_steps;
    int data_format;
    int software_version;

    public OperatingFrequencies() { }

    public void calculateFrequencies(int lower_freq, int upper_freq, int coarse_step, int fine_step, int num_fine_steps, int data_format, int software_version) {
        // Returns without rebuilding when every argument equals the stored value; since the fields
        // start at zero, an all-zero call on a new object also stops here.
        if (lower_freq == this.lower_freq
            && upper_freq == this.upper_freq
            && coarse_step == this.coarse_step
            && fine_step == this.fine_step
            && num_fine_steps == this.num_fine_steps
            && data_format == this.data_format
            && software_version == this.software_version) return;

        this.lower_freq = lower_freq;
        this.upper_freq = upper_freq;
        this.coarse_step = coarse_step;
        this.fine_step = fine_step;
        this.num_fine_steps = num_fine_steps;
        this.data_format = data_format;
        this.software_version = software_version;

        this.num_steps = Preface.totalFreqs(this.lower_freq
                                    , this.upper_freq
                                    , this.coarse_step
                                    , this.num_fine_steps
                                    , this.data_format
                                    , this.software_version);

        this.freq = new double[this.num_steps];
        for (int i = 0; i < this.num_steps; ++i) {
            this.freq[i] = Preface.indexToFrequency(i, 
                                                    this.lower_freq, 
                                                    this.upper_freq, 
                                                    this.coarse_step, 
                                                    this.fine_step, 
                                                    this.num_fine_steps, 
                                                    this.data_format, 
                                                    this.software_version);
        }
    }

    //returns index of the closest frequency in the sorted array, or -1 if val lies outside its range
    public static int index(double[] freq, double val) {
        int lo = 0;     //lower bound
        int hi = freq.length - 1;
        int mid = 0;    //midpoint

        // Checks are made at float precision, so a value that matches an entry once rounded to
        // float counts as in range or as an exact hit.
        if ((float) val < (float) freq[0]) return -1;
        if ((float) val > (float) freq[freq.length - 1]) return -1;

        // With no exact hit, mid ends beside val and the closer neighbour is chosen, ties going to
        // the neighbour; e.g. for {1, 2, 3} and 2.4, mid ends at 2, and 0.6 is not below 0.4, so 1
        // is returned.
        while (lo <= hi) {
            //determine midpoint
            mid = (lo + hi) / 2;
            //compare val with the element @ mid
            if ((float) val < (float) freq[mid]) {
                if (mid > 0) hi = mid - 1;
                else return mid;
            } else if ((float) val > (float) freq[mid]) {
                if (mid < freq.length - 1) lo = mid + 1;
                else return mid;
            } else return mid;
        }
        //reaches here when element is not present
        //pick whichever neighbour of mid is closer
        if (freq[mid] < val) return ((val - freq[mid]) < (freq[mid + 1] - val)) ? mid : mid + 1;
        else if (val < freq[mid]) return ((freq[mid] - val) < (val - freq[mid - 1])) ? mid : mid - 1;
        return mid;
    }

    public int indexLegal(double val) {
        int ind = 0;
        if ((float) val < (float) freq[0]) ind = 0;
        else if ((float) val > (float) freq[freq.length - 1]) ind = freq.length - 1;
        else ind = OperatingFrequencies.index(freq, val);
        return ind;
    }

    //returns a reference to the frequency array
    public double[] getFreqArrReference() {
        return freq;
    }

}
