package General;

/**
 * Ordering used by the searches of {@link Search}.
 */
public interface Ordered {
  /** Strict "less than". */
  public boolean before(Object obj);

  /** Equivalent in the order. */
  public boolean equiv(Object obj);
}
