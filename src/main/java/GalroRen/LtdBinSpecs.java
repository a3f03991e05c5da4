/*
 * Decodes nine-byte LTD bins into six signed 12-bit quadrature values (real and imaginary parts
 * for X, Y and Z) and converts them into one of sixteen selectable output representations.
 * setRepresentation chooses the layout, sizes the name arrays and calls setDataLimits so that
 * display ranges match it. getBin then converts one decoded bin for a given frequency index, and
 * putBin runs the conversion the other way. Both paths first set frequency-dependent state through
 * uc, then branch on recalibrationFlag: either a fixed scaling of X and Y, or onboard
 * uncalibration followed by ground calibration. The scratch arrays tmp, tmp2 and tempd are
 * instance state that every call reuses.
 */
package GalroRen;

import java.io.DataInputStream;
import java.io.IOException;

/** Bin specifications for LTD data. */
public class LtdBinSpecs extends DatabinSpecs {

    /** Index of Re X value */
    public static int RE_X=0;
    /** Index of Im X value */
    public static int IM_X=1;
    /** Index of Re Y value */
    public static int RE_Y=2;
    /** Index of Im Y value */
    public static int IM_Y=3;
    /** Index of Re Z value */
    public static int RE_Z=4;
    /** Index of Im Z value */
    public static int IM_Z=5;

    /** Raw I and Q protocol representation */
    public static final int REP_RAW = 0;
    /** Amplitude in dB and phase in degrees */
    public static final int REP_DB_AMPL_PHASE = 1;
    /** Amplitude in dB */
    public static final int REP_DB_AMPL = 2;
    /** Linear amplitude and phase in degrees */
    public static final int REP_LIN_AMPL_PHASE = 3;
    /** Linear amplitude */
    public static final int REP_LIN_AMPL = 4;
    /** Phase differences relative to Z in degrees */
    public static final int REP_PHASE_DIFF = 5;
    /** Calibration study parameters */
    public static final int REP_DIFF_STUDY = 6;
    /** Combined quadrature components converted to one amplitude */
    public static final int REP_LIN_ECHO_MAGNITUDE = 7;
    /** Physical units (nV/m) QuadratureComponents */
    public static final int REP_PHYSUNITS_QC = 8;
    /** Physical units (dBnV/m) and phase in degrees */
    public static final int REP_PHYSUNITS_DB3_P3 = 9;
    /** Physical units amplitude and angles */
    public static final int REP_PHYSUNITS_AA = 10;
    /** Level 1 representation */
    public static final int REP_PHYSUNITS_L1 = 11;    
    /** Physical units (nV/m), and phase in degrees */
    public static final int REP_PHYSUNITS_LIN3_P3 = 12;
    /** Physical units (nV/m) axes rotated about z into +xy */
    public static final int REP_PHYSUNITS_QC_ROTATED = 13;
    /** Amplitude in dB, cumulative medians */
    public static final int REP_DB_AMPL_CUMULATIVE_MEDIAN = 14;
    /** Amplitude in dB uncalibrated */
    public static final int REP_DB_AMPL_UNCALIBRATED = 15;

    /** Temporary 6-vector for conversion purposes */
    private float[] tmp = new float[6];
    /**
     * Holds the uncalibrated six-vector between the two calibration steps of getBin and putBin
     * when recalibrationFlag is set.
     */
    private float[] tmp2 = new float[6];
    /**
     * Receives the four rotated X/Y quadrature values from rotateXYCoordinatesToXpYp before they
     * are copied into out as floats.
     */
    private double[] tempd = new double[4];
    
