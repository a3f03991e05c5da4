package ZendeTix;

import GalroRen.RPI_Constants;

import java.io.File;

/**
 * Class <code>BB_Constants</code> holds a constants definition used in common
 * for all code within the project RPI-Anywhere
 */
public final class BB_Constants extends RPI_Constants {
	/** Project name */
	public static final String PROJECT_NAME = "RPI Anywhere";

	/** Application name */
	public static final String APPLICATION_NAME = "ZendeTix";

	/** Application short name */
	public static final String APPLICATION_SHORT_NAME = "BB";

	/** Application version */
	public static final String APPLICATION_VERSION = "2.2.11";

	/** Application copyright */
	public static final String APPLICATION_COPYRIGHT = "Copyright (c) 1999-2012 Example Research Center";

	/** Application full name */
	public static final String APPLICATION_FULL_NAME = "RPI data browsing with database quering subsystem";

	// point the inherited temporary directory at an application subdirectory
	static {
		// Runs when BB_Constants is first initialized; reading RPI_Constants.TEMP_DIR alone does
		// not trigger it. Example: a tmpdir of /tmp gives /tmp/ZendeTix.
		TEMP_DIR = new File(System.getProperty("java.io.tmpdir"),
				"ZendeTix").getPath();
	}
}
