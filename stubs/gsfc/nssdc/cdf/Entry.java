package gsfc.nssdc.cdf;

/** Stand-in for the NASA CDF library's attribute entry: one text value of a global attribute. */
public class Entry {
  private final Object data;

  Entry(Object data) {
    this.data = data;
  }

  public Object getData() {
    return data;
  }
}
