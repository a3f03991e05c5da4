/*
 * Converts SSD databins for display: five bytes per bin are read from a stream, then getBin
 * unpacks them into X, Y and Z field quadratures and re-expresses them in whichever of thirteen
 * representations is selected. setRepresentation fixes the element count, column names and
 * plotting limits that getBin's output must match, so a representation must be set before bins are
 * converted. The arrays tmp and tmp2 are scratch space that every getBin call overwrites.
 * Recalibration, when enabled, undoes the onboard calibration and applies the ground one before
 * the representation-specific step.
 */
package GalroRen;

import java.io.DataInputStream;
import java.io.IOException;

//
//                    S S D    B I N   S P E C S
//
public class SsdBinSpecs extends DatabinSpecs {

   /**
    * Representation codes; each indexes representationNames, is selected in setRepresentation and
    * picks a branch in getBin and setDataLimits.
    */
   static public final int REP_RAW = 0;
   static public final int REP_QUADRATURES = 1;
   static public final int REP_DB_AMPL_PHASE = 2;
   static public final int REP_DB_AMPL = 3;
   static public final int REP_LIN_AMPL_PHASE = 4;
   static public final int REP_LIN_AMPL = 5;
   static public final int REP_LIN_ECHO_MAGNITUDE = 6;
   static public final int REP_PHYSUNITS_QC = 7;
   static public final int REP_PHYSUNITS_AA = 8;
   static public final int REP_PHYSUNITS_L1 = 9;
   static public final int REP_PHYSUNITS_DB3_P3 = 10;
   static public final int REP_PHYSUNITS_LIN3_P3 = 11;
   static public final int REP_DB_AMPL_CUMULATIVE_MEDIAN = 12;
  
   /**
    * Holds the six quadratures (Qx, Ux, Qy, Uy, Qz, Uz) built in getBin; it also receives the
    * recalibrated values.
    */
   private float tmp [] = new float[6]; // temporary variables
   /**
    * Receives the uncalibrated quadratures between the two recalibration steps.
    */
   private float tmp2[] = new float[6]; // temporary variables
   
   /**
    * setRepresentation runs before the natural sizes and names are assigned, so it relies only on
    * the chosen representation code.
    */
   public SsdBinSpecs(RpiLXX LXX) {
      currentRepresentation = -1; 
      naturalRepresentation = 0; 
      setRepresentation(naturalRepresentation,LXX);
      naturalDatabinSize = 5;
      domainType = 1;              // disconnected domain sizes
      // Five raw bytes per bin: amplitude and phase for X and Y, amplitude only for Z.
      naturalTotalElements = 5;    // 3+2
      representationNames = new String[13];
      representationNames[0] = "Raw";
      representationNames[1] = "Quad x 6";
      representationNames[2] = "(Amp[dB], phase) x 3";
      representationNames[3] = "Amp[dB] x 3";
      representationNames[4] = "(LinAmp, phase) x 3";
      representationNames[5] = "LinAmp x 3";
      representationNames[6] = "CombinedAmp, linear";
      representationNames[7] = "Q[nV/m] x 6";
      representationNames[8] = "Amp[dBnV/m]+Angles";
      representationNames[9] = "<L1> Amp+Ang+Dop";
      representationNames[10] = "(A[dBnV/m], phase) x 3";
      representationNames[11] = "(A[nV/m], phase) x 3";
      representationNames[12] = "Amp[dB] cumul.medians";

      ApID = 70;
      title = "SSD";
      defaultRepresentation = REP_PHYSUNITS_AA;
   }
   
   /**
    * Each byte is masked to an unsigned value, so a stored byte -1 becomes 255; this gives the
    * 0..255 range used for the raw limits.
    */
   public void read(DataInputStream stream, float a[]) throws IOException {
      a[0] = stream.readByte() & 0xFF;
      a[1] = stream.readByte() & 0xFF;
      a[2] = stream.readByte() & 0xFF;
      a[3] = stream.readByte() & 0xFF;
      a[4] = stream.readByte() & 0xFF;
   }
   
