/*
 * Describes one DBD data bin, which holds two unsigned bytes: an amplitude and a Doppler value.
 * The bin can be shown in three ways: raw, as amplitude in dBnV/m plus Doppler, or as the L1
 * layout. The constructor selects raw through setRepresentation and then records the default
 * representation. After that, getBin converts each bin according to the current representation.
 * setRepresentation fixes the element names and the data limits that go with each representation.
 */
package GalroRen;

import java.io.DataInputStream;
import java.io.IOException;

public class DbdBinSpecs extends DatabinSpecs {
	
public static final int REP_RAW = 0;	
public static final int REP_PHYSUNITS_AA = 1;
public static final int REP_PHYSUNITS_L1 = 2;

/**
 * Creates a new instance of DbdBinSpecs.
 *
 */
public DbdBinSpecs(RpiLXX LXX) {
	naturalRepresentation = REP_RAW;
	setRepresentation(naturalRepresentation,LXX);
	
	naturalDatabinSize = 2;
	domainType = 1;
	naturalTotalElements = 2;
	representationNames = new String[3];
	representationNames[0] = "Raw         ";
	representationNames[1] = "Amp[dBnV/m]+Dopp";
	representationNames[2] = "<L1> Amp+Ang+Dop";
	ApID = 0x14;
	title = "DBD";
	defaultRepresentation = REP_PHYSUNITS_AA;
}

public void read(DataInputStream inputStream, float[] binValues) throws IOException {
	// Masking with 0xFF gives the values 0 to 255, so a byte of -1 is stored as 255 rather than
	// -1.
	binValues[0] = (short) (inputStream.readByte() & 0xFF);	// Amplitude		
	binValues[1] = (short) (inputStream.readByte() & 0xFF);	// Doppler shift		
}

public void getBin(float[] binIn,float[] dataOut,int doppler,RpiLXX LXX) {
	double frequency, amplin;
	// Fill-value bins are handled by isFillValue and leave this method at once.
	if ( isFillValue(binIn,dataOut) ) return;
	switch (getRepresentation()) {
		case REP_PHYSUNITS_L1:
			frequency = LXX.preface.indexToFrequency(doppler);
			// uc must have its frequency and gain set before uc.x_nVm is read further down.
			uc.setFrequency(frequency,LXX.getGain(doppler),LXX.preface.met);
			
			// convert log value into linear value
			amplin = lzLogToLin(binIn[0]);
			
			if (recalibrationFlag) {
				// The table is tuned to this Doppler index and frequency before xAm is read.
				OnboardCorrectionTable.setFrequency(doppler,frequency);
				amplin /= OnboardCorrectionTable.xAm;
			}
			amplin *= 8.;
			if (recalibrationFlag) { // ground correction
				GroundCorrectionTable.setFrequency(frequency);
				amplin *= GroundCorrectionTable.xAm;
			}
			amplin *= uc.x_nVm;
			// Amplitudes at or below e give 0. Larger values become LN_TO_20LOG10 times the
			// natural log, scaled by 8/3. Elements 1 and 2 are filled with Float.MIN_VALUE and
			// element 3 takes the Doppler value.
			dataOut[0] = (float) (amplin > Math.E ? LN_TO_20LOG10*Math.log(amplin)*(8./3.): 0.);
			dataOut[1] = Float.MIN_VALUE;
			dataOut[2] = Float.MIN_VALUE;
			dataOut[3] = binIn[1];
			break;
		case REP_PHYSUNITS_AA:
			frequency = LXX.preface.indexToFrequency(doppler);
			uc.setFrequency(frequency,LXX.getGain(doppler),LXX.preface.met);
			
			// convert log value into linear value
			amplin = lzLogToLin(binIn[0]);
			
			if (recalibrationFlag) {
				OnboardCorrectionTable.setFrequency(doppler,frequency);
				amplin /= OnboardCorrectionTable.xAm;
			}	
			amplin *= 8.;
			if (recalibrationFlag) { // ground correction
				GroundCorrectionTable.setFrequency(frequency);
				amplin *= GroundCorrectionTable.xAm;
			}
			amplin *= uc.x_nVm;
			// The positive check keeps log away from zero and negative values, which then give 0.
			dataOut[0] = (float) (amplin > 0. ? LN_TO_20LOG10*Math.log(amplin): 0.);
			dataOut[1] = binIn[1];
			break;
		case REP_RAW:
			for(int i=0;i<2;i++) dataOut[i] = binIn[i];
			break;
	}
}

public void setDataLimits() {
}

public void putBin(float[] dataIn, float[] bin, int doppler,RpiLXX LXX) {
}

/**
 * Only the raw and amplitude-plus-Doppler cases fill names and limits here. The L1 case leaves all
 * of that to setupL1Representation.
 */
void setRepresentation(int rep, RpiLXX LXX) {
	currentRepresentation = rep;
	switch(rep)	{
		case REP_RAW:
			totalElements = 2;
			allocateRepArrays();
			names[0] = "Amplitude";
			names[1] = "Doppler";
			maxData[0] = 255;
			// Doppler indices start at zero, so the upper limit is one less than the number of
			// Dopplers.
			maxData[1] = Preface.totalDopplers(LXX.preface.numDopps[0])-1;
			minData[0] = 0;
			minData[1] = 0;
			break;
		case REP_PHYSUNITS_AA:
			totalElements = 2;
			allocateRepArrays();
			names[0] = "Amplitude, dBnV/m";
			names[1] = "Doppler";
			maxData[0] = 90;
			maxData[1] = Preface.totalDopplers(LXX.preface.numDopps[0])-1;
			minData[0] = 0;
			minData[1] = 0;
			break;
		case REP_PHYSUNITS_L1:
			setupL1Representation();
			break;
	}
}
public int level1Representation() { return REP_PHYSUNITS_L1; }
public int physicalUnitsRepresentation() { return REP_PHYSUNITS_AA; }
public int linearAmplitudeRepresentation() { return 1; }
}
