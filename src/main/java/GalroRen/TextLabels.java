/*
 * Holds the display text for sounding parameters: integer index constants select the same entry in
 * three parallel title arrays (full, short and fixed-length), and small lookup methods map numeric
 * setting codes to descriptive labels. Each lookup either bounds-checks its code and returns
 * UNKNOWN when out of range, folds negative codes onto positive ones with Math.abs, or takes the
 * index from a Preface method. All members are static, so callers use the class without creating
 * an instance.
 */
package GalroRen;

public class TextLabels {
   /**
    * Indices 0 to 34 into FULL_TITLE, SHORT_TITLE and FIXED_LENGTH_TITLE; each array has 35
    * entries in the same order, so adding a parameter means extending all three in step.
    */
   public static final int SCHEDULE = 0;
   public static final int PROGRAM = 1;
   public static final int LOWER_FREQ = 2;
   public static final int COARSE_STEP = 3;
   public static final int UPPER_FREQ = 4;
   public static final int FINE_STEP = 5;
   public static final int NUM_FINE_STEPS = 6;
   public static final int WAVEFORM = 7;
   public static final int ANTENNA = 8;
   public static final int NUM_REPETITIONS = 9;
   public static final int PULSE_RATE = 10;
   public static final int OP_MODE = 11;
   public static final int PEAK_POWER = 12;
   public static final int FIRST_RANGE = 13;
   public static final int RANGE_STEP = 14;
   public static final int RANGES_SAMPLED = 15;
   public static final int BASE_GAIN = 16;
   public static final int FREQ_SEARCH = 17;
   public static final int RANGES_OUTPUT = 18;
   public static final int BOTTOM_RANGE = 19;
   public static final int TOP_RANGE = 20;
   public static final int DATABIN_FORMAT = 21;
   public static final int THRESHOLDING = 22;
   public static final int INTRAPULSE_PHASE = 23;
   public static final int FREQUENCY_LIMITS = 24;
   public static final int RANGE_LIMITS = 25;
   public static final int MAX_RADAR_RANGE = 26;
   public static final int BOTTOM_TOP_WINDOW = 27;
   public static final int COUPLERS = 28;
   public static final int TIME_PER_FREQ = 29;
   public static final int GAIN_CONTROL = 30;
   public static final int CALIBRATION = 31;
   public static final int ESTIMATED_DURATION = 32;
   public static final int DEFINITIVE_DURATION = 33;
   public static final int RAW_DATA_VOLUME = 34;
   
   public static final String [] FULL_TITLE = { 
      "Schedule Number","Program Number","Lower Frequency Limit","Coarse Frequency Step",
      "Upper Frequency Limit","Fine Frequency Step","Number of Fine Frequency Steps",
      "Transmitter Waveform","Xmtr Antenna Configuration","Number of Integrated Repetitions, 2**",
      "Pulse Repetition Rate","Operating Mode","Peak Power Limit","First Range","Range Resolution",
      "Number of Sampled Range Bins","Base Gain","Frequency Search Step","Number of Output Range Bins",
      "Bottom of Search Window","Top of Search Window","Databin Format","Threshold Cleaning",
      "Intrapulse Phase","Operating Frequency Limits","Range Limits","Maximum Radar Range",
      "Bottom-to-top Search Window","Couplers","Time per Frequency","Gain Control","Calibration Table",
      "Estimated duration","Definitive duration","Raw Data Volume, uncompressed"};
   public static final String [] SHORT_TITLE = {
      "Schedule","Program","Lower Frequency","Coarse Step",
      "Upper Frequency","Fine Step","# of Fine Steps",
      "Waveform","Xmtr Antenna","# of Integrations",
      "Pulse Rate","Operating Mode","Peak Power Limit","First Range","Range Step",
      "# of Sampled Ranges","Base Gain","Frequency Search","# of Output Ranges",
      "Bottom of Search","Top of Search","Databin Format","Thresholding",
      "Intrapulse Phase","Frequency","Range Limits","Radar Range",
      "Bottom-top window","Couplers","Time/freq","Gain control","Calibration","Duration est.",
      "Duration","Data Volume"};
   
