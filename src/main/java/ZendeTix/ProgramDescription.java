package ZendeTix;

import GalroRen.GroundCorrectionTable;
import GalroRen.Preface;
import GalroRen.RPI_ControlPar;
import GalroRen.RpiLXX;
import GalroRen.TextLabels;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

//----------------------------------------------------------------------
/**
 * Internal class to generate program description
 * 
 */
public class ProgramDescription {

	private RPI_ControlPar cp;

	/**
	 * Class constructor.
	 * 
	 * @param cp The control parameters.
	 */
	public ProgramDescription(RPI_ControlPar cp) {
		this.cp = cp;
	}

	/**
	 * Get dimensions of an image containing the program description. This dimension should be splitted onto single
	 * lines.
	 * 
	 * @param fm Font metrics for the image.
	 * @param LXX The runtime environment.
	 * @return A rectangular image area dimension to accomodate the program description.
	 */
	public Dimension getDimension(FontMetrics fm, RpiLXX LXX) {
		String s;
		Dimension d = new Dimension(0, 0);

		int h = fm.getAscent();

		// Rewinds the line cursor so measuring starts at the first line; draw() walks the same
		// sequence, so the measured size matches what is painted.
		init();
		while ((s = getNextLine(LXX)) != null) {
			d.width = Math.max(d.width, fm.stringWidth(s));
			// Each line adds only the font ascent, the same step draw() uses, so the height is
			// lines times ascent.
			d.height += h;
		}
		return d;
	}

	/**
	 * Draw image with the program description. The description is split onto lines which will be painted consecutively.
	 * 
	 * @param g The graphics image.
	 * @param start_x x-coordinate of the first line.
	 * @param start_y y-coordinate of the first line.
	 * @param LXX The runtime environment.
	 * @return The y coordinate following the last drawn line.
	 */
	public int draw(Graphics g, int start_x, int start_y, RpiLXX LXX) {
		String s;

		int h = g.getFontMetrics().getAscent();
		// drawString places text on its baseline, so start_y is the first line's baseline.
		int y = start_y;

		init();
		while ((s = getNextLine(LXX)) != null) {
			g.drawString(s, start_x, y);
			y += h;
		}
		return y;
	}

	// -------------- S E R V I C E S -----------------------------------------

	private transient int index = 0;
	private transient boolean eofDesc = false;

	private void init() {
		index = 0;
		eofDesc = false;
	}

	/**
	 * Yields lines 0 to 14 in order, then null. Once past the end it keeps returning null until
	 * init() is called.
	 */
	private String getNextLine(RpiLXX LXX) {
		String s = null;
		if (!eofDesc) {
			switch (index) {
			case 0:
				s = "Program #" + LXX.preface.program + " / Schedule #" + LXX.preface.schedule;
				break;

			case 1:
				s = TextLabels.SHORT_TITLE[24] + ": " + LXX.preface.stFreq + "-" + LXX.preface.upFreq + " kHz";
				break;

			case 2:
				s = LXX.preface.totalFreqs() + " frequency steps";
				break;

			case 3:
				s = TextLabels.frequencySteppingInformation(LXX.preface.frequencyStepping(), LXX.preface.coarseStep);
				break;

			case 4:
				// Dividing by 6371.2 gives the range in Earth radii ("Re"), truncated by the int
				// cast. For example, a product of 12742.4 prints as 2. The upper bound adds
				// rngRes*10 for each sampled range.
				s = TextLabels.SHORT_TITLE[25] + ": " + (int) (LXX.preface.firstRng * 1000 / 6371.2)
						+ " to " + (int) ((LXX.preface.firstRng * 1000 + LXX.preface.rngRes * 10.0 * LXX.preface.numRngs) / 6371.2)
						+ " Re";
				break;

			case 5:
				s = LXX.preface.numRngs + " ranges sampled, " + LXX.preface.rngsOut + " output";
				break;

			case 6:
				s = Preface.totalDopplers(LXX.preface.numDopps[0]) + " pulse" + ((LXX.preface.numDopps[0] > 0) ? "s" : "") + " per frequency";
				break;

			case 7:
				s = TextLabels.SHORT_TITLE[7] + ": " + TextLabels.WAVEFORM_SETTINGS[LXX.preface.getWaveForm()];
				break;

			case 8:
				s = TextLabels.SHORT_TITLE[28] + ": " + TextLabels.couplers(LXX.preface.antn[0]);
				break;

			case 9:
				s = TextLabels.SHORT_TITLE[16] + ": " + LXX.preface.gain + ", " + TextLabels.gainControl(LXX.preface.gain);
				break;

			case 10:
				s = TextLabels.SHORT_TITLE[21] + ": " + TextLabels.databinFormat(LXX.preface.dataFmt[0]);
				s += " (Cal:" + GroundCorrectionTable.getVersionName() + ")";
				break;

			case 11:
				// The MET difference is divided by 10 and printed as seconds. For example, a
				// difference of 125 prints "12 s".
				s = TextLabels.SHORT_TITLE[33] + ": " + (LXX.endMET - LXX.startMET)/10 + " s";
				break;

			case 12:
				s = "Rep: ";
				// A negative representation index means none is selected.
				if (LXX.binSpecs.currentRepresentation >= 0)
					s += LXX.binSpecs.representationNames[LXX.binSpecs.currentRepresentation];
				else
					s += "None";
				break;
			case 13:
				if (RpiLXX.isMPA())
					s = "Threshold:  MPA " + (RpiLXX.getThreshold() > 0 ? "+ " : "- ") + Math.abs(RpiLXX.getThreshold());
				else if (RpiLXX.backgroundSubtractionEnabled())
					s = "Background Subtracted";

				else
					s = "No threshold cleaning";
				break;
			case 14:
				if (cp.isConnected())
					s = "Data Catalog online(" + LXX.getRPIDefinitiveUseLegend() + ")";
				else
					s = "Offline operation";
				break;

			default:
				eofDesc = true;
			}
		}
		if (!eofDesc)
			index++;
		return s;
	}
}
