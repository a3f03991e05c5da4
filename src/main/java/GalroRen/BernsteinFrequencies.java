package GalroRen;

public class BernsteinFrequencies {
	
	/** reserved value to indicate that value is not available */
  public static double NO_VALUE = -1;
	/** array of available values for Q(n,Fp,Fh) coefficients */
  public static QnCoefficients[] cs = {
      new Mx(),
      new K1p6(),
      new K1p8(),
      new K2p0(),
      new K2p2(),
      new K2p4(),
      new K3p0(),
      new K4p0(),
      new K5p0(),
      new K7p4(),
      new K10p0(),
  };
  
  /**
   * cs[0] is the model in use until setModel is called.
   */
  private QnCoefficients currentCoefficients = cs[0];
  
  private int model = 0;
  
  /**
   * An index outside cs leaves the current model unchanged and returns false.
   */
  public boolean setModel(int model) {
    if (model<0 || model>=cs.length)
      return false;
    currentCoefficients = cs[model];
    this.model = model;
    return true;
  }
  
  /**
   * Names are matched ignoring case and the first match wins. Returns false if no name matches.
   */
  public boolean setModel(String name) {
    for (int i=0; i<cs.length; i++)
      if (cs[i].getName().equalsIgnoreCase(name)) {
        setModel(i);
        return true;
      }
    return false;
  }
  
  public int getModel() {
    return model;
  }
  
  public String getModelName() {
    return currentCoefficients.getName();
  }
 
  /**
   * Returns frequency (in kHz), at which n-th Bernstein mode should be seen in a spectrogram
   * on board IMAGE-RPI, for given plasma frequency Fp and gyrofrequency Fh.
   * 
   * @return frequency in kHz, as given by the selected coefficient model
   */
  public double get_kHz(int n, double Fp, double Fh) {
    return currentCoefficients.get(n, Fp, Fh);
  }  
}
