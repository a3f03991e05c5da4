/*
 * Recognition step that turns plasmagram content into image content. nextStep takes the plasmagram
 * from the input content, creates a new ImageContent as output and fills its data grid from the
 * plasmagram amplitudes. The step has no parameters to tune or load, and the class names it
 * reports tie its input and output to those content types.
 */
package LORDELIA;

import Recognizer.ImageContent;
import Recognizer.RecognitionStep;

import GalroRen.RpiLXX;

public class RS_Plasmagram2Image extends RecognitionStep 
{

//Recognizer.RecognitionStep Implementation
    public String getStepShortName()
        {
         return "Plasma2Image";
        }
    
    public String getStepFullName()
        {
         return "Convert Plasmagram to Image";
        }
    
    public String getInputContentClassName()
        {
         return "LORDELIA.PlasmagramContent";
        }
    
    public String getOutputContentClassName()
        {
         return "Recognizer.ImageContent";
        }
    
    public void tuneParameters()
        {
         //Does not implement;
        }
    
    public void loadParameters()
        {
         //Does not implement;
        }


//Plasmagram Implementation
PlasmagramContent plasmagramContent;
RpiLXX LXX;


    public boolean nextStep()
        {
          //Convert to Image Content
       plasmagramContent = (PlasmagramContent) inputContent;      
       LXX = plasmagramContent.getPlasmagram();
       ImageContent imageContent = new ImageContent();
       this.outputContent = imageContent;
       setData(LXX.plasmagramData);      
       return false;
        }

    private void setData(float[][][] amplitude)
        {
        // The grid is sized from the first row, so every row must be at least amplitude[0].length
        // long.
        double[][] data = new double[amplitude.length][amplitude[0].length];
        float value;
        for (int i=0; i<amplitude.length; i++)
         for (int j=0; j<amplitude[0].length; j++)
          {
          value = amplitude[i][j][0]; //only the first entry of the third dimension is used
          // Cells equal to Float.MIN_VALUE become Double.MAX_VALUE, and values at or below zero
          // become 0, e.g. -3.2 -> 0 and 4.5 -> 4.5.
          if (value == Float.MIN_VALUE) data[i][j] = Double.MAX_VALUE;
          else 
           {
           data[i][j] = (value > 0) ? value : 0;
           }
          }
//store the data in the image content
        ((ImageContent) getOutputContent()).data = data;
  }

    
   
}
