package gsfc.nssdc.cdf;

/** Stand-in for the NASA CDF library's exception: any failure of the CDF stand-in. */
public class CDFException extends Exception {
  public CDFException(String msg) {
    super(msg);
  }
}
