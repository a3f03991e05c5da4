package Recognizer;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class RecognitionStepTest {
  /** Multiplies the image by the parameter "factor", one frequency per sub-step. */
  public static class Scale extends RecognitionStep {
    double factor;
    public String getStepShortName() { return "Scale"; }
    public String getStepFullName() { return "Scale"; }
    public String getInputContentClassName() { return "Recognizer.ImageContent"; }
    public String getOutputContentClassName() { return "Recognizer.ImageContent"; }
    public void loadParameters() { factor = Double.parseDouble(parameters.getProperty("factor", "1")); }
    public void startOver() {
      super.startOver();
      ImageContent out = new ImageContent();
      out.data = new double[((ImageContent)inputContent).data.length][];
      outputContent = out;
    }
    public boolean nextStep() {
      double[] in = ((ImageContent)inputContent).data[stepNumber];
      double[] o = ((ImageContent)outputContent).data[stepNumber] = new double[in.length];
      for (int i = 0; i < in.length; i++) o[i] = in[i]*factor;
      return ++stepNumber < o.length;
    }
  }

  @Test
  void stepByClassNameRunsOnItsInputWithItsParameterString() {
    assertNull(RecognitionStep.createObject("Recognizer.NoSuchStep"));
    RecognitionStep step = RecognitionStep.createObject("Recognizer.RecognitionStepTest$Scale");
    step.setProrerties("x=1;factor=3");
    ImageContent in = new ImageContent();
    in.data = new double[][] {{1, 2}, {3, 4}};
    step.setInputContent(in);
    for (int run = 0; run < 2; run++) {
      step.startOver();
      int calls = 1;
      while (step.nextStep()) calls++;
      assertEquals(2, calls);
      assertArrayEquals(new double[] {9, 12}, ((ImageContent)step.getOutputContent()).data[1]);
    }
  }

  @Test
  void propertiesAreKeptPerHostAndStep() throws Exception {
    File dir = Files.createTempDirectory("rs").toFile();
    RecognitionStep a = new Scale(), b = new Scale();
    a.setHostName(dir + "/Host");
    a.properties.put("selRS", new String[] {"A", ""});
    a.properties.save();
    assertTrue(new File(dir, "Host_Scale.ini").isFile());
    b.setHostName(dir + "/Host");
    b.properties.load();
    assertArrayEquals(new String[] {"A", ""}, b.properties.get("selRS", (String[])null));
    b.setHostName(dir + "/Other");
    b.properties.load();
    assertNull(b.properties.get("selRS", (String[])null));
  }
}
