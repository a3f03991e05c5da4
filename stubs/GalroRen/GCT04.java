package GalroRen;

/** Stand-in for the ground correction table of version 4, whose numbers can't be had here:
    rows of frequency, xRe, xIm, yRe, yIm, xAm, xPh, yAm, yPh (as GCT06) giving a flat
    response of amplitude 4 and phase 0 at every frequency. */

public class GCT04 {

   static final double[][] cor = {
{   0,	4,	0,	4,	0,	4,	0,	4,	0},
{9999,	4,	0,	4,	0,	4,	0,	4,	0},
                              };
}
