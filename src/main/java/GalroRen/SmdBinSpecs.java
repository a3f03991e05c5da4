/*
 * Decodes one SMD databin of six unsigned bytes (X amplitude, XZ phase, Y amplitude, YZ phase, Z
 * amplitude, Doppler) and reformats it on request. `read` fills a float array from the stream.
 * `getBin` turns the amplitude and phase bytes into quadratures in the `tmp` field. It then
 * optionally de-calibrates and re-calibrates them, and writes the layout chosen by the current
 * representation. `setRepresentation` sets the element count and names, caches the Doppler count
 * from the context and then calls `setDataLimits`. It must run before `getBin` or `setDataLimits`
 * give meaningful results, which is why the constructor calls it.
 */
package GalroRen;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Databin specifications for SMD: six bytes per bin, converted on request
 * into one of the representations listed below.
 */

public class SmdBinSpecs extends DatabinSpecs {
  
  // SMD representations, needed externally
  public static final int REP_RAW                       =  0;
  public static final int REP_QUADRATURES               =  1;
  public static final int REP_DB_AMPL_PHASE             =  2;
  public static final int REP_DB_AMPL_DOP               =  3;
  public static final int REP_LIN_AMPL_PHASE            =  4;
  public static final int REP_LIN_AMPL_DOP              =  5;
  public static final int REP_LIN_ECHO_MAGNITUDE        =  6;
  public static final int REP_PHYSUNITS_QC              =  7;
  public static final int REP_PHYSUNITS_AA              =  8;
  public static final int REP_PHYSUNITS_L1              =  9;
  public static final int REP_PHYSUNITS_DB3_P3          = 10;   // all 3 in physical units
  public static final int REP_PHYSUNITS_LIN3_P3         = 11;
  public static final int REP_DB_AMPL_CUMULATIVE_MEDIAN = 12;
  
  /**
   * Reused on every `getBin` call and overwritten each time: elements 0–3 hold the X and Y
   * real/imaginary parts, 4 the linear Z amplitude and 5 is zeroed. Results must be copied out
   * before the next call.
   */
  private float[] tmp = new float[6];     // working storage for the quadratures in getBin()
  /**
   * Receives the de-calibrated values from `uncalibrateWithUnscaling`;
   * `calibrateWithoutDespinning` then reads it and writes the final values back into `tmp`.
   */
  private float[] tmp2 = new float[6];  // for de/un-calibration
  
  /**
   * Upper bound of the Doppler element is `maxDopplers - 1`. For example, 16 Dopplers give a range
   * of 0 to 15.
   */
  private int maxDopplers;  // to set the range of dopplers
  
  public SmdBinSpecs (RpiLXX context) {
    
    currentRepresentation = -1;    // to be sure to trigger repArrays allocation
    
    naturalRepresentation = REP_RAW;
    // Runs before the remaining fields are set and dereferences `context.preface`, so the context
    // must already carry a preface at construction time.
    setRepresentation (naturalRepresentation, context);
    naturalDatabinSize = 6;
    domainType = 1;
    
    naturalTotalElements = 6;
    
    // Indexed directly by the REP_ constants 0 to 12, so a new representation needs both a new
    // constant and a larger array.
    representationNames = new String[13];
    representationNames[REP_RAW]             = "Raw";
    representationNames[REP_QUADRATURES]     = "Quad x 6";
    representationNames[REP_DB_AMPL_PHASE]   = "(Amp[dB], phase) x 3";
    representationNames[REP_DB_AMPL_DOP]     = "Amp[dB] x 3 + Dopp";
    representationNames[REP_LIN_AMPL_PHASE]  = "(LinAmp, phase) x 3";
    representationNames[REP_LIN_AMPL_DOP]    = "LinAmp x 3 + Dopp";
    representationNames[REP_LIN_ECHO_MAGNITUDE] = "CombinedAmp, linear";
    representationNames[REP_PHYSUNITS_QC]    = "Q[nV/m] x 6";
    representationNames[REP_PHYSUNITS_AA]    = "Amp[dBnV/m]+Angles";
    representationNames[REP_PHYSUNITS_L1]    = "<L1> Amp+Ang+Dop";
    representationNames[REP_PHYSUNITS_DB3_P3]   = "(A[dBnV/m], phase) x 3";
    representationNames[REP_PHYSUNITS_LIN3_P3]  = "(A[nV/m], phase) x 3";
    representationNames[REP_DB_AMPL_CUMULATIVE_MEDIAN]   = "Amp[dB] cumul.medians";
    
    ApID = 40;
    title = "SMD";
    
    // Matches what `echomapRepresentation` and `physicalUnitsRepresentation` return, so the
    // default view is amplitude and angles in physical units.
    defaultRepresentation = REP_PHYSUNITS_AA;
    
  } // SmdBinSpecs
  
