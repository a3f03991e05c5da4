/*
 * Lets a simple control also be given the RpiLXX it works on.
 */
package GalroRen;

import General.SimpleControl;

public interface Thresholder extends SimpleControl {
   public void setLXX(RpiLXX LXX);
}
