/*
 * Exports and imports plasmagram scaling records as XML using StAX. Writing follows a fixed
 * sequence on shared static state. setupWriter creates the indenting writer, writeHeader writes
 * comments and opens the root element, writeOneRecord runs once per record (delegating to the
 * local plasma, traces and profiles writers), and finalizeWriting closes the root and the stream.
 * Reading goes the other way: setupReader opens a static parser, and each readOneRecord call
 * consumes events up to the end of one record element. Along the way beginElement copies
 * attributes into the given ScalingInfo and endElement completes the spacecraft coordinates. All
 * values travel as attributes and element text is ignored. Because the writer, the parser and the
 * trace/point cursors are static, only one export and one import can be in progress at a time.
 */
package GalroRen;

import General.FC;
import General.GroundCoord;
import General.PlasmaMath;
import General.R3;
import General.TimeScale;

import com.sun.xml.txw2.output.IndentingXMLStreamWriter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLResolver;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.stream.events.XMLEvent;

/**
 * Accesses RPI plasmagram scaling records in XML files.
 * 
 */

public class FileScalingXML extends FileScaling {

  /**
   * Written as the Version attribute of every record; the reader never checks it.
   */
  private static final String VERSION = "0.1";
  private static final String RPIXML_VERSION = "Version";

  /**
   * Element and attribute names shared by the writer and the reader. Renaming one changes both the
   * output and what files can be read back, so files written with the old name would no longer be
   * recognised.
   */
  private static final String RPIXML_PLASMAGRAM_SCALING_RECORDS = "PlasmagramScalingRecords";
  private static final String RPIXML_PLASMAGRAM_SCALING_RECORD = "PlasmagramScalingRecord";
  
  private static final String RPIXML_SPACECRAFT_LOCATION = "SpacecraftLocation";
  
  private static final String RPIXML_GCI_LOCATION = "Location_GCI";
  private static final String RPIXML_GSM_LOCATION = "Location_GSM";
  private static final String RPIXML_SM_LOCATION = "Location_SM";
  
  private static final String RPIXML_SPACECRAFT_ORBIT = "SpacecraftOrbit";
  private static final String RPIXML_SPACECRAFT_EPHEMERIS = "Ephemeris";
  
  private static final String RPIXML_GCI_ORBIT_NORMAL = "OrbitNormal_GCI";
  private static final String RPIXML_GSM_ORBIT_NORMAL = "OrbitNormal_GSM";
  private static final String RPIXML_SM_ORBIT_NORMAL = "OrbitNormal_SM";
  
  private static final String RPIXML_INSTRUMENT_MODE = "InstrumentMode";
  private static final String RPIXML_MISSION_PLANNING = "MissionPlanning";
  private static final String RPIXML_FREQUENCY_STEPPING = "FrequencyStepping";
  private static final String RPIXML_RANGE_STEPPING = "RangeStepping";
  private static final String RPIXML_PULSE_MANAGEMENT = "PulseManagement";
  private static final String RPIXML_TRANSCEIVER_MANAGEMENT = "TransceiverManagement";
  private static final String RPIXML_ONBOARD_PROCESSING = "OnboardProcessing";
  
  private static final String RPIXML_EXPERT = "Expert";
  
  private static final String RPIXML_LOCAL_PLASMA = "LocalPlasma";
  private static final String RPIXML_PROJECTED_TO_MEASUREMENT_START = "ProjectedToMeasurementStart";
  private static final String RPIXML_AVERAGE_CHANGE_RATE = "AverageChangeRate";
  private static final String RPIXML_AS_OBSERVED = "AsObserved";
  
  private static final String RPIXML_TRACES = "Traces";
  private static final String RPIXML_TRACE = "Trace";
  private static final String RPIXML_TRACE_POINT = "TracePoint";
    
  private static final String RPIXML_PROFILES = "Profiles";
  private static final String RPIXML_PROFILE = "Profile";
  private static final String RPIXML_PROFILE_POINT = "ProfilePoint";
    
  private static final String RPIXML_START_TIME_UT = "StartTimeUT";
  /**
   * The exposure time attribute holds an ISO 8601 duration built from the MET difference. The
   * other three start-time attributes repeat the same start instant in different forms.
   */
  private static final String RPIXML_MEASUREMENT_DURATION = "ExposureTime";
  private static final String RPIXML_START_TIME_EPOCH_MILLIS = "StartTime_EpochMillis";
  private static final String RPIXML_START_TIME_MISSION_ELAPSED_TIME_10MS = "StartTime_MissionElapsedTime_10ms";
    
  private static final String RPIXML_MEASUREMENT_ID = "MeasurementID";
  
  private static final String RPIXML_UNITS = "Units";
  private static final String RPIXML_DISTANCE_TO_EARTH = "DistanceToEarth";
  private static final String RPIXML_X = "X";
  private static final String RPIXML_Y = "Y";
  private static final String RPIXML_Z = "Z";
  
  private static final String RPIXML_SEMIMAJOR_AXIS_KM = "SemimajorAxis_km";
  private static final String RPIXML_ECCENTRICITY = "Eccentricity";
  private static final String RPIXML_COS_INCLINATION_ANGLE = "CosineInclinationAngle";
  private static final String RPIXML_ASCENDING_NODE_LONGITUDE_DEG = "LongitudeOfAscendingNode_deg";
  private static final String RPIXML_ARGUMENT_OF_PERIGEE_DEG = "ArgumentOfPerigee_deg";
  private static final String RPIXML_PERIAPSE_PASSAGE_MET_10MS = "PeriapsePassageMET_10ms";
  
  private static final String RPIXML_FSW_VERSION = "FlightSoftwareVersion";
  private static final String RPIXML_SCHEDULE_NUMBER = "ScheduleNumber";
  private static final String RPIXML_PROGRAM_NUMBER = "ProgramNumber";
  
  private static final String RPIXML_OPMODE_ID = "OpModeID";
  
  private static final String RPIXML_LOWER_FREQUENCY_KHZ = "LowerFrequency_kHz";
  private static final String RPIXML_UPPER_FREQUENCY_KHZ = "UpperFrequency_kHz";
  private static final String RPIXML_COARSE_FREQUENCY_STEP_ENCODED = "CoarseFrequencyStep_encoded";
  private static final String RPIXML_FINE_FREQUENCY_STEP_KHZ = "FineFrequencyStep_kHz";
  private static final String RPIXML_TOTAL_FINE_FREQUENCIES = "TotalFineFrequencies";
  