  // ------------------------------------
  
  /** Read the 6 bytes from the stream. For SMD, that's all we need */
  @Override
  public void read (DataInputStream in, float [] data) throws IOException {
    
    // AMPX, PAX, AMPY, PAY, AMPZ, DO
    
    data[0] = in.readByte() &0xff;
    // Each byte is masked so values lie in 0–255 rather than −128–127, e.g. byte −1 becomes 255.
    // If the stream ends mid-bin, `readByte` throws `EOFException` after the earlier elements have
    // already been written.
    data[1] = in.readByte() &0xff;
    data[2] = in.readByte() &0xff;
    data[3] = in.readByte() &0xff;
    data[4] = in.readByte() &0xff;
    data[5] = in.readByte() &0xff;
    
  } // read
  
  // ------------------------------------
  
  @Override
  public boolean echomapPossible () {
    return true;
  }
  
  // ------------------------------------
  @Override
  public int echomapRepresentation () {
    return REP_PHYSUNITS_AA;
  }
  
  // ------------------------------------
  
  @Override
  public int level1Representation () {
    return REP_PHYSUNITS_L1;
  }
  
  // ------------------------------------
  @Override
  public int linearAmplitudeRepresentation () {
    return REP_LIN_AMPL_DOP;
  }
  
  // ------------------------------------
  @Override
  public int physicalUnitsRepresentation() {
    return REP_PHYSUNITS_AA;
  }
  
  
  // ------------------------------------
  
