/*
 * Plain record of a station's URSI code, name, coordinates and three wmoid numbers, with no
 * behaviour.
 */
package CyvaVo;

/** Where a station stands, as kept in the Location table. */
public class StationLocation {
  public String ursi;
  public String name;
  public double lat;
  public double lon;
  public int wmoid1;
  public int wmoid2;
  public int wmoid3;
}