  private static final String RPIXML_START_RANGE_960KM = "StartRange_960km";
  private static final String RPIXML_RANGE_RESOLUTION_10KM = "RangeResolution_10km";
  private static final String RPIXML_TOTAL_RANGES = "TotalRanges";
  private static final String RPIXML_OUTPUT_RANGES = "OutputRanges";
  private static final String RPIXML_SEARCH_WINDOW_BOTTOM_RANGE_960KM = "SearchWindowBottomRange_960km";
  private static final String RPIXML_SEARCH_WINDOW_TOP_RANGE_960KM = "SearchWindowTopRange_960km";
  
  private static final String RPIXML_WAVEFORM_ID = "WaveformID";
  private static final String RPIXML_NUMBER_OF_REPETITIONS_BASE2 = "NumberOfRepetitions_base2";
  private static final String RPIXML_PULSE_REPETITION_RATE_PPS = "PulseRepetitionRate_pps";
  
  private static final String RPIXML_ANTENNA_ID = "AntennaID";
  private static final String RPIXML_OUTPUT_POWER_WATTS = "OutputPower_Watts";
  private static final String RPIXML_BASE_GAIN_ENCODED = "BaseGain_encoded";
  private static final String RPIXML_QUIET_FREQUENCY_SEARCH = "QuietFrequencySearch";
  
  private static final String RPIXML_DATABIN_FORMAT = "DatabinFormat";
  private static final String RPIXML_THRESHOLDING_PERCENT = "ThresholdingPercent";
  
  private static final String RPIXML_EXPERT_IDENT = "ExpertID";
  private static final String RPIXML_EXPERT_NAME = "Name";
  /**
   * Attribute named Processing; its value is "manual" or "automatic" depending on the expertHuman
   * flag.
   */
  private static final String RPIXML_EXPERT_HUMAN = "Processing";
  
  private static final String RPIXML_PROCESSING_STATUS = "ProcessingStatus";
  
  private static final String RPIXML_FCE_KHZ = "fce_kHz";
  private static final String RPIXML_FPE_KHZ = "fpe_kHz";
  private static final String RPIXML_FUH_KHZ = "fuh_kHz";
  private static final String RPIXML_FZ_KHZ = "fz_kHz";
  private static final String RPIXML_FX_KHZ = "fx_kHz";
    
  private static final String RPIXML_FCE_KHZ_SEC = "fce_kHz-sec";
  private static final String RPIXML_FPE_KHZ_SEC = "fpe_kHz-sec";
  
  private static final String RPIXML_TOTAL_NUMBER = "TotalNumber";
  private static final String RPIXML_TRACE_ID = "TraceID";
  private static final String RPIXML_TOTAL_POINTS = "TotalPoints";
  private static final String RPIXML_FREQUENCY_KHZ = "Frequency_kHz";
  private static final String RPIXML_RANGE_KM = "Range_km";
    
  private static final String RPIXML_DENSITY_CM3 = "Density_cm-3";
  private static final String RPIXML_GSM_X_KM = "GSM-X_km";
  private static final String RPIXML_GSM_Y_KM = "GSM-Y_km";
  private static final String RPIXML_GSM_Z_KM = "GSM-Z_km";
  private static final String RPIXML_SM_X_KM = "SM-X_km";
  private static final String RPIXML_SM_Y_KM = "SM-Y_km";
  private static final String RPIXML_SM_Z_KM = "SM-Z_km";
  private static final String RPIXML_GM_LONGITUDE_DEG = "GM_Longitude_deg";
  private static final String RPIXML_GM_LATITUDE_DEG = "GM_Latitude_deg";
  private static final String RPIXML_RANGE_TO_SPACECRAFT_KM = "RangeToSpacecraft_km";
  private static final String RPIXML_RANGE_TO_EARTH_KM = "RangeToEarth_km";
  private static final String RPIXML_ANGLE_TO_B_DEG = "AngleToB_deg";
  
  
  /**
   * Writer and reader objects are static, so every instance and every call shares them.
   * setupWriter and setupReader must run before any write or read method, or these stay null.
   */
  static XMLOutputFactory xof = null;
  static XMLStreamWriter xtw = null;
  /**
   * All writing goes through this wrapper, which adds the newlines and indentation around the
   * underlying stream writer.
   */
  static IndentingXMLStreamWriter ixtw = null;
  
  static XMLInputFactory xif = null;
  static XMLStreamReader parser = null;
  
  /**
   * Cursor state for reading. currentElement is the zero-based trace index taken from TraceID, and
   * currentPoint is the next slot in that trace or profile, reset whenever a TotalPoints attribute
   * is read. The values carry over between records and between instances.
   */
  private static int totalElements = 0;
  private static int currentElement = 0;
  private static int totalPoints = 0;
  private static int currentPoint = 0;
  
  /**
   * Creates an accessor for scaling records in the XML format.
   * @param cp RPI_ControlPar
   * @param flName String
   * @throws IOException
   */
  public FileScalingXML(RPI_ControlPar cp, String flName) throws IOException {
    super(cp, flName);
    // Marks this file as the XML scaling format for the shared file handling.
    formatLXX = RpiFile.SCALING_DATAFILE_XML;
  }
  
  /**
   * Returns code of a scaling data type.
   * @return int
   */
  @Override
  public int getDataType() {
    return FileLXX.DT_SCALING_XML;
  }
  
  /**
   * Initializes writing of scaling data to the given stream.
   * @param out OutputStream
   * @throws XMLStreamException
   */
  public static void setupWriter(OutputStream out) throws XMLStreamException {
    // A fresh factory and writer on each call, replacing any earlier writer without closing it.
    xof = XMLOutputFactory.newInstance();
    xtw = xof.createXMLStreamWriter(out, "UTF-8");
    // Four spaces per nesting level; the output layout comes from this wrapper, not from the
    // element calls.
    ixtw = new IndentingXMLStreamWriter(xtw);
    ixtw.setIndentStep("    ");
  }
  
  /**
   * Write header comments and the root element.
   * 
   * @param appName String
   * @param appVersion String
   * @throws XMLStreamException
   */
    public static void writeHeader(String appName, String appVersion) 
        throws XMLStreamException {
        // Taken once so the export comment records when the header was written.
        TimeScale now = new TimeScale();
        ixtw.writeStartDocument("utf-8", "1.0");
        ixtw.writeComment("Exampleton Sounder Records Hub (ESRH)");
        // Explicit newlines keep each header comment on its own line ahead of the root element.
        ixtw.writeCharacters("\n");    
        ixtw.writeComment("NASA IMAGE Radio Plasma Imager (RPI) Archive");
        ixtw.writeCharacters("\n");    
        ixtw.writeComment("Exampleton Smart Record Store (ESRS)");
        ixtw.writeCharacters("\n");    
        ixtw.writeComment("RPI Plasmagram-derived Numerical Data");
        ixtw.writeCharacters("\n");    
        ixtw.writeComment("Export record produced at "+now.toHumanUT()+
                          " by "+appName+" V"+appVersion);
        ixtw.writeCharacters("\n");    
        // An empty comment followed by a newline separates the header block from the data.
        ixtw.writeComment("");
        ixtw.writeCharacters("\n");    
        // The root element is left open here and closed only by finalizeWriting, so every
        // writeOneRecord call must come between the two.
        ixtw.writeStartElement(RPIXML_PLASMAGRAM_SCALING_RECORDS);
    }