   public void getBin(float in[], float out[], int freqIndex, RpiLXX LXX) {
      // When isFillValue reports a fill bin, no conversion is done.
      if (isFillValue(in,out)) return; // do nothing
      int representation = getRepresentation();
      if (representation == REP_RAW) { // raw mode
         // Raw mode copies the five bytes unchanged and needs no frequency or calibration setup.
         for (int i=0; i<naturalTotalElements; i++) out[i] = in[i];
         return;
      }
      double frequency = LXX.preface.indexToFrequency(freqIndex);
      // The frequency and gain for this index are passed to uc before any conversion that may
      // depend on them.
      uc.setFrequency(frequency,LXX.getGain(freqIndex), LXX.preface.met);
   // Convert compressed log to quadratures: Ex,Ey,Ez
      double amplin = lzLogToLin(in[0]);
      double phi = L0_BYTE_TO_RADIANS * in[1];
      tmp[0] = (float)(amplin*Math.cos(phi)); // Qx
      tmp[1] = (float)(amplin*Math.sin(phi)); // Ux
      amplin = lzLogToLin(in[2]);
      phi = L0_BYTE_TO_RADIANS * in[3];
      tmp[2] = (float)(amplin*Math.cos(phi)); // Qy
      tmp[3] = (float)(amplin*Math.sin(phi)); // Uy
      // Z has no phase byte, so it is stored as a purely real value; the X and Y phases are
      // relative to it, as the names "Ph XZ" and "Ph YZ" show.
      tmp[4] = lzLogToLin(in[4]);             // Qz
      tmp[5] = 0.0f;                          // Uz
   
      if (recalibrationFlag==false) {
         // Without recalibration only the four X and Y quadratures are multiplied by 8; Z stays as
         // decoded.
         for (int i=0; i<4; i++) tmp[i]*= 8.0f;
      } else {
         // Both correction tables are pointed at this frequency before use: the onboard
         // calibration is undone from tmp into tmp2, then the ground calibration writes back into
         // tmp.
         OnboardCorrectionTable.setFrequency(freqIndex,frequency);
         prepareFrequencySpecificConstants(freqIndex,LXX);
         uncalibrateWithUnscaling(tmp,tmp2);
         GroundCorrectionTable.setFrequency(frequency);
         calibrateWithoutDespinning(tmp2,tmp);   
      }
   // Convert operations for each representation mode
      switch(representation) {
         case REP_QUADRATURES:
         case REP_PHYSUNITS_QC:
            // The physical-unit variant shares the output layout of the plain one and only
            // converts tmp first.
            if (representation == REP_PHYSUNITS_QC) quadToPhysicalUnits(tmp);
            for (int i=0; i<6; i++) out[i] = tmp[i];
            break;
         case REP_DB_AMPL_PHASE:
         case REP_PHYSUNITS_DB3_P3:
            if (representation == REP_PHYSUNITS_DB3_P3) quadToPhysicalUnits(tmp);
            out[0] = quadToAmplitude_dB(tmp[0],tmp[1]); // dB
            out[1] = quadToPhase(tmp[0],tmp[1]);        // degrees
            out[2] = quadToAmplitude_dB(tmp[2],tmp[3]); // dB
            out[3] = quadToPhase(tmp[2],tmp[3]);        // degrees
            out[4] = quadToAmplitude_dB(tmp[4],tmp[5]); // dB
            out[5] = quadToPhase(tmp[4],tmp[5]);        // degrees
            break;
         case REP_DB_AMPL:
         // The cumulative-median representation gets the same three dB amplitudes per bin as plain
         // dB amplitudes.
         case REP_DB_AMPL_CUMULATIVE_MEDIAN:
            out[0] = quadToAmplitude_dB(tmp[0],tmp[1]); // dB
            out[1] = quadToAmplitude_dB(tmp[2],tmp[3]); // dB
            out[2] = quadToAmplitude_dB(tmp[4],tmp[5]); // dB
            break;
         case REP_LIN_AMPL_PHASE:
         case REP_PHYSUNITS_LIN3_P3:
            if (representation == REP_PHYSUNITS_LIN3_P3) quadToPhysicalUnits(tmp);
            out[0] = quadToAmplitude(tmp[0],tmp[1]); // linear
            out[1] = quadToPhase(tmp[0],tmp[1]);        // degrees
            out[2] = quadToAmplitude(tmp[2],tmp[3]); // linear
            out[3] = quadToPhase(tmp[2],tmp[3]);        // degrees
            out[4] = quadToAmplitude(tmp[4],tmp[5]); // linear
            out[5] = quadToPhase(tmp[4],tmp[5]);        // degrees
            break;
         case REP_LIN_AMPL:
            out[0] = quadToAmplitude(tmp[0],tmp[1]); // linear
            out[1] = quadToAmplitude(tmp[2],tmp[3]); // linear
            out[2] = quadToAmplitude(tmp[4],tmp[5]); // linear
            break;
         case REP_LIN_ECHO_MAGNITUDE:
            // All six quadratures are combined into one linear amplitude in out[0].
            out[0] = allQCtoOneAmplitude(tmp);
            break;
         case REP_PHYSUNITS_AA:
         case REP_PHYSUNITS_L1:
            quadToPhysicalUnits(tmp);
            QCtoAA(tmp,out);
            // For the L1 variant two outputs are rescaled by fixed factors and out[3] is set to
            // Float.MIN_VALUE after QCtoAA.
            if (getRepresentation() == SsdBinSpecs.REP_PHYSUNITS_L1) {
               out[0] *= 2.6666666666666665;
               out[1] *= 0.7055555555555556;
               out[3] = Float.MIN_VALUE;
            }
            break;
      }
   }
   
