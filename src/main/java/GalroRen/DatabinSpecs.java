package GalroRen;

import General.ExtMath;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Base for databin formats. Subclasses supply reading, bin packing and representation choice.
 * Spin, calibration and cache state are static and shared across all instances.
 */
public abstract class DatabinSpecs {
  // instance variables
  public String title;
  public String[] names;
  public float[] minData, maxData;
  public int[][] precision;
  public static final int PRECISION_LEN = 0;
  public static final int PRECISION_DEC = 1;
  public int totalElements;
  public int naturalTotalElements;
  public int naturalDatabinSize;
  public int domainType;
  public int naturalRepresentation;
  public int defaultRepresentation;
  public int currentRepresentation;

  /**
   * True means recalibrated limits apply until setUncalibration(false) is called.
   */
  boolean recalibrationFlag = true;

  public String [] representationNames; //names of the possible representations
  public int ApID;                // Application ID

  // class level constants
  public static final int TIME_DOMAIN = 0;
  public static final int SPECTRAL_DOMAIN = 1;
  /**
   * Float.MIN_VALUE is the smallest positive float, not the most negative one. Only an exact match
   * counts as fill.
   */
  public static final float NO_VALUE = Float.MIN_VALUE;

  // global constants
  // Units Converter to 'calibrate' the data
  public static UnitsConverter uc = new UnitsConverter();

  // different conversions
  public static final double LN_TO_LOG10 = 1.0/Math.log(10.0);
  /**
   * 20/ln(10) is about 8.686, so ln(x) times this is 20log10(x). The 10log10 factor is about
   * 4.343.
   */
  public static final double LN_TO_20LOG10 =20*LN_TO_LOG10;
  public static final double LN_TO_10LOG10 =10*LN_TO_LOG10;
  /**
   * One amplitude count is 0.375 dB, so the L1 maximum of 254 is 95.25 dB.
   */
  private static final double BYTE_TO_DB = 3.0/8.0;
  private static final double BYTE_TO_DB_OVER20 = BYTE_TO_DB/20.0;

  // for converting L0Byte data to degrees and radians
  public static final double L0_BYTE_TO_DEGREES = 360.0/255.0;
  public static final double L0_BYTE_TO_RADIANS = Math.toRadians(L0_BYTE_TO_DEGREES);
  public static final double L0_DEGREES_TO_BYTE = 1.0/L0_BYTE_TO_DEGREES;

  // for converting L1byte to degrees and back
  public static final double L1_DEGREES_TO_BYTE = 254./360.;
  public static final double L1_BYTE_TO_DEGREES = 1.0/L1_DEGREES_TO_BYTE;

  // for converting between L1 bytes and dB_nV/m
  public static final double L1_DBNVOM_TO_BYTE = 8./3.;
  public static final double L1_BYTE_TO_DBNVOM = 1.0/L1_DBNVOM_TO_BYTE;

  // for converting between L1 bytes and dB_nV/m/rootHz
  public static final double L1_DBVrootHz_TO_SHORT    = 8./3.;

  // for converting between nV/m and dbNV/m
  public static final double RECEIVER_BANDWIDTH_HZ = 300.0;
  /**
   * sqrt(300), about 17.32.
   */
  public static final double ROOT_RECEIVER_BANDWIDTH_HZ = Math.sqrt(RECEIVER_BANDWIDTH_HZ);
  public static final double TEN_LOG_10_OF_8 = 10*ExtMath.log10(8.0);
  /**
   * Natural log, about 20.79, unlike the log10 form above, which is about 9.03.
   */
  public static final double TEN_LOG_OF_8 = 10*Math.log(8.0);
  public static final double ONE_OVER_20 = 1.0/20.0;

  // for converting between AD_Lin-10log10 and dbNV/m
  private static double LOG_TO_LIN_C2, LOG_TO_LIN_C4;
  private static final double LOG_TO_LIN_C3 = 72.547;
  private static final double LOG2_OF_10 = Math.log(10.0)/Math.log(2.0);
  private static final double TEN_OVER_LOG2_OF_10 = 10.0/LOG2_OF_10;
  private static final double LOG_TO_LIN_C1 = 8.0/TEN_OVER_LOG2_OF_10;
  private static final double TWENTY_LOG_TO_LIN_C1 = 20.0*LOG_TO_LIN_C1;

