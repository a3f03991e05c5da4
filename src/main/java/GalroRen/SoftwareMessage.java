package GalroRen;

/** A software message: housekeeping header, message code and two parameters. */

public class SoftwareMessage {
  
  /**
   * Public fields and no constructor: callers set all four directly.
   */
  public HkHeader hkHeader;
  
  public int messageCode;
  public int par1;
  public int par2;
  
}
