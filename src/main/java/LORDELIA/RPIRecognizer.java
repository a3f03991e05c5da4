package LORDELIA;

import Recognizer.Recognizer_2;

import GalroRen.RpiLXX;

/**
 * Recognizer_2 plus the plasmagram source, display and fix-flag settings used by LORDELIA.
 */
public interface RPIRecognizer extends Recognizer_2
 {
 public void setLXX(RpiLXX lxx);
 public void setPlasmagramImage(PlasmagramImageWithContent plasmagramImage);
 public void drawPlasmagram(String title);
 public void setFixThresholder(boolean fix);
 public void setFixRecognizer(boolean fix);
 public void selectAlgorithms();
 public boolean dataEditable();
 }