  //
  // Calibrated data ranges
  //
  public final static float MAX_QUADRATURE_ONBOARD = 2047.0f;
  public final static float MIN_QUADRATURE_ONBOARD = -2048.0f;
  public final static float MAX_QUADRATURE_RECAL = 40000.0f;
  public final static float MIN_QUADRATURE_RECAL = -40000.0f;
  public final static float MAX_DB_AMP_ONBOARD = 69.0f;
  public final static float MIN_DB_AMP_ONBOARD = 0.0f;
  public final static float MAX_DB_AMP_RECAL = 100.0f;
  public final static float MIN_DB_AMP_RECAL = 0.0f;
  public final static float MAX_LIN_AMP_ONBOARD = 2897.0f;
  public final static float MIN_LIN_AMP_ONBOARD = 0.0f;
  public final static float MAX_LIN_AMP_RECAL = 30000.0f;
  public final static float MIN_LIN_AMP_RECAL = 0.0f;

  public final static float MAX_LIN_TOTAL_AMP_ONBOARD = 5000.0f;
  public final static float MIN_LIN_TOTAL_AMP_ONBOARD = 0.0f;
  public final static float MAX_LIN_TOTAL_AMP_RECAL = MAX_QUADRATURE_RECAL;
  public final static float MIN_LIN_TOTAL_AMP_RECAL = 0.0f;

  public final static float MAX_QUAD_PHYSUNITS = 2000;
  public final static float MIN_QUAD_PHYSUNITS = -2000;
  public final static float MAX_LIN_AMP_PHYSUNITS = 3000;
  public final static float MIN_LIN_AMP_PHYSUNITS = 0;
  public final static float MAX_DB_AMP_PHYSUNITS = 100;
  public final static float MIN_DB_AMP_PHYSUNITS = 0;
  public final static float MAX_DB_TOTAL_AMP_PHYSUNITS = 100;
  public final static float MIN_DB_TOTAL_AMP_PHYSUNITS = 0;


  //
  // standard representation names
  static final String REPNAME_COMB_LIN_AMP = "CombinedAmp, linear";
  static final String REPNAME_AA = "Amp[dBnV/m]+Angles";
  static final String REPNAME_L1 = "<L1> Amp+Ang+Dop";
  static final String REPNAME_LIN3_P3 = "(A[nV/m], phase) x 3";
  static final String REPNAME_DB3_P3 = "(A[dBnV/m], phase) x 3";
  static final String REPNAME_QC = "Q[nV/m] x 6";
  static final String REPNAME_QC_ROTATED = "Q[nV/m] x 6, rotated";


  //
  // variabiles used in QC and AA transformations (in rotateXYCoordinatesToXpYp())
  public static int waveform;
  /**
   * Starting at -1 makes the first prepareFrequencySpecificConstants call always compute.
   */
  public static int currentNadirOffset = -1;
  /**
   * Set only by prepareFrequencySpecificConstants. Until then they default to 0, so
   * rotateXYCoordinatesToXpYp returns zeros and the unscaling divides by zero.
   */
  public static double  spinArg, spinSin, spinCos, calXR, calXI, calYR, calYI, P, Q, R, T, P2Q2, R2T2;

  // ********************************************************

  public DatabinSpecs() {}

  // the context is not used by the base class
  public DatabinSpecs(RpiLXX LXX) {}

  /**
   * read - reads a packet i.e. - a set of databins that have the same type
   *
   * @param is - input stream to read from
   * @param data - array to place the data
   */
  public abstract void read (DataInputStream is,float[] data) throws IOException;

