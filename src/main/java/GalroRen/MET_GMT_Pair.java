package GalroRen;

import General.TimeScale;

/// encapsulate pair of MET and GMT values
public class MET_GMT_Pair {
  // MET
  private double met;
  
  // GMT
  private TimeScale gmt;
  
  
  /// constructor
  public MET_GMT_Pair(double met, TimeScale gmt) {
    this.met = met;
    this.gmt = gmt;
  }
  
  
  /// get MET value
  public double getMET() {
    return met;
  }
  
  
  /// get GMT value
  public TimeScale getGMT() {
    return gmt;
  }
  
  
  /// determines if objects are equal
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof MET_GMT_Pair) {
      // Doubles are compared with ==, so a NaN MET never equals anything.
      if ((((MET_GMT_Pair)obj).met == met) &&
        (((MET_GMT_Pair)obj).gmt.equals(gmt)))
      {
        return true;
      }
      else {
        return false;
      }
    }
    else {
      return false;
    }
  }
  
  
  /// checks if MET value in this pair is not greater and GMT value
  /// is earlier than corresponding values in another pair
  public boolean before(Object obj) {
    if (obj instanceof MET_GMT_Pair) {
      // The MET may be equal but the GMT must be strictly earlier. absBefore requires both to be
      // strict. A non-pair argument always returns false.
      if ((met <= ((MET_GMT_Pair)obj).met) &&
        (gmt.before(((MET_GMT_Pair)obj).gmt)))
      {
        return true;
      }
      else {
        return false;
      }
    }
    else {
      return false;
    }
  }
  
  
  /// checks if both MET and GMT values in this pair are
  /// less than corresponding values in another pair
  public boolean absBefore(Object obj) {
    if (obj instanceof MET_GMT_Pair) {
      if ((met < ((MET_GMT_Pair)obj).met) &&
        (gmt.before(((MET_GMT_Pair)obj).gmt)))
      {
        return true;
      }
      else {
        return false;
      }
    }
    else {
      return false;
    }
  }
  
}
