/*
 * Describes the L1-DS databin, which has one raw representation: getBin copies four amplitude
 * channels through unchanged. setRepresentation sets their labels and display limits of -180 to
 * -70 dBV/root-Hz. The constructor selects representation 0 before it fills in the remaining sizes
 * and identifiers.
 */
package GalroRen;

import java.io.DataInputStream;
import java.io.IOException;

public class RpidsBinSpecs extends DatabinSpecs {
	public final static int REP_RAW = 0;
	/**
	 * Equal to REP_RAW, so physicalUnitsRepresentation hands back the raw representation.
	 */
	public final static int REP_PHYSUNITS_AA = 0;

	public RpidsBinSpecs(RpiLXX context) {
		currentRepresentation = -1;
		naturalRepresentation = 0;
		setRepresentation(naturalRepresentation, context);

		naturalDatabinSize = 1;
		domainType = 1;
		naturalTotalElements = 4;
		
		representationNames = new String[1];
		representationNames[0] = "L1 DS       ";

		ApID = 0x136;
		title = "L1-DS";
		defaultRepresentation = REP_RAW;
	}

	@Override
	public void read(DataInputStream in, float[] data) throws IOException {
	}

	@Override
	public void getBin(float[] in, float[] out, int freqIndex, RpiLXX context) {
		// A fill value ends the call before the copy. The copy needs in and out to hold at least
		// naturalTotalElements, that is 4, values.
		if (isFillValue(in, out)) return;

		switch (getRepresentation()) {
			case REP_RAW:
				for (int i=0;i<naturalTotalElements;i++) out[i] = in[i];
			break;
		}
	}

	@Override
	public void setRepresentation(int representation, RpiLXX context) {
		// Any code other than REP_RAW is stored but leaves the arrays as they were.
		currentRepresentation = representation;
		switch (representation) {
			case REP_RAW:
				totalElements = 4;
				allocateRepArrays();
				names[0] = "AmpX [dBV/root-Hz]";
				names[1] = "AmpY [dBV/root-Hz]";
				names[2] = "AmpZ [dBV/root-Hz]";
				names[3] = "AmpXY [dBV/root-Hz]";
				
				maxData[0] = -70;
				maxData[1] = -70;
				maxData[2] = -70;
				maxData[3] = -70;

				minData[0] = -180;
				minData[1] = -180;
				minData[2] = -180;
				minData[3] = -180;
			break;
		}
	}

	@Override
	public void setDataLimits() {
	}

	@Override
	public int level1Representation() {
		return REP_RAW;
	}
	@Override
	public int physicalUnitsRepresentation() {
		return REP_PHYSUNITS_AA;
	}
	@Override
	public void putBin(float[] destination, float[] fillArray, int freqIndex, RpiLXX context) {
	}
}
