/*
 * Maps frame coordinates to screen pixels and draws into a GraphBase through two graphics: g for
 * the whole surface, and cg, a copy clipped to the frame rectangle. The NumericAxis constructor
 * registers each axis through setAxis. setAllStuff must run once both axes exist: it sizes the
 * axes from the room their annotations need, fixes the origin (xo, yo) at the lower-left frame
 * corner and rebuilds cg. Every drawing method converts its points through getScrPoint and paints
 * in the current colour fg.
 */
package Graph;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;

/**
 * Plot frame with two axes inside the margins of a GraphBase. Frame coordinates are the offsets
 * (axis 0, axis 1) from the origin, y upwards; orientation 1 puts axis 0 upright. The plain drawing
 * methods are clipped to the frame, the Unbound ones reach into the margins.
 */
public class FrameGraph {
  private GraphBase gb;
  /**
   * The four margins are pixels in from the surface edges; xo, yo is the screen pixel of the
   * origin and is valid only after setAllStuff.
   */
  private int orientation, top, left, bottom, right, xo, yo;
  /**
   * Indexed by axis number; axes[orientation] runs horizontally.
   */
  private NumericAxis[] axes = new NumericAxis[2];
  /**
   * g can draw anywhere on the surface and cg is clipped to the frame; both are gb.g itself until
   * setGraphics runs.
   */
  private Graphics2D g, cg;
  private Color fg;
  private Font font;
  /**
   * Kept so that setGraphics can apply the rendering hints again to new graphics.
   */
  private boolean quality;

  public FrameGraph(GraphBase gb, int type, int orientation, int top, int left, int bottom, int right) {
    this.gb = gb;
    this.orientation = orientation;
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
    g = cg = gb.g;
    fg = gb.foreground;
  }

  /** Takes the axis; its length is that of the whole frame until setAllStuff. */
  void setAxis(int index, NumericAxis a) {
    axes[index] = a;
    // The axis whose index equals orientation is horizontal: with orientation 0, axis 0 is
    // horizontal, and with 1 it is vertical.
    a.vertical = index != orientation;
    a.length = a.vertical ? gb.size.height - top - bottom : gb.size.width - left - right;
  }

  /** Lays out the axes: the annotations go left of and below the frame. */
  public void setAllStuff() {
    NumericAxis h = axes[orientation], v = axes[1 - orientation];
    // The origin row leaves h.space(g) pixels above the bottom margin for the horizontal
    // annotations. Example: height 400, bottom 10 and space 30 give yo = 360.
    yo = gb.size.height - bottom - h.space(g);
    // The +1 counts both the top row and the origin row: top 20 and yo 360 give 341 pixels.
    v.length = yo - top + 1;
    // The width of the vertical axis's annotations pushes the origin to the right of the left
    // margin.
    xo = left + v.space(g);
    h.length = gb.size.width - right - xo;
    for (NumericAxis a : axes) {
      a.xOrigin = xo;
      a.yOrigin = yo;
    }
    // The clip region depends on xo, yo and the axis lengths that were just set, so the clipped
    // copy is rebuilt.
    setGraphics(g);
  }

  public void setGraphics(Graphics graphics) {
    g = (Graphics2D) graphics;
    // create gives a separate graphics, so clipping it leaves g able to reach the margins.
    cg = (Graphics2D) g.create();
    cg.clip(getClipRegion());
    // The new graphics do not carry the old rendering hints, so the stored quality setting is
    // applied again.
    setQuality(quality);
  }

