package AnnaTraceRecognizer;

import Recognizer.Content;
import Recognizer.RS_Clusterer;
import Recognizer.RS_CollectTraces;
import Recognizer.RS_MaxEdge;
import Recognizer.RS_SegmentsBuilder_MultipleMembership;
import Recognizer.RecognitionStep;

/**
 * Stand-in for the Anna trace recognizer, whose trained neural network is not available here: it
 * finds the traces of the image with the steps RS_MaxEdge, RS_Clusterer,
 * RS_SegmentsBuilder_MultipleMembership and RS_CollectTraces at their default parameters.
 */
public class RS_Anna extends RecognitionStep {
  public String getStepShortName() { return "Anna"; }
  public String getStepFullName() { return "Anna trace recognizer (stand-in)"; }
  public String getInputContentClassName() { return "Recognizer.ImageContent"; }
  public String getOutputContentClassName() { return "Recognizer.Traces"; }
  public void loadParameters() {}

  public boolean nextStep() {
    Content content = inputContent;
    for (RecognitionStep step : new RecognitionStep[] {new RS_MaxEdge(), new RS_Clusterer(),
        new RS_SegmentsBuilder_MultipleMembership(), new RS_CollectTraces()}) {
      step.setInputContent(content);
      step.startOver();
      while (step.nextStep());
      content = step.getOutputContent();
    }
    outputContent = content;
    return false;
  }
}
