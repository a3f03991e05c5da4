/*
 * Contract for a station that reports its names, codes and antenna counts and its position, with
 * latitude, longitude, GEO and GEI positions given as fixed values or for a TimeScale, and a local
 * time shift for a TimeType.
 */
package General;

import java.io.IOException;

public interface AbstractStation
{
  public String getName();
  
  public String getUrsi();
  
  public boolean isMobile(); 
  
  public double[] getGEOPosition(TimeScale timeScale);
  
  public double[] getGEIPosition(TimeScale timeScale);
  
  public double getLatitude();
  
  public double getLatitude(TimeScale timeScale);
  
  public double getLongitude();
  
  public double getLongitude(TimeScale timeScale);
  
  public int compareTo(AbstractStation other);
  
  public double getLocalTimeShiftInMin(TimeType timeType);
  
  public String getUniqueName();
  
  public int getUniqueCode();
  
  public int getNumberOfAntennas(TimeScale timeScale);
  
  public void setUniqueCode(int station);
  
  public void setStation(int station) throws IOException;
}