    /**
     * Closes the file opened for export (i.e., writes a trailer).
     * @throws XMLStreamException
     */
  public static void finalizeWriting() throws XMLStreamException {
    // Closes the root element opened in writeHeader, then ends the document, flushes and closes
    // the writer. The static writer cannot be reused until setupWriter runs again.
    ixtw.writeEndElement();
    ixtw.writeEndDocument();
    ixtw.flush();
    ixtw.close();
  }
  
  /**
   * Writing a scaling record including measurement (expert) identifier.
   * @param si ScalingInfo
   * @param measurementIdent int
   * @param expertIdent int
   * @param expertName String
   * @param expertHuman boolean
   * @throws XMLStreamException
   */
  public static void writeOneRecord(ScalingInfo si, int measurementIdent, 
                                    int expertIdent, String expertName, boolean expertHuman) 
                                    throws XMLStreamException {

      // Writes one record element: the attributes, location, orbit and mode groups, then the
      // optional expert, local plasma, traces and profiles. Attributes must follow their start or
      // empty element directly, before any child is written, so each writeAttribute call attaches
      // to the element opened just before it.
      ixtw.writeStartElement(RPIXML_PLASMAGRAM_SCALING_RECORD);
            
      ixtw.writeAttribute(RPIXML_START_TIME_UT, si.LXX.startTime.toFormatISO8601());
      // The duration is 100 times the MET difference, passed on as milliseconds. For startMET 1000
      // and endMET 1005 that gives 500, which the reader divides by 100 to rebuild endMET.
      ixtw.writeAttribute(RPIXML_MEASUREMENT_DURATION,
                         FC.millis2period_ISO8601(100L*(si.LXX.endMET-si.LXX.startMET)));
      ixtw.writeAttribute(RPIXML_START_TIME_MISSION_ELAPSED_TIME_10MS,
                          si.LXX.startMET+"");
      // The same start instant as epoch milliseconds; it keeps the sub-second part that the ISO
      // value may not carry back in.
      ixtw.writeAttribute(RPIXML_START_TIME_EPOCH_MILLIS,
                          si.LXX.startTime.getTimeInMillis()+"");
      ixtw.writeAttribute(RPIXML_MEASUREMENT_ID, measurementIdent+"");
      ixtw.writeAttribute(RPIXML_VERSION, VERSION);
      
      ixtw.writeStartElement(RPIXML_SPACECRAFT_LOCATION);
        
        ixtw.writeAttribute(RPIXML_UNITS, "km");
        // DistanceToEarth and Units are written with the location group but are not parsed on
        // reading.
        ixtw.writeAttribute(RPIXML_DISTANCE_TO_EARTH,
                           FC.doubleToString(si.LXX.SD.distanceToEarth_km, 1));
      
        // Empty elements take their attributes from the calls that follow; the extra indentation
        // of those calls is only visual.
        ixtw.writeEmptyElement(RPIXML_GCI_LOCATION);
          ixtw.writeAttribute(RPIXML_X, 
                             FC.doubleToString(si.LXX.SD.position_GEI_km[0], 1));
          ixtw.writeAttribute(RPIXML_Y, 
                             FC.doubleToString(si.LXX.SD.position_GEI_km[1], 1));
          ixtw.writeAttribute(RPIXML_Z, 
                             FC.doubleToString(si.LXX.SD.position_GEI_km[2], 1));
        
        ixtw.writeEmptyElement(RPIXML_GSM_LOCATION);
          ixtw.writeAttribute(RPIXML_X, 
                             FC.doubleToString(si.LXX.SD.position_GSM_km[0], 1));
          ixtw.writeAttribute(RPIXML_Y, 
                             FC.doubleToString(si.LXX.SD.position_GSM_km[1], 1));
          ixtw.writeAttribute(RPIXML_Z, 
                             FC.doubleToString(si.LXX.SD.position_GSM_km[2], 1));
        
        ixtw.writeEmptyElement(RPIXML_SM_LOCATION);
          ixtw.writeAttribute(RPIXML_X, 
                             FC.doubleToString(si.LXX.SD.position_SM_km[0], 1));
          ixtw.writeAttribute(RPIXML_Y, 
                             FC.doubleToString(si.LXX.SD.position_SM_km[1], 1));
          ixtw.writeAttribute(RPIXML_Z, 
                             FC.doubleToString(si.LXX.SD.position_SM_km[2], 1));
      
      // Closes SpacecraftLocation; the three empty location elements need no end calls.
      ixtw.writeEndElement();
      
      ixtw.writeStartElement(RPIXML_SPACECRAFT_ORBIT);
        
        // On reading, semimajor axis and eccentricity are restored into both SD and preface, while
        // the other ephemeris values go only into preface.
        ixtw.writeEmptyElement(RPIXML_SPACECRAFT_EPHEMERIS);
        
          ixtw.writeAttribute(RPIXML_SEMIMAJOR_AXIS_KM, 
                             FC.doubleToString(si.LXX.SD.semiMajorAxis, 1));
        
          // Orbit elements come from the preface getters at 7 or 4 decimals, while the semimajor
          // axis comes from the spacecraft data at 1 decimal.
          ixtw.writeAttribute(RPIXML_ECCENTRICITY, 
                             FC.doubleToString(si.LXX.preface.getEccentricity(), 7, true));
          
          ixtw.writeAttribute(RPIXML_COS_INCLINATION_ANGLE, 
                             FC.doubleToString(si.LXX.preface.getCosineOfAngleOfInclination(), 7, true));
          
          ixtw.writeAttribute(RPIXML_ASCENDING_NODE_LONGITUDE_DEG,
                             FC.doubleToString(si.LXX.preface.getLongitudeAscendingNode(), 4, true));
          
          ixtw.writeAttribute(RPIXML_ARGUMENT_OF_PERIGEE_DEG,
                             FC.doubleToString(si.LXX.preface.getArgumentOfPerigee(), 4, true));
          
          ixtw.writeAttribute(RPIXML_PERIAPSE_PASSAGE_MET_10MS,
                             si.LXX.preface.periapseMet + "");
                       
        // Orbit normals keep 7 decimals, unlike positions, which keep 1.
        ixtw.writeEmptyElement(RPIXML_GCI_ORBIT_NORMAL);
          ixtw.writeAttribute(RPIXML_X, 
                             FC.doubleToString(si.LXX.SD.orbitNormal_GEI[0], 7));
          ixtw.writeAttribute(RPIXML_Y, 
                             FC.doubleToString(si.LXX.SD.orbitNormal_GEI[1], 7));
          ixtw.writeAttribute(RPIXML_Z, 
                             FC.doubleToString(si.LXX.SD.orbitNormal_GEI[2], 7));
        
        ixtw.writeEmptyElement(RPIXML_GSM_ORBIT_NORMAL);
          ixtw.writeAttribute(RPIXML_X, 
                             FC.doubleToString(si.LXX.SD.orbitNormal_GSM[0], 7));
          ixtw.writeAttribute(RPIXML_Y, 
                             FC.doubleToString(si.LXX.SD.orbitNormal_GSM[1], 7));
          ixtw.writeAttribute(RPIXML_Z, 
                             FC.doubleToString(si.LXX.SD.orbitNormal_GSM[2], 7));
        
        ixtw.writeEmptyElement(RPIXML_SM_ORBIT_NORMAL);
          ixtw.writeAttribute(RPIXML_X, 
                             FC.doubleToString(si.LXX.SD.orbitNormal_SM[0], 7));
          ixtw.writeAttribute(RPIXML_Y, 
                             FC.doubleToString(si.LXX.SD.orbitNormal_SM[1], 7));
          ixtw.writeAttribute(RPIXML_Z, 
                             FC.doubleToString(si.LXX.SD.orbitNormal_SM[2], 7));
        
      ixtw.writeEndElement();
      
      ixtw.writeStartElement(RPIXML_INSTRUMENT_MODE);
        
        // Only the first entry of opMode, and of the other preface arrays below, is exported.
        ixtw.writeAttribute(RPIXML_OPMODE_ID, si.LXX.preface.opMode[0]+"");
        
        ixtw.writeEmptyElement(RPIXML_MISSION_PLANNING);
        
          ixtw.writeAttribute(RPIXML_FSW_VERSION, si.LXX.preface.softwareVersion+"");
          ixtw.writeAttribute(RPIXML_SCHEDULE_NUMBER, si.LXX.preface.schedule+"");
          ixtw.writeAttribute(RPIXML_PROGRAM_NUMBER, si.LXX.preface.program+"");
        
        ixtw.writeEmptyElement(RPIXML_FREQUENCY_STEPPING);
        
          ixtw.writeAttribute(RPIXML_LOWER_FREQUENCY_KHZ,
                             si.LXX.preface.stFreq+"");
          ixtw.writeAttribute(RPIXML_UPPER_FREQUENCY_KHZ,
                             si.LXX.preface.upFreq+"");
          ixtw.writeAttribute(RPIXML_COARSE_FREQUENCY_STEP_ENCODED,
                             si.LXX.preface.coarseStep+"");
          ixtw.writeAttribute(RPIXML_FINE_FREQUENCY_STEP_KHZ,
                             si.LXX.preface.fineStep+"");
          ixtw.writeAttribute(RPIXML_TOTAL_FINE_FREQUENCIES,
                             si.LXX.preface.numSteps+"");
        
        ixtw.writeEmptyElement(RPIXML_RANGE_STEPPING);
        
          ixtw.writeAttribute(RPIXML_START_RANGE_960KM,
                             si.LXX.preface.firstRng+"");
          ixtw.writeAttribute(RPIXML_RANGE_RESOLUTION_10KM,
                             si.LXX.preface.rngRes+"");
          ixtw.writeAttribute(RPIXML_TOTAL_RANGES,
                             si.LXX.preface.numRngs+"");  
          ixtw.writeAttribute(RPIXML_OUTPUT_RANGES,
                             si.LXX.preface.rngsOut+"");  
          ixtw.writeAttribute(RPIXML_SEARCH_WINDOW_BOTTOM_RANGE_960KM,
                             si.LXX.preface.bottom+"");  
          ixtw.writeAttribute(RPIXML_SEARCH_WINDOW_TOP_RANGE_960KM,
                             si.LXX.preface.top+"");
        
        ixtw.writeEmptyElement(RPIXML_PULSE_MANAGEMENT);
        
          ixtw.writeAttribute(RPIXML_WAVEFORM_ID,
                             si.LXX.preface.wvForm[0]+"");
          ixtw.writeAttribute(RPIXML_PULSE_REPETITION_RATE_PPS,
                             si.LXX.preface.rate[0]+"");
          ixtw.writeAttribute(RPIXML_NUMBER_OF_REPETITIONS_BASE2,
                             si.LXX.preface.numDopps[0]+"");
        
        ixtw.writeEmptyElement(RPIXML_TRANSCEIVER_MANAGEMENT);
        
          ixtw.writeAttribute(RPIXML_OUTPUT_POWER_WATTS,
                             si.LXX.preface.watts+"");
          ixtw.writeAttribute(RPIXML_ANTENNA_ID,
                             si.LXX.preface.antn[0]+"");
          ixtw.writeAttribute(RPIXML_BASE_GAIN_ENCODED,
                             si.LXX.preface.gain+"");
          ixtw.writeAttribute(RPIXML_QUIET_FREQUENCY_SEARCH,
                             si.LXX.preface.fSrch+"");
        
        ixtw.writeEmptyElement(RPIXML_ONBOARD_PROCESSING);
        
          ixtw.writeAttribute(RPIXML_DATABIN_FORMAT,
                             si.LXX.preface.dataFmt[0]+"");
          ixtw.writeAttribute(RPIXML_THRESHOLDING_PERCENT,
                             si.LXX.preface.prcnThrsh[0]+"");
        
      // Closes InstrumentMode. The reader restores only the software version, the frequency
      // stepping and the data bin format from this group. OpModeID, schedule and program numbers,
      // range stepping, pulse and transceiver settings and the thresholding percent are written
      // but not read back.
      ixtw.writeEndElement();
      
      // expertName must not be null; an empty name leaves out the Expert element entirely.
      if (!expertName.isEmpty()) {
        ixtw.writeEmptyElement(RPIXML_EXPERT);
        ixtw.writeAttribute(RPIXML_EXPERT_IDENT, expertIdent+"");
        ixtw.writeAttribute(RPIXML_EXPERT_NAME, expertName);
        ixtw.writeAttribute(RPIXML_EXPERT_HUMAN, expertHuman ? "manual" : "automatic");
      }
      
      // Local plasma is written only when marked available. This matches the reader, which marks
      // it available only when it meets the LocalPlasma element.
      if (si.localPlasma.isAvailable()) writeRecord_LocalPlasma(si.localPlasma, si.LXX.CM);
      
      // With no traces there can be no profiles, so both groups are skipped. writeRecord_Profiles
      // may still write nothing if no trace has a profile.
      if (si.totalTraces() > 0) {
        writeRecord_Traces(si);
        writeRecord_Profiles(si);
      }
      
      // Closes the record element opened at the top of this method.
      ixtw.writeEndElement();
      
  }
  
