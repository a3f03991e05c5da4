/*
 * A dialog of checkboxes and a minimum-contrast field for choosing which resonances and cutoffs to
 * show and whether to search for unmatched resonances. The constructor builds the layout in
 * jbInit, packs it, then centers it over the owner frame. Both buttons only hide the dialog and
 * set the shared static ok flag, so a caller reads ok and the component states after the dialog
 * closes. The unmatched-resonances checkbox drives setEnablings, which greys the contrast field
 * and its label in step with it.
 */
package ZendeTix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class AutoResonancesOptions extends JDialog {
	/**
	 * Static, so one value is shared by every instance; it starts true and keeps whatever the last
	 * Set options or Cancel press wrote, so a caller should read it right after the dialog closes.
	 */
	public static boolean ok = true;
	Border lineBorder = BorderFactory.createLineBorder(Color.black);
	JPanel panel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JButton btnSetOptions = new JButton();
	JButton btnCancel = new JButton();
	JLabel jLabel1 = new JLabel();
	JCheckBox cbFindUnmatchedResonances = new JCheckBox();
	JTextField tfMinimumContrast = new JTextField();
	BorderLayout borderLayout1 = new BorderLayout();
	JCheckBox cbAllowPenetratingDnResonances = new JCheckBox();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JCheckBox cbShowDnResonances = new JCheckBox();
	JCheckBox cbShowGyroResonances = new JCheckBox();
	JCheckBox cbShowPlasmaResonance = new JCheckBox();
	JCheckBox cbShowUpperHybridResonance = new JCheckBox();
	JCheckBox cbShowBernsteinResonances = new JCheckBox();
	JCheckBox cbShowCutoffs = new JCheckBox();

	/**
	 * Layout must be built and packed before centering, because getSize is only meaningful after
	 * pack.
	 */
	public AutoResonancesOptions(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		jbInit();
		pack();
		// center the dialog over its owner frame
		if (frame != null) {
			// Example: a frame at (100,50) sized 800x600 and a 400x300 dialog give
			// (800-400)/2+100=300 and (600-300)/2+50=200, so the dialog sits at (300,200).
			Point loc = frame.getLocation();
			Dimension dlgSize = getSize();
			Dimension frmSize = frame.getSize();
			setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
					(frmSize.height - dlgSize.height) / 2 + loc.y);
		}
	}

	/**
	 * Passes a null owner, so the centering step is skipped and the dialog keeps its default
	 * location.
	 */
	public AutoResonancesOptions() {
		this(null, "", false);
	}

	private void jbInit() {
		panel1.setLayout(borderLayout1);
		jPanel2.setLayout(gridBagLayout1);
		jPanel2.setBorder(lineBorder);
		btnSetOptions.setText("Set options");
		btnSetOptions
				.addActionListener(new AutoResonancesOptions_btnSetOptions_actionAdapter(
						this));
		btnCancel.setText("Cancel");
		jLabel1.setText("Minimum contrast of unmatched resonances");
		cbFindUnmatchedResonances.setText("Find unmatched resonances");
		cbFindUnmatchedResonances
				.addActionListener(new AutoResonancesOptions_cbUnmatchedResonances_actionAdapter(
						this));
		// The field holds free text; this default is a string, and nothing in this class parses or
		// range-checks it.
		tfMinimumContrast.setText("5");
		cbAllowPenetratingDnResonances.setPreferredSize(new Dimension(394, 23));
		cbAllowPenetratingDnResonances
				.setText("Allow penetrating Dn resonances (outside their harmonic band)");
		tfMinimumContrast.setPreferredSize(new Dimension(20, 19));
		btnCancel.addActionListener(new AutoResonancesOptions_btnCancel_actionAdapter(
				this));
		cbShowDnResonances.setText("Show Dn resonances");
		cbShowGyroResonances.setText("Show Gyro resonances");
		cbShowPlasmaResonance.setText("Show Plasma resonance");
		cbShowUpperHybridResonance.setText("Show Upper-Hybrid resonance");
		cbShowBernsteinResonances.setText("Show Berstein resonances");
		cbShowCutoffs.setText("Show cutoff frequencies");
		getContentPane().add(panel1);
		panel1.add(jPanel2, BorderLayout.CENTER);
		panel1.add(jPanel3, BorderLayout.SOUTH);
		jPanel3.add(btnSetOptions, null);
		jPanel3.add(btnCancel, null);

		// Grid rows: row 0 holds the unmatched checkbox spanning two columns, row 1 the indented
		// label and the contrast field, rows 2 to 8 one option checkbox each, with the
		// penetrating-Dn option at row 7 spanning two columns.
		jPanel2.add(cbFindUnmatchedResonances, new GridBagConstraints(0, 0, 2,
				1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(tfMinimumContrast, new GridBagConstraints(1, 1, 1, 1, 0.7,
				0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0.6, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						20, 0, 0), 0, 0));
		jPanel2.add(cbShowDnResonances, new GridBagConstraints(0, 6, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(cbAllowPenetratingDnResonances, new GridBagConstraints(0, 7,
				2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(cbShowGyroResonances, new GridBagConstraints(0, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(cbShowPlasmaResonance, new GridBagConstraints(0, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(cbShowUpperHybridResonance, new GridBagConstraints(0, 4, 1,
				1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(cbShowBernsteinResonances, new GridBagConstraints(0, 5, 1,
				1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(cbShowCutoffs, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));
	}

	/**
	 * Hides rather than disposes the dialog, so the same instance and its component states can be
	 * shown again.
	 */
	void btnCancel_actionPerformed(ActionEvent e) {
		setVisible(false);
		ok = false;
	}

	/**
	 * Like Cancel, but marks the choices as accepted by setting ok to true.
	 */
	void btnSetOptions_actionPerformed(ActionEvent e) {
		setVisible(false);
		ok = true;
	}

	/**
	 * Both the label and the contrast field follow the checkbox's current selection state,
	 * changing only when this method runs.
	 */
	void setEnablings() {
		tfMinimumContrast.setEnabled(cbFindUnmatchedResonances.isSelected());
		jLabel1.setEnabled(cbFindUnmatchedResonances.isSelected());
	}

	void cbUnmatchedResonances_actionPerformed(ActionEvent e) {
		setEnablings();
	}
}