  /**
   * getBin - get one packet from the data and put it in full
   * representation i.e. - 6QC and 2 freq.
   *
   * @param src - array to read the data from
   * @param targ - target array to insert the data to
   * @param index - the element to extract
   * @param LXX - reference with the global Proton stuff
   */
  public abstract void getBin (float[] src,float[] targ,int index, RpiLXX LXX);
  
  /**
   * putBin - put the representation array back in the DB-specific rep.
   * @param src - array to take the data from
   * @param targ - array to insert the data to
   * @param index - the position to insert at
   * @param LXX - ref. - global Proton stuff
   */
  public abstract void putBin (float[] src, float[] targ,  int index,RpiLXX LXX);

  /**
   * setRepresentation - sets the current representation
   *
   * @param representation - number representing the type of desired info.
   * @param LXX - ref. - global Proton stuff
   */
  abstract void setRepresentation(int representation, RpiLXX LXX);

  /**
   * level1Representation - returns the level-1 representation number
   */
  public abstract int level1Representation ();

  /**
   * physicalUnitsRepresentation - returns the number of the representation
   * in physical units (nV/m or dBnV/m)
   */
  public abstract int physicalUnitsRepresentation ();

  /**
   * setDataLimits - sets the minimum and maximum amplitude limits
   */
  public abstract void setDataLimits ();

  /**
   * Only src[0] is tested. targ must hold at least totalElements values.
   */
  protected boolean isFillValue (float[] src, float[] targ) {
    if (src[0] == NO_VALUE){
      for (int i=0; i<totalElements; i++){
	targ[i] = NO_VALUE;
      }
      return true;
    }
    else return false;
  }

  //############### other methods

  public void allocateRepArrays() {
    // totalElements must be set first. This replaces all four arrays, so earlier names, limits and
    // precision are lost.
    names = new String[totalElements];
    maxData = new float[totalElements];
    minData = new float[totalElements];
    precision = new int[totalElements][2];
    for (int i=0; i<totalElements; i++) {
      // Each row is indexed by PRECISION_LEN and PRECISION_DEC. A decimal count of -1 is the
      // default until a setup method overrides it.
      precision[i][0] = 8;
      precision[i][1] = -1;
    }
  }

  /**
   * getRepresentation()
   *
   * @return current level of representation
   */
  public int getRepresentation(){
    return currentRepresentation;
  }

  /**
   * setUncalibration - warns the databins what type of data to expect
   *
   * @param flag - true=recalibrated, false=onboard correction
   */
  public void setUncalibration(boolean flag, RpiLXX LXX) {
    // The flag is set before setDataLimits because limits read it, as in
    // setupLinEchoMagRepresentation. The onboard table is reset only when switching to
    // recalibrated data.
    recalibrationFlag = flag;
    if (flag) 
      OnboardCorrectionTable.reset(LXX);
    setDataLimits();
  }

  /**
   * echomapPossible()
   * @return true if the databin can juice out the requested representation
   */
  public boolean echomapPossible(){return false;}

  /**
   * echomapRepresentation
   *
   * @return representation number of the echomap, -1 if not available
   */
  public int echomapRepresentation(){return -1;}

  /**
   * returns representation number for the linear amplitude rep. if possible
   * @return rep. index
   */
  public int linearAmplitudeRepresentation(){return -1;}

  /**
   * setupAARepresentation - sets up the amp+ang representation
   */
  void setupAARepresentation(){
    totalElements = 3;
    allocateRepArrays();

    names[0] = "Amp [dBnV/m]";
    names[1] = "Azimuth [deg]";
    names[2] = "Theta [deg]";

    // Display range. QCtoAA itself caps the amplitude at 254.
    maxData[0] = 100;
    maxData[1] = 360;
    maxData[2] = 180;

    minData[0] = 0;
    minData[1] = 0;
    minData[2] = 0;
  }

  /**
   * setupL1Rep - sets up bin information for level 1 files
   */
  void setupL1Representation(){
    // set lengths
    totalElements = 4;
    allocateRepArrays();

    // set names
    names[0] = "A[3/8 dBnV/m]";
    names[1] = "Azimuth";
    names[2] = "Theta";
    names[3] = "Doppler";

    // set min and max arrays for L1 card data
    maxData[0] = 254;
    maxData[1] = 254;
    maxData[2] = 180;
    maxData[3] = 254;
    minData[0] = 0;
    minData[1] = 0;
    minData[2] = 0;
    minData[3] = 0;
  }

