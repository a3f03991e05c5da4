package DCART;

import UniCart.Control.GenGlobalProcessingParameters;

/** Stand-in for the DCART client control parameters: holds the offline processing parameters. */
public class ClnDCART_ControlPar {
  private final GenGlobalProcessingParameters offline = new GenGlobalProcessingParameters();

  public GenGlobalProcessingParameters getOfflineGlobalProcessingParameters() {
    return offline;
  }
}
