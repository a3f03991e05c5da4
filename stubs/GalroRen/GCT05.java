package GalroRen;

/** Stand-in for the ground correction table of version 5, whose numbers can't be had here:
    rows of frequency, xRe, xIm, yRe, yIm, xAm, xPh, yAm, yPh (as GCT06) giving a flat
    response of amplitude 5 and phase 0 at every frequency. */

public class GCT05 {

   static final double[][] cor = {
{   0,	5,	0,	5,	0,	5,	0,	5,	0},
{9999,	5,	0,	5,	0,	5,	0,	5,	0},
                              };
}
