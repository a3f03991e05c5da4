/*
 * Shared Swing spacing pieces held as constants so every window uses the same margins. Each border
 * is a single instance reused across components. createVerticalPanel gives a ready top-to-bottom
 * container.
 */
package General;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Insets, borders and panels shared by the windows.
 */
public final class Stuff {
  public static final Insets buttonInsets = new Insets(2, 4, 2, 4);
  public static final Insets zeroInsets = new Insets(0, 0, 0, 0);
  public static final Border loweredBorder = BorderFactory.createLoweredBevelBorder();
  public static final Border etchedBorder = BorderFactory.createEtchedBorder();
  public static final Border emptyBorder10 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
  public static final Border emptyborder5a = BorderFactory.createEmptyBorder(5, 5, 5, 5);

  /** A panel laying out its children top to bottom. */
  public static JPanel createVerticalPanel() {
    JPanel panel = new JPanel();
    // BoxLayout needs the panel itself as its target, so the panel must exist before the layout is
    // set.
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    return panel;
  }
}
