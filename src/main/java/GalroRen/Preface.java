package GalroRen;

import General.FC;

/** This class defines the Preface structure for the Ionospheric data. It contains useful methods for calculating values from
  the Ionogram recording configuration and also helps extract data from the Ionogram data field.
 */
public class Preface
    {
    public long met;
    public byte schedule;
    public byte program;
    public short stFreq;
    public short coarseStep;
    public short upFreq;
    public short fineStep;
    public byte numSteps;
    public byte wvForm[] = new byte[4];
    public byte antn[]= new byte[4];
    public byte numDopps[]= new byte[4];
    public byte rate[]= new byte[4];
    public byte opMode[]= new byte[4];
    public byte watts;
    public byte firstRng;
    public byte rngRes;
    public short numRngs;
    public byte gain;
    public byte fSrch;
    public short rngsOut;
    public byte bottom;
    public byte top;
    public byte dataFmt[]= new byte[4];
    public byte prcnThrsh[]= new byte[4];
    public byte spare[]= new byte[3];
    public byte hiRF;
    public short citLength;
    public byte mxPrograms;
    public short dataStatusFlags;
    public int spinAxisX;
    public int spinAxisY;
    public int spinAxisZ;
    public int spinPhase;
    public int spinRate;
    public double spinPeriodInSec;
    public long starTrackerMet;
    public long periapseMet;
    public int semiMajorAxis;
    public int eccentricity;
    public int inclinationAngleCos;
    public int perigeeArgument;
    public int ascendingNodeLongitude;
    public int earthCenterDistance;

    public static final double SPIN_UNIT = Math.pow(2,-31);
    public static final double COSINE_UNIT = 0.00003;
    public static final double ANGLE_UNIT = 0.0055;

    /************ Explicitly added fields follow ****************/
    public int num_looks;                           //  Number of integrations
    public double cit[] = new double[4];            // Coherent Integration Time.

    public CouplerFrequencies couplerFreq = new CouplerFrequencies();   // Helpful for generating coupler frequencies
    public OperatingFrequencies operatingFreq = new OperatingFrequencies(); // Frequencies for de-compressing Ionogram data.

    public static final int FIXED_FREQUENCY   = 0;
    public static final int LINEAR_STEPPING   = 1;
    public static final int LOG_STEPPING      = 2;
    public static final int COUPLER_STEPPING  = 3;

    public static final int POLARIZATION_1 = 0;
    public static final int POLARIZATION_2 = 1;

    public static final int INTRAPULSE_PHASE_SWITCHED = 0;
    public static final int INTRAPULSE_PHASE_CONSTANT = 1;

    public static final int COUPLER_OFF = 0;
    public static final int COUPLER_ON  = 1;

    public static final int FIXED_GAIN = 0;
    public static final int AUTO_GAIN  = 1;

    public int softwareVersion;

        /** Max number of programs.*/
    public static final int MAX_MX_PROGRAMS = 4;


/* The following parameters are hardwired into the software and do not change, the dumped values similarly do not change.*/

    public static final int FIRST_RANGE_UNITS = 240*4;      // km, or 960 km
        /** Transmit waveform codes.*/
    public static final int WF_PASSIVE=0, WF_16CHIP=1, WF_CHIRP=2, WF_SPS=3, WF_LONG_PULSE=4, WF_SHORT_PULSE=5,
                            WF_HALFSEC_PULSE=6, WF_TWOSEC_PULSE=7, WF_8CHIP=8, WF_4CHIP=9;

    /** Antenna configuration.*/
    public static final int ANT_RADIO_SILENT=1, ANT_XONLY=2, ANT_YONLY=3,
                            ANT_LINEAR=4, ANT_RCP=5, ANT_LCP=6, ANT_RCP_LCP=7, ANT_LIN_LIN90=8;

    /** Operation modes (same as in program list).
     */
    public static final int OM_NONE=0, OM_CALIBRATION=1, OM_RELAXATION=2, OM_SOUNDING=3, OM_THERMAL_NOISE=4, OM_WHISTLER=5;

    /** Data bins
     */
        public static final int DATABIN_NO_DATA=0,  DATABIN_CAL=1, DATABIN_DBD=2, DATABIN_LTD=3, DATABIN_SMD=4,
                            DATABIN_SBD=5, DATABIN_PRD=6, DATABIN_SSD=7, DATABIN_TTD=8, DATABIN_PL=9, DATABIN_DS=10, DATABIN_FF=11;

    /** Sampling period.
     */
    public static final double SAMPLING_PERIOD=0.0016;

    /**Transmission time in terms of range bins, rounded to make total range count integral.
     */
    private static final int [] TX_PULSE_WIDTH_IN_240KM_UNITS= {
        (int) Math.round (0.0),
        (int) Math.round (31.874999999999996),
        (int) Math.round (78.125),
        (int) Math.round (0.0),
        (int) Math.round (78.125),
        (int) Math.round (2.0),
        (int) Math.round (312.5),
        (int) Math.round (1218.75),
        (int) Math.round (15.625),
        (int) Math.round (8.125) };

    public static final int DEFAULT_CALIBRATION=0, DYNAMIC_CALIBRATION=1;  //Calibration options.
    /**Databin sizes in the same order as the above list. A plane is a repeat of DATABIN_SIZE bytes.
     */
    public static final int DATABIN_SIZE[]={0,6,2,9,6,1,9,5,30};

    /** Default constructor.  Just set the fields to zero.
     */
    public Preface(){
        upFreq = 0;
        coarseStep = 0;
        stFreq = 0;
    }

    /**
     * Order matters: the coupler and operating tables are built from the raw stFreq, coarseStep
     * and dataFmt[0], before the adjustments below. For software versions below 27, each call
     * multiplies coarseStep by 10 again, so a second call scales it by 100.
     */
    public void setupGenerics(){
        couplerFreq.setFirstFrequency(stFreq);
        couplerFreq.setStep(coarseStep);
        operatingFreq.calculateFrequencies(stFreq, upFreq, coarseStep, fineStep,
        		numSteps, dataFmt[0], softwareVersion);

        if (softwareVersion < 27) {
            rngsOut = numRngs;
            dataFmt[0] = (byte) DATABIN_LTD;
            if (stFreq!=upFreq) coarseStep*=10;
        }
        // dataFmt[0] value updated, so time for rngsOut update if not SSD
        if (dataFmt[0] != (byte) DATABIN_SSD) {
            // Only SSD keeps a stored range count that differs from numRngs.
            if (rngsOut != numRngs) rngsOut = numRngs;
        }

    }

		/** Indicates whether the start and stop frequencies of this setup are the same.
		*/
	public boolean isFixedFrequency(){
		return isFixedFrequency(stFreq, upFreq);
	}

		/** Indicates whether the given start and stop frequencies are the same.
		*/

	public static boolean isFixedFrequency(int lowerFreq, int upperFreq){
		if (lowerFreq == upperFreq) return true;
		return false;
	}


    /** Determines frequency stepping based on Preface fields: fixed frequency, coupler frequencies, linear, log.
      *   This method assumes that the following fields have been set properly: coarseStep, stFreq, upFreq
     */
    public static int frequencyStepping(int coarseStep, int lowerFreq, int upperFreq, int softwareVersion) {
        // Fixed frequency is tested first, so equal start and stop frequencies win even with a
        // negative or coupler-style coarseStep.
        if (isFixedFrequency(lowerFreq, upperFreq) ) return FIXED_FREQUENCY;
		// A negative coarseStep encodes a linear step of -coarseStep tenths of a kHz.
		if (coarseStep < 0) return LINEAR_STEPPING;
        if (isCouplerFrequencyStepping(coarseStep, softwareVersion)) return COUPLER_STEPPING;
        return LOG_STEPPING;

    }

		///Simpler version of the above method, using the fields of this object.
    public int frequencyStepping(){
		return frequencyStepping(coarseStep, stFreq, upFreq, softwareVersion);
	}


		/** Combined methods for determining if we have coupler frequencies. Only coarseStep is needed. And softwareVersion, to handle the log case correctly.
		*/
    static public boolean isCouplerFrequencyStepping(int coarseStep, int softwareVersion){
        // Version 27 and later treat only a step of 3 as coupler stepping; from 30, any positive
        // multiple of 3 does. With version 28 and step 6, the result is log stepping.
        if (((softwareVersion>=27) && (coarseStep==3)) ||
		    ((softwareVersion>=30) && (coarseStep>0) && (coarseStep%3==0)))
        { // Coupler frequencies setup
			return true;
        }
		return false;
    }


         /**Calculates an estimation of total number of different frequencies.
	   This is really only useful for plotting frequency stairs, not to verify the total number against the load of binary dump file.
	 */

    public int totalFreqs(){
		return totalFreqs(stFreq, upFreq, coarseStep, numSteps, dataFmt[0], softwareVersion);
    }


    static public int totalFreqs(
		int stFreq, int upFreq, int coarseStep,
		int numSteps, int dataFormat, int swVersion){
        int ret = 0;
		switch (frequencyStepping(coarseStep, stFreq, upFreq, swVersion)) {
			case FIXED_FREQUENCY:
				// This path ignores the frequency span.
				return Math.abs(coarseStep * numSteps); //This formula breaks for fSrch with negative coarseStep.

			case LINEAR_STEPPING:
				// Integer division truncates. With st=100, up=200, coarseStep=-50: 100*10/50+1 =
				// 21.
				ret = (upFreq-stFreq)*10/(-coarseStep)+1;
				break;

			case LOG_STEPPING:
				// With st=100, up=200, step=10 (10% per step): ln2/ln1.1 = 7.27, plus 1.999 gives
				// 9.27, truncated to 9.
				ret = (int)(1.999+Math.log((double)upFreq/stFreq)/Math.log(1+0.01*coarseStep)); // We left in a slightly adjusted 2.0!
				break;

			case COUPLER_STEPPING:
				ret = CouplerFrequencies.totalFrequencies(stFreq, upFreq, coarseStep);
			break;

        }

		// Each coarse frequency repeats once per fine step.
		if (Math.abs(numSteps)>1) ret*=Math.abs(numSteps); //numSteps switch and fSrch code
		// Format 6 is DATABIN_PRD, which keeps half the fine steps.
		if (dataFormat==(byte)6) ret/=2;
        return ret;
    }

    /**	Calculates the frequency, in kHz, at the given index of the frequency table.
		@return 0 if there are no fine steps.
     */
    public static double indexToFrequency(int index, int lower_freq, int upper_freq, int coarse_step,
                         int fine_step, int num_fine_steps, int data_format,
                         int software_version) {

        if (num_fine_steps == 0) return 0.0;
        final int numMxSteps = Math.abs(num_fine_steps);
        // PRD data keeps half as many fine steps.
        final int fineStepNumber = index % (data_format == (byte) DATABIN_PRD ? numMxSteps / 2 : numMxSteps);
        // With 4 fine steps, index 9 gives coarse step 2 and fine step 1. For PRD the divisor is
        // 2, so the same index gives coarse 4 and fine 1.
        final int coarseStepNumber = index / (data_format == (byte) DATABIN_PRD ? numMxSteps / 2 : numMxSteps);
        double freq = lower_freq;
        switch (frequencyStepping(coarse_step, lower_freq, upper_freq, software_version)) {
            case FIXED_FREQUENCY:
                break;
            case LINEAR_STEPPING:
                // The step is in tenths of a kHz: coarse step 2 with coarse_step=-50 adds 10 kHz.
                freq += coarseStepNumber * -coarse_step / 10.;
                break;
            case LOG_STEPPING:
                freq *= Math.pow(1 + coarse_step / 100., coarseStepNumber);
                break;
			case COUPLER_STEPPING:
				freq = CouplerFrequencies.frequency(coarseStepNumber, lower_freq, coarse_step);
				break;
        }
        // fine_step is also in tenths of a kHz.
        freq += fineStepNumber * fine_step / 10.0;

		return FC.round(freq, 3);
	}



		/** Returns a frequency by its index in the frequency table, set throughout the fields in this object.
		*/
    public double indexToFrequency(int index){
			return indexToFrequency(index, stFreq, upFreq, coarseStep, fineStep, numSteps, dataFmt[0], softwareVersion);
	}

		/** Simpler version of the full frequencyToIndex(), that uses all fields set up for this object.
	 */
    public int frequencyToIndex(double freq_kHz){
		return frequencyToIndex(freq_kHz, stFreq, upFreq, coarseStep, fineStep, numSteps, dataFmt[0], softwareVersion);
    }

		/**	Full version of frequencyToIndex
		*/
	public int frequencyToIndex(double freq_kHz, int lowerFreq, int upperFreq,
			int coarseFrStep, int fineFrStep, int numFineSteps, int dataFormat, int swVersion)
	{
		// This rebuilds the shared operatingFreq table from the arguments. The table built in
		// setupGenerics is replaced until the next rebuild.
		operatingFreq.calculateFrequencies(lowerFreq, upperFreq, coarseFrStep, fineFrStep, numFineSteps, dataFormat, swVersion);
		return OperatingFrequencies.index(operatingFreq.getFreqArrReference(), freq_kHz);
	}

    public int frequencyToLegalIndex(double freq){
		return frequencyToLegalIndex(freq, stFreq, upFreq, coarseStep, fineStep, numSteps, dataFmt[0], softwareVersion);
    }

    public int frequencyToLegalIndex(double freq, int lowerFreq, int upperFreq,
    		int coarseFrStep, int fineFrStep, int numFineSteps, int dataFormat, int swVersion)
	{
		// Same side effect as in frequencyToIndex.
		operatingFreq.calculateFrequencies(lowerFreq, upperFreq, coarseFrStep, fineFrStep, numFineSteps, dataFormat, swVersion);
		return operatingFreq.indexLegal(freq);
	}

        /**Returns the last frequency in kHz of this Ionogram.
	 */
    public double lastFrequency_kHz(){
        return upFreq;
    }

        /** Returns the first frequency in kHz of this Ionogram.
	 */
    public double firstFrequency_kHz(){
	return stFreq;
    }

	public int getRangeOffset(){
		if (opMode[0]==(byte)OM_THERMAL_NOISE) return 0;
		// rngRes is in units of 10 km, so rngRes=24 gives 1440/240 = 6 bins. rngRes must be
		// nonzero unless the mode is thermal noise.
		return 1440/(rngRes*10);
	}

    /** @return Total number of range bins.
     */
    public int totalRanges(){
		return totalRanges(opMode[0], numRngs)-getRangeOffset();
    }

    /** @return Total number of range bins.
     */
    static public int totalRanges(byte mode, short numRanges){
	return totalOriginalRanges(mode, numRanges);
    }

    public int totalOriginalRanges(){
	return totalOriginalRanges(opMode[0], numRngs);
    }

    static public int totalOriginalRanges(byte mode, short numRanges){
	// for thermal noise mode numRngs...(!)
		if (mode==(byte)OM_THERMAL_NOISE) return 1;
		else return numRanges;
    }

        /** @return Number of stored range bins.
         */
    public int storedRanges(){
		return storedRanges(opMode[0], rngsOut);
    }

    static public int storedRanges(byte mode, short numRanges){
		// for thermal noise mode rngsOut(!)...
		if (mode==(byte)OM_THERMAL_NOISE) return 1;
		else return numRanges;
    }

        /** @return Num. of ranges skipping the blanked ones, which had the data dropped at recording.
	 */
    public int totalValidRanges(){
		return totalValidOriginalRanges(opMode[0], wvForm[0], rngRes, numRngs)-getRangeOffset();
    }

        /** Accounts for blanking too.
	*/
    static public int totalValidOriginalRanges(byte mode, byte waveform, byte rangeRes, short numRanges){
	int totalValidOriginalRanges = totalOriginalRanges(mode, numRanges);
	int topBlanks = 0;
	// For WF_16CHIP at rngRes=24, 180/24 = 7 top ranges are blanked.
	if (waveform==WF_16CHIP) topBlanks = 180/rangeRes;
	if (waveform==WF_8CHIP)  topBlanks = 84/rangeRes;
	if (waveform==WF_4CHIP)  topBlanks = 36/rangeRes;
	totalValidOriginalRanges -= topBlanks;
	// The result is clamped to at least 1, so blanking never leaves zero ranges.
	return totalValidOriginalRanges>0 ? totalValidOriginalRanges : 1; // at least one range in any file or program
    }

    /** @see totalValidRanges(), getRangeOffset()
		@return a range (index<totalValidRanges), in kilometers;
     */
    public double indexToRangeKm(int range){
		// With rngRes=24, firstRng=1 and index 3: 3*240 + 960 = 1680 km.
		return rangeToKm(range)+firstRng*FIRST_RANGE_UNITS;
    }

        /** Converts a range bin count to kilometers.
	 */
    public double rangeToKm(int range){
		return range * rngRes*10;
    }

	public double indexToRangeRe(int range){
		return indexToRangeKm(range)/6371.2; // Earth radius in km
	}

        /** If outside of valid ranges, returns -1.
	 */
    public int rangeKmToIndex(double range) {
		int index = (int)Math.round((range-firstRng*FIRST_RANGE_UNITS)/(rngRes*10));
	// The upper bound uses totalRanges(), which already excludes the range offset.
	return index>=0 && index<=totalRanges()-1 ? index : -1;
    }

    /**
     * The range is in Earth radii and is converted to km with 6371.2.
     */
    public int rangeReToIndex(double range) {
		return rangeKmToIndex(range*6371.2); // Earth radius in km
	}

    public int totalPlanes(int mx){
        return totalPlanes(dataFmt[mx], totalDopplers(numDopps[mx]));
    }

        /** @return Number of Doppler planes stored for the given data format.
	*/
    static public int totalPlanes(byte dataFormat, int totlDopplers) {
        // These formats store one plane regardless of the Doppler count. TTD stores one plane per
        // 8 Dopplers, and the others one plane per Doppler.
        if ( (dataFormat==(byte)DATABIN_SMD) || (dataFormat==(byte)DATABIN_DBD) || (dataFormat==(byte)DATABIN_PRD) ||
                (dataFormat==(byte)DATABIN_SBD) ) return 1;
        else if (dataFormat==(byte)DATABIN_TTD) return totlDopplers/8;
        return totlDopplers;
    }

    public static double pulseRate(byte rate) {
        // Rate code 0 means 0.5 pulses per second. Any other code is used as the rate itself.
        if (rate==(byte)0) return 0.5;
            else return rate;
    }

        /** A frequently needed utility method.
	 */
    public static int totalDopplers(byte numDoppsExp){
        // The sign of the exponent is dropped: -3 and 3 both give 8. Java masks the shift to its
        // low 5 bits, so only exponents 0 to 31 give 2^n.
        return 1 << Math.abs(numDoppsExp); //  2 to the power of the exponent
    }

    /**@return total number of Doppler samples reported for this IonogramHeader object.
     */
    public int totalDopplers(){
		return totalDopplers(numDopps[0]);
    }

        /** For frequency search data the planes represent Doppler lines in an FFT'd Doppler signal.
	    Here we provide an ordering for those lines, so they can be interpreted as Doppler frequencies in Hz.
	    @param index is the index of the Doppler spectral line.
	    */
    public double indexToDoppler_Hz(int index){
		return indexToDoppler_Hz(index, numDopps[0], numSteps, rate[0]);
    }

        /** This is for more application-specific use, where the data isn't always reported in a full (whole Doppler integration) routine.
	*/
    public static double indexToDoppler_Hz(int index, int numRepetitionsCoded, int num_fine_steps, int pulse_rate){

        final int totalDopplerLines = totalDopplers((byte)numRepetitionsCoded);
        // With 8 lines at rate code 0: 8/0.5 = 16 s.
        double integrationTime = totalDopplerLines / pulseRate((byte)pulse_rate);
        // Fine steps stretch the integration: 4 steps make it 64 s.
        if (num_fine_steps>1) integrationTime*=(double)num_fine_steps;
        double frequencyResolution= 1d/integrationTime;
        final int relative_index = index - totalDopplerLines/2;
        // Lines are centred on zero with a half-bin offset, so no line falls at 0 Hz. With 8 lines
        // at 1/16 Hz resolution, index 0 gives -3.5/16 = -0.21875 Hz.
        return (relative_index+0.5)*frequencyResolution;
    }

    public int totalPolarizations(){
		return totalPolarizations(antn[0]);
    }

    static public int totalPolarizations(byte ant) {
        // The antenna sign is stripped here because couplerMode() reads the sign separately.
        final int antenna = Math.abs(ant);
        return (antenna==ANT_RCP_LCP || antenna==ANT_LIN_LIN90 ) ? 2 : 1;
    }

    public static int intrapulsePhaseMode(int waveform){
        return waveform > 0 ? INTRAPULSE_PHASE_SWITCHED : INTRAPULSE_PHASE_CONSTANT ;
    }

    public static int couplerMode(int antenna){
        return antenna > 0 ? COUPLER_ON : COUPLER_OFF;
    }

    public static int gainControl(int gain){
        return gain < 0 ? FIXED_GAIN : AUTO_GAIN;
    }

        /** @return DYNAMIC_CALIBRATION for a positive frequency search code, DEFAULT_CALIBRATION otherwise.
	 */
    public static int calibrationMode(int freqSearch){
        return (freqSearch <= 0 ? DEFAULT_CALIBRATION : DYNAMIC_CALIBRATION );
    }

    public int calibrationMode(){
        return calibrationMode(fSrch);
    }

	    /** Number of databins per frequency for the first program of this setup.
	*/
	public int totalDatabinsPerFrequency() {
		return		totalDatabinsPerFrequency(opMode[0], dataFmt[0], numDopps[0], rngsOut, antn[0]);
	}

        /** static utility
	*/
	static public int totalDatabinsPerFrequency(byte mode, byte dataFormat, byte numDopExp, short rangesOut, byte antenna) {
		// dataFormat indexes DATABIN_SIZE, which has entries only for formats 0 to 8. PL, DS and
		// FF (9 to 11) have no entry and get 0.
		int databin_size = dataFormat < DATABIN_SIZE.length ? DATABIN_SIZE[dataFormat] : 0;

		int numBins;

		// Calibration data take one bin per frequency.
		if (dataFormat == (byte)DATABIN_CAL) numBins = 1;
		else numBins = totalPlanes(dataFormat, totalDopplers(numDopExp)) * storedRanges(mode, rangesOut) *
				totalPolarizations(antenna);

		return numBins;
	}

         /**Calculates the coherent integration time of each program.
	 */
    public void calculateTimes(){
        double duration = 0.0;
        final byte maxMxPrograms = (byte) MAX_MX_PROGRAMS;
        int i;
        // All four slots are cleared first, so programs after the first opMode of 0 are left at 0.
        for(i=0; i < maxMxPrograms; i++) cit[i] = 0d;
        for(i=0; i < maxMxPrograms && opMode[i]!=(byte) 0; i++){
			// num_looks keeps the value of the last active program.
			num_looks  = 1;
			// With numDopps=3, this gives num_looks=8. With rate code 0, cit is then 8/0.5 = 16 s.
			for (int j = 0; j< Math.abs(numDopps[i]); j++) num_looks<<=1; // raise to power of 2
			cit[i] = num_looks;

			// Dual polarization and chip-coded waveforms each double the time.
			if (Math.abs(antn[i])==ANT_RCP_LCP || Math.abs(antn[i])==ANT_LIN_LIN90) cit[i] *= 2.0;
			if (Math.abs(wvForm[i])==WF_16CHIP || Math.abs(wvForm[i])==WF_8CHIP || Math.abs(wvForm[i])==WF_4CHIP) cit[i] *= 2.0;

			// SPS uses the fixed factor 2.96 instead of the pulse rate.
			if (Math.abs(wvForm[i])==WF_SPS)    cit[i] *= 2.96;
			else cit[i] /= pulseRate(rate[i]);

			duration += cit[i];

			// The fine-step multiplier is applied after the time is added to duration, so it
			// affects only cit.
			if (Math.abs(wvForm[i])!=WF_SPS && numSteps>1) cit[i] *= (double)numSteps;
        }
        if (fSrch > 0) duration += 0.25;
        if (gain < 0) duration += 2.0;
        if (Math.abs(wvForm[0])==WF_SPS) duration += 4.92;
        else duration += 1.0/pulseRate(rate[0]);
        duration *= (double) totalFreqs();
    }

    public static boolean highZPreamp(int g) {
        final int gain = Math.abs(g);
        // True only when |gain| is 7 to 12.
        return (gain > 6 && gain < 13);
    }

    public double getSpinAxisX() {
		// SPIN_UNIT is 2^-31, so a full-scale int maps into [-1, 1).
		return spinAxisX*SPIN_UNIT;
	}

	public double getSpinAxisY() {
		return spinAxisY*SPIN_UNIT;
	}

	public double getSpinAxisZ() {
		return spinAxisZ*SPIN_UNIT;
	}

	public double getSpinAxisZAngle() {
		return Math.toDegrees(Math.acos(getSpinAxisZ()));
	}

	public double getCosineOfAngleOfInclination() {
		return inclinationAngleCos*COSINE_UNIT;
	}

	public double getLongitudeAscendingNode() {
		return ascendingNodeLongitude*ANGLE_UNIT;
	}


	public double getArgumentOfPerigee() {
		return perigeeArgument*ANGLE_UNIT;
	}

	/** @return \Theta in the Euler rotation.
	*/
	public double eulerTheta() {
		return Math.acos(getCosineOfAngleOfInclination());
	}

	/** @return \Psi in the Euler rotation.
	*/
	public double eulerPsi() {
		return Math.toRadians(getLongitudeAscendingNode());
	}

	/** @return \Phi in the Euler rotation.
	*/
	public double eulerPhi() {
		return Math.toRadians(getArgumentOfPerigee());
	}

	public double getEccentricity() {
		return eccentricity*COSINE_UNIT;
	}

	/** Number of range bins at the beginning of each Ionogram trace that are covered by the transmit pulse.
	*/
	public int numberOfTxRangesToClear(){
		// Testing rngRes for zero first prevents the division by zero below.
		if (opMode[0]==(byte)OM_THERMAL_NOISE || antn[0]==(byte)ANT_RADIO_SILENT || rngRes==(byte)0) return 0;

		int result = numberOfTxPulseRanges(Math.abs(wvForm[0]), rngRes);
		// Ranges that lie before the first recorded range are not cleared. A negative result is
		// clamped to 0.
		result -= firstRng*FIRST_RANGE_UNITS/(rngRes*10);
		if (result<0) result = 0;
		return result;
	}

	public int getWaveForm(){
		return Math.abs(wvForm[0]);
	}

	public boolean isChirpWaveForm(){
		return Math.abs(wvForm[0])==WF_CHIRP;
	}

	    /** @return number of range bins the given transmit waveform and range resolution prescribe.
	*/
	public static int numberOfTxPulseRanges(int waveForm, int rangeResulution){
		// waveForm must be 0 to 9, the size of TX_PULSE_WIDTH_IN_240KM_UNITS.
		int result = TX_PULSE_WIDTH_IN_240KM_UNITS[waveForm];
		// At 48 km resolution each bin covers twice the distance, so half as many bins are
		// covered.
		if (rangeResulution==(byte)48) result /=2;// 48km case
		return result;
	}

	public String getDatabinName(){
			return getDatabinName(dataFmt[0]);
		}

	static public String getDatabinName(int databin){
			// NO_DATA, CAL and any unknown code map to "UNK", so names round-trip through
			// getDatabinNumber only for the listed formats.
			String result = "UNK";
			switch(databin){
				case DATABIN_DBD:
				result="DBD";
				break;
				case DATABIN_LTD:
				result="LTD";
				break;
				case DATABIN_SMD:
				result="SMD";
				break;
				case DATABIN_SBD:
				result="SBD";
				break;
				case DATABIN_PRD:
				result="PRD";
				break;
				case DATABIN_SSD:
				result="SSD";
				break;
				case DATABIN_TTD:
				result="TTD";
				break;
				case DATABIN_PL:
				result="PL";
				break;
				case DATABIN_DS:
				result="DS";
				break;
				case DATABIN_FF:
				result="FF";
				break;
				default:
				break;
			}
			return result;
		}
	static public int getDatabinNumber(String databin){
			int result = 0; //NO_DATA;
			// Matching is case-sensitive, and an unmatched name gives 0, DATABIN_NO_DATA. A null
			// name throws NullPointerException.
			if (databin.equals("LTD")) {result = DATABIN_LTD;}
			else if (databin.equals("SSD")) {result = DATABIN_SSD;}
			else if (databin.equals("SMD")) {result = DATABIN_SMD;}
			else if (databin.equals("DBD")) {result = DATABIN_DBD;}
			else if (databin.equals("SBD")) {result = DATABIN_SBD;}
			else if (databin.equals("PRD")) {result = DATABIN_PRD;}
			else if (databin.equals("TTD")) {result = DATABIN_TTD;}
			else if (databin.equals("PL")) {result = DATABIN_PL;}
			else if (databin.equals("DS")) {result = DATABIN_DS;}
			else if (databin.equals("FF")) {result = DATABIN_FF;}
			return result;
		}

	public boolean isDatabin(int databin){
			return getDatabin()==databin;
		}
		
		/** @return data format of the first program
		*/
	public int getDatabin(){
			return dataFmt[0];
		}
}
