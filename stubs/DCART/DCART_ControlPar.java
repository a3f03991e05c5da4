package DCART;

/** Stand-in for the DCART control parameters: holds the client part. */
public class DCART_ControlPar {
  private final ClnDCART_ControlPar clnCP = new ClnDCART_ControlPar();

  public ClnDCART_ControlPar getClnCP() {
    return clnCP;
  }
}
