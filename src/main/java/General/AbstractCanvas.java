package General;

import java.awt.event.KeyEvent;

import javax.swing.JPanel;

/**
 * Base of the images: painted on the screen or for printing, in screen or printer colours.
 */
public abstract class AbstractCanvas extends JPanel {
  public abstract void setScreenPaint();

  public abstract void setPrintPaint();

  public abstract void setPrinterColorScheme();

  public abstract void setDefaultColorScheme();

  /** Key presses forwarded by the panel; ignored unless the image handles them. */
  public void keyPressed(KeyEvent e) {
  }
}