  /**
   * Writes the LocalPlasma group: the processing status, then gyro and plasma frequencies
   * projected to measurement start. Next come the average drift rates, taken from the
   * changing-medium object, and finally the frequencies as observed. Frequencies keep 2 decimals
   * and drift rates 3. On reading, only the status, the projected values and the drift rates are
   * restored; AsObserved falls to the reader's default case.
   */
  public static void writeRecord_LocalPlasma(LocalPlasma lp, ChangingMedium cm) throws XMLStreamException {
    ixtw.writeStartElement(RPIXML_LOCAL_PLASMA);
    ixtw.writeAttribute(RPIXML_PROCESSING_STATUS, lp.statusToString());
      ixtw.writeEmptyElement(RPIXML_PROJECTED_TO_MEASUREMENT_START);
        ixtw.writeAttribute(RPIXML_FCE_KHZ, 
                           FC.doubleToString(lp.gyroFrequencyAtStart_kHz(), 2));
        ixtw.writeAttribute(RPIXML_FPE_KHZ, 
                           FC.doubleToString(lp.plasmaFrequencyAtStart_kHz(), 2));
      ixtw.writeEmptyElement(RPIXML_AVERAGE_CHANGE_RATE);
        ixtw.writeAttribute(RPIXML_FCE_KHZ_SEC, 
                           FC.doubleToString(cm.fceDriftPerSec_kHz, 3));
        ixtw.writeAttribute(RPIXML_FPE_KHZ_SEC, 
                           FC.doubleToString(cm.fpeDriftPerSec_kHz, 3));
      ixtw.writeEmptyElement(RPIXML_AS_OBSERVED);
        ixtw.writeAttribute(RPIXML_FCE_KHZ, 
                           FC.doubleToString(lp.gyroFrequency_kHz(), 2));
        ixtw.writeAttribute(RPIXML_FPE_KHZ, 
                           FC.doubleToString(lp.plasmaFrequency_kHz(), 2));
        ixtw.writeAttribute(RPIXML_FUH_KHZ, 
                           FC.doubleToString(lp.upperHybridFrequency_kHz(), 2));
        ixtw.writeAttribute(RPIXML_FZ_KHZ, 
                           FC.doubleToString(lp.zCutoffFrequency_kHz(), 2));
        ixtw.writeAttribute(RPIXML_FX_KHZ, 
                           FC.doubleToString(lp.xCutoffFrequency_kHz(), 2));
    ixtw.writeEndElement();
  }
  