  /**
   * setupQCRepresentation - sets up the 6 component QC rep.
   */
  void setupQCRepresentation() {
    totalElements = 6;
    allocateRepArrays();

    // set names
    names[0] = "ReX [nV/m]";
    names[1] = "ImX [nV/m]";
    names[2] = "ReY [nV/m]";
    names[3] = "ImY [nV/m]";
    names[4] = "ReZ [nV/m]";
    names[5] = "ImZ [nV/m]";

    // set min & max
    maxData[0] = 2000;
    maxData[1] = 2000;
    maxData[2] = 2000;
    maxData[3] = 2000;
    maxData[4] = 2000;
    maxData[5] = 2000;

    minData[0] = -2000;
    minData[1] = -2000;
    minData[2] = -2000;
    minData[3] = -2000;
    minData[4] = -2000;
    minData[5] = -2000;

    // this is selectable precision -value & precision
    for (int i=0; i<totalElements; i++) {
      precision[i][0] = 8;
      precision[i][1] = 1;
    }
  }

  /**
   * setupLIN3P3Representation - sets up the Linear Amp. + Phase x3 rep.
   */
  void setupLIN3P3Representation() {
    totalElements = 6; 
    allocateRepArrays();

    // set names
    names[0] = "Ax [nV/m]";
    names[1] = "Ph X";
    names[2] = "Ay [nV/m]";
    names[3] = "Ph Y";
    names[4] = "Az [nV/m]";
    names[5] = "Ph Z";

    // set min & max
    maxData[0] = 3000;
    maxData[1] = 180;
    maxData[2] = 3000;
    maxData[3] = 180;
    maxData[4] = 3000;
    maxData[5] = 180;

    minData[0] = 0;
    minData[1] = -180;
    minData[2] = 0;
    minData[3] = -180;
    minData[4] = 0;
    minData[5] = -180;

    // this is selectable precision -value & precision
    for (int i=0; i<totalElements; i++) {
      precision[i][0] = 8;
      precision[i][1] = 0;
    }
  }

  /**
   * setupDB3P3Representation - sets up the LOG Amp. + Phase x3 rep.
   */
  void setupDB3P3Representation() {
    totalElements = 6; 
    allocateRepArrays();

    // set names
    names[0] = "Ax [dBnV/m]";
    names[1] = "Ph X";
    names[2] = "Ay [dBnV/m]";
    names[3] = "Ph Y";
    names[4] = "Az [dBnV/m]";
    names[5] = "Ph Z";

    // set min & max
    maxData[0] = 100;
    maxData[1] = 180;
    maxData[2] = 100;
    maxData[3] = 180;
    maxData[4] = 100;
    maxData[5] = 180;

    minData[0] = 0;
    minData[1] = -180;
    minData[2] = 0;
    minData[3] = -180;
    minData[4] = 0;
    minData[5] = -180;

    // this is selectable precision -value & precision
    for (int i=0; i<totalElements; i++) {
      precision[i][0] = 8;
      precision[i][1] = 2;
    }
  }

  /**
   * setupLinEchoMagRepresentation - sets up the echomag rep.
   */
  void setupLinEchoMagRepresentation() {
    totalElements = 1;
    allocateRepArrays();

    names[0] = "CombinedLinAmpl";

    // set min & max - either calibrated or uncalibrated
    maxData[0] = recalibrationFlag? MAX_LIN_TOTAL_AMP_RECAL : MAX_LIN_TOTAL_AMP_ONBOARD;
    minData[0] = 0;

    // this is selectable precision -value & precision
    for (int i=0; i<totalElements; i++) {
      precision[i][0] = 8;
      precision[i][1] = 0;
    }
  }
  
  // ****************** general usage constants and methods *******************