  @Override
  public void getBin(float[] in, float[] out, int frequencyIndex, RpiLXX context) {
    
    // On a fill value the method returns with `out` as `isFillValue` left it, skipping every
    // conversion below.
    if (isFillValue (in, out))    // it changes out and sets outIsFillValue
      return;
    
    int representation = getRepresentation();
    
    // Raw mode copies the six stored bytes unchanged and skips frequency setup and calibration.
    if (representation == REP_RAW)
      for (int i=0; i<naturalTotalElements; i++)
        out[i] = in[i];
    else {    // more or less complicated low-level representation
      
      // The frequency is derived once from the index and reused below to select the onboard and
      // ground correction tables.
      double frequency = context.preface.indexToFrequency (frequencyIndex);
      uc.setFrequency (frequency, context.getGain(frequencyIndex), context.preface.met);    
      
      // get the 6
      
      double amplin = lzLogToLin (in[0]);
      // Each amplitude byte goes through `lzLogToLin` and the phase byte is scaled to radians,
      // giving quadratures `amp·cos φ` and `amp·sin φ`. For example, a phase byte of 0 gives
      // `tmp[0] = amplin` and `tmp[1] = 0`.
      double phi = in[1] * L0_BYTE_TO_RADIANS;
      tmp[0] = (float) (amplin * Math.cos(phi));
      tmp[1] = (float) (amplin * Math.sin(phi));
      
      amplin = lzLogToLin (in[2]);
      phi = in[3] * L0_BYTE_TO_RADIANS;
      tmp[2] = (float) (amplin * Math.cos(phi));
      tmp[3] = (float) (amplin * Math.sin(phi));
      
      // Z has no phase byte, so it is stored as a real value. It is also not among the four
      // elements multiplied by 8 when recalibration is off.
      tmp[4] = lzLogToLin (in[4]);
      // Zero imaginary part means later phase calculations for Z use `(tmp[4], 0)`.
      tmp[5] = 0;
      
      // de/re-calibrate if needed
      
      if (!recalibrationFlag) {
        
        // multiply by the scaling coefficient
        for (int i=0; i<4; i++)
          tmp[i] *= 8.0F;
      } else {
        // de-calibrates purely onboard, re-calibrates for ground
        
        OnboardCorrectionTable.setFrequency (frequencyIndex, frequency);
        // Order matters: the onboard table is set to this frequency before de-calibration and the
        // ground table before re-calibration. The data moves from `tmp` to `tmp2` and back into
        // `tmp`.
        prepareFrequencySpecificConstants (frequencyIndex, context);
        uncalibrateWithUnscaling (tmp, tmp2);
        
        GroundCorrectionTable.setFrequency (frequency);
        calibrateWithoutDespinning (tmp2, tmp);    // result in tmp
        
      }
      
      // tmp keeps the 6
      
      switch (representation) {
        
        case REP_QUADRATURES: 
        case REP_PHYSUNITS_QC:
          // `quadToPhysicalUnits` rescales `tmp` in place, so the physical-unit variant differs
          // from the plain one only by this call.
          if (representation == REP_PHYSUNITS_QC)
            quadToPhysicalUnits (tmp);
          for (int i=0; i<6; i++)
            out[i] = tmp[i];
          break;
        
        case REP_DB_AMPL_PHASE: 
        case REP_PHYSUNITS_DB3_P3:
          if (representation == REP_PHYSUNITS_DB3_P3)
            quadToPhysicalUnits (tmp);
          
          // All three axes are written as dB amplitude and phase pairs. The Z phase comes from the
          // zero imaginary part set above.
          out[0] = quadToAmplitude_dB (tmp[0], tmp[1]);
          out[1] = quadToPhase ( tmp[0], tmp[1]);
          out[2] = quadToAmplitude_dB (tmp[2], tmp[3]);
          out[3] = quadToPhase ( tmp[2], tmp[3]);
          out[4] = quadToAmplitude_dB (tmp[4], tmp[5]);
          out[5] = quadToPhase ( tmp[4], tmp[5]);
          break;
        
        case REP_DB_AMPL_DOP:
        case REP_DB_AMPL_CUMULATIVE_MEDIAN:
          out[0] = quadToAmplitude_dB (tmp[0], tmp[1]);
          out[1] = quadToAmplitude_dB (tmp[2], tmp[3]);
          out[2] = quadToAmplitude_dB (tmp[4], tmp[5]);
          // The Doppler element is the untouched raw byte `in[5]`. Only four outputs are written,
          // matching `totalElements = 4` for these representations.
          out[3] = in[5];
          break;
        
        case REP_LIN_AMPL_PHASE:
        case REP_PHYSUNITS_LIN3_P3:
          if (representation == REP_PHYSUNITS_LIN3_P3)
            quadToPhysicalUnits (tmp);
          
          // Same layout as the dB case but with linear amplitudes.
          out[0] = quadToAmplitude ( tmp[0], tmp[1]);
          out[1] = quadToPhase ( tmp[0], tmp[1]);
          out[2] = quadToAmplitude ( tmp[2], tmp[3]);
          out[3] = quadToPhase ( tmp[2], tmp[3]);
          out[4] = quadToAmplitude ( tmp[4], tmp[5]);
          out[5] = quadToPhase ( tmp[4], tmp[5]);
          break;
          
        case REP_LIN_AMPL_DOP:
          out[0] = quadToAmplitude ( tmp[0], tmp[1]);
          out[1] = quadToAmplitude ( tmp[2], tmp[3]);
          out[2] = quadToAmplitude ( tmp[4], tmp[5]);
          // As in the dB variant, the Doppler is copied unconverted from the input byte.
          out[3] = in[5];
          break;
        
        case REP_LIN_ECHO_MAGNITUDE:
          // Only `out[0]` is written: a single amplitude combined from all six values in `tmp`.
          out[0] = allQCtoOneAmplitude (tmp);
          break;
        
        case REP_PHYSUNITS_L1:
          // falls through: L1 starts from the amplitude and angles
        case REP_PHYSUNITS_AA:
          quadToPhysicalUnits (tmp);
          QCtoAA (tmp, out);    // amplitude and angles
          // For L1, `out[0]` and `out[1]` are multiplied by fixed factors, and `out[3]` is
          // replaced by the raw Doppler byte, overwriting whatever `QCtoAA` put there.
          if (getRepresentation() == REP_PHYSUNITS_L1) {
            out[0] *= 2.6666666666666665;
            out[1] *= 0.7055555555555556;
            out[3] = in[5];    // the doppler goes in the last element
          }
          break;
      } // switch
    } // more complicated
    
  } // getBin
  
