package UniCart.Control;

/** Stand-in for the sounder framework's global processing parameters; none is read here. */
public class GenGlobalProcessingParameters implements Cloneable {
  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e);
    }
  }
}
