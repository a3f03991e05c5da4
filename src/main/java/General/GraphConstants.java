/*
 * Shared fonts and colours for drawing images. Most colours come as a screen variant on black and
 * a printer variant on white. Because callers compare colours by identity, equal RGB values in
 * different constants still count as different colours.
 */
package General;

import java.awt.Color;
import java.awt.Font;

/**
 * Fonts and colours shared by the images. Callers compare colours by identity, so each is one
 * shared instance.
 */
public final class GraphConstants {
  /**
   * BASIC_FONT and LABEL_FONT are equal in value but are separate objects.
   */
  public static final Font BASIC_FONT = new Font("Dialog", Font.PLAIN, 11);
  public static final Font TITLE_FONT = new Font("Dialog", Font.BOLD, 14);
  public static final Font LABEL_FONT = new Font("Dialog", Font.PLAIN, 11);
  public static final Font SMALL_FONT = new Font("Dialog", Font.PLAIN, 9);
  public static final Font DIGIT_FONT = new Font("Dialog", Font.PLAIN, 10);
  public static final Font LEGEND_LABEL_FONT = new Font("Dialog", Font.PLAIN, 10);
  public static final Font LEGEND_DIGIT_FONT = new Font("Dialog", Font.PLAIN, 9);

  // screen / printer pairs
  public static final Color BG_SCR_COLOR = new Color(0, 0, 0);
  /**
   * The printer background and foreground reverse the screen's black and white.
   */
  public static final Color BG_PRN_COLOR = new Color(255, 255, 255);
  public static final Color FG_SCR_COLOR = new Color(255, 255, 255);
  public static final Color FG_PRN_COLOR = new Color(0, 0, 0);
  /**
   * A frame background exists only for print.
   */
  public static final Color FRAME_BG_PRN_COLOR = new Color(255, 255, 255);
  public static final Color GRID_SCR_COLOR = new Color(80, 80, 80);
  public static final Color GRID_PRN_COLOR = new Color(200, 200, 200);
  public static final Color PROG_DESC_SCR_COLOR_LOW = new Color(160, 160, 160);
  /**
   * Each variant has a low and a high emphasis level.
   */
  public static final Color PROG_DESC_SCR_COLOR_HIGH = new Color(255, 255, 0);
  public static final Color PROG_DESC_PRN_COLOR_LOW = new Color(100, 100, 100);
  public static final Color PROG_DESC_PRN_COLOR_HIGH = new Color(0, 0, 0);
  public static final Color INSTANT_PARAM_SCR_COLOR = new Color(0, 255, 255);
  public static final Color INSTANT_PARAM_PRN_COLOR = new Color(0, 0, 255);
  /**
   * Pure yellow, the same RGB as SUN_SIDE_COLOR. Color.equals would treat them as one colour, but
   * an identity test tells them apart.
   */
  public static final Color XOR_ELEMENT_SCR_COLOR = new Color(255, 255, 0);
  public static final Color XOR_ELEMENT_PRN_COLOR = new Color(255, 0, 0);
  /**
   * Only a screen variant is defined for the gauge and for the sun side.
   */
  public static final Color GAUGE_SCR_COLOR = new Color(0, 255, 0);
  public static final Color AXIS_HOT_VALUES_SCR_COLOR = new Color(255, 200, 0);
  public static final Color AXIS_HOT_VALUES_PRN_COLOR = new Color(255, 0, 0);

  // drawing colours
  public static final Color EARTH_COLOR = new Color(0, 90, 255);
  /**
   * The drawing colours below have a single variant shared by screen and print.
   */
  public static final Color SUN_SIDE_COLOR = new Color(255, 255, 0);
  public static final Color ORBIT_COLOR = new Color(192, 192, 192);
  public static final Color SPACECRAFT_COLOR = new Color(255, 0, 0);
  public static final Color DN_COLOR = new Color(255, 128, 255);
  public static final Color CUTOFF_X_COLOR = new Color(255, 0, 255);
  public static final Color CUTOFF_Z_COLOR = new Color(0, 255, 255);
  public static final Color RES_UNMATCHED_COLOR = new Color(128, 128, 128);
  /**
   * Q and H each have a bright hit colour and a darker miss colour, while P and T have only a hit
   * colour.
   */
  public static final Color RES_Q_HIT_COLOR = new Color(0, 255, 0);
  public static final Color RES_Q_MISS_COLOR = new Color(0, 128, 0);
  public static final Color RES_H_HIT_COLOR = new Color(255, 160, 0);
  public static final Color RES_H_MISS_COLOR = new Color(160, 90, 0);
  public static final Color RES_P_HIT_COLOR = new Color(255, 0, 255);
  public static final Color RES_T_HIT_COLOR = new Color(0, 255, 255);
}
