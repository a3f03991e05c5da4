/*
 * Holds one trace: a window of frequency indices with one range value per index, plus a set of
 * parallel profile arrays, and converts each to and from space-separated text. Frequencies map to
 * indices and back through si.LXX.preface, so si must be set and loaded before the string
 * constructor or freqsToString runs. The profile parsers and printers share profileLength, which
 * the last float-array parse sets and every printer uses as its entry count. Every array is
 * allocated once at the fixed size MAX_TOTAL_FREQS.
 */
package GalroRen;

import General.FC;
import General.GroundCoord;
import General.R3;

public class Trace 
{
  final static int MAX_FREQ_INDEX  = 999;
  final static int MIN_FREQ_INDEX  = 0;
  /**
   * Indices run from 0 to 999 inclusive, so every array gets 1000 slots.
   */
  final static int MAX_TOTAL_FREQS = MAX_FREQ_INDEX + 1;
  
  /**
   * Both bounds are inclusive, so a fresh trace with both at 0 covers exactly one index.
   */
  int startFreqIndex   = 0;
  int endFreqIndex     = 0;
  
  // This trace's profile information; only the first profileLength entries are in use.
  //
  public int profileLength = 0;
  /**
   * Indexed by frequency index, not by profile position.
   */
  float [] range = null;
  public float [] profileRFS = null;
  public float [] profileRFE = null;
  public float [] profileRL  = null;
  public R3 [] profileGSM = null;
  public R3 [] profileSM  = null;
  public GroundCoord [] profileGM  = null;
  public float [] profileFH = null;   
  public float [] profileBK = null;   
  public float [] profileFN = null;
  public float [] profileNE = null;
  
  int processMode = 5;
	public float azimuth  = (float)0.0;
	float theta           = (float)0.0;

	ScalingInfo si;
	
	public Trace(ScalingInfo si)
	{    
		this.si = si;
		allocateMemory();
	}
  /**
   * The first token of freqs sets the start index and each later token overwrites the end index,
   * so only the first and last tokens count.
   */
  public Trace(ScalingInfo si,String freqs)
	{    
		this.si = si;
		allocateMemory();
    stringToFreqs(freqs);
	}
	/**
	 * Resets profileLength to 0, so printers output nothing until a parse runs; the R3 and
	 * GroundCoord slots stay null until a parser fills them.
	 */
	private void allocateMemory()
	{  
    profileLength = 0;
    
		range      = new float [MAX_TOTAL_FREQS];
    
    profileRFS = new float [MAX_TOTAL_FREQS];
    profileRFE = new float [MAX_TOTAL_FREQS];
    profileRL  = new float [MAX_TOTAL_FREQS];
    profileGSM = new R3    [MAX_TOTAL_FREQS];
    profileSM  = new R3    [MAX_TOTAL_FREQS];
    profileGM  = new GroundCoord [MAX_TOTAL_FREQS];
    profileFH  = new float [MAX_TOTAL_FREQS];
    profileBK  = new float [MAX_TOTAL_FREQS];

    profileFN  = new float [MAX_TOTAL_FREQS];
    profileNE  = new float [MAX_TOTAL_FREQS];
	}
  
  
  //-----------------------------------------------------------------
  //--------------------------OUTPUT---------------------------------
  //-----------------------------------------------------------------
  public String freqsToString()
  {
  	String s = "";
  	// Walks the inclusive index window; with start 2 and end 4 it prints three frequencies, each
  	// followed by a space, the same form stringToFreqs reads.
  	for(int fi=getStartFreqIndex();fi<=getEndFreqIndex();fi++)
  	  	  s += (FC.DoubleToString(si.LXX.preface.indexToFrequency(fi),8,3).trim()) + " ";
  	return s;
  }
  public String rangesToString()
  {
  	String s = "";
  	for(int fi=getStartFreqIndex();fi<=getEndFreqIndex();fi++)
  	  	  s += (FC.DoubleToString(getRangeValue(fi),6,3).trim()) + " ";
  	return s;
  }
  public String profileRFSToString()
  {
  	return arrayToString(profileRFS);
  }
  public String profileRFEToString()
  {
  	return arrayToString(profileRFE);
  }
  public String profileFNToString()
  {
  	return arrayToString(profileFN);
  }
  public String profileNEToString()
  {
  	return arrayToString(profileNE);
  }
  public String profileRLToString()
  {
  	return arrayToString(profileRL);
  }
  public String profileGSMToString()
  {
  	return R3ArrayToString(profileGSM);
  }
  public String profileSMToString()
  {
  	return R3ArrayToString(profileSM);
  }
  public String profileGMToString()
  {
    return GroundCoordMagArrayToString(profileGM);
  }
  public String profileFHToString()
  {
  	return arrayToString(profileFH);
  }
  public String profileBKToString()
  {
  	return arrayToString(profileBK);
  }
  /**
   * Prints the first profileLength entries, a count set by whichever float-array parse ran last,
   * not necessarily this array's.
   */
  private String arrayToString(float [] array)
  {
  	String s = "";
  	for(int i=0;i<profileLength;i++)
  	  	s += (FC.DoubleToString(array[i],9,3).trim()) + " ";
  	return s;
  }
  private String R3ArrayToString(R3 [] array)
  {
  	String s = "";
  	for(int i=0;i<profileLength;i++)
  	{
	  	s += (FC.DoubleToString(array[i].getX(),8,3).trim()) + " ";
	  	s += (FC.DoubleToString(array[i].getY(),8,3).trim()) + " ";
	  	s += (FC.DoubleToString(array[i].getZ(),8,3).trim()) + " ";
  	}
  	return s;
  }
  private String GroundCoordMagArrayToString(GroundCoord [] array)
  {
    String s = "";
    for(int i=0;i<profileLength;i++)
    {
      s += (FC.DoubleToString(array[i].getMagLatitude(),8,3).trim()) + " ";
      s += (FC.DoubleToString(array[i].getMagLongitude(),8,3).trim()) + " ";
    }
    return s;
  }

