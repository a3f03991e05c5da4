package Recognizer;

import General.SimpleControl;

/**
 * A recognizer: a named control with its own parameters.
 */
public interface Recognizer_2 extends SimpleControl {
}
