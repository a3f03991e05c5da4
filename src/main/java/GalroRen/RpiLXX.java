/*
 * Keeps a merged, sorted list of sessions and HK records taken from file readers, and loads the
 * session at the current position from a file, a database BLOB or a cache file. readProgram
 * derives times, geometry and medium, edits raw in place and copies it into data. Display helpers
 * then turn data into column tables, plasmagram and echomap grids, and dynamic or active
 * spectrograms that span many sessions. The pieces share instance state (positions, binSpecs,
 * arrays) plus static flags that every instance sees. setupBinDomain must run before
 * allocateMemory, since allocation and most later steps read binSpecs.
 */
package GalroRen;

import ZendeTix.CacheOptions;

import CDF.FileL1;

import LORDELIA.PlasmagramContent;
import LORDELIA.RS_Plasmagram2Image;

import General.ApplicationProperties;
import General.CommonConst;
import General.DBConnect;
import General.DBUtil;
import General.Distribution;
import General.FC;
import General.Geopack;
import General.InputStreamAssured;
import General.Sort;
import General.Statistic;
import General.TimeScale;
import General.WaitWindow;

import Recognizer.ImageContent;
import Recognizer.RS_BkgRemover_MorphFilter;

import UDF.FileL05;

import gsfc.nssdc.cdf.CDFException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import jnt.FFT.ComplexFloatFFT;
import jnt.FFT.ComplexFloatFFT_Radix2;

