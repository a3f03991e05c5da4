/*
 * Holds the characteristic frequencies of one sounding in a fixed array of PlasmaResonance slots
 * laid out by the index constants below: gyro harmonics 1–30 in slots 1–30, the plasma and upper
 * hybrid values in 31–33, Bernstein harmonics in 35–42, and the Dn, Dn(+) and Dn(-) families in
 * 43–57. A caller stores the start gyrofrequency (and plasma frequency), then
 * calculateCorrectedFrequencies refines the other values by evaluating c.CM's correction methods
 * at successive frequency estimates, finishing with the Bernstein and Dn families.
 * findHarmonicsVisibleWithinPlasmagramFrame then limits the harmonics to the frequency range of
 * c.preface and records failures as bits in status, which statusToString and setStatus turn into
 * and out of text.
 */
package GalroRen;

public class LocalPlasma {
	public static final int GYRO_FREQUENCY_AT_START = 0;
	public static final int GYRO_FREQUENCY = 1;
	/**
	 * Gyro harmonic n lives at resonance[GYRO_HARMONIC + n], so harmonic 1 shares slot 1 with
	 * GYRO_FREQUENCY and gyroFrequency_kHz() returns the corrected first harmonic.
	 */
	public static final int GYRO_HARMONIC = 0;  //index into resonance[] array
	public static final int PLASMA_FREQUENCY_AT_START = 31;
	public static final int PLASMA_FREQUENCY = 32;
	public static final int UPPER_HYBRID_FREQUENCY = 33;
	public static final int BERNSTEIN_FREQUENCY = 34;  //first Bernstein cyclotron harmonic
	/**
	 * Bernstein harmonic q lives at resonance[33 + q]; q = 0 would land on UPPER_HYBRID_FREQUENCY,
	 * so q starts at 1 (slot 34).
	 */
	public static final int BERNSTEIN_HARMONIC = 33;   //index into resonance[] array
	public static final int DN_FREQUENCY = 43;  //Dn frequency for first cyclotron harmonic
	public static final int DN_HARMONIC = 42;   //index into resonance[] array
	public static final int DN_PLUS_FREQUENCY = 48;  //first Dn(+) cyclotron harmonic
	public static final int DN_PLUS_HARMONIC = 47;   //index into resonance[] array
	public static final int DN_MINUS_FREQUENCY = 53;  //first Dn(-) cyclotron harmonic
	public static final int DN_MINUS_HARMONIC = 52;   //index into resonance[] array
	
	public static final int GIVEN_GYRO_AND_PLASMA = 1;
	public static final int GIVEN_GYRO_AND_ZSTART = 2;
	public static final int GIVEN_GYRO_ONLY = 3;
	public static final int GIVEN_GYRO_AND_UPPERHYBRID = 4;

	public static final int MAX_GYRO_HARMONICS = 30;
	public static final int MAX_BERNSTEIN_HARMONICS = 9;
	public static final int MAX_DN_HARMONICS = 5;
	
	/**
	 * 58 slots cover the highest index used, DN_MINUS_HARMONIC + MAX_DN_HARMONICS = 52 + 5 = 57.
	 */
	public static int MAX_RESONANCES = 58;
	public static int MAX_UNMATCHED = 100;
	/**
	 * Sentinel returned by the getters for an out-of-range index and stored in the cutoff fields
	 * by reset().
	 */
	public static double NO_VALUE = -1.0;
	