  /**
   * quadToAmplitude - converts the quadrature data to amplitude
       * @param re   real component
       * @param im   imaginary component
   * @return amplitude of quadrature signal it passes
   */
  static public float quadToAmplitude(float re, float im){
    return (float)quadToAmplitude((double)re, (double)im);
  }				    
  static public double quadToAmplitude(double re, double im){
    return Math.sqrt(re*re + im*im);
  }

  static public short quadToPhase(float re, float im){
    // Casting to short truncates toward zero, so 179.9 becomes 179. The double version returns
    // -180..180.
    return (short)quadToPhase((double)re, (double)im);
  }

  static public double quadToPhase(double re, double im){
    double arctan = Math.atan2(im,re);
    return Math.toDegrees(arctan);
  }

  /**
   * quadToAmplitude_dB  -  converts quuadrature signal to log amplitude
   * @param re   real component
   * @param im   imaginary component
   * @return output log amplitude in dB_nV/m
   */
  static public float quadToAmplitude_dB(float re, float im) {
    double magnitude, log;
    // The sum of squares is formed in float before widening. A zero magnitude returns 0 instead of
    // -Infinity. Example: re=3, im=4 gives 10*log10(25) = 13.98 dB.
    if ((magnitude = (double)(re*re + im*im)) > 0.0) {
      log = Math.log(magnitude);
      return (float)(log*LN_TO_10LOG10);
    }
    return 0.0f;
  }

  /**
   * allQCtoOneAmplitude - gives the total amp. of the QC data in lin. units
   * @param QC 6 values of the quadratures
   * @return a linear sum of the 6 comp. magnitudes
   */
  static public float allQCtoOneAmplitude (float[] QC){
    double  x_re, y_re, z_re, x_im, y_im, z_im;

    // QC layout interleaves real and imaginary parts per axis: Re X, Im X, Re Y, Im Y, Re Z, Im Z.
    x_re = QC[0];
    y_re = QC[2];
    z_re = QC[4];
    x_im = QC[1];
    y_im = QC[3];
    z_im = QC[5];
    return (float)Math.sqrt(x_re*x_re + x_im*x_im +
			    y_re*y_re + y_im*y_im + 
			    z_re*z_re + z_im*z_im);
  }

  /**
   * allQCtoOneAmplitude_dB - gives the total amp. of the QC data in 
   * log units
   * @param QC 6 values of the quadratures
   * @return the sum of the 6 squared comp. magnitudes in 10log10 format
   */
  static public float allQCtoOneAmplitude_dB (float[] QC) {
    double x_re, y_re, z_re, x_im, y_im, z_im, mag_sum;
    x_re = QC[0];
    y_re = QC[2];
    z_re = QC[4];
    x_im = QC[1];
    y_im = QC[3];
    z_im = QC[5];

    mag_sum = x_re*x_re + x_im*x_im + y_re*y_re + y_im*y_im + z_re*z_re + z_im*z_im;
    
    // An all-zero input returns 0 rather than -Infinity.
    if (mag_sum > 0.0) {
      mag_sum = Math.log(mag_sum)*LN_TO_10LOG10;
    }
    else mag_sum = 0.0;
    return (float)mag_sum;
  }

