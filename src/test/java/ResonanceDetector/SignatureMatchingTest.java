/*
 * Builds synthetic plasmagrams with spikes at chosen gyro harmonics and a plasma frequency. It
 * then checks what the signature-matching detector writes into lxx.si.localPlasma, first when
 * called directly and then when run as a recognition step whose output is turned into an image.
 * plasmagram zeroes ranges 0 to 2 and fills the rest with low noise. spike raises one frequency
 * row by 10. detect runs the detector once and hands back the local plasma.
 */
package ResonanceDetector;

import static org.junit.jupiter.api.Assertions.*;

import GalroRen.FrequencyHeader;
import GalroRen.LocalPlasma;
import GalroRen.RPI_ControlPar;
import GalroRen.RpiLXX;
import LORDELIA.PlasmagramContent;
import Recognizer.ImageContent;
import Recognizer.RecognitionStep;
import org.junit.jupiter.api.Test;

class SignatureMatchingTest {
  /** 10..100 kHz in 1 kHz steps (index = f - 10), 50 ranges, noise about 20 dB, 3 cleared ranges. */
  static RpiLXX plasmagram(double fce, double fpe) {
    RpiLXX lxx = new RpiLXX(new RPI_ControlPar());
    lxx.preface.stFreq = 10;
    lxx.preface.upFreq = 100;
    lxx.preface.coarseStep = -10;
    lxx.preface.numSteps = 1;
    lxx.preface.opMode[0] = 3;
    lxx.preface.rngRes = 24;
    lxx.preface.numRngs = 56;
    lxx.freqHeader = new FrequencyHeader[lxx.preface.totalFreqs()];
    for (int f = 0; f < lxx.freqHeader.length; f++) lxx.freqHeader[f] = new FrequencyHeader();
    lxx.allocatePlasmagramMemory();
    // Ranges 0 to 2 stay 0 and the rest get 20 plus ((7f + 13r) mod 5) times 0.3, so noise lies
    // between 20.0 and 21.2. At index 7 (17 kHz), range 3: 49 + 39 = 88, 88 mod 5 = 3, giving
    // 20.9.
    for (int f = 0; f < lxx.preface.totalFreqs(); f++)
      for (int r = 0; r < lxx.preface.totalRanges(); r++)
        lxx.plasmagramData[f][r][0] = r < 3 ? 0 : 20 + (f*7 + r*13)%5*0.3f;
    // The fce > 0 test stops an endless loop when fce is 0, since n*0 never passes 100. For fce 17
    // the spikes fall at 17, 34, 51, 68 and 85 kHz, and 102 ends the loop, so harmonic 5 is
    // visible and 6 is not.
    for (int n = 1; fce > 0 && n*fce <= 100; n++) spike(lxx, n*fce, 30);
    if (fpe > 0) spike(lxx, fpe, 20);
    return lxx;
  }

  static void spike(RpiLXX lxx, double f, int ranges) {
    // The row is the rounded frequency minus 10, so f must round into 10 to 100 kHz or the index
    // fails. Ranges start at 3 so the zeroed ranges stay 0.
    for (int r = 3; r < ranges; r++) lxx.plasmagramData[(int)Math.round(f) - 10][r][0] += 10;
  }

  static LocalPlasma detect(RpiLXX lxx) {
    SignatureMatching_RD rd = new SignatureMatching_RD();
    rd.setLXX(lxx);
    rd.startOver();
    assertFalse(rd.run(null));
    return lxx.si.localPlasma;
  }

  @Test
  void findsFceAndFpeOrSetsStatusBits() {
    LocalPlasma lp = detect(plasmagram(17, 55));
    assertTrue(lp.isAvailable());
    assertEquals(17, lp.frequency_kHz(LocalPlasma.GYRO_FREQUENCY_AT_START), 1);
    assertEquals(55, lp.frequency_kHz(LocalPlasma.PLASMA_FREQUENCY_AT_START), 1);
    assertTrue(lp.isVisible(LocalPlasma.GYRO_HARMONIC + 5) && !lp.isVisible(LocalPlasma.GYRO_HARMONIC + 6));
    assertEquals(0, lp.status);
    assertEquals(0, lp.totalUnmatchedResonances());

    lp = detect(plasmagram(17, 0));
    assertTrue(lp.isAvailable());
    assertEquals(LocalPlasma.ST_FPE_SIGNATURE_NOT_FOUND, lp.status);

    lp = detect(plasmagram(0, 55));
    assertFalse(lp.isAvailable());
    assertEquals(LocalPlasma.ST_FPE_SIGNATURE_NOT_FOUND | LocalPlasma.ST_FCE_TOO_LOW_TO_MATCH, lp.status);
  }

  @Test
  void chainStepRemovesTheResonancesForTheNextStep() {
    RpiLXX lxx = plasmagram(17, 55);
    PlasmagramContent in = new PlasmagramContent();
    in.setPlasmagram(lxx);
    RecognitionStep rd = RecognitionStep.createObject("ResonanceDetector.RS_RD_SignatureMatching");
    rd.setProrerties("removeResonances=true");
    rd.setInputContent(in);
    rd.startOver();
    int calls = 1;
    while (rd.nextStep()) calls++;
    assertEquals(5, calls);
    assertEquals(5, ((PlasmagramContentWithRD_SM)rd.getOutputContent()).resonanceDetector.stepNumber);
    assertTrue(lxx.si.localPlasma.isAvailable());

    RecognitionStep toImage = RecognitionStep.createObject("LORDELIA.RS_Plasmagram2Image");
    toImage.setInputContent(rd.getOutputContent());
    toImage.startOver();
    while (toImage.nextStep());
    double[][] image = ((ImageContent)toImage.getOutputContent()).data;
    // Rows 7, 24 and 45 are 17, 34 and 55 kHz. Noise peaks at 21.2 and a spike adds 10, so a value
    // under 22 at range 3 means the spike was removed, and range 0 must still hold the zeroed 0.
    for (int f : new int[] {7, 24, 45})
      assertTrue(image[f][3] < 22 && image[f][0] == 0, "spike left at " + (f + 10) + " kHz");
  }
}
