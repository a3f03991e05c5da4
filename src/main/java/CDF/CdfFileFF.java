/*
 * Copies one RPI dataset record into fixed-size CDF variables and reads the 2-D data back into a
 * data cube. The constructor opens a skeleton CDF once to learn the array sizes and FILLVAL
 * attributes, then allocates the arrays reused by every write. write stores the scalar header
 * values, then calls putDataArrays and putDopplerTranslationArray and puts the filled arrays as
 * record recNumber. read loads the record's counts and four 2-D arrays, and getDataArrays spreads
 * them back into the cube using the same range step as writing. numStoredRanges, numStoredTimes
 * and numStoredDopplers carry per-record counts from these helpers to the calls that use them.
 */
package CDF;

import General.CommonConst;
import General.TimeScale;

import GalroRen.Preface;
import GalroRen.RpiLXX;
import GalroRen.TextLabels;

import gsfc.nssdc.cdf.CDFConstants;
import gsfc.nssdc.cdf.CDFException;
import gsfc.nssdc.cdf.CDF;
import gsfc.nssdc.cdf.Variable;
import gsfc.nssdc.cdf.util.Epoch;

import java.io.File;
import java.io.IOException;

/**
 * <p>Used to write the data from an RPI dataset to a CDF
 * file and to read it back.</p>
 * 
 */
public class CdfFileFF extends CdfFile implements CDFConstants {
    /**
     * Sizes taken from the skeleton's variable dimensions. MPA_array is indexed by frequency index
     * up to TOTAL_FREQS, so the skeleton's MPA dimension has to be at least TOTAL_FREQS.
     */
    int TOTAL_FREQS, TOTAL_RANGES, TOTAL_MPAS, TOTAL_DOPPLERS; 
    
    /**
     * One entry per frequency row: a time tick for time_array, fill beyond the stored frequencies.
     */
    private float[] time_array;
    private float[] range_array;
    private float[] doppler_translation_array;
    
    private short[] MPA_array;
    
    /**
     * Indexed [frequency][range] with the Amplitude variable's shape; each is written whole as one
     * CDF record.
     */
    private short[][] amplitude_array;
    private short[][] azimuth_array;
    private short[][] theta_array;
    private short[][] doppler_array;
    
    /**
     * Each comes from the FILLVAL attribute of its variable; writing uses them to mark cells with
     * no data, and reading uses the four 2-D ones to skip such cells.
     */
    private short fillval_amplitude;
    private short fillval_azimuth;
    private short fillval_theta;
    private short fillval_doppler;
    private float fillval_time;
    private float fillval_range;
    private short fillval_MPA;
    private float fillval_dopplerTranslation;
    
