package GalroRen;

import java.io.DataInputStream;
import java.io.IOException;

/**
*  Class to hold the components of an RPI general header.
*/

public class GeneralHeader {

   /** Unused unsigned byte in data packet */
   byte ApID;
   /** Unused unsigned byte in data packet */
   byte prefaceLength;
   /** Version number of the raw instrument data */
   byte versionNumber = 0;


   /** constructor */
   public GeneralHeader() {

   }


   /**
    * Exactly three bytes are consumed in stream order. They are kept signed, so a version above
    * 127 reads as negative.
    */
   public void read(DataInputStream in) throws IOException

   {
      ApID = in.readByte();
      prefaceLength = in.readByte();
      versionNumber = in.readByte();
   }
}
