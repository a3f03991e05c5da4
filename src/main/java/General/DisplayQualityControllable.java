/*
 * Lets a caller read and switch an image's antialiasing on or off.
 */
package General;

/**
 * An image that can draw with or without antialiasing.
 */
public interface DisplayQualityControllable {
  boolean getDisplayQuality();

  void setDisplayQuality(boolean value);
}
