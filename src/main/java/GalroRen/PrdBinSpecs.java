/*
 * Decodes nine-byte PRD bins and converts each into one of ten selectable representations. read
 * turns the nine stream bytes into unsigned floats. getBin then sets up UnitsConverter for the
 * bin's frequency and gain and rewrites the bin into out according to the current representation,
 * unless isFillValue reports a fill bin. setRepresentation has to run before getBin, and the
 * constructor does this, so that totalElements, names and the min/max limits describe what getBin
 * writes. The tmp scratch array holds intermediate quadratures for the physical-unit cases and is
 * shared by every getBin call on an instance.
 */
package GalroRen;

import java.io.DataInputStream;
import java.io.IOException;

// --------------------------------------------------------------------------------
// Class: PrdBinSpecs extends DatabinSpecs
// Purpose: holds general purpose functions used for manipulating Prd data
// --------------------------------------------------------------------------------

public class PrdBinSpecs extends DatabinSpecs
{
	// construction
	public PrdBinSpecs(RpiLXX context)
	{
		// set the current representation
		 currentRepresentation = -1;
		
		// define the natural representation	 	
			naturalRepresentation = REP_RAW;
			// Runs before naturalDatabinSize is assigned. The RAW case sets its own totalElements
			// of 9 and reads context.preface.totalDopplers(), so context and its preface must be
			// non-null during construction.
			setRepresentation(naturalRepresentation, context);
			
		// From the RAW labels, a bin has three amplitude bytes at indices 0, 3 and 6, phase bytes
		// at 1, 2, 4, 5 and 7, and the Doppler index at 8.
		naturalDatabinSize	= 9;
		domainType			= 1;
		naturalTotalElements	= naturalDatabinSize;

		// Sized 10 so each REP_ constant, 0 through 9, indexes its own display name.
		representationNames = new String[10];
			representationNames[REP_RAW]							= "Raw";
			representationNames[REP_QUADRATURES]					= "Quadratures x 3";
			representationNames[REP_LOG_AMPL_PHASE] 				= "Log Amp x 3 + Phase x 5";
			representationNames[REP_LOG_AMPL]						= "Log Amplitude x 3";
			representationNames[REP_AMPL_PHASE]						= "Lin Amp x 3 + Phase x 5";
			representationNames[REP_AMPL]							= "Lin Amplitude x 3";
			representationNames[REP_ECHO_MAGNITUDE]					= "Echo Magnitude";
			representationNames[REP_PHYSUNITS_QC] 					= "nV/m quadratures x 3";
			representationNames[REP_PHYSUNITS_AA] 					= "Amp[dBnV/m]+Angles";
			representationNames[REP_PHYSUNITS_L1] 					= "<L1> Amp+Ang+Dop";

		ApID = 60;
		title = "PRD";
		
		// The default shown to users is the physical-unit amplitude/angle form, not the RAW form
		// chosen as natural above.
		defaultRepresentation = REP_PHYSUNITS_AA;
	}

// data binspace

	private float[] tmp = new float[6];

	public int numDopplers;
	
	/**
	 * These values index representationNames and select the cases in getBin and setRepresentation,
	 * so each must stay unique and below 10.
	 */
	public static final int REP_RAW							= 0;
	public static final int REP_QUADRATURES					= 1;
	public static final int REP_LOG_AMPL_PHASE 				= 2;
	public static final int REP_LOG_AMPL						= 3;
	public static final int REP_AMPL_PHASE						= 4;
	public static final int REP_AMPL							= 5;
	public static final int REP_ECHO_MAGNITUDE				= 6;
	public static final int REP_PHYSUNITS_QC 				= 7;
	public static final int REP_PHYSUNITS_AA 				= 8;
	public static final int REP_PHYSUNITS_L1 				= 9;