  /**
   * QCtoAA - convert from QC to AA reprecentation
   * @param QC - source 6QC float array
   * @param AA - target 3component AA array
   */
  static public void QCtoAA(float[] QC, float[] AA){
    double x_loop, y_loop, z_loop;

    // get the total amplitude - now in dbnV/m
    AA[0] = allQCtoOneAmplitude_dB(QC);
    if (AA[0] > 254.0f)
      AA[0] = 254.0f;
    if (AA[0]<0.5f) {
      AA[0] = 0;
      AA[1] = 0;
      AA[2] = 0;
    }
    else {
      // get angles with actually flipping z
      rotateXYCoordinatesToXpYp(QC, temp);
      // Cross product Re x Im of the rotated field vector (ReX', ReY', ReZ) x (ImX', ImY', ImZ),
      // i.e. the normal of the polarisation loop.
      x_loop = temp[2]*QC[5] - QC[4]*temp[3];
      y_loop = QC[4]*temp[1] - temp[0]*QC[5];
      z_loop = temp[0]*temp[3] - temp[2]*temp[1];
      // atan2 gives right answer for azimuth
      AA[1] = (float)Math.toDegrees(Math.atan2(y_loop,x_loop));
      if (AA[1] < 0.0) {
	      AA[1] += 360.0;
      }
      // get vector projection
      AA[2] = (float)Math.toDegrees(Math.atan2(Math.sqrt(x_loop*x_loop + y_loop*y_loop),z_loop));
      // change azimuth to loop implementation
      AA[1] = 360.0f - AA[1];
      // change theta to flip to +Z = 0
      AA[2] = 180.0f - AA[2];
    }
  }

  /**
   * rotateXYCoordinatesToXpYp - inverse CCW rotation by spin angle arg for comps. x and y
   * @param QCin - input array
   * @param QCout - returned array
   */
  static public void rotateXYCoordinatesToXpYp(float[] QCin, double[] QCout) {
    // Uses spinCos and spinSin from the last prepareFrequencySpecificConstants call. Only the X
    // and Y pairs are produced.
    QCout[0] = QCin[0]*spinCos - QCin[2]*spinSin;
    QCout[1] = QCin[1]*spinCos - QCin[3]*spinSin;
    QCout[2] = QCin[0]*spinSin + QCin[2]*spinCos;
    QCout[3] = QCin[1]*spinSin + QCin[3]*spinCos;
  }

  /**
   * lzLogToDb - converts from the raw 4-6 compressed data to 
   * gain/attenuation compensated dB_nV/m values
   * @param lz - the compressed data value
   * @return the dB value
   */
  static public float lzLogToDb(float lz) {
    // LOG_TO_LIN_C1 = 8/(10/log2(10)) is about 2.6575 counts per dB. lz=100 gives
    // (100-72.547)/2.6575 = 10.33 dB. Values between 0 and 72.547 give negative dB.
    if (lz>0.0) return (float)((lz-LOG_TO_LIN_C3)/LOG_TO_LIN_C1);
    return 0.0f;
  }

  /**
   * lzLogToLin - converts from the raw 4-6 compressed data to
   * gain/attenuation compensated linear values
   * @param lz - the compressed data value
   * @return the linear value
   */
  static public float lzLogToLin(float lz) {
    // Without this guard lz<=0 would give 10^0 = 1 instead of 0. lz=100 gives 10^(10.33/20), about
    // 3.28.
    if (lz>0) {
      // 20log10(lin) = lzLogToDb --> lin = 10^(lzLogToDb/20)
      return (float)Math.pow(10., lzLogToDb(lz)/20.0);
    }
    return 0.0f;
  }

  static public float lzPhaseToDegrees(float lz) {
    // Maps 0..255 onto -180..180: 0 -> -180, 128 -> round(180.7)-180 = 1, 255 -> 180.
    return Math.round(lz*L0_BYTE_TO_DEGREES) - 180L;
  }