  //-----------------------------------------------------------------
  //--------------------------INPUT----------------------------------
  //-----------------------------------------------------------------
  private void stringToFreqs(String s)
  {
    int fromPos=0;
    int toPos;
    int fi;
    double freq;
    // Every token, including the last, must be followed by a space, since substring uses the
    // position of that space.
    while(fromPos<s.length())
    {
      // Find the next space
      //
      toPos = s.indexOf(' ',fromPos);
      freq = FC.StringToDouble(s.substring(fromPos,toPos));
      fi = si.LXX.preface.frequencyToIndex(freq);
      // For "3.0 4.5 6.0 " the start comes from 3.0 and the end from 6.0; 4.5 sets the end and is
      // then overwritten.
      if(fromPos==0)
        setStartFreq(fi);
      else
        setEndFreq(fi);
      fromPos = toPos+1;
    }
  }
  public void stringToRanges(String s)
  {
    int fromPos=0;
    int toPos;
    double range;
    // Reads exactly end minus start plus one tokens into range at their indices; any extra tokens
    // are ignored.
    for(int fi=getStartFreqIndex();fi<=getEndFreqIndex();fi++)
    {
      // Find the next space
      //
      toPos = s.indexOf(' ',fromPos);
      range = FC.StringToDouble(s.substring(fromPos,toPos));
      setRangeValue(fi,range);
      fromPos = toPos+1;
    }
  }
  public void stringToProfileRFS(String s)
  {
  	stringToArray(profileRFS, s);
  }
  public void stringToProfileRFE(String s)
  {
  	stringToArray(profileRFE, s);
  }
  public void stringToProfileFN(String s)
  {
  	stringToArray(profileFN, s);
  }
  public void stringToProfileNE(String s)
  {
  	stringToArray(profileNE, s);
  }
  public void stringToProfileRL(String s)
  {
  	stringToArray(profileRL, s);
  }
  public void stringToProfileGSM(String s)
  {
  	stringToR3Array(profileGSM, s);
  }
  public void stringToProfileSM(String s)
  {
  	stringToR3Array(profileSM, s);
  }
  public void stringToProfileGM(String s)
  {
    stringToGroundCoordMagArray(profileGM, s);
  }
  public void stringToProfileFH(String s)
  {
  	stringToArray(profileFH, s);
  }
  public void stringToProfileBK(String s)
  {
  	stringToArray(profileBK, s);
  }
  /**
   * Stops at the first token with no trailing space, at the end of the string, or after 1000
   * entries; "1.5 2.0 " fills two slots and sets profileLength to 2.
   */
  private void stringToArray(float [] array, String s)
  {
  	int fromPos = 0;
  	int toPos   = -1;
  	for(int i=0;i<profileFN.length;i++)
  	{
    	toPos = s.indexOf(' ',fromPos);
    	if (toPos==-1)
      	break;
    	array[i] = (float)FC.StringToDouble(s.substring(fromPos,toPos));
    	fromPos = toPos+1;
      profileLength = i+1;
      if (fromPos >= s.length())
        break;
  	}
    // True only when the first search found no space, as for an empty string; the whole array is
    // then zeroed and profileLength keeps its earlier value.
    if (toPos == -1 && fromPos == 0)
    {
      for(int i=0;i<profileFN.length;i++)
        array[i] = (float)0.0;
    }    
  }
  /**
   * Each entry uses three tokens, so "1 2 3 4 5 6 " yields two R3 values; profileLength is not
   * changed here and must come from a float-array parse.
   */
  private void stringToR3Array(R3 [] array, String s)
  {
  	int fromPos = 0;
  	int toPos   = -1;
  	double x, y, z;
  	for(int i=0;i<profileFN.length;i++)
  	{
    	toPos = s.indexOf(' ',fromPos);
    	if (toPos==-1)
      	break;
    	x = FC.StringToDouble(s.substring(fromPos,toPos));
    	fromPos = toPos+1;
    	toPos = s.indexOf(' ',fromPos);
    	y = FC.StringToDouble(s.substring(fromPos,toPos));
    	fromPos = toPos+1;
    	toPos = s.indexOf(' ',fromPos);
    	z = FC.StringToDouble(s.substring(fromPos,toPos));
    	fromPos = toPos+1;
    	array[i] = new R3(x,y,z);
      if (fromPos >= s.length())
        break;
  	}
    // Same no-space case as the float parser, filling all 1000 slots with zero vectors.
    if (toPos == -1 && fromPos == 0)
    {
      for(int i=0;i<profileFN.length;i++)
        array[i] = new R3(0.0,0.0,0.0);
    }    
  }
  /**
   * Each entry uses two tokens, magnetic latitude then longitude, applied through setMagCoord to a
   * new GroundCoord; profileLength is not changed.
   */
  private void stringToGroundCoordMagArray(GroundCoord [] array, String s)
  {
    int fromPos = 0;
    int toPos   = -1;
    double mlat, mlon;
    for(int i=0;i<profileFN.length;i++)
    {
      toPos = s.indexOf(' ',fromPos);
      if (toPos==-1)
        break;
      array[i] = new GroundCoord(0.0, 0.0);
      mlat = FC.StringToDouble(s.substring(fromPos,toPos));
      fromPos = toPos+1;
      toPos = s.indexOf(' ',fromPos);
      mlon = FC.StringToDouble(s.substring(fromPos,toPos));
      fromPos = toPos+1;
      array[i].setMagCoord(mlat, mlon);
      if (fromPos >= s.length())
        break;
    }
    // With no space found at all, every slot gets a new GroundCoord at 0, 0.
    if (toPos == -1 && fromPos == 0)
    {
      for(int i=0;i<profileFN.length;i++)
        array[i] = new GroundCoord(0.0,0.0);
    }    
  }