   /**
    * Sets the element count, allocates the per-representation arrays and fills column names, then
    * recomputes limits; an unknown code only updates currentRepresentation and the nadir offset
    * before the limits step.
    */
   public void setRepresentation(int representation, RpiLXX LXX) { // set the new scheme 
      currentRepresentation = representation;
      // Resetting the nadir offset to -1 is done on every change of representation.
      currentNadirOffset = -1;
      switch (representation) {
         case REP_RAW:
            totalElements = 5; 
            // allocateRepArrays is called after totalElements is set, so the names written next
            // fit the new size.
            allocateRepArrays();
            names[0] = "Amp X";
            names[1] = "Ph XZ";
            names[2] = "Amp Y";
            names[3] = "Ph YZ";
            names[4] = "Amp Z";
            break;
         case REP_QUADRATURES:
            totalElements = 6; 
            allocateRepArrays();
            names[0] = "Re X";
            names[1] = "Im X";
            names[2] = "Re Y";
            names[3] = "Im Y";
            names[4] = "Re Z";
            names[5] = "Im Z";
            break;
         case REP_DB_AMPL_PHASE:
            totalElements = 6; 
            allocateRepArrays();
            names[0] = "Am X,[dB]";
            names[1] = "Ph XZ,[deg]";
            names[2] = "Am Y,[dB]";
            names[3] = "Ph YZ,[deg]";
            names[4] = "Am Z,[dB]";
            names[5] = "Ph ZZ,[deg]";
            break;
         case REP_LIN_AMPL_PHASE:
            totalElements = 6; 
            allocateRepArrays();
            names[0] = "Amp X";
            names[1] = "Ph XZ,[deg]";
            names[2] = "Amp Y";
            names[3] = "Ph YZ,[deg]";
            names[4] = "Amp Z";
            names[5] = "Ph ZZ,[deg]";
            break;
         case REP_DB_AMPL:
         case REP_DB_AMPL_CUMULATIVE_MEDIAN:
            totalElements = 3; 
            allocateRepArrays();
            names[0] = "Am X,[dB]";
            names[1] = "Am Y,[dB]";
            names[2] = "Am Z,[dB]";
            break;
         case REP_LIN_AMPL:
            totalElements = 3; 
            allocateRepArrays();
            names[0] = "Am X";
            names[1] = "Am Y";
            names[2] = "Am Z";
            break;
         case REP_LIN_ECHO_MAGNITUDE:
            // Physical-unit and echo-magnitude layouts are built by shared setup methods rather
            // than here.
            setupLinEchoMagRepresentation();
            break;
         case REP_PHYSUNITS_QC:
            setupQCRepresentation();
            break;
         case REP_PHYSUNITS_AA:
            setupAARepresentation();
            break;
         case REP_PHYSUNITS_L1:
            setupL1Representation();
            break;
         case REP_PHYSUNITS_DB3_P3:
            setupDB3P3Representation();
            break;
         case REP_PHYSUNITS_LIN3_P3:
            setupLIN3P3Representation();
            break;
      }
      // Limits follow the representation just chosen, so they always match the new column layout.
      setDataLimits();
   }
   
