package UniCart.Data;

/** Stand-in for the sounder framework's preface base; the concrete preface is its own "uni" preface. */
public abstract class AbstractScPreface {
  public Object getUniPreface() {
    return this;
  }
}