	/**
	 * Reads exactly nine bytes in order. The 0xFF mask makes each value unsigned, so a byte 0xF0
	 * becomes 240 rather than -16. data needs at least nine slots, and a stream that ends early
	 * makes readByte throw EOFException.
	 */
	public void read(DataInputStream in, float [] data) throws IOException
	{
		data[0] = in.readByte() & 0xFF;
		data[1] = in.readByte() & 0xFF;
		data[2] = in.readByte() & 0xFF;

		data[3] = in.readByte() & 0xFF;
		data[4] = in.readByte() & 0xFF;
		data[5] = in.readByte() & 0xFF;

		data[6] = in.readByte() & 0xFF;
		data[7] = in.readByte() & 0xFF;
		data[8] = in.readByte() & 0xFF;
	}

	
	public void getBin(float [] in, float [] out, int freqIndex, RpiLXX context) 
	{
		// When isFillValue(in, out) returns true, no conversion or units setup happens for this
		// bin.
		if (isFillValue(in, out))			return;
		
		// configure the units converter for this frequency and antenna gain
		double frequency = context.preface.indexToFrequency(freqIndex);  

		// Configured for every representation, before the switch, from the frequency of freqIndex,
		// the gain at that index and preface.met.
		UnitsConverter.setFrequency(frequency,  context.getGain(freqIndex), context.preface.met);
		
		double amplin, phi;
				
		switch(getRepresentation())
		{
			// Copies all nine values unchanged, Doppler included.
			case REP_RAW :
				for (int i = 0; i < naturalDatabinSize; ++i) 
				{
					out[i] = in[i];
				}
				break;
			// Each axis pairs its amplitude byte (0, 3, 6) with the phase byte right after it (1,
			// 4, 7). The phase is scaled by L0_BYTE_TO_RADIANS, and the real and imaginary parts
			// are amplitude times cos and sin. A phase of 0 gives re = amplin and im = 0. Phase
			// bytes 2 and 5 are not used here.
			case REP_QUADRATURES :
				// Calculate quadratures from log amp plus phase
				{
					amplin 				= lzLogToLin(in[0]);
					phi 				= in[1] * L0_BYTE_TO_RADIANS;
					out[0]  			=  (float) ( amplin*Math.cos(phi) );
					out[1]				=  (float) ( amplin*Math.sin(phi) );

					amplin 				= lzLogToLin(in[3]);
					phi 				= in[4] * L0_BYTE_TO_RADIANS;
					out[2]  			=  (float) ( amplin*Math.cos(phi) );
					out[3]				=  (float) ( amplin*Math.sin(phi) );

					amplin 				= lzLogToLin(in[6]);
					phi 				= in[7] * L0_BYTE_TO_RADIANS;
					out[4]  			=  (float) ( amplin*Math.cos(phi) );
					out[5]				=  (float) ( amplin*Math.sin(phi) );
					out[6]				= in[8];
				}
				break;
			// Keeps the raw nine-slot layout but turns amplitudes into dB and all five phases into
			// degrees. The Doppler value passes through in slot 8.
			case REP_LOG_AMPL_PHASE :
				out[0] 					= lzLogToDb     	( in[0] );
				out[1] 					= lzPhaseToDegrees	( in[1]  );
				out[2] 					= lzPhaseToDegrees	( in[2]  );

				out[3] 					= lzLogToDb     	( in[3] );
				out[4] 					= lzPhaseToDegrees	( in[4]  );
				out[5] 					= lzPhaseToDegrees	( in[5]  );

				out[6] 					= lzLogToDb     	( in[6] );
				out[7] 					= lzPhaseToDegrees	( in[7]  );
				out[8]  				= in[8];
				break;

			// Only the three amplitude bytes are kept, as dB, packed into slots 0 to 2 with
			// Doppler in slot 3.
			case REP_LOG_AMPL :
				out[0] 					= lzLogToDb     	( in[0]  );
				out[1] 					= lzLogToDb     	( in[3] );				
				out[2] 					= lzLogToDb     	( in[6]  );
				out[3] 					= in[8];
				break;

			// Same layout as the log form, but amplitudes come out on a linear scale.
			case REP_AMPL_PHASE :
				out[0] 					= lzLogToLin     	( in[0] );
				out[1] 					= lzPhaseToDegrees	( in[1]  );
				out[2] 					= lzPhaseToDegrees	( in[2]  );

				out[3] 					= lzLogToLin     	( in[3] );
				out[4] 					= lzPhaseToDegrees	( in[4]  );
				out[5] 					= lzPhaseToDegrees	( in[5]  );

				out[6] 					= lzLogToLin     	( in[6] );
				out[7] 					= lzPhaseToDegrees	( in[7]  );
				out[8]  				= in[8];
				break;

			case REP_AMPL :
				out[0] 					= lzLogToLin     	( in[0]  );
				out[1] 					= lzLogToLin     	( in[3] );				
				out[2] 					= lzLogToLin     	( in[6]  );
				out[3] 					= in[8];
				break;

			// The magnitude is the Euclidean norm of the three linear amplitudes. Amplitudes 3, 4
			// and 0 give 5.
			case REP_ECHO_MAGNITUDE :
				float	xAmp				= lzLogToLin( in[0]  );
				float	yAmp				= lzLogToLin( in[3] );				
				float	zAmp				= lzLogToLin( in[6]  );
	
				out[0]					= (float) Math.sqrt( xAmp * xAmp + yAmp * yAmp + zAmp * zAmp );
				out[1]					= in[8];
				break;

			// Builds the same quadratures as REP_QUADRATURES into tmp, then scales each axis pair
			// by its own uc factor: x_nVm, y_nVm or z_nVm. Only six outputs are written, and no
			// Doppler value.
			case REP_PHYSUNITS_QC :
				// Calculate quadratures from log amp plus phase
				{
					amplin 				= lzLogToLin(in[0]);
					phi 				= in[1] * L0_BYTE_TO_RADIANS;
					tmp[0]  			=  (float) ( amplin*Math.cos(phi) );
					tmp[1]				=  (float) ( amplin*Math.sin(phi) );

					amplin 				= lzLogToLin(in[3]);
					phi 				= in[4] * L0_BYTE_TO_RADIANS;
					tmp[2]  			=  (float) ( amplin*Math.cos(phi) );
					tmp[3]				=  (float) ( amplin*Math.sin(phi) );

					amplin 				= lzLogToLin(in[6]);
					phi 				= in[7] * L0_BYTE_TO_RADIANS;
					tmp[4]  			=  (float) ( amplin*Math.cos(phi) );
					tmp[5]				=  (float) ( amplin*Math.sin(phi) );
				}

				out[0] = (float) ( tmp[0] * uc.x_nVm);
				out[1] = (float) ( tmp[1] * uc.x_nVm);
				out[2] = (float) ( tmp[2] * uc.y_nVm);
				out[3] = (float) ( tmp[3] * uc.y_nVm);
				out[4] = (float) ( tmp[4] * uc.z_nVm);
				out[5] = (float) ( tmp[5] * uc.z_nVm);
				break;



			// The quadratures are scaled to nV/m in place in tmp, and QCtoAA then fills out from
			// those six values.
			case REP_PHYSUNITS_AA :
				// Calculate quadratures from log amp plus phase
				{
					amplin 					= lzLogToLin(in[0]);
					phi 					= in[1] * L0_BYTE_TO_RADIANS;
					tmp[0]  				=  (float) ( amplin*Math.cos(phi) );
					tmp[1]					=  (float) ( amplin*Math.sin(phi) );

					amplin 					= lzLogToLin(in[3]);
					phi 					= in[4] * L0_BYTE_TO_RADIANS;
					tmp[2]  				=  (float) ( amplin*Math.cos(phi) );
					tmp[3]					=  (float) ( amplin*Math.sin(phi) );

					amplin 					= lzLogToLin(in[6]);
					phi 					= in[7] * L0_BYTE_TO_RADIANS;
					tmp[4]  				=  (float) ( amplin*Math.cos(phi) );
					tmp[5]					=  (float) ( amplin*Math.sin(phi) );
				}

				tmp[0] = (float) ( tmp[0] * uc.x_nVm);
				tmp[1] = (float) ( tmp[1] * uc.x_nVm);
				tmp[2] = (float) ( tmp[2] * uc.y_nVm);
				tmp[3] = (float) ( tmp[3] * uc.y_nVm);
				tmp[4] = (float) ( tmp[4] * uc.z_nVm);
				tmp[5] = (float) ( tmp[5] * uc.z_nVm);

				QCtoAA(tmp, out);	
				break;

			// Identical to the amplitude/angle path up to QCtoAA. Afterwards out[0] and out[1] are
			// multiplied by fixed factors and out[3] is replaced by the Doppler value.
			case REP_PHYSUNITS_L1 :
				// Calculate quadratures from log amp plus phase
				{
					amplin 					= lzLogToLin(in[0]);
					phi 					= in[1] * L0_BYTE_TO_RADIANS;
					tmp[0]  				=  (float) ( amplin*Math.cos(phi) );
					tmp[1]					=  (float) ( amplin*Math.sin(phi) );

					amplin 					= lzLogToLin(in[3]);
					phi 					= in[4] * L0_BYTE_TO_RADIANS;
					tmp[2]  				=  (float) ( amplin*Math.cos(phi) );
					tmp[3]					=  (float) ( amplin*Math.sin(phi) );

					amplin 					= lzLogToLin(in[6]);
					phi 					= in[7] * L0_BYTE_TO_RADIANS;
					tmp[4]  				=  (float) ( amplin*Math.cos(phi) );
					tmp[5]					=  (float) ( amplin*Math.sin(phi) );
				}

				tmp[0] = (float) ( tmp[0] * uc.x_nVm);
				tmp[1] = (float) ( tmp[1] * uc.x_nVm);
				tmp[2] = (float) ( tmp[2] * uc.y_nVm);
				tmp[3] = (float) ( tmp[3] * uc.y_nVm);
				tmp[4] = (float) ( tmp[4] * uc.z_nVm);
				tmp[5] = (float) ( tmp[5] * uc.z_nVm);

				QCtoAA(tmp, out);	
				out[0] 	= (float) ( out[0] * 2.6666666666666665 );
				out[1]	= (float) ( out[1] * 0.7055555555555556 );
				out[3]	= in[8]; 
				break;

			// An unrecognised representation leaves out untouched.
			default: break;
		}
	}