  // ------------------------------------
  
  @Override
  public void putBin(float[] source, float[] out, int frequencyIndex,
      RpiLXX context) {
  }
  
  // ------------------------------------
  
  /** Tell which representation we want now.
   *  Allocate the appropriate data arrays.
   *  Complete their initialization.
   */
  @Override
  public void setRepresentation (int representation, RpiLXX context) {
    
    // No `default` case exists below, so an unknown value is still stored here while the element
    // count and names keep their previous values.
    currentRepresentation = representation;
    
    currentNadirOffset = -1;
    
    switch (representation) {
      
      case REP_RAW:    // 0
        totalElements = 6;
        // Names are filled only after `allocateRepArrays`, which is called once `totalElements`
        // has its new value.
        allocateRepArrays();    
        
        names[0] = "Amp X";
        names[1] = "Ph XZ";
        names[2] = "Amp Y";
        names[3] = "Ph YZ";
        names[4] = "Amp Z";
        names[5] = "Doppler";
        break;
        
      
      
      case REP_QUADRATURES:    // 1
        totalElements = 6;
        allocateRepArrays();    
        
        names[0] = "Re X";
        names[1] = "Im X";
        names[2] = "Re Y";
        names[3] = "Im Y";
        names[4] = "Re Z";
        names[5] = "Im Z";
        break;
        
        
      // -------------- "natural" or 3-amp+Dopp -------------------
        
      case REP_DB_AMPL_PHASE:    // 2
        totalElements = 6;
        allocateRepArrays();    
        
        names[0] = "Am X,[dB]";
        names[1] = "Ph XZ,[deg]";
        names[2] = "Am Y,[dB]";
        names[3] = "Ph YZ,[deg]";
        names[4] = "Am Z,[dB]";
        names[5] = "Ph ZZ,[deg]";
        break;
        
        
      case REP_DB_AMPL_DOP:      // 3
      // The cumulative-median representation shares the four-element layout of amplitudes plus
      // Doppler.
      case REP_DB_AMPL_CUMULATIVE_MEDIAN:    // 12 (M)
        totalElements = 4;
        allocateRepArrays();    
        
        names[0] = "Am X,[dB]";
        names[1] = "Am Y,[dB]";
        names[2] = "Am Z,[dB]";
        names[3] = "Doppler";
        break;
        
      case REP_LIN_AMPL_PHASE:    // 4
        totalElements = 6;
        allocateRepArrays();    
        
        names[0] = "Amp X";
        names[1] = "Ph XZ,[deg]";
        names[2] = "Amp Y";
        names[3] = "Ph YZ,[deg]";
        names[4] = "Amp Z";
        names[5] = "Ph ZZ,[deg]";
        break;
        
        
      case REP_LIN_AMPL_DOP:    // 5
        totalElements = 4;
        allocateRepArrays();    
        
        names[0] = "Am X";
        names[1] = "Am Y";
        names[2] = "Am Z";
        names[3] = "Doppler";
        break;
        
        
      // -------------- other plots -------------------
        
      case REP_LIN_ECHO_MAGNITUDE:    // 6
        // Representations 6 to 11 delegate element count and naming to setup helpers instead of
        // the inline assignments above.
        setupLinEchoMagRepresentation ();
        break;
        
      case REP_PHYSUNITS_QC:      // 7
        setupQCRepresentation ();
        break;
        
      case REP_PHYSUNITS_AA:      // 8
        setupAARepresentation ();
        break;
        
      case REP_PHYSUNITS_L1:      // 9
        setupL1Representation ();
        break;
        
      case REP_PHYSUNITS_DB3_P3:    // 10
        setupDB3P3Representation ();
        break;
        
      case REP_PHYSUNITS_LIN3_P3:    // 11
        setupLIN3P3Representation ();
        break;
      
      
    } // switch representation
    
    // The Doppler count is refreshed on every change and must be stored before `setDataLimits`,
    // which uses it for the Doppler ranges.
    maxDopplers = context.preface.totalDopplers();
    setDataLimits();
    
  } // setRepresentation
  
  // ------------------------------------
  