   public boolean echomapPossible() {
      return true;
   }  
   
   public int echomapRepresentation() {
      return REP_PHYSUNITS_AA;
   }  

   public int level1Representation() {
      return REP_PHYSUNITS_L1;
   }  

   public int physicalUnitsRepresentation() {
      return REP_PHYSUNITS_AA;
   }    

   public int linearAmplitudeRepresentation() {
      return REP_LIN_AMPL;
   }    
 
   /**
    * Uses currentRepresentation; the echo-magnitude and physical-unit cases leave maxData and
    * minData unchanged in this method.
    */
   public void setDataLimits() {
      switch (currentRepresentation) {
         case REP_RAW:
            maxData[0] = 255.0f;
            maxData[1] = 255.0f;
            maxData[2] = 255.0f;
            maxData[3] = 255.0f;
            maxData[4] = 255.0f;
            minData[0] = 0.0f;
            minData[1] = 0.0f;
            minData[2] = 0.0f;
            minData[3] = 0.0f;
            minData[4] = 0.0f;
            break;
         case REP_QUADRATURES:
            for (int i=0; i<4; i++) {
               // X and Y quadrature limits depend on recalibrationFlag at the moment this runs, so
               // toggling the flag later takes effect only when limits are recomputed.
               maxData[i] = (recalibrationFlag) ? MAX_QUADRATURE_RECAL : MAX_QUADRATURE_ONBOARD;
               minData[i] = (recalibrationFlag) ? MIN_QUADRATURE_RECAL : MIN_QUADRATURE_ONBOARD;
            }
            // Z quadratures always get the onboard limits, matching getBin, where Z is not scaled
            // by 8.
            maxData[4] = MAX_QUADRATURE_ONBOARD;
            maxData[5] = MAX_QUADRATURE_ONBOARD;
            minData[4] = MIN_QUADRATURE_ONBOARD;
            minData[5] = MIN_QUADRATURE_ONBOARD;
            break;
         case REP_DB_AMPL_PHASE:
            maxData[0] = 96.0f;
            maxData[1] = 180.0f;
            maxData[2] = 96.0f;
            maxData[3] = 180.0f;
            maxData[4] = 96.0f;
            minData[0] = -50.0f;
            minData[1] = -180.0f;
            minData[2] = -50.0f;
            minData[3] = -180.0f;
            minData[4] = -50.0f;
            break;
         case REP_LIN_AMPL_PHASE:
            maxData[0] = 1000.0f;
            maxData[1] = 180.0f;
            maxData[2] = 1000.0f;
            maxData[3] = 180.0f;
            maxData[4] = 1000.0f;
            minData[0] = 0.0f;
            minData[1] = -180.0f;
            minData[2] = 0.0f;
            minData[3] = -180.0f;
            minData[4] = 0.0f;
            break;
         case REP_DB_AMPL:
         case REP_DB_AMPL_CUMULATIVE_MEDIAN:
            maxData[0] = 96.0f;
            maxData[1] = 96.0f;
            maxData[2] = 96.0f;
            minData[0] = -50.0f;
            minData[1] = -50.0f;
            minData[2] = -50.0f;
            break;
         case REP_LIN_AMPL:
            maxData[0] = 1000.0f;
            maxData[1] = 1000.0f;
            maxData[2] = 1000.0f;
            minData[0] = 0.0f;
            minData[1] = 0.0f;
            minData[2] = 0.0f;
            break;
         case REP_LIN_ECHO_MAGNITUDE:
            break;
         case REP_PHYSUNITS_QC:
            break;
         case REP_PHYSUNITS_AA:
            break;
         case REP_PHYSUNITS_L1:
            break;
      }
   }

   /**
    * SSD bins are only decoded; encoding does nothing.
    */
   public void putBin(float in[], float out[], int freqIndex, RpiLXX LXX) { // do nothing
   }
}