	public void putBin(float [] destination, float fillArray[], int freqIndex, RpiLXX context) 
	{
	}

	@Override
	public void setDataLimits() 
	{
		
	}

	/**
	 * Records the representation, then sizes and labels the output. Each explicit case sets
	 * totalElements before allocateRepArrays, and the names, maxData and minData writes after it
	 * reach index totalElements - 1.
	 */
	public void setRepresentation(int representation, RpiLXX context)
	{
		currentRepresentation = representation;
		
		switch(representation)
		{
		case REP_RAW:
			
			totalElements = 9;
			allocateRepArrays();
			
			// These labels name the raw byte layout that read produces and getBin's RAW case
			// copies.
			names[0] = "Amp X1"; names[1] = "Ph X1Z2"; names[2] = "Ph X2Z2"; names[3] = "Amp Y1"; names[4] = "Ph Y1Z2"; names[5] = "Ph Y2Z2"; names[6] = "Amp Z1"; names[7] = "Ph Z1Z2"; names[8] = "Doppler";

			// Byte fields span 0 to 255. The Doppler limit is one less than
			// preface.totalDopplers(), so 16 Dopplers give a maximum index of 15.
			maxData[0] =  255.0f; maxData[1] =  255.0f; maxData[2] =  255.0f; maxData[3] =  255.0f; 
			maxData[4] =  255.0f; maxData[5] =  255.0f; maxData[6] =  255.0f; maxData[7] =  255.0f; 
			maxData[8] =  context.preface.totalDopplers() - 1; 
			minData[0] = 0.0f; minData[1] = 0.0f; minData[2] = 0.0f; minData[3] = 0.0f; minData[4] = 0.0f;
			minData[5] = 0.0f; minData[6] = 0.0f; minData[7] = 0.0f; minData[8] = 0.0f; 
			break;
			
		case REP_QUADRATURES:

			// Six real/imaginary parts bounded by ±2048, followed by the Doppler index.
			totalElements = 7;
			allocateRepArrays();
			
			names[0] = "Re X"; names[1] = "Im X"; names[2] = "Re Y"; names[3] = "Im Y"; names[4] = "Re Z"; names[5] = "Im Z"; names[6] = "Doppler";

			maxData[0] =  2048.0f; maxData[1] =  2048.0f; maxData[2] =  2048.0f; maxData[3] =  2048.0f; 
			maxData[4] =  2048.0f; maxData[5] =  2048.0f; maxData[6] =  context.preface.totalDopplers() - 1; 
			
			minData[0] = -2048.0f; minData[1] = -2048.0f; minData[2] = -2048.0f; minData[3] = -2048.0f; minData[4] = -2048.0f;
			minData[5] = -2048.0f; minData[6] =  0.0f; 
			break;
			
		case REP_LOG_AMPL_PHASE:
			
				totalElements = 9;
				allocateRepArrays();
				
				names[0] = "Am X1,[dB]";
				names[1] = "Ph X1Z2,[deg]";
				names[2] = "Ph X2Z2,[deg]";
				names[3] = "Am Y1,[dB]";
				names[4] = "Ph Y1Z2,[deg]";
				names[5] = "Ph Y2Z2,[deg]";
				names[6] = "Am Z1,[dB]";
				names[7] = "Ph Z1Z2,[deg]";
				names[8] = "Doppler";
				
				// Amplitude limits run from -50 to 96 dB and phase limits from -180 to 180
				// degrees.
				maxData[0] =  96.0f;   maxData[1] =  180.0f;   maxData[2] =  180.0f;   
				maxData[3] =  96.0f;   maxData[4] =  180.0f;   maxData[5] =  180.0f;   
				maxData[6] =  96.0f;   maxData[7] =  180.0f; 
				maxData[8] =  context.preface.totalDopplers() - 1; 
				
				minData[0] = -50.0f; minData[1] = -180.0f; minData[2] = -180.0f; minData[3] = -50.0f; minData[4] = -180.0f;
				minData[5] = -180.0f; minData[6] = -50.0f; minData[7] = -180.0f; minData[8] = 0.0f; 
				break;
				
		case REP_LOG_AMPL:
			
			totalElements = 4;
			allocateRepArrays();
			
			names[0] = "Am X,[dB]";
			names[1] = "Am Y,[dB]";
			names[2] = "Am Z,[dB]";
			names[3] = "Doppler";
			
			maxData[0] =  96.0f;   maxData[1] =  96.0f;   maxData[2] =  96.0f; 
			maxData[3] =  context.preface.totalDopplers() - 1; 
			minData[0] = -50.0f; minData[1] = -50.0f; minData[2] = -50.0f; minData[3] = 0.0f; 
			break;

		case REP_AMPL_PHASE:

			totalElements = 9;
			allocateRepArrays();
			
			names[0] = "Am X1,[dB]";
			names[1] = "Ph X1Z2,[deg]";
			names[2] = "Ph X2Z2,[deg]";
			names[3] = "Am Y1,[dB]";
			names[4] = "Ph Y1Z2,[deg]";
			names[5] = "Ph Y2Z2,[deg]";
			names[6] = "Am Z1,[dB]";
			names[7] = "Ph Z1Z2,[deg]";
			names[8] = "Doppler";
			
			// Linear amplitudes are bounded from 0 to 32100, and phases keep the ±180 degree
			// range.
			maxData[0] =  32100.0f; maxData[1] =  180.0f; maxData[2] =  180.0f; 
			maxData[3] =  32100.0f; maxData[4] =  180.0f; maxData[5] =  180.0f; 
			maxData[6] =  32100.0f; maxData[7] =  180.0f; 
			maxData[8] =  context.preface.totalDopplers() - 1; 
			
			minData[0] =  0.0f; minData[1] = -180.0f; minData[2] = -180.0f; 
			minData[3] =  0.0f; minData[4] = -180.0f; minData[5] = -180.0f; 
			minData[6] =  0.0f; minData[7] = -180.0f; 
			minData[8] =  0.0f; 
			break;

		case REP_AMPL:
			// Four elements: three per-axis amplitudes and the Doppler index.
			totalElements			= 4;
			allocateRepArrays();

			names[0] = "Amp X";
			names[1] = "Amp Y";
			names[2] = "Amp Z";
			names[3] = "Doppler";

			maxData[0] =  32100.0f;		maxData[1] =  32100.0f; 	maxData[2] =  32100.0f; 
			maxData[3] =  context.preface.totalDopplers() - 1; 
			
			minData[0] =  0.0f;		minData[1] =  0.0f; 		minData[2] =  0.0f; 
			minData[3] =  0.0f; 
			break;

		case REP_ECHO_MAGNITUDE :
			// Two elements: the combined magnitude from getBin's echo case and the Doppler index.
			totalElements			= 2;
			allocateRepArrays();

			names[0] = "Amplitude";
			names[1] = "Doppler";

			maxData[0] =  32100.0f;		
			maxData[1] =  context.preface.totalDopplers() - 1; 
			
			minData[0] =  0.0f;			
			minData[1] =  0.0f; 
			break;

		// The physical-unit representations leave totalElements, labels and limits to inherited
		// setup methods instead of setting them here.
		case REP_PHYSUNITS_QC :
			setupQCRepresentation(); 
			break;

		case REP_PHYSUNITS_AA :
			setupAARepresentation();
			break;

		case REP_PHYSUNITS_L1 :
			setupL1Representation();
			break;

		default: break;
		};
		
	}

	/**
	 * Echo maps and generic physical-unit views both use the amplitude/angle form, while level-1
	 * output uses the L1 form.
	 */
	public boolean echomapPossible() { return true;}
	public int echomapRepresentation() { return REP_PHYSUNITS_AA;}
	public int level1Representation() { return REP_PHYSUNITS_L1;}
	public int physicalUnitsRepresentation() { return REP_PHYSUNITS_AA;}	
}
