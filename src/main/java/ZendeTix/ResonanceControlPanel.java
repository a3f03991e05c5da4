/*
 * Swing panel for viewing and hand-tuning a plasma resonance model: the gyro frequency fce, one
 * selectable "second driver" (fpe, fuh, fx or fz), their per-minute drift gradients and the
 * highest harmonics to draw. The panel keeps its own working copy of these values in fields, and
 * updateModel pushes fce and fpe into frame.LXX.si.localPlasma. Every text field edit goes through
 * newParameters or newGradients, which report whether anything changed; only then do the update
 * methods run and the plasmagram panel repaint. The Auto button runs the resonance detector and
 * then seeds the fields through setInitialModelParameters. The detector's peak and contrast arrays
 * are also reused after every model change to list strong peaks that no visible model resonance
 * explains.
 */
package ZendeTix;

import General.FC;
import General.WaitWindow;

import ResonanceDetector.ResonanceDetector_2;
import ResonanceDetector.SignatureMatching_RD;

import GalroRen.BernsteinFrequencies;
import GalroRen.LocalPlasma;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ResonanceControlPanel extends JPanel {
	/**
	 * Amount added or subtracted per click of the step buttons: fce moves by GYRO_STEP_KHZ, and
	 * whichever second driver is selected moves by PLASMA_STEP_KHZ.
	 */
	final static double PLASMA_STEP_KHZ = 0.5;
	final static double GYRO_STEP_KHZ = 0.5;
	/**
	 * Gradient step sizes in kHz/min, used by the btnDfce and btnDfpe handlers, which change the
	 * per-minute gradients and then rebuild the model.
	 */
	final static double DELTA_PLASMA_STEP_KHZ = 0.1;
	final static double DELTA_GYRO_STEP_KHZ = 0.1;

	/** zero to show all unmatched resonances */
	public static double MINIMUM_CONTRAST_OF_UNMATCHED_RESONANCES = 2.0;
	/**
	 * When false, findUnmatchedResonances still clears the unmatched list but adds nothing, so
	 * switching it off empties the list at the next model update.
	 */
	public static boolean findUnmatchedResonances = true;

	/**
	 * These values must equal the positions of "fpe", "fuh", "fx", "fz" in cb2ndDriver, because
	 * secondDriverSelection returns the raw combo index and every switch compares it with these
	 * constants.
	 */
	final static int SECOND_DRIVER_FPE = 0;
	final static int SECOND_DRIVER_FUH = 1;
	final static int SECOND_DRIVER_FX = 2;
	final static int SECOND_DRIVER_FZ = 3;
	
	
	int x, y;
	/**
	 * <code>resonanceDetector</code> performs signature matching on the
	 * plasmagram. The results can be used as initial parameters if the
	 * <b>Auto</b> button is hit.
	 */
	protected ResonanceDetector_2 resonanceDetector = new SignatureMatching_RD();

	/**
	 * Every piece of model state is reached through this frame: the local plasma via
	 * LXX.si.localPlasma, the predicted start values and drifts via LXX.CM, and repainting via
	 * plasmagramPanel.
	 */
	MainFrame frame;

	// model parameters when the resonances are generated/edited automatically
	double fpe, fce, fuh, fx, fz;
	/**
	 * Drift gradients in kHz/min, shown in tfGyroGradient and tfPlasmaGradient and handed to CM by
	 * updateGradients.
	 */
	double perMinGradientGyro, perMinGradientPlasma;

	// =============================================================================================================
	// Panel Creation
	// =============================================================================================================

	public ResonanceControlPanel(MainFrame frame) {
		// The frame must be stored before jbInit, because adding combo items there already fires
		// the combo listeners, and cbQnModel_actionPerformed reads frame.
		this.frame = frame;
		jbInit();
	}

	/**
	 * Loaded once when the class initialises; the "low" icons are the resting look of the step
	 * buttons and the plain ones are their rollover look.
	 */
	public final static ImageIcon iconPrev = new ImageIcon(ResonanceControlPanel.class.getResource("/Images/prev.gif"));
	public final static ImageIcon iconNext = new ImageIcon(ResonanceControlPanel.class.getResource("/Images/next.gif"));
	public final static ImageIcon iconPrevLow = new ImageIcon(ResonanceControlPanel.class
			.getResource("/Images/prev-low.gif"));
	public final static ImageIcon iconNextLow = new ImageIcon(ResonanceControlPanel.class
			.getResource("/Images/next-low.gif"));

	JPanel textFieldsPanel = new JPanel();
	JPanel pnlTriple = new JPanel();
	JLabel jLabel1 = new JLabel();
	JTextField tfGyro = new JTextField();
	JTextField tfPlasma = new JTextField();
	JTextField tfGyroGradient = new JTextField();
	JTextField tfPlasmaGradient = new JTextField();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel6 = new JLabel();
	JLabel jLabel7 = new JLabel();
	JLabel jLabel8 = new JLabel();
	BorderLayout borderLayout1 = new BorderLayout();
	JButton btnGyroSmaller = new JButton();
	JButton btnGyroGreater = new JButton();
	JButton btnPlasmaGreater = new JButton();
	JButton btnPlasmaSmaller = new JButton();
	JPanel jPanel9 = new JPanel();
	JButton btnAuto = new JButton();
	JButton btnClear = new JButton();
	JTextField tfMaxHarGyro = new JTextField();
	JLabel jLabel9 = new JLabel();
	JLabel jLabel10 = new JLabel();
	JTextField tfMaxHarQ = new JTextField();
	JPanel jPanel11 = new JPanel();
	JLabel jLabel11 = new JLabel();
	JComboBox cbAntenna = new JComboBox();
	JComboBox cbQnModel = new JComboBox();
	JPanel pnlCenterSpot = new JPanel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JComboBox cb2ndDriver = new JComboBox();
	BorderLayout borderLayout3 = new BorderLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();

	/**
	 * Builds the layout: Auto and Clear sit in the north row, and the centre holds textFieldsPanel
	 * (fce and second driver with step buttons) above pnlTriple (gradients, antenna, harmonic
	 * limits and Qn model).
	 */
	private void jbInit() {
		pnlTriple.setLayout(gridBagLayout1);
		jLabel1.setText("fce");
		jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel5.setText("kHz");
		jLabel6.setText("kHz");
		jLabel7.setText("kHz/min");
		jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel8.setText("kHz/min");
		jLabel8.setHorizontalAlignment(SwingConstants.LEFT);
		btnPlasmaGreater.setMargin(new Insets(0, 0, 0, 0));
		btnPlasmaGreater.setIcon(iconNextLow);
		btnPlasmaGreater.setRolloverIcon(iconNext);
		btnPlasmaGreater.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPlasmaGreater_actionPerformed(e);
			}
		});
		btnPlasmaSmaller.setMargin(new Insets(0, 0, 0, 0));
		btnPlasmaSmaller.setIcon(iconPrevLow);
		btnPlasmaSmaller.setRolloverIcon(iconPrev);
		btnPlasmaSmaller.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPlasmaSmaller_actionPerformed(e);
			}
		});
		btnAuto.setText("Auto");
		btnAuto.setBackground(new Color(165, 243, 214));
		btnAuto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAuto_actionPerformed(e);
			}
		});
		btnClear.setText("Clear");
		tfMaxHarGyro.setColumns(1);
		tfMaxHarGyro.setText("1");
		jLabel9.setText("Max nfce #");
		jLabel10.setText("fQn");
		tfMaxHarQ.setColumns(1);
		tfMaxHarQ.setText("1");
		jLabel11.setText("Antenna");
		pnlCenterSpot.setLayout(borderLayout3);
		// The listener is registered before the items are added, so adding "X" and the following
		// setSelectedIndex(3) already call setAntennaSelection on the detector, leaving it at
		// index 3, "Auto".
		cbAntenna.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbAntenna_actionPerformed(e);
			}
		});
		cbAntenna.addItem("X");
		cbAntenna.addItem("Y");
		cbAntenna.addItem("Z");
		cbAntenna.addItem("Auto");
		cbAntenna.setSelectedIndex(3);
		// This listener also fires while the items below are added during construction; the null
		// checks in cbQnModel_actionPerformed cover a frame whose LXX is not yet set.
		cbQnModel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbQnModel_actionPerformed(e);
			}
		});
		// One entry per BernsteinFrequencies.cs element in array order, so the combo index is the
		// same number passed to bf.setModel and returned by bf.getModel.
		for (int i=0; i<BernsteinFrequencies.cs.length; i++)
			cbQnModel.addItem(BernsteinFrequencies.cs[i].getName());
		jLabel3.setText("fce gradient");
		jLabel4.setText("fpe gradient");
		cb2ndDriver.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cb2ndDriver_actionPerformed(e);
			}
		});
		// Item order must match the SECOND_DRIVER_* constants; the listener is already attached,
		// so adding "fpe" triggers display2ndDriver while all fields are still zero.
		cb2ndDriver.addItem("fpe");
		cb2ndDriver.addItem("fuh");
		cb2ndDriver.addItem("fx");
		cb2ndDriver.addItem("fz");
		// Each editable field commits on both Enter and focus loss; because the new-value checks
		// compare with the current values, the second trigger for the same edit finds nothing
		// changed and does no work.
		tfMaxHarQ.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				tfMaxHarQ_focusLost(e);
			}
		});
		tfMaxHarQ.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tfMaxHarQ_actionPerformed(e);
			}
		});
		tfMaxHarGyro.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				tfMaxHarGyro_focusLost(e);
			}
		});
		tfMaxHarGyro.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tfMaxHarGyro_actionPerformed(e);
			}
		});
		btnClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnClear_actionPerformed(e);
			}
		});
		btnGyroGreater.setMargin(new Insets(0, 0, 0, 0));
		btnGyroSmaller.setMargin(new Insets(0, 0, 0, 0));
		btnGyroSmaller.setIcon(iconPrevLow);
		btnGyroSmaller.setFocusPainted(false);
		btnGyroSmaller.setRolloverIcon(iconPrev);
		btnGyroSmaller.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnGyroSmaller_actionPerformed(e);
			}
		});
		btnGyroGreater.setIcon(iconNextLow);
		btnGyroGreater.setRolloverIcon(iconNext);
		btnGyroGreater.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnGyroGreater_actionPerformed(e);
			}
		});
		tfGyro.setText("");
		tfGyro.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				tfGyro_focusLost(e);
			}
		});
		tfGyro.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tfGyro_actionPerformed(e);
			}
		});
		tfGyro.setColumns(5);
		tfPlasma.setText("");
		tfPlasma.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				tfPlasma_focusLost(e);
			}
		});
		tfPlasma.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tfPlasma_actionPerformed(e);
			}
		});
		tfPlasma.setColumns(5);
		tfGyroGradient.setText("");
		tfGyroGradient.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tfGyroGradient_actionPerformed(e);
			}
		});
		tfGyroGradient.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				tfGyroGradient_focusLost(e);
			}
		});
		tfPlasmaGradient.setText("");
		tfPlasmaGradient.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tfPlasmaGradient_actionPerformed(e);
			}
		});
		tfPlasmaGradient.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				tfPlasmaGradient_focusLost(e);
			}
		});
		textFieldsPanel.setLayout(gridBagLayout2);
		textFieldsPanel.setBorder(new EmptyBorder(0, 0, 6, 0));
		setLayout(borderLayout1);
		setBorder(BorderFactory.createTitledBorder("Resonance Model Controls"));
		pnlCenterSpot.add(textFieldsPanel, BorderLayout.NORTH);
		add(pnlCenterSpot, BorderLayout.CENTER);
		add(jPanel9, BorderLayout.NORTH);
		jPanel9.add(btnAuto);
		jPanel9.add(btnClear);
		// pnlTriple rows: row 0 is the fce gradient, row 1 the fpe gradient, row 3 the antenna
		// choice, and row 4 the two harmonic limits with the Qn model combo.
		pnlTriple.add(jLabel3, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		pnlTriple.add(jLabel4, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 5), 0, 0));
		pnlTriple.add(jLabel7, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		pnlTriple.add(jLabel8, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 5), 0, 0));
		pnlTriple.add(jLabel11, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 5), 0, 0));
		pnlCenterSpot.add(pnlTriple, java.awt.BorderLayout.CENTER);
		pnlTriple.add(jLabel9, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
		pnlTriple.add(jLabel10, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 2), 0, 0));
		// textFieldsPanel grid: column 0 holds the "smaller" button, column 1 the label (or the
		// second-driver combo in row 1), column 2 the "greater" button, column 3 the value and
		// column 4 the unit; row 0 is fce and row 1 the second driver.
		textFieldsPanel.add(btnGyroGreater, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		textFieldsPanel.add(cb2ndDriver, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		textFieldsPanel.add(jLabel1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 0), 0, 0));
		textFieldsPanel.add(btnPlasmaGreater, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		textFieldsPanel.add(tfPlasma, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		textFieldsPanel.add(tfGyro, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		textFieldsPanel.add(btnGyroSmaller, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		textFieldsPanel.add(btnPlasmaSmaller, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		textFieldsPanel.add(jLabel6, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		textFieldsPanel.add(jLabel5, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		pnlTriple.add(cbAntenna, new GridBagConstraints(1, 3, 4, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
		pnlTriple.add(tfMaxHarGyro, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		pnlTriple.add(tfMaxHarQ, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		pnlTriple.add(tfGyroGradient, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnlTriple.add(tfPlasmaGradient, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
		pnlTriple.add(cbQnModel, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 10, 0), 0, 0));
	}

	/**
	 * This is called to initialize the automatic model editing
	 */
	public void setInitialModelParameters() {

		// Values already present in the local plasma take priority; otherwise the predicted start
		// frequencies from CM seed the model.
		if (frame.LXX.si.localPlasma.isAvailable()) {
			fce = frame.LXX.si.localPlasma.frequency_kHz(LocalPlasma.GYRO_FREQUENCY_AT_START);
			fpe = frame.LXX.si.localPlasma.frequency_kHz(LocalPlasma.PLASMA_FREQUENCY_AT_START);
		} else {
			fce = frame.LXX.CM.predicted_fceStart_kHz;
			fpe = frame.LXX.CM.predicted_fpeStart_kHz;
		}
		// All three derived frequencies are computed from fce and fpe here, so any second driver
		// the user picks next already holds a value consistent with fpe.
		fuh = LocalPlasma.calculateUpperHybrid(fce, fpe);
		fx = LocalPlasma.calculateXcutoff(fce, fpe);
		fz = LocalPlasma.calculateZcutoff(fce, fpe);
		// CM stores drift per second and the panel works per minute, e.g. 0.01 kHz/s becomes 0.6
		// kHz/min.
		perMinGradientGyro = frame.LXX.CM.fceDriftPerSec_kHz * 60.;
		perMinGradientPlasma = frame.LXX.CM.fpeDriftPerSec_kHz * 60.;
		displayGradients();
		displayGyro();
		display2ndDriver();
		displayMaxHarmonics();
		// Selecting the model index may fire cbQnModel_actionPerformed, which only recalculates
		// when the index differs from bf.getModel(), so reselecting the stored model does nothing.
		cbQnModel.setSelectedIndex(frame.LXX.si.localPlasma.bf.getModel());
	}

	/**
	 * this is called to recalculate the model parameters after one or a few
	 * changed values. Depending on which parameter was changed, one or more
	 * other parameters are calculated to make the model internally consistent
	 * 
	 * @see newParameters()
	 */
	void updateModel() {
		// The plasma is marked available and given fce before the switch, because every branch
		// below uses fce to derive the rest.
		frame.LXX.si.localPlasma.setAvailable(true);
		frame.LXX.si.localPlasma.setGyroFrequencyAtStart(fce);
		// The selected driver is taken as given and fpe is solved from it if needed; the other
		// frequencies are then derived from fce and fpe.
		switch (secondDriverSelection()) {
		case SECOND_DRIVER_FPE:
			fuh = LocalPlasma.calculateUpperHybrid(fce, fpe);
			fx = LocalPlasma.calculateXcutoff(fce, fpe);
			fz = LocalPlasma.calculateZcutoff(fce, fpe);
			break;

		case SECOND_DRIVER_FUH:
			fpe = LocalPlasma.calculatePlasmaFrequency(fce, fuh);
			fx = LocalPlasma.calculateXcutoff(fce, fpe);
			fz = LocalPlasma.calculateZcutoff(fce, fpe);
			break;

		case SECOND_DRIVER_FX:
			// Inverts the X cutoff relation fpe² = fx(fx − fce); e.g. fce 100 and fx 150 give fpe
			// = sqrt(150·50) ≈ 86.6 kHz. For fx between 0 and fce the product is negative and
			// Math.sqrt returns NaN.
			fpe = Math.sqrt(fx * (fx - fce));
			fuh = LocalPlasma.calculateUpperHybrid(fce, fpe);
			fz = LocalPlasma.calculateZcutoff(fce, fpe);
			break;

		case SECOND_DRIVER_FZ:
			// Inverts the Z cutoff relation fpe² = fz(fz + fce); e.g. fce 100 and fz 50 give fpe =
			// sqrt(50·150) ≈ 86.6 kHz, the same plasma as the fx example.
			fpe = Math.sqrt(fz * (fz + fce));
			fuh = LocalPlasma.calculateUpperHybrid(fce, fpe);
			fx = LocalPlasma.calculateXcutoff(fce, fpe);
			break;

		}

		// Whatever the driver, fpe now holds the solved plasma frequency, so it alone is stored
		// along with fce and the corrected frequencies and visible harmonics are recomputed from
		// both.
		frame.LXX.si.localPlasma.setPlasmaFrequencyAtStart(fpe);
		frame.LXX.si.localPlasma.calculateCorrectedFrequencies(LocalPlasma.GIVEN_GYRO_AND_PLASMA, frame.LXX);
		frame.LXX.si.localPlasma.findHarmonicsVisibleWithinPlasmagramFrame(frame.LXX);
		// setManualEditingMode overwrites status with 1, so the error bits below must be set after
		// it or they would be lost.
		setManualEditingMode();
		// Status bits: 2 for negative fpe, 4 for negative fce, 8 for fce above the highest
		// frequency of the plasmagram, index totalFreqs() − 1.
		if (fpe < 0)
			frame.LXX.si.localPlasma.status |= 2L;
		if (fce < 0)
			frame.LXX.si.localPlasma.status |= 4L;
		if (fce > frame.LXX.preface.indexToFrequency(frame.LXX.preface.totalFreqs() - 1))
			frame.LXX.si.localPlasma.status |= 8L;
		// The unmatched list depends on which resonances are visible, so it is rebuilt after each
		// model change.
		findUnmatchedResonances();
	}

	/**
	 * a change of the automatic parameters has caused the automatic editing to
	 * become inconsistent with the actual parameters - therefore save in the
	 * header that the actual parameters are now in charge
	 * 
	 * @see resetSustainRanges()
	 */
	void setManualEditingMode() {
		// Assigning status rather than OR-ing it clears every earlier bit, including the error
		// bits set by a previous updateModel; edit flag 2 marks the data as edited.
		frame.LXX.si.localPlasma.resetSustainRanges();
		frame.LXX.si.localPlasma.status = 1L;
		frame.LXX.setEditFlag(2);
	}

	/**
	 * new parameters have been entered in the corresponding text boxes
	 * 
	 * @return true if the values are different from the current ones
	 */
	boolean newParameters() {

		// Read first so temp2 is compared with the current value of the driver selected right now,
		// which is also the quantity tfPlasma displays.
		double secondDriver = SecondDriverValue();
		double temp1 = FC.StringToDouble(tfGyro.getText(), 0, fce);
		double temp2 = FC.StringToDouble(tfPlasma.getText(), 0, secondDriver);

		// The comparison is exact, so any parsed difference, however small, counts as new input.
		if (temp1 == fce && temp2 == secondDriver) {
			return (false);
		} else {
			fce = temp1;
			// Only the selected driver's field is written; the other frequencies stay stale until
			// updateModel derives them again.
			switch (secondDriverSelection()) {
			case SECOND_DRIVER_FPE:
				fpe = temp2;
				break;
			case SECOND_DRIVER_FUH:
				fuh = temp2;
				break;
			case SECOND_DRIVER_FX:
				fx = temp2;
				break;
			case SECOND_DRIVER_FZ:
				fz = temp2;
				break;
			}
			return (true);
		}
	}

	/**
	 * The model is rebuilt first, then the harmonic limits typed in the two harmonic fields are
	 * applied to the updated plasma.
	 */
	void updateParameters() {
		updateModel();
		updateMaxHarmonics();
	}

	boolean newGradients() {
		// Both gradient fields are parsed together, so an edit in either one commits both.
		double temp1 = FC.StringToDouble(tfGyroGradient.getText(), 0, perMinGradientGyro);
		double temp2 = FC.StringToDouble(tfPlasmaGradient.getText(), 0, perMinGradientPlasma);

		if (temp1 == perMinGradientGyro && temp2 == perMinGradientPlasma) {
			return (false);
		} else {
			perMinGradientGyro = temp1;
			perMinGradientPlasma = temp2;
			return (true);
		}
	}

	/**
	 * the gradients of one or both of the resonances has changed - therefore
	 * recalculate the corresponding resonance frequencies
	 */
	void updateGradients() {
		// The gradients go to CM first and the model is then rebuilt, so the resonance frequencies
		// are recalculated after the gradient change.
		frame.LXX.CM.setPerMinGradients(perMinGradientGyro, perMinGradientPlasma);
		updateModel();
		updateMaxHarmonics();
	}

	/**
	 * update the fce textbox after the value has been changed, for example by
	 * stepping up or down.
	 */
	void displayGyro() {
		tfGyro.setText(FC.DoubleToString(fce, 7, 2));
	}

	/**
	 * update the textbox for the 2nd driver after the value has been changed,
	 * for example by stepping up or down.
	 */
	void display2ndDriver() {

		// The field shows whichever of fpe, fuh, fx or fz is selected, so switching cb2ndDriver
		// changes what tfPlasma shows and what newParameters writes back.
		double value2Display = SecondDriverValue();
		tfPlasma.setText(FC.DoubleToString(value2Display, 7, 2));
	}

	void displayGradients() {
		tfGyroGradient.setText(FC.DoubleToString(perMinGradientGyro, 7, 3));
		tfPlasmaGradient.setText(FC.DoubleToString(perMinGradientPlasma, 7, 3));
	}

	void displayMaxHarmonics() {
		// Shows the limits currently stored in the local plasma, which
		// findHarmonicsVisibleWithinPlasmagramFrame may have set.
		tfMaxHarGyro.setText(FC.IntegerToString(frame.LXX.si.localPlasma.lastGyroHarmonicWithinPlasmagram));
		tfMaxHarQ.setText(FC.IntegerToString(frame.LXX.si.localPlasma.lastQHarmonicWithinPlasmagram));
	}

	/**
	 * The visible gyro harmonics can be specified by entering the upper limit.
	 * It is used for drawing the model curves
	 * 
	 * @return true if the values are different from those in this LXX object
	 */
	boolean updateMaxHarmonics() {
		// Limits are clamped to 1–30 for gyro and 1–9 for Qn; values above the cap are also
		// written back to the field, e.g. 45 becomes 30, while 0 is raised to 1 without changing
		// the text.
		int gyroHarmonic = FC.StringToInteger(tfMaxHarGyro.getText());
		int qHarmonic = FC.StringToInteger(tfMaxHarQ.getText());
		if (gyroHarmonic > 30) {
			gyroHarmonic = 30;
			tfMaxHarGyro.setText(gyroHarmonic + "");
		}
		if (qHarmonic > 9) {
			qHarmonic = 9;
			tfMaxHarQ.setText(qHarmonic + "");
		}
		if (gyroHarmonic < 1)
			gyroHarmonic = 1;
		if (qHarmonic < 1)
			qHarmonic = 1;

		// Returning false when the limits are unchanged lets the callers skip the repaint.
		if (frame.LXX.si.localPlasma.lastGyroHarmonicWithinPlasmagram == gyroHarmonic
				&& frame.LXX.si.localPlasma.lastQHarmonicWithinPlasmagram == qHarmonic) {
			return (false);
		} else {
			frame.LXX.si.localPlasma.lastGyroHarmonicWithinPlasmagram = gyroHarmonic;
			frame.LXX.si.localPlasma.lastQHarmonicWithinPlasmagram = qHarmonic;
			if (qHarmonic == 9)
				frame.LXX.si.localPlasma.calculateBernsteinResonances(frame.LXX);
			setManualEditingMode();
			return (true);
		}
	}

	private void findUnmatchedResonances() {
		// Cleared before the flag check so that a disabled search leaves no stale entries.
		frame.LXX.si.localPlasma.resetUnmatchedResonances();
		if (!findUnmatchedResonances)
			return;
		// Every frequency index is scanned; a detector peak qualifies only if it is nonzero and
		// its contrast exceeds the minimum.
		for (int ifreq = 0; ifreq < frame.LXX.preface.totalFreqs() ; ifreq++) {
			if (resonanceDetector.peak[ifreq] != 0
					&& resonanceDetector.contrast[ifreq] > MINIMUM_CONTRAST_OF_UNMATCHED_RESONANCES) {
				boolean matched = false;
				// All MAX_RESONANCES slots are checked, but only visible ones count, and a match
				// needs the same frequency index: a peak at index 40 is matched only by a
				// resonance mapping to index 40, not 39 or 41.
				for (int i = 0; i < LocalPlasma.MAX_RESONANCES; i++) {
					if (frame.LXX.si.localPlasma.isVisible(i)) {
						int ir = frame.LXX.preface.frequencyToIndex(frame.LXX.si.localPlasma.frequency_kHz(i));
						if (ir == ifreq) {
							matched = true;
							break;
						}
					}
				} // end for(int i)
				if (!matched) {
					// An unexplained peak is stored as the frequency of its index, not as the
					// index.
					frame.LXX.si.localPlasma.addUnmatchedResonance(frame.LXX.preface.indexToFrequency(ifreq));
				}
			} // end if(resonanceDetector...)
		} // end for(ifreq...)
	}

	int secondDriverSelection() {
		// Returns the raw combo index; SecondDriverValue returns −1 for any index outside 0–3,
		// including −1 when nothing is selected.
		return (cb2ndDriver.getSelectedIndex());
	}

	double SecondDriverValue() {
		switch (secondDriverSelection()) {
		case SECOND_DRIVER_FPE:
			return (fpe);
		case SECOND_DRIVER_FUH:
			return (fuh);
		case SECOND_DRIVER_FX:
			return (fx);
		case SECOND_DRIVER_FZ:
			return (fz);
		}
		return (-1);
	}

	/**
	 * Enter and focus loss on either gradient field follow the same path: parse both fields, and
	 * only if something changed push the gradients, rebuild and repaint.
	 */
	void tfGyroGradient_focusLost(FocusEvent e) {
		if (newGradients()) {
			updateGradients();
			frame.plasmagramPanel.repaintImage();
		}
	}

	void tfGyroGradient_actionPerformed(ActionEvent e) {
		if (newGradients()) {
			updateGradients();
			frame.plasmagramPanel.repaintImage();
		}
	}

	void tfPlasmaGradient_focusLost(FocusEvent e) {
		if (newGradients()) {
			updateGradients();
			frame.plasmagramPanel.repaintImage();
		}
	}

	void tfPlasmaGradient_actionPerformed(ActionEvent e) {
		if (newGradients()) {
			updateGradients();
			frame.plasmagramPanel.repaintImage();
		}
	}

	/**
	 * Both fce and second-driver fields go through newParameters, which parses both fields, so an
	 * edit in either commits both.
	 */
	void tfPlasma_actionPerformed(ActionEvent e) {
		if (newParameters()) {
			updateParameters();
			frame.plasmagramPanel.repaintImage();
		}
	}

	void tfPlasma_focusLost(FocusEvent e) {
		if (newParameters()) {
			updateParameters();
			frame.plasmagramPanel.repaintImage();
		}
	}

	void tfGyro_actionPerformed(ActionEvent e) {
		if (newParameters()) {
			updateParameters();
			frame.plasmagramPanel.repaintImage();
		}
	}

	void tfGyro_focusLost(FocusEvent e) {
		if (newParameters()) {
			updateParameters();
			frame.plasmagramPanel.repaintImage();
		}
	}

	/**
	 * The two harmonic-limit fields share updateMaxHarmonics, which only repaints when a stored
	 * limit changes.
	 */
	void tfMaxHarGyro_actionPerformed(ActionEvent e) {
		if (updateMaxHarmonics())
			frame.plasmagramPanel.repaintImage();
	}

	void tfMaxHarGyro_focusLost(FocusEvent e) {
		if (updateMaxHarmonics())
			frame.plasmagramPanel.repaintImage();
	}

	void tfMaxHarQ_actionPerformed(ActionEvent e) {
		if (updateMaxHarmonics())
			frame.plasmagramPanel.repaintImage();
	}

	void tfMaxHarQ_focusLost(FocusEvent e) {
		if (updateMaxHarmonics())
			frame.plasmagramPanel.repaintImage();
	}

	void btnAuto_actionPerformed(ActionEvent e) {
		// The wait window is passed to run so the detector can report progress; it is disposed
		// once detection and the refresh below are done.
		WaitWindow f = new WaitWindow(null, "Detecting Resonances...", false);
		f.setVisible(true);
		f.setProgressBarValue(0.);
		// The detector is configured for this frame's data and colour settings, runs all steps
		// without pausing, and keeps existing resonances.
		resonanceDetector.setHostName("ZendeTix");
		resonanceDetector.setLXX(frame.LXX);
		resonanceDetector.setCp(frame.cp);
		resonanceDetector.setDrawing(null);
		resonanceDetector.stopAfterEachStep = false;
		resonanceDetector.removeResonances = false;
		// The representation is saved before the run and restored afterwards, then the plasmagram
		// data is refilled with the panel's current repeat, colour and size choices.
		int savedRepresentation = frame.LXX.getRepresentation();
		resonanceDetector.startOver();
		resonanceDetector.run(f);

		frame.LXX.setRepresentation(savedRepresentation);
		frame.LXX.fillPlasmagramData(frame.plasmagramPanel.getPlasmagramRepeat(),
				frame.plasmagramPanel.cbValueAsColor.getSelectedIndex(),
				frame.plasmagramPanel.cbValueAsSize.getSelectedIndex());
		frame.LXX.si.localPlasma.findHarmonicsVisibleWithinPlasmagramFrame(frame.LXX);
		f.dispose();
		// Seeds the fields from the local plasma, which is read in preference to the CM
		// predictions whenever it is available.
		setInitialModelParameters();
		frame.LXX.setEditFlag(2);
		frame.plasmagramPanel.repaintImage();
	}

	void btnClear_actionPerformed(ActionEvent e) {
		// Does nothing when no model is available, so a second Clear neither resets again nor
		// marks the data edited.
		if (frame.LXX.si.localPlasma.isAvailable()) {
			frame.LXX.setEditFlag(2);
			frame.LXX.si.localPlasma.reset();
			frame.plasmagramPanel.repaintImage();
		}
	}

	void btnGyroSmaller_actionPerformed(ActionEvent e) {
		// No lower bound: at fce 0.3 one click gives −0.2, and updateModel then sets status bit 4.
		fce -= ResonanceControlPanel.GYRO_STEP_KHZ;
		displayGyro();
		updateParameters();
		frame.plasmagramPanel.repaintImage();
	}

	void btnGyroGreater_actionPerformed(ActionEvent e) {
		fce += ResonanceControlPanel.GYRO_STEP_KHZ;
		displayGyro();
		updateParameters();
		frame.plasmagramPanel.repaintImage();
	}

	void btnPlasmaSmaller_actionPerformed(ActionEvent e) {
		// Steps whichever driver is selected; e.g. with fuh selected, fuh 200 becomes 199.5 and
		// updateModel then solves fpe from it.
		switch (secondDriverSelection()) {
		case SECOND_DRIVER_FPE:
			fpe -= ResonanceControlPanel.PLASMA_STEP_KHZ;
			break;
		case SECOND_DRIVER_FUH:
			fuh -= ResonanceControlPanel.PLASMA_STEP_KHZ;
			break;
		case SECOND_DRIVER_FX:
			fx -= ResonanceControlPanel.PLASMA_STEP_KHZ;
			break;
		case SECOND_DRIVER_FZ:
			fz -= ResonanceControlPanel.PLASMA_STEP_KHZ;
			break;
		}
		display2ndDriver();
		updateParameters();
		frame.plasmagramPanel.repaintImage();
	}

	void btnPlasmaGreater_actionPerformed(ActionEvent e) {
		switch (secondDriverSelection()) {
		case SECOND_DRIVER_FPE:
			fpe += ResonanceControlPanel.PLASMA_STEP_KHZ;
			break;
		case SECOND_DRIVER_FUH:
			fuh += ResonanceControlPanel.PLASMA_STEP_KHZ;
			break;
		case SECOND_DRIVER_FX:
			fx += ResonanceControlPanel.PLASMA_STEP_KHZ;
			break;
		case SECOND_DRIVER_FZ:
			fz += ResonanceControlPanel.PLASMA_STEP_KHZ;
			break;
		}
		display2ndDriver();
		updateParameters();
		frame.plasmagramPanel.repaintImage();
	}

	void btnDfceSmaller_actionPerformed(ActionEvent e) {
		// Gradient steps change the field directly, show it, then push it to CM and rebuild the
		// model through updateGradients.
		perMinGradientGyro -= ResonanceControlPanel.DELTA_GYRO_STEP_KHZ;
		displayGradients();
		updateGradients();
		frame.plasmagramPanel.repaintImage();
	}

	void btnDfceLarger_actionPerformed(ActionEvent e) {
		perMinGradientGyro += ResonanceControlPanel.DELTA_GYRO_STEP_KHZ;
		displayGradients();
		updateGradients();
		frame.plasmagramPanel.repaintImage();
	}

	void btnDfpeSmaller_actionPerformed(ActionEvent e) {
		perMinGradientPlasma -= ResonanceControlPanel.DELTA_PLASMA_STEP_KHZ;
		displayGradients();
		updateGradients();
		frame.plasmagramPanel.repaintImage();
	}

	void btnDfpeLarger_actionPerformed(ActionEvent e) {
		perMinGradientPlasma += ResonanceControlPanel.DELTA_PLASMA_STEP_KHZ;
		displayGradients();
		updateGradients();
		frame.plasmagramPanel.repaintImage();
	}

	void cbAntenna_actionPerformed(ActionEvent e) {
		// The combo index 0–3 is passed unchanged, so index 3 ("Auto") reaches the detector as 3.
		resonanceDetector.setAntennaSelection(cbAntenna.getSelectedIndex());
	}

	void cbQnModel_actionPerformed(ActionEvent e) {
		int newModelIndex = cbQnModel.getSelectedIndex();
		// The null checks cover calls made while the combo is filled during construction, before
		// LXX may be set.
		if (frame != null && frame.LXX != null) {
			// Recalculation and repaint happen only when the chosen model differs from the one
			// already stored.
			if (frame.LXX.si.localPlasma.bf.getModel() != newModelIndex) {
				frame.LXX.si.localPlasma.bf.setModel(newModelIndex);
				frame.LXX.si.localPlasma.calculateBernsteinResonances(frame.LXX);
				frame.plasmagramPanel.repaintImage();
			}
		}
	}

	void cb2ndDriver_actionPerformed(ActionEvent e) {
		// Switching the driver only changes which quantity the field and the plasma step buttons
		// edit; the model itself is not recalculated.
		display2ndDriver();
	}
}
