/*
 * Describes the L1-FF databin. Representation 0 copies four values, and the amplitude-plus-angles
 * representation is both the default and the echomap choice. setRepresentation hands array setup
 * to inherited helpers, and getBin converts one bin according to the current representation.
 */
package GalroRen;

import java.io.DataInputStream;
import java.io.IOException;

public class RpiffBinSpecs extends DatabinSpecs {
	public final static int REP_RAW = 0;
	public final static int REP_PHYSUNITS_AA = 1;
	
	public RpiffBinSpecs(RpiLXX context) {
		currentRepresentation = -1;
		naturalRepresentation = 0;
		setRepresentation(naturalRepresentation, context);

		naturalDatabinSize = 1;
		domainType = 1;
		naturalTotalElements = 4;
		
		representationNames = new String[2];
		representationNames[0] = "Raw         ";
		representationNames[1] = "Amp[dBnV/m]+Angles";

		ApID = 320;
		title = "L1-FF";
		defaultRepresentation = REP_PHYSUNITS_AA;
	}

	@Override
	public void read(DataInputStream in, float[] data) throws IOException {
	}

	@Override
	public void getBin(float[] in, float[] out, int freqIndex, RpiLXX context) {
		if (isFillValue(in, out)) return;

		switch (getRepresentation()) {
			case REP_RAW:
				for (int i=0;i<naturalTotalElements;i++) out[i] = in[i];
			break;
			case REP_PHYSUNITS_AA:
				for (int i=0;i<3;i++) out[i] = in[i];
				// Only the first three inputs are copied and two of them are rescaled, so out[3]
				// keeps whatever it held. For example, in[0]=32 becomes 12 (times 6/16) and
				// in[1]=25.4 becomes roughly 36 (times 36/25.4).
				out[0] *= (6./16);
				out[1] *= (36./25.4);
			break;
		}
	}

	@Override
	public void setRepresentation(int representation, RpiLXX context) {
		// Stored even for unknown codes, which then get no array setup.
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
