/*
 * Detects resonances in five nextStep calls that share state. readAmplitudes fills amp and freq,
 * findSpikes sets peak, contrast and sustain, and findValidFrequencies marks the usable columns.
 * matchSignature then fits fce and fpe to the spikes and writes the model into LXX.si.localPlasma,
 * and removeSpikes can overwrite the spike cells. Each step uses the results of the earlier ones,
 * so the order is fixed.
 */
package ResonanceDetector;

import GalroRen.LocalPlasma;

import java.util.Arrays;

/**
 * Finds the resonance spikes of the plasmagram (columns that rise above the neighbouring
 * frequencies from the first range up) and matches to them the signature of the gyroharmonics
 * n*fce, then of fpe, fuh and the Qn resonances. Steps: 0 read the amplitudes, 1 find the spikes,
 * 2 choose the valid frequencies, 3 match the signature into LXX.si.localPlasma, 4 remove the
 * spikes from the plasmagram if removeResonances.
 */
public class SignatureMatching_RD extends ResonanceDetector_2 {
  static final String DB3_REPRESENTATION = "(A[dBnV/m], phase) x 3";
  /** least rise above the neighbouring frequencies, in the data units (dB) */
  static final double MIN_CONTRAST = 3;
  /** least number of ranges a spike lasts */
  static final int MIN_SUSTAIN = 3;

  /** Per frequency index: there is data in at least half of the ranges. */
  public boolean[] validFrequency;
  double[][] amp;
  double[] freq;
  /**
   * Per frequency index, the last range of its spike, or -1 when the run is shorter than
   * MIN_SUSTAIN.
   */
  int[] sustain;
  /** spikes spikeAt passes over (explained already), or null */
  boolean[] explained;
  int totalFreqs, totalRanges, hits;

  protected int totalSteps() { return 5; }

  protected boolean nextStep() {
    // The post-increment runs step stepNumber and counts it. Calls after the fifth match no case
    // and return false.
    switch (stepNumber++) {
      case 0: readAmplitudes(); break;
      case 1: findSpikes(); break;
      case 2: findValidFrequencies(); break;
      case 3: matchSignature(); break;
      case 4: if (removeResonances) removeSpikes(); break;
    }
    return stepNumber < totalSteps();
  }

  /** Amplitudes of the plasmagram; for antenna X, Y or Z the representation is changed. */
  void readAmplitudes() {
    // The field model is saved around the reset and restored, so it survives the reset.
    int model = LXX.si.localPlasma.bf.getModel();
    LXX.si.localPlasma.reset();
    LXX.si.localPlasma.bf.setModel(model);
    totalFreqs = LXX.preface.totalFreqs();
    totalRanges = LXX.preface.totalRanges();
    if (antennaSelection < 3) {
      int rep = Arrays.asList(LXX.binSpecs.representationNames).indexOf(DB3_REPRESENTATION);
      if (rep >= 0) {
        LXX.setRepresentation(rep);
        // For antenna a, the (amplitude, phase) columns 2a and 2a+1 are loaded, e.g. 2 and 3 for
        // Y. Without that representation the data stays as shown.
        LXX.fillPlasmagramData(-1, 2*antennaSelection, 2*antennaSelection + 1);
      }
    }
    amp = new double[totalFreqs][totalRanges];
    freq = new double[totalFreqs];
    for (int f = 0; f < totalFreqs; f++) {
      freq[f] = LXX.preface.indexToFrequency(f);
      for (int r = 0; r < totalRanges; r++) {
        float v = LXX.plasmagramData[f][r][0];
        amp[f][r] = (v == Float.MIN_VALUE) ? Double.NaN : v;
      }
    }
  }

  /** Median of the frequencies f-2..f+2 (f left out) at range r; NaN if none has data. */
  double background(int f, int r) {
    double[] v = new double[4];
    int n = 0;
    for (int k = f - 2; k <= f + 2; k++)
      if (k != f && k >= 0 && k < totalFreqs && !Double.isNaN(amp[k][r])) v[n++] = amp[k][r];
    if (n == 0) return Double.NaN;
    Arrays.sort(v, 0, n);
    // Median of up to four values: 1, 3, 5, 9 give (3+5)/2 = 4, while three values 1, 3, 5 take
    // v[1] twice and give 3.
    return (v[(n - 1)/2] + v[n/2])/2;
  }

