/*
 * Step properties are saved per host name and step short name as a file "host_shortname.ini". A
 * second step with the same host loads the saved values, while a different host finds none.
 */
package Recognizer;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class RecognitionStepTest {
  /** As the chain editor's saveParameters stores them. */
  @Test
  void propertiesAreKeptPerHostAndStep() throws Exception {
    File dir = Files.createTempDirectory("rs").toFile();
    RecognitionStep a = new RS_MedianFilter(), b = new RS_MedianFilter();
    a.setHostName(dir + "/Host");
    // A String array value, empty strings included, round-trips through save and load.
    a.properties.put("selRS", new String[] {"A", ""});
    a.properties.save();
    assertTrue(new File(dir, "Host_" + a.getStepShortName() + ".ini").isFile());
    b.setHostName(dir + "/Host");
    b.properties.load();
    assertArrayEquals(new String[] {"A", ""}, b.properties.get("selRS", (String[])null));
    // After switching host, load drops what the earlier host's file gave, so get returns the
    // default null.
    b.setHostName(dir + "/Other");
    b.properties.load();
    assertNull(b.properties.get("selRS", (String[])null));
  }
}
