package GalroRen;

/** Stand-in for the ground correction table of version 2, whose numbers can't be had here:
    rows of frequency, xRe, xIm, yRe, yIm, xAm, xPh, yAm, yPh (as GCT06) giving a flat
    response of amplitude 2 and phase 0 at every frequency. */

public class GCT02 {

   static final double[][] cor = {
{   0,	2,	0,	2,	0,	2,	0,	2,	0},
{9999,	2,	0,	2,	0,	2,	0,	2,	0},
                              };
}