  /**
   * Writes every trace with a 1-based TraceID equal to its list position, which the reader turns
   * back into the index. A trace with start index 10 and end index 14 gets TotalPoints 5 and five
   * TracePoint elements, one per index in that inclusive range.
   */
  public static void writeRecord_Traces(ScalingInfo sc) throws XMLStreamException {
    ixtw.writeStartElement(RPIXML_TRACES);
      ixtw.writeAttribute(RPIXML_TOTAL_NUMBER, sc.totalTraces()+"");  
      for (int n=0; n<sc.totalTraces(); n++) {
        ixtw.writeStartElement(RPIXML_TRACE);
          ixtw.writeAttribute(RPIXML_TRACE_ID, (n+1)+"");
          Trace t = sc.getTrace(n);
          ixtw.writeAttribute(RPIXML_TOTAL_POINTS, (t.getEndFreqIndex()-t.getStartFreqIndex()+1)+"");
          for (int i=t.getStartFreqIndex(); i<=t.getEndFreqIndex(); i++) {
            ixtw.writeEmptyElement(RPIXML_TRACE_POINT);
              // The frequency is recomputed from the index at 2 decimals. The reader maps it back
              // with frequencyToLegalIndex, so the index survives only when that mapping returns
              // the same index for the rounded value.
              ixtw.writeAttribute(RPIXML_FREQUENCY_KHZ, 
            		              FC.doubleToString(sc.LXX.preface.indexToFrequency(i),2));
              // Range values are multiplied by 6371.2 and truncated to whole km. A stored 0.5
              // becomes 3185 and reads back as 3185/6371.2, slightly below 0.5.
              ixtw.writeAttribute(RPIXML_RANGE_KM, (int)(t.getRangeValue(i)*6371.2) + "");
          }
          ixtw.writeEndElement();
      }
    ixtw.writeEndElement();
  }
    
  /**
   * First counts the traces with a non-empty profile, both for the TotalNumber attribute and to
   * leave out the Profiles element when the count is zero. Each profile keeps the TraceID of its
   * trace, so the IDs have gaps when some traces have no profile.
   */
  public static void writeRecord_Profiles(ScalingInfo si) throws XMLStreamException {
    int profilesAvailable = 0;
    for (int n=0; n<si.totalTraces(); n++) if(si.getTrace(n).profileLength>0) profilesAvailable++;
    if (profilesAvailable == 0) return;
    ixtw.writeStartElement(RPIXML_PROFILES);
      ixtw.writeAttribute(RPIXML_TOTAL_NUMBER, profilesAvailable+"");  
      for (int n=0; n<si.totalTraces(); n++) {
        Trace t = si.getTrace(n);
        // Skips traces without profiles without renumbering, keeping each Profile tied to its
        // trace index.
        if (t.profileLength < 1) continue;
        ixtw.writeStartElement(RPIXML_PROFILE);
          ixtw.writeAttribute(RPIXML_TRACE_ID, (n+1)+"");
          ixtw.writeAttribute(RPIXML_TOTAL_POINTS, t.profileLength+"");
          for (int i=0; i<t.profileLength; i++) {
            ixtw.writeEmptyElement(RPIXML_PROFILE_POINT);
              // Density keeps 3 decimals; the reader recomputes the plasma frequency array from it
              // rather than reading that array.
              ixtw.writeAttribute(RPIXML_DENSITY_CM3, 
                                  FC.doubleToString(t.profileNE[i], 3));
              // Positions and ranges use the same 6371.2 scaling and int truncation as trace
              // ranges. Magnetic longitude and latitude, fce and angle keep 3 decimals.
              ixtw.writeAttribute(RPIXML_GSM_X_KM, (int)(t.profileGSM[i].getX()*6371.2) + "");
              ixtw.writeAttribute(RPIXML_GSM_Y_KM, (int)(t.profileGSM[i].getY()*6371.2) + "");
              ixtw.writeAttribute(RPIXML_GSM_Z_KM, (int)(t.profileGSM[i].getZ()*6371.2) + "");
              ixtw.writeAttribute(RPIXML_SM_X_KM, (int)(t.profileSM[i].getX()*6371.2) + "");
              ixtw.writeAttribute(RPIXML_SM_Y_KM, (int)(t.profileSM[i].getY()*6371.2) + "");
              ixtw.writeAttribute(RPIXML_SM_Z_KM, (int)(t.profileSM[i].getZ()*6371.2) + "");
              ixtw.writeAttribute(RPIXML_GM_LONGITUDE_DEG, FC.doubleToString(t.profileGM[i].getMagLongitude(), 3));
              ixtw.writeAttribute(RPIXML_GM_LATITUDE_DEG, FC.doubleToString(t.profileGM[i].getMagLatitude(), 3));
              ixtw.writeAttribute(RPIXML_RANGE_TO_SPACECRAFT_KM, (int)(t.profileRFS[i]*6371.2) + "");
              ixtw.writeAttribute(RPIXML_RANGE_TO_EARTH_KM, (int)(t.profileRFE[i]*6371.2) + "");
              ixtw.writeAttribute(RPIXML_FCE_KHZ, FC.doubleToString(t.profileFH[i],3));
              ixtw.writeAttribute(RPIXML_ANGLE_TO_B_DEG,FC.doubleToString(t.profileBK[i],3));
          }
          ixtw.writeEndElement();
      }
    ixtw.writeEndElement();
  }
  
