/*
 * Describes the SBD databin, whose bins arrive as one packed byte. read splits the byte into
 * amplitude and Doppler. getBin either passes those two values through or spreads them over four
 * outputs. setRepresentation applies the raw limits again after every change.
 */
package GalroRen;

import java.io.DataInputStream;
import java.io.IOException;

public class SbdBinSpecs extends DatabinSpecs {
	public final static int REP_RAW = 0;
	public final static int REP_PHYSUNITS_L1 = 1;

	/**
	 * Shares the value 1 with REP_PHYSUNITS_L1, so the level-one and physical-units choices are
	 * the same representation.
	 */
	public final static int REP_PHYSUNITS_AA = 1;

	public SbdBinSpecs(RpiLXX context) {
		currentRepresentation = -1;
		naturalRepresentation = 0;
		setRepresentation(naturalRepresentation, context);

		naturalDatabinSize = 1;
		domainType = 1;
		naturalTotalElements = 2;
		
		representationNames = new String[2];
		representationNames[0] = "Raw         ";
		representationNames[1] = "<L1> Amp+Ang+Dop";

		ApID = 0x32;
		title = "SBD";
		defaultRepresentation = REP_PHYSUNITS_L1;
	}

	@Override
	public void read(DataInputStream in, float[] data) throws IOException {
		byte tmpByte = in.readByte();
		// upper five bits: amplitude, lower three bits: Doppler
		data[0] = (tmpByte >> 3) & 0x1f;
		data[1] = tmpByte & 0x7;
	}

	@Override
	public void getBin(float[] in, float[] out, int freqIndex, RpiLXX context) {
		if (isFillValue(in, out)) return;

		switch (getRepresentation()) {
			case REP_RAW:
				for (int i=0;i<2;i++) out[i] = in[i];
			break;
			case REP_PHYSUNITS_AA:
				// out needs room for four values; the two middle slots get Float.MIN_VALUE.
				out[0]=in[0]; out[1]=Float.MIN_VALUE; out[2]=Float.MIN_VALUE; out[3]=in[1];
			break;
		}
	}

	@Override
	public void setRepresentation(int representation, RpiLXX context) {
		currentRepresentation = representation;
		switch (representation) {
			case REP_RAW:
				totalElements = 2;
				allocateRepArrays();
				names[0] = "Amplitude";
				names[1] = "Doppler";
			break;
			case REP_PHYSUNITS_L1:
				setupL1Representation();
			break;
		}
		setDataLimits();
	}

	@Override
	public void setDataLimits() { 
		// The limits 31 and 7 are the largest 5-bit and 3-bit values; other representations keep
		// whatever their setup left.
		if (currentRepresentation == 0) {
			maxData[0] = 31;
			maxData[1] = 7;

			minData[0] = 0;
			minData[1] = 0;
		}
	}

	@Override
	public int level1Representation() {
		return REP_PHYSUNITS_L1;
	}
	@Override
	public int physicalUnitsRepresentation() {
		return REP_PHYSUNITS_AA;
	}
	
	@Override
	public void putBin(float[] destination, float[] fillArray, int freqIndex, RpiLXX context) {
		
	}

}
