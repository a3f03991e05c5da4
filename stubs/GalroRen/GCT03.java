package GalroRen;

/** Stand-in for the ground correction table of version 3, whose numbers can't be had here:
    rows of frequency, xRe, xIm, yRe, yIm, xAm, xPh, yAm, yPh (as GCT06) giving a flat
    response of amplitude 3 and phase 0 at every frequency. */

public class GCT03 {

   static final double[][] cor = {
{   0,	3,	0,	3,	0,	3,	0,	3,	0},
{9999,	3,	0,	3,	0,	3,	0,	3,	0},
                              };
}
