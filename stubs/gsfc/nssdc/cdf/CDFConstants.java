package gsfc.nssdc.cdf;

/** Stand-in for the NASA CDF library's constant interface; the callers use none of its constants. */
public interface CDFConstants {
}
