/*
 * Finds the spectral index of a center frequency and of the band edges half a width to each side,
 * using the preface set through setPreface, which must come before calculateFreqIndeces. The index
 * fields are then read by the canGo methods. These report whether the band can move one or two
 * indices without leaving 0 to totalFreqs()-1.
 */
package GalroRen;

public class BandFinder
  {
    public int freqIndexCenter, freqIndexLeft, freqIndexRight;
    private Preface preface;

    public BandFinder()
      {
      }

    public void setPreface(Preface preface)
      {
        this.preface = preface;
      }

    public boolean calculateFreqIndeces(double centerFreq_kHz, double width_kHz)
      {
        if (preface == null)
            return false;
        freqIndexCenter = preface.frequencyToIndex(centerFreq_kHz);
        if (freqIndexCenter == -1)
            return false;
        freqIndexLeft = preface.frequencyToIndex(centerFreq_kHz - width_kHz/2.0);
        // When half the width falls inside the center's index, each edge is pushed out by one, so
        // the band always spans at least three indices.
        if (freqIndexLeft == freqIndexCenter)
            freqIndexLeft--;
        freqIndexRight = preface.frequencyToIndex(centerFreq_kHz + width_kHz/2.0);
        if (freqIndexRight == freqIndexCenter)
            freqIndexRight++;
	// A left edge below zero, including -1 for not found, is pinned to 0 and the right edge moves
	// up to keep the width. For example, center 0 and left -1 become left 0 and right 2.
	if (freqIndexLeft == -1 || freqIndexLeft < 0) {
        	freqIndexLeft = 0;
		freqIndexRight++;
	}
	// Mirror of the lower clamp: the right edge is pinned to the last index and the left edge
	// moves down one.
	if (freqIndexRight == -1 || freqIndexRight >= (preface.totalFreqs())) {
        	freqIndexRight = preface.totalFreqs() - 1;
		freqIndexLeft--;
	}
        return true;
      }

    public boolean canGoOneLeft()
      {
        if (freqIndexLeft > 0)
            return true;
        else
            return false;
      }

    public boolean canGoOneRight()
      {
        if (freqIndexRight < preface.totalFreqs()-1)
            return true;
        else
            return false;
      }

    public boolean canGoTwoLeft()
      {
        if (freqIndexLeft > 1)
            return true;
        else
            return false;
      }

    public boolean canGoTwoRight()
      {
        if (freqIndexRight < preface.totalFreqs()-2)
            return true;
        else
            return false;
      }

  } // end class BandFinder