public class RpiLXX{

/**
 * Bitmask of scaling edits, static and so shared by all instances; setEditFlag ORs bits in or
 * clears it with 0, and readProgram resets it to 0 in every mode except REREAD_PLASMAGRAM.
 */
static int scalingChanged=0;
  /**
   * Select which flag slot of a session list string setInfo, removeInfo and isInfo touch: the
   * third-last character for S, the second-last for D and the last for E; INF_NO_FILE matches none
   * of them, so the string is left unchanged or the test answers false.
   */
  public static final int
    INF_NO_FILE=-1,
    INF_SCALING_FILE=0,
    INF_DATA_FILE=1,
    INF_EDITED=2;

/**
 * Modes for readProgram: REREAD_PLASMAGRAM keeps the loaded scaling and skips every scaling
 * reader, REREAD_SCALING skips the data-file readers, and REREAD_ALL does both.
 */
public static final int
  REREAD_ALL=0,
  REREAD_PLASMAGRAM=1,
  REREAD_SCALING=2;

/**
 * Positions of the colour and size values in each plasmagramData cell, matching the order
 * fillPlasmagramData writes them.
 */
public static final int
  PLASMAGRAM_COLOR=0,
  PLASMAGRAM_SIZE=1;
  
/**
 * Positions in each echomapData cell; fillEchomapData passes them both as the bin elements to read
 * and, by their order, as the slots written.
 */
public static final int
  ECHOMAP_AMP=0,
  ECHOMAP_AZIMUTH=1,
  ECHOMAP_THETA=2;

/**
 * Marker stored in currentRange or currentRepetition to say that axis is scanned; createColumnData
 * and fillColumnData test for it to choose rows.
 */
public static final int MAX_OVER_ALL_REPETITIONS=-1;

/**
 * Static switches shared by every instance; readProgram passes orbitalDataFromDB on only while
 * connected, the spectrogram fills force it off for their batch, and getRPIDefinitiveUseLegend
 * shows all three.
 */
private static boolean orbitalDataFromDB=true;
private static boolean clockDriftFromDB=true;
private static boolean predictedDataFromDB=false;

private RPI_ControlPar cp;
private RPIConnect connect;

/**
 * When true, chirp-waveform LTD buffers go through the FFT in fillDataFromFreqBuffer.
 */
public boolean process_fft_ltd=true;
/**
 * When true, readProgram stops after the reader and skips all timing, geometry and bin
 * post-processing.
 */
public boolean read_preface_only=false;
public boolean read_blob_data=true;
/**
 * Static setting passed to binSpecs.setUncalibration by setUncalibration, so it applies to the
 * next read of every instance.
 */
static boolean uncalibrationFlag=true;

public String warningString="";

/**
 * Parallel session vectors: one index in each describes the same session, keyed by MET. createList
 * appends to all of them and reorders all with one Sort, and closeDataSession removes the same
 * index from all, so their lengths must stay equal. Data rows hold null in the scaling columns,
 * and scaling rows hold null in the data columns, until both kinds are merged.
 */
public Vector<String> vRPIList;
public Vector<String> vRPIFileList;
public Vector<Integer> vRPIFormatLXXList;
public Vector<Long> vRPIOffsetList;
public Vector<String> vRPIScalingFileList;
public Vector<Long> vRPIScalingOffsetList;
public Vector<Long> vRPIMET; /** MET of session */

/* Временные данные на случай, если отсутствует скейлинг */
public Vector<String> vRPITempScalingFileList;/** Имя файла с сохраненной таблицей, =null если таблицы для текущей 
сессии нет
*/

private int sessionPosition=0;

/**
 * Index into the HK vectors, set by setHkPosition and read by readHk and the HK BLOB helpers.
 */
private int hkPosition=0;

/**
 * Parallel HK vectors appended together by createList; vRPIHKIdentList grows only when the source
 * is a FileCatalog, so its length can lag behind the other HK vectors.
 */
public Vector<String> vRPIHKList;
public Vector<String> vRPIHKFileList;
public Vector<Integer> vRPIHKFormatLXXList;
public Vector<Long> vRPIHKOffsetList;
public Vector<Long> vRPIHKMET;  
/** Idents of HK records listed by a FileCatalog */
public Vector<Integer> vRPIHKIdentList;  



public Geopack geopack=new Geopack();
public ScalingInfo si;
public GeneralHeader genHeader=new GeneralHeader();
public Preface preface=new Preface();
public SpacecraftData SD;
public ChangingMedium CM=new ChangingMedium(this);
public DataHeader dataHeader;
public FrequencyHeader freqHeader[];
public HkHeader hkHeader=new HkHeader();
public HK hk=new HK();
public SegmentReport srd=new SegmentReport();
public SoftwareMessage msg=new SoftwareMessage();
public CommandEcho ech=new CommandEcho();
public MemoryRwResponse mrwr=new MemoryRwResponse();
/**
 * Packet headers searched by getDataHeader, which expects them ordered by frequency step and then
 * by first databin number; getTotalPackets reports their count.
 */
public Vector<DataHeader> vDataHeader=new Vector<DataHeader>();
/**
 * Current Preface.DATABIN_* code set by setupBinDomain; many processing steps branch on it.
 */
public int databinType;


/**
 * A positive value makes readProgram load scaling from the database for this ident when no scaling
 * file applies.
 */
public int expertIdent=-1;  

/**
 * Level arrays indexed [frequency][range][plane][element]; l1 holds the first polarization and l2
 * the second, which is allocated only for two polarizations. raw points at one of them as
 * setCurrentPolarization decides, and data receives the processed copy of raw.
 */
private float l1[][][][];
private float l2[][][][];
public float raw[][][][];
public float data[][][][];
/**
 * Staging buffer for one frequency over all original ranges; fillDataFromFreqBuffer copies it into
 * raw after dropping the range offset.
 */
public float oneFreqBuffer[][][];

/**
 * [frequency][range][2] colour and size values filled by fillPlasmagramData; the min and max
 * colour fields skip fill values.
 */
public float plasmagramData[][][];
public float maxColorInThisPlasmagram,minColorInThisPlasmagram;

/**
 * [frequency][range][3] amplitude, azimuth and theta values filled by fillEchomapData.
 */
public float echomapData[][][];

/**
 * Dynamic spectrogram arrays: one row per TTD session and 256 frequency columns.
 */
public double dynamicSpectrogramTime[];
public float dynamicSpectrogramFreq[][];
public float dynamicSpectrogramData[][];

/**
 * Active spectrogram arrays: one row per LTD session and 256 frequency columns.
 */
public double activeSpectrogramTime[];
public float activeSpectrogramFreq[][];
public float activeSpectrogramData[][];
/**
 * Frequency index whose values the spectrogram fills print when showDSoneFrequency is on.
 */
int targetFrequencyIndex;
private boolean showDSoneFrequency=false;
private boolean showDSantennaDifferences=false;
private boolean showDSantennaMedians=false;
public float dynamicSpectrogramData1[][];
public float dynamicSpectrogramData2[][];
public float dynamicSpectrogramData3[][];
public float maxDataDynamicSpectrogram,minDataDynamicSpectrogram;
public String namesDynamicSpectrogram;
/**
 * Also indexes binSpecs.maxData, minData and names when a dynamic spectrogram is filled.
 */
private static int shownDSElement=3; /* по-умолчанию элемент XY */
public static final String shownDSElementName[]={"X","Y","Z","XY"};
private static int shownDSvalue=0;

public String namesActiveSpectrogram;
/**
 * Element averaged over ranges for each frequency in active spectrograms.
 */
private static int shownASElement=0; /* по-умолчанию 0 канал */


/**
 * Static thresholding settings: with isMPA on, thresholdAmplitudes zeros each repetition whose
 * first element is at or below the distribution mode plus currentThreshold.
 */
protected static int currentThreshold=0;
protected static boolean isMPA=false;
protected static boolean subtractBackground=false;
/**
 * Static switches for zeroing the first ranges in fillDataFromFreqBuffer and for the SMD
 * code-leakage pass in readProgram.
 */
public static boolean removeTxPulse=true;
public static boolean removeCodeLeakage=true;
public static boolean drawMinColor=true;

/**
 * unpackDatabinNumber fills rangeIndex, repetitionIndex and polarizationIndex, and
 * setCurrentPolarization() reads polarizationIndex.
 */
public int freqIndex;
public int repetitionIndex;
public int rangeIndex;
public int polarizationIndex;
/**
 * [row][element] table built by createColumnData and fillColumnData; totalRows and totalPlanes
 * keep their old values when neither axis is scanned.
 */
public float columnData[][];
private int totalRows,totalPlanes;

/**
 * Selection for column tables: one of currentRange or currentRepetition holds
 * MAX_OVER_ALL_REPETITIONS to mark the scanned axis, and currentMxProgram picks the plane count
 * from the preface.
 */
protected int currentFrequency;
protected int currentRepetition;
protected int currentRange;
protected int currentMxProgram;
protected int currentPolarization;
protected int currentPacketNumber;
/**
 * Scratch buffer for one bin's elements, reused by getBin callers, so each result must be used
 * before the next call.
 */
private float tmp[]=new float[20];
protected int prevFreqIndex;

/**
 * Session timing set by calculateMetOffsetForAllFrequencies, in MET units of 0.1 s; duration_ms
 * multiplies a unit by 100.
 */
public int firstMetOffsetInSession;
public int lastMetOffsetInSession;
public long startMET;
public long endMET;
public TimeScale startTime;
public long duration_ms;

/**
 * One bin-spec object per databin type, each bound to this instance; setupBinDomain points
 * binSpecs at one of them.
 */
public LtdBinSpecs LTD=new LtdBinSpecs(this);
public SsdBinSpecs SSD=new SsdBinSpecs(this);
public SmdBinSpecs SMD=new SmdBinSpecs(this);
public DbdBinSpecs DBD=new DbdBinSpecs(this);
public SbdBinSpecs SBD=new SbdBinSpecs(this);
public PrdBinSpecs PRD=new PrdBinSpecs(this);
public TtdBinSpecs TTD=new TtdBinSpecs(this);
public RpiplBinSpecs RPIPL=new RpiplBinSpecs(this);
public RpidsBinSpecs RPIDS=new RpidsBinSpecs(this);
public RpiffBinSpecs RPIFF=new RpiffBinSpecs(this);
public DatabinSpecs binSpecs;
public String newline;
/**
 * Both counts come from countSession at the end of createList and size the spectrogram arrays.
 */
public int totalTTD; /** Общее число сеансов TTD без привязки к программам. */
public int totalPlasmagrams;
/**
 * 256-entry scratch arrays for median calculations; the callers assume at most 256 rows or ranges.
 */
public float mbuf[]=new float[256];
public float medians[]=new float[256];

/**
 * Stores the control parameters and their connection, builds the helper objects, creates every
 * list empty and registers this instance with RepresentationCodes.
 */
public RpiLXX(RPI_ControlPar cp){
  this.cp=cp;
  connect=cp.getConnect();
  si=new ScalingInfo(cp);
  si.setLXX(this);
  SD=new SpacecraftData(cp,geopack); /** Геометрия для данной сессии */
  databinType=0;
  currentPolarization=0;
  newline=System.getProperty("line.separator");
  // A bare "\r" line separator is widened to "\r\n"; any other separator is used as returned.
  if (newline.length()==1 && newline.equals("\r")){
    newline=newline+"\n";
  }
  vRPIList=new Vector<String>();
  vRPIFileList=new Vector<String>();
  vRPIFormatLXXList=new Vector<Integer>();
  vRPIOffsetList=new Vector<Long>();
  vRPIScalingFileList=new Vector<String>();
  vRPIScalingOffsetList=new Vector<Long>();
  vRPIMET=new Vector<Long>();
  vRPITempScalingFileList=new Vector<String>();
  vRPIHKList=new Vector<String>();
  vRPIHKFileList=new Vector<String>();
  vRPIHKFormatLXXList=new Vector<Integer>();
  vRPIHKOffsetList=new Vector<Long>();
  vRPIHKMET=new Vector<Long>();
  vRPIHKIdentList=new Vector<Integer>();
  RepresentationCodes.setLXX(this);
}


/** @return control parameters passed to the constructor */  
public RPI_ControlPar getControlPar(){
  return cp;
}

/**
 * Removes one session at the same index from all eight session vectors so they stay parallel; the
 * HK vectors and sessionPosition are left as they are.
 */
public void closeDataSession(int index){
  vRPIList.removeElementAt(index);
  vRPIFileList.removeElementAt(index);
  vRPIFormatLXXList.removeElementAt(index);
  vRPIOffsetList.removeElementAt(index);
  vRPIScalingFileList.removeElementAt(index);
  vRPIScalingOffsetList.removeElementAt(index);
  vRPIMET.removeElementAt(index);
  vRPITempScalingFileList.removeElementAt(index);
}

/**
 * Writes a flag letter into its fixed slot, counted from the end of the string. For example, with
 * "ABC    " (seven characters) and INF_SCALING_FILE, index 4 becomes 'S', giving "ABC S  ". The
 * string needs at least three characters.
 */
public String setInfo(String s,int informationType){
  StringBuffer sb=new StringBuffer(s);
  if (informationType==INF_SCALING_FILE){
    sb.setCharAt(s.length()-3,'S');
  }else if (informationType==INF_DATA_FILE){
    sb.setCharAt(s.length()-2,'D');
  }else if (informationType==INF_EDITED){
    sb.setCharAt(s.length()-1,'E');
  }
  s=sb.toString();
  sb=null;
  return s;
}

/**
 * Blanks the same slot setInfo writes, so isInfo then answers false for that flag.
 */
public String removeInfo(String s,int informationType){
  StringBuffer sb=new StringBuffer(s);
  if (informationType==INF_SCALING_FILE){
    sb.setCharAt(s.length()-3,' ');
  }else if (informationType==INF_DATA_FILE){
    sb.setCharAt(s.length()-2,' ');
  }else if (informationType==INF_EDITED){
    sb.setCharAt(s.length()-1,' ');
  }
  s=sb.toString();
  sb=null;
  return s;
}
        
/**
 * Tests the slot setInfo writes; unknown types answer false.
 */
public boolean isInfo(String s,int informationType){
  if (informationType==INF_SCALING_FILE){
    if (s.charAt(s.length()-3)=='S') return true;
    else return false;
  }else if (informationType==INF_DATA_FILE){
    if (s.charAt(s.length()-2)=='D') return true;
    else return false;
  }else if (informationType==INF_EDITED){
    if (s.charAt(s.length()-1)=='E') return true;
    else return false;
  }else return false;
}


/**
 * Merges sessions and HK records from a file reader into the lists. A session already listed under
 * the same MET gets the new file's columns and flag added to its row. An unknown MET becomes a new
 * row padded with four blanks so the S, D and E slots exist, and the columns owned by the other
 * kind of file hold null.
 */
public void createList(WaitWindow f,FileLXX fileLXX) throws IOException,CDFException{
  fileLXX.createList(f);
  int dataSize=fileLXX.vRPIList.size();
  /** Добавляем к списку сессии из объекта fileLXX */
  for (int i=0;i<dataSize;i++){
    // Linear search by MET; -1 means the session is not listed yet.
    int element=seachMETInList(vRPIMET,fileLXX.vRPIMET.get(i));
    if (element<0){ /** Этой сессии еще нет в списке сессий */
      String sessionListStr=fileLXX.vRPIList.get(i)+"    ";
      // A scaling-file row keeps a null data file and offset until a data file with the same MET
      // is merged.
      if (fileLXX.formatLXX==RpiFile.SCALING_DATAFILE){
        sessionListStr=setInfo(sessionListStr,INF_SCALING_FILE);
        vRPIScalingFileList.add(fileLXX.getFileName(i));
        vRPITempScalingFileList.add(null);
        vRPIScalingOffsetList.add(fileLXX.vRPIOffset.get(i));
        vRPIOffsetList.add(null);
        vRPIFileList.add(null);
        vRPIFormatLXXList.add(fileLXX.formatLXX);
        vRPIMET.add(fileLXX.vRPIMET.get(i));
      }else{
        sessionListStr=setInfo(sessionListStr,INF_DATA_FILE);
        vRPIScalingFileList.add(null);
        vRPITempScalingFileList.add(null);
        vRPIScalingOffsetList.add(null);
        vRPIOffsetList.add(fileLXX.vRPIOffset.get(i));
        vRPIFileList.add(fileLXX.getFileName(i));
        vRPIFormatLXXList.add(fileLXX.formatLXX);
        vRPIMET.add(fileLXX.vRPIMET.get(i));
      } /* else */
      vRPIList.add(sessionListStr);
    }else{ /* session found */
      String sessionListStr=vRPIList.get(element);
      // For an existing row only this file kind's columns change; the stored format is updated
      // only by data files.
      if (fileLXX.formatLXX==RpiFile.SCALING_DATAFILE){
        sessionListStr=setInfo(sessionListStr,INF_SCALING_FILE);
        vRPIScalingOffsetList.setElementAt(fileLXX.vRPIOffset.get(i),element);
        vRPIScalingFileList.setElementAt(fileLXX.getFileName(i),element);
        vRPITempScalingFileList.setElementAt(null,element);
      }else{
        sessionListStr=setInfo(sessionListStr,INF_DATA_FILE);
        vRPIOffsetList.setElementAt(fileLXX.vRPIOffset.get(i),element);
        vRPIFileList.setElementAt(fileLXX.getFileName(i),element);
        vRPIFormatLXXList.setElementAt(fileLXX.formatLXX,element);
      } /* else */
      vRPIList.setElementAt(sessionListStr,element);
    } /* else */
  } /* for */      
  // Every session vector goes through the same Sort object built from vRPIList, keeping them in
  // one common order.
  if (dataSize>0){
    Sort sort=new Sort(vRPIList);
    vRPIList=sort.doSort(vRPIList);
    vRPIScalingOffsetList=sort.doSort(vRPIScalingOffsetList);
    vRPIScalingFileList=sort.doSort(vRPIScalingFileList);
    vRPITempScalingFileList=sort.doSort(vRPITempScalingFileList);
    vRPIOffsetList=sort.doSort(vRPIOffsetList);
    vRPIFileList=sort.doSort(vRPIFileList);
    vRPIFormatLXXList=sort.doSort(vRPIFormatLXXList);
    vRPIMET=sort.doSort(vRPIMET);
    sort=null;
  }
  /** Добавляем ХК из списка в объекте fileLXX*/
  int hkSize=fileLXX.vRPIHKList.size();
  // Each HK record is appended with a running "#n" suffix, n being the list size plus one, so
  // records with equal text stay distinct.
  for (int i=0;i<hkSize;i++){
    int element=-1;
    if (element<0){ /** HK for current MET not found in list */
      vRPIHKList.addElement(fileLXX.vRPIHKList.get(i)+" #"+(vRPIHKList.size()+1));
      vRPIHKOffsetList.addElement(fileLXX.vRPIHKOffset.get(i));
      vRPIHKFileList.addElement(fileLXX.getHkFileName(i));
      vRPIHKFormatLXXList.addElement(fileLXX.formatLXX);
      vRPIHKMET.addElement(fileLXX.vRPIHKMET.get(i));
      // Only FileCatalog sources carry HK idents.
      if (fileLXX instanceof FileCatalog){
        vRPIHKIdentList.addElement(((FileCatalog)fileLXX).vRPIHKIdentList.get(i));
      }
    }else{ /** HK for current MET found in list */
      vRPIHKList.setElementAt(fileLXX.vRPIHKList.elementAt(i),element);
      vRPIHKOffsetList.setElementAt(fileLXX.vRPIHKOffset.elementAt(i),element);
      vRPIHKFileList.setElementAt(fileLXX.getHkFileName(i),element);
      vRPIHKFormatLXXList.setElementAt(new Integer(fileLXX.formatLXX),element);
      vRPIHKMET.setElementAt(fileLXX.vRPIHKMET.elementAt(i),element);
    } /*else */
  } /* for */

  // The space-padded patterns match the session-type word inside each list string.
  totalTTD=countSession(" TTD ");
  totalPlasmagrams=countSession(" LTD ");
} /** createList */


/**
 * Empties every session and HK vector but keeps the vector objects; positions, arrays and the TTD
 * and LTD counts keep their values.
 */
public void removeList(){
  vRPIList.removeAllElements();
  vRPIScalingOffsetList.removeAllElements();
  vRPIScalingFileList.removeAllElements();
  vRPIOffsetList.removeAllElements();
  vRPIFileList.removeAllElements();
  vRPIFormatLXXList.removeAllElements();
  vRPIMET.removeAllElements();
  vRPIHKList.removeAllElements();
  vRPIHKFileList.removeAllElements();
  vRPIHKFormatLXXList.removeAllElements();
  vRPIHKOffsetList.removeAllElements();
  vRPIHKMET.removeAllElements();
  vRPIHKIdentList.removeAllElements();
  vRPITempScalingFileList.removeAllElements();

} /** removeList */


/**
 * Drops the data arrays, then all lists.
 */
public void close(){
  releaseMemory();
  removeList();
}


/** Загрузить все параметры, структуры и данные для текущей сессии 
@param rereadMode Режим перечитывания, значение константы 
  REREAD_PLASMAGRAM -- только журнал, скейлинг не перегружать
  REREAD_SCALING -- обновить информацию о скейлинге
  REREAD_ALL -- считать все, что можно
*/

public void readProgram(int rereadMode)
                        throws SQLException,CDFException,IOException
{
  // Reads the current session with no PKT file name.
  readProgram(null,rereadMode);
}


/**
 * Full reread of the current session.
 */
public void readProgram()
                        throws SQLException,CDFException,IOException
{
  readProgram(null,REREAD_ALL);
}

/**
 * Loads the session at sessionPosition. The stored format picks a reader; REREAD_SCALING skips
 * data readers, and REREAD_PLASMAGRAM skips the scaling reader and the scaling refresh. After
 * reading, unless read_preface_only is set, timing, geometry and bin corrections run in a fixed
 * order. Scaling is then taken from a temporary table, the session's scaling file or the database,
 * and the row flags are updated.
 */
public void readProgram(String fileName,int rereadMode)
                        throws SQLException,CDFException,IOException
{
  Statement st=null;
  InputStream blobInputStream=null;

  try{
    st=connect.createStatement();
    // Unless REREAD_PLASMAGRAM, si.init() runs and the edit bitmask is cleared before anything is
    // read.
    if (rereadMode!=REREAD_PLASMAGRAM){
      si.init();
      scalingChanged=0;
    }
    FileLXX file=null;
    int format=vRPIFormatLXXList.elementAt(getSessionPosition());
    long offset;
    // Scaling-only rows keep their offset in the scaling offset list, and their data offset is
    // null.
    if (format==RpiFile.SCALING_DATAFILE){
      offset=vRPIScalingOffsetList.elementAt(getSessionPosition());
    }else{
      offset=vRPIOffsetList.elementAt(getSessionPosition());
    }
    switch (format){
        case RpiFile.L0_PKG_DATAFILE:
          if (rereadMode!=REREAD_SCALING){
            file=new FileL0_PKG(cp,vRPIFileList.get(getSessionPosition()));
          }
        break;
        case RpiFile.L0_PKT_DATAFILE:
          if (rereadMode!=REREAD_SCALING){
            file=new FileL0_PKT(cp,vRPIFileList.get(getSessionPosition()));
          }
        break;
        case RpiFile.L05_DATAFILE:
          if (rereadMode!=REREAD_SCALING){
            file=new FileL05(cp,vRPIFileList.get(getSessionPosition()));
          ((FileL05)file).setEndian(2);
          }
        break;
        case RpiFile.L1_DATAFILE:
          if (rereadMode!=REREAD_SCALING){
            file=new FileL1(cp,vRPIFileList.get(getSessionPosition()));
          }
        break;
        case RpiFile.SCALING_DATAFILE:
          if (rereadMode!=REREAD_PLASMAGRAM){
            file=new FileScaling(cp,vRPIScalingFileList.elementAt(
                                                                  getSessionPosition()
                                                                 ));
          }
        break;
        // BLOB sessions with no file name come from the database. With cache files on, the BLOB is
        // copied to a cache file holding only this session, so the offset becomes 0. Otherwise the
        // BLOB is streamed from the statement, which stays open until the finally block.
        case RpiFile.L0_PKT_DATABLOB: 
          if (vRPIFileList.get(getSessionPosition())==null){
            if (CacheOptions.useCacheFiles){
              if (rereadMode!=REREAD_SCALING){
                file=new FileL0_PKT(cp,getSessionFileFromBlob());
              }
              offset=0;
            }else{
              if (rereadMode!=REREAD_SCALING){
                blobInputStream=getBlobInputStream(st,true);
              }
            }
          }else{
            if (rereadMode!=REREAD_SCALING){
              file=new FileL0_PKT(cp,vRPIFileList.get(getSessionPosition()));
            }
          }
        break;
    } /** switch */

    // No reader is made in some cases, such as REREAD_SCALING on a data format; then the derived
    // values below keep their previous state.
    if (file!=null || blobInputStream!=null){
      if (file!=null){
        file.locateSession(offset);
        // Only plain PKT files receive the caller's file name.
        if (fileName!=null && format==RpiFile.L0_PKT_DATAFILE){
          ((FileL0)file).readProgram(this,fileName); /* *.PKT file */
        }else{
          file.readProgram(this);
        }
        file.close();
      }else{
        // A streamed BLOB is read as a PKT source without a seek.
        file=new FileL0_PKT(blobInputStream);
        ((FileL0)file).readProgram(this,fileName); /* *.PKT file from DB */
      }
      // Order matters: calculateMetOffsetForAllFrequencies sets startTime and startMET for the
      // geometry steps, and removeCodeLeakageFromSMD edits raw before thresholdAmplitudes copies
      // raw into data.
      if (!read_preface_only){
        preface.calculateTimes();

        calculateMetOffsetForAllFrequencies();

        geopack.recalc(startTime); /** startTime из посчитанного Preface.MET */
        SD.setOrbitalDataFromDB(orbitalDataFromDB && cp.isConnected());
        // startMET is in 0.1 s units, so dividing by 10 passes seconds.
        SD.calculate(startMET/10d,preface);
        SD.setupSpacecraftCoordinates();
        CM.recalculate();
        removeCodeLeakageFromSMD();
        setUncalibration();
        thresholdAmplitudes();
        // The units table follows the coupler mode of the first antn entry.
        UnitsConverter.switchTable(Preface.couplerMode(preface.antn[0]));
      }
    }
    // A temporary scaling file takes precedence and marks the row edited with E. Otherwise a data
    // session falls back to its merged scaling file and the E flag is cleared. A scaling-only row
    // with no temporary file reads nothing extra here, because the switch already read its scaling
    // file.
    String sessionListStr=vRPIList.get(getSessionPosition());
    String scalingFileName=vRPITempScalingFileList.elementAt(getSessionPosition());
    long scalingOffset=0;
    if (scalingFileName==null){
      if (format!=RpiFile.SCALING_DATAFILE){
        /** scalingFileName=null т.е. таблица не определена,
        пытаемся продолжить с текущим файлом, т.е.
        выбираем скейлинг из файла */
        scalingFileName=vRPIScalingFileList.elementAt(getSessionPosition());
        if (scalingFileName!=null){
          scalingOffset=vRPIScalingOffsetList.elementAt(getSessionPosition());
        }
        sessionListStr=removeInfo(sessionListStr,INF_EDITED);
      }
    }else {
      sessionListStr=setInfo(sessionListStr,INF_EDITED);
    }
    // Only trace info is read from the scaling file; with no file at all, a positive expertIdent
    // calls si.readFromDB with the session ident found by startMET.
    if (scalingFileName!=null && rereadMode!=REREAD_PLASMAGRAM){
      FileLXX scalingFile=new FileScaling(cp,scalingFileName);
      scalingFile.locateSession(scalingOffset);
      boolean onlyTraceInfo=true;
      ((FileScaling)scalingFile).readProgram(this,onlyTraceInfo);
      scalingFile.close();
    }else if (expertIdent>0 && rereadMode!=REREAD_PLASMAGRAM){
      si.readFromDB(expertIdent,
           QueryUtil.getSessionIdent(connect,startMET));
    }
    // The possibly changed flags are written back to the list row.
    vRPIList.setElementAt(sessionListStr,getSessionPosition());
  }finally{
    if (blobInputStream!=null) blobInputStream.close();
    DBConnect.close(st);
   }
}


/**
 * Reads the HK record at hkPosition with no PKT file name.
 */
public void readHk()
                        throws IOException,CDFException{
  readHk(null);
}


/**
 * Loads the HK record at hkPosition. Every reader gets read() before readHk. A BLOB with no file
 * name is copied to the cache only when the connection is not on the local network, and is
 * streamed otherwise. SQL errors are printed, not thrown.
 */
public void readHk(String fileName)
                        throws IOException,CDFException{
  Statement st=null;
  InputStream blobInputStream=null;
  try{
    st=connect.createStatement();
    FileLXX file=null;
    long offset=vRPIHKOffsetList.elementAt(getHkPosition());
    int format=vRPIHKFormatLXXList.elementAt(getHkPosition());
    switch (format){
        case RpiFile.L0_PKG_DATAFILE:
          file=new FileL0_PKG(cp,vRPIHKFileList.elementAt(getHkPosition()));
        break;
        case RpiFile.L0_PKT_DATAFILE:
          file=new FileL0_PKT(cp,vRPIHKFileList.elementAt(getHkPosition()));
        break;
        case RpiFile.L05_DATAFILE:
          file=new FileL05(cp,vRPIHKFileList.elementAt(getHkPosition()));
          ((FileL05)file).setEndian(2);
        break;
        case RpiFile.L0_PKT_DATABLOB: 
          if (vRPIHKFileList.elementAt(getHkPosition())==null){
            if (!connect.isLocalNetwork()){
              file=new FileL0_PKT(cp,getHkFileFromBlob());
              offset=0;
            }else{
              blobInputStream=getBlobInputStream(st,false);
            }
          }else{
            file=new FileL0_PKT(cp,vRPIHKFileList.elementAt(getHkPosition()));
          }
        break;
    }
    if (file!=null){
      file.locateSession(offset);
      file.read();
      if (fileName!=null && format==RpiFile.L0_PKT_DATAFILE){
              ((FileL0)file).readHk(this,fileName); /* *.PKT file */
      }else{
        file.readHk(this);
      }
      file.close();
    }else if (blobInputStream!=null){
      file=new FileL0_PKT(blobInputStream);
      ((FileL0)file).read();
      ((FileL0)file).readHk(this,fileName); /* *.PKT file from DB */
    }
  }catch (SQLException e){
    e.printStackTrace();
  }finally{
    if (blobInputStream!=null) blobInputStream.close();
    DBConnect.close(st);
  }
}


