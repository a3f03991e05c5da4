package GalroRen;

import General.ApplicationProperties;

import java.awt.Frame;

//
//               Parent class THRESHOLD
//
public abstract class Threshold implements Thresholder {
   protected String NAME;
   
   protected String hostName = "";
   protected Frame hostFrame;
   protected String iniFileName;
   protected ApplicationProperties properties;
   
   protected int representationCode = 0;
   protected boolean representationSelectable = false;
   protected RpiLXX LXX; 
   
   public Threshold() {}
   
   /**
    * The subclass hands in its name, since its own fields are not yet set while this runs. Any
    * exception while setting the host name is printed and swallowed, so the object is still
    * created.
    */
   public Threshold(String name, String hostName) {
      NAME = name;
      try {setHostName(hostName);} 
      catch (Exception e) {e.printStackTrace();}
   }
   
   public String getName() {
      return NAME;
   }

   public String description() {
      return "";
   }

   /**
    * NAME must already be assigned, because it forms both the ini file name and the properties
    * section. Parameters are loaded before they are propagated, so the propagated values are the
    * loaded ones.
    */
   public void setHostName(String hostName) {
      this.hostName = hostName;
      iniFileName = hostName+"_"+NAME+".ini";
      properties = new ApplicationProperties(iniFileName,NAME);
      loadParameters();
      propagateParameters();
   }
   
   public void setHostFrame(Frame hostFrame) {
      this.hostFrame = hostFrame;
   }
   
   abstract public void loadParameters();
   
   abstract protected void saveParameters();
   
   protected void propagateParameters() {}

   public void setLXX(RpiLXX LXX) {
      this.LXX = LXX;
   }

   abstract public void run();
   
   abstract public void tuneParameters();
}
