package LORDELIA;

import General.CommonConst;

import GalroRen.RPI_Constants;

public final class SetConst
 {
 /**
  * Sets the application identity strings and temp directory in CommonConst. Reads made before this
  * call see none of them.
  */
 public static void set()
  {

  CommonConst.setProjectName("RPI Anywhere");
  CommonConst.setApplicationName("Lordelia");
  CommonConst.setApplicationShortName("Lordelia");
  CommonConst.setApplicationVersion("1.0.09b2");
  CommonConst.setApplicationCopyright("Copyright (c) 1999-2010 Example Lab");
  CommonConst.setApplicationFullName("Cognitive Online Rpi Plasmagram Ranking ALgorithm");
  CommonConst.setTempDir(RPI_Constants.TEMP_DIR);

  }

 }