   /**
    * Dot-padded labels ending in a space, for a column of names followed by values.
    */
   public static final String [] FIXED_LENGTH_TITLE = {
      "Schedule Number.................. ","Program Number................... ",
      "Lower Frequency Limit............ ","Frequency stepping, coarse....... ",
      "Upper Frequency Limit............ ","Frequency stepping, fine......... ",
      "Number of Fine Frequency Steps... ","Waveform......................... ",
      "Xmtr antenna configuration....... ","Number of Repetitions, 2**....... ",
      "Pulse Repetition Rate............ ","Operating mode................... ",
      "Peak power....................... ","First Range...................... ",
      "Range resolution................. ","Number of Sampled Range Bins..... ",
      "Base gain........................ ","Frequency search................. ",
      "Number of Output Range Bins...... ","Bottom of Search Window.......... ",
      "Top of Search Window............. ","Databin.......................... ",
      "Threshold Cleaning............... ","Intrapulse phase................. ",
      "Frequency........................ ","Range limits..................... ",
      "Maximum radar range.............. ","Bottom-to-top search window...... ",
      "Couplers......................... ","Time per frequency............... ",
      "Gain control..................... ","Calibration table................ ",
      "Estimated duration............... ","Definitive duration.............. ",
      "Raw Data volume.................. "};
// Meanings of records
   public static final String [] FREQ_STEPPING_SETTINGS = { 
      "fixed frequency","linear","logarithmic","coupler band centers" };

   public static final String [] CALIBRATION_SETTINGS = { 
      "default","dynamic" }; // 0:default,1-:dynamic

   public static final String [] INTRAPULSE_PHASE_SETTINGS = { 
      "switched","fixed" }; // <0,>0 
   
   public static final String [] COUPLERS_SETTINGS = { 
      "off","on" }; 
   
   public static final String [] OP_MODE_SETTINGS = { 
      "standby", "calibration", "relaxation", "sounding", 
      "thermal noise", "whistler", "test pattern" };

   /**
    * Indexed by the absolute antenna code; code 0 maps to "unknown code".
    */
   public static final String [] ANTENNA_SETTINGS = {  
      "unknown code",	 "radio silence",       "X only",    "Y only",	
      "linear",	     "RH circular",         "LH circular","RH+LH circular",
      "Lin+Lin90" };
   
   public static final String [] DATABIN_SETTINGS = { 
      "no data", "CAL", "DBD", "LTD", "SMD", "SBD", "PRD", "SSD", "TTD" };
   
   public static final String [] WAVEFORM_SETTINGS = { 
      "none", "16 chip complementary", "chirp", "staggered pulse sequence", 
      "125 msec long pulse", "3.2 msec short pulse", "0.5 sec pulse", "1.95 sec pulse", 
      "8 chip complementary", "4 chip complementary" };
   
   /**
    * Each label starts with its own array index in parentheses, so position and label agree.
    */
   public static final String [] BASEGAIN_SETTINGS = { 
      "(00) +00 dB, Lo(Z)", "(01) +06 dB, Lo(Z)", "(02) +12 dB, Lo(Z)", "(03) +18 dB, Lo(Z)", 
      "(04) +24 dB, Lo(Z)", "(05) +30 dB, Lo(Z)", "(06) +36 dB, Lo(Z)", "(07) +30 dB, Hi(Z)",
      "(08) +36 dB, Hi(Z)", "(09) +42 dB, Hi(Z)", "(10) +48 dB, Hi(Z)", "(11) +54 dB, Hi(Z)", 
      "(12) +60 dB, Hi(Z)", "(13) +30 dB, Lo(Z)", "(14) +36 dB, Lo(Z)", "(15) +42 dB, Lo(Z)",
      "(16) +48 dB, Lo(Z)", "(17) +54 dB, Lo(Z)", "(18) +60 dB, Lo(Z)" };
   
   public static final String [] GAIN_CONTROL_SETTINGS = { 
      "fixed", "automatic" }; // returns gain control mode
   
