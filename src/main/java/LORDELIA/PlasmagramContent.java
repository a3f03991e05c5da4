/*
 * Wraps an RpiLXX plasmagram so it can pass through recognition steps as content.
 */
package LORDELIA;

import Recognizer.Content;

import GalroRen.RpiLXX;

/**
 * <p>Description: plasmogram content class </p>
 */

public class PlasmagramContent extends Content {
    public RpiLXX LXX;
    public PlasmagramContent() { }
    public void setPlasmagram(RpiLXX LXX) {this.LXX = LXX;}
    public RpiLXX getPlasmagram() {return LXX;}
}
