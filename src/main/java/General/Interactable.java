/*
 * Flag that lets a component switch its mouse editing on and off.
 */
package General;

/**
 * An image whose mouse editing can be switched off.
 */
public interface Interactable {
  boolean getInteractable();

  void setInteractable(boolean value);
}
