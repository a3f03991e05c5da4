/*
 * Places a window so it is centred over another component or over the whole screen, never letting
 * its top-left corner go to negative coordinates.
 */
package Graph;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Window placement.
 */
public final class Draw {

  /** Centres w on the screen. */
  public static void centerPosition(Component w) {
    centerPosition(w, null);
  }

  /** Centres w over owner, or on the screen when owner is null or not shown. */
  public static void centerPosition(Component w, Component owner) {
    Rectangle r = owner != null && owner.isShowing() ? owner.getBounds()
        : new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
    // Example: an owner 1920 pixels wide and a window 400 wide give x = (1920 - 400) / 2 = 760; a
    // window wider than its owner is pinned at 0.
    w.setLocation(Math.max(0, r.x + (r.width - w.getWidth()) / 2), Math.max(0, r.y + (r.height - w.getHeight()) / 2));
  }
}