   /**
    * Entry n above 0 describes steps of n times 244 Hz, from 244 Hz at index 1 to 2196 Hz at index
    * 9.
    */
   public static final String [] FREQUENCY_SEARCH_SETTINGS =
      { "disabled", "five 244 Hz steps", "five 488 Hz steps", "five 732 Hz steps", "five 976 Hz steps", 
       "five 1220 Hz steps", "five 1464 Hz steps",  "five 1708 Hz steps",  "five 1952 Hz steps",  "five 2196 Hz steps" };
      
   public static final String UNKNOWN = "unknown";
   
   public static String operatingMode(int opmode) {
      // Codes below 0 or at or past the array length give UNKNOWN instead of an index error.
      if (opmode<0 || opmode>=OP_MODE_SETTINGS.length) return UNKNOWN;
      return OP_MODE_SETTINGS[opmode];   
   }
   
   public static String frequencyStepping(int stepping) {
      if (stepping<0 || stepping>=FREQ_STEPPING_SETTINGS.length) return UNKNOWN;
      return FREQ_STEPPING_SETTINGS[stepping];   
   }

   /**
    * Linear stepping prints the negated coarse step divided by 10 as kHz, so -25 gives "Linear 2.5
    * kHz stepping"; logarithmic prints it as a percentage, so 5 gives "Logarithmic 5 % stepping".
    * Codes 0 and 3 return the plain setting name and any other code gives UNKNOWN.
    */
   public static String frequencySteppingInformation(int stepping, int coarseStep) {
      switch (stepping) {
         case 0:
         case 3: return FREQ_STEPPING_SETTINGS[stepping];
         case 1: return "Linear "+(-coarseStep/10.0)+" kHz stepping";
         case 2: return "Logarithmic "+(coarseStep)+" % stepping";
         default: return UNKNOWN;
      }
   }

   public static String xmtrWaveform(int waveform) {
      // The sign is dropped before lookup, so -2 and 2 both give "chirp"; only the upper bound
      // needs checking.
      int wf = Math.abs(waveform);
      if (wf>=WAVEFORM_SETTINGS.length) return UNKNOWN;
      return WAVEFORM_SETTINGS[wf];   
   }
   
   public static String xmtrAntenna(int ant) {
      int antenna = Math.abs(ant);
      if (antenna>=ANTENNA_SETTINGS.length) return UNKNOWN;
      return ANTENNA_SETTINGS[antenna];   
   }
   
   public static String intraPulsePhase(int waveform) {
      // Relies on Preface.intrapulsePhaseMode returning 0 or 1; no range check is made here.
      return INTRAPULSE_PHASE_SETTINGS[Preface.intrapulsePhaseMode(waveform)];   
   }

   public static String couplers(int antenna) {
      // Relies on Preface.couplerMode returning 0 or 1 to pick "off" or "on".
      return COUPLERS_SETTINGS[Preface.couplerMode(antenna)];   
   }

   public static String calibration(int fsrch) {
      // A negative search code means dynamic calibration; zero or above means default, so -3 gives
      // "dynamic" and 0 gives "default".
      return CALIBRATION_SETTINGS[(fsrch<0) ? 1 : 0];   
   }
            
   public static String baseGain(int gain) {
      // Negative gain codes map to the same label as their absolute value, so -4 and 4 both give
      // the +24 dB entry.
      int baseGain = Math.abs(gain);
      if (baseGain>=BASEGAIN_SETTINGS.length) return UNKNOWN;
      return BASEGAIN_SETTINGS[baseGain];   
   }
         
   public static String gainControl(int gain) {
      // The mode index comes from Preface.gainControl and must be 0 (fixed) or 1 (automatic).
      return GAIN_CONTROL_SETTINGS[Preface.gainControl(gain)];   
   }

   public static String databinFormat(int df) {
      if (df<0 || df>=DATABIN_SETTINGS.length) return UNKNOWN;
      return DATABIN_SETTINGS[df];   
   }
   
   /**
    * Codes 0 to 9 are valid; 0 means the search is disabled.
    */
   public static String frequencuSearch(int fs) {
      if (fs<0 || fs>=FREQUENCY_SEARCH_SETTINGS.length) return UNKNOWN;
      return FREQUENCY_SEARCH_SETTINGS[fs];   
   }
}
