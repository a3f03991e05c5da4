package Recognizer;

import static org.junit.jupiter.api.Assertions.*;

import General.ApplicationProperties;
import LORDELIA.PlasmaRecConveyor;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class StepsChainTest {
  @Test
  void chainRunsFromPlasmagramToTraces() throws Exception {
    String host = Files.createTempDirectory("steps") + "/Host";
    ApplicationProperties p = new ApplicationProperties(host + "_PlasmaRecConveyor.ini", "PlasmaRecConveyor");
    p.put("selRS", new String[] {"LORDELIA.RS_Plasmagram2Image", "Recognizer.RS_MedianFilter",
        "Recognizer.RS_BkgRemover_ColumnarPercentile", "Recognizer.RS_CfarDetector", "Recognizer.RS_FirstEdge",
        "Recognizer.RS_Clusterer", "Recognizer.RS_SegmentsBuilder_RemoveDuplicates",
        "Recognizer.RS_CombineSegments_StraightGap", "Recognizer.RS_CollectTraces"});
    p.put("selRsProp", new String[] {"", "size=0", "", "factor=3", "", "", "", "", ""});
    p.save();
    PlasmaRecConveyor conveyor = new PlasmaRecConveyor(host);
    conveyor.setLXX(StepsTest.plasmagram());
    conveyor.setConsoleMode(true);
    conveyor.startOver();
    while (conveyor.nextStep());
    assertEquals(1, conveyor.LXX.si.traces.size());
    assertEquals(0, conveyor.LXX.si.traces.get(0).getStartFreqIndex());
    assertEquals(29, conveyor.LXX.si.traces.get(0).getEndFreqIndex());
  }
}
