/*
 * Describes the L1-PL databin, which shares the L1-FF handling. Representation 0 passes four
 * values through, and representation 1 (the default, also used for echomaps) keeps three values
 * and rescales the first two. Array setup for each representation is delegated to inherited
 * helpers, chosen in setRepresentation and applied per bin in getBin.
 */
package GalroRen;

import java.io.DataInputStream;
import java.io.IOException;

public class RpiplBinSpecs extends DatabinSpecs {
	public final static int REP_RAW = 0;
	public final static int REP_PHYSUNITS_AA = 1;
	
	public RpiplBinSpecs(RpiLXX context) {
		currentRepresentation = -1;
		naturalRepresentation = 0;
		setRepresentation(naturalRepresentation, context);

		naturalDatabinSize = 1;
		domainType = 1;
		naturalTotalElements = 4;
		
		representationNames = new String[2];
		representationNames[0] = "Raw         ";
		representationNames[1] = "Amp[dBnV/m]+Angles";

		ApID = 0x12c;
		title = "L1-PL";
		defaultRepresentation = REP_PHYSUNITS_AA;
	}

	@Override
	public void read(DataInputStream in, float[] data) throws IOException {
	}

	@Override
	public void getBin(float[] in, float[] out, int freqIndex, RpiLXX context) {
		// When isFillValue reports a fill value, the bin is left to it and nothing below runs.
		if (isFillValue(in, out)) return;

		switch (getRepresentation()) {
			case REP_RAW:
				for (int i=0;i<naturalTotalElements;i++) out[i] = in[i];
			break;
			case REP_PHYSUNITS_AA:
				for (int i=0;i<3;i++) out[i] = in[i];
				// Worked case: in = {16, 25.4, 5} gives out[0..2] of about {6, 36, 5}; out[3] is
				// not written here.
				out[0] *= (6./16);
				out[1] *= (36./25.4);
			break;
		}
	}

	@Override
	public void setRepresentation(int representation, RpiLXX context) {
		currentRepresentation = representation;
		switch (representation) {
			case REP_RAW:
				setupL1Representation();
			break;
			case REP_PHYSUNITS_AA:
				setupAARepresentation();
			break;
		}
	}

	@Override
	public void setDataLimits() {
	}

	@Override
	public boolean echomapPossible() {return true;}

	@Override
	public int level1Representation() {
		return REP_RAW;
	}
	@Override
	public int physicalUnitsRepresentation() {
		return REP_PHYSUNITS_AA;
	}
	@Override
	public int echomapRepresentation() {return REP_PHYSUNITS_AA;}
	@Override
	public void putBin(float[] destination, float[] fillArray, int freqIndex, RpiLXX context) {
	}
}
