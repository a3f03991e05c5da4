/*
 * Drives the step-chain editor dialog directly, without showing it. Adding a step whose input type
 * doesn't match the previous step's output is refused with a message, and so is removing a middle
 * step that would break the chain. OK returns the step names with their property strings.
 */
package Recognizer;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AlgorithmForRS_dialogTest {
  @Test
  void editorRefusesAStepWhoseInputIsNotThePreviousOutput() {
    String[] all = {"LORDELIA.RS_Plasmagram2Image", "Recognizer.RS_MaxEdge", "Recognizer.RS_Clusterer"};
    AlgorithmForRS_dialog d = new AlgorithmForRS_dialog(null, all, new String[] {"LORDELIA.RS_Plasmagram2Image"},
                                                        new String[] {""}, null);
    // The first step's input is checked against this initial type.
    d.setInitialAtributes("Initial input", "LORDELIA.PlasmagramContent");
    d.lstChain.setSelectedIndex(0);
    // Appending Clusterer after Plasmagram2Image is refused: the image step outputs ImageContent
    // while Clusterer takes Rotors, so the chain stays at one step.
    d.lstAll.setSelectedIndex(2);
    d.btnAdd.doClick();
    assertEquals(1, d.names.size());
    assertTrue(d.lblMessage.getText().contains("takes Recognizer.Rotors, not Recognizer.ImageContent"));
    d.lstAll.setSelectedIndex(1);
    d.btnAdd.doClick();
    d.lstAll.setSelectedIndex(2);
    d.btnAdd.doClick();
    // The properties land on the last added step, Clusterer, at index 2.
    d.fldProperties.setText("maxGap=3");
    d.btnSetProperties.doClick();
    // Removing MaxEdge would put Clusterer straight after the image step, so it is refused.
    d.lstChain.setSelectedIndex(1);
    d.btnRemove.doClick();
    assertTrue(d.lblMessage.getText().startsWith("Refused"));
    d.btnOK.doClick();
    assertTrue(d.ok());
    assertArrayEquals(all, d.algorithmRS);
    assertArrayEquals(new String[] {"", "", "maxGap=3"}, d.algorithmRsProperties);
    d.dispose();
  }
}