  @Override
  public void setDataLimits () {
    
    // Representations 6 to 11 have no case here, so this method assigns no limits for them.
    switch (currentRepresentation) {
      
      case REP_RAW:    // 0

        maxData[0] = 255;
        maxData[1] = 255;
        maxData[2] = 255;
        maxData[3] = 255;
        maxData[4] = 255;
        // The raw Doppler element is an index, so its range is 0 to `maxDopplers - 1`, while the
        // other bytes span the full 0–255.
        maxData[5] = maxDopplers - 1;
        
        minData[0] = 0;
        minData[1] = 0;
        minData[2] = 0;
        minData[3] = 0;
        minData[4] = 0;
        minData[5] = 0;
        break;
        
        
      case REP_QUADRATURES:    // 1
  
        for (int i=0; i<4; i++) {
          // Only the X and Y quadratures switch between recalibrated and onboard limits. Z
          // elements 4 and 5 always use the onboard limits.
          maxData[i] = recalibrationFlag ? MAX_QUADRATURE_RECAL : MAX_QUADRATURE_ONBOARD;
          minData[i] = recalibrationFlag ? MIN_QUADRATURE_RECAL : MIN_QUADRATURE_ONBOARD;
        }
        
        maxData[4] = MAX_QUADRATURE_ONBOARD;
        maxData[5] = MAX_QUADRATURE_ONBOARD;
        minData[4] = MIN_QUADRATURE_ONBOARD;
        minData[5] = MIN_QUADRATURE_ONBOARD;
        break;
        
        
      // -------------- "natural" or 3-amp+Dopp -------------------
        
      case REP_DB_AMPL_PHASE:    // 2
        
        // Amplitudes span −50 to 96 dB and phases ±180 degrees. Element 5 (the Z phase) gets no
        // limit here.
        maxData[0] = 96;
        maxData[1] = 180;
        maxData[2] = 96;
        maxData[3] = 180;
        maxData[4] = 96;
      
        minData[0] = -50;
        minData[1] = -180;
        minData[2] = -50;
        minData[3] = -180;
        minData[4] = -50;
        
        break;
        
      case REP_DB_AMPL_DOP:      // 3
      case REP_DB_AMPL_CUMULATIVE_MEDIAN:    // 12
        
        maxData[0] = 96;
        maxData[1] = 96;
        maxData[2] = 96;
        // The Doppler range depends on the count cached in `setRepresentation`, so calling this
        // method before that leaves it based on a stale count.
        maxData[3] = maxDopplers - 1;
        
        minData[0] = -50;
        minData[1] = -50;
        minData[2] = -50;
        minData[3] = 0;
        break;
        
      case REP_LIN_AMPL_PHASE:    // 4
        
        // Linear amplitude maxima follow `recalibrationFlag`, so limits should be recomputed
        // whenever that flag changes.
        maxData[0] = recalibrationFlag ? MAX_LIN_AMP_RECAL : MAX_LIN_AMP_ONBOARD;
        maxData[1] = 180;
        maxData[2] = recalibrationFlag ? MAX_LIN_AMP_RECAL : MAX_LIN_AMP_ONBOARD;
        maxData[3] = 180;
        maxData[4] = recalibrationFlag ? MAX_LIN_AMP_RECAL : MAX_LIN_AMP_ONBOARD;
      
        minData[0] = 0;
        minData[1] = -180;
        minData[2] = 0;
        minData[3] = -180;
        minData[4] = 0;
        break;
        
        
      case REP_LIN_AMPL_DOP:    // 5
        
        maxData[0] =  recalibrationFlag ? MAX_LIN_AMP_RECAL : MAX_LIN_AMP_ONBOARD;
        maxData[1] =  recalibrationFlag ? MAX_LIN_AMP_RECAL : MAX_LIN_AMP_ONBOARD;
        maxData[2] =  recalibrationFlag ? MAX_LIN_AMP_RECAL : MAX_LIN_AMP_ONBOARD;
        // As in the raw and dB layouts, the fourth element is the Doppler index range.
        maxData[3] =  maxDopplers - 1;
        
        minData[0] = 0;
        minData[1] = 0;
        minData[2] = 0;
        minData[3] = 0;
        break;

    } // switch representation

  } // setDataLimits
  
  // -----------------------------------------
  
} // SmdBinSpecs
