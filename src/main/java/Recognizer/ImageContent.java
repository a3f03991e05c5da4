/*
 * Carries one image from one image step to the next; the outer index selects the frequency column.
 */
package Recognizer;

/**
 * Image indexed [frequency][range]; Double.MAX_VALUE marks a cell with no data.
 */
public class ImageContent extends Content {
  public double[][] data;
}
