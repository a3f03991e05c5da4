/*
 * Collects the settings for a record search in a Swing dialog and turns them into a query string.
 * The settings cover the time range, the data path, science or housekeeping data, an expert-rating
 * filter, a free-text condition and a record limit. Callers load an RPIQueryOptions with
 * setFields, show the dialog, then read isQueryBuilt and getQuery once it hides. Search runs
 * accept, which copies the widgets back into that same options object before RPIQueryBuilder
 * builds the string. The expert combo box is rebuilt from ArrayOfExperts when the dialog is first
 * shown, in setFields, and when the ratings text switches between empty and non-empty. The key
 * dispatcher registered in the constructor stays active until cleanup is called.
 */
package ZendeTix;

import Expert.ArrayOfExperts;

import General.DateRangePanel;
import General.DateRangePanelDBtn;
import General.FC;
import General.KeyboardEventDispatcher;
import General.Stuff;
import General.TimeScale;

import Graph.Draw;

import GalroRen.RPIConnect;
import GalroRen.RPIQueryBuilder;
import GalroRen.RPIQueryOptions;
import GalroRen.RPI_ControlPar;
import GalroRen.TextLabels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class QueryDialog extends JDialog {

	/**
	 * Starting range for the date panel; setFields always replaces it with the range from the
	 * options.
	 */
	private static final TimeScale DEFAULT_START_TIME =
		new TimeScale(2000, 06, 9, 0, 0, 0);
	private static final TimeScale DEFAULT_END_TIME =
		new TimeScale(2000, 06, 10, 0, 0, 0);

	/**
	 * Supplies the database connection and the MET converter that correctStartTime uses as the
	 * earliest allowed time.
	 */
	private RPI_ControlPar cp;
	private RPIConnect connect;
	private KeyEventDispatcher keyEventDispatcher;

	/**
	 * options is the caller's object, which accept edits in place; prevOptions is a clone taken in
	 * setFields so accept can detect edits.
	 */
	private RPIQueryOptions options, prevOptions;
	/**
	 * Set only by accept and cleared by setFields; it is true when options no longer equals the
	 * snapshot.
	 */
	private boolean changed;

	private RPIQueryBuilder queryBuilder;
	/**
	 * Becomes true only on Search; Cancel, Escape and Alt+F4 set it false so the caller can tell
	 * the two outcomes apart.
	 */
	private boolean queryBuilt;
	/**
	 * Holds the last built query; it stays empty until the first Search.
	 */
	private String queryStr = "";

	private ArrayOfExperts arrayOfExperts;
	/**
	 * Caches whether the current expert ident counts as a robot per RPIQueryBuilder.isRobot; it
	 * decides whether the exclude-manually box can be used.
	 */
	private boolean isRobot;

	private BorderLayout borderLayout = new BorderLayout();
	private JPanel pnlControl = new JPanel();
	private JPanel pnlButtons = new JPanel();
	private JButton btnCancel = new JButton();
	private JButton btnRun = new JButton();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JPanel pnlMainParameters = new JPanel();
	private DateRangePanel dateRangePanel =
		new DateRangePanel(DEFAULT_START_TIME, DEFAULT_END_TIME, true, true);
	private DateRangePanelDBtn dateRangePanelDBtn =
		new DateRangePanelDBtn(dateRangePanel);
	private BorderLayout borderLayout10 = new BorderLayout();
	private JPanel pnlQuery = new JPanel();
	private JPanel pnlQueryTexts = new JPanel();
	private BorderLayout borderLayout3 = new BorderLayout();
	private JPanel pnlLocation = new JPanel();
	private JLabel lblPath = new JLabel();
	private JTextField tfPath = new JTextField();
	private JScrollPane spHints = new JScrollPane();
	private JScrollPane spQuery = new JScrollPane();
	private JTextArea taQueryText = new JTextArea();
	private JTextArea taHints = new JTextArea();
	private BorderLayout borderLayout4 = new BorderLayout();
	private JPanel pnlDataType = new JPanel();
	private JRadioButton rbHK = new JRadioButton();
	private JRadioButton rbData = new JRadioButton();
	private BorderLayout borderLayout7 = new BorderLayout();
	private JPanel pnlDataPath = new JPanel();
	private JPanel pnlDataPathTip = new JPanel();
	private JLabel lblDataPathTip = new JLabel();
	private JPanel pnlRating = new JPanel();
	private JCheckBox ckbSearchOnRated = new JCheckBox();
	private JCheckBox ckbExcludeRatedManually = new JCheckBox();
	private BorderLayout borderLayout6 = new BorderLayout();
	private JScrollPane spSearchOnlyRated = new JScrollPane();
	private JTextArea taSearchOnlyRated = new JTextArea();
	private JPanel pnlSearchExpert = new JPanel();
	private BorderLayout borderLayout9 = new BorderLayout();
	private JComboBox cbExperts = new JComboBox();
	private JPanel pnlOutputThreshold = new JPanel();
	private JLabel lblOutputThreshold = new JLabel();
	private JTextField tfOutputThreshold = new JTextField();

	/**
	 * Set while setExpertComboBox repopulates the list, because removeAllItems and addItem fire
	 * action events; without it cbExperts_actionPerformed would read a half-built list.
	 */
	private transient boolean internalComboBoxCall = false;
	/**
	 * The first setVisible(true) forces a combo rebuild; later shows skip it.
	 */
	private transient boolean firstTimeVisible = true;

	/**
	 * The order matters here. jbInit builds the widgets, the checkbox handler then greys out the
	 * ratings widgets to match the unchecked box, and pack runs before centering so the final size
	 * is known.
	 */
	public QueryDialog(RPI_ControlPar cp, Frame frame, String title,
		boolean modal) {
		super(frame, title, modal);
		this.cp = cp;
		connect = cp.getConnect();
		queryBuilder = new RPIQueryBuilder(connect);
		arrayOfExperts = new ArrayOfExperts(cp);
		jbInit();
		ckbSearchOnRated_actionPerformed(null);
		KeyboardFocusManager keyboardFocusManager =
			KeyboardFocusManager.getCurrentKeyboardFocusManager();
		keyEventDispatcher = new KeyboardEventDispatcher(this, true);
		keyboardFocusManager.addKeyEventDispatcher(keyEventDispatcher);
		pack();
		Draw.centerPosition(this, frame);
		dateRangePanelDBtn.requestFocus();
	}

	/**
	 * Must be called when the dialog is discarded, since the dispatcher is registered with the
	 * global focus manager and otherwise keeps handling keys and keeps a reference to this dialog.
	 */
	public void cleanup() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().
			removeKeyEventDispatcher(keyEventDispatcher);
	}

	/**
	 * The forced rebuild reads options.getExpertIdent, so setFields must run before the first
	 * show; hiding goes through this override too but never takes the first-time branch.
	 */
	public void setVisible(boolean visible) {
		if (visible && firstTimeVisible) {
			setExpertComboBox(true);
			firstTimeVisible = false;
		}
		super.setVisible(visible);
	}

	public boolean isQueryBuilt() {
		return queryBuilt;
	}

	public String getQuery() {
		return queryStr;
	}

	/**
	 * Loads every widget from the options and takes the snapshot that accept later compares
	 * against. The radio handlers are called instead of setSelected so the ratings panel is shown
	 * or hidden as well. The checkbox handler runs after the box is set so the enabled state
	 * matches. The forced combo rebuild comes last so the expert stored in the options is
	 * selected.
	 */
	public void setFields(RPIQueryOptions options) {
		this.options = options;
		prevOptions = (RPIQueryOptions) options.clone();
		changed = false;
		tfPath.setText(options.getPathToData());
		taQueryText.setText(options.getWhereClause());
		taSearchOnlyRated.setText(options.getOnRatedWhereClause());
		dateRangePanelDBtn.setStart(options.getMinTime());
		dateRangePanelDBtn.setEnd(options.getMaxTime());
		ckbSearchOnRated.setSelected(options.getSearchOnRatedEnabled());
		ckbExcludeRatedManually.setSelected(options.getExcludeRatedManuallyEnabled());
		isRobot = isRobot(options.getExpertIdent());
		// data type 1 is science data, otherwise housekeeping
		if (options.getDataType() == RPIQueryOptions.DTS_DATA) {
			rbData_actionPerformed(null);
		} else {
			rbHK_actionPerformed(null);
		}
		tfOutputThreshold.setText("" + options.getOutputThreshold());
		ckbSearchOnRated_actionPerformed(null);
		setExpertComboBox(true);
	}

	/**
	 * Copies the widgets into options and normalizes the dates first: checkOK runs, the start is
	 * raised to MET zero if earlier, and the end is raised to the start. The normalized values are
	 * then written back to the widgets so the dialog shows what was stored. The expert ident comes
	 * from the combo index, and the threshold is parsed with FC.StringToInteger.
	 */
	public void accept() {
		options.setPathToData(tfPath.getText());
		options.setWhereClause(taQueryText.getText());
		options.setOnRatedWhereClause(taSearchOnlyRated.getText());
		dateRangePanelDBtn.checkOK();
		correctStartTime();
		correctEndTime();
		options.setMinTime(dateRangePanelDBtn.getStart());
		options.setMaxTime(dateRangePanelDBtn.getEnd());
		options.setSearchOnRatedEnabled(ckbSearchOnRated.isSelected());
		options.setExcludeRatedManuallyEnabled(ckbExcludeRatedManually.isSelected());
		tfPath.setText(options.getPathToData());
		taQueryText.setText(options.getWhereClause());
		taSearchOnlyRated.setText(options.getOnRatedWhereClause());
		dateRangePanelDBtn.setStart(options.getMinTime());
		dateRangePanelDBtn.setEnd(options.getMaxTime());
		ckbSearchOnRated.setSelected(options.getSearchOnRatedEnabled());
		ckbSearchOnRated_actionPerformed(null);
		ckbExcludeRatedManually.setSelected(options.getExcludeRatedManuallyEnabled());
		options.setExpertIdent(arrayOfExperts.getIdent(cbExperts.getSelectedIndex()));
		isRobot = isRobot(options.getExpertIdent());
		if (rbData.isSelected()) {
			options.setDataType(RPIQueryOptions.DTS_DATA);
		} else {
			options.setDataType(RPIQueryOptions.DTS_HK);
		}
		options.setOutputThreshold(FC.StringToInteger(tfOutputThreshold.getText()));
		// Compares against the snapshot from the last setFields, so several accepts in a row are
		// all measured against that same baseline.
		changed = !options.equals(prevOptions);
	}

	/**
	 * Because accept edits options in place, this restores the last accepted values rather than
	 * the snapshot, and it takes a fresh snapshot so isChanged becomes false.
	 */
	public void reset() {
		setFields(options);
	}

	public boolean isChanged() {
		return changed;
	}

	public RPIQueryOptions getOptions() {
		return options;
	}

	/**
	 * Builds the widget tree. The control panel holds the date range, data location and data type
	 * at the top, the hints with the ratings and query text in the middle, and the record limit at
	 * the bottom; the Search and Cancel buttons sit below it.
	 */
	private void jbInit() {

		lblPath.setText("Local path to L0 data:");
		lblPath.setHorizontalAlignment(SwingConstants.RIGHT);
		tfPath.setPreferredSize(new Dimension(190, 19));
		tfPath.setText("D:\\RPIDATA\\L0");
		tfPath.setMargin(new Insets(0, 1, 0, 1));
		pnlDataPath.add(lblPath);
		pnlDataPath.add(tfPath);

		lblDataPathTip.setText(
			"(leave blank to get data from Lakeside database)");
		pnlDataPathTip.add(lblDataPathTip, null);

		pnlLocation.setLayout(borderLayout7);
		pnlLocation.setBorder(BorderFactory.createTitledBorder(
			" Level Zero Data Location "));
		pnlLocation.add(pnlDataPath, BorderLayout.CENTER);
		pnlLocation.add(pnlDataPathTip, BorderLayout.SOUTH);

		rbData.setText("Science");
		rbData.setFont(new java.awt.Font("Dialog", 0, 12));
		rbData.setSelected(true);
		rbData.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rbData_actionPerformed(e);
			}
		});

		rbHK.setText("HouseKeeping");
		rbHK.setFont(new java.awt.Font("Dialog", 0, 12));
		rbHK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rbHK_actionPerformed(e);
			}
		});

		pnlDataType.add(rbData);
		pnlDataType.add(rbHK);

		pnlMainParameters.setLayout(borderLayout3);
		pnlMainParameters.add(dateRangePanelDBtn, BorderLayout.NORTH);
		pnlMainParameters.add(pnlLocation, BorderLayout.CENTER);
		pnlMainParameters.add(pnlDataType, BorderLayout.SOUTH);

		taHints.setEditable(false);
		taHints.setBackground(new Color(185, 185, 185));

		spHints.setAutoscrolls(true);
		spHints.setBorder(BorderFactory.createTitledBorder(
			" Search Instructions "));
		spHints.getViewport().add(taHints);

		ckbSearchOnRated.setSelected(false);
		ckbSearchOnRated.setText("Search only rated plasmagrams");
		ckbSearchOnRated.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ckbSearchOnRated_actionPerformed(e);
			}
		});

		cbExperts.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbExperts_actionPerformed(e);
			}
		});

		ckbExcludeRatedManually.setSelected(false);
		// isRobot still has its default false at this point, so the box starts disabled until an
		// expert is chosen or options are loaded.
		ckbExcludeRatedManually.setEnabled(isRobot);
		ckbExcludeRatedManually.setText("Exclude plasmagrams rated manually");

		pnlSearchExpert.setPreferredSize(new Dimension(337, 60));
		pnlSearchExpert.setBorder(Stuff.emptyborder5a);
		pnlSearchExpert.setLayout(borderLayout9);
		pnlSearchExpert.add(ckbSearchOnRated, BorderLayout.WEST);
		pnlSearchExpert.add(cbExperts, BorderLayout.CENTER);
		pnlSearchExpert.add(ckbExcludeRatedManually, BorderLayout.SOUTH);

		taSearchOnlyRated.setLineWrap(true);
		taSearchOnlyRated.setWrapStyleWord(true);
		taSearchOnlyRated.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				taSearchOnlyRated_focusLost(e);
			}
		});

		spSearchOnlyRated.setAutoscrolls(true);
		spSearchOnlyRated.setPreferredSize(new Dimension(0, 57));
		spSearchOnlyRated.getViewport().add(taSearchOnlyRated);

		pnlRating.setBorder(BorderFactory.createTitledBorder(" EXPERT RATINGS "));
		pnlRating.setLayout(borderLayout6);
		pnlRating.add(pnlSearchExpert, BorderLayout.NORTH);
		pnlRating.add(spSearchOnlyRated, BorderLayout.SOUTH);

		taQueryText.setLineWrap(true);
		taQueryText.setWrapStyleWord(true);

		spQuery.setAutoscrolls(true);
		spQuery.setBorder(BorderFactory.createTitledBorder(" QUERY FORM "));
		spQuery.setPreferredSize(new Dimension(0, 67));
		spQuery.getViewport().add(taQueryText);

		pnlQueryTexts.setLayout(borderLayout4);
		pnlQueryTexts.add(pnlRating, BorderLayout.NORTH);
		pnlQueryTexts.add(spQuery, BorderLayout.CENTER);

		setHint();

		pnlQuery.setLayout(borderLayout10);
		pnlQuery.add(spHints, BorderLayout.CENTER);
		pnlQuery.add(pnlQueryTexts, BorderLayout.SOUTH);

		lblOutputThreshold.setText("Limit number of loaded records to: ");
		lblOutputThreshold.setHorizontalAlignment(SwingConstants.RIGHT);
		tfOutputThreshold.setPreferredSize(new Dimension(50, 19));
		tfOutputThreshold.setText("10000");
		tfOutputThreshold.setMargin(new Insets(0, 1, 0, 1));
		pnlOutputThreshold.setBorder(BorderFactory.createTitledBorder(
			" Record List Restrictions "));
		pnlOutputThreshold.add(lblOutputThreshold);
		pnlOutputThreshold.add(tfOutputThreshold);

		pnlControl.setLayout(borderLayout2);

		pnlControl.add(pnlMainParameters, BorderLayout.NORTH);
		pnlControl.add(pnlQuery, BorderLayout.CENTER);
		pnlControl.add(pnlOutputThreshold, BorderLayout.SOUTH);

		btnRun.setText("Search");
		btnRun.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRun_actionPerformed(e);
			}
		});

		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(e);
			}
		});

		pnlButtons.add(btnRun);
		pnlButtons.add(btnCancel);

		getContentPane().setLayout(borderLayout);
		getContentPane().add(pnlControl, BorderLayout.CENTER);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);

		// Keeps the width the layout computed but fixes the hints area at 200 pixels high.
		spHints.setPreferredSize(
			new Dimension(spHints.getPreferredSize().width, 200));

		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				QueryDialog.this.keyPressed(e);
			}
		});

	}


	/**
	 * Lets callers run a search without a click; it behaves exactly like pressing Search.
	 */
	public void run() {
		btnRun_actionPerformed(null);
	}

	/**
	 * Leaves ckbSearchOnRated itself enabled, so the user can always turn the ratings filter back
	 * on.
	 */
	public void enableRatingsPanel(boolean flag) {
		taSearchOnlyRated.setEnabled(flag);
		taSearchOnlyRated.setBackground(flag ? Color.WHITE : new Color(204, 204, 204));
		cbExperts.setEnabled(flag);
		ckbExcludeRatedManually.setEnabled(flag);
	}


	/**
	 * accept must come first because the builder reads the options object. Hiding the dialog
	 * returns control to a modal caller, which then reads getQuery.
	 */
	private void btnRun_actionPerformed(ActionEvent e) {
		accept();
		queryStr = queryBuilder.getQuery(options);
		queryBuilt = true;
		setVisible(false);
	}

	private void btnCancel_actionPerformed(ActionEvent e) {
		queryBuilt = false;
		setVisible(false);
	}

	/**
	 * The two radio buttons are not in a group, so each handler sets both of them to keep the
	 * choice exclusive. The ratings panel is shown only for science data.
	 */
	private void rbData_actionPerformed(ActionEvent e) {
		rbData.setSelected(true);
		rbHK.setSelected(false);
		pnlRating.setVisible(true);
	}

	/**
	 * Hides the ratings panel, because rating filters apply only to science data.
	 */
	private void rbHK_actionPerformed(ActionEvent e) {
		rbData.setSelected(false);
		rbHK.setSelected(true);
		pnlRating.setVisible(false);
	}

	private void ckbSearchOnRated_actionPerformed(ActionEvent e) {
		enableRatingsPanel(ckbSearchOnRated.isSelected());
	}

	/**
	 * Reacts only to user changes and to the final setSelectedItem in setExpertComboBox, which
	 * runs after the guard is cleared. It recomputes robot status from the new selection.
	 */
	private void cbExperts_actionPerformed(ActionEvent e) {
		if (!internalComboBoxCall) {
			isRobot = isRobot(arrayOfExperts.getIdent(cbExperts.getSelectedIndex()));
			ckbExcludeRatedManually.setEnabled(isRobot);
		}
	}

	/**
	 * Leaving the ratings text may switch the aggregate expert in or out of the list, so the combo
	 * is checked without forcing.
	 */
	private void taSearchOnlyRated_focusLost(FocusEvent e) {
		setExpertComboBox();
	}

	private void setExpertComboBox() {
		setExpertComboBox(false);
	}

	/**
	 * Rebuilds the expert list when forced, or when emptiness of the ratings text no longer
	 * matches the aggregate-expert setting. For example, if the text is empty and aggregate is
	 * off, leaving the field does nothing. Typing "duc=3" and leaving the field gives true against
	 * false, so the list is rebuilt. A non-forced rebuild keeps the previous selection by name; a
	 * forced one selects the expert stored in the options.
	 */
	private void setExpertComboBox(boolean force) {
		boolean nowUseAggregateExpert = taSearchOnlyRated.getText() != null &&
			!taSearchOnlyRated.getText().trim().equals("");
		boolean resetExperts = force || nowUseAggregateExpert !=
			arrayOfExperts.getUseAggregateExpert();
		if (resetExperts) {
			String selectedExpert = null;
			if (!force) {
				selectedExpert = (String) cbExperts.getSelectedItem();
			}
			arrayOfExperts.setUseAnyExpert(true);
			arrayOfExperts.setUseAnyHumanExpert(true);
			arrayOfExperts.setUseLORDELIAExclusiveExpert(false);
			arrayOfExperts.setUseAnyLORDELIAExpert(true);
			arrayOfExperts.setUseAggregateExpert(nowUseAggregateExpert);
			arrayOfExperts.create();
			Vector<String> v = arrayOfExperts.getNames();
			internalComboBoxCall = true;
			cbExperts.removeAllItems();
			for (int i = 0; i < v.size(); i++) {
				cbExperts.addItem(v.elementAt(i));
			}
			internalComboBoxCall = false;
			if (force) {
				selectedExpert = arrayOfExperts.getNameByIdent(options.getExpertIdent());
			}
			// getIdentByName returning -999 is taken to mean the name is not in the new list, so
			// the first entry is chosen; this needs the list to have at least one name.
			if (selectedExpert == null ||
				arrayOfExperts.getIdentByName(selectedExpert) == -999) {
				selectedExpert = v.elementAt(0);
			}
			// Fires a combo action event while the guard is off, which refreshes isRobot and the
			// exclude-manually box.
			cbExperts.setSelectedItem(selectedExpert);
		}
	}

	/**
	 * MET zero converted to UT is the earliest allowed start; any earlier start is raised to it,
	 * and later starts are kept as they are.
	 */
	private void correctStartTime() {
		TimeScale startTime = dateRangePanelDBtn.getStart();
		TimeScale tmpTime = cp.getMet().toTimeScaleUT(0L);
		if (startTime.before(tmpTime)) {
			startTime.setTimeInMinutes(cp.getMet().toTimeScaleUT(0L).getTimeInMinutes());
		}
		dateRangePanelDBtn.setStart(startTime);
	}

	/**
	 * Collapses an inverted range to zero length. For example, a start at minute 1000 and an end
	 * at minute 900 gives an end of minute 1000.
	 */
	private void correctEndTime() {
		TimeScale endTime = dateRangePanelDBtn.getEnd();
		if (endTime.before(dateRangePanelDBtn.getStart())) {
			endTime.setTimeInMinutes(dateRangePanelDBtn.getStart().getTimeInMinutes());
		}
		dateRangePanelDBtn.setEnd(endTime);
	}

	private boolean isRobot(int expertIdent) {
		return RPIQueryBuilder.isRobot(connect, expertIdent);
	}

	/**
	 * Only Escape with no modifiers, or F4 with Alt alone, counts as Cancel; any extra modifier
	 * falls through. The event is consumed so it goes no further.
	 */
	private void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		int modifiers = e.getModifiersEx();
		if ((keyCode == KeyEvent.VK_ESCAPE && modifiers == 0) ||
			(keyCode == KeyEvent.VK_F4 && modifiers == KeyEvent.ALT_DOWN_MASK)) {
			e.consume();
			btnCancel_actionPerformed(null);
		}
	}

	/**
	 * Builds the static help text shown in the read-only hints area, with each line ending in
	 * "\n\r". The waveform and antenna entries index the TextLabels arrays from 1 to 9 and 1 to 8,
	 * so those arrays need at least 10 and 9 elements.
	 */
	private void setHint() {
		StringBuilder sb = new StringBuilder();
		sb.append("Specify the time interval first.\n\r");
		sb.append("\n\r");
		sb.append("Use the EXPERT RATINGS box to search only plasmagrams previously rated\n\r");
		sb.append("  by the registered experts. E-mail registrar@lakeside.example to register as expert.\n\r");
		sb.append("\n\r");
		sb.append("Use the QUERY FORM box to narrow the search using the RPI system settings,\n\r");
		sb.append("  orbital and geophysical data.\n\r");
		sb.append("Write the QUERY conditions using the following search variables:\n\r");
		sb.append("\n\r");
		sb.append("PROGRAM_NO - program number\n\r");
		sb.append("SCHEDULE_NO - schedule number\n\r");
		sb.append("D.NAME - databin type (LTD, SMD, DBD, SBD, SSD, PRD, TTD)\n\r");
		sb.append("T.NAME - housekeeping data type (SRD, HK, MSG, ECH)\n\r");
		sb.append("LOWER_FREQ, UPPER_FREQ - frequency limits\n\r");
		sb.append("COARSE_FREQ_STEP, FINE_FREQ_STEP - frequency stepping\n\r");
		sb.append("NO_OF_FINE_FREQ_STEPS - number of fine frequency steps\n\r");
		sb.append("START_RANGE - start range in 960km units\n\r");
		sb.append("MAX_RANGE   - maximum range in km\n\r");
		sb.append("WAVEFORM_ID - Tx Waveform (1-9)\n\r");
		sb.append("  1 - ").append(TextLabels.WAVEFORM_SETTINGS[1]).append("\n\r");
		sb.append("  2 - ").append(TextLabels.WAVEFORM_SETTINGS[2]).append("\n\r");
		sb.append("  3 - ").append(TextLabels.WAVEFORM_SETTINGS[3]).append("\n\r");
		sb.append("  4 - ").append(TextLabels.WAVEFORM_SETTINGS[4]).append("\n\r");
		sb.append("  5 - ").append(TextLabels.WAVEFORM_SETTINGS[5]).append("\n\r");
		sb.append("  6 - ").append(TextLabels.WAVEFORM_SETTINGS[6]).append("\n\r");
		sb.append("  7 - ").append(TextLabels.WAVEFORM_SETTINGS[7]).append("\n\r");
		sb.append("  8 - ").append(TextLabels.WAVEFORM_SETTINGS[8]).append("\n\r");
		sb.append("  9 - ").append(TextLabels.WAVEFORM_SETTINGS[9]).append("\n\r");
		sb.append("ANTENNA_ID - Tx Antenna options (1-8)\n\r");
		sb.append("  1 - ").append(TextLabels.ANTENNA_SETTINGS[1]).append("\n\r");
		sb.append("  2 - ").append(TextLabels.ANTENNA_SETTINGS[2]).append("\n\r");
		sb.append("  3 - ").append(TextLabels.ANTENNA_SETTINGS[3]).append("\n\r");
		sb.append("  4 - ").append(TextLabels.ANTENNA_SETTINGS[4]).append("\n\r");
		sb.append("  5 - ").append(TextLabels.ANTENNA_SETTINGS[5]).append("\n\r");
		sb.append("  6 - ").append(TextLabels.ANTENNA_SETTINGS[6]).append("\n\r");
		sb.append("  7 - ").append(TextLabels.ANTENNA_SETTINGS[7]).append("\n\r");
		sb.append("  8 - ").append(TextLabels.ANTENNA_SETTINGS[8]).append("\n\r");
		sb.append("COUPLER_ON - Coupler mode: 1-on, 0-off\n\r");
		sb.append("NO_OF_REPEAT - Number of Integrated Repetions\n\r");
		sb.append("PULSE_REP_RATE - Pulse Repetion Rate\n\r");
		sb.append("START_RANGE - Start range 960 km units (1Mm) \n\r");
		sb.append("RANGE_STEP - 24 or 48 (10 km units)\n\r");
		sb.append("PP.DMP     -  Distance to magnetopause in RE\n\r");
		sb.append("PP.DPLA    -  Distance to plasmasphere in RE\n\r");
		sb.append("PP.FCE     -  local electron cyclotron frequency in kilo Hertz\n\r");
		sb.append("PP.FPE     -  local electron plasma frequency in kilo Hertz\n\r");
		sb.append("PP.FMP     -  maximum frequency in kHz of the echo coming from the magnetopause\n\r");
		sb.append("PP.PFMP    -  maximum power flux in Watts/m2 of the echo\n\r");
		sb.append("PP.MLT     -  magnetic local time in hours\n\r");
		sb.append("PP.MLAT    -  magnetic latitude in degrees\n\r");
		sb.append("PP.ILAT    -  ivariant latitude in degrees\n\r");
		sb.append("PP.L       -  dipole lshell value in units of earth radii\n\r");
		sb.append("PP.R       -  radial position in RE\n\r");
		sb.append("PP.XSM     -  x position of spacecraft in RE in solar magnetic coordinates\n\r");
		sb.append("PP.YSM     -  y position of spacecraft in RE in solar magnetic coordinates\n\r");
		sb.append("PP.ZSM     -  z position of spacecraft in RE in solar magnetic coordinates\n\r");
		sb.append("PP.XMP     -  x position of magnetopause in RE in solar magnetic coordinates\n\r");
		sb.append("PP.YMP     -  y position of magnetopause in RE in solar magnetic coordinates\n\r");
		sb.append("PP.ZMP     -  z position of magnetopause in RE in solar magnetic coordinates\n\r");
		sb.append("PP.LATN    -  northern geomagnetic footprint latitude, 999 means 'not computed'\n\r");
		sb.append("PP.LONN    -  northern geomagnetic footprint longitude, 999 means 'not computed'\n\r");
		sb.append("PP.DN      -  distance to northern geomagetic footprint in Earth Radii, -1 means 'not computed'\n\r");
		sb.append("PP.LAT     -  southern geomagnetic footprint latitude, 999 means 'not computed'\n\r");
		sb.append("PP.LONS    -  southern geomagnetic footprint longitude, 999 means 'not computed'\n\r");
		sb.append("PP.DS      -  distance to southern geomagetic footprint in Earth Radii, -1 means 'not computed'\n\r");
		sb.append("PP.XGCI    -  x position of spacecraft in km in GCI coordinates\n\r");
		sb.append("PP.YGCI    -  y position of spacecraft in km in GCI coordinates\n\r");
		sb.append("PP.ZGCI    -  z position of spacecraft in km in GCI coordinates\n\r");
		sb.append("PP.DF      -  1 orbit is definitive, 0 orbit is predict\n\r");
		sb.append("\n\r");
		sb.append("Use logical operators AND and OR\n\r");
		sb.append("Use parentheses for complex queries\n\r");
		sb.append("\n\r");
		sb.append("Example query for science data:\n\r");
		sb.append("(D.NAME='SMD' OR D.NAME='DBD') AND\n\r");
		sb.append("(LOWER_FREQ>30 AND UPPER_FREQ<1000)\n\r");
		sb.append("\n\r");
		sb.append("Example query for housekeeping data:\n\r");
		sb.append("T.NAME='SRD'\n\r");
		sb.append("\n\r");
		sb.append("Use the following" +
			"category names for the RATINGS:\n\r");
		sb.append("\n\r");
		sb.append("PP  -- plasmapause echoes\n\r");
		sb.append("MP  -- magnetopause echoes\n\r");
		sb.append("Available Ratings:\n\r");
		sb.append("NR -- no rating given\n\r");
		sb.append("0  -- no signature\n\r");
		sb.append("1  -- probable signature\n\r");
		sb.append("2  -- good signature\n\r");
		sb.append("3  -- high confidence signature\n\r");
		sb.append("\n\r");
		sb.append("Leave RATINGS box empty to request all rated plasmagrams\n\r");
		sb.append("\n\r");
		sb.append("Example Rating request:\n\r");
		sb.append("\n\r");
		sb.append("duc=3 and dir>1");
		taHints.setText(sb.toString());
	}

}
