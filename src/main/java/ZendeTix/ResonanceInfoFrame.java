/*
 * Shows a read-only text report of the scaled resonances held in the main frame's current local
 * plasma record. The constructor lays out the widgets through jbInit and then places the window
 * over the main frame. After that, every activation of the window calls refresh, which reads
 * frame.LXX.si.localPlasma afresh, rebuilds the whole text and packs the window. The OK button, or
 * Enter or Escape while it has focus, disposes the window.
 */
package ZendeTix;

import General.FC;

import GalroRen.LocalPlasma;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

public class ResonanceInfoFrame extends JFrame {

	public final static int X_AXIS = 0;
	public final static int Y_AXIS = 1;
	public final static int Z_AXIS = 2;

	TraceInfoFrame traceInfoFrame;

	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JButton btnOK = new JButton();
	GridLayout gridLayout1 = new GridLayout();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel6 = new JLabel();
	JPanel jPanel4 = new JPanel();
	JLabel lblTotalHkSession = new JLabel();
	BorderLayout borderLayout1 = new BorderLayout();
	JLabel lblTotalDataSession = new JLabel();
	BorderLayout borderLayout2 = new BorderLayout();
	GridLayout gridLayout2 = new GridLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea jTextArea1 = new JTextArea();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel6 = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();

	MainFrame frame;
	/**
	 * Set by refresh to the record it last reported, and null until the first refresh.
	 */
	LocalPlasma localPlasma;

	//Construct the dialog
	public ResonanceInfoFrame(MainFrame frame) {
		this.frame = frame;
		jbInit();

		// center on the main frame
		Point loc = frame.getLocation();
		Dimension dlgSize = getSize();
		Dimension frmSize = frame.getSize();
		setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
	}

