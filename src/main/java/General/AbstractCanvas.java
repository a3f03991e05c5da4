/*
 * Abstract Swing panel for images that switch between screen and print painting and between
 * default and printer colours. Subclasses supply these modes and the print size.
 */
package General;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Base of the images: painted on the screen or for printing, in screen or printer colours.
 */
public abstract class AbstractCanvas extends JPanel {
  {  // takes the keyboard focus on a click, as a Canvas does, so the keys reach the image
    // This instance initializer runs before any subclass constructor body, so every image gets the
    // listener.
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        requestFocusInWindow();
      }
    });
  }

  public abstract void setScreenPaint();

  public abstract void setPrintPaint();

  public abstract void setPrinterColorScheme();

  public abstract void setDefaultColorScheme();

  /** Size of the picture painted in print mode. */
  public abstract void setPrintDimension(Dimension d);

  /** Key presses forwarded by the panel; ignored unless the image handles them. */
  public void keyPressed(KeyEvent e) {
  }
}
