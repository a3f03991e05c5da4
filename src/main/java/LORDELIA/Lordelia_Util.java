/*
 * Stores the Lordelia control parameters in the inherited controlPar field for the General.Util
 * helpers.
 */
package LORDELIA;

import General.Util;

public class Lordelia_Util extends Util {

    public Lordelia_Util(Lordelia_ControlPar controlPar) {
        this.controlPar = controlPar;
    }

}