  /**
   * Opens the shared parser over the input stream. External entities are switched off, and the
   * resolver returns an empty stream for any entity it is asked for, so no outside content is
   * pulled into the records.
   */
  public static void setupReader(InputStream in) throws XMLStreamException {
    xif = XMLInputFactory.newInstance();
    xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    xif.setXMLResolver(new XMLResolver() {
      @Override
      public Object resolveEntity(String publicID, String systemID,
                                  String baseURI, String namespace) {
        return new ByteArrayInputStream(new byte[0]);
      }
    });
    parser = xif.createXMLStreamReader(in);
  }
  
  /**
   * Pulls events until the end tag of one PlasmagramScalingRecord, then returns with si filled.
   * The next call continues from the following event, so repeated calls walk the records in order.
   * When the stream runs out it simply returns; if no record start was seen, si is not touched, so
   * callers need another way to detect the end.
   */
  public void readOneRecord(ScalingInfo si) throws XMLStreamException {
    while (true) {
      if (!parser.hasNext()) return;
      int eventType = parser.next();
      switch (eventType) {
        case XMLEvent.START_ELEMENT :
          beginElement(si, parser);
          break;
        case XMLEvent.CHARACTERS:
        case XMLEvent.CDATA:
        case XMLEvent.SPACE:
          processBody(si, parser);
          break;
        case XMLEvent.END_ELEMENT:
          endElement(si, parser);
          // endElement has already run for this tag, so the record's coordinates are set up before
          // the method returns.
          if (RPIXML_PLASMAGRAM_SCALING_RECORD.equals(parser.getLocalName())) return;
          break;
      }
    }
  }
  
  /**
   * Dispatches on the element name and copies its attributes into si. Grouping elements break out
   * at once, and names not listed fall to default and are ignored. A missing attribute leaves the
   * field as it was, except where the locals below start at zero.
   */
  private void beginElement(ScalingInfo si, XMLStreamReader parser) {
    String elementName = parser.getLocalName();
    switch (elementName) {
      case RPIXML_PLASMAGRAM_SCALING_RECORDS :
        break;
      case RPIXML_PLASMAGRAM_SCALING_RECORD : 
        // Starting a record clears si first, so the values read below belong to this record only.
        si.init();
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            
            case RPIXML_START_TIME_UT :
              try {
                XMLGregorianCalendar c = DatatypeFactory.newInstance().
                    newXMLGregorianCalendar(parser.getAttributeValue(i));
                // Calendar months are zero-based, hence the minus one. Only the listed fields are
                // set: fractional seconds and the zone offset in the text are not carried over.
                si.LXX.startTime.set(c.getYear(), c.getMonth() - 1, c.getDay(),
                                          c.getHour(), c.getMinute(), c.getSecond());
              } catch (DatatypeConfigurationException e) {
                e.printStackTrace();
              }
              break;
              
            case RPIXML_START_TIME_EPOCH_MILLIS :
              // Replaces the whole instant, milliseconds included. If StartTimeUT follows it, only
              // the date and time fields down to seconds are then reset.
              si.LXX.startTime.setTimeInMillis(FC.StringToLong(parser.getAttributeValue(i)));
              break;
              
            case RPIXML_START_TIME_MISSION_ELAPSED_TIME_10MS :
              si.LXX.startMET = FC.StringToLong(parser.getAttributeValue(i));
              break;
              
            case RPIXML_MEASUREMENT_DURATION :
              try {
                Calendar cal = new GregorianCalendar();
                // A Duration needs a reference instant when it holds months or years, so the
                // length is measured from the epoch start.
                cal.setTimeInMillis(0);
                Duration d = DatatypeFactory.newInstance().newDuration(parser.getAttributeValue(i));
                si.LXX.duration_ms = d.getTimeInMillis(cal);
              } catch (DatatypeConfigurationException e) {
                e.printStackTrace();
              }
              break;
          }
        }
        // Computed after all attributes, so it works in any attribute order. It inverts the
        // writer's factor of 100, and integer division drops the remainder: 550 ms adds 5 to
        // startMET.
        si.LXX.endMET = si.LXX.startMET + si.LXX.duration_ms/100L;
        break;
      
