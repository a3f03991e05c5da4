/*
 * A KeyboardFocusManager calls it before normal dispatch. It replays each key event from a
 * component inside the window to that window's own key listeners, choosing keyPressed, keyReleased
 * or keyTyped by the event ID.
 */
package General;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;

/**
 * Hands the key events of every component inside a window to the window's own key listeners
 * (e.g. Esc closing a dialog whatever field has the focus). A consumed event goes no further.
 */
public class KeyboardEventDispatcher implements KeyEventDispatcher {
  private Window window;
  private boolean pressedOnly;

  /** pressedOnly: forward only KEY_PRESSED events. */
  public KeyboardEventDispatcher(Window window, boolean pressedOnly) {
    this.window = window;
    this.pressedOnly = pressedOnly;
  }

  public boolean dispatchKeyEvent(KeyEvent e) {
    Component c = e.getComponent();
    // Events aimed at the window itself are skipped, since its listeners get them anyway. Events
    // from other windows, or with no source, continue normally.
    if (c == null || c == window || SwingUtilities.getWindowAncestor(c) != window) return false;
    if (pressedOnly && e.getID() != KeyEvent.KEY_PRESSED) return false;
    for (KeyListener l : window.getKeyListeners()) {
      if (e.getID() == KeyEvent.KEY_PRESSED) l.keyPressed(e);
      else if (e.getID() == KeyEvent.KEY_RELEASED) l.keyReleased(e);
      else l.keyTyped(e);
    }
    // Returning true stops further dispatch, so a listener that consumes the key keeps it away
    // from the focused field.
    return e.isConsumed();
  }
}
