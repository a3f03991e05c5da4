package jnt.FFT;

import org.jtransforms.fft.FloatFFT_1D;

/** Stand-in for the jnt.FFT class of this name (not served by Maven Central): the forward FFT,
    sum of x[j]*exp(-2*pi*i*j*k/n), unscaled, done by JTransforms, for n a power of two. */
public class ComplexFloatFFT_Radix2 extends ComplexFloatFFT {
  int n;
  FloatFFT_1D fft;

  public ComplexFloatFFT_Radix2(int n) {
    if (n < 1 || (n & (n-1)) != 0) throw new Error("The number of points must be a power of 2: "+n);
    this.n = n;
    fft = new FloatFFT_1D(n);
  }

  public void transform(float[] data, int i0, int stride) {
    float[] a = new float[2*n];
    for (int i = 0; i < n; i++) {
      a[2*i] = data[i0+i*stride];
      a[2*i+1] = data[i0+i*stride+1];
    }
    fft.complexForward(a);
    for (int i = 0; i < n; i++) {
      data[i0+i*stride] = a[2*i];
      data[i0+i*stride+1] = a[2*i+1];
    }
  }
}
