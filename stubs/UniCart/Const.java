package UniCart;

import DCART.DCART_ControlPar;

import General.CommonConst;

/** Stand-in for the sounder framework's global constants: share folder and control parameters. */
public class Const {
  private static final DCART_ControlPar cp = new DCART_ControlPar();

  /** The framework shares the folder of the RPI resources. */
  public static void setShareResourcesDir(String dir) {
    CommonConst.setShareResourcesDir(dir);
  }

  /** The global control parameters (a DCART_ControlPar). */
  public static Object getCP() {
    return cp;
  }
}