    /**
     * Index is amplitude >> 3, so each column spans 8 amplitude levels and only amplitudes 0 to
     * 255 fit; an amplitude of 200 goes to column 25.
     */
    private int[] histogram;
    private static final int HISTOGRAM_COLUMNS = 32; // For each column, number of counts for every 256/32 bins
    /**
     * Counts of the filled part of the current record; write sets them, read loads them from
     * NumRanges and NumTimes before getDataArrays uses them as loop bounds.
     */
    private int numStoredRanges;
    private int numStoredTimes;
    private int numStoredDopplers;
    
    
    /**
     * Reads array dimensions and fill values from the skeleton CDF file.
     */
    public CdfFileFF() {
    	super();
        
        // open skeleton cdf and define variables
        skeleton = new File(CommonConst.getShareResourcesDir(),
        	"im_k2_rpi_00000000_v01.cdf").getPath();
        // The histogram is allocated outside the try, so it exists even if reading the skeleton
        // fails.
        histogram = new int[HISTOGRAM_COLUMNS];
        
        // Any failure here is only printed; the sizes then stay zero and the arrays not yet
        // reached stay null.
        try {
            CDF cdf = CDF.open(skeleton, -1L);
            
            Variable cdf_programSpecs = cdf.getVariable("ProgramSpecs");
            
            long[] tmp = cdf_programSpecs.getDimSizes();
            // TOTAL_PROGRAM_SPECS and programSpecs_array are not declared in this class; they are
            // sized here, and write fills them through putProgramSpecs.
            TOTAL_PROGRAM_SPECS = (int) tmp[0];
            programSpecs_array = new short[TOTAL_PROGRAM_SPECS];
            
            Variable cdf_amplidude = cdf.getVariable("Amplitude");
            fillval_amplitude = (Short)cdf_amplidude.getEntryData("FILLVAL");
            tmp = cdf_amplidude.getDimSizes();
            // Amplitude's two dimensions fix the shape of all four 2-D arrays and the lengths of
            // time_array and range_array.
            TOTAL_FREQS = (int) tmp[0];
            TOTAL_RANGES = (int) tmp[1];
            
            Variable cdf_MPA = cdf.getVariable("MPA");
            tmp = cdf_MPA.getDimSizes();
            fillval_MPA = (Short)cdf_MPA.getEntryData("FILLVAL");
            TOTAL_MPAS = (int) tmp[0];
            
            Variable cdf_doppler_translation = cdf.getVariable("DopplerTranslation");
            tmp = cdf_doppler_translation.getDimSizes();
            fillval_dopplerTranslation = (Float)cdf_doppler_translation.getEntryData("FILLVAL");
            TOTAL_DOPPLERS = (int) tmp[0];
            
            
            time_array = new float[TOTAL_FREQS];
            range_array = new float[TOTAL_RANGES];
            amplitude_array = new short[TOTAL_FREQS][TOTAL_RANGES];
            azimuth_array = new short[TOTAL_FREQS][TOTAL_RANGES];
            theta_array = new short[TOTAL_FREQS][TOTAL_RANGES];
            doppler_array = new short[TOTAL_FREQS][TOTAL_RANGES];
            
            MPA_array = new short[TOTAL_MPAS];
            doppler_translation_array = new float[TOTAL_DOPPLERS];
         
            
            Variable cdf_azimuth = cdf.getVariable("Azimuth");
            fillval_azimuth = (Short)cdf_azimuth.getEntryData("FILLVAL");
            
            Variable cdf_theta = cdf.getVariable("Zenith");
            fillval_theta = (Short)cdf_theta.getEntryData("FILLVAL");
            
            Variable cdf_doppler = cdf.getVariable("DopplerNumber");
            fillval_doppler = (Short)cdf_doppler.getEntryData("FILLVAL");
            
            Variable cdf_time = cdf.getVariable("Time");
            fillval_time = (Float)cdf_time.getEntryData("FILLVAL");
            
            Variable cdf_range = cdf.getVariable("Range");
            fillval_range = (Float)cdf_range.getEntryData("FILLVAL");
            
            // Only sizes and fill values are kept; write and read use the separate cdf field, not
            // this handle.
            cdf.close();
        }
        catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }
	
	
	/**
     * <p>Closes the file.
	 * @throws IOException 
	 * @throws CDFException 
     */
	@Override
	public void close() throws IOException, CDFException {
		// The superclass closes first; the arrays are then released so their memory can be
		// reclaimed, and System.gc only requests a collection.
		super.close();
        
        time_array = null;
        range_array = null;
        amplitude_array = null;
        azimuth_array = null;
        theta_array = null;
        doppler_array = null;
        MPA_array = null;
        doppler_translation_array = null;
        System.gc();
		
	}
	
