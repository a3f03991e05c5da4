/*
 * Holds one plasma resonance: frequency in kHz, sustain range and visibility; reset marks it empty
 * with a negative-infinity frequency, which isGood reports as not usable.
 */
package GalroRen;

public class PlasmaResonance {

    public static final double NO_VALUE = -1;

    public double frequency_kHz, sustainRange_Re;
    public boolean isVisible;

    public PlasmaResonance() { }

    public void reset() {
        frequency_kHz = Double.NEGATIVE_INFINITY;
        sustainRange_Re = NO_VALUE;
        isVisible = false;
    }

    public boolean isGood() {
        if (this.frequency_kHz == Double.NEGATIVE_INFINITY) return false;
        return true;
    }

}
