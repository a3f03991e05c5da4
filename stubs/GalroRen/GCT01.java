package GalroRen;

/** Stand-in for the ground correction table of version 1, whose numbers can't be had here:
    rows of frequency, xRe, xIm, yRe, yIm, xAm, xPh, yAm, yPh (as GCT06) giving a flat
    response of amplitude 1 and phase 0 at every frequency. */

public class GCT01 {

   static final double[][] cor = {
{   0,	1,	0,	1,	0,	1,	0,	1,	0},
{9999,	1,	0,	1,	0,	1,	0,	1,	0},
                              };
}