  /**
   * A spike lasts from the first range with data that differs from the background (the cleared
   * transmitter ranges do not) while the column is MIN_CONTRAST above the background.
   */
  void findSpikes() {
    // peak marks spikes whose contrast is a local maximum. On a tie between neighbours the higher
    // frequency wins, because the test allows equality on the left side but not on the right.
    Arrays.fill(peak, 0);
    sustain = new int[totalFreqs];
    for (int f = 0; f < totalFreqs; f++) {
      int r = 0, r0;
      while (r < totalRanges && !(Math.abs(amp[f][r] - background(f, r)) > 0)) r++;
      double sum = 0, e;
      for (r0 = r; r < totalRanges && (e = amp[f][r] - background(f, r)) > MIN_CONTRAST; r++) sum += e;
      sustain[f] = r - 1;
      contrast[f] = r > r0 ? sum/(r - r0) : 0;
      // Excesses 4, 5, 6, 2 starting at r0 = 1 stop at range 4, giving sustain 3 and contrast 5,
      // and a run of 3 is kept. contrast is set even for runs too short and still counts against
      // the neighbours.
      if (r - r0 < MIN_SUSTAIN) sustain[f] = -1;
    }
    // of two neighbouring spikes only the stronger one is kept
    for (int f = 0; f < totalFreqs; f++)
      if (sustain[f] >= 0 && (f == 0 || contrast[f] >= contrast[f - 1])
          && (f == totalFreqs - 1 || contrast[f] > contrast[f + 1]))
        peak[f] = 1;
  }

  void findValidFrequencies() {
    validFrequency = new boolean[totalFreqs];
    for (int f = 0; f < totalFreqs; f++) {
      int n = 0;
      for (int r = 0; r < totalRanges; r++)
        if (!Double.isNaN(amp[f][r])) n++;
      validFrequency[f] = 2*n >= totalRanges;
    }
  }

  int index(double f_kHz) {
    int i = 0;
    for (int k = 1; k < totalFreqs; k++)
      if (Math.abs(freq[k] - f_kHz) < Math.abs(freq[i] - f_kHz)) i = k;
    return i;
  }

  /**
   * @return the spike within one frequency step of f_kHz, -1 if there is none, -2 if f_kHz can
   * not be tested (outside the plasmagram or at a frequency that is not valid)
   */
  int spikeAt(double f_kHz) {
    if (!(f_kHz >= freq[0] && f_kHz <= freq[totalFreqs - 1])) return -2;
    int i = index(f_kHz);
    if (!validFrequency[i]) return -2;
    for (int k = Math.max(0, i - 1); k <= Math.min(totalFreqs - 1, i + 1); k++)
      if (peak[k] != 0 && (explained == null || !explained[k])) return k;
    return -1;
  }

  /**
   * Hits minus misses of these frequencies, misses counted for the first ones only, a spike hit
   * once; the hits are left in hits.
   */
  int score(double[] f_kHz, int missesCounted) {
    int s = 0;
    hits = 0;
    boolean[] hit = new boolean[totalFreqs];
    for (int i = 0; i < f_kHz.length; i++) {
      int k = spikeAt(f_kHz[i]);
      if (k >= 0) {
        // A spike met a second time neither counts nor costs, and -2 results never count.
        if (hit[k]) continue;
        hit[k] = true;
        hits++;
        s++;
      }
      else if (k == -1 && i < missesCounted) s--;
    }
    // Hits on n = 1 and 2, a miss on n = 3 and -2 for the rest give s = 1 and hits = 2.
    return s;
  }

  double[] gyroHarmonics(double fce) {
    double[] h = new double[LocalPlasma.MAX_GYRO_HARMONICS];
    for (int n = 1; n <= h.length; n++) h[n - 1] = n*fce;
    return h;
  }

  /** fpe, fuh and the Qn above fuh (a Qn is often not seen, so only its hits count) */
  double[] plasmaSignature(LocalPlasma lp, double fce, double fpe) {
    double[] s = new double[LocalPlasma.MAX_BERNSTEIN_HARMONICS + 1];
    s[0] = fpe;
    s[1] = LocalPlasma.calculateUpperHybrid(fce, fpe);
    for (int q = 2; q <= LocalPlasma.MAX_BERNSTEIN_HARMONICS; q++) {
      double fq = lp.fqn_de_kHz(q, fpe, fce);
      // A Qn not above fuh becomes -1. While frequencies are positive, that lies below freq[0], so
      // spikeAt gives -2 and the entry neither scores nor costs.
      s[q] = (fq > s[1]) ? fq : -1;
    }
    return s;
  }

