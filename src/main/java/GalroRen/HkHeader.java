package GalroRen;

/**
*  class to hold the components of an HK header.
*/

public class HkHeader {

   /** Unused unsigned byte in data packet */
   public byte ApID;
   /** Version number of the raw instrument data */
   public byte softwareVersion; 
   /** Time or first word of Instrument Time Format, in MET format */
   public long cidpMet;
   /** Time of second word of Instrument Time Format, in MET format */
   public long rpiMet;
   /** The Orbit Phase indicating day and orbit number */
   public int orbitPhase;

}
