package ZendeTix;

import General.CommonConst;

import GalroRen.RPI_Constants;

//----------------------------------------------------------------------
/**
 * Defines concrete values for constant definitions in General.CommonConst interface.
 */
public final class SetConst {

	/** Sets constant values in General.CommonConst interface. */
	public static void set() {
		// These values are in place only after set() runs, so call it before anything reads
		// CommonConst.
		CommonConst.setProjectName("RPI Anywhere");
		CommonConst.setApplicationName("ZendeTix");
		CommonConst.setApplicationShortName("BB");
		CommonConst.setApplicationVersion("2.2.11");
		CommonConst.setApplicationCopyright("Copyright (c) 1999-2012 Sample Research Lab");
		CommonConst.setApplicationFullName("RPI data browsing with database quering subsystem");
		// The temporary directory comes from RPI_Constants, so both share one location.
		CommonConst.setTempDir(RPI_Constants.TEMP_DIR);
	}
}
