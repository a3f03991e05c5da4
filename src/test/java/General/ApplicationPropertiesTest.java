/*
 * Checks the INI-style property store for one section. load reads the section's keys, clear and
 * put replace them, and save writes the section back while keeping the other sections; typed get
 * calls return the given default for a missing key. It also checks that a file the store cannot
 * read keeps its exact bytes after save.
 */
package General;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApplicationPropertiesTest {

  @Test
  void savesAndReloadsOneSection(@TempDir Path dir) throws Exception {
    String file = new File(dir.toFile(), "test.ini").getPath();
    Files.write(Path.of(file), "[Other]\nKey=kept\n[LORDELIA]\nOld=dropped\n".getBytes());
    ApplicationProperties p = new ApplicationProperties(file, "LORDELIA");
    p.load();
    // The old key is visible after load; clear drops it, so it is gone after save and reload.
    assertEquals("dropped", p.get("Old", (String)null));
    p.clear();
    p.put("User", "SYSDBA");
    p.put("SaveTraces", true);
    p.put("Count", 5);
    p.put("StartTime", new TimeScale("2001.05.29 03:00:00"));
    p.put("Names", new String[] {"a", "", "c"});
    p.save();

    ApplicationProperties q = new ApplicationProperties(file, "LORDELIA");
    q.load();
    assertEquals("SYSDBA", q.get("User", "x"));
    assertNull(q.get("Old", (String)null));
    assertTrue(q.get("SaveTraces", false));
    assertEquals(5, q.get("Count", 0));
    assertEquals(new TimeScale("2001.05.29 03:00:00"), q.get("StartTime", (TimeScale)null));
    // With a count of 2 only the first two entries come back, and the empty string is kept as an
    // element.
    assertArrayEquals(new String[] {"a", ""}, q.get("Names", (String[])null, 2));
    assertNull(q.get("EndTime", (TimeScale)null));
    ApplicationProperties other = new ApplicationProperties(file, "Other");
    other.load();
    assertEquals("kept", other.get("Key", ""));
  }

  @Test
  void fileThatCanNotBeReadIsNotOverwritten(@TempDir Path dir) throws Exception {
    System.setProperty("java.awt.headless", "true");  // the read error is only printed
    Path file = dir.resolve("Plasmagraph.ini");
    // Written as ISO-8859-1, so the ä byte is not valid UTF-8.
    byte[] ini = "[Plasmagraph]\nUser=J\u00e4rvi\n".getBytes(StandardCharsets.ISO_8859_1);  // not UTF-8
    Files.write(file, ini);
    ApplicationProperties p = new ApplicationProperties(file.toString(), "LORDELIA->Plasmagraph");
    p.put("Count", 5);
    p.save();
    // The file must equal its original bytes after save.
    assertArrayEquals(ini, Files.readAllBytes(file));
  }
}
