/*
 * Converts one RPI program held in an RpiLXX into one record of a level-1 plasmagram CDF, and
 * converts such a record back. The constructor reads a template CDF once to get the array
 * dimensions and each variable's fill value, then allocates fixed-size buffers from them. write()
 * stores the scalar metadata variables first. putDataArrays() then keeps the strongest echo of
 * each frequency/range cell, thins the ranges to fit, and builds an amplitude histogram whose
 * fullest column goes into MPA. read() loads the four short grids, and getDataArrays() copies them
 * back into the caller's 4-D float array; the buffers and the numStored* counts are the state
 * these steps share.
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

public class CdfFilePL extends CdfFile implements CDFConstants {

    
    /**
     * Dimension sizes read from the template CDF in the constructor; they set the length of every
     * buffer below and bound every loop in write and read.
     */
    int TOTAL_FREQS;
    int TOTAL_RANGES;
    int TOTAL_MPAS;
    int TOTAL_DOPPLERS;

    
    /**
     * Reusable per-record buffers, overwritten on each write; the axis arrays hold real values up
     * to the stored count and the fill value after it.
     */
    private float[] frequency_array;
    private float[] range_array;
    
    private float[] doppler_translation_array;
    private short[] MPA_array;    
    /**
     * Grids indexed [frequency][CDF range slot]; cells without data keep the variable's fill
     * value. read() replaces the first four grids with the arrays that getRecord returns.
     */
    private short[][] amplitude_array;
    private short[][] azimuth_array;
    private short[][] theta_array;
    private short[][] doppler_array;
    
    /**
     * Taken from each variable's FILLVAL entry; write uses them to mark unused slots, and read
     * compares against them to skip empty cells.
     */
    private short fillval_amplitude;
    private short fillval_azimuth;
    private short fillval_theta;
    private short fillval_doppler;
    private float fillval_frequency;
    private float fillval_range;
    private short fillval_MPA;    
    private float fillval_dopplerTranslation;

    /**
     * Amplitude histogram of 48 columns, each eight amplitude units wide (amplitude >> 3), cleared
     * and reused for every stored frequency.
     */
    private int [] histogram;
    private static final int HISTOGRAM_COLUMNS = 48;    
    
    /**
     * Number of slots actually filled in the current record; set while writing, or from the
     * NumRanges and NumFreqs records while reading.
     */
    private int numStoredRanges;
    private int numStoredFrequencies;
    private int numStoredDopplers;    
    


    public CdfFilePL ()
    {
        super();

        // The template is used only here, to read dimensions and fill values; the sizes come from
        // its ProgramSpecs, Amplitude, MPA and DopplerTranslation variables.
        skeleton = new File (CommonConst.getShareResourcesDir(),
                                "im_k0_rpi_00000000_v01.cdf").getPath();

        histogram = new int [HISTOGRAM_COLUMNS];
                                
        try {
            CDF cdf = CDF.open(skeleton, -1);

            Variable cdf_programSpecs = cdf.getVariable ("ProgramSpecs");
            long[] tmp = cdf_programSpecs.getDimSizes();
            TOTAL_PROGRAM_SPECS = (int)tmp[0];
            
            programSpecs_array = new short [TOTAL_PROGRAM_SPECS];
            
            Variable cdf_amplidude = cdf.getVariable ("Amplitude");
            fillval_amplitude = (Short)cdf_amplidude.getEntryData ("FILLVAL");

            tmp = cdf_amplidude.getDimSizes();
            // Amplitude is two-dimensional, with frequency in dim 0 and range in dim 1; the
            // azimuth, zenith and Doppler grids reuse these sizes.
            TOTAL_FREQS = (int)tmp[0];
            TOTAL_RANGES = (int)tmp[1];

            Variable cdf_MPA = cdf.getVariable ("MPA");
            tmp = cdf_MPA.getDimSizes();
            fillval_MPA = (Short)cdf_MPA.getEntryData ("FILLVAL");
            TOTAL_MPAS = (int)tmp[0];

            Variable cdf_doppler_translation = cdf.getVariable ("DopplerTranslation");
            tmp = cdf_doppler_translation.getDimSizes();
            fillval_dopplerTranslation = (Float)cdf_doppler_translation.getEntryData ("FILLVAL");
            TOTAL_DOPPLERS = (int)tmp[0];
            
            
            frequency_array = new float [TOTAL_FREQS];
            range_array = new float [TOTAL_RANGES];
            
            amplitude_array = new short [TOTAL_FREQS][TOTAL_RANGES];
        
            azimuth_array = new short [TOTAL_FREQS][TOTAL_RANGES];
            theta_array = new short [TOTAL_FREQS][TOTAL_RANGES];
            doppler_array = new short [TOTAL_FREQS][TOTAL_RANGES];
            MPA_array = new short [TOTAL_MPAS];

            doppler_translation_array = new float [TOTAL_DOPPLERS];
            
            Variable cdf_azimuth = cdf.getVariable ("Azimuth");
            fillval_azimuth = (Short)cdf_azimuth.getEntryData ("FILLVAL");

            Variable cdf_theta = cdf.getVariable ("Zenith");
            fillval_theta = (Short)cdf_theta.getEntryData ("FILLVAL");
            
            Variable cdf_doppler = cdf.getVariable ("DopplerNumber");
            fillval_doppler = (Short)cdf_doppler.getEntryData ("FILLVAL");

            Variable cdf_frequency = cdf.getVariable ("Frequency");
            fillval_frequency = (Float)cdf_frequency.getEntryData ("FILLVAL");

            Variable cdf_range = cdf.getVariable ("Range");
            fillval_range = (Float)cdf_range.getEntryData ("FILLVAL");
                                
            
            cdf.close();
        }
        catch (Exception e) {
            // A failure here is only printed, so the object is still built, but buffers and fill
            // values after the failing step stay null or zero.
            System.out.println(e);
            e.printStackTrace();
        }
        
    }
    

    @Override
    public void close() throws IOException, CDFException {
        // The buffers are dropped after the file is closed, so this instance can no longer write a
        // record: putDataArrays fills these arrays.
        super.close(); 

        frequency_array = null;
        range_array = null;        
        amplitude_array = null;        
        azimuth_array = null;
        theta_array = null;
        doppler_array = null;        
        MPA_array = null;
        doppler_translation_array = null;
        
        System.gc();
    }
    
    
    @Override
    public void write (RpiLXX LXX, long recNumber) throws IOException
    {

        // Requires the CDF to have been opened through the base class.
        if (cdf == null) throw new IOException ("CDF-File not open");
        
        try {
            // startMET is converted to a UT TimeScale with the control parameters' MET converter
            // before the CDF epoch is built from it.
            TimeScale metInUT = LXX.getControlPar().getMet().toTimeScaleUT (LXX.startMET);

            // fields: year, month (0-based), day of month, hour, minute, second, millisecond
            Double time = new Double (Epoch.compute (
                    metInUT.get (1),                    
                    metInUT.get (2) + 1,
                    metInUT.get (5),
                    metInUT.get (11),
                    metInUT.get (12),                    
                    metInUT.get (13),
                    metInUT.get (14)));
            
           
            
            Variable cdf_epoch = cdf.getVariable ("Epoch");            
            cdf_epoch.putRecord(recNumber, time);


            
            Variable cdf_programSpecs = cdf.getVariable ("ProgramSpecs");
            // putProgramSpecs fills the inherited programSpecs_array before it is stored.
            putProgramSpecs (LXX);
            cdf_programSpecs.putRecord(recNumber, programSpecs_array);


            Variable cdf_duration = cdf.getVariable ("Duration_ms");
            // The stored value is 100 times the MET difference; FileL1.readProgram divides by 100
            // to get endMET back.
            cdf_duration.putRecord (recNumber, new Long ((LXX.endMET - LXX.startMET) * 100L));
            
            Variable cdf_nadirMET = cdf.getVariable ("NadirMET");                        
            cdf_nadirMET.putRecord (recNumber, new Long (LXX.preface.met));

            Variable cdf_startMET = cdf.getVariable ("StartMET");                        
            cdf_startMET.putRecord (recNumber, new Long (LXX.startMET));            
            
            Variable cdf_opmode = cdf.getVariable ("OpMode");            
            cdf_opmode.putRecord (recNumber, TextLabels.operatingMode (LXX.preface.opMode[0]));


            // numStoredDopplers must be set here because putDopplerTranslationArray, at the end of
            // write, uses it to decide how many entries get real values.
            numStoredDopplers = Preface.totalDopplers (LXX.preface.numDopps[0]);        
            Variable cdf_numDopp = cdf.getVariable ("NumDopplers");            
            cdf_numDopp.putRecord (recNumber, new Integer (numStoredDopplers));

            
            Variable cdf_repRate = cdf.getVariable ("RepetitionRate");            
            cdf_repRate.putRecord (recNumber, new Float (Preface.pulseRate (LXX.preface.rate[0])));            

            
            Variable cdf_antenna = cdf.getVariable ("XmtrAntenna");            
            cdf_antenna.putRecord (recNumber, TextLabels.xmtrAntenna (LXX.preface.antn[0]));
            
            Variable cdf_couplers = cdf.getVariable ("Couplers");            
            cdf_couplers.putRecord (recNumber, TextLabels.couplers (LXX.preface.antn[0]));
            
                        
            Variable cdf_waveform = cdf.getVariable ("Waveform");  
            cdf_waveform.putRecord (recNumber, TextLabels.xmtrWaveform (LXX.preface.wvForm[0]));

            
            Variable cdf_baseGain = cdf.getVariable ("BaseGain");            
            cdf_baseGain.putRecord (recNumber, TextLabels.baseGain (LXX.preface.gain));
            
            
            Variable cdf_gainControl = cdf.getVariable ("GainControl");            
            cdf_gainControl.putRecord (recNumber, TextLabels.gainControl (LXX.preface.gain));            
            
            
            Variable cdf_freqSearch = cdf.getVariable ("FreqSearch");  
            cdf_freqSearch.putRecord (recNumber, TextLabels.frequencuSearch (LXX.preface.fSrch));
            
            
            Variable cdf_peakPower = cdf.getVariable ("PeakPower");            
            cdf_peakPower.putRecord (recNumber, new Short (LXX.preface.watts));

            
            
            
            //put data, best values, from preface LX, to CDF
            putDataArrays (LXX);
            
            // The grids, axis arrays and the NumRanges/NumFreqs counts written below are all
            // produced by the preceding putDataArrays call, so that call must stay before these
            // puts.
            Variable cdf_frequency = cdf.getVariable ("Frequency");            
            Variable cdf_range = cdf.getVariable ("Range");
            Variable cdf_amplitude = cdf.getVariable ("Amplitude");
            Variable cdf_azimuth = cdf.getVariable ("Azimuth");
            Variable cdf_theta = cdf.getVariable ("Zenith");
            Variable cdf_doppler = cdf.getVariable ("DopplerNumber");
            Variable cdf_MPA = cdf.getVariable ("MPA");
            
            cdf_frequency.putRecord (recNumber, frequency_array);
            cdf_range.putRecord (recNumber, range_array);
            cdf_amplitude.putRecord (recNumber, amplitude_array);
            cdf_azimuth.putRecord (recNumber, azimuth_array);
            cdf_theta.putRecord (recNumber, theta_array);
            cdf_doppler.putRecord (recNumber, doppler_array);
            cdf_MPA.putRecord (recNumber, MPA_array);


            Variable cdf_numRanges = cdf.getVariable ("NumRanges");            
            // The counts are narrowed to short; read() casts them back from Short.
            cdf_numRanges.putRecord (recNumber, new Short ((short)numStoredRanges));

            Variable cdf_numFreqs = cdf.getVariable ("NumFreqs");            
            cdf_numFreqs.putRecord (recNumber, new Short ((short)numStoredFrequencies));
            
            putDopplerTranslationArray(LXX);
            Variable cdf_doppler_translation = cdf.getVariable ("DopplerTranslation");
            cdf_doppler_translation.putRecord (recNumber, doppler_translation_array);
        }
        catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
            // Any library or conversion error is printed and rethrown as an IOException.
            throw new IOException (e);
        }

    }
    
    
    private void putDataArrays (RpiLXX LXX)
    {
        
        // Level-1 representation is selected so that getBin yields level-1 values; the caller's
        // representation is set back at the end.
        int oldRepresentation = LXX.binSpecs.currentRepresentation;
        LXX.setRepresentation(LXX.binSpecs.level1Representation());
        // getBin fills tmp for one bin; index 0 is amplitude, 1 azimuth, 2 zenith and 3 Doppler,
        // as used below.
        float tmp [] = new float [LXX.binSpecs.totalElements];
        
        double frequency = 0;
        double range = 0;
        boolean isValue = false;
        float amplitude = 0;
        float azimuth = 0;
        float theta = 0;
        float doppler = 0;
        int gain = 0;
        int waveForm = 0;        
        int rangeFactor = 1;        

        
        // When the program has more ranges than the CDF can hold, ranges are thinned by an integer
        // step. Example: 512 ranges into 128 slots gives step 4 and 128 stored; 300 into 128 gives
        // round(2.34)=2 and 150, capped to 128 on the next line.
        if (LXX.preface.totalRanges() > TOTAL_RANGES) {
            rangeFactor = (int)Math.round ((double)LXX.preface.totalRanges() / (double)TOTAL_RANGES);
        }
        
        numStoredRanges = LXX.preface.totalRanges() / rangeFactor;
        if (numStoredRanges > TOTAL_RANGES) numStoredRanges = TOTAL_RANGES;
        
        for (int cdf_range_index = 0; cdf_range_index < TOTAL_RANGES; ++cdf_range_index) {
            
            if (cdf_range_index >= numStoredRanges) {
                range_array [cdf_range_index] = fillval_range;
            }
            else {
                // CDF slot i takes the range of internal index i*rangeFactor; for example, slot 5
                // with step 4 uses internal range 20.
                range_array [cdf_range_index] = (float)LXX.preface.indexToRangeRe (cdf_range_index * rangeFactor);
            }            
        }

        
        // Frequencies are not thinned; slots beyond the program's count get the fill value.
        numStoredFrequencies = LXX.preface.totalFreqs();

        for (int freq_index = 0; freq_index < TOTAL_FREQS; ++freq_index) {

            if (freq_index < numStoredFrequencies) {
                frequency_array[freq_index] = (float)LXX.preface.indexToFrequency (freq_index);
            }
            else {
                frequency_array[freq_index] = fillval_frequency;
            }
            
            // MPA starts as fill for every frequency and is overwritten only when that frequency's
            // histogram has counts.
            MPA_array[freq_index] = fillval_MPA;
        }
        

        for (int freq_index = 0; freq_index < TOTAL_FREQS; ++freq_index) {

            //freq_index is CDF index, range_index is internal prep lX index
            if (freq_index < numStoredFrequencies) {

                // The histogram is cleared per frequency so each MPA reflects only that
                // frequency's ranges.
                for (int histogram_index = 0; histogram_index < HISTOGRAM_COLUMNS; ++histogram_index) {
                    histogram[histogram_index] = 0;
                }            
            
                
                frequency = frequency_array[freq_index];
                gain = LXX.getGain (freq_index);
                // Starts one step below zero so the first increment gives internal range 0; each
                // later slot then advances by rangeFactor.
                int range_index = -rangeFactor;            
                short histoAmp;
                
                for (int cdf_range_index = 0; cdf_range_index < TOTAL_RANGES; ++cdf_range_index) {

                    // Every cell is reset to fill first, so a component not found below keeps the
                    // fill value rather than a previous record's data.
                    fillDataArraysByFillValue(freq_index, cdf_range_index);

                    if (cdf_range_index < numStoredRanges) 
                    {                 
                        range_index = range_index + rangeFactor;
                        amplitude = 0;
                        azimuth = 0;
                        theta = 0;            
                        doppler = 0;
                        isValue = false;
                        
                        // Scans the cell's repeat entries in order; getBin marks the end of valid
                        // entries with Float.MIN_VALUE as amplitude, and the scan stops there.
                        for (int repeatIndex = 0; repeatIndex < LXX.data [0][0].length; ++repeatIndex) {
                            LXX.binSpecs.getBin (LXX.data [freq_index][range_index][repeatIndex], tmp, freq_index, LXX);
                            
                            if (tmp[0] == Float.MIN_VALUE) {
                               break;
                            }
                            isValue = true;
                            
                            // With >=, the last of equal maxima wins, and the angles and Doppler
                            // come from that same entry. If every entry has a negative amplitude,
                            // isValue is still set and zeros are stored.
                            if (tmp[0] >= amplitude) {                                       
                                amplitude = tmp[0];                                
                                azimuth = tmp[1];
                                theta = tmp[2];
                                doppler = tmp[3];
                            }
                        }
                        
                        //we found a "nonfiller" level 2 value which is at least level 1
                        //it must now be placed in the CDF arrays for PL
                        if (isValue) {
                                                         
                            //round the float amplitude, azimuth, etc...
                            amplitude_array [freq_index][cdf_range_index] = (short)Math.round (amplitude); 

                            // Float.MIN_VALUE in a component means the chosen bin has no value for
                            // it, so the cell keeps its fill value.
                            if (azimuth != Float.MIN_VALUE) {
                                azimuth_array [freq_index][cdf_range_index] = (short)Math.round (azimuth); 
                            }
                            
                            if (theta != Float.MIN_VALUE) {
                                theta_array [freq_index][cdf_range_index] = (short)Math.round (theta);                         
                            }
                            
                            if (doppler != Float.MIN_VALUE) {
                                doppler_array [freq_index][cdf_range_index] = (short)Math.round (doppler);
                            }

                            // Example: amplitude 100 goes to column 12, while 400 gives 50 and is
                            // clamped into the last column, 47.
                            histoAmp = (short)(amplitude_array [freq_index][cdf_range_index] >> 3);    // divide by eight
                            if (histoAmp >= HISTOGRAM_COLUMNS) histoAmp = HISTOGRAM_COLUMNS-1;
                            histogram[histoAmp]++;
                        }
                    }
                } //for cdf_range

                // Picks the column with the highest count; because the test is strict >, a tie
                // goes to the lowest column.
                int best_index = 0;
                for (int histogram_index = 1; histogram_index < HISTOGRAM_COLUMNS; ++histogram_index) {
                    if (histogram[histogram_index] > histogram[best_index]) best_index = histogram_index;
                }
                //if the whole range of a frequency stays "filler" value, this code would always calculate
                //an MPA value of zero.  We must check for that.  If everything is zero (histogram is zero everywhere)
                //then we leave the MPA value at filler.
                if (histogram[best_index] > 0) {
                    // Converts the column back to amplitude scale: column 12 gives 96, the lower
                    // edge of that column.
                    MPA_array[freq_index] = (short)(best_index << 3);  // multiply by eight
                }
            }
            else {
                // Frequencies beyond the program's count are filled entirely with fill values.
                for (int cdf_range_index = 0; cdf_range_index < TOTAL_RANGES; ++cdf_range_index) {

                    fillDataArraysByFillValue(freq_index, cdf_range_index);
                }
            }
        } //for freq
        
        
        // Puts back the representation the caller had before this method switched it.
        LXX.setRepresentation (oldRepresentation);        
    }    
    


    /**
     * Resets one cell of the four grids to their variables' fill values; the axis and MPA arrays
     * are handled by the caller.
     */
    private void fillDataArraysByFillValue (int freq_data_index, int range_data_index)
    {
        amplitude_array [freq_data_index][range_data_index] = fillval_amplitude;                                    
        azimuth_array [freq_data_index][range_data_index] = fillval_azimuth;
        theta_array [freq_data_index][range_data_index] = fillval_theta;
        doppler_array [freq_data_index][range_data_index] = fillval_doppler;
    }        


    private void putDopplerTranslationArray (RpiLXX LXX)
    {
        
        // Entries below numStoredDopplers, which write sets earlier, take their value from
        // indexToDoppler_Hz; the rest get the fill value.
        for (int i = 0; i < TOTAL_DOPPLERS; ++i) {

            if (i < numStoredDopplers) {
                doppler_translation_array [i] = (float)LXX.preface.indexToDoppler_Hz (i);
            }
            else {
                doppler_translation_array [i] = fillval_dopplerTranslation;
            }
        }
        
    }
    
    
    @Override
    public void read (RpiLXX LXX, long recNumber, float[][][][] data) throws IOException {
        if (cdf == null) throw new IOException ("CDF-File not open");


        try {

            Variable cdf_numRanges = cdf.getVariable ("NumRanges");            
            Variable cdf_numFreqs = cdf.getVariable ("NumFreqs");            
            // These stored counts limit which grid cells getDataArrays copies back.
            numStoredRanges = (Short)cdf_numRanges.getRecord (recNumber);
            numStoredFrequencies = (Short)cdf_numFreqs.getRecord (recNumber);

            
            Variable cdf_amplitude = cdf.getVariable ("Amplitude");
            Variable cdf_azimuth = cdf.getVariable ("Azimuth");
            Variable cdf_theta = cdf.getVariable ("Zenith");
            Variable cdf_doppler = cdf.getVariable ("DopplerNumber");
            
            amplitude_array = (short[][])cdf_amplitude.getRecord (recNumber);
            azimuth_array = (short[][])cdf_azimuth.getRecord (recNumber);
            theta_array = (short[][])cdf_theta.getRecord (recNumber);
            doppler_array = (short[][])cdf_doppler.getRecord (recNumber);
            
            getDataArrays (LXX, data);
        }
        catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
            throw new IOException (e);
        }
    }
    
    
    private void getDataArrays (RpiLXX LXX, float data [][][][])
    {
        
        int rangeFactor = 1;        

        // rangeFactor is computed from the preface in the same way as in putDataArrays, so
        // LXX.preface must already describe this record; FileL1.readProgram reads it first.
        if (LXX.preface.totalRanges() > TOTAL_RANGES) {
            rangeFactor = (int)Math.round ((double)LXX.preface.totalRanges() / (double)TOTAL_RANGES);
        }

        //freq_index is CDF index, range_index is internal prep lX index
        for (int freq_index = 0; freq_index < numStoredFrequencies; ++freq_index) {

            for (int range_index = 0; range_index < numStoredRanges; ++range_index) {

                // Maps the CDF slot back to the internal range it was taken from; internal ranges
                // skipped by thinning are not written.
                int data_range_index = range_index * rangeFactor;
            
                // Values are masked to 0..255 before being compared with the fill value and before
                // being stored, so the shorts are read as unsigned bytes; for example, a stored
                // -56 becomes 200.0f.
                if ((amplitude_array [freq_index][range_index] & 0xFF) != fillval_amplitude) {

                    //data is float!  make sure CDF, Short, data is unsigned.
                    data [freq_index][data_range_index][0][0] = (float)(amplitude_array [freq_index][range_index] & 0xFF);
                        
                    // Each component is written only when it is not fill, and only repeat slot 0
                    // of each data cell is touched; other data entries keep what they held.
                    if ((azimuth_array [freq_index][range_index] & 0xFF) != fillval_azimuth) {
                        data [freq_index][data_range_index][0][1] = (float)(azimuth_array [freq_index][range_index] & 0xFF);
                    }

                    if ((theta_array [freq_index][range_index] & 0xFF) != fillval_theta) {
                        data [freq_index][data_range_index][0][2] = (float)(theta_array [freq_index][range_index] & 0xFF);                         
                    }

                    if ((doppler_array [freq_index][range_index] & 0xFF) != fillval_doppler) {
                        data [freq_index][data_range_index][0][3] = (float)(doppler_array [freq_index][range_index] & 0xFF);
                    }                        
                }
            }  //for range
        } //for freq           
    }


}
