package gsfc.nssdc.cdf.util;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

/** Stand-in for the NASA CDF library's Epoch: CDF_EPOCH is milliseconds since 0000-01-01 00:00 UT. */
public class Epoch {
  private static final double MS_0000_TO_1970 = 62167219200000d;

  /** @param month 1 to 12 */
  public static double compute(long year, long month, long day, long hour, long minute, long second,
                               long msec) {
    return MS_0000_TO_1970 + LocalDateTime.of((int)year, (int)month, (int)day, (int)hour,
        (int)minute, (int)second).toInstant(ZoneOffset.UTC).toEpochMilli() + msec;
  }
}
