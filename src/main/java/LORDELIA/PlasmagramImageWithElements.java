/*
 * Overlays recognizer output on the plasmagram drawing. setupElements stores the dot, rotor,
 * cluster, segment and trace collections and rebuilds a grey palette. paint then draws the base
 * plasmagram and, in process mode, the dots plus one layer of grouped elements. Each marker is
 * placed by looking up a frequency or range value by index in frequencyArray or rangeArray and
 * converting it with xToDrawPos or yToDrawPos. The grouped layers share currentColor, which each
 * of them resets to zero and advances once per group; since traceList is read without a null
 * check, setupElements must run before paint in process mode.
 */
package LORDELIA;

import Recognizer.Clusters;
import Recognizer.Content;
import Recognizer.Dot;
import Recognizer.Dots;
import Recognizer.Rotors;
import Recognizer.TraceSegment;
import Recognizer.TraceSegments;
import Recognizer.Traces;

import GalroRen.RPI_ControlPar;

import java.awt.Color;
import java.awt.Graphics;

public class PlasmagramImageWithElements extends PlasmagramImageDrawing
 {
 Dots dots;
 Rotors rotors;
 Clusters clusters;
 TraceSegments traceSegments;
 Traces traceList;

 /**
  * Grey shades picked by dot weight, filled in by setupElements.
  */
 Color[] echoColors = new Color[5];
 Color[] segmentColors = 
      {Color.red, Color.green, Color.magenta, Color.orange, Color.blue, Color.cyan,
       Color.pink, Color.yellow, Color.black, new Color(202,2,120), new Color(40,201,254),
       new Color(5,165,118)};
 /**
  * Index into segmentColors, shared by the cluster, segment and trace drawers.
  */
 int currentColor = 0;

 public PlasmagramImageWithElements(RPI_ControlPar cp)
  {
  super(cp); 
  }
    
  public void setupElements(Dots dots, Rotors rotors, Clusters clusters, TraceSegments traceSegments,
                               Traces traceList)
  {
  this.dots = dots; this.rotors = rotors; this.clusters = clusters;
  this.traceSegments = traceSegments; this.traceList = traceList;

  // Produces shades 220, 180, 140, 100, 60, so higher weights are drawn darker.
  int c1 = 220;
  for (int i=0; i<echoColors.length; i++) {echoColors[i] = new Color(c1,c1,c1); c1 -= 40;} 
  currentColor = 0;
  }

 public void paint(Graphics g)
  {
  if (LXX == null) return;
  
  super.paint(g);
  
  // frameGraph is checked only after super.paint, and every overlay below draws into it.
  if (frameGraph == null) return;

  if (LXX.si.localPlasma.isAvailable() && !drawProcess) drawResonances(); 

  if (drawProcess)
   {
   drawDots();
   // Only one grouped layer is drawn, by priority: traces, then active clusters, then active
   // segments, then active rotors.
   if (traceList.getSize()>0) drawTraces();
   else if (clusters != null && clusters.active) drawClusters();
   else if (traceSegments != null && traceSegments.active) drawSegments();      
   else if (rotors != null && rotors.active) drawRotors(); 
   }
  
  }
  
 public void drawDots()
  {
  if (dots == null) return;
  setupAll();
  for (int i=0; i<dots.totalNumber; i++)
   {
   // The weight is truncated, and weights of 5 or more use the darkest shade, e.g. 7.3 -> 7 ->
   // index 4.
   int iColor = (int) dots.getWeight(i);
   Color color = echoColors[iColor<echoColors.length ? iColor:echoColors.length-1];
   drawDot(i, color);
   }
  }
  
 public void drawDot(int i, Color color)
  {
  if (dots == null) return;
  // Dot coordinates are indices into the axis value arrays, truncated to int before lookup.
  int x = xToDrawPos((float) frequencyArray.element((int) dots.getX(i)));
  int y = yToDrawPos((float) rangeArray.element((int) dots.getY(i)));
  frameGraph.setForeground(color);
  frameGraph.fillCircle(x, y, 8);
  }   

 /**
  * Same marker as above, but for coordinates not taken from dots; drawTraces uses it for trace
  * points.
  */
 public void drawDot(double xx, double yy, Color color)
  {
  if (dots == null) return;
  int x = xToDrawPos((float) frequencyArray.element((int) xx));
  int y = yToDrawPos((float) rangeArray.element((int) yy));
  frameGraph.setForeground(color);
  frameGraph.fillCircle(x, y, 8);
  }   
       
 public void drawRotors()
  {
  int totalFreqs = frequencyArray.size();
  int totalRangs = rangeArray.size();
  
  int freqLength = frequencyAxis.getLength();
  int rangeLength = rangeAxis.getLength();
  
  // Pixels per sample along each axis.
  double xCoef = (double) freqLength/totalFreqs;
  double yCoef = (double) rangeLength/totalRangs;

  // Scales the pair so the combined factor has length 15, e.g. 3 and 4 give norm 5 and become 9
  // and 12.
  double norm = Math.sqrt(xCoef*xCoef + yCoef*yCoef);
  xCoef = xCoef/norm*15;
  yCoef = yCoef/norm*15;

  frameGraph.setForeground(Color.blue);
  
  for (int i=0; i<rotors.totalNumber; i++)
   {
   if (rotors.getLength(i) == 0) continue;
   int x1 = xToDrawPos((float) frequencyArray.element((int) rotors.getX(i)));
   int y1 = yToDrawPos((float) rangeArray.element((int) rotors.getY(i)));   
   int dx = (int) (rotors.getProjX(i)*xCoef);
   int dy = (int) (rotors.getProjY(i)*yCoef);
   int x2 = x1 + dx;
   int y2 = y1 + dy;
   // Moving the start back by the same offset centres the line on the rotor position, so it spans
   // twice the projection.
   x1 -= dx;  
   y1 -= dy; 
   frameGraph.drawLine(x1, y1, x2, y2);
   }
  
  }
  
 public void drawClusters()
  {
  currentColor = 0;
  for (int i=0; i<clusters.number.length; i++)
   {
   // Only a cluster's root index, where number[i] == i, starts a group, and clusters of one or
   // fewer members are skipped; the inner scan then colours every member.
   if (clusters.number[i] != i || clusters.length(i) <= 1) continue;
   for (int j=0; j<clusters.number.length; j++) 
    {if (clusters.number[j] == i) drawDot(j, segmentColors[currentColor]);}
   // The colour advances only for clusters actually drawn.
   incrementSegmentColor();
   }
  }

 public void drawSegments()
  {
  if (traceSegments.size() == 0) return;
  currentColor = 0;
  for (int i=0; i<traceSegments.size(); i++)
   {
   TraceSegment traceSegment = traceSegments.getSegment(i);
   // Segment entries are dot indices, so the index-based drawDot is used.
   for (int j=0; j<traceSegment.tracelIndeces.length; j++)
    drawDot(traceSegment.tracelIndeces[j], segmentColors[currentColor]);    
   incrementSegmentColor();
   }
  }

 public void drawTraces()
  {
  if (traceList.getSize() == 0) return;
  currentColor = 0;
  for (int i=0; i<traceList.getSize(); i++)
   {
   // Trace points carry their own coordinates and are drawn with the double overload.
   Dot[] traceDots = traceList.getTrace(i).tracels;
   for (int j=0; j<traceDots.length; j++)
    drawDot(traceDots[j].getX(), traceDots[j].getY(), segmentColors[currentColor]); 
   incrementSegmentColor();
   }
  }
    
 public void incrementSegmentColor()
  {
  currentColor++;
  // Wraps back to the first colour after the twelfth.
  if (currentColor >= segmentColors.length) currentColor = 0;
  }

 public void setForeground(Color color)
  {
  frameGraph.setForeground(color);
  }

 public void fillRect(int ix, int iy, int wx, int wy)
  {
  int x = xToDrawPos((float) frequencyArray.element(ix));
  int y = yToDrawPos((float) rangeArray.element(iy));
  // Centres the rectangle horizontally on the point, with its top edge at y.
  frameGraph.fillRect(x-wx/2, y, wx, wy);
  }

 public int xWidth(int ix1, int ix2)
  {
  // Pixel distance between two sample indices, negative when ix2 is drawn left of ix1.
  return xToDrawPos((float) frequencyArray.element(ix2)) - xToDrawPos((float) frequencyArray.element(ix1));   
  }    
 
 public int yWidth(int iy1, int iy2)
  {
  return yToDrawPos((float) rangeArray.element(iy2)) - yToDrawPos((float) rangeArray.element(iy1));
  }    

 public void setContent(Content content){}

 }
