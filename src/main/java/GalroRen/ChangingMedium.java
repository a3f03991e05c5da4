package GalroRen;

import General.TimeScale;

/**
 * Calculates, stores, and gives access to numeric data describing the
 * radiomedium that changes during TimeWindow time frame. In the current
 * version, the radiomedium changes are considered linear, i.e. not
 * oscillating. This class uses predicted values of gyro and plasma
 * frequencies rather then measured ones. Note: gradient of fce is supposed
 * to be linear throughout the timeframe; the gradient is stored and can be
 * corrected in given TimeWindow
 */

public class ChangingMedium {

  /* ***** Variable section ********* */

  /**
   * predicted (published) value of electron gyrofrequency (in kHz) at the
   * start of given TimeWindow
   */
  public double predicted_fceStart_kHz = 0.0;

  /** fpe at the start of timeWindow */
  public double predicted_fpeStart_kHz = 0.0;

  /**
   * predicted (published) value of electron gyrofrequency (in kHz) at the end
   * of given TimeWindow
   */
  public double predicted_fceStop_kHz = 0.0;

  /** fpe at the end of timeWindow */
  public double predicted_fpeStop_kHz = 0.0;

  /**
   * Drift over the whole record, stop value minus start value.
   */
  public double fceDriftTotal_kHz = 0.0;
  /** fpe drift throughout timeFrame */
  public double fpeDriftTotal_kHz = 0.0;
  /**
   * Per-second rate; the MET span divided by 10 is taken as seconds.
   */
  public double fceDriftPerSec_kHz = 0.0;
  /** fpe drift per second */
  public double fpeDriftPerSec_kHz = 0.0;
  /**
   * Total drift spread evenly over preface.totalFreqs() frequency steps.
   */
  public double fceDriftPerFreqStep_kHz = 0.0;
  /** fpe drift per frequency step */
  public double fpeDriftPerFreqStep_kHz = 0.0;

  RpiLXX LXX;

  public static final int PERSEC_GRADIENTS_GIVEN = 1;
  public static final int TOTAL_GRADIENTS_GIVEN = 2;

  /**
   * Creates new radiomedium change model for the given data record.
   */
  public ChangingMedium(RpiLXX LXX) {
    this.LXX = LXX;
  }

  /**
   * Takes predicted fce and fpe at the record's start and end MET, then derives the rates from the
   * totals.
   */
  public void recalculate() {
    MET met = LXX.getControlPar().getMet();

    TimeScale time = met.toTimeScaleUT(LXX.startMET);
    PredictedOrbit po = LXX.getControlPar().getPredictedOrbit();
    if (po.valueExist(time)) {
      predicted_fceStart_kHz = po.getFCE(time);
      predicted_fpeStart_kHz = po.getFPE(time);
    } else {
      // With no prediction, 1.0 kHz is used. If neither end has a value, the drift is zero.
      predicted_fceStart_kHz = 1.0;
      predicted_fpeStart_kHz = 1.0;
    }

    time = met.toTimeScaleUT(LXX.endMET);
    if (po.valueExist(time)) {
      predicted_fceStop_kHz = po.getFCE(time);
      predicted_fpeStop_kHz = po.getFPE(time);
    } else {
      predicted_fceStop_kHz = 1.0;
      predicted_fpeStop_kHz = 1.0;
    }

    fceDriftTotal_kHz = predicted_fceStop_kHz - predicted_fceStart_kHz;
    fpeDriftTotal_kHz = predicted_fpeStop_kHz - predicted_fpeStart_kHz;
    recalculateChangeRates(TOTAL_GRADIENTS_GIVEN);
  }

  /**
   * mode selects the source value: totals give per-second rates, and per-second rates give totals.
   * Per-step values always follow from the totals. Example: 20 kHz total over a MET span of 600
   * (60 s) gives 0.333 kHz/s, and with 100 frequencies 0.2 kHz per step.
   */
  public void recalculateChangeRates(int mode) {
    if (mode == TOTAL_GRADIENTS_GIVEN) {
      fceDriftPerSec_kHz = fceDriftTotal_kHz / ((LXX.endMET - LXX.startMET) / 10.0);
      fpeDriftPerSec_kHz = fpeDriftTotal_kHz / ((LXX.endMET - LXX.startMET) / 10.0);
    }
    // Any other mode leaves totals and per-second rates as they are and only recomputes per-step
    // values.
    if (mode == PERSEC_GRADIENTS_GIVEN) {
      fceDriftTotal_kHz = fceDriftPerSec_kHz * ((LXX.endMET - LXX.startMET) / 10.0);
      fpeDriftTotal_kHz = fpeDriftPerSec_kHz * ((LXX.endMET - LXX.startMET) / 10.0);
    }
    fceDriftPerFreqStep_kHz = fceDriftTotal_kHz / LXX.preface.totalFreqs();
    fpeDriftPerFreqStep_kHz = fpeDriftTotal_kHz / LXX.preface.totalFreqs();
  } // end public void recalculateChangeRates(int mode)

