package GalroRen;

/**
 * Table of coupler frequencies (kHz) in ascending order, with a first
 * frequency and a step used to pick frequencies from it.
 */
public class CouplerFrequencies {
  /**
   * Kept ascending, as the class comment states. frequency() caps at the next-to-last entry, so
   * 10000 is never returned.
   */
  public final static double [] freq = {
    0	,
    3	,
    9.5	,
    9.9	,
    10.2	,
    10.45	,
    10.8	,
    11.15	,
    11.6	,
    11.95	,
    12.5	,
    13.1	,
    13.5	,
    13.75	,
    14.3	,
    14.75	,
    15.35	,
    15.8	,
    16.5	,
    17.35	,
    17.9	,
    18.3	,
    18.95	,
    19.6	,
    20.4	,
    21	,
    21.95	,
    23	,
    23.7	,
    24.15	,
    25.05	,
    25.9	,
    26.9	,
    27.7	,
    28.9	,
    30.6	,
    31.6	,
    32.3	,
    33.5	,
    34.5	,
    35.9	,
    37	,
    38.7	,
    40.4	,
    41.6	,
    42.55	,
    44.075	,
    45.6	,
    47.15	,
    48.7	,
    51.6	,
    54.5	,
    56.025	,
    57.55	,
    59.425	,
    61.3	,
    63.325	,
    65.35	,
    68.3	,
    72.7	,
    74.55	,
    76.4	,
    78.85	,
    81.2	,
    84.9	,
    86	,
    89.8	,
    97.4	,
    100.5	,
    102.5	,
    105	,
    108	,
    111.5	,
    114	,
    118.2	,
    134.5	,
    137.5	,
    139.75	,
    143.5	,
    146	,
    149.5	,
    151.5	,
    154.5	,
    172	,
    174	,
    175.5	,
    177	,
    180	,
    182.5	,
    185	,
    186	,
    190.5	,
    192	,
    193.5	,
    195	,
    195.75	,
    198	,
    200	,
    205	,
    220	,
    233	,
    259	,
    308	,
    320	,
    380	,
    440	,
    496	,
    535	,
    575	,
    605	,
    630	,
    653	,
    685	,
    760	,
    870	,
    904	,
    973	,
    1190,
    1220,
    1280,
    1320,
    1510,
    1600,
    2000,
    3000,
    10000
  };

  final static int TOTAL_ITEMS = freq.length;

  /**
   * Index (in freq[]) of the first frequency.
   */
  private static int firstIndex = 1;

  /**
   * Step between frequencies; every 3 units of step advance one table entry.
   */
  private static int logStep = 3;

  /** first frequency, kHz */
  private static double firstFrequency = 3;

  /**
   * Return number of elements (frequencies) between given limits, taking
   * into account the step.
   */
  static public int totalFrequencies(double freq1, double freq2, int step) {
    int start_index = OperatingFrequencies.index(freq, freq1);
    int finish_index = OperatingFrequencies.index(freq, freq2);
    int hops;

    // Step counts thirds of a table entry. With indices 1 and 4 and step 6, the count is 3/2 + 1 =
    // 2; steps of 1 or 2 count as one entry here.
    hops = Math.abs(step) / 3;
    if (hops == 0)
      hops = 1; // steps below 3 still advance one entry

    return Math.abs(finish_index - start_index) / hops + 1;
  }

  // Sets the first frequency from which further frequencies are counted.
  public void setFirstFrequency(double frequency) {
    // These fields are static, so the change applies to every instance and to the static
    // frequency().
    firstFrequency = frequency;
    firstIndex = OperatingFrequencies.index(freq, firstFrequency);
  }

  // Sets the step between frequencies.
  public void setStep(int step) {
    logStep = step;
  }

  // Returns the index-th frequency from the first frequency, using the set step;
  // beyond the table the last usable frequency is returned.
  public double frequency(int index) {
    // Example: firstIndex 1, logStep 6, index 2 gives entry 5 (10.45).
    int i = firstIndex + index * entriesPerStep(logStep);
    if (i >= (freq.length - 1))
      i = freq.length - 2;
    return freq[i];
  }

  // Same as frequency(int), but with the given first frequency and step;
  // the first frequency is remembered.
  public static double frequency(int index, double freq1, int step) {
    // The index is looked up only when freq1 changes, and freq1 is stored in the shared static
    // state.
    if (freq1 != firstFrequency) {
      firstFrequency = freq1;
      firstIndex = OperatingFrequencies.index(freq, firstFrequency);
    }

    int i = firstIndex + index * entriesPerStep(step);
    if (i >= (freq.length - 1))
      i = freq.length - 2;
    return freq[i];
  }

  // Table entries advanced per step; steps below 3 still advance one entry.
  private static int entriesPerStep(int step) {
    int h = step / 3;
    if (h == 0)
      h = (step < 0) ? -1 : 1;
    return h;
  }
}