    /** Constructs LTD-specific bin specifications */
    public LtdBinSpecs(RpiLXX context) {
        // Set before setRepresentation runs, so a new instance starts in the raw layout. Later,
        // defaultRepresentation names a different layout as the preferred one.
        naturalRepresentation = REP_RAW;
        setRepresentation(naturalRepresentation, context);
        // Nine bytes per bin is what read consumes: three bytes for each of the three axes.
        naturalDatabinSize = 9;
        naturalTotalElements = 6;

        domainType = 0;

        // Each name's index equals the value of its REP_ constant, so the array must keep one
        // entry for each code from 0 to 15.
        representationNames = new String[16];
        representationNames[0] = "Telemetry Quad x 6";
        representationNames[1] = "(Amp[dB]+phase) x 3";
        representationNames[2] = "Amp[dB] x 3";
        representationNames[3] = "(LinAmp+phase) x 3";
        representationNames[4] = "LinAmp x 3";
        representationNames[5] = "Phase Differences";
        representationNames[6] = "Calibration Study";
        representationNames[7] = "CombinedAmp, linear";
        representationNames[8] = "Q[nV/m] x 6";
        representationNames[9] = "(A[dBnV/m], phase) x 3";
        representationNames[10] = "Amp[dBnV/m]+Angles";
        representationNames[11] = "<L1> Amp+Ang+Dop";
        representationNames[12] = "(A[nV/m], phase) x 3";
        representationNames[13] = "Q[nV/m] x 6, rotated";
        representationNames[14] = "Amp[dB] cumul-medians";
        representationNames[15] = "Amp[dB] uncalibrated";

        ApID = 30;
        title = "LTD";
        defaultRepresentation = REP_PHYSUNITS_AA;        
    }

    /**
     * Each axis uses three bytes. b1 holds the high 8 bits of the real part and b2 the high 8 bits
     * of the imaginary part. The upper nibble of b3 completes the real part and the lower nibble
     * completes the imaginary part. Because b1 and b2 are signed, each result lies in -2048..2047.
     */
    @Override public void read(DataInputStream in, float[] data) throws IOException {

        byte b1 = in.readByte();
        byte b2 = in.readByte();
        byte b3 = in.readByte();

        // The & 0x0f masks are needed because b3 >> 4 sign-extends a negative byte. Example:
        // b1=0x01, b2=0xFF, b3=0x3A gives Re = 16+3 = 19 and Im = -16+10 = -6.
        data[RE_X] = (b1<<4) + ((b3>>4)&0x0f);
        data[IM_X] = (b2<<4) + (b3&0x0f);

        b1 = in.readByte();
        b2 = in.readByte();
        b3 = in.readByte();

        data[RE_Y] = (b1<<4) + ((b3>>4)&0x0f);
        data[IM_Y] = (b2<<4) + (b3&0x0f);

        b1 = in.readByte();
        b2 = in.readByte();
        b3 = in.readByte();

        data[RE_Z] = (b1<<4) + ((b3>>4)&0x0f);
        data[IM_Z] = (b2<<4) + (b3&0x0f);

    }