	//Component initialization
	private void jbInit() {
		jPanel1.setLayout(gridLayout1);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle("Scaled Resonances");
		// Activation triggers refresh, so the text follows whatever record the main frame holds
		// each time the window comes to the front.
		this.addWindowListener(new ResonanceInfoFrame_this_windowAdapter(this));
		this.getContentPane().setLayout(borderLayout2);
		jPanel3.setLayout(borderLayout1);
		jPanel3.setBorder(new BevelBorder(BevelBorder.RAISED));
		btnOK.setText("OK");
		btnOK.addKeyListener(new ResonanceInfoFrame_btnOK_keyAdapter(this));
		btnOK.addActionListener(new ResonanceInfoFrame_btnOK_actionAdapter(this));
		jTextArea1.setWrapStyleWord(true);
		// Placeholder only; refresh replaces it on activation.
		jTextArea1.setText("jTextArea1");
		jTextArea1.setEditable(false);
		this.getContentPane().add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jTextArea1, null);
		// This preferred size is what the pack call in refresh fits the window around.
		jScrollPane1.setPreferredSize(new Dimension(300, 400));
		this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(btnOK, null);
	}

	/**
	 * Refreshes the text with the scaled resonances of the main frame's current local plasma record.
	 */
	public void refresh() {
		String str;

		// Read anew on every call, so the report is not tied to the record of an earlier refresh.
		localPlasma = frame.LXX.si.localPlasma;

		jTextArea1.setFont(new Font("Courier", Font.BOLD, 12));
		// On an unavailable record only the message is set; the window is not packed and OK does
		// not get focus.
		if (!localPlasma.isAvailable())
			jTextArea1
					.setText("\n\n\n" +
							"        SCALED RESONANCES RECORD IS NOT AVAILABLE FOR THIS PLASMAGRAM AND SELECTED EXPERT\n\n\n");
		else {
			str = "";

			// lowest status bit set: scaled manually
			if ((localPlasma.status & LocalPlasma.ST_MANUAL_PROCESSING) != 0)
				str += "(scaled manually)\n";
			else
				str += "(LORDELIA autoscaling)\n";

			// The start and actual values come from the record itself, while the two drift totals
			// come from frame.LXX.CM.
			str += "STATUS = " + localPlasma.status + "\n" + "FCE AT START TIME = " + localPlasma.gyroFrequencyAtStart_kHz() + "\n"
					+ "FPE AT START TIME = " + localPlasma.plasmaFrequencyAtStart_kHz() + "\n" + "FCE CHANGE DURING PLASMAGRAM = "
					+ frame.LXX.CM.fceDriftTotal_kHz + "\n" + "FPE CHANGE DURING PLASMAGRAM = " + frame.LXX.CM.fpeDriftTotal_kHz + "\n"
					+ "FCE ACTUAL = " + FC.DoubleToString(localPlasma.gyroFrequency_kHz(), 8, 3) + "\n" + "FPE ACTUAL = "
					+ FC.DoubleToString(localPlasma.plasmaFrequency_kHz(), 8, 3) + "\n" + "FUH ACTUAL = "
					+ FC.DoubleToString(localPlasma.upperHybridFrequency_kHz(), 8, 3) + "\n" + "Z CUTOFF ACTUAL = "
					+ FC.DoubleToString(localPlasma.zCutoffFrequency_kHz(), 8, 3) + "\n" + "X CUTOFF ACTUAL = "
					+ FC.DoubleToString(localPlasma.xCutoffFrequency_kHz(), 8, 3) + "\n" + "MODEL VERSION = "
					+ localPlasma.modelVersion + "\n";

			// Every gyro harmonic from 1 up to the last one inside the plasmagram is listed, and
			// those below the first one inside it are marked; e.g. first 3 and last 5 list
			// harmonics 1 to 5 with 1 and 2 marked invisible. Spaces in the formatted index are
			// turned into zeros.
			for (int i = 1; i <= localPlasma.lastGyroHarmonicWithinPlasmagram; i++)
				str += "GYROFREQUENCY HARMONIC " + FC.IntegerToString(i, 2).replace(' ', '0') + ":"
						+ FC.DoubleToString(localPlasma.frequency_kHz(i + LocalPlasma.GYRO_HARMONIC), 8, 3)
						+ (i < localPlasma.firstGyroHarmonicWithinPlasmagram ? " (invisible)\n" : "\n");
			// Bernstein harmonics are marked by asking the record whether each slot is visible,
			// not by an index range.
			for (int i = 1; i <= localPlasma.lastQHarmonicWithinPlasmagram; i++)
				str += "BERNSTEIN HARMONIC " + FC.IntegerToString(i, 2).replace(' ', '0') + ":"
						+ FC.DoubleToString(localPlasma.frequency_kHz(i + LocalPlasma.BERNSTEIN_HARMONIC), 8, 3)
						+ (localPlasma.isVisible(i + LocalPlasma.BERNSTEIN_HARMONIC) ? "\n" : " (invisible)\n");
			// Each Dn has three slots: base at 43 to 47, "+" at 48 to 52 and "-" at 53 to 57. They
			// print in the order -, base, +, and invisible slots are left out.
			for (int i = 1; i <= LocalPlasma.MAX_DN_HARMONICS; i++) {
				if (localPlasma.isVisible(i + LocalPlasma.DN_MINUS_HARMONIC))
					str += "D" + i + "- :" + FC.DoubleToString(localPlasma.frequency_kHz(i + LocalPlasma.DN_MINUS_HARMONIC), 8, 3) + "\n";
				if (localPlasma.isVisible(i + LocalPlasma.DN_HARMONIC))
					str += "D" + i + "  :" + FC.DoubleToString(localPlasma.frequency_kHz(i + LocalPlasma.DN_HARMONIC), 8, 3) + "\n";
				if (localPlasma.isVisible(i + LocalPlasma.DN_PLUS_HARMONIC))
					str += "D" + i + "+ :" + FC.DoubleToString(localPlasma.frequency_kHz(i + LocalPlasma.DN_PLUS_HARMONIC), 8, 3) + "\n";
			}

			// Unmatched resonances are read by index from 0, one line each.
			if (localPlasma.totalUnmatchedResonances() > 0)
				for (int i = 0; i < localPlasma.totalUnmatchedResonances(); i++)
					str += "UNMATCHED RESONANCE : " + FC.DoubleToString(localPlasma.unmatchedFrequency_kHz(i), 8, 3) + "\n";

			jTextArea1.setText(str);

			// Sizes the window to the preferred sizes of its components, with the scroll pane at
			// 300x400.
			this.pack();

			// Focus on OK lets its key listener catch Enter or Escape.
			btnOK.requestFocus();
		}
	}

	void btnOK_actionPerformed(ActionEvent e) {
		this.dispose();
	}

	/**
	 * Key codes arrive only while OK has focus, since the listener sits on the button; the action
	 * handler never reads its event, so null is passed.
	 */
	void btnOK_keyPressed(KeyEvent e) {
		int k = e.getKeyCode();
		if (k == 10 || k == 27)
			//Close with ENTER or ESC
			btnOK_actionPerformed(null);
	}

	//This event is fired when the dialog is activated
	void this_windowActivated(WindowEvent e) {
		// The text is rebuilt before repainting so the repaint shows the new report.
		refresh();
		repaint();
	}
}
