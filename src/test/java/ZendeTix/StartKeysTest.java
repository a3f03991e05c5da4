/*
 * Runs ZendeTix.ZendeTix_2 in a child JVM for each test. Given a key that lacks its value, the
 * program must exit within 30 s and print that key's message. Given a user folder key, the test
 * watches the folder fill and then ends the program.
 */
package ZendeTix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** ZendeTix_2's start keys, each in a process of its own: main ends the program or opens the window. */
class StartKeysTest {
  /**
   * Uses the same JVM and class path as the tests, and merges stderr into stdout so that one
   * stream carries every message.
   */
  static ProcessBuilder start(File dir, String key) {
    return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                              System.getProperty("java.class.path"), "ZendeTix.ZendeTix_2", key)
      .directory(dir).redirectErrorStream(true);
  }

  @Test
  void badKeyPrintsItsMessage() throws Exception {
    Process p = start(new File("."), "-sd").start();
    try {
      assertTrue(p.waitFor(30, TimeUnit.SECONDS));
      String out = new String(p.getInputStream().readAllBytes());
      assertTrue(out.startsWith("Key -sd requires a value"), out);
    } finally {
      p.destroy();
    }
  }

  @Test
  void userDirGetsCheckFileAndCopiedIni() throws Exception {
    File work = Files.createTempDirectory("zk").toFile(), ud = new File(work, "ud");
    ud.mkdir();
    String ini = "[ZendeTix 2.2.11]\nDatabaseURL=jdbc:firebirdsql://localhost//none.fdb\n";
    Files.writeString(new File(work, "ZendeTix.ini").toPath(), ini);
    File copy = new File(ud, "ZendeTix.ini"), check = new File(ud, "dont_delete");
    Process p = start(work, "-ud:" + ud).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    try {
      // length() is 0 while the copy is missing, so this loop waits for the whole copy for at most
      // 300 × 100 ms; the check file gets no wait of its own.
      for (int i = 0; i < 300 && copy.length() < ini.length(); i++) Thread.sleep(100);
      assertTrue(check.isFile());
      assertEquals(ini, Files.readString(copy.toPath()));
    } finally {
      p.destroy();
      p.waitFor();
    }
  }
}