	/**
	 * <p>Writes to a CDF file a record from the dataset.</p>
	 * @throws IOException 
	 */
    @Override
    public void write(RpiLXX context, long recNumber) throws IOException {
        // Every other failure in this method is printed and rethrown; variables already put for
        // this record stay written.
        if(cdf==null) throw new IOException("CDF-File not open");
        try {
            
            // The TimeScale field numbers 1, 2, 5, 11, 12, 13 and 14 match java.util.Calendar's
            // YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND constants.
            TimeScale metInUT = context.getControlPar().getMet()
                    .toTimeScaleUT(context.startMET);
            Double time = new Double(
                    Epoch.compute(metInUT.get(1), 
                            metInUT.get(2) + 1, // months are 0-based in Time
                            metInUT.get(5), 
                            metInUT.get(11), 
                            metInUT.get(12),
                            metInUT.get(13), 
                            metInUT.get(14)));
            
            // write variables
            Variable      cdf_epoch = cdf.getVariable("Epoch");
            // The Epoch value is the record's start time as computed by Epoch.compute, not the
            // nadir time.
            cdf_epoch.putRecord(recNumber, time);
            
			Variable cdf_programSpecs = cdf.getVariable("ProgramSpecs");
			// Grab specs
            putProgramSpecs(context);
			// Write to CDF file
			cdf_programSpecs.putRecord(recNumber, programSpecs_array);
			
			// A span of 25 MET units between startMET and endMET is stored as 2500 ms.
			Variable cdf_duration = cdf.getVariable("Duration_ms");			
            
            // Convert MET units to milliseconds
            cdf_duration.putRecord(recNumber, new Long(
                    (context.endMET - context.startMET) * 100L)); 
            
            
            Variable cdf_nadirMET = cdf.getVariable("NadirMET");
            cdf_nadirMET.putRecord(recNumber, new Long(context.preface.met));
            
            Variable cdf_startMET = cdf.getVariable("StartMET");
            cdf_startMET.putRecord(recNumber, new Long(context.startMET));
            
             Variable cdf_opmode = cdf.getVariable("OpMode");
             cdf_opmode.putRecord(recNumber, 
            		 TextLabels.operatingMode(context.preface.opMode[0]));
            
            Preface preface = context.preface;
            // numStoredDopplers must be set here, before putDopplerTranslationArray runs further
            // down, since that method uses it as its bound.
            numStoredDopplers = Preface.totalDopplers(context.preface.numDopps[0]); 
            Variable cdf_numDopp = cdf.getVariable("NumDopplers");
            cdf_numDopp.putRecord(recNumber, new Integer(numStoredDopplers)); 
            
            
            Variable cdf_repRate = cdf.getVariable("RepetitionRate");
            cdf_repRate.putRecord(recNumber, new Float(
            		Preface.pulseRate(context.preface.rate[0])));
            
            Variable cdf_antenna = cdf.getVariable("XmtrAntenna");
            // XmtrAntenna and Couplers are both decoded from the same antn[0] value.
            cdf_antenna.putRecord(recNumber, 
            		TextLabels.xmtrAntenna(context.preface.antn[0]));
            
            Variable cdf_couplers = cdf.getVariable("Couplers");
            cdf_couplers.putRecord(recNumber, 
            		TextLabels.couplers(context.preface.antn[0]));
            
            Variable cdf_waveform = cdf.getVariable("Waveform");
            cdf_waveform.putRecord(recNumber, 
            		TextLabels.xmtrWaveform(context.preface.wvForm[0]));
            
            Variable cdf_baseGain = cdf.getVariable("BaseGain");
            cdf_baseGain.putRecord(recNumber, 
            		TextLabels.baseGain(context.preface.gain));
            
            Variable cdf_gainControl = cdf.getVariable("GainControl");
            cdf_gainControl.putRecord(recNumber, 
            		TextLabels.gainControl(context.preface.gain));
                        
            Variable cdf_freqSearch = cdf.getVariable("FreqSearch");
            cdf_freqSearch.putRecord(recNumber, 
            		TextLabels.frequencuSearch(context.preface.fSrch));
                        
            Variable cdf_peakPower = cdf.getVariable("PeakPower");
            cdf_peakPower.putRecord(recNumber, new Short(context.preface.watts));
            
            Variable cdf_frequency = cdf.getVariable("Frequency");
            // Only the first frequency index is recorded, even when the record covers several
            // frequencies.
            cdf_frequency.putRecord(recNumber, new Float(
            		context.preface.indexToFrequency(0))); // frequency of the first freq_index
            
            
            // Must run before the putRecord calls below: it fills every data array and sets
            // numStoredRanges and numStoredTimes.
            putDataArrays(context);
            // write the data arrays to the CDF file
                         
            Variable cdf_time = cdf.getVariable("Time");
            Variable cdf_range = cdf.getVariable("Range");
            Variable cdf_amplitude = cdf.getVariable("Amplitude");
            Variable cdf_azimuth = cdf.getVariable("Azimuth");
            Variable cdf_theta = cdf.getVariable("Zenith");
            Variable cdf_doppler = cdf.getVariable("DopplerNumber");
            Variable cdf_MPA = cdf.getVariable("MPA");
            
            cdf_time.putRecord(recNumber, time_array);
            cdf_range.putRecord(recNumber, range_array);
            cdf_amplitude.putRecord(recNumber, amplitude_array);
            cdf_azimuth.putRecord(recNumber, azimuth_array);
            cdf_theta.putRecord(recNumber, theta_array);
            cdf_doppler.putRecord(recNumber, doppler_array);
            cdf_MPA.putRecord(recNumber, MPA_array);
            
            Variable cdf_numRanges = cdf.getVariable("NumRanges");
            // The counts are cast to short; read relies on them to know how much of each 2-D
            // record holds real data.
            cdf_numRanges.putRecord(recNumber, new Short((short) numStoredRanges));
            Variable cdf_numTimes = cdf.getVariable("NumTimes");
            cdf_numTimes.putRecord(recNumber, new Short((short) numStoredTimes));
            
            // Filled last because its bound numStoredDopplers was set earlier in this method.
            putDopplerTranslationArray(context);
            Variable cdf_doppler_translation = 
            		cdf.getVariable("DopplerTranslation");
            cdf_doppler_translation.putRecord(recNumber, doppler_translation_array);
            
            
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
            throw new IOException(e);
        }
    }

	
	/**
	 * <p>Fill data arrays by selecting largest
	 * amplitude from all Dopplers and fill for ranges not
	 * stored.
	 */
	private void putDataArrays(RpiLXX context) {
		
        // Switch to level1 representation
        int oldRepresentation =	
        		context.binSpecs.currentRepresentation;
        // Switches to the level-1 representation so getBin decodes bins into level-1 values; the
        // old representation is restored at the end.
        context.setRepresentation(context.binSpecs
                 .level1Representation());
		// getBin writes one bin's decoded elements here: index 0 amplitude, 1 azimuth, 2 theta, 3
		// doppler.
		float[] tmp = new float[context.binSpecs.totalElements];
                   
        //
        // The data layout in the array is determined at build time
        // by TOTAL_FREQS and TOTAL_RANGES.
        //

        double frequency = 0, range =0;
        
        boolean isValue = false;
        float amplitude = 0, azimuth = 0, theta = 0, doppler = 0;
        int gain = 0;
        int waveForm = 0;
        
        // Select a range step so that the stored ranges fit into
        // TOTAL_RANGES. 
        int rangeFactor = 1;
        // With 600 source ranges and TOTAL_RANGES of 256, integer division gives a step of 2;
        // 600/2 = 300 stored ranges are then capped to 256 below. Math.round receives an int, so
        // the step is the truncated quotient.
        if (context.preface.totalRanges() > TOTAL_RANGES) 
            rangeFactor = 
                    Math.round(context.preface.totalRanges() / TOTAL_RANGES);
        
        numStoredRanges = context.preface.totalRanges()/rangeFactor;
        if(numStoredRanges > TOTAL_RANGES)
        	numStoredRanges = TOTAL_RANGES;
        
        // Fill in range array, using the fill value beyond the stored ranges.
        for (int cdf_range_index = 0; cdf_range_index < TOTAL_RANGES; cdf_range_index++) {
            // Stored slots take the range of every rangeFactor-th source index, so slot 3 with a
            // step of 2 uses source index 6.
            if(cdf_range_index >= numStoredRanges) // range not stored 
                range_array[cdf_range_index] = fillval_range; // then fill in array with fill value
            else
                range_array[cdf_range_index] = (float) context.preface.indexToRangeRe(
                		cdf_range_index*rangeFactor);    

        }
        
        // Taken from the preface without a cap; the loops below stop at TOTAL_FREQS.
        numStoredTimes = context.preface.totalFreqs();
        
        // Come up with time tics 
        for(int freq_index = 0; freq_index < TOTAL_FREQS; freq_index++) {
            if(freq_index < numStoredTimes) { // frequency is stored
                // A frequency whose metOffset is 1250 in a session starting at offset 1000 gets a
                // tick of 25.
                time_array[freq_index] = 
                		(context.freqHeader[freq_index].metOffset 
                				- context.firstMetOffsetInSession) / 10; 
            }
            else { // fill up time_array with fill value
            	time_array[freq_index] = fillval_time;
            }
            // Every MPA slot starts as fill and is replaced below only for a frequency with at
            // least one valid amplitude.
            MPA_array[freq_index] = fillval_MPA;
        }
        
        // Fill dataArrays with amplitudes, azimuths, etc.
        for(int freq_index = 0; freq_index < TOTAL_FREQS; freq_index++) {
            if(freq_index < numStoredTimes) { // frequency is stored
                
                // Cleared for each frequency, so each MPA value describes one frequency row only.
                for(int histogram_index = 0; histogram_index < HISTOGRAM_COLUMNS; histogram_index++) // initialize
                	histogram[histogram_index] = 0;
				
				frequency = context.preface.indexToFrequency(0);
														
				gain = context.getGain(freq_index);
				waveForm = context.preface.wvForm[0];
            	
				// Starts one step below zero so the first increment yields source index 0; with a
				// step of 2 the source indices are 0, 2, 4 and so on.
				int range_index = -rangeFactor; // increments of rangeFactor
				for(int cdf_range_index = 0; cdf_range_index < TOTAL_RANGES; cdf_range_index++) {
					// The cell is set to fill first and overwritten only when a repeat yields good
					// data, so skipped ranges and all-bad cells stay fill.
					fillDataArraysByFillValue(freq_index, cdf_range_index);
					if (cdf_range_index < numStoredRanges) {
						range_index += rangeFactor;
						amplitude = 0F;
						azimuth = 0F;
						theta = 0F;
						doppler = 0F;
						isValue = false;
						
						// Keeps the repeat with the largest amplitude; because of >=, a tie takes
						// the later repeat. The scan stops at the first repeat whose amplitude is
						// Float.MIN_VALUE, ignoring any repeats after it.
						for(int repeatIndex = 0; 
								repeatIndex < context.data[0][0].length; 
								repeatIndex++) {													
							
							//min. value is returned for amplitude if value isn't good data
							context.binSpecs.getBin(
									context.data[freq_index][range_index][repeatIndex],
									tmp, freq_index, context);
							// don't continue if amplitude is undefined
							if (tmp[0] == Float.MIN_VALUE)
								break;
							else { // it's good data
								isValue = true;
								if(tmp[0] >= amplitude) { 
									amplitude = tmp[0];
                        			azimuth = tmp[1];
                        			theta = tmp[2];
                        			doppler = tmp[3];                                 				
								}
						    }
						}
						// Each field replaces the fill only when it is not Float.MIN_VALUE, so a
						// missing azimuth, theta or doppler stays fill while the amplitude is
						// stored.
						if (isValue) {
							amplitude_array[freq_index][cdf_range_index] = 
	                    					(short) Math.round(amplitude);
	                		if (azimuth != Float.MIN_VALUE)
	                			azimuth_array[freq_index][cdf_range_index] = 
	                    					(short) Math.round(azimuth);
	                		if (theta != Float.MIN_VALUE)
	                			theta_array[freq_index][cdf_range_index] = 
	                    					(short) Math.round(theta);
	                		if (doppler != Float.MIN_VALUE)
	                			doppler_array[freq_index][cdf_range_index] = 
	                    					(short) Math.round(doppler);
							// Counts this cell's rounded amplitude in its 8-level column.
							histogram[(amplitude_array[freq_index][cdf_range_index] >> 3)]++;
						}
					}
				}
	            // Finds the tallest column, the lowest index winning ties; column 12 gives an MPA
	            // of 96, the lower edge of that column's amplitude span.
	            int best_index = 0;
	            for(int histogram_index = 1; histogram_index < HISTOGRAM_COLUMNS; 
	            		histogram_index++) { // find column with taller bar
	                if(histogram[histogram_index] > histogram[best_index])
	                    best_index = histogram_index;
	            }
	            // If no cell in this row had good data, the MPA stays fill.
	            if(histogram[best_index] > 0) { // there had been at least one pulse
	            	MPA_array[freq_index] = (short)(best_index<<3);  
	            }
            }
            else {
				// Frequencies beyond the stored count get fill in every range cell.
				for(int cdf_range_index = 0; cdf_range_index < TOTAL_RANGES; cdf_range_index++) {
					fillDataArraysByFillValue(freq_index, cdf_range_index);
					
				}
            }
                   
        }
        
        context.setRepresentation(oldRepresentation);
        
	}// End of putDataArrays( )
	