  /**
   * prepareFrequencySpecificConstants -   called to recalculate the correction
   * constants when the data of a different metOffset has to be 
   * corrected and the last metOffset was different
   * @param type index into the frequency headers
   *
   */
  public void prepareFrequencySpecificConstants(int type, RpiLXX LXX) {
    // The cache is keyed on metOffset only. A different spin period, software version or
    // correction table under the same offset reuses the old constants. Everything here is static,
    // so it is shared by all instances.
    if (LXX.freqHeader[type].metOffset != currentNadirOffset) {
      currentNadirOffset = LXX.freqHeader[type].metOffset;
      // Spin angle over offset/10.0 seconds of the spin period. For example, offset 50 with a 6 s
      // period gives 2*PI*5/6 = 5.236 rad.
      spinArg = 2*Math.PI*(currentNadirOffset/10.0)/LXX.preface.spinPeriodInSec;
      spinCos = Math.cos(spinArg);
      spinSin = Math.sin(spinArg);
      // Below 49 the onboard coefficients are rotated by the spin angle; from 49 on they are used
      // as stored.
      if (LXX.preface.softwareVersion<49) {
	P = OnboardCorrectionTable.xRe*spinCos + OnboardCorrectionTable.yRe*spinSin;
	Q = OnboardCorrectionTable.xIm*spinCos + OnboardCorrectionTable.yIm*spinSin;
	R = OnboardCorrectionTable.yRe*spinCos - OnboardCorrectionTable.xRe*spinSin;
	T = OnboardCorrectionTable.yIm*spinCos - OnboardCorrectionTable.xIm*spinSin;
      }
      else {
	P = OnboardCorrectionTable.xRe;
	Q = OnboardCorrectionTable.xIm;
	R = OnboardCorrectionTable.yRe;
	T = OnboardCorrectionTable.yIm;
      }
      P2Q2 = P*P+Q*Q;
      R2T2 = R*R+T*T;
    }
  }

  /**
   * Divides the X pair by the complex number P+iQ and the Y pair by R+iT; Z passes through. QCout
   * must not be the same array as QCin, because QCin[0] is read again after QCout[0] is written. A
   * zero P2Q2 or R2T2 gives Infinity or NaN rather than an exception.
   */
  public void uncalibrateWithUnscaling(float[] QCin, float[] QCout) {
    // applies the uncalibration for the dx dy (t2) scheme
    QCout[0] = (float)((QCin[0]*P + QCin[1]*Q)/ P2Q2);
    QCout[1] = (float)((QCin[1]*P - QCin[0]*Q)/ P2Q2);
    QCout[2] = (float)((QCin[2]*R + QCin[3]*T)/ R2T2);
    QCout[3] = (float)((QCin[3]*R - QCin[2]*T)/ R2T2);
    QCout[4] = QCin[4];
    QCout[5] = QCin[5];
  }

  // inverse of uncalibrateWithUnscaling()
  public void recoverUncalibrateWithUnscaling(float[] QCin, float[] QCout) {
    QCout[0] = (float)((QCin[0] - QCin[1]*Q/P)/(P/P2Q2 + Q*Q/P/P2Q2));
    QCout[1] = (float)((QCin[1]*P2Q2 + QCout[0]*Q)/ P);
    QCout[2] = (float)((QCin[2] - QCin[3]*T/R)/(R/R2T2 + T*T/R/R2T2));
    QCout[3] = (float)((QCin[3]*R2T2 + QCout[2]*T)/ R);
    QCout[4] = QCin[4];
    QCout[5] = QCin[5];
  }

  /**
   * calibrateWithoutDespinning --  applies the ground calibration to the
   * x and y components without despinning them
   * @param QCin  uncalibrated array
   * @param QCout calibrated array
   */
  public void calibrateWithoutDespinning(float[] QCin, float[] QCout) {
    // Complex multiply of X by (xRe + i xIm) and Y by (yRe + i yIm). It must not run in place,
    // since QCin[0] is read again after QCout[0] is written.
    QCout[0] = (float)((QCin[0]*GroundCorrectionTable.xRe - QCin[1]*GroundCorrectionTable.xIm));
    QCout[2] = (float)(QCin[2]*GroundCorrectionTable.yRe - QCin[3]*GroundCorrectionTable.yIm);
    QCout[1] = (float)((QCin[0]*GroundCorrectionTable.xIm + QCin[1]*GroundCorrectionTable.xRe));
    QCout[3] = (float)(QCin[2]*GroundCorrectionTable.yIm + QCin[3]*GroundCorrectionTable.yRe);
    QCout[4] = QCin[4];
    QCout[5] = QCin[5];
  }