	/**
	 * These flags are static, so a change applies to every LocalPlasma instance at once.
	 */
	public static boolean showGyroResonances = true;
	public static boolean showPlasmaResonance = true;
	public static boolean showUpperHybridResonance = true;
	public static boolean showBernsteinResonances = true;
	public static boolean showDnResonances = false;
	public static boolean showPenetratingDnResonances = false;
	public static boolean showCutoffs = true;
	
	
	private double xCutoffFrequency_kHz;
	private double zCutoffFrequency_kHz;
	/**
	 * Both are -1 when the frame check fails, otherwise 1-based harmonic numbers within
	 * 1..MAX_GYRO_HARMONICS.
	 */
	public int  firstGyroHarmonicWithinPlasmagram,  lastGyroHarmonicWithinPlasmagram;
	/**
	 * 0 in both means no Bernstein harmonic falls inside the frame.
	 */
	public int  firstQHarmonicWithinPlasmagram,     lastQHarmonicWithinPlasmagram;
	public int  firstTestedGyroHarmonic, lastTestedGyroHarmonic;
	
	private PlasmaResonance[] resonance = new PlasmaResonance[MAX_RESONANCES];
	private PlasmaResonance[] unmatched = new PlasmaResonance[MAX_UNMATCHED];
	/**
	 * Count of filled entries at the front of unmatched; entries past it keep stale values.
	 */
	private int numUnmatched = 0;
	private boolean isAvailable = false;
	
	public BernsteinFrequencies bf = new BernsteinFrequencies();
	
	/**
	 * Bit set built from the ST_ constants, which are distinct powers of two so they can be
	 * combined.
	 */
	public long status;
	public static final long ST_MANUAL_PROCESSING = 1;
    public static final long ST_FPE_SIGNATURE_NOT_FOUND = 2;
    public static final long ST_FCE_TOO_LOW_TO_MATCH = 4;
    public static final long ST_FCE_TOO_HIGH_TO_MATCH = 8; //FCE > LAST_FREQ_INDEX

	
    public int modelVersion;
    public static final int MODEL_VERSION = 1;
    
