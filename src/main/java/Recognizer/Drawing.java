/*
 * Separates the steps from display: an implementation takes a content and a title and paints them
 * onto its graphics.
 */
package Recognizer;

import java.awt.Graphics;

/**
 * Where the recognition shows its current content.
 */
public interface Drawing {
  void setContent(Content content);
  void setTitle(String title);
  void paint(Graphics g);
  Graphics getGraphics();
}