  /** Antialiased drawing on or off. */
  public void setQuality(boolean q) {
    quality = q;
    for (Graphics2D x : new Graphics2D[] {g, cg}) {
      x.setRenderingHint(RenderingHints.KEY_ANTIALIASING, q ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
      x.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, q ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }
  }

  public void setAnnotFont(Font f) {
    for (NumericAxis a : axes) a.setAnnotFont(f);
  }

  public void setLabelFont(Font f) {
    for (NumericAxis a : axes) a.setLabelFont(f);
  }

  /** Font of drawStringUnbound. */
  public void setFont(Font f) {
    font = f;
  }

  /** Draws the frame and the axes. */
  public void draw() {
    Rectangle r = getClipRegion();
    g.setColor(gb.foreground);
    // The sizes are reduced by 1 because drawRect covers one pixel more than its size; this keeps
    // the outline inside the clip region.
    g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
    for (NumericAxis a : axes) a.draw(g, gb.foreground);
  }

  /** Fills the inside of the frame with the background. */
  public void erase() {
    Rectangle r = getClipRegion();
    g.setColor(gb.background);
    // Inset by one pixel on every side so the outline drawn by draw survives.
    g.fillRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
  }

  /** Screen region of the frame, its lines included. */
  public Rectangle getClipRegion() {
    NumericAxis h = axes[orientation], v = axes[1 - orientation];
    // The top row is yo - v.length + 1 so that the region ends exactly on the origin row yo.
    return new Rectangle(xo, yo - v.length + 1, h.length, v.length);
  }

  public NumericAxis getXAxis() {
    return axes[0];
  }

  public NumericAxis getYAxis() {
    return axes[1];
  }

  public GraphBase getGraphBase() {
    return gb;
  }

  public boolean contains(Point p) {
    return getClipRegion().contains(p);
  }

  /** Frame coordinates of a screen point, null outside the frame. */
  public Point toInternal(Point p) {
    if (!contains(p)) return null;
    // Orientation 1 swaps the roles: the height above the origin becomes axis 0 and the distance
    // to the right becomes axis 1.
    return orientation == 0 ? new Point(p.x - xo, yo - p.y) : new Point(yo - p.y, p.x - xo);
  }

  /** Screen point of frame coordinates. */
  public Point getScrPoint(int x, int y) {
    // Screen y grows downward, so the upward coordinate is subtracted from yo. Example:
    // orientation 0, xo 50 and yo 360 map (10, 20) to (60, 340).
    return orientation == 0 ? new Point(xo + x, yo - y) : new Point(xo + y, yo - x);
  }

  /** Offset along the axis of a point in frame coordinates. */
  public int getOffset(Point p, NumericAxis a) {
    // Any axis other than axes[0] is treated as index 1.
    return getOffset(p, a == axes[0] ? 0 : 1);
  }

  public int getOffset(Point p, int index) {
    return index == 0 ? p.x : p.y;
  }

  public void setForeground(Color c) {
    fg = c;
  }

  public Color getForeground() {
    return fg;
  }

  /** Screen rectangle of the frame rectangle x..x+w-1, y..y+h-1. */
  private Rectangle rect(int x, int y, int w, int h) {
    Point a = getScrPoint(x, y), b = getScrPoint(x + w, y + h);
    // The +1 turns the exclusive upper edge into the top row, so frame rows 0..h-1 land on screen
    // rows yo - h + 1..yo. Example: yo 360 and h 10 give y 351 and height 10.
    return new Rectangle(Math.min(a.x, b.x), Math.min(a.y, b.y) + 1, Math.abs(b.x - a.x), Math.abs(b.y - a.y));
  }

  private Graphics2D in(Graphics2D x) {
    // Every drawing call reads fg at the moment it draws, so setForeground affects only later
    // calls.
    x.setColor(fg);
    return x;
  }

  private void line(Graphics2D x, int x1, int y1, int x2, int y2) {
    Point a = getScrPoint(x1, y1), b = getScrPoint(x2, y2);
    in(x).drawLine(a.x, a.y, b.x, b.y);
  }

  public void drawLine(int x1, int y1, int x2, int y2) {
    // cg clips to the frame; the Unbound variants draw with g and can reach into the margins.
    line(cg, x1, y1, x2, y2);
  }

  public void drawLineUnbound(int x1, int y1, int x2, int y2) {
    line(g, x1, y1, x2, y2);
  }

  public void drawRect(int x, int y, int w, int h) {
    Rectangle r = rect(x, y, w, h);
    in(cg).drawRect(r.x, r.y, r.width, r.height);
  }

  public void fillRect(int x, int y, int w, int h) {
    in(cg).fill(rect(x, y, w, h));
  }

  public void fillRectUnbound(int x, int y, int w, int h) {
    in(g).fill(rect(x, y, w, h));
  }

  public void drawOval(int x, int y, int w, int h) {
    Rectangle r = rect(x, y, w, h);
    in(cg).drawOval(r.x, r.y, r.width, r.height);
  }

  public void fillOval(int x, int y, int w, int h) {
    Rectangle r = rect(x, y, w, h);
    in(cg).fillOval(r.x, r.y, r.width, r.height);
  }

  public void drawCircle(int x, int y, int r) {
    Point p = getScrPoint(x, y);
    // r is in screen pixels around the converted centre and is the same in both orientations.
    in(cg).drawOval(p.x - r, p.y - r, 2 * r, 2 * r);
  }

  public void fillCircle(int x, int y, int r) {
    Point p = getScrPoint(x, y);
    in(cg).fillOval(p.x - r, p.y - r, 2 * r, 2 * r);
  }

  private Polygon scr(Polygon pol) {
    Polygon s = new Polygon();
    for (int i = 0; i < pol.npoints; i++) {
      // Each point is converted on its own, so with orientation 1 the polygon is rotated as well.
      Point p = getScrPoint(pol.xpoints[i], pol.ypoints[i]);
      s.addPoint(p.x, p.y);
    }
    return s;
  }

  public void fillPolygon(Polygon pol) {
    in(cg).fillPolygon(scr(pol));
  }

  /** Triangle with its tip at (x, y) pointing right, up, left or down (direction 0..3). */
  public void fillTriangleUnbound(int x, int y, int size, int direction) {
    // direction & 3 maps any int into 0..3, so 4 acts like 0 and -1 like 3.
    int dx = new int[] {1, 0, -1, 0}[direction & 3], dy = new int[] {0, 1, 0, -1}[direction & 3];
    // (bx, by) is the middle of the base, size back from the tip; the base extends h to each side,
    // at right angles to the direction. Example: tip (10, 5), size 8 and direction 0 give the
    // corners (10, 5), (2, 9) and (2, 1).
    int bx = x - size * dx, by = y - size * dy, h = size / 2;
    in(g).fillPolygon(scr(new Polygon(new int[] {x, bx - h * dy, bx + h * dy}, new int[] {y, by + h * dx, by - h * dx}, 3)));
  }

  /** String with its baseline starting at (x, y). */
  public void drawStringUnbound(String s, int x, int y) {
    Point p = getScrPoint(x, y);
    // The font stays set on g afterwards; when no font was set, g's current font is used.
    if (font != null) g.setFont(font);
    in(g).drawString(s, p.x, p.y);
  }
}