    /**
     * Converts one decoded bin (six values in read's layout) into the current representation. Only
     * as many leading elements of out are written as that representation fills. Fill bins are
     * handled by isFillValue, and the method returns at once when it reports true.
     */
    @Override public void getBin(float[] in, float[] out, int freqIndex, RpiLXX context) {
        if( isFillValue(in, out) ) return;
        
        int representation = getRepresentation();
        // Raw output is a direct copy and skips all frequency setup.
        if( representation == REP_RAW ) {
            for(int i=0; i<naturalTotalElements; ++i)
                out[i] = in[i];
            return;
        }

        // Frequency, gain and the preface's met value are passed to uc before any conversion, so
        // that every later physical-unit step uses the settings for this bin.
        double frequency = context.preface.indexToFrequency(freqIndex);
        uc.setFrequency( frequency, context.getGain(freqIndex), context.preface.met );

        if( recalibrationFlag == false ) {
            // Without recalibration, X and Y are multiplied by 8 and Z is copied unchanged.
            // Example: in[0]=19 gives tmp[0]=152.
            for(int i=0; i<4; ++i)
                tmp[i] = in[i] * 8;
            tmp[4] = in[4];
            tmp[5] = in[5];
        } else {
            // onboard calibration removed, ground calibration applied without despinning
            OnboardCorrectionTable.setFrequency( freqIndex, frequency );
            prepareFrequencySpecificConstants(freqIndex, context);
            uncalibrateWithUnscaling(in, tmp2);
            // The uncalibrated representation stops after the first step and uses tmp2 as it is.
            if( representation == REP_DB_AMPL_UNCALIBRATED ) {
                for(int i=0; i<6; ++i)
                    tmp[i] = tmp2[i];
            } else {
                GroundCorrectionTable.setFrequency(frequency);  
                calibrateWithoutDespinning(tmp2, tmp);
            }
        }

        switch(representation) {

            case REP_RAW: {
                break;
            }

            case REP_DIFF_STUDY: {
                // first amplitude in percent
                float quotZX  = quadToAmplitude(tmp[4],tmp[5]);
                quotZX *= 100;
                float X = quadToAmplitude(tmp[0],tmp[1]);
                float Y = quadToAmplitude(tmp[2],tmp[3]);
                out[0] = (X>0? (quotZX/X) : -1);
                out[1] = (Y>0? (quotZX/Y) : -1);
                //
                float p1 = quadToPhase(tmp[4],tmp[5]);
                float p2 = quadToPhase(tmp[0],tmp[1]);
                float p3 = quadToPhase(tmp[2],tmp[3]);
                // Phase differences are wrapped into -180..180. For example, p1=170 and p2=-100
                // give 270, which wraps to -90.
                out[2] = remove_two_pi( p1 - p2 );
                out[3] = remove_two_pi( p1 - p3 );
                break;
            }

            case REP_DB_AMPL_PHASE:
            case REP_PHYSUNITS_DB3_P3:{
                // Both cases share the same output layout. Only the physical-units variant
                // converts tmp in place first, so the dB and phase values come from converted
                // components.
                if( representation == REP_PHYSUNITS_DB3_P3 ) quadToPhysicalUnits(tmp);
                out[0] = quadToAmplitude_dB(tmp[0],tmp[1]);
                out[1] = quadToPhase(tmp[0],tmp[1]);
                out[2] = quadToAmplitude_dB(tmp[2],tmp[3]);
                out[3] = quadToPhase(tmp[2],tmp[3]);
                out[4] = quadToAmplitude_dB(tmp[4],tmp[5]);
                out[5] = quadToPhase(tmp[4],tmp[5]);
                break;
            }

            case REP_DB_AMPL_CUMULATIVE_MEDIAN: 
            case REP_DB_AMPL:
            case REP_DB_AMPL_UNCALIBRATED: {
                // Only amplitudes are produced, one per axis, matching the three names set by
                // setRepresentation.
                out[0] = quadToAmplitude_dB(tmp[0],tmp[1]);
                out[1] = quadToAmplitude_dB(tmp[2],tmp[3]);
                out[2] = quadToAmplitude_dB(tmp[4],tmp[5]);
                break;
            }

            case REP_LIN_AMPL_PHASE:
            case REP_PHYSUNITS_LIN3_P3: {
                // As in the dB pair above, only the physical-units variant converts tmp before
                // amplitudes and phases are taken.
                if( representation == REP_PHYSUNITS_LIN3_P3 ) quadToPhysicalUnits(tmp);
                out[0] = quadToAmplitude(tmp[0],tmp[1]);
                out[1] = quadToPhase(tmp[0],tmp[1]);
                out[2] = quadToAmplitude(tmp[2],tmp[3]);
                out[3] = quadToPhase(tmp[2],tmp[3]);
                out[4] = quadToAmplitude(tmp[4],tmp[5]);
                out[5] = quadToPhase(tmp[4],tmp[5]);
                break;
            }

            case REP_LIN_AMPL:{
                out[0] = quadToAmplitude(tmp[0],tmp[1]);
                out[1] = quadToAmplitude(tmp[2],tmp[3]);
                out[2] = quadToAmplitude(tmp[4],tmp[5]);
                break;
            }

            case REP_PHASE_DIFF: {
                // Z's phase is the reference. out[2] is Z minus itself, so it is always 0,
                // matching the "Ph Z-Z" label.
                float p3 = quadToPhase(tmp[4],tmp[5]);
                out[0] = remove_two_pi( p3 - quadToPhase(tmp[0],tmp[1]) );
                out[1] = remove_two_pi( p3 - quadToPhase(tmp[2],tmp[3]) );
                out[2] = 0;
                break;
            }

            case REP_LIN_ECHO_MAGNITUDE: {
                // All six components are reduced to a single value, so only out[0] is written.
                out[0] = allQCtoOneAmplitude(tmp);
                break;
            }

            case REP_PHYSUNITS_QC: 
            case REP_PHYSUNITS_QC_ROTATED: {
                // The physical-unit components are written straight into out. The rotated variant
                // then replaces out[0..3] with the rotated X and Y values, and Z in out[4..5]
                // stays as converted.
                quadToPhysicalUnits(tmp, out);
                if( representation == REP_PHYSUNITS_QC ) break;
                // field vector rotation into prime coordinates
                rotateXYCoordinatesToXpYp(out, tempd);
                out[0] = (float) tempd[0];
                out[1] = (float) tempd[1];
                out[2] = (float) tempd[2];
                out[3] = (float) tempd[3];
                break;
            }
            
            case REP_PHYSUNITS_AA:
            case REP_PHYSUNITS_L1: {
                // tmp is converted in place, then QCtoAA fills out. The Level 1 variant afterwards
                // applies fixed factors to out[0] and out[1] and sets out[3] to Float.MIN_VALUE.
                quadToPhysicalUnits(tmp);
                QCtoAA(tmp, out);
                if( representation==REP_PHYSUNITS_L1 ) {
                    out[0] *= 2.6666666666666665;
                    out[1] *= 0.7055555555555556;
                    out[3] = Float.MIN_VALUE;
                }
                break;
            }

            default: break;
        }
    }