   /**
    * Builds a short code from the three static DB flags, '+' for on and '-' for off before o, c
    * and p; for example orbital on, clock drift off and predicted on gives "+o-c+p".
    */
   public String getRPIDefinitiveUseLegend() {
    return (orbitalDataFromDB?"+":"-") + "o" +
           (clockDriftFromDB ?"+":"-") + "c" +
           (predictedDataFromDB?"+":"-") + "p";
   }





/**
 * Static copy buffer shared by every instance through getFileFromBlob.
 */
private static byte[] buffer=new byte[20000];
/**
 * Twelve zeros used to left-pad idents to twelve digits in cache file names.
 */
private static final String zeroStr="000000000000";
/**
 * Set once the cache directory has been ensured; being static, the check runs once per process.
 */
private static boolean tempDirChecked=false;
private static final String tempDir=CommonConst.getTempDir();
private static final String cacheSubDir="Cache";
private String getSessionFileFromBlob() throws SQLException{
  return getFileFromBlob(true);
}

private String getHkFileFromBlob() throws SQLException{
  return getFileFromBlob(false);
}

/** @param isSession - session file or HK file  */
private String getFileFromBlob(boolean isSession) throws SQLException{
  Statement st=null;
  try{
    st=connect.createStatement();
    String suffix=".pkt";
    String prefix,identStr;
    if (isSession){
      prefix="l0_";identStr=getMetStr(isSession);
    }else{
      prefix="hk_";identStr=""+
              vRPIHKIdentList.elementAt(getHkPosition());
    }
    // Session files are named by MET and HK files by ident; for example MET 123456789 gives
    // "l0_000123456789.pkt".
    String fileName=buildFileNameByIdentStr(identStr,prefix,suffix);
    if (!tempDirChecked){
      ensureCacheDirExist();
      tempDirChecked=true;
    }
    fileName=tempDir+File.separator+cacheSubDir+File.separator+fileName;
    File file=new File(fileName);
    if (file.isFile()) return fileName; 
    /** File does not exist */
    InputStream inputStream=null;
    OutputStream outputStream=null;
    int nBytes=0,totBytes=0;
    try{
      file.delete(); //a file with zero length and the same name can be created.
      inputStream=new InputStreamAssured(getBlobInputStream(st,isSession));  // a blob tells no available bytes
      outputStream=new FileOutputStream(file);
      // Copies until available() reports nothing left, at most 20000 bytes per chunk.
      while (inputStream.available()>0){
        nBytes=inputStream.read(buffer);
        totBytes+=nBytes;
        outputStream.write(buffer,0,nBytes);
      }
      outputStream.close();
    } catch (IOException ex) {
      System.out.println(ex.getMessage());
      fileName=null;
    } finally{
      if (inputStream!=null){
        try{
          inputStream.close();
        } catch (IOException ex){ex.printStackTrace();}
      }
      if (outputStream!=null){
        try{
          outputStream.close();
        } catch (IOException ex){ex.printStackTrace();}
      }
      // A failed or empty copy is removed so a later call does not reuse it as a cached file.
      if (fileName==null || totBytes==0) file.delete();
    }
    return fileName;
  } finally{
    DBConnect.close(st);
  }
}


/**
 * Deletes every cache file.
 */
public static void clearCache(){
  clearCache(0);
}

/**
 * Keeps the newest keepThisNumberOfFiles cache files by modification time and deletes the rest,
 * showing progress in a wait window. Negative counts act as zero, and nothing is done when there
 * are no more files than the count.
 */
public static void clearCache(int keepThisNumberOfFiles){
  if (!tempDirChecked){
    ensureCacheDirExist();
    tempDirChecked=true;
  }
  keepThisNumberOfFiles=Math.max(0,keepThisNumberOfFiles);
  String cacheDirStr=tempDir+File.separator+cacheSubDir;
  File cacheDir=new File(cacheDirStr);
  String[] fileList=cacheDir.list();
  int totalToDelete=0,alreadyDeleted=0;
  if (keepThisNumberOfFiles<fileList.length){
    totalToDelete=fileList.length-keepThisNumberOfFiles;
    WaitWindow f=new WaitWindow(null,"Deleting cache files");
    f.setProgressBarValue(0d);
    f.setVisible(true);
    if (keepThisNumberOfFiles>0){
      long[] lastMod=new long[fileList.length];
      for (int i=0; i<fileList.length; i++){
        File file=new File(cacheDir,fileList[i]);
        lastMod[i]=file.lastModified();
      }
      // With the times in ascending order, the cutoff is the newest time among those to delete.
      // For example, ten files with keep 3 give position 6, so the seven oldest go. Files sharing
      // the cutoff time are deleted too.
      Sort.qsort(lastMod);
      long thresHold=lastMod[fileList.length-1-keepThisNumberOfFiles];
      for (int i=0; i<fileList.length; i++){
        File file=new File(cacheDir,fileList[i]);
        if (file.lastModified()<=thresHold){
          file.delete();
          alreadyDeleted++;
          f.setProgressBarValue(alreadyDeleted/(double)totalToDelete);
        }
      }
    }else{
      for (int i=0; i<fileList.length; i++){
        File file=new File(cacheDir,fileList[i]);
        file.delete();
        alreadyDeleted++;
        f.setProgressBarValue(alreadyDeleted/(double)totalToDelete);
      }
    }
    f.setProgressBarValue(1d);
    f.dispose();
  }
}


/**
 * Finds the database ident of the current session by its MET, or takes the HK ident from the list,
 * and opens that BLOB.
 */
private InputStream getBlobInputStream(Statement st,boolean isSession){
  int ident=-1;
  if (isSession){
    ident=QueryUtil.getSessionIdent(connect,vRPIMET.elementAt(getSessionPosition()));
  }else{
    ident=vRPIHKIdentList.elementAt(getHkPosition());
  }
  return getBlobInputStream(st,isSession,ident);
}

/**
 * Queries the DATA column of SessionBlob or HkBlob for the ident and returns the first row's
 * binary stream. It prints a message and returns null when no row matches or the query fails. The
 * stream comes from the statement's result set, so callers finish reading before closing the
 * statement.
 */
private InputStream getBlobInputStream(Statement st,boolean isSession,int ident){
  String table=isSession?"SessionBlob":"HkBlob";
  String queryStr=null;
  if (isSession){
    queryStr="SELECT DATA FROM "+table+
      " WHERE Session_ID = "+ident;
  }else{
    queryStr="SELECT DATA FROM "+table+
      " WHERE Hk_ID = "+ident;
  }
  InputStream blobInputStream=null;
  ResultSet rs;
  try{
      rs=st.executeQuery(queryStr);
      if (rs.next()) blobInputStream=rs.getBinaryStream(1);
      else System.out.println("***Can't find "+table+" with Ident = "+ident);
  }catch (SQLException e){
    System.out.println("Unable to execute QUERY "+queryStr);
    DBUtil.showSQLError(e);
  }
  return blobInputStream;
}


/**
 * MET of the current session or HK record as decimal text.
 */
private String getMetStr(boolean isSession){
  long met;
  if (isSession){
    met=vRPIMET.elementAt(getSessionPosition()).longValue();
  }else{
    met=vRPIHKMET.elementAt(getHkPosition()).longValue();
  }
  return ""+met;
}

/**
 * Left-pads the ident to twelve digits; idents must have at most twelve digits, or the substring
 * end turns negative and throws.
 */
private String buildFileNameByIdentStr(String metStr,String prefix,String suffix){
  return prefix+zeroStr.substring(0,12-metStr.length())+metStr+suffix;
}

/**
 * Creates the temp directory and its Cache subdirectory when they are missing.
 */
private static void ensureCacheDirExist(){
  File dir=new File(tempDir,cacheSubDir);
  if (!dir.isDirectory()){
    File dir1=new File(tempDir);
    if (!dir1.isDirectory()) dir1.mkdir();
    dir.mkdir();
  }
}


/**
 * Splits a databin number with repetition fastest, then range, then polarization. For example, D=4
 * planes and rngsOut=10 give DR=40; number 93 yields polarization 2 and remainder 13, so range 3
 * plus firstRangeBin and repetition 1.
 */
public void unpackDatabinNumber(int databinNumber,int freqNumber){
  int D=preface.totalPlanes(currentMxProgram);
  int DR=D*preface.rngsOut;
  polarizationIndex=databinNumber/DR;
  int nDb=databinNumber%DR;
  rangeIndex=nDb/D+freqHeader[freqNumber].firstRangeBin;
  repetitionIndex=nDb%D;
}

/**
 * Layout inverse to unpackDatabinNumber, but the repetition count here comes from
 * Preface.totalDopplers of the program's Doppler setting. For example, D=4, rngsOut=10,
 * firstRangeBin 0, polarization 1, range 3 and repetition 2 give 2+12+40=54.
 */
public int packDatabinNumber(int freqNumber,int polarization,int range,int repetition){
  int D=Preface.totalDopplers(preface.numDopps[currentMxProgram]);
  return repetition+(range-freqHeader[freqNumber].firstRangeBin)*D+polarization*D*preface.rngsOut;
}

/**
 * Returns the last header whose frequency step and first databin number do not exceed the request,
 * or the first header when none does; an empty vDataHeader makes elementAt(0) throw.
 */
public DataHeader getDataHeader(int freqIndex,int databinNumber){
  int i;
  for (i=0; i<vDataHeader.size(); i++){
    int dhfreqIndex=vDataHeader.elementAt(i).freqStepNumber;
    int dhFirstDatabinNumber=vDataHeader.elementAt(i).firstDatabinNumber;
    if (dhfreqIndex<freqIndex || (dhfreqIndex==freqIndex && dhFirstDatabinNumber<=databinNumber)){
      continue;
    }else{
      break;
    }
  }
  int currentPacketNumber=i-1;
  if (currentPacketNumber<0) currentPacketNumber=0;
  return vDataHeader.elementAt(currentPacketNumber);
}



/**
 * Selects the bin-spec object for a Preface.DATABIN_* code; unknown codes set binSpecs to null,
 * which allocateMemory and the other binSpecs users cannot work with.
 */
public void setupBinDomain(int databin){
  databinType=databin;
  switch (databin){
    case Preface.DATABIN_LTD: binSpecs=LTD;break;
    case Preface.DATABIN_SSD: binSpecs=SSD;break;
    case Preface.DATABIN_SMD: binSpecs=SMD;break;
    case Preface.DATABIN_DBD: binSpecs=DBD;break;
    case Preface.DATABIN_SBD: binSpecs=SBD;break;
    case Preface.DATABIN_PRD: binSpecs=PRD;break;
    case Preface.DATABIN_TTD: binSpecs=TTD;break;
    case Preface.DATABIN_PL: binSpecs=RPIPL;break;
    case Preface.DATABIN_DS: binSpecs=RPIDS;break;
    case Preface.DATABIN_FF: binSpecs=RPIFF;break;
    default:binSpecs=null;break;
  }
}


/**
 * Sizes the level arrays from the preface and the current binSpecs, fills them with the fill
 * marker, points raw at l1 and creates one FrequencyHeader per frequency.
 */
public void allocateMemory(){
  int nFreqs=preface.totalFreqs();
  int nRanges=preface.totalRanges();
  int nPlanes=preface.totalPlanes(currentMxProgram);
  int nElems=binSpecs.naturalTotalElements;
  oneFreqBuffer=new float[preface.totalOriginalRanges()][nPlanes][nElems];
  l1=new float[nFreqs][nRanges][nPlanes][nElems];
  data=new float[nFreqs][nRanges][nPlanes][nElems];
  // l2 exists only for two polarizations; setCurrentPolarization falls back to l1 otherwise.
  if (preface.totalPolarizations()==2){
    l2=new float[nFreqs][nRanges][nPlanes][nElems];
  }
  for (int f=0; f<nFreqs; f++){
    for (int r=0; r<nRanges; r++){
      for (int p=0; p<nPlanes; p++){
        for (int e=0; e<nElems; e++){
          // Float.MIN_VALUE, the smallest positive float, is the fill marker that the display and
          // statistics code tests for.
          l1[f][r][p][e]=Float.MIN_VALUE;
          data[f][r][p][e]=Float.MIN_VALUE;
          if (preface.totalPolarizations()==2){
            l2[f][r][p][e]=Float.MIN_VALUE;
          }
        }
      }
    }
  }
  raw=l1;
  freqHeader=new FrequencyHeader[nFreqs];
  for (int f=0; f<nFreqs; f++) freqHeader[f]=new FrequencyHeader();
}


/**
 * Resets the staging buffer to the fill marker before the next frequency is gathered;
 * allocateMemory must have run.
 */
public void initOneFreqBuffer(){
  int len2=oneFreqBuffer.length;
  int len3=oneFreqBuffer[0].length;
  int len4=oneFreqBuffer[0][0].length;
  for (int r=0; r<len2; r++){
    for (int p=0; p<len3; p++){
      for (int e=0; e<len4; e++){
        oneFreqBuffer[r][p][e]=Float.MIN_VALUE;
      }
    }
  }
}


/**
 * Moves one staged frequency into raw: chirp LTD data is first transformed along range, the first
 * rangeOffset ranges are dropped, and the leading ranges are optionally zeroed.
 */
public void fillDataFromFreqBuffer(int freqIndex){
  int rangeOffset=preface.getRangeOffset();
  int len2=oneFreqBuffer.length;
  int len3=oneFreqBuffer[0].length;
  int len4=oneFreqBuffer[0][0].length;
  // Elements are treated as (real, imaginary) pairs at 2e and 2e+1, transformed along range for
  // each plane; the radix-2 transform needs the range count to be a power of two.
  if ((databinType==Preface.DATABIN_LTD) && (preface.isChirpWaveForm())
     && (process_fft_ltd)){
    float[] fftArray=new float[len2*2];
    ComplexFloatFFT fft=new ComplexFloatFFT_Radix2(len2);
    for (int e=0; e<len4/2; e++){
      for (int p=0; p<len3; p++){
        for (int r=0; r<len2; r++){
          fftArray[r*2]=oneFreqBuffer[r][p][e*2];
          fftArray[r*2+1]=oneFreqBuffer[r][p][e*2+1];
        }
          fft.transform(fftArray,0,2);
          /* swap the halves of the spectrum so that zero frequency lands in the middle */
          for (int r=0; r<len2/2; r++){
            oneFreqBuffer[len2/2+r][p][e*2]=fftArray[r*2];
            oneFreqBuffer[len2/2+r][p][e*2+1]=fftArray[r*2+1];
          }
          // The upper half of the transform goes to the first rows; for example, with 8 ranges,
          // bins 4..7 land in rows 0..3 after bins 0..3 went to rows 4..7.
          for (int r=len2/2; r<len2; r++){
            oneFreqBuffer[r-len2/2][p][e*2]=fftArray[r*2];
            oneFreqBuffer[r-len2/2][p][e*2+1]=fftArray[r*2+1];
          }
      }
    }
  }
  // Drops the first rangeOffset staged ranges; for example, 8 staged ranges with offset 2 fill raw
  // ranges 0..5 from rows 2..7.
  int len=oneFreqBuffer.length-rangeOffset;
  for (int r=0; r<len; r++){
    for (int p=0; p<len3; p++){
      for (int e=0; e<len4; e++){
        raw[freqIndex][r][p][e]=oneFreqBuffer[r+rangeOffset][p][e];
      }
    }
  }
  // Zeros the first numberOfTxRangesToClear ranges when removeTxPulse is set, capped at the number
  // of copied ranges.
  int clearRangesNumber=preface.numberOfTxRangesToClear();
  if ((clearRangesNumber>0) && (removeTxPulse)){
    if (clearRangesNumber>len) clearRangesNumber=len;
    for (int r=0; r<clearRangesNumber; r++){
      for (int p=0; p<len3; p++){
        for (int e=0; e<len4; e++){
          raw[freqIndex][r][p][e]=0f;
        }
      }
    }
  }
}


/**
 * Rewrites each frequency's MET offset so the offsets increase steadily, then sets the session
 * start, end, duration and start time from the first and last offsets.
 */
public void calculateMetOffsetForAllFrequencies(){
  int firstMetOffset=-1;
  int lastMetOffset=-1;
  int startMetOffset=-1;
  int startOffsetIndex=-1;
  int endOffsetIndex=-2;
  // Fixed frequency: the first positive offset moves to index 0 and each later entry adds
  // cit[0]*10 ticks; for example cit[0]=2 and a first offset of 10 give 10, 30, 50 and so on. With
  // no positive offset the start stays -1.
  if (preface.isFixedFrequency()){
    for (int k=0; k<freqHeader.length; k++){
      if (freqHeader[k].metOffset>0){
        startMetOffset=firstMetOffset=freqHeader[k].metOffset;
        break;
      }
    }
    freqHeader[0].metOffset=startMetOffset;
    int timePerFreq=((int)preface.cit[0])*10; /** в 0.1 сек. */
    for (int k=1; k<freqHeader.length; k++){
      freqHeader[k].metOffset=freqHeader[k-1].metOffset+timePerFreq;
    }
    endOffsetIndex=freqHeader.length-1;
    lastMetOffset=freqHeader[endOffsetIndex].metOffset;
  }else{
    double interval=0.0;
    for (int k=0; k<freqHeader.length; k++){
      if (freqHeader[k].metOffset>0 && firstMetOffset==-1) firstMetOffset=freqHeader[k].metOffset;
      if (
           (
             freqHeader[k].metOffset>0 &&
             freqHeader[k].metOffset!=startMetOffset
           )
         ||
         (k==freqHeader.length-1)
      ){
        if (endOffsetIndex>=startOffsetIndex){
          endOffsetIndex=k;
          if (k!=freqHeader.length-1){
            interval=(double)(freqHeader[endOffsetIndex].metOffset-
                              freqHeader[startOffsetIndex].metOffset)/
                      (endOffsetIndex-startOffsetIndex);
          }
          for (int i=startOffsetIndex+1; i<=endOffsetIndex; i++){
            freqHeader[i].metOffset=freqHeader[startOffsetIndex].metOffset+(int)(interval*(i-startOffsetIndex));
            lastMetOffset=freqHeader[i].metOffset;
          }
        }
        startMetOffset=freqHeader[k].metOffset;
        startOffsetIndex=k;
      }
      if (freqHeader[k].metOffset==startMetOffset) endOffsetIndex=k;
      // timeSinceStart uses each entry's offset as the loop reaches it, measured from the first
      // positive offset, or 0 before one has been seen.
      freqHeader[k].timeSinceStart=(firstMetOffset==-1)?0:freqHeader[k].metOffset-firstMetOffset;
    }
  }
  // startMET and endMET add the session's base MET; one MET unit counts as 100 ms, so a span of 8
  // units gives 800 ms.
  firstMetOffsetInSession=firstMetOffset;
  lastMetOffsetInSession=lastMetOffset;
  startMET=preface.met+firstMetOffsetInSession;
  endMET=preface.met+lastMetOffsetInSession;
  duration_ms=(endMET-startMET)*100L;
  startTime=cp.getMet().toTimeScaleUT(startMET);
}

/**
 Returns time in seconds ended to requested frequency from the start of the plasmagram
@param where_kHz requested frequency
*/
public double timeSinceStart_sec(double where_kHz){
  int iFreq=preface.frequencyToLegalIndex(where_kHz);
  double timeSinceStart=(freqHeader[iFreq].metOffset-freqHeader[0].metOffset)/10d;
  double plasmagramFreq=preface.indexToFrequency(iFreq);
  double deltaFreq=where_kHz-plasmagramFreq;
  double stepPortion=0.0d;
  if ((deltaFreq<0) && (iFreq>0)){
    stepPortion=deltaFreq/(plasmagramFreq-preface.indexToFrequency(iFreq-1));
    timeSinceStart+=(freqHeader[iFreq].metOffset-freqHeader[iFreq-1].metOffset)*stepPortion/10.0d;
  }
  if ((deltaFreq>0) && (iFreq<preface.totalFreqs()-1)){
    stepPortion=deltaFreq/(preface.indexToFrequency(iFreq+1)-plasmagramFreq);
    timeSinceStart+=(freqHeader[iFreq+1].metOffset-freqHeader[iFreq].metOffset)*stepPortion/10.0d;
  }
  return timeSinceStart;
}


/**
 * Copies raw into data unchanged; the fallback when no thresholding or background step applies.
 */
public void fillDataArray(){
  for (int freqIndex=0; freqIndex<preface.totalFreqs(); freqIndex++){
    for (int rangeIndex=0; rangeIndex<preface.totalRanges(); rangeIndex++){
      for (int repeatIndex=0; repeatIndex<raw[0][0].length; repeatIndex++){
        for (int elementIndex=0; elementIndex<raw[0][0][0].length; elementIndex++){
          data[freqIndex][rangeIndex][repeatIndex][elementIndex]=raw[freqIndex][rangeIndex][repeatIndex][elementIndex];
        }
      }
    }
  }
}

/**
 * With MPA on for types other than TTD and DS, builds per-range peaks in the level-1
 * representation and thresholds each frequency, restoring the previous representation afterwards;
 * otherwise raw is copied straight into data.
 */
public void thresholdAmplitudes(){
  if (isMPA && (databinType!=Preface.DATABIN_TTD)
      && (databinType!=Preface.DATABIN_DS)){
    double oneFreqArray[]=new double[preface.totalRanges()];
    int oldRepresentation=binSpecs.currentRepresentation;
    setRepresentation(binSpecs.level1Representation());
    
    for (int freqIndex=0; freqIndex<preface.totalFreqs(); freqIndex++){
      for (int rangeIndex=0; rangeIndex<preface.totalRanges(); rangeIndex++){
        oneFreqArray[rangeIndex]=0.0;
        for (int repeatIndex=0; repeatIndex<raw[0][0].length; repeatIndex++){
          binSpecs.getBin(raw[freqIndex][rangeIndex][repeatIndex],
                          tmp,
                          freqIndex,
                          this
                         );
          // The per-range peak is the largest first element over repetitions, ignoring fill;
          // ranges holding only fill stay at 0.
          if ((tmp[0]!=Float.MIN_VALUE) && (oneFreqArray[rangeIndex]<tmp[0])){
            oneFreqArray[rangeIndex]=tmp[0];
          }
        }
      }
      Distribution dist=new Distribution();
      dist.setFillValue(Float.MIN_VALUE);
      dist.calculate(oneFreqArray);
      double threshold=0.0;
      // The threshold is the most common per-range peak plus the static offset; all elements of a
      // repetition are zeroed or kept together, judged by that repetition's first element.
      threshold=dist.mode+getThreshold();
      for (int rangeIndex=0; rangeIndex<preface.totalRanges(); rangeIndex++){
        for (int repeatIndex=0; repeatIndex<raw[0][0].length; repeatIndex++){
          binSpecs.getBin(raw[freqIndex][rangeIndex][repeatIndex],
                          tmp,
                          freqIndex,
                          this
                         );
          for (int elementIndex=0; elementIndex<raw[0][0][0].length; elementIndex++){
            if (tmp[0]<=threshold){
              data[freqIndex][rangeIndex][repeatIndex][elementIndex]=0.0f;
            }else{
              data[freqIndex][rangeIndex][repeatIndex][elementIndex]=raw[freqIndex][rangeIndex][repeatIndex][elementIndex];
            }
          }
        }
      }
    }
    setRepresentation(oldRepresentation);
  }else{
    fillDataArray();
  }
}



/**
 * With background subtraction on for types other than TTD and DS, renders the plasmagram to an
 * image, runs the morphological filter to completion and writes the result into slot 0 of
 * plasmagramData, which must already be allocated; otherwise raw is copied into data.
 */
public void subtractBackground(String properties){
  if (subtractBackground && (databinType!=Preface.DATABIN_TTD)
      && (databinType!=Preface.DATABIN_DS)){
    RS_Plasmagram2Image plasmagram2Image=new RS_Plasmagram2Image();
    PlasmagramContent plasmagramContent=new PlasmagramContent();
    plasmagramContent.setPlasmagram(this);
    plasmagram2Image.setInputContent(plasmagramContent);
    plasmagram2Image.nextStep();

    RS_BkgRemover_MorphFilter bkgRemover=new RS_BkgRemover_MorphFilter();
    bkgRemover.setProrerties(properties);
    bkgRemover.setInputContent(plasmagram2Image.getOutputContent());
    bkgRemover.setStepMode(false);
    bkgRemover.startOver();
    while(bkgRemover.nextStep());

    ImageContent output=(ImageContent)bkgRemover.getOutputContent();
    double value;
    for (int freq=0;freq<preface.totalFreqs();freq++)
      for (int range=0;range<preface.totalRanges();range++){
        value=output.data[freq][range];
        // Double.MAX_VALUE from the filter marks a missing value and becomes the fill marker.
        if (value!=Double.MAX_VALUE)
          plasmagramData[freq][range][0]=(float)value;
        else
          plasmagramData[freq][range][0]=Float.MIN_VALUE;
      }      
  }else{
    fillDataArray();
  }
}

/**
 * For SMD data with leakage removal on, finds the range peak of elements 0, 2 and 4 in plane 0 per
 * frequency and corrects leakage around each peak and its strong neighbours.
 */
void removeCodeLeakageFromSMD(){
  if (removeCodeLeakage && (databinType==Preface.DATABIN_SMD)){
    // Integer quotient; for example rngRes 12 gives a neighbourhood of 4 ranges.
    int rangeCoef=48/preface.rngRes;
    for (int freqIndex=0; freqIndex<preface.totalFreqs(); freqIndex++){
      int maxAmpZIndex=0,maxAmpYIndex=0,maxAmpXIndex=0;
      // The search starts from range 0, and a later equal value does not replace an earlier peak.
      for (int rangeIndex=1; rangeIndex<preface.totalRanges(); rangeIndex++){
        if (raw[freqIndex][rangeIndex][0][0] > raw[freqIndex][maxAmpXIndex][0][0]) maxAmpXIndex=rangeIndex;
        if (raw[freqIndex][rangeIndex][0][2] > raw[freqIndex][maxAmpYIndex][0][2]) maxAmpYIndex=rangeIndex;
        if (raw[freqIndex][rangeIndex][0][4] > raw[freqIndex][maxAmpZIndex][0][4]) maxAmpZIndex=rangeIndex;
      }
      removeLeakageFromPeak(freqIndex,maxAmpXIndex,0);
      removeLeakageFromPeak(freqIndex,maxAmpYIndex,2);
      removeLeakageFromPeak(freqIndex,maxAmpZIndex,4);
      // Neighbouring ranges within rangeCoef whose value exceeds half the peak value are treated
      // as peaks too; range 0 is never a neighbour, since the test needs an index above 0.
      for (int i=-rangeCoef; i<=rangeCoef; i++){
        if (i!=0){
          if (maxAmpXIndex+i>0 && maxAmpXIndex+i<preface.totalRanges() &&
              raw[freqIndex][maxAmpXIndex+i][0][0]>(raw[freqIndex][maxAmpXIndex][0][0]/2.0))
            removeLeakageFromPeak(freqIndex,maxAmpXIndex+i,0);

          if (maxAmpYIndex+i>0 && maxAmpYIndex+i<preface.totalRanges() &&
              raw[freqIndex][maxAmpYIndex+i][0][2]>(raw[freqIndex][maxAmpYIndex][0][2]/2.0))
            removeLeakageFromPeak(freqIndex,maxAmpYIndex+i,2);

          if (maxAmpZIndex+i>0 && maxAmpZIndex+i<preface.totalRanges() &&
              raw[freqIndex][maxAmpZIndex+i][0][4]>(raw[freqIndex][maxAmpZIndex][0][4]/2.0))
            removeLeakageFromPeak(freqIndex,maxAmpZIndex+i,4);
        }
      }
    }
  }
}


/**
 * Works out the Doppler cell where leakage from a peak falls and subtracts a share of the peak's
 * linear amplitude at fixed range offsets around it.
 */
private void removeLeakageFromPeak(int freqIndex,int maxAmpIndex,int binOffset){
  int peakDoppler;
  int leakageDopplerShift;
  int targetDopplerShift;
  int rangeCoef=48/preface.rngRes;
  float correction1,correction3;
  peakDoppler=(int)raw[freqIndex][maxAmpIndex][0][5];
  leakageDopplerShift=preface.totalDopplers()/2;
  // Half the Doppler count is added modulo the count; for example 8 Dopplers and peak Doppler 6
  // give (6+4)%8=2.
  targetDopplerShift=(peakDoppler+leakageDopplerShift)%preface.totalDopplers();
  // The stored peak value is turned into a linear amplitude with 10^(x/20); one eighth is removed
  // per burst, and three eighths at the ±5 offsets that carry three bursts.
  correction1=(float)(Math.pow(10.0,((double)raw[freqIndex][maxAmpIndex][0][binOffset])/20.0)/8);//correction for one leakage burst
  correction3=correction1*3;//correction for three leakage bursts
  // Corrections apply only when wvForm[0] is 8; other values leave raw unchanged.
  if (preface.wvForm[0]==8){
    correctLeakageAmp(freqIndex,maxAmpIndex-1*rangeCoef,targetDopplerShift,correction1,binOffset);
    correctLeakageAmp(freqIndex,maxAmpIndex+1*rangeCoef,targetDopplerShift,correction1,binOffset);
    correctLeakageAmp(freqIndex,maxAmpIndex-3*rangeCoef,targetDopplerShift,correction1,binOffset);
    correctLeakageAmp(freqIndex,maxAmpIndex+3*rangeCoef,targetDopplerShift,correction1,binOffset);
    correctLeakageAmp(freqIndex,maxAmpIndex-7*rangeCoef,targetDopplerShift,correction1,binOffset);
    correctLeakageAmp(freqIndex,maxAmpIndex+7*rangeCoef,targetDopplerShift,correction1,binOffset);
    correctLeakageAmp(freqIndex,maxAmpIndex-5*rangeCoef,targetDopplerShift,correction3,binOffset);
    correctLeakageAmp(freqIndex,maxAmpIndex+5*rangeCoef,targetDopplerShift,correction3,binOffset);
  }
}


/**
 * Subtracts a linear correction from one cell only if the range lies inside the grid and its
 * element 5 equals the target Doppler. The result goes back through the natural log scaled by
 * DatabinSpecs.LN_TO_20LOG10; a correction equal to or above the linear amplitude makes Math.log
 * return negative infinity or NaN.
 */
private void correctLeakageAmp(int freqIndex,int rangeIndex,int targetDopplerShift,float correction,int binOffset){
  if (rangeIndex<0 || rangeIndex>=preface.totalRanges()) return;
  if (raw[freqIndex][rangeIndex][0][5]!=targetDopplerShift) return;
  raw[freqIndex][rangeIndex][0][binOffset] = (float)(DatabinSpecs.LN_TO_20LOG10 * Math.log(Math.pow(10.0,((double)raw[freqIndex][rangeIndex][0][binOffset])/20.0) - correction));
}


public static int getThreshold(){
  return currentThreshold;
}


public static void setThreshold(int threshold){
  currentThreshold=threshold;
}


public static boolean isMPA(){
  return isMPA;
}


public static void enableMPA(boolean enable){
  isMPA=enable;
}


public static void enableBackgroundSubtraction(boolean enable){
  subtractBackground=enable;
}


public static boolean backgroundSubtractionEnabled(){
  return subtractBackground;
}

/**
 * Drops the level arrays, headers and staging buffer; allocateMemory must run again before the
 * next read.
 */
public void releaseMemory(){
  l1=null;
  l2=null;
  data=null;
  raw=null;
  freqHeader=null;
  oneFreqBuffer=null;
}



/**
 * Formats columnData as text: a header of element names, a dash row and a blank row, then one
 * numbered row per table row. The first column is 4 wide and every other is 12, so three elements
 * give 40-character lines.
 */
public String columnsToText(){
  int firstColumnWidth=4;
  int columnWidth=12;
  int lineWidth=firstColumnWidth+columnWidth*totalColumns();
  StringBuffer result=new StringBuffer(lineWidth*(totalRows+2));
  result.append(FC.padLeft("N",firstColumnWidth));
  for (int j=0; j<totalColumns(); j++) result.append(FC.padLeft(
                                                        binSpecs.names[j],
                                                        columnWidth
                                                       ));
  result.append(newline);
  result.append("----");
  for (int j=0; j<totalColumns(); j++){
    result.append(FC.padLeft("-----",columnWidth));
  }
  result.append(newline);
  result.append("    ");
  for (int j=0; j<totalColumns(); j++){
    result.append(FC.padLeft(" ",columnWidth));
  }
  result.append(newline);
  for (int i=0; i<totalRows; i++){
    // Rows are numbered from 1, and fill values print as "---".
    result.append(FC.padLeft(new Integer(i+1).toString(),4));
    for (int j=0; j<totalColumns(); j++){
      float value=columnData[i][j];
      String strVal;
      if (value==Float.MIN_VALUE){
        strVal="---";
      }else{
        strVal=FC.DoubleToString(value,
                                 binSpecs.precision[j][0],
                                 binSpecs.precision[j][1]
                            )+"";
      }
      result.append(FC.padLeft(strVal,columnWidth));
    }
    result.append(newline);
  }
  return result.toString();
}

/**
 * The name comes from startTime, so calculateMetOffsetForAllFrequencies must have run.
 */
public String createTempScalingFileName(){
  return ApplicationProperties.tempDir()+startTime.toFilename()+".rsi";
}


/**
 * Takes the column before the row, while storage is row-first.
 */
public float getValue(int columnNumber,int row){
  return columnData[row][columnNumber];
}


/**
 * Sizes the table for the scanned axis: a range scan gives one row per range, a repetition scan
 * one row per plane; if neither axis holds the marker, totalRows keeps its previous value.
 */
public void createColumnData(){
  if (currentRange==MAX_OVER_ALL_REPETITIONS){
    totalRows=preface.totalRanges();
    totalPlanes=preface.totalPlanes(currentMxProgram);
  }
  if (currentRepetition==MAX_OVER_ALL_REPETITIONS){
    totalRows=preface.totalPlanes(currentMxProgram);
    totalPlanes=preface.totalRanges();
  }
  columnData=new float[totalRows][binSpecs.totalElements];
}


/**
 * Range scan: one row per range at currentRepetition, then optional LTD or SMD median rewrites;
 * repetition scan: one row per plane at currentRange.
 */
public void fillColumnData(){
  if (currentRange==MAX_OVER_ALL_REPETITIONS){
    for (int j=0; j<totalRows; j++){
      binSpecs.getBin(data[currentFrequency][j][currentRepetition],columnData[j],currentFrequency,this);
    }
    // In DIFF_STUDY the last row of each element becomes the median of rows 4 onward; for example,
    // 10 rows put the median of rows 4..9 into row 9.
    if ( (databinType==Preface.DATABIN_LTD) && (binSpecs.currentRepresentation==LtdBinSpecs.REP_DIFF_STUDY) ){
      for (int i=0;i<binSpecs.totalElements;i++){
        for (int j=4;j<totalRows;j++) mbuf[j-4]=columnData[j][i];
        columnData[totalRows-1][i]=Statistic.median(mbuf,totalRows-4);
      }
    }
    // Cumulative median: row j becomes the median of rows 0..j. All medians are computed from the
    // unchanged values before any row is overwritten, and row 0 stays as it is.
    if ( ((databinType==Preface.DATABIN_LTD) && (binSpecs.currentRepresentation==LtdBinSpecs.REP_DB_AMPL_CUMULATIVE_MEDIAN))
         || ((databinType==Preface.DATABIN_SMD) && (binSpecs.currentRepresentation==SmdBinSpecs.REP_DB_AMPL_CUMULATIVE_MEDIAN))
          ){
      for (int i=0;i<binSpecs.totalElements;i++){
        for (int j=1;j<totalRows;j++){
          for (int k=0;k<=j;k++) mbuf[k]=columnData[k][i];
          medians[j]=Statistic.median(mbuf,j+1);
        }
        for (int j=1;j<totalRows;j++) columnData[j][i]=medians[j];
      }
    }
  }
  if (currentRepetition==MAX_OVER_ALL_REPETITIONS){
    for (int j=0; j<totalRows; j++){
      binSpecs.getBin(data[currentFrequency][currentRange][j],columnData[j],currentFrequency,this);
    }
  }
}


/**
 * A negative preface gain is used as its absolute value; otherwise the frequency's gain counts
 * twice, so base 10 with header gain 3 gives 16, and -6 gives 6.
 */
public int getGain(int frequency){
  if (preface.gain<0) return Math.abs(preface.gain);
  else return preface.gain+freqHeader[frequency].gain*2;
}


public void setCurrentFrequency(int frequency){currentFrequency=frequency;}
public void setCurrentRepetition(int repetition){currentRepetition=repetition;}
public void setCurrentRange(int range){currentRange=range;}

/**
 * Range scan at a fixed repetition: rows become ranges.
 */
public void setRangeScan(int repetition){
  currentRange=MAX_OVER_ALL_REPETITIONS;
  currentRepetition=repetition;
}

/**
 * Repetition scan at a fixed range: rows become planes.
 */
public void setRepetitionScan(int range){
  currentRepetition=MAX_OVER_ALL_REPETITIONS;
  currentRange=range;
}

/**
 * Polarization 0, or any request on single-polarization data, selects l1; otherwise l2 is
 * selected. Only raw is switched; data is not refilled here.
 */
public void setCurrentPolarization(int pol){
  if ((pol==0) || (preface.totalPolarizations()==1)){
    raw=l1;
    currentPolarization=0;
  }else{
    raw=l2;
    currentPolarization=1;
  }
}
public void setCurrentPolarization(){
  setCurrentPolarization(polarizationIndex);
}

public int getCurrentFrequency(){return currentFrequency;}
public int getCurrentRange(){return currentRange;}
public int getCurrentRepetition(){return currentRepetition;}
public int getCurrentPolarization(){return currentPolarization;}
public int getCurrentPacketNumber(){return currentPacketNumber;}
public int getTotalPackets(){return vDataHeader.size();}

public void setRepresentation(int rep){
  binSpecs.setRepresentation(rep, this);
}

public static boolean getUncalibrationFlag() { return uncalibrationFlag; }

public static void setUncalibrationFlag(boolean flag) { uncalibrationFlag=flag; }