	public int getStartFreqIndex()
	{
  	return startFreqIndex;
	}
	
	public int getEndFreqIndex()
	{
		return endFreqIndex;
	}
	/**
	 * Clamps only the lower bound, and setEndFreq only the upper; nothing keeps start at or below
	 * end, and if start exceeds end the index loops run zero times.
	 */
	public void setStartFreq(int fi)
	{
		if (fi < MIN_FREQ_INDEX)
      fi = MIN_FREQ_INDEX;
		startFreqIndex = fi;
	}
  public void setEndFreq(int fi)
  {
    if (fi > MAX_FREQ_INDEX)
      fi = MAX_FREQ_INDEX;
    endFreqIndex = fi;
  }
	
	// ----------------- Range Value Members -----------------
	
	public void setRangeValue(int fi,double r)
	{
		if (fi > MAX_FREQ_INDEX)
      fi = MAX_FREQ_INDEX;
		if (fi < MIN_FREQ_INDEX)
      fi = MIN_FREQ_INDEX;
		range[fi] = (float)r;
	}
	
	/**
	 * Clamps the same way as setRangeValue, so out-of-window reads return the edge slot.
	 */
	public float getRangeValue(int fi)
	{
		if (fi > MAX_FREQ_INDEX)
      fi = MAX_FREQ_INDEX;
		if (fi < MIN_FREQ_INDEX)
      fi = MIN_FREQ_INDEX;
    return range[fi];
	}
}