	//************************************************************************************
	public LocalPlasma() {
		int i;
		// Every slot gets an object up front, so later code can write fields without null checks
		// and reset() can reuse the objects.
		for (i = 0; i < MAX_RESONANCES; i++)
			resonance[i] = new PlasmaResonance();
		for (i = 0; i < MAX_UNMATCHED; i++)
			unmatched[i] = new PlasmaResonance();
	}
	//************************************************************************************
	public void reset() {
		int i;
		isAvailable = false;
		for (i = 0; i < MAX_RESONANCES; i++)
			resonance[i].reset();
		for (i = 0; i < MAX_UNMATCHED; i++)
			unmatched[i].reset();
		// Both cutoffs go back to the -1 sentinel until calculateCorrectedFrequencies sets them
		// again.
		xCutoffFrequency_kHz = zCutoffFrequency_kHz  = NO_VALUE;
		numUnmatched = 0;
		status = 0;
		bf.setModel(0);
	}
	//************************************************************************************
	public void resetSustainRanges() {
		// Unlike setSustainRange, this also clears slot 0.
		for (int i = 0; i < MAX_RESONANCES; i++)
			resonance[i].sustainRange_Re = -1;
	}
	//************************************************************************************
	public boolean isAvailable() {
		return isAvailable;
	}
	//************************************************************************************
	public void setAvailable(boolean itIs) {
		isAvailable = itIs;	
	}
	//************************************************************************************
	public boolean isVisible(int harmonic) {
		// No bounds check: an index outside 0..57 throws ArrayIndexOutOfBoundsException.
		return resonance[harmonic].isVisible;
	}
	//************************************************************************************
	public void setVisible(int harmonic, boolean yes) {
		// Index 0 (the start gyrofrequency slot) and out-of-range indices are silently ignored.
		if (harmonic > 0 && harmonic < resonance.length)
			resonance[harmonic].isVisible = yes;
	}
	//************************************************************************************
	public double frequency_kHz(int harmonic) {		
		if (harmonic < 0 || harmonic >= resonance.length)
			return NO_VALUE;
		return resonance[harmonic].frequency_kHz;
	}
	//************************************************************************************
	public void setGyroFrequencyAtStart(double fce_kHz) {
		resonance[GYRO_FREQUENCY_AT_START].frequency_kHz = fce_kHz;
	}
	//************************************************************************************
	public void setPlasmaFrequencyAtStart(double fpe_kHz) {
		resonance[PLASMA_FREQUENCY_AT_START].frequency_kHz = fpe_kHz;
	}
	//************************************************************************************
	public void setSustainRange(int harmonic, double fRange__Re) {
		if (harmonic > 0 && harmonic < resonance.length)
			resonance[harmonic].sustainRange_Re = fRange__Re;
	}
	//************************************************************************************
	public double sustainRange_Re(int harmonic) {
		if (harmonic > 0 && harmonic < resonance.length)
			return resonance[harmonic].sustainRange_Re;
		return NO_VALUE;
	}
	//************************************************************************************
	public double gyroFrequency_kHz() {
		return resonance[GYRO_FREQUENCY].frequency_kHz;
	}
	//************************************************************************************
	public double gyroFrequencyAtStart_kHz() {
		return resonance[GYRO_FREQUENCY_AT_START].frequency_kHz;
	}
	//************************************************************************************
	public double plasmaFrequency_kHz() {
		return resonance[PLASMA_FREQUENCY].frequency_kHz;
	}
	//************************************************************************************
	public double plasmaFrequencyAtStart_kHz() {
		return resonance[PLASMA_FREQUENCY_AT_START].frequency_kHz;
	}
	//************************************************************************************
	public double upperHybridFrequency_kHz() {
		return resonance[UPPER_HYBRID_FREQUENCY].frequency_kHz;
	}
	//************************************************************************************
	public double zCutoffFrequency_kHz() {
		return zCutoffFrequency_kHz;
	}
	//************************************************************************************
	public double xCutoffFrequency_kHz() {
		return xCutoffFrequency_kHz;
	}
	//************************************************************************************
	public static double calculateUpperHybrid(double fce, double fpe) {
		// Example: fce = 3, fpe = 4 gives sqrt(9 + 16) = 5.
		return Math.sqrt(fce*fce + fpe*fpe);
	}
	//************************************************************************************
	public static double calculatePlasmaFrequency(double fce, double fuh) {
		// Returns -1 when fuh is below fce, where fuh² − fce² would be negative; e.g. fce = 3, fuh
		// = 5 gives 4.
		if (fce > fuh)
			return -1.0;
		return Math.sqrt(fuh*fuh - fce*fce);
	}
	//************************************************************************************
	public static double calculateZcutoff(double fce, double fpe) {
		// Positive root of f² + fce·f − fpe² = 0; e.g. fce = 600, fpe = 400 gives (sqrt(360000 +
		// 640000) − 600)/2 = 200.
		return (Math.sqrt(fce*fce + 4*fpe*fpe) - fce)/2;
	}
	//************************************************************************************
	public static double calculateXcutoff(double fce, double fpe) {
		// Same example gives (1000 + 600)/2 = 800, so X cutoff minus Z cutoff always equals fce.
		return (Math.sqrt(fce*fce + 4*fpe*fpe) + fce)/2;
	}
	//*************************************************************************************
	public void calculateCorrectedFrequencies(int dataType, RpiLXX c) {
		int i;
		modelVersion = MODEL_VERSION;
		
		// Gyro harmonics go first because gyroFrequency_kHz() reads slot 1, which every later step
		// depends on.
		for (i = 1; i <= MAX_GYRO_HARMONICS; i++)
			resonance[GYRO_HARMONIC+i].frequency_kHz = c.CM.correctedGyroharmonic_kHz(gyroFrequencyAtStart_kHz(), i);
		
		if (dataType == GIVEN_GYRO_ONLY)   //no more info to work with
			return;
		
		if (dataType == GIVEN_GYRO_AND_PLASMA) {
			if (plasmaFrequencyAtStart_kHz() == NO_VALUE)
				return;
			// Starting guess from the uncorrected start values; the loops below refine it.
			zCutoffFrequency_kHz = LocalPlasma.calculateZcutoff(gyroFrequencyAtStart_kHz(), plasmaFrequencyAtStart_kHz());
			// With a negative drift each pass moves the guess only halfway toward the newest
			// cutoff, damping the fixed-point iteration; otherwise five plain passes re-evaluate
			// the corrections at the last result.
			if (c.CM.fpeDriftPerSec_kHz < 0 || c.CM.fceDriftPerSec_kHz < 0) {
				double zc = zCutoffFrequency_kHz; //iterate using an averaged frequency
				for (i = 0; i < 5; i++) {
					zc = (zc + zCutoffFrequency_kHz)/2;
					double fce = c.CM.correctedGyrofrequency_kHz(gyroFrequencyAtStart_kHz(), zc);
					double fpe = c.CM.correctedPlasmaFrequency_kHz(plasmaFrequencyAtStart_kHz(), zc);
					zCutoffFrequency_kHz = calculateZcutoff(fce, fpe);
				}
			}
			else {
				for (i = 0; i < 5; i++) {
					double fce = c.CM.correctedGyrofrequency_kHz(gyroFrequencyAtStart_kHz(), zCutoffFrequency_kHz);
					double fpe = c.CM.correctedPlasmaFrequency_kHz(plasmaFrequencyAtStart_kHz(), zCutoffFrequency_kHz);
					zCutoffFrequency_kHz = calculateZcutoff(fce, fpe);
				}
			}
		}

		if (dataType == GIVEN_GYRO_AND_ZSTART) { // calculate fpe at start
			double fce_zc = c.CM.correctedGyrofrequency_kHz(gyroFrequencyAtStart_kHz(), zCutoffFrequency_kHz);
			// Rearranges the Z cutoff relation fpe² = fZ² + fZ·fce, so despite its name this value
			// is the plasma frequency implied by the current zCutoffFrequency_kHz and the
			// corrected gyrofrequency there.
			double fuh_zc = Math.sqrt(zCutoffFrequency_kHz*zCutoffFrequency_kHz + zCutoffFrequency_kHz*fce_zc);
			resonance[PLASMA_FREQUENCY_AT_START].frequency_kHz = fuh_zc - c.CM.correctionToPlasmaFrequency_kHz(zCutoffFrequency_kHz);
		}

		// First estimate evaluates the plasma correction at the start frequency itself; each
		// following pass re-evaluates it at the newest estimate.
		resonance[PLASMA_FREQUENCY].frequency_kHz = c.CM.correctedPlasmaFrequency_kHz(plasmaFrequencyAtStart_kHz(), plasmaFrequencyAtStart_kHz());
		if (c.CM.fpeDriftPerSec_kHz < 0) {
			double freq = plasmaFrequencyAtStart_kHz();
			for (i = 0; i < 5; i++) {
				freq = (freq + resonance[PLASMA_FREQUENCY].frequency_kHz)/2;
				resonance[PLASMA_FREQUENCY].frequency_kHz = c.CM.correctedPlasmaFrequency_kHz(plasmaFrequencyAtStart_kHz(), freq);
			}
		}
		else {
			for (i = 0; i < 5; i++) {
				resonance[PLASMA_FREQUENCY].frequency_kHz = c.CM.correctedPlasmaFrequency_kHz(plasmaFrequencyAtStart_kHz(), plasmaFrequency_kHz());
			}
		}
		
		// Seeded from the already corrected gyro and plasma frequencies, then refined by
		// evaluating both corrections at the current upper hybrid estimate; the plain branch runs
		// six passes, the damped one five.
		double fuh = calculateUpperHybrid(gyroFrequency_kHz(), plasmaFrequency_kHz());
		if (c.CM.fpeDriftPerSec_kHz < 0 || c.CM.fceDriftPerSec_kHz < 0) {
			double freq = fuh;
			for (i = 0; i < 5; i++) {
				freq = (freq + fuh)/2;
				double fce = c.CM.correctedGyrofrequency_kHz(gyroFrequencyAtStart_kHz(), freq);
				double fpe = c.CM.correctedPlasmaFrequency_kHz(plasmaFrequencyAtStart_kHz(), freq);
				fuh = calculateUpperHybrid(fce, fpe);
			}
		}
		else {				
			for (i = 0; i < 6; i++) {
				double fce = c.CM.correctedGyrofrequency_kHz(gyroFrequencyAtStart_kHz(), fuh);
				double fpe = c.CM.correctedPlasmaFrequency_kHz(plasmaFrequencyAtStart_kHz(), fuh);
				fuh = calculateUpperHybrid(fce, fpe);
			}
		}
		resonance[UPPER_HYBRID_FREQUENCY].frequency_kHz = fuh;
		
		// Uses X cutoff = Z cutoff + fce as the starting guess, then refines with calculateXcutoff
		// just as the other loops do.
		xCutoffFrequency_kHz = zCutoffFrequency_kHz + c.CM.correctedGyrofrequency_kHz(gyroFrequencyAtStart_kHz(), zCutoffFrequency_kHz);
		if (c.CM.fpeDriftPerSec_kHz < 0 || c.CM.fceDriftPerSec_kHz < 0) {
			double freq = xCutoffFrequency_kHz;
			for (i = 0; i < 5; i++) {
				freq = (freq + xCutoffFrequency_kHz)/2;
				double fce = c.CM.correctedGyrofrequency_kHz(gyroFrequencyAtStart_kHz(), freq);
				double fpe = c.CM.correctedPlasmaFrequency_kHz(plasmaFrequencyAtStart_kHz(), freq);
				xCutoffFrequency_kHz = calculateXcutoff(fce, fpe);
			}
		}
		else {
			for (i = 0; i < 5; i++) {
				double fce = c.CM.correctedGyrofrequency_kHz(gyroFrequencyAtStart_kHz(), xCutoffFrequency_kHz);
				double fpe = c.CM.correctedPlasmaFrequency_kHz(plasmaFrequencyAtStart_kHz(), xCutoffFrequency_kHz);
				xCutoffFrequency_kHz = calculateXcutoff(fce, fpe);
			}
		}
		// These two run last because they read the corrected plasma, gyro and upper hybrid values
		// set above.
		calculateBernsteinResonances(c);
		calculateCorrectedDNresonances(c);
	}
	//*************************************************************************************
	public void calculateBernsteinResonances(RpiLXX c) {
		// Both start slots must pass isGood(), otherwise the Bernstein slots keep their previous
		// values.
		if (! resonance[GYRO_FREQUENCY_AT_START].isGood() || ! resonance[PLASMA_FREQUENCY_AT_START].isGood())
			return;
		for (int q = 2; q <= MAX_BERNSTEIN_HARMONICS; ++q) {
			// Two-step estimate: find fq from the already corrected frequencies, evaluate the
			// corrections at fq, then recompute fq from the values corrected there.
			double fq = fqn_de_kHz(q, plasmaFrequency_kHz(), gyroFrequency_kHz());
			double fceq = c.CM.correctedGyrofrequency_kHz(gyroFrequencyAtStart_kHz(), fq);
			double fpeq = c.CM.correctedPlasmaFrequency_kHz(plasmaFrequencyAtStart_kHz(), fq);
			resonance[BERNSTEIN_HARMONIC + q].frequency_kHz = fqn_de_kHz(q, fpeq, fceq);
			// A Bernstein harmonic is shown only above the upper hybrid frequency, so that value
			// must already be set.
			resonance[BERNSTEIN_HARMONIC + q].isVisible = resonance[BERNSTEIN_HARMONIC + q].frequency_kHz > resonance[UPPER_HYBRID_FREQUENCY].frequency_kHz;
		}
	}
	//*************************************************************************************
	public double fqn_de_kHz(int  harmonicNumber, double fpe, double fce) {
		return bf.get_kHz(harmonicNumber, fpe, fce);
	}
	//*************************************************************************************
    public void findHarmonicsVisibleWithinPlasmagramFrame(RpiLXX c) {
    	// totalFreqs holds the last index, not the count, so lastFreq is the top of the frame.
    	int totalFreqs = c.preface.totalFreqs()-1;
    	double firstFreq = c.preface.indexToFrequency(0);
    	double lastFreq = c.preface.indexToFrequency(totalFreqs);
    	lastGyroHarmonicWithinPlasmagram = -1;
    	firstGyroHarmonicWithinPlasmagram = -1;
    	// This check ensures harmonic 1 is at or below lastFreq, which ends the downward scan
    	// further on.
    	if (gyroFrequency_kHz() > lastFreq) {
    		status |= ST_FCE_TOO_HIGH_TO_MATCH;
    		return;
    	}
    	// This check ensures harmonic 30 is at or above firstFreq, which stops the upward scan at
    	// harmonic 30 or earlier.
    	if (resonance[LocalPlasma.GYRO_HARMONIC + MAX_GYRO_HARMONICS].frequency_kHz < firstFreq) {
    		status |= ST_FCE_TOO_LOW_TO_MATCH;
    		return;
    	}
    	
    	firstGyroHarmonicWithinPlasmagram = 1;
    	while (resonance[GYRO_HARMONIC + firstGyroHarmonicWithinPlasmagram].frequency_kHz < firstFreq)
    		firstGyroHarmonicWithinPlasmagram++;
    	
    	// Rough upper guess corrected by the scan below; e.g. lastFreq = 10000 and fce = 900 give
    	// 11 + 2 = 13, capped at 30.
    	lastGyroHarmonicWithinPlasmagram = (int)(lastFreq/gyroFrequency_kHz()) + 2;
    	if (lastGyroHarmonicWithinPlasmagram > MAX_GYRO_HARMONICS)
    		lastGyroHarmonicWithinPlasmagram = MAX_GYRO_HARMONICS;
    	
    	while (resonance[GYRO_HARMONIC + lastGyroHarmonicWithinPlasmagram].frequency_kHz > lastFreq)
    		lastGyroHarmonicWithinPlasmagram--;
    	    	
    	// Drops top harmonics while neighbouring harmonics map to frequency indices at most one
    	// apart; e.g. indices 120 and 119 drop the top one, then 119 and 116 stop the loop.
    	int lastIndex = c.preface.frequencyToIndex((float)resonance[GYRO_HARMONIC + lastGyroHarmonicWithinPlasmagram].frequency_kHz);
    	while (lastIndex > 0 && lastGyroHarmonicWithinPlasmagram > 0 && lastGyroHarmonicWithinPlasmagram != firstGyroHarmonicWithinPlasmagram) {
    		int newIndex = c.preface.frequencyToIndex(resonance[GYRO_HARMONIC + lastGyroHarmonicWithinPlasmagram-1].frequency_kHz);
    		if (lastIndex - newIndex > 1)
    			break;
    		lastIndex = newIndex;
    		lastGyroHarmonicWithinPlasmagram--;
    	}
    	
    	firstQHarmonicWithinPlasmagram = 0;
    	lastQHarmonicWithinPlasmagram = 0;

    	// Records the lowest and highest visible Bernstein q in 1..8, using the isVisible flags
    	// set by calculateBernsteinResonances.
    	for (int q = 1; q < LocalPlasma.MAX_BERNSTEIN_HARMONICS; ++q)
    		if (resonance[LocalPlasma.BERNSTEIN_HARMONIC + q].isVisible) {
    			lastQHarmonicWithinPlasmagram = q;
    			if (firstQHarmonicWithinPlasmagram == 0)
    				firstQHarmonicWithinPlasmagram = q;
    		}

    	if (firstQHarmonicWithinPlasmagram > 0) {
    		while (resonance[LocalPlasma.BERNSTEIN_HARMONIC + firstQHarmonicWithinPlasmagram].frequency_kHz < firstFreq)
    			firstQHarmonicWithinPlasmagram++;					
    		while (resonance[LocalPlasma.BERNSTEIN_HARMONIC + lastQHarmonicWithinPlasmagram].frequency_kHz > lastFreq)
    			lastQHarmonicWithinPlasmagram--;					
    		// If trimming to the frame leaves the first above the last, both go back to 0 to mean
    		// none.
    		if (firstQHarmonicWithinPlasmagram > lastQHarmonicWithinPlasmagram) {
    			firstQHarmonicWithinPlasmagram = 0;
    			lastQHarmonicWithinPlasmagram = 0;
    		}
    	}
	}
	//*************************************************************************************
	void calculateDNresonances() {
		// Uncorrected form: fDn = 0.95·sqrt(n·fce·fpe); e.g. n = 1, fce = 900, fpe = 3600 gives
		// 1710, below fuh ≈ 3711, so Dn(+) ≈ 1932 and Dn(-) ≈ 1454.
		double fce2 = gyroFrequency_kHz()*gyroFrequency_kHz();
		for (int n = 1; n <= MAX_DN_HARMONICS; ++n) {
			resonance[DN_HARMONIC + n].frequency_kHz = 0.95*Math.sqrt(n*gyroFrequency_kHz()*plasmaFrequency_kHz());
			resonance[DN_HARMONIC + n].isVisible = resonance[DN_HARMONIC + n].frequency_kHz < upperHybridFrequency_kHz();
			if (resonance[DN_HARMONIC + n].isVisible) {
				double fdn2 = resonance[DN_HARMONIC + n].frequency_kHz*resonance[DN_HARMONIC + n].frequency_kHz;
				resonance[DN_PLUS_HARMONIC + n].frequency_kHz = Math.sqrt(fdn2 + fce2);
				// When fdn < fce the argument is negative and Math.sqrt returns NaN.
				resonance[DN_MINUS_HARMONIC + n].frequency_kHz = Math.sqrt(fdn2 - fce2);
				resonance[DN_PLUS_HARMONIC + n].isVisible = true;
				resonance[DN_MINUS_HARMONIC + n].isVisible = true;
			}
			else {
				resonance[DN_PLUS_HARMONIC + n].isVisible = false;
				resonance[DN_MINUS_HARMONIC + n].isVisible = false;
			}
		}
	}
	//*************************************************************************************
	void calculateCorrectedDNresonances(RpiLXX c) {
		for (int n = 1; n <= MAX_DN_HARMONICS; ++n) {
			// Every flag is cleared first, so any Dn with fdn at or above the upper hybrid
			// frequency stays hidden.
			resonance[DN_HARMONIC + n].isVisible = false;
			resonance[DN_PLUS_HARMONIC + n].isVisible = false;
			resonance[DN_MINUS_HARMONIC + n].isVisible = false;
			double fdn = 0.95*Math.sqrt(n*gyroFrequency_kHz()*plasmaFrequency_kHz());
			if (fdn < upperHybridFrequency_kHz()) {
				// Corrections are evaluated at the uncorrected Dn estimate, then fdn is recomputed
				// once from the corrected values.
				double fce = c.CM.correctedGyrofrequency_kHz(gyroFrequencyAtStart_kHz(), fdn);
				double fpe = c.CM.correctedPlasmaFrequency_kHz(plasmaFrequencyAtStart_kHz(), fdn);
				fdn = 0.95*Math.sqrt(n*fce*fpe);
				double fdn2 = fdn*fdn;
				double fce2 = fce*fce;
				double fp = Math.sqrt(fdn2 + fce2);  //DN PLUS
				double fm = Math.sqrt(fdn2 - fce2);  //DN MINUS
				resonance[DN_HARMONIC + n].frequency_kHz = fdn;
				resonance[DN_PLUS_HARMONIC + n].frequency_kHz = fp;
				resonance[DN_MINUS_HARMONIC + n].frequency_kHz = fm;
				
				// Without the penetrating option, a Dn resonance shows only between the nth and
				// (n+1)th gyro harmonics.
				if (showPenetratingDnResonances)
					resonance[DN_HARMONIC + n].isVisible = true;
				else resonance[DN_HARMONIC + n].isVisible = fdn > frequency_kHz(GYRO_HARMONIC+n) && fdn < frequency_kHz(GYRO_HARMONIC+n + 1);
				// Dn(+) must also stay below the plasma frequency to be shown.
				if (fp < plasmaFrequency_kHz()) {
					if (showPenetratingDnResonances)
						resonance[DN_PLUS_HARMONIC + n].isVisible = true;
					else resonance[DN_PLUS_HARMONIC + n].isVisible = fp > frequency_kHz(GYRO_HARMONIC+n) && fp < frequency_kHz(GYRO_HARMONIC+n + 1);
				}
				else resonance[DN_PLUS_HARMONIC + n].isVisible = false;
				if (showPenetratingDnResonances)
					resonance[DN_MINUS_HARMONIC + n].isVisible = true;
				else resonance[DN_MINUS_HARMONIC + n].isVisible = fm > frequency_kHz(GYRO_HARMONIC+n) && fm < frequency_kHz(GYRO_HARMONIC+n + 1);
			}
		}
	}
	//*************************************************************************************
	public void resetUnmatchedResonances() {
		// Only the count is cleared; the stored frequencies are overwritten by later adds.
		numUnmatched = 0;
	}
	//*************************************************************************************
	public int totalUnmatchedResonances() {
		return numUnmatched;
	}
	//*************************************************************************************
	public boolean addUnmatchedResonance(double freq) {
		// Returns false without storing once all 100 slots are used.
		if (numUnmatched == MAX_UNMATCHED)
			return false;
		unmatched[numUnmatched++].frequency_kHz = freq;
		return true;
	}
	//*************************************************************************************
	public boolean setResonance(int index, double frequency_kHz) {
		if (index < 0 || index >= resonance.length)
			return false;
		resonance[index].frequency_kHz = frequency_kHz;
		return true;
	}
	//*************************************************************************************
	public double unmatchedFrequency_kHz(int index) {
		// Indices at or past the count return NO_VALUE.
		return (index < numUnmatched) ? unmatched[index].frequency_kHz : NO_VALUE;
	}
	//*************************************************************************************
	public String statusToString() {
		// Text is "AUTOSCALING" or "MANUAL_SCALING", then "; "-separated labels for each set flag,
		// the same substrings setStatus searches for.
		String s = ((status & ST_MANUAL_PROCESSING) == 0) ? "AUTOSCALING" : "MANUAL_SCALING";
        if ((status & ST_FPE_SIGNATURE_NOT_FOUND) != 0)
        	s += "; FPE NOT FOUND";
        if ((status & ST_FCE_TOO_LOW_TO_MATCH) != 0)
        	s += "; FCE TOO LOW TO MATCH";
        if ((status & ST_FCE_TOO_HIGH_TO_MATCH) != 0)	
        	s += "; FCE TOO HIGH TO MATCH";
        return s;
    }
	//*************************************************************************************
	public void setStatus(String text) {
		// Because the flags are distinct bits, adding them matches OR-ing them; e.g.
		// "MANUAL_SCALING; FCE TOO LOW TO MATCH" gives 1 + 4 = 5.
		status = 0;
        if (text.contains("MANUAL_SCALING"))
        	status += ST_MANUAL_PROCESSING;
        if (text.contains("FPE NOT FOUND"))
        	status += ST_FPE_SIGNATURE_NOT_FOUND;
        if (text.contains("FCE TOO LOW TO MATCH"))
        	status += ST_FCE_TOO_LOW_TO_MATCH;
        if (text.contains("FCE TOO HIGH TO MATCH"))	
        	status += ST_FCE_TOO_HIGH_TO_MATCH;
	}
	//*************************************************************************************
}