    /**
     * Stores the code, sets totalElements and names (or delegates to a setup helper), then always
     * calls setDataLimits so the limits follow the new choice. An unknown code is still stored but
     * changes no arrays before limits are set.
     */
    @Override public void setRepresentation(int representation, RpiLXX context) {    
        currentRepresentation = representation;
        switch( representation ) {

            case REP_RAW:
                totalElements = 6;
                // allocateRepArrays is called after totalElements is assigned and before any names
                // are written, so the arrays can be sized for the new layout.
                allocateRepArrays();
                names[RE_X] = "Re X";
                names[IM_X] = "Im X";
                names[RE_Y] = "Re Y";
                names[IM_Y] = "Im Y";
                names[RE_Z] = "Re Z";
                names[IM_Z] = "Im Z";
                break;

            case REP_DB_AMPL_PHASE:
                totalElements = 6;
                allocateRepArrays();
                names[0] = "Ax[dB]";    names[1] = "Ph X";
                names[2] = "Ay[dB]";    names[3] = "Ph Y";
                names[4] = "Az[dB]";    names[5] = "Ph Z";
                break;

            case REP_DB_AMPL_CUMULATIVE_MEDIAN: 
            case REP_DB_AMPL:
            case REP_DB_AMPL_UNCALIBRATED:
                totalElements = 3;
                allocateRepArrays();
                names[0] = "Ax[dB]";
                names[1] = "Ay[dB]";
                names[2] = "Az[dB]";
                break;

            case REP_LIN_AMPL_PHASE:
                totalElements = 6;
                allocateRepArrays();
                names[0] = "Am X";      names[1] = "Ph X";
                names[2] = "Am Y";      names[3] = "Ph Y";
                names[4] = "Am Z";      names[5] = "Ph Z";
                break;

            case REP_LIN_AMPL:
                totalElements = 3;
                allocateRepArrays();
                names[0] = "Am X";  names[1] = "Am Y";  names[2] = "Am Z";
                break;

            case REP_PHASE_DIFF:
                totalElements = 3;
                allocateRepArrays();
                names[0]="Ph Z-X"; names[1]="Ph Z-Y"; names[2]="Ph Z-Z";
                break;

            case REP_DIFF_STUDY:
                totalElements = 4;
                allocateRepArrays();
                names[0]="100*Z/X";   names[1]="100*Z/Y";
                names[2]="Ph Z-X";    names[3]="Ph Z-Y";
                break;

            case REP_LIN_ECHO_MAGNITUDE:
                setupLinEchoMagRepresentation();
                break;
                
           // Both QC codes share one layout, because getBin fills the same six slots for each.
           case REP_PHYSUNITS_QC: 
           case REP_PHYSUNITS_QC_ROTATED: 
                setupQCRepresentation();
                break;
                
            case REP_PHYSUNITS_DB3_P3:
                setupDB3P3Representation();
                break;

            case REP_PHYSUNITS_AA: 
                setupAARepresentation();
                break;

            case REP_PHYSUNITS_L1:
                setupL1Representation();
                break;
                
            case REP_PHYSUNITS_LIN3_P3:
                setupLIN3P3Representation();
                break;

            default: break;
        }
        // This runs last because setDataLimits switches on currentRepresentation, assigned at the
        // top.
        setDataLimits();
    }

    
    /**
     * Shifts by whole turns of 360 until the value lies in -180..180. Both ends are kept: 350
     * becomes -10, -190 becomes 170, and 180 stays 180.
     */
    private float remove_two_pi(float in) {
        while( in<-180 ) in += 360;
        while( in>180 ) in -= 360;
        return in;
    }

