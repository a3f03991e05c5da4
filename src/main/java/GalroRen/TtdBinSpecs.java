/*
 * Decodes one instrument bin of 30 bytes into a chosen representation: 8 samples each for X, Y and
 * Z, then 6 cross-power values. read fills a 30-float raw bin. setRepresentation fixes the output
 * layout: the element count, names and plot limits. getBin then converts a raw bin into that
 * layout. The raw cases copy slices of the bin unchanged. The other cases convert samples through
 * LogTNtoLin into the shared lin buffer, apply frequency-dependent calibration from uc and the
 * correction tables, and often reduce each axis's 8 samples to one value chosen by the DS value
 * from RpiLXX. getBin writes exactly as many outputs as setRepresentation set for the same key, so
 * the two must stay in step.
 */
package GalroRen;

import General.ExtMath;
import General.Statistic;

import java.io.DataInputStream;
import java.io.IOException;

public class TtdBinSpecs extends DatabinSpecs {
	/**
	 * Representation keys, each an index into representationNames and a branch in getBin and
	 * setRepresentation. Keys 0 to 3 and 11 work on raw bytes; the rest go through the linear
	 * conversion.
	 */
	static public final int REP_TTD_RAW_AMPL_X = 0;
	static public final int REP_TTD_RAW_AMPL_Y = 1;
	static public final int REP_TTD_RAW_AMPL_Z = 2;
	static public final int REP_TTD_RAW_CROSS = 3;
	static public final int REP_PHYSUNITS_L1 = 4;
	static public final int REP_TTD_LIN_AMPL_X = 5;
	static public final int REP_TTD_LIN_AMPL_Y = 6;
	static public final int REP_TTD_LIN_AMPL_Z = 7;
	static public final int REP_TTD_PHYS_AMPL_X = 8;
	static public final int REP_TTD_PHYS_AMPL_Y = 9;
	static public final int REP_TTD_PHYS_AMPL_Z = 10;
	static public final int REP_TTD_RAW_AMPL_DB = 11;
	static public final int REP_TTD_NV_OVER_M = 12;

  /**
   * Has the value 4, the same as REP_PHYSUNITS_L1, so it selects the same representation.
   */
  static public final int REP_PHYSUNITS_AA= 4;
  
  /**
   * Positions in the L1 output: one level per axis, then the XY combination computed from X and Y.
   */
  static public final int L1_AMPLITUDE_X = 0;
  static public final int L1_AMPLITUDE_Y = 1;
  static public final int L1_AMPLITUDE_Z = 2;
  static public final int L1_AMPLITUDE_XY = 3;

  // Bandwidth correction for a 300 Hz bandwidth
  static public final double CORRECTION_FOR_BANDWIDTH = LN_TO_10LOG10 * Math.log(300);

  /**
   * Scratch buffer that holds one axis's 8 samples for Statistic.median. It is reused for X, then
   * Y, then Z, so after a call it holds the Z values.
   */
  double[] tmp = new double[8];
  /**
   * Linear values for all 30 bin slots. The default branch of getBin rewrites it before any inner
   * case reads it.
   */
  float [] lin;
  private float[] in;
  
  public TtdBinSpecs(RpiLXX LXX) {
    // The value -1 means no representation is chosen until setRepresentation below sets one. Raw X
    // is the starting layout, while defaultRepresentation points callers to L1.
    currentRepresentation = -1;
    naturalRepresentation = REP_TTD_RAW_AMPL_X;
    setRepresentation(naturalRepresentation, LXX);
    naturalDatabinSize = 30;
    domainType = 0;
    naturalTotalElements = 30;
    lin = new float[naturalTotalElements];
    // Thirteen names, one for each key from 0 to 12.
    representationNames = new String[13];
    representationNames[REP_TTD_RAW_AMPL_X] = "Telemetry Amp X";
    representationNames[REP_TTD_RAW_AMPL_Y] = "Telemetry Amp Y";
    representationNames[REP_TTD_RAW_AMPL_Z] = "Telemetry Amp Z";
    representationNames[REP_TTD_RAW_CROSS] = "Telemetry Cross power terms";
    representationNames[REP_PHYSUNITS_L1] = "L1 (dBV/root-Hz)";
    representationNames[REP_TTD_LIN_AMPL_X] = "Lin Amplitudes X";
    representationNames[REP_TTD_LIN_AMPL_Y] = "Lin Amplitudes Y";
    representationNames[REP_TTD_LIN_AMPL_Z] = "Lin Amplitudes Z";
    representationNames[REP_TTD_PHYS_AMPL_X] = "X Amp (dBV/root-Hz)";
    representationNames[REP_TTD_PHYS_AMPL_Y] = "Y Amp (dBV/root-Hz)";
    representationNames[REP_TTD_PHYS_AMPL_Z] = "Z Amp (dBV/root-Hz)";
    representationNames[REP_TTD_RAW_AMPL_DB] = "Raw uncal ampl [dB]";
    representationNames[REP_TTD_NV_OVER_M] = "Lin [nV/m]";
    ApID = 10;
    title = "TTD";
    defaultRepresentation = REP_PHYSUNITS_L1;
  }