   public static boolean getOrbitalDataFromDBFlag() { return orbitalDataFromDB; }
   public static void setOrbitalDataFromDBFlag(boolean flag) { orbitalDataFromDB=flag; }

   public static boolean getClockDriftFromDBFlag() { return clockDriftFromDB; }
   public static void setClockDriftFromDBFlag(boolean flag) { clockDriftFromDB=flag; }

   public static boolean getPredictedDataFromDBFlag() { return predictedDataFromDB; }
   public static void setPredictedDataFromDBFlag(boolean flag) { predictedDataFromDB=flag; }

/**
 * Applies the static uncalibration flag to the current bin specs.
 */
void setUncalibration() {
  binSpecs.setUncalibration(uncalibrationFlag,this);
}

public int getRepresentation(){ return binSpecs.getRepresentation();}

 
 public int totalColumns(){return binSpecs.totalElements;}

 
 public int totalRows(){return totalRows;}

 
 public int totalPlanes(){return totalPlanes;}

 
 public int domainType(){return binSpecs.domainType;}


/**
 * Reallocated at the current preface sizes, so previous content is lost.
 */
public void allocatePlasmagramMemory(){
  plasmagramData=null;
  plasmagramData=new float[preface.totalFreqs()][preface.totalRanges()][2];
}

/**
 * Allocated only when the current bin specs allow an echomap.
 */
public void allocateEchomapMemory(){
  if (!binSpecs.echomapPossible()) return;
  echomapData=null;
  echomapData=new float[preface.totalFreqs()][preface.totalRanges()][3];
}

/**
 * Fills each frequency's colour and size cells from the chosen repetition, or from the strongest
 * one when whichRepetition is -1. Optionally applies a cumulative median along range, then tracks
 * min and max colour over non-fill cells.
 */
public void fillPlasmagramData(int whichRepetition,int elementIndexForColor,int elementIndexForSize){
  maxColorInThisPlasmagram=-Float.MAX_VALUE;
  minColorInThisPlasmagram=Float.MAX_VALUE;
  for (int freq=0; freq<preface.totalFreqs(); freq++){
    for (int range=0; range<preface.totalRanges(); range++){
      fillTwoElementsArray(plasmagramData[freq][range],freq,range,whichRepetition,elementIndexForColor,elementIndexForSize,ECHOMAP_AMP);
    }
    if ( ((databinType==Preface.DATABIN_LTD) && (binSpecs.currentRepresentation==LtdBinSpecs.REP_DB_AMPL_CUMULATIVE_MEDIAN))
         || ((databinType==Preface.DATABIN_SMD) && (binSpecs.currentRepresentation==SmdBinSpecs.REP_DB_AMPL_CUMULATIVE_MEDIAN))
          ){
      for (int i=1;i<preface.totalRanges();i++){
        for (int j=0;j<=i;j++) mbuf[j]=plasmagramData[freq][j][ECHOMAP_AMP];
        medians[i]=Statistic.median(mbuf,i+1);
      }
      for (int i=1;i<preface.totalRanges();i++) plasmagramData[freq][i][ECHOMAP_AMP]=medians[i];
    }
    for (int k=0;k< preface.totalRanges();k++){
        if (plasmagramData[freq][k][ECHOMAP_AMP]!=Float.MIN_VALUE){
            if (plasmagramData[freq][k][ECHOMAP_AMP]> maxColorInThisPlasmagram)
                maxColorInThisPlasmagram=plasmagramData[freq][k][ECHOMAP_AMP];
            if (plasmagramData[freq][k][ECHOMAP_AMP]< minColorInThisPlasmagram)
                minColorInThisPlasmagram=plasmagramData[freq][k][ECHOMAP_AMP];
        }
    }
  }
  // If every cell was fill, max becomes the fill marker while min stays at Float.MAX_VALUE.
  if (maxColorInThisPlasmagram==-Float.MAX_VALUE) maxColorInThisPlasmagram=Float.MIN_VALUE;
}

/**
 * Temporarily switches to the echomap representation and stores amplitude, azimuth and theta of
 * the strongest repetition for each cell.
 */
public void fillEchomapData(){
  if (!binSpecs.echomapPossible()) return;
  int oldRepresentation=binSpecs.currentRepresentation;
  setRepresentation(binSpecs.echomapRepresentation());
  for (int freq=0; freq<preface.totalFreqs(); freq++){
    for (int range=0; range<preface.totalRanges(); range++){
      fillTwoElementsArray(echomapData[freq][range],freq,range,-1,ECHOMAP_AMP,ECHOMAP_AZIMUTH,ECHOMAP_THETA);
    }
  }
  setRepresentation(oldRepresentation);
}


/**
 * Copies elements elem_0, elem_1 and, for three-slot outputs, elem_2 of one bin into out. With
 * repeat -1 the repetition with the largest non-fill elem_0 is chosen; for example first elements
 * [fill, 5, 9, 7] pick repetition 2, and the other elements come from that same repetition.
 */
public void fillTwoElementsArray(
                                 float[] out,
                                 int freq,int range,
                                 int repeat,
                                 int elem_0,
                                 int elem_1,
                                 int elem_2 /** Optional, if SMD bin */
   )
{
  float compare=Float.MIN_VALUE;
  out[0]=Float.MIN_VALUE;
  out[1]=Float.MIN_VALUE;
  if (repeat==-1){
    for (int repeatIndex=0; repeatIndex<data[0][0].length; repeatIndex++){
      binSpecs.getBin(data[freq][range][repeatIndex],tmp,freq,this);
      if (tmp[elem_0]!=Float.MIN_VALUE){
        if (compare==Float.MIN_VALUE){
          out[0]=tmp[elem_0];
          out[1]=tmp[elem_1];
          if (out.length>2) out[2]=tmp[elem_2];
          compare=tmp[elem_0];
        }else
        if (compare<tmp[elem_0]){
          out[0]=tmp[elem_0];
          out[1]=tmp[elem_1];
          if (out.length>2) out[2]=tmp[elem_2];
          compare=tmp[elem_0];
        }
      }
    }
  }else{
    binSpecs.getBin(data[freq][range][repeat],tmp,freq,this);
    out[0]=tmp[elem_0];
    out[1]=tmp[elem_1];
    if (out.length>2) out[2]=tmp[elem_2];
   }
}

/**
 * Active spectrograms need at least one LTD session in the list.
 */
public boolean activeSpectrogramPossible(){
  if (totalPlasmagrams>0) return true;
  return false;
}


/**
 * Dynamic spectrograms need at least one TTD session in the list.
 */
public boolean dynamicSpectrogramPossible(){
  if (totalTTD>0) return true;
  return false;
}


/**
 * Sized by totalTTD from the last createList, with 256 columns bounding the frequency count; the
 * three per-antenna arrays exist only if differences or medians mode was on before this call.
 */
public void allocateDynamicSpectrogramMemory(){
  if (!dynamicSpectrogramPossible()) return;
  dynamicSpectrogramTime=null;
  dynamicSpectrogramTime=new double[totalTTD];
  dynamicSpectrogramFreq=null;
  dynamicSpectrogramFreq=new float[totalTTD][256];
  dynamicSpectrogramData=null;
  dynamicSpectrogramData=new float[totalTTD][256];
  if (showDSantennaDifferences || showDSantennaMedians){
    dynamicSpectrogramData1=null;
    dynamicSpectrogramData1=new float[totalTTD][256];
    dynamicSpectrogramData2=null;
    dynamicSpectrogramData2=new float[totalTTD][256];
    dynamicSpectrogramData3=null;
    dynamicSpectrogramData3=new float[totalTTD][256];
  }
}


/**
 * Sized by totalPlasmagrams from the last createList, with 256 columns bounding the frequency
 * count.
 */
public void allocateActiveSpectrogramMemory(){
  if (!activeSpectrogramPossible()) return;
  activeSpectrogramTime=null;
  activeSpectrogramTime=new double[totalPlasmagrams];
  activeSpectrogramFreq=null;
  activeSpectrogramFreq=new float[totalPlasmagrams][256];
  activeSpectrogramData=null;
  activeSpectrogramData=new float[totalPlasmagrams][256];
}

/**
 * No bounds check is made; readProgram reads the vectors at this index.
 */
public void setSessionPosition(int number){sessionPosition=number;}
public int getSessionPosition(){return sessionPosition;}
public int totalDataSessions(){
  if (vRPIList==null) return 0;
  return vRPIList.size();
}

public void setHkPosition(int number){hkPosition=number;}
public int getHkPosition(){return hkPosition;}
public int totalHKSessions(){
  if (vRPIHKList==null) return 0;
  return vRPIHKList.size();
}


/**
 * Linear search for the first equal MET; -1 when absent.
 */
int seachMETInList(Vector<Long> list,Long longValue){
  int element=-1;
  long val=longValue.longValue();
  for (int i=0; i<list.size(); i++){
    long tmpVal=list.get(i).longValue();
    if (val==tmpVal){
      element=i;
      break;
    }
  }
  return element;
}

/**
 * Prefix match returning the first entry that starts with s; an entry shorter than s makes
 * substring throw.
 */
int seachInList(Vector<String> list,String s){
  int element=-1;
  for (int i=0; i<list.size(); i++){
    String tmpStr=list.get(i);
    if (s.equals(tmpStr.substring(0,s.length()))){
      element=i;
      break;
    }
  }
  return element;      
}

/**
 * Scans from the entry after (direction 1) or before (direction -1) currentSession for one
 * containing the string at a position above 0, and returns -1 when none matches; direction must
 * not be 0. currentSession -1 with direction 1 starts at entry 0.
 */
public int searchSession(int currentSession, String searchingStr, int direction){
   for (int i=currentSession+direction; i < totalDataSessions(); i+=direction){
      if (i<0) return -1;
      int pos=vRPIList.get(i).indexOf(searchingStr);
      if(pos>0) return i;
   }
   return -1;
}

/**
 * Counts entries containing the string at a position above 0.
 */
public int countSession(String searchingStr){

   int result=0;

   for (int i=0; i < totalDataSessions(); i++){
      int pos=vRPIList.get(i).indexOf(searchingStr);
      if(pos>0) result++;
   }

   return result;
}

public int fillDynamicSpectrogramData(WaitWindow f){
  return fillDynamicSpectrogramData(f,0);
}

/**
 * Reads each matching TTD session in list order and records its start time in minutes, the
 * frequency of every index and the shown element at range 0, plane 0. Returns the number of rows
 * written. Reads go through readProgram, so sessionPosition and all loaded data change.
 */
public int fillDynamicSpectrogramData(WaitWindow f,int programNumber){
  int count=0;
  if (!dynamicSpectrogramPossible()) return count;
  float[] tmp=new float[binSpecs.totalElements];
  maxDataDynamicSpectrogram=binSpecs.maxData[shownDSElement];
  minDataDynamicSpectrogram=binSpecs.minData[shownDSElement];
  namesDynamicSpectrogram=binSpecs.names[shownDSElement];
  OnboardCorrectionTable.reset(this);
  // Orbital DB data is switched off for the batch and restored in finally; the predicted-orbit
  // cache flag is set and restored after the try.
  boolean tmpUpdateFromDB=RpiLXX.orbitalDataFromDB;
  orbitalDataFromDB=false;
  PredictedOrbit po=cp.getPredictedOrbit();
  boolean savedCacheDBToDayCacheBuffers=po.getCacheDBToDayCacheBuffers();
  po.setCacheDBToDayCacheBuffers(true);
  try{
    String searchPattern=" TTD ";
    // A program number narrows the pattern; for example 3 gives " TTD pr3".
    if (programNumber>0) searchPattern+="pr"+String.valueOf(programNumber).trim();
    double total=countSession(searchPattern);
    int nextSession=-1;
    do{
      nextSession=searchSession(nextSession,searchPattern,1);
      if (nextSession>=0){
        if (f!=null) f.setProgressBarValue(count/total);
        setSessionPosition(nextSession);
        // A failed read is printed and the row is still filled from whatever the arrays then hold.
        try{
          readProgram();
        }catch (java.lang.Exception ex){
          System.out.println("Session reading error");
          ex.printStackTrace();
        }
        dynamicSpectrogramTime[count]=startTime.getTimeInMinutes();
        for (int freq=0; freq<preface.totalFreqs(); freq++){
          float frequency=(float)preface.indexToFrequency(freq);
          dynamicSpectrogramFreq[count][freq]=frequency;
          binSpecs.getBin(data[freq][0][0],tmp,freq,this);
          dynamicSpectrogramData[count][freq]=tmp[shownDSElement];
          if (showDSantennaDifferences || showDSantennaMedians){
            dynamicSpectrogramData1[count][freq]=tmp[0];
            dynamicSpectrogramData2[count][freq]=tmp[1];
            dynamicSpectrogramData3[count][freq]=tmp[2];
          }
          if (showDSoneFrequency && (tmp[0]!=Float.MIN_VALUE)
              && (freq==targetFrequencyIndex)){
            System.out.println(startTime.toFormatUT("yyyy.MM.dd HH:mm")+" "+
                               tmp[0]+" "+tmp[1]+" "+tmp[2]);
          }
        }
        count++;
      }//if nextSession>=0
    }while (nextSession>=0);
  }catch (Exception e){
  }finally{
    RpiLXX.orbitalDataFromDB=tmpUpdateFromDB;
  }//finally
  po.setCacheDBToDayCacheBuffers(savedCacheDBToDayCacheBuffers);
  return count;
}//fillDSdata

public int fillActiveSpectrogramData(WaitWindow f){
  return fillActiveSpectrogramData(f,0);
}

/**
 * Like fillDynamicSpectrogramData but over LTD sessions; each frequency cell gets the mean, over
 * all ranges at plane 0, of the shown element.
 */
public int fillActiveSpectrogramData(WaitWindow f,int programNumber){
  int count=0;
  if(!activeSpectrogramPossible()) return count;
  float[] tmp=new float[binSpecs.totalElements];
  namesActiveSpectrogram=binSpecs.names[shownASElement];
  OnboardCorrectionTable.reset(this);
  boolean tmpUpdateFromDB=RpiLXX.orbitalDataFromDB;
  orbitalDataFromDB=false;
  PredictedOrbit po=cp.getPredictedOrbit();
  boolean savedCacheDBToDayCacheBuffers=po.getCacheDBToDayCacheBuffers();
  po.setCacheDBToDayCacheBuffers(true);
  try{
    String searchPattern1=" LTD ";
    if (programNumber>0) searchPattern1+="pr"+String.valueOf(programNumber).trim();
    double total=countSession(searchPattern1);
    int nextSession=-1;
    int sp1C=searchSession(nextSession,searchPattern1,1);
    int sp2C=-1;
    do{
      // sp1C is advanced past the session just processed; nextSession takes the smaller
      // non-negative candidate, and -1 ends the loop.
      if(sp1C>=0 && sp1C<=nextSession && nextSession>=0) sp1C=searchSession(nextSession,searchPattern1,1);
      if (sp1C<0 && sp2C<0) nextSession=-1;
      else{if(sp1C<0) nextSession=sp2C; else{if(sp2C<0) nextSession=sp1C; else nextSession=Math.min(sp1C,sp2C);}}
      if (nextSession>=0){
        if (f!=null) f.setProgressBarValue(count/total);
        setSessionPosition(nextSession);
        try{
          readProgram();
        }catch (java.lang.Exception ex){
          System.out.println("Session reading error");
          ex.printStackTrace();
        }
        activeSpectrogramTime[count]=startTime.getTimeInMinutes();
        for (int freq=0; freq<preface.totalFreqs(); freq++){
          float frequency=(float)preface.indexToFrequency(freq);
          activeSpectrogramFreq[count][freq]=frequency;
          int maxInd=data[0].length;
          double[] statData=new double[maxInd];
          for(int hInd=0;hInd<maxInd;hInd++){
            binSpecs.getBin(data[freq][hInd][0],tmp,freq,this);
            statData[hInd]=tmp[shownASElement];
          }
          Distribution d=new Distribution();
          d.calculate(statData); double result=d.mean;
          // A cell only grows: the mean is stored when it is above what the cell holds, and newly
          // allocated cells start at 0.
          if(activeSpectrogramData[count][freq] < (float)result) activeSpectrogramData[count][freq]=(float)result;
          if (showDSoneFrequency && (tmp[0]!=Float.MIN_VALUE) && (freq==targetFrequencyIndex)){
            System.out.println(startTime.toFormatUT("yyyy.MM.dd HH:mm")+" "+tmp[0]+" "+tmp[1]+" "+tmp[2]);
          }
        }
        count++;
      }
    }while (nextSession>=0);
  }catch (Exception e){ e.printStackTrace();
  } finally{ RpiLXX.orbitalDataFromDB=tmpUpdateFromDB;
  }
  po.setCacheDBToDayCacheBuffers(savedCacheDBToDayCacheBuffers);
  return count;
}

public void setDSaverageAntennaDifferencesMode(boolean b){
  showDSantennaDifferences=b;
}

public void setDSaverageAntennaMediansMode(boolean b){
  showDSantennaMedians=b;
}

/**
 * Turns printing of one frequency index during spectrogram fills on or off.
 */
public void setDSoneFrequencyMode(boolean b,int ifreq){
  showDSoneFrequency=b;
  targetFrequencyIndex=ifreq;
}

public static int getDSChanel(){
  return shownDSElement;
}

public static void setDSChanel(int chanel){
  shownDSElement=chanel;
}

public static int getDSvalue(){
  return shownDSvalue;
}

public static void setDSvalue(int value){
  shownDSvalue=value;
}



/**
 * Rejects negative first range bins and bins past the last valid start; a bin exactly one past it
 * is clamped down and accepted, changing fh. For example numRngs 100 and rngsOut 20 allow up to
 * 80: 81 becomes 80, and 82 is rejected.
 */
public boolean badFirstRangeBin(FrequencyHeader fh){
  if (fh.firstRangeBin<0) return true;
  if (fh.firstRangeBin==preface.numRngs-preface.rngsOut+1){
    fh.firstRangeBin=(short)(preface.numRngs-preface.rngsOut);
    return false;
  }
  if (fh.firstRangeBin>preface.numRngs-preface.rngsOut) return true;
  return false;
}

/**
 * Log stepping and unknown stepping give 4, linear gives 3, fixed frequency gives 2.
 */
public int chooseAxisForFrequency(){
  int axisType;
  if (preface.frequencyStepping()==Preface.LOG_STEPPING){
    axisType=4;
  }else
  if (preface.frequencyStepping()==Preface.LINEAR_STEPPING){
    axisType=3;
  }else
  if (preface.frequencyStepping()==Preface.FIXED_FREQUENCY){
    axisType=2;
  }else{
    axisType=4;
  }
  return axisType;
}

/**
 * The range axis is always type 3.
 */
public int chooseAxisForRange(){
  int axisType;
  axisType=3;
  return axisType;
}

/**
 * Tracing is refused for fixed-frequency sessions and for TTD bins.
 */
public boolean traceNotPermitted(){
  if (preface.frequencyStepping()==Preface.FIXED_FREQUENCY ||
      databinType==Preface.DATABIN_TTD
     )
  {
    return true;
  }else{
    return false;
  }
}

/**
 * 0 clears the shared bitmask; any other value is ORed in, so flags 1 then 4 leave 5.
 */
public void setEditFlag(int changeFlag){
  if (changeFlag==0) scalingChanged=0;
  else scalingChanged|=changeFlag;
}
public boolean isEdited(){
  if (scalingChanged!=0) return true;
  else return false;
}


}
