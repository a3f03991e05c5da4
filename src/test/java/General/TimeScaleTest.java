/*
 * Round-trips TimeScale through its text formats, its UT value, its minute count, a custom pattern
 * and a field constructor, all read and printed as UT.
 */
package General;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TimeScaleTest {

  @Test
  void parsesAndFormatsInUT() throws Exception {
    // Hour 24 rolls into the next day: the 25th at 24:55 becomes the 26th at 00:55.
    assertEquals("2000.03.26 00:55:00", new TimeScale("2000.03.25 24:55").toHumanUT());
    assertEquals("2001-05-29 03:00:07.250", new TimeScale("2001.05.29 03:00:07.250").toTimestamp());
    TimeScale t = new TimeScale("2001.05.29 03:04:05");
    assertEquals(t, new TimeScale(t.toUT()));
    assertEquals("2001.05.29 03:04", t.toShortUT());
    assertEquals(t, new TimeScale("2001-05-29 03:04:05.000", "yyyy-MM-dd HH:mm:ss.SSS"));
    assertEquals(t, new TimeScale(t.getTimeInMinutes()));
    // A month argument of 2 prints as March, so months count from zero here.
    assertEquals("2000.03.25 21:30:32", new TimeScale(2000, 2, 25, 21, 30, 32).toHumanUT());
  }
}