  /** Reads the RPI bytes into data: 8 X, 8 Y and 8 Z amplitudes
    followed by 6 cross-power terms.
    @param in DataInputStream to read from.
    @param data float[] to receive read-in data.
    @throws IOException if the stream cannot be read.
    */
  public void read(DataInputStream in, float[] data)
  throws IOException {
    int i;
    // The stream interleaves the axes: each pass reads one X, one Y and one Z byte, so bytes
    // arrive as X0 Y0 Z0 X1 and so on. They are spread into blocks of 8 at offsets 0, 8 and 16.
    // Masking with 0xFF keeps each byte unsigned, from 0 to 255.
    for (i = 0; i < 8; i++) {
      data[i] = (in.readByte() & 0xFF); // XData
      data[i+8] = (in.readByte() & 0xFF); // YData
      data[i+16] = (in.readByte() & 0xFF); // ZData
    }
    // The last 6 bytes fill slots 24 to 29, for 30 bytes read in all.
    for (i = 24; i < 30; i++) {
      data[i] = (in.readByte() & 0xFF); // CP Data
    }
  }
  
  public void putBin(float[] destination, float[] fillArray, int freqIndex, RpiLXX LXX) {
  }
  
  /** Converts the raw bin into the current representation.
    @param in the raw bin.
    @param out receives the converted values.
    @param freqIndex The frequency index.
    @param LXX an RPI preface object
   */	  
  public void getBin(float in[], float out[], int freqIndex, RpiLXX LXX) 
  {
    
    // When isFillValue reports a fill bin, no conversion below is done.
    if (isFillValue(in, out)) return;
    int representation = getRepresentation();
    switch (representation) {
      
      // The raw cases copy one 8-sample block, or the 6 cross-power values, unchanged; the X, Y
      // and Z blocks start at 0, 8 and 16.
      case REP_TTD_RAW_AMPL_X:
        for (int i = 0; i < 8; i++) out[i] = in[i];
        break;
        
      case REP_TTD_RAW_AMPL_Y:
        for (int i = 0; i < 8; i++) out[i] = in[i + 8];
        break;
        
      case REP_TTD_RAW_AMPL_Z:
        for (int i = 0; i < 8; i++) out[i] = in[i + 16];
        break;
        
      case REP_TTD_RAW_CROSS:
        for (int i = 0; i < 6; i++) out[i] = in[i + 24];
        break;
        
      case REP_TTD_RAW_AMPL_DB:
        // A DS value of 8 or more selects the median of the 8 samples
        int ChannelDSValue = RpiLXX.getDSvalue();
        double temp1, temp2, temp3;
        // A DS value from 0 to 7 picks that single sample from each axis block. For example, a DS
        // value of 3 reads in[3], in[11] and in[19].
        if (ChannelDSValue >= 8)
        {
        	for (int i = 0; i < 8; i++) tmp[i] = in[i];
        	temp1 = Statistic.median(tmp);
        	
        	for (int i = 0; i < 8; i++) tmp[i] = in[i+8];
        	temp2 = Statistic.median(tmp);
        	
        	for (int i = 0; i < 8; i++) tmp[i] = in[i+16];
        	temp3 = Statistic.median(tmp);
        }
        else
        {
        	temp1 = in[ChannelDSValue];
        	temp2 = in[ChannelDSValue + 8];
        	temp3 = in[ChannelDSValue + 16];
        }
               
        // Loads the onboard correction for this frequency before xAm and yAm are read below. Only
        // X and Y are divided by it; Z is converted with no correction.
        OnboardCorrectionTable.setFrequency(freqIndex, LXX.preface.indexToFrequency(freqIndex));
        // Each result is 20·log10 of the linear value, an uncalibrated dB level. There are three
        // outputs, matching the totalElements of 3 for this key.
        out[0] = (float) (LN_TO_20LOG10 * Math.log(LogTNtoLin((float)temp1)/OnboardCorrectionTable.xAm));
        out[1] = (float) (LN_TO_20LOG10 * Math.log(LogTNtoLin((float)temp2)/OnboardCorrectionTable.yAm));
        out[2] = (float) (LN_TO_20LOG10 * Math.log(LogTNtoLin((float)temp3)));

        break;
        
      default:
        double f = LXX.preface.indexToFrequency(freqIndex);
        // Recalibration applies only when the flag is set and the preface software version is at
        // least 0x31. Otherwise the plain conversion with a factor of 8 is used.
        boolean recal = recalibrationFlag && (LXX.preface.softwareVersion >= 0x31);
        
        // Sets the unit conversion for this frequency, gain and met value. The x, y and z factors
        // read in the inner switch depend on it, so this call must come first.
        uc.setFrequency(f,LXX.getGain(freqIndex),LXX.preface.met);
        int i;
        if (recal) {
          OnboardCorrectionTable.setFrequency(freqIndex,f);
          prepareFrequencySpecificConstants(freqIndex,LXX);
          GroundCorrectionTable.setFrequency(f);
          
          // X and Y are divided by the onboard correction and multiplied by the ground correction.
          // Both tables were set to this frequency just above.
          for (i = 0; i < 8; i++) {
            lin[i]  =  (float)(LogTNtoLin(in[i])/OnboardCorrectionTable.xAm*GroundCorrectionTable.xAm);              // X Data
            lin[i+8] = (float)(LogTNtoLin(in[i+8])/OnboardCorrectionTable.yAm*GroundCorrectionTable.yAm);           // Y Data
          }
          
          // Z data and cross-power terms
          for (i = 16; i < naturalTotalElements; i++)
            lin[i] = LogTNtoLin(in[i]);
        } else {
          // Only slots 0 to 23 are converted here. Cross-power slots 24 to 29 of lin are not
          // written, and no inner case reads them.
          for (i = 0; i < 24; i++)
            lin[i] = LogTNtoLin(in[i]);
          
          // X and Y linear values are multiplied by 8 in place of the table corrections; Z is left
          // as converted.
          for (i = 0; i < 16; i++)
            lin[i] *= 8.0f;
        }
        
        
        switch (representation) {
          
          // Reduces each axis to one value, either the median or the DS-selected sample, and
          // scales it to volts rms. It then gives dB per root-Hz by subtracting the 300 Hz
          // bandwidth term from 20·log10 of the voltage.
          case REP_PHYSUNITS_L1:
            ChannelDSValue = RpiLXX.getDSvalue();
            
            if (ChannelDSValue >= 8)
            {
            	for (i = 0; i < 8; i++) tmp[i] = lin[i];
            	temp1 = Statistic.median(tmp);
            	temp1 *= uc.x_VoltsRms;
            	
            	for (i = 0; i < 8; i++) tmp[i] = lin[i+8];
            	temp2 = Statistic.median(tmp);
            	temp2 *= uc.y_VoltsRms;
            	
            	for (i = 0; i < 8; i++) tmp[i] = lin[i+16];
            	temp3 = Statistic.median(tmp);
            	temp3 *= uc.z_VoltsRms;
            }
            else
            {
        		temp1 = lin[ChannelDSValue];
        		temp1 *= uc.x_VoltsRms;
        		
        		temp2 = lin[ChannelDSValue + 8];
        		temp2 *= uc.y_VoltsRms ;
        		
        		temp3 = lin[ChannelDSValue + 16];
        		temp3 *=  uc.z_VoltsRms;
            }
            
        	out[0] = (float)(LN_TO_20LOG10 * Math.log(temp1) - CORRECTION_FOR_BANDWIDTH);
        	out[1] = (float)(LN_TO_20LOG10 * Math.log(temp2) - CORRECTION_FOR_BANDWIDTH);
        	out[2] = (float)(LN_TO_20LOG10 * Math.log(temp3) - CORRECTION_FOR_BANDWIDTH);
        	// XY combines X and Y power as 10·log10(x² + y²). When x equals y, this comes out
        	// about 3 dB above either axis alone.
        	out[3] = (float)(LN_TO_10LOG10 * Math.log(temp1*temp1 + temp2*temp2) - CORRECTION_FOR_BANDWIDTH);
            
            break;
            
          case REP_TTD_LIN_AMPL_X:
            for (i = 0; i < 8; i++) out[i] = lin[i];
            break;
            
          case REP_TTD_LIN_AMPL_Y:
            for (i = 0; i < 8; i++) out[i] = lin[i+8];
            break;
            
          case REP_TTD_LIN_AMPL_Z:
            for (i = 0; i < 8; i++) out[i] = lin[i+16];
            break;
            
          case REP_TTD_PHYS_AMPL_X:
            // Per-sample version of the L1 conversion: all 8 samples of the axis are scaled and
            // bandwidth-corrected, with no median step.
            for (i = 0; i < 8; i++) out[i] = (float)(LN_TO_20LOG10 * Math.log(lin[i] * uc.x_VoltsRms) - CORRECTION_FOR_BANDWIDTH);
            break;
            
          case REP_TTD_PHYS_AMPL_Y:
            for (i = 0; i < 8; i++) out[i] = (float)(LN_TO_20LOG10 * Math.log(lin[i+8] * uc.y_VoltsRms) - CORRECTION_FOR_BANDWIDTH);
            break;
            
          case REP_TTD_PHYS_AMPL_Z:
            for (i = 0; i < 8; i++) out[i] = (float)(LN_TO_20LOG10 * Math.log(lin[i+16] * uc.z_VoltsRms) - CORRECTION_FOR_BANDWIDTH);
            break;
            
          // Chooses samples the same way as L1, but scales them by the nV/m factors and leaves
          // them linear.
          case REP_TTD_NV_OVER_M:
            ChannelDSValue = RpiLXX.getDSvalue();
           
            if (ChannelDSValue >= 8)
            {
            	for (i = 0; i < 8; i++) tmp[i] = lin[i];
            	temp1 = Statistic.median(tmp);
            	temp1 *= uc.x_nVm;
            	
            	for (i = 0; i < 8; i++) tmp[i] = lin[i+8];
            	temp2 = Statistic.median(tmp);
            	temp2 *= uc.y_nVm;
            	
            	for (i = 0; i < 8; i++) tmp[i] = lin[i+16];
            	temp3 = Statistic.median(tmp);
            	temp3 *= uc.z_nVm;
            }
            else
            {
        		temp1 = lin[ChannelDSValue];
        		temp1 *= uc.x_nVm;
        		
        		temp2 = lin[ChannelDSValue + 8];
        		temp2 *= uc.y_nVm;
        		
        		temp3 = lin[ChannelDSValue + 16];
        		temp3 *=  uc.z_nVm;
            }
            
            out[0] = (float) temp1;
            out[1] = (float) temp2;
            out[2] = (float) temp3;
        	// XY is the root-sum-square of X and Y; for example, 3 and 4 nV/m give 5.
        	out[3] = (float) (Math.sqrt(temp1*temp1 + temp2*temp2)); 
            break;
            
        }
        
    }
  }

