package UniCart.Data.ScData;

/** Stand-in for one ionogram frequency record: per height, the echo amplitude and its PZAD. */
public class IonogramFreqData {
  public double frequency_kHz;
  public final int[] amplitude;
  /** 0 O, 1 X */
  public final int[] polarization;
  public final double[] zenith_deg;
  public final double[] azimuth_deg;
  public final int[] doppler;

  IonogramFreqData(int heights) {
    amplitude = new int[heights];
    polarization = new int[heights];
    zenith_deg = new double[heights];
    azimuth_deg = new double[heights];
    doppler = new int[heights];
  }
}