  /**
   * recoverCalibrateWithoutDespinning - removes the ground calibration
   * from the x and y components; the z components are cleared
   * @param QCin  calibrated array
   * @param QCout uncalibrated array
   */
  public void recoverCalibrateWithoutDespinning(float[] QCin, float[] QCout) {
    // Divides by xRe and yRe, which must be nonzero. Z outputs are set to 0.
    QCout[0] = (float)((QCin[0] + QCin[1]*GroundCorrectionTable.xIm/GroundCorrectionTable.xRe)/(GroundCorrectionTable.xRe + GroundCorrectionTable.xIm*GroundCorrectionTable.xIm/GroundCorrectionTable.xRe));
    QCout[1] = (float)((QCin[1] - QCout[0]*GroundCorrectionTable.xIm)/ GroundCorrectionTable.xRe);
    QCout[2] = (float)((QCin[2] + QCin[3]*GroundCorrectionTable.yIm/GroundCorrectionTable.yRe)/(GroundCorrectionTable.yRe + GroundCorrectionTable.yIm*GroundCorrectionTable.yIm/GroundCorrectionTable.yRe));
    QCout[3] = (float)((QCin[3] - QCout[2]*GroundCorrectionTable.yIm)/ GroundCorrectionTable.yRe);
    QCout[4] = 0.0f;
    QCout[5] = 0.0f;
  }

  /**
   * quadToPhysicalUnits(float[]) - converts an array of 6 quadrature values
   * to physical units in nV/m, leaving the data in place
   *
   * @param data - array of 6 values to be converted
   */
  public void quadToPhysicalUnits (float[] data){
    // Each axis has its own scale factor, applied to both parts of its pair.
    data[0] *= UnitsConverter.x_nVm;
    data[1] *= UnitsConverter.x_nVm;
    data[2] *= UnitsConverter.y_nVm;
    data[3] *= UnitsConverter.y_nVm;
    data[4] *= UnitsConverter.z_nVm;
    data[5] *= UnitsConverter.z_nVm;
  }

  /**
   * quadToPhysicalUnits(float[], float[]) - converts an array of 6 quadrature values
   * to physical units in nV/m, multiplying them as necessary
   *
   * @param src - array of 6 values to be converted
   * @param targ - array to store the converted data
   */
  public void quadToPhysicalUnits (float[] src, float[] targ) {
    targ[0] = (float)(src[0] * UnitsConverter.x_nVm);
    targ[1] = (float)(src[1] * UnitsConverter.x_nVm);
    targ[2] = (float)(src[2] * UnitsConverter.y_nVm);
    targ[3] = (float)(src[3] * UnitsConverter.y_nVm);
    targ[4] = (float)(src[4] * UnitsConverter.z_nVm);
    targ[5] = (float)(src[5] * UnitsConverter.z_nVm);
  }

  //###############################################

  // ********************* global constants ************************

  // indexes into l1data8
  public static final int L1_AMPLITUDE = 0;
  public static final int L1_AZIMUTH   = 1;
  public static final int L1_THETA      = 2;
  public static final int L1_DOPPLER   = 3;

  // indexes into the long[]  database-specific structures (e.g. L0long)
  public static final int AMP_X   = 0;
  public static final int PH_XZ   = 1;
  public static final int AMP_Y   = 2;
  public static final int PH_YZ   = 3;
  public static final int AMP_Z   = 4;

  /**
   * Layout for the nine-value structures, separate from the five-value layout above.
   */
  public static final int AMP_X1    = 0;
  public static final int PH_X1Z2   = 1;
  public static final int PH_X2Z2   = 2;
  public static final int AMP_Y1    = 3;
  public static final int PH_Y1Z2   = 4;
  public static final int PH_Y2Z2   = 5;
  public static final int AMP_Z1    = 6;
  public static final int PH_Z1Z2   = 7;
  public static final int PRD_DOPP  = 8;

  // indexes in the QC[6] data array
  public static final int RE_X = 0;
  public static final int IM_X = 1;
  public static final int RE_Y = 2;
  public static final int IM_Y = 3;
  public static final int RE_Z = 4;
  public static final int IM_Z = 5;

  // Doppler displacement
  public static final int DOPPL = 5;

  // scratch array for the rotated x/y components in QCtoAA()
  private static double temp[] = new double[4];

}
