/*
 * Runs PlasmaRecConveyor as host "Lordelia", whose saved step chain is the shipped one, on a
 * plasmagram set directly on an RpiLXX. It then checks the traces left in LXX.si. A host with no
 * saved chain, and a chain naming a step class that doesn't exist, both end the run at the first
 * nextStep.
 */
package LORDELIA;

import static org.junit.jupiter.api.Assertions.*;

import GalroRen.RPI_ControlPar;
import GalroRen.RpiLXX;
import GalroRen.Trace;

import java.util.Random;

import org.junit.jupiter.api.Test;

class DefaultChainTest {
  /** The shipped chain on 30 frequencies x 40 ranges of noise with one echo, two cells thick, rising a range every two frequencies. */
  @Test
  void defaultChainFindsTheOneTraceAlongTheEcho() {
    RpiLXX LXX = new RpiLXX(new RPI_ControlPar());
    // The preface fields are set before si.setLXX is called with this LXX.
    LXX.preface.stFreq = 300;
    LXX.preface.coarseStep = -100;
    LXX.preface.upFreq = 590;
    LXX.preface.rngRes = 24;
    LXX.preface.numRngs = 46;
    LXX.si.setLXX(LXX);
    // Random(1) makes the noise, 0 to 3, repeatable. Each frequency gets 20 at range 10 + f/2 and
    // 15 one range above, so the stronger cell sets the trace.
    float[][][] p = new float[30][40][1];
    Random random = new Random(1);
    for (int f = 0; f < 30; f++) {
      for (int r = 0; r < 40; r++) p[f][r][0] = 3*random.nextFloat();
      p[f][10 + f/2][0] = 20;
      p[f][11 + f/2][0] = 15;
    }
    LXX.plasmagramData = p;
    PlasmaRecConveyor conveyor = new PlasmaRecConveyor("Lordelia");
    // The conveyor needs console mode and the LXX set before startOver; nextStep then runs the
    // chain until it returns false.
    conveyor.setConsoleMode(true);
    conveyor.setLXX(LXX);
    conveyor.startOver();
    while (conveyor.nextStep());
    assertEquals(1, LXX.si.traces.size());
    Trace t = LXX.si.traces.get(0);
    assertEquals(0, t.getStartFreqIndex());
    assertEquals(29, t.getEndFreqIndex());
    // At each frequency the trace value equals the preface range of the stronger cell: f = 7 gives
    // index 13.
    for (int f = 0; f < 30; f++)
      assertEquals(LXX.preface.indexToRangeRe(10 + f/2), t.getRangeValue(f), 1e-6);
  }

  /** A host with no saved chain (no NoChain_PlasmaRecConveyor.ini) runs no step; a step that can't be made ends the run. */
  @Test
  void missingChainOrStepEndsTheRunWithoutTraces() {
    PlasmaRecConveyor conveyor = new PlasmaRecConveyor("NoChain");
    conveyor.setConsoleMode(true);
    conveyor.setLXX(new RpiLXX(new RPI_ControlPar()));
    conveyor.startOver();
    assertFalse(conveyor.nextStep());
    // The new chain holds one step with empty properties. initRSObjects must run before startOver
    // so the conveyor tries to build this step, and the class can't be made.
    conveyor.selectedRsNames = new String[] {"Recognizer.RS_NoSuchStep"};
    conveyor.selectedRsProperties = new String[] {""};
    conveyor.initRSObjects();
    conveyor.startOver();
    assertFalse(conveyor.nextStep());
  }
}
