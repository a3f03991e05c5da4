package jnt.FFT;

/** Stand-in for the jnt.FFT class of this name (not served by Maven Central):
    radix-2 forward FFT, sum of x[j]*exp(-2*pi*i*j*k/n), for n a power of two. */
public class ComplexFloatFFT_Radix2 extends ComplexFloatFFT {
  int n;

  public ComplexFloatFFT_Radix2(int n) {
    if (n < 1 || (n & (n-1)) != 0) throw new Error("The number of points must be a power of 2: "+n);
    this.n = n;
  }

  public void transform(float[] data, int i0, int stride) {
    for (int i = 1, j = 0; i < n; i++) {  // bit reversed order
      int bit = n >> 1;
      for (; (j & bit) != 0; bit >>= 1) j ^= bit;
      j ^= bit;
      if (i < j) {
        int a = i0+i*stride, b = i0+j*stride;
        float re = data[a], im = data[a+1];
        data[a] = data[b]; data[a+1] = data[b+1];
        data[b] = re; data[b+1] = im;
      }
    }
    for (int len = 2; len <= n; len <<= 1) {  // butterflies
      for (int k = 0; k < len/2; k++) {
        double wr = Math.cos(-2*Math.PI*k/len), wi = Math.sin(-2*Math.PI*k/len);
        for (int i = k; i < n; i += len) {
          int a = i0+i*stride, b = i0+(i+len/2)*stride;
          double re = data[b]*wr - data[b+1]*wi, im = data[b]*wi + data[b+1]*wr;
          data[b] = (float)(data[a]-re); data[b+1] = (float)(data[a+1]-im);
          data[a] += re; data[a+1] += im;
        }
      }
    }
  }
}