  /**
   * Sets output of this object to distribute fceGradient during this Time
   * Window between all frequencies equally
   */
  public void setTotalGradients(double fceGradient_kHz, double fpeGradient_kHz) {
    fceDriftTotal_kHz = fceGradient_kHz;
    fpeDriftTotal_kHz = fpeGradient_kHz;
    recalculateChangeRates(TOTAL_GRADIENTS_GIVEN);
  }

  public void setPerSecGradients(double fceGradientPerSec_kHz, double fpeGradientPerSec_kHz) {
    fceDriftPerSec_kHz = fceGradientPerSec_kHz;
    fpeDriftPerSec_kHz = fpeGradientPerSec_kHz;
    recalculateChangeRates(PERSEC_GRADIENTS_GIVEN);
  }

  /** Same as setPerSecGradients, but the parameters are given in kHz/min */
  public void setPerMinGradients(double fceGradientPerMin_kHz, double fpeGradientPerMin_kHz) {
    // kHz/min to kHz/s: 6 kHz/min becomes 0.1 kHz/s.
    fceDriftPerSec_kHz = fceGradientPerMin_kHz / 60;
    fpeDriftPerSec_kHz = fpeGradientPerMin_kHz / 60;
    recalculateChangeRates(PERSEC_GRADIENTS_GIVEN);
  }

  // ********************************************************************
  // ****** Gyrofrequency
  // ****************************************************************

  public double correctionToGyrofrequency_kHz(double where_kHz) {
    // The correction grows linearly with the seconds LXX reports for reaching where_kHz.
    double timeSinceStart = LXX.timeSinceStart_sec(where_kHz);
    double correction_kHz = timeSinceStart * fceDriftPerSec_kHz;
    return correction_kHz;
  }

  public double correctedGyrofrequency_kHz(double where_kHz) {
    return predicted_fceStart_kHz + correctionToGyrofrequency_kHz(where_kHz);
  }

  public double correctedGyrofrequency_kHz(double gyrofreq_kHz, double where_kHz) {
    return gyrofreq_kHz + correctionToGyrofrequency_kHz(where_kHz);
  }

  /**
   * The correction is taken at the harmonic frequency fce*harmonic, not at fce, and the corrected
   * fce is then multiplied. Example: fce 10 kHz and harmonic 3 are corrected at 30 kHz, then
   * scaled by 3.
   */
  public double correctedGyroharmonic_kHz(int harmonic) {
    // gyrofrequency corrected for initial gradient:
    double correctedGyro = predicted_fceStart_kHz
        + correctionToGyrofrequency_kHz(predicted_fceStart_kHz * harmonic);
    // harmonic of corrected gyrofrequency:
    return correctedGyro * harmonic;
  }

  /**
   * Same as above, starting from the given gyrofrequency instead of the predicted one.
   */
  public double correctedGyroharmonic_kHz(double gyrofreq_kHz, int harmonic) {
    // gyrofrequency corrected for initial gradient:
    double correctedGyro = gyrofreq_kHz + correctionToGyrofrequency_kHz(gyrofreq_kHz * harmonic);
    // harmonic of corrected gyrofrequency:
    return correctedGyro * harmonic;
  }

  // ********************************************************************
  // ****** Plasma frequency
  // ****************************************************************

  public double correctionToPlasmaFrequency_kHz(double where_kHz) {
    // Plasma-frequency counterpart of the gyrofrequency correction, using the fpe rate.
    double timeSinceStart = LXX.timeSinceStart_sec(where_kHz);
    double correction_kHz = timeSinceStart * fpeDriftPerSec_kHz;
    return correction_kHz;
  }

  public double correctedPlasmaFrequency_kHz(double where_kHz) {
    return predicted_fpeStart_kHz + correctionToPlasmaFrequency_kHz(where_kHz);
  }

  public double correctedPlasmaFrequency_kHz(double plasmaFreq_kHz, double where_kHz) {
    return plasmaFreq_kHz + correctionToPlasmaFrequency_kHz(where_kHz);
  }
}