	/**
	 * <p>Fill dataArrays with fill values
	 */
	private void fillDataArraysByFillValue(int freq_data_index, int range_data_index) {
		// Writes all four fill values into one [frequency][range] cell.
		amplitude_array[freq_data_index][range_data_index] = fillval_amplitude; // will be fill value
		azimuth_array[freq_data_index][range_data_index] = fillval_azimuth; // will be fill value
		theta_array[freq_data_index][range_data_index] = fillval_theta; // will be fill value
		doppler_array[freq_data_index][range_data_index] = fillval_doppler; // will be fill value
	}// end of fillDataArraysByFillValue( )
	
	/**
	 * <p>Fill data array for the doppler translation via frequencies
	 */
	private void putDopplerTranslationArray(RpiLXX context) {
		// Stored Doppler slots get the preface's Doppler shift in Hz for that index; the rest get
		// fill. Depends on write having set numStoredDopplers.
		for(int doppler_index = 0; doppler_index < TOTAL_DOPPLERS; doppler_index++) {
            if(doppler_index < numStoredDopplers) {
            	doppler_translation_array[doppler_index] = 
            		(float) context.preface.indexToDoppler_Hz(doppler_index);
            }
            else {
            	doppler_translation_array[doppler_index] = fillval_dopplerTranslation;
            }
        }
		
	}// end of putDopplerTranslationArray( )
	
	
	/**
	 * <p>Reads a record from a CDF file into the data arrays
	 * and copies them into the given data cube.
	 * <pre>
	 * RPI data set header is part of the RpiLXX
	 * </pre> 
	 * @throws IOException 
	 */
	@Override
	public void read(RpiLXX context, long recNumber, float[][][][] data) 
		throws IOException {
		if(cdf==null) throw new IOException("CDF-File not open");
        try {
        	Variable cdf_numRanges = cdf.getVariable("NumRanges");
        	Variable cdf_numTimes = cdf.getVariable("NumTimes");
        	// Counts are read first because getDataArrays bounds its loops by them.
        	numStoredRanges = ((Short)cdf_numRanges.getRecord(recNumber)).shortValue();
        	numStoredTimes = ((Short)cdf_numTimes.getRecord(recNumber)).shortValue();
        
            // read variables
            Variable      cdf_amplitude = cdf.getVariable("Amplitude");
            Variable      cdf_azimuth = cdf.getVariable("Azimuth");
            Variable      cdf_theta = cdf.getVariable("Zenith");
            Variable      cdf_doppler = cdf.getVariable("DopplerNumber");
            // The arrays allocated by the constructor are replaced by the record's arrays, whose
            // shape comes from the file.
            amplitude_array = (short[][])cdf_amplitude.getRecord(recNumber);
            azimuth_array = (short[][])cdf_azimuth.getRecord(recNumber);
            theta_array = (short[][])cdf_theta.getRecord(recNumber);
            doppler_array = (short[][])cdf_doppler.getRecord(recNumber);
            
            // Get data arrays
            getDataArrays(context, data);
            
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
            throw new IOException(e);
        }
	}
		
	
	/**
	 * <p>Copies the stored arrays into the data cube, skipping
	 * fill values.
	 */
	private void getDataArrays(RpiLXX context, float[][][][] data) {
        // Select the same range step that was used when writing. 
        int rangeFactor = 1;
        // Repeats write's range step, so context.preface must describe the same record as when it
        // was written for cells to return to their original range indices.
        if (context.preface.totalRanges() > TOTAL_RANGES) 
            rangeFactor = Math.round(context.preface.totalRanges() / TOTAL_RANGES);
        
        // Only the stored region is visited; cube cells at ranges between steps, and cells whose
        // amplitude is fill, keep whatever they held before.
        for(int freq_index = 0; freq_index < numStoredTimes; freq_index++) {            
			for(int range_index = 0; range_index < numStoredRanges; range_index++) {
				int data_range_index = range_index * rangeFactor; 
				// & 0xFF reads the low 8 bits as 0 to 255 before comparing with the fill value, so
				// a stored -1 becomes 255 and a fill value is matched only when it lies in that
				// span. Values go into repeat 0, elements 0 to 3.
				if((amplitude_array[freq_index][range_index] & 0xFF)
						!= fillval_amplitude) { // there is a real value to be stored
					data[freq_index][data_range_index][0][0] = 
						(float)(amplitude_array[freq_index][range_index] & 0xFF);
            		if ((azimuth_array[freq_index][range_index] & 0xFF)
            				!= fillval_azimuth) 
            			data[freq_index][data_range_index][0][1] = 
            				(float)(azimuth_array[freq_index][range_index] & 0xFF);
            		if ((theta_array[freq_index][range_index] & 0xFF)
            				!= fillval_theta) 
            			data[freq_index][data_range_index][0][2] = 
            				(float)(theta_array[freq_index][range_index] & 0xFF);
            		if ((doppler_array[freq_index][range_index] & 0xFF)
            				!= fillval_doppler) 
            			data[freq_index][data_range_index][0][3] = 
            				(float)(doppler_array[freq_index][range_index] & 0xFF);
                }
            }                   
        }
        	        
	}// End of getDataArrays( )
	
	
	
}
