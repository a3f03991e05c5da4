package jnt.FFT;

/** Stand-in for the jnt.FFT class of this name (not served by Maven Central):
    the complex float FFT as RpiLXX calls it. */
public abstract class ComplexFloatFFT {

  /** Transforms in place, forward, the complex values stored as re, im from i0 on,
      stride floats apart. */
  public abstract void transform(float[] data, int i0, int stride);
}