    /**
     * Real part of the complex product (inReal + i*inImag)(corrReal + i*corrImag). Example:
     * (1+2i)(3+4i) gives 3-8 = -5.
     */
    private float correctRealQuad(float inReal, float inImag, double corrReal, double corrImag) {
        return (float) (inReal*corrReal - inImag*corrImag);
    }
    
    /**
     * Imaginary part of the same product. For (1+2i)(3+4i) it is 4+6 = 10.
     */
    private float correctImagQuad(float inReal, float inImag, double corrReal, double corrImag) {
        return (float) (inReal*corrImag + inImag*corrReal);
    }

    @Override public boolean echomapPossible() {
        return true;
    }

    /**
     * Echo maps and physical-unit output both use the amplitude-and-angles layout. Level 1 output
     * uses its own scaled variant of it.
     */
    @Override public int echomapRepresentation() {
        return REP_PHYSUNITS_AA;
    }
    
    @Override public int level1Representation() {
        return REP_PHYSUNITS_L1;
    }
    
    @Override public int physicalUnitsRepresentation() {
        return REP_PHYSUNITS_AA;
    }
    
    @Override public int linearAmplitudeRepresentation() {
        return REP_LIN_AMPL_PHASE;
    }
    
    /**
     * Sets minData and maxData for the first totalElements slots of the current layout. X and Y
     * maxima depend on recalibrationFlag, while Z always uses the onboard maximum. This method
     * sets no limits for the physical-unit and echo-magnitude codes.
     */
    @Override public void setDataLimits() {
        switch( currentRepresentation ) {

            case REP_RAW:
                // The loop bound is naturalTotalElements, so all six raw slots get the onboard
                // quadrature range.
                for(int i=0; i<naturalTotalElements; ++i) {
                    maxData[i] = MAX_QUADRATURE_ONBOARD;
                    minData[i] = MIN_QUADRATURE_ONBOARD;
                }
                break;

            case REP_DB_AMPL_PHASE:
                maxData[0] =  (recalibrationFlag? MAX_DB_AMP_RECAL: MAX_DB_AMP_ONBOARD);
                maxData[1] =  180;
                maxData[2] =  (recalibrationFlag? MAX_DB_AMP_RECAL: MAX_DB_AMP_ONBOARD);
                maxData[3] =  180;
                maxData[4] =  MAX_DB_AMP_ONBOARD;
                maxData[5] =  180;
                minData[0] =  0;
                minData[1] =  -180;
                minData[2] =  0;
                minData[3] =  -180;
                minData[4] =  0;
                minData[5] =  -180;
                break;


           case REP_DB_AMPL_CUMULATIVE_MEDIAN: 
           case REP_DB_AMPL:
                maxData[0] =  (recalibrationFlag? MAX_DB_AMP_RECAL: MAX_DB_AMP_ONBOARD);
                maxData[1] =  (recalibrationFlag? MAX_DB_AMP_RECAL: MAX_DB_AMP_ONBOARD);
                maxData[2] =  MAX_DB_AMP_ONBOARD;
                minData[0] =  0;
                minData[1] =  0;
                minData[2] =  0;
                break;

           case REP_DB_AMPL_UNCALIBRATED:
                // The uncalibrated layout uses onboard maxima on every axis, whatever
                // recalibrationFlag holds.
                maxData[0] =  (MAX_DB_AMP_ONBOARD);
                maxData[1] =  (MAX_DB_AMP_ONBOARD);
                maxData[2] =  MAX_DB_AMP_ONBOARD;
                minData[0] =  0;
                minData[1] =  0;
                minData[2] =  0;
                break;

            case REP_LIN_AMPL_PHASE:
                maxData[0] =  (recalibrationFlag? MAX_LIN_AMP_RECAL: MAX_LIN_AMP_ONBOARD);
                maxData[1] =  180;
                maxData[2] =  (recalibrationFlag? MAX_LIN_AMP_RECAL: MAX_LIN_AMP_ONBOARD);
                maxData[3] =  180;
                maxData[4] =  MAX_LIN_AMP_ONBOARD;
                maxData[5] =  180;
                minData[0] =  0;
                minData[1] =  -180;
                minData[2] =  0;
                minData[3] =  -180;
                minData[4] =  0;
                minData[5] =  -180;
                break;

            case REP_LIN_AMPL:
                maxData[0] =  (recalibrationFlag? MAX_LIN_AMP_RECAL: MAX_LIN_AMP_ONBOARD);
                maxData[1] =  (recalibrationFlag? MAX_LIN_AMP_RECAL: MAX_LIN_AMP_ONBOARD);
                maxData[2] =  MAX_LIN_AMP_ONBOARD;
                minData[0] =  0;
                minData[1] =  0;
                minData[2] =  0;
                break;

            case REP_PHASE_DIFF:
                maxData[0]=180; maxData[1]=180;  maxData[2]=180;
                minData[0]=-180;minData[1]=-180; minData[2]=-180;
                break;

            case REP_DIFF_STUDY:
                // The lower bound of -1 admits the marker value getBin writes when a reference
                // amplitude is zero.
                maxData[0]=2000; maxData[1]=2000; maxData[2]=180; maxData[3]=180;
                minData[0]=-1;   minData[1]=-1;   minData[2]=-180;minData[3]=-180;
                break;

           default: break;
        }
    } 