  void matchSignature() {
    LocalPlasma lp = LXX.si.localPlasma;
    double last = freq[totalFreqs - 1];
    // fce: the spacing of the most harmonics hit (less the ones missed), at least two
    double fce = -1;
    int best = 0;
    for (int f = 0; f < totalFreqs; f++) {
      if (peak[f] == 0) continue;
      for (int n = 1; n <= LocalPlasma.MAX_GYRO_HARMONICS; n++) {
        double c = freq[f]/n;
        if (2*c > last) continue;
        // c falls as n grows, so once one spacing near the top frequency covers fewer than 3 index
        // steps, larger n can only be closer.
        if (index(last) - index(last - c) < 3) break;   // harmonics no longer apart
        int s = score(gyroHarmonics(c), LocalPlasma.MAX_GYRO_HARMONICS);
        // Needs at least two hits and a strictly higher score. Since best starts at 0 the score
        // must be positive, and the first candidate keeps ties. Spikes at 100, 200 and 300 kHz
        // with top frequency 350 give c = 100, scoring 3.
        if (hits >= 2 && s > best) {
          best = s;
          fce = c;
        }
      }
    }
    if (fce < 0) {
      // Whether fce is too high or too low is decided by comparing twice the predicted start fce
      // with the top frequency.
      lp.status |= LocalPlasma.ST_FPE_SIGNATURE_NOT_FOUND
          | (2*LXX.CM.predicted_fceStart_kHz > last ? LocalPlasma.ST_FCE_TOO_HIGH_TO_MATCH : LocalPlasma.ST_FCE_TOO_LOW_TO_MATCH);
      return;
    }
    // least squares fit of fce to the harmonics hit
    double sum = 0, sum2 = 0;
    boolean[] matched = new boolean[totalFreqs];
    for (int n = 1; n <= LocalPlasma.MAX_GYRO_HARMONICS; n++) {
      int k = spikeAt(n*fce);
      if (k >= 0) {
        sum += n*freq[k];
        sum2 += n*n;
        matched[k] = true;
      }
    }
    // Least squares of freq = n·fce gives Σn·f / Σn². Hits at n = 1 on 101 and n = 2 on 199 give
    // (101 + 398)/5 = 99.8.
    fce = sum/sum2;
    // fpe: a spike left over taken as fpe or as fuh, matched to the spikes left over
    double fpe = -1;
    explained = matched;
    // best starts at the lowest int, so fpe stays -1 only when no leftover spike gives a positive
    // candidate.
    best = Integer.MIN_VALUE;
    for (int f = 0; f < totalFreqs; f++) {
      if (peak[f] == 0 || matched[f]) continue;
      // Each leftover spike is tried as fpe itself and as fuh, using the fpe that fuh implies.
      double[] p = {freq[f], LocalPlasma.calculatePlasmaFrequency(fce, freq[f])};
      for (int i = 0; i < 2; i++) {
        if (p[i] <= 0) continue;
        int s = score(plasmaSignature(lp, fce, p[i]), 2);
        if (s > best) {
          best = s;
          fpe = p[i];
        }
      }
    }
    explained = null;
    lp.setAvailable(true);
    lp.setGyroFrequencyAtStart(fce);
    lp.setPlasmaFrequencyAtStart(fpe > 0 ? fpe : LocalPlasma.NO_VALUE);
    lp.calculateCorrectedFrequencies(fpe > 0 ? LocalPlasma.GIVEN_GYRO_AND_PLASMA : LocalPlasma.GIVEN_GYRO_ONLY, LXX);
    lp.firstTestedGyroHarmonic = lp.lastTestedGyroHarmonic = 0;
    // The first and last tested gyroharmonics span the harmonics whose frequency could be tested,
    // whether hit or missed.
    for (int n = 1; n <= LocalPlasma.MAX_GYRO_HARMONICS; n++)
      if (mark(lp, LocalPlasma.GYRO_HARMONIC + n, matched) != -2) {
        if (lp.firstTestedGyroHarmonic == 0) lp.firstTestedGyroHarmonic = n;
        lp.lastTestedGyroHarmonic = n;
      }
    if (fpe > 0) {
      mark(lp, LocalPlasma.PLASMA_FREQUENCY, matched);
      mark(lp, LocalPlasma.UPPER_HYBRID_FREQUENCY, matched);
      // Only the Qn that lp reports visible at this point are tested, and mark may then hide them.
      for (int q = 2; q <= LocalPlasma.MAX_BERNSTEIN_HARMONICS; q++)
        if (lp.isVisible(LocalPlasma.BERNSTEIN_HARMONIC + q))
          mark(lp, LocalPlasma.BERNSTEIN_HARMONIC + q, matched);
    }
    else
      lp.status |= LocalPlasma.ST_FPE_SIGNATURE_NOT_FOUND;
    for (int f = 0; f < totalFreqs; f++)
      if (peak[f] != 0 && !matched[f]) lp.addUnmatchedResonance(freq[f]);
  }

  /** Shows the resonance i if a spike is at it, with the spike's sustain range. */
  int mark(LocalPlasma lp, int i, boolean[] matched) {
    // Tests the frequency lp now holds for resonance i. A hit marks the spike as matched and
    // records its sustain as a range. The -2 result lets callers tell which resonances could not
    // be tested.
    int k = spikeAt(lp.frequency_kHz(i));
    lp.setVisible(i, k >= 0);
    if (k >= 0) {
      matched[k] = true;
      lp.setSustainRange(i, LXX.preface.indexToRangeRe(sustain[k]));
    }
    return k;
  }

  /** Puts the background in place of each spike. */
  void removeSpikes() {
    // Writes the background into LXX.plasmagramData, only for cells up to sustain that are still
    // above it by MIN_CONTRAST. amp is not changed, so every background still comes from the
    // original neighbours.
    for (int f = 0; f < totalFreqs; f++)
      for (int r = 0; peak[f] != 0 && r <= sustain[f]; r++)
        if (amp[f][r] - background(f, r) > MIN_CONTRAST)
          LXX.plasmagramData[f][r][0] = (float) background(f, r);
  }
}