      case RPIXML_SPACECRAFT_LOCATION :
        break;
      case RPIXML_GCI_LOCATION :
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            case RPIXML_X : 
              si.LXX.SD.position_GEI_km[0] = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_Y : 
              si.LXX.SD.position_GEI_km[1] = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_Z : 
              si.LXX.SD.position_GEI_km[2] = FC.StringToDouble(parser.getAttributeValue(i));
              break;
          }
        }
        break;
        
      case RPIXML_SPACECRAFT_ORBIT :
        break;
      case RPIXML_SPACECRAFT_EPHEMERIS :
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            case RPIXML_SEMIMAJOR_AXIS_KM : 
              si.LXX.SD.semiMajorAxis = FC.StringToDouble(parser.getAttributeValue(i));
              // Also kept in the preface, truncated to a whole int.
              si.LXX.preface.semiMajorAxis = (int)(si.LXX.SD.semiMajorAxis);
              break;
            case RPIXML_ECCENTRICITY : 
              si.LXX.SD.eccentricity = FC.StringToDouble(parser.getAttributeValue(i));
              // Converted back into the preface's integer encoding by dividing by
              // Preface.COSINE_UNIT and truncating toward zero. The angles below use
              // Preface.ANGLE_UNIT the same way.
              si.LXX.preface.eccentricity = (int)(si.LXX.SD.eccentricity/Preface.COSINE_UNIT);
              break;
            case RPIXML_COS_INCLINATION_ANGLE : 
              si.LXX.preface.inclinationAngleCos = (int)(FC.StringToDouble(parser.getAttributeValue(i))/Preface.COSINE_UNIT);
              break;
            case RPIXML_ASCENDING_NODE_LONGITUDE_DEG : 
              si.LXX.preface.ascendingNodeLongitude = (int)(FC.StringToDouble(parser.getAttributeValue(i))/Preface.ANGLE_UNIT);
              break;
            case RPIXML_ARGUMENT_OF_PERIGEE_DEG : 
              si.LXX.preface.perigeeArgument = (int)(FC.StringToDouble(parser.getAttributeValue(i))/Preface.ANGLE_UNIT);
              break;
            case RPIXML_PERIAPSE_PASSAGE_MET_10MS : 
              si.LXX.preface.periapseMet = FC.StringToLong(parser.getAttributeValue(i));
              break;
          }
        }
        break;
      case RPIXML_GCI_ORBIT_NORMAL :
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            case RPIXML_X : 
              si.LXX.SD.orbitNormal_GEI[0] = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_Y : 
              si.LXX.SD.orbitNormal_GEI[1] = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_Z : 
              si.LXX.SD.orbitNormal_GEI[2] = FC.StringToDouble(parser.getAttributeValue(i));
              break;
          }
        }
        break;
      case RPIXML_GSM_LOCATION :
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            case RPIXML_X : 
              si.LXX.SD.position_GSM_km[0] = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_Y : 
              si.LXX.SD.position_GSM_km[1] = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_Z : 
              si.LXX.SD.position_GSM_km[2] = FC.StringToDouble(parser.getAttributeValue(i));
              break;
          }
        }
        break;
      case RPIXML_GSM_ORBIT_NORMAL :
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            case RPIXML_X : 
              si.LXX.SD.orbitNormal_GSM[0] = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_Y : 
              si.LXX.SD.orbitNormal_GSM[1] = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_Z : 
              si.LXX.SD.orbitNormal_GSM[2] = FC.StringToDouble(parser.getAttributeValue(i));
              break;
          }
        }
        break;
      case RPIXML_SM_LOCATION :
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            case RPIXML_X : 
              si.LXX.SD.position_SM_km[0] = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_Y : 
              si.LXX.SD.position_SM_km[1] = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_Z : 
              si.LXX.SD.position_SM_km[2] = FC.StringToDouble(parser.getAttributeValue(i));
              break;
          }
        }
        break;
      case RPIXML_SM_ORBIT_NORMAL :
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            case RPIXML_X : 
              si.LXX.SD.orbitNormal_SM[0] = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_Y : 
              si.LXX.SD.orbitNormal_SM[1] = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_Z : 
              si.LXX.SD.orbitNormal_SM[2] = FC.StringToDouble(parser.getAttributeValue(i));
              break;
          }
        }
        break;
                
      // These three groups share one attribute switch because their attribute names do not
      // overlap. Any attribute not listed, such as ScheduleNumber or ThresholdingPercent, is
      // passed over.
      case RPIXML_MISSION_PLANNING :
      case RPIXML_FREQUENCY_STEPPING :
      case RPIXML_ONBOARD_PROCESSING :
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            case RPIXML_FSW_VERSION : 
              si.LXX.preface.softwareVersion = FC.StringToInteger(parser.getAttributeValue(i));
              break;
            case RPIXML_LOWER_FREQUENCY_KHZ : 
              // The narrowing casts here keep only the low bits, so values outside the short or
              // byte range wrap.
              si.LXX.preface.stFreq = (short)FC.StringToInteger(parser.getAttributeValue(i));
              break;
            case RPIXML_UPPER_FREQUENCY_KHZ : 
              si.LXX.preface.upFreq = (short)FC.StringToInteger(parser.getAttributeValue(i));
              break;
            case RPIXML_COARSE_FREQUENCY_STEP_ENCODED : 
              si.LXX.preface.coarseStep = (short)FC.StringToInteger(parser.getAttributeValue(i));
              break;
            case RPIXML_FINE_FREQUENCY_STEP_KHZ : 
              si.LXX.preface.fineStep = (short)FC.StringToInteger(parser.getAttributeValue(i));
              break;
            case RPIXML_TOTAL_FINE_FREQUENCIES : 
              si.LXX.preface.numSteps = (byte)FC.StringToInteger(parser.getAttributeValue(i));
              break;
            case RPIXML_DATABIN_FORMAT : 
              si.LXX.preface.dataFmt[0] = (byte)FC.StringToInteger(parser.getAttributeValue(i));
              break;
          }
        }
        break;
        
      case RPIXML_EXPERT :
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            case RPIXML_EXPERT_IDENT : 
              // Only the expert ID is restored; the name and the manual/automatic flag are read
              // past.
              si.LXX.expertIdent = FC.StringToInteger(parser.getAttributeValue(i));
              break;
            case RPIXML_EXPERT_NAME : 
            	break;   
            case RPIXML_EXPERT_HUMAN : 
            	break;   
          }
        }
        break;
        
      case RPIXML_LOCAL_PLASMA :
        // Reset first so values from an earlier record do not survive, then marked available,
        // which is what makes writeOneRecord write it again.
        si.localPlasma.reset();
        si.localPlasma.setAvailable(true);
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            case RPIXML_PROCESSING_STATUS : 
              si.localPlasma.setStatus(parser.getAttributeValue(i));
              break;
          }
        }
        break;
        
      case RPIXML_PROJECTED_TO_MEASUREMENT_START :
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            case RPIXML_FCE_KHZ : 
              si.localPlasma.setGyroFrequencyAtStart(FC.StringToDouble(parser.getAttributeValue(i)));
              break;
            case RPIXML_FPE_KHZ : 
              si.localPlasma.setPlasmaFrequencyAtStart(FC.StringToDouble(parser.getAttributeValue(i)));
              break;   
          }
        }
        break;
      
      case RPIXML_AVERAGE_CHANGE_RATE :
        // A missing rate stays zero, and the setter runs even when neither attribute is present.
        double fceGradientPerSec = 0d;
        double fpeGradientPerSec = 0d;
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            case RPIXML_FCE_KHZ_SEC : 
              fceGradientPerSec = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_FPE_KHZ_SEC : 
              fpeGradientPerSec = FC.StringToDouble(parser.getAttributeValue(i));
              break;   
          }
        }
        si.LXX.CM.setPerSecGradients(fceGradientPerSec, fpeGradientPerSec);
        break;  
        
      case RPIXML_TRACES :
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            case RPIXML_TOTAL_NUMBER : 
              totalElements = FC.StringToInteger(parser.getAttributeValue(i));
              break;
          }
        }
        break;
        
      case RPIXML_TRACE :
        // A new trace is appended for every Trace element and TraceID minus one is taken as its
        // index. This relies on IDs running 1, 2, 3 in order, as writeRecord_Traces writes them.
        si.addTrace();
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            case RPIXML_TRACE_ID : 
              currentElement = FC.StringToInteger(parser.getAttributeValue(i)) - 1;
              break;
            case RPIXML_TOTAL_POINTS : 
              totalPoints = FC.StringToInteger(parser.getAttributeValue(i));
              // Resetting here makes the first TracePoint of this trace set its start frequency.
              currentPoint = 0;
              break;
          }
        }
        break;
        
      case RPIXML_TRACE_POINT :
        double freq_kHz = 0d;
        double range_km = 0d;
        int freq_index = 0;
        Trace trace = si.getTrace(currentElement);
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            case RPIXML_FREQUENCY_KHZ : 
              freq_kHz = FC.StringToDouble(parser.getAttributeValue(i));
              freq_index = si.LXX.preface.frequencyToLegalIndex(freq_kHz);
              break;
            case RPIXML_RANGE_KM : 
              range_km = FC.StringToDouble(parser.getAttributeValue(i));
              break;
          }
        }
        // The first point fixes the start index and each later one moves the end index, so the
        // last point decides the end. With points at indices 10 to 14, start is 10 and end is 14.
        if (currentPoint==0) trace.setStartFreq(freq_index);
        else trace.setEndFreq(freq_index);
        // Back to the stored range scale by dividing by 6371.2; a point without a frequency
        // attribute uses index 0.
        trace.setRangeValue(freq_index, range_km/6371.2);
        currentPoint++;
        break;
        
      // Profiles refer to traces already added under Traces, so the Traces group must come first,
      // as the writer orders it.
      case RPIXML_PROFILES :
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            case RPIXML_TOTAL_NUMBER : 
              totalElements = FC.StringToInteger(parser.getAttributeValue(i));
              break;
          }
        }
        break;
        
      case RPIXML_PROFILE :
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            case RPIXML_TRACE_ID : 
              currentElement = FC.StringToInteger(parser.getAttributeValue(i)) - 1;
              break;
            case RPIXML_TOTAL_POINTS : 
              totalPoints = FC.StringToInteger(parser.getAttributeValue(i));
              currentPoint = 0;
              break;
          }
          // Runs on every attribute pass, setting the profile length on the trace chosen by
          // TraceID. The writer puts TraceID before TotalPoints, so after the last pass both
          // values belong to this profile.
          trace = si.getTrace(currentElement);
          trace.profileLength = totalPoints;
        }
        break;
        
      // Each point fills slot currentPoint of the trace's profile arrays, and the cursor then
      // advances. Missing position or coordinate attributes leave zeros.
      case RPIXML_PROFILE_POINT :
        double density = 0d;
        double gsm_x = 0d;
        double gsm_y = 0d;
        double gsm_z = 0d;
        double sm_x = 0d;
        double sm_y = 0d;
        double sm_z = 0d;
        double maglon = 0d;
        double maglat = 0d;
        trace = si.getTrace(currentElement);
        for (int i=0; i<parser.getAttributeCount(); i++) {
          switch (parser.getAttributeLocalName(i)) {
            case RPIXML_DENSITY_CM3 : 
              density = FC.StringToDouble(parser.getAttributeValue(i));
              trace.profileNE[currentPoint] = (float)density;
              // The plasma frequency array is derived from density through PlasmaMath and scaled
              // by 1000, not read from the file.
              trace.profileFN[currentPoint] = (float)(PlasmaMath.concentraion2Freq(density)*1000.0);
              break;
            case RPIXML_GSM_X_KM : 
               gsm_x = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_GSM_Y_KM : 
               gsm_y = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_GSM_Z_KM : 
               gsm_z = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_SM_X_KM : 
              sm_x = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_SM_Y_KM : 
              sm_y = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_SM_Z_KM : 
              sm_z = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_GM_LONGITUDE_DEG : 
              maglon = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_GM_LATITUDE_DEG : 
              maglat = FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_RANGE_TO_SPACECRAFT_KM : 
              trace.profileRFS[currentPoint] = (float)(FC.StringToDouble(parser.getAttributeValue(i))/6371.2);
              break;
            case RPIXML_RANGE_TO_EARTH_KM : 
              trace.profileRFE[currentPoint] = (float)(FC.StringToDouble(parser.getAttributeValue(i))/6371.2);
              break;
            case RPIXML_FCE_KHZ : 
              trace.profileFH[currentPoint] = (float)FC.StringToDouble(parser.getAttributeValue(i));
              break;
            case RPIXML_ANGLE_TO_B_DEG : 
              trace.profileBK[currentPoint] = (float)FC.StringToDouble(parser.getAttributeValue(i));
              break;
          }
        }
        // Kilometre values are divided by 6371.2, the inverse of the writer's scaling; the
        // fractions dropped by the writer's truncation stay lost.
        trace.profileGSM[currentPoint] = new R3(gsm_x/6371.2, gsm_y/6371.2, gsm_z/6371.2);
        trace.profileSM[currentPoint] = new R3(sm_x/6371.2, sm_y/6371.2, sm_z/6371.2);
        // The ground coordinate is built from the magnetic latitude and longitude and then given
        // the same pair as its magnetic coordinates.
        trace.profileGM[currentPoint] = new GroundCoord(maglat,maglon);
        trace.profileGM[currentPoint].setMagCoord(maglat,maglon);
        currentPoint++;
        break;
      
      
      default : break;
    }
  }
  
  /**
   * Text between tags carries no data, since every value is an attribute, so characters, CDATA and
   * whitespace are ignored.
   */
  private void processBody(ScalingInfo si, XMLStreamReader parser) {

  }
  
  /**
   * Acts only on the end of a record, once every location and orbit element of it has been read.
   */
  private void endElement(ScalingInfo si, XMLStreamReader parser) {
    String elementName = parser.getLocalName();
    switch (elementName) {
 
      case RPIXML_PLASMAGRAM_SCALING_RECORD : 
        // Runs setupSpacecraftCoordinates once per record, after all location and orbit attributes
        // are loaded into SD.
        si.LXX.SD.setupSpacecraftCoordinates();
        break;
      
      default : break;
    }
  }
  
}
