/*
 * Defines application identity strings and two package-visible integer constants on top of those
 * inherited from RPI_Constants; being final, the class cannot be subclassed.
 */
package LORDELIA;

import GalroRen.RPI_Constants;

public final class LordeliaConstants extends RPI_Constants {
    public final static String
            PROJECT_NAME = "RPI Anywhere",
            APPLICATION_NAME = "Lordelia",
            APPLICATION_SHORT_NAME = "Lordelia",
            APPLICATION_VERSION = "1.0.09b2",
            APPLICATION_COPYRIGHT = "Copyright (c) 1999-2010 Example Research Center",
            APPLICATION_FULL_NAME = "Cognitive Online Rpi Plasmagram Ranking ALgorithm";

    final static int GC_GROUP = 50;
    final static int GC_TIME = 500;

} // LordeliaConstants
