package General;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import org.junit.jupiter.api.Test;

class TimeScaleTest {

  @Test
  void parsesAndFormatsInUT() throws Exception {
    assertEquals("2000.03.26 00:55:00", new TimeScale("2000.03.25 24:55").toHumanUT());
    assertEquals("2001-05-29 03:00:07.250", new TimeScale("2001.05.29 03:00:07.250").toTimestamp());
    TimeScale t = new TimeScale("2001.05.29 03:04:05");
    assertEquals(t, new TimeScale(t.toUT()));
    assertEquals("2001.05.29 03:04", t.toShortUT());
    assertEquals(t, new TimeScale("2001-05-29 03:04:05.000", "yyyy-MM-dd HH:mm:ss.SSS"));
    assertEquals(t, new TimeScale(t.getTimeInMinutes()));
    assertEquals("2000.03.25 21:30:32", new TimeScale(2000, 2, 25, 21, 30, 32).toHumanUT());
  }

  /** The day-by-day loop of LORDELIA.Processor.loadAndProcess. */
  @Test
  void processorDayChunks() {
    TimeScale endTime = new TimeScale("2001.05.31 12:00");
    TimeScale start = new TimeScale("2001.05.29 03:00:00");
    TimeScale end = start.endOfDay();
    assertEquals(20 * 60 + 59.99998, end.diffIn(Calendar.MINUTE, start), 1e-4);
    int chunks = 0;
    while (start.before(endTime)) {
      chunks++;
      start.add(Calendar.DAY_OF_MONTH, 1);
      start = start.startOfDay();
      end = start.endOfDay();
      if (end.after(endTime)) end = endTime;
    }
    assertEquals(3, chunks);
    assertEquals("2001.06.01 00:00:00.000", start.toUT());
  }

  /** The monthly loop of ZendeTix.TraceStat: 16 windows from 2000.08.01 to 2001.11.01. */
  @Test
  void traceStatMonths() {
    TimeScale sTime = new TimeScale("2000.08.01"), endTime = new TimeScale("2001.11.01");
    int n = 0;
    while (!endTime.before(sTime)) {
      n++;
      sTime.add(Calendar.MONTH, 1);
    }
    assertEquals(16, n);
  }
}