    /**
     * Inverse of getBin. It turns values in the current representation back into quadrature form,
     * using the same frequency setup and the same recalibrationFlag branch. Unlike getBin, it
     * makes no fill-value check.
     */
    @Override public void putBin(float[] destination, float[] fillArray, int freqIndex, RpiLXX context) {
        
            int representation = getRepresentation();
            if( representation == REP_RAW ) {
                for(int i=0; i<naturalTotalElements; ++i)
                    destination[i] = fillArray[i];
                return;
            }

            double frequency = context.preface.indexToFrequency(freqIndex);
            uc.setFrequency( frequency, context.getGain(freqIndex), context.preface.met );

            if( recalibrationFlag == false ) {
                // Undoes getBin's scaling: X and Y are divided by 8 and Z is copied. Example: 152
                // becomes 19.
                for(int i=0; i<4; ++i)
                    tmp[i] = fillArray[i] / 8;
                tmp[4] = fillArray[4];
                tmp[5] = fillArray[5];
            } else {
                // The steps run in the reverse of getBin's order: ground calibration is undone
                // first, then the onboard step, with each table set just before its own step.
                GroundCorrectionTable.setFrequency(frequency);  
                recoverCalibrateWithoutDespinning(fillArray, tmp2);
                OnboardCorrectionTable.setFrequency( freqIndex, frequency );
                prepareFrequencySpecificConstants(freqIndex, context);
                recoverUncalibrateWithUnscaling(tmp2, tmp);
            }

            switch(representation) {

                case REP_RAW: {
                    break;
                }

                case REP_DIFF_STUDY: {
                    break;
                }

                case REP_DB_AMPL_PHASE:
                case REP_PHYSUNITS_DB3_P3:{
                    break;
                }

                case REP_DB_AMPL_CUMULATIVE_MEDIAN: 
                case REP_DB_AMPL:
                case REP_DB_AMPL_UNCALIBRATED: {
                    break;
                }

                case REP_LIN_AMPL_PHASE: {
                    // Of all the codes, only this one writes to destination, copying the six
                    // recovered values. Every other code leaves destination unchanged.
                    destination[0] = tmp[0];
                    destination[1] = tmp[1];
                    destination[2] = tmp[2];
                    destination[3] = tmp[3];
                    destination[4] = tmp[4];
                    destination[5] = tmp[5];
                    break;
                }

                case REP_PHYSUNITS_LIN3_P3: {
                    break;
                }

                case REP_LIN_AMPL:{
                    break;
                }

                case REP_PHASE_DIFF: {
                    break;
                }

                case REP_LIN_ECHO_MAGNITUDE: {
                    break;
                }

                case REP_PHYSUNITS_QC: 
                case REP_PHYSUNITS_QC_ROTATED: {
                    break;
                }
                
                case REP_PHYSUNITS_AA:
                case REP_PHYSUNITS_L1: {
                    break;
                }

                default: break;
            }
        
    }
}