  /** Sets the representation to some key.
    Note that it is not a requirement to have more than one representation
    per key.
    @param rep The key to look into for the information we require
    to set up the valid data.
	@param LXX the RPIDatafile LXX object.
    */
  public void setRepresentation(int rep, RpiLXX LXX) {
	
	currentRepresentation = rep;

	// Each case sets totalElements and then calls allocateRepArrays before filling names, maxData
	// and minData. Each count matches the number of values getBin writes to out for that key: 8,
	// 6, 4, 3 or 4.
	switch(currentRepresentation) {
      
	  case REP_TTD_RAW_AMPL_X:
	  case REP_TTD_RAW_AMPL_Y:
	  case REP_TTD_RAW_AMPL_Z:
		  totalElements = 8;

		  allocateRepArrays();
		  
		  for (int i=0; i< totalElements; i++) {
			  names[i]   = "Amp " + i;
			  // Raw bytes range from 0 to 255, so these limits cover every value read can produce.
			  maxData[i] = 255; 
			  minData[i] = 0;  
	      
		  }
		  break;
      
	  case REP_TTD_RAW_CROSS:
		  totalElements = 6;

		  allocateRepArrays();
       
		  // Cross-power slots in read order: three magnitudes, then three phases.
		  names[0]   = "CP-Mag XY"; 
		  names[1]   = "CP-Mag XZ"; 
		  names[2]   = "CP-Mag YZ";
		  names[3]   = "CP-Ph XY";
		  names[4]   = "CP-Ph XZ";
		  names[5]   = "CP-Ph YZ";
       
		  for (int i=0; i< totalElements; i++) {
			  maxData[i] = 255; 
			  minData[i] = 0;  
		  }
		  break;
      
	  case REP_PHYSUNITS_L1:
		  totalElements = 4;

		  allocateRepArrays();

		  names[0]   = "X[dBV/^Hz]";
		  names[1]   = "Y[dBV/^Hz]";
		  names[2]   = "Z[dBV/^Hz]";
		  names[3]   = "XY[dBV/^Hz]";
		  
		  // Plot limits in dB per root-Hz, from -180 to -80.
		  maxData[0] = -80;
		  maxData[1] = -80; 
		  maxData[2] = -80; 
		  maxData[3] = -80;
		  minData[0] = -180;
		  minData[1] = -180; 
		  minData[2] = -180; 
		  minData[3] = -180;
		  break;
      
	  case REP_TTD_LIN_AMPL_X:
	  case REP_TTD_LIN_AMPL_Y:
		  totalElements = 8;

		  allocateRepArrays();
       
		  for (int i=0; i< totalElements; i++) {
			  names[i] = "Amp " + i;
			  // X and Y get the recalibrated limit and Z gets the onboard one, matching getBin,
			  // where the table corrections reach only X and Y.
			  maxData[i] = MAX_LIN_AMP_RECAL; 
			  minData[i] = 0;  
		  }
		  break;
      
	  case REP_TTD_LIN_AMPL_Z:
		  totalElements = 8;

		  allocateRepArrays();
       
		  for (int i=0; i< totalElements; i++) {
			  names[i] = "Amp " + i;
			  maxData[i] = MAX_LIN_AMP_ONBOARD; 
			  minData[i] = 0;  
		  }
		  break;

	  case REP_TTD_PHYS_AMPL_X:
	  case REP_TTD_PHYS_AMPL_Y:
	  case REP_TTD_PHYS_AMPL_Z:
		  totalElements = 8;
		  allocateRepArrays();
       
		  for (int i=0; i< totalElements; i++) {
			  names[i] = "A"+ i +" dBV/^Hz";
			  maxData[i] = -80;
			  minData[i] = -180;
		  }
		  break;

	  case REP_TTD_RAW_AMPL_DB:
		  totalElements = 3;
		  allocateRepArrays();
       
		  names[0] = "X [dB]";
		  names[1] = "Y [dB]";
		  names[2] = "Z [dB]";
		        
		  maxData[0] = MAX_DB_AMP_ONBOARD;
		  maxData[1] = MAX_DB_AMP_ONBOARD;
		  maxData[2] = MAX_DB_AMP_ONBOARD;
		        
		  minData[0] = 0;
		  minData[1] = 0;
		  minData[2] = 0;
		  break;
		  
	  case REP_TTD_NV_OVER_M:
			totalElements = 4;
			allocateRepArrays();
			
			names[0] = "X[nV/m]";
			names[1] = "Y[nV/m]";
			names[2] = "Z[nV/m]";
			names[3] = "XY[nV/m]";
			
			
			maxData[0]= 500;
			maxData[1]= 500;
			maxData[2]= 500;
			maxData[3]= 500;

			minData[0]	= 0;
			minData[1]	= 0;
			minData[2]	= 0;
			minData[3]	= 0;
			break;
  }
  
	
}
    
  /**
   * Return the most likely preferred level1 representation.
   * @return A representation.
   */
  public int level1Representation() {
    // This method and physicalUnitsRepresentation both return the L1 key.
    return REP_PHYSUNITS_L1;
  }
  
  /**
   * Returns 'default' representation that might allow comparison
   * of this data product with other data products.
   */
  public int physicalUnitsRepresentation() {
    return REP_PHYSUNITS_L1;
  }
  
  /**
   * Maps a raw telemetry value to a linear amplitude through LogTNtoDB and then ExtMath.dbToLin.
   */
  public float LogTNtoLin(float x) {
    return (float)ExtMath.dbToLin(LogTNtoDB(x));
  }
  
  /**
   * Adds TEN_LOG_10_OF_8 to the raw value and scales the sum by NATURAL_TO_DECIMAL_LOG. It then
   * subtracts TEN_LOG_10_OF_8 again, so the offset is scaled going in but removed unscaled coming
   * out.
   */
  public float LogTNtoDB(double x) {
     return (float)(ExtMath.NATURAL_TO_DECIMAL_LOG * (x+TEN_LOG_10_OF_8)
    		 - TEN_LOG_10_OF_8); 
  }

	public void setDataLimits() {
	}
}
