/*
 * Builds the main Swing window through which the user loads data sessions into a Processor, steps
 * through them, edits plasmagrams and exports the result. The constructor copies settings from the
 * control parameters, and jbInit lays out the toolbar, menus and panels, attaching adapters that
 * forward each event to a matching *_actionPerformed method here. A query, a file or a session
 * list fills proc.LXX; the status bar and button states are then refreshed, and
 * btnStartOver_actionPerformed reads and draws proc.currentSession. proc.currentSession and
 * proc.LXX.totalDataSessions() decide which buttons setButtonsEnablings turns on, and oneMoreStep
 * tracks the two-phase stepping. Closing the window saves the properties and ends the process.
 */
package LORDELIA;

import ZendeTix.QueryDialog;

import General.C;
import General.FC;
import General.Stuff;

import Graph.Draw;

import Recognizer.AlgorithmForRS_dialog;
import Recognizer.ImageContent;
import Recognizer.RHSEG;

import GalroRen.RPIConnect;
import GalroRen.RPIQueryOptions;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * The main frame of the LORDELIA application window.
 */
public class MainFrame extends JFrame {

	/**
	 * The four navigation icons are loaded from the classpath root (note the leading slash) once,
	 * when the class loads, and the First, Prev, Next and Last buttons reuse them.
	 */
	public static final ImageIcon ICON_NEXT = new ImageIcon(
			MainFrame.class.getResource("/Images/next.gif"));

	public static final ImageIcon ICON_PREV = new ImageIcon(
			MainFrame.class.getResource("/Images/prev.gif"));

	public static final ImageIcon ICON_FIRST = new ImageIcon(
			MainFrame.class.getResource("/Images/first.gif"));

	public static final ImageIcon ICON_LAST = new ImageIcon(
			MainFrame.class.getResource("/Images/last.gif"));

	private JButton btnLoadAndProcess = new JButton();
	private JButton btnProcess = new JButton();
	private JCheckBoxMenuItem ckbmiStepping = new JCheckBoxMenuItem();
	private JCheckBoxMenuItem ckbmiVerbose = new JCheckBoxMenuItem();
	private JMenuItem miDatabaseOptions = new JMenuItem();
	private JCheckBoxMenuItem ckbmiFixThresholder = new JCheckBoxMenuItem();
	private JCheckBoxMenuItem ckbmiFixRecognizer = new JCheckBoxMenuItem();
	private JMenuItem miRecognizerOption = new JMenuItem();

	/**
	 * Settings shared with the rest of the program: handlers read them, write back changed values
	 * and call saveProperties on some toggles and on exit.
	 */
	private Lordelia_ControlPar cp;
	private Processor proc;
	/**
	 * Taken from cp at construction and reconnected in miDatabaseOptions_actionPerformed;
	 * proc.connect is pointed at it after a reconnect.
	 */
	private RPIConnect connect;
	/**
	 * The cursor in effect once the frame is visible; every wait-cursor operation restores this
	 * one when it finishes.
	 */
	private Cursor cursor;
	/**
	 * Becomes true when proc.nextStep() reports no further steps, so the next step click saves the
	 * result instead of stepping; startOver resets it.
	 */
	private boolean oneMoreStep = false;
	/**
	 * Reassigned from the file dialog on each export, so the next export opens in the last chosen
	 * directory; the export treats a null here as a cancelled dialog.
	 */
	private String out_path = ""; //For export plasmagram in HSEG file triplet format
	/**
	 * Created on the first query and reused afterwards.
	 */
	private QueryDialog qd;
	/**
	 * Seeded with cp's time bounds; the query dialog edits it, and openQuery copies its bounds
	 * back into cp.
	 */
	private RPIQueryOptions queryOptions;

	private JToolBar ToolBar = new JToolBar();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JMenuBar menuBar = new JMenuBar();
	private JMenu menuControl = new JMenu();
	private JMenu menuHelp = new JMenu();
	private JMenuItem miHelpAbout = new JMenuItem();
	private JLabel statusBar = new JLabel();
	private JPanel plasmagramPanel = new JPanel();
	private JPanel pnlLogo = new JPanel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JLabel lblImage = new JLabel();
	private JLabel lblLORDELIA = new JLabel();
	private BorderLayout borderLayout3 = new BorderLayout();
	private JPanel controlPanel = new JPanel();
	private JPanel pnlControlButtons = new JPanel();
	private JButton btnProcessCurrent = new JButton();
	private JButton btnNext = new JButton();
	private JButton btnPrev = new JButton();
	private JButton btnFirst = new JButton();
	private JButton btnLast = new JButton();
	private GridLayout gridLayout2 = new GridLayout();
	private JMenu menuOptions = new JMenu();
	private JButton btnStartOver = new JButton();
	private JButton btnStep = new JButton();
	private JButton btnStepInto = new JButton();
	private JPanel pnlControl = new JPanel();
	private BorderLayout borderLayout4 = new BorderLayout();
	private JPanel pnlListOperations = new JPanel();
	private GridLayout gridLayout3 = new GridLayout();
	private JPanel pnlModeling = new JPanel();
	private GridLayout gridLayout4 = new GridLayout();
	private JButton btnClear = new JButton();
	private BorderLayout borderLayout5 = new BorderLayout();
	private JButton btnRerun = new JButton();
	private JButton btnOpenFile = new JButton();
	private JButton btnNewQuery = new JButton();
	private JButton btnInfo = new JButton();
	private JPanel pnlNavigation = new JPanel();
	private FlowLayout flowLayout1 = new FlowLayout();
	private JMenu menuFile = new JMenu();
	private JMenuItem miOpenFile = new JMenuItem();
	private JMenuItem miNewQuery = new JMenuItem();
	private JMenuItem miExit = new JMenuItem();
	private JMenu jMenu1 = new JMenu();
	private JMenuItem menuHsegTriplet = new JMenuItem();
	private JMenuItem miOpenList = new JMenuItem();
	// Dialog boxes
	private transient MainFrame_AboutBox dlg;

	/** Main Frame constructor. */
	public MainFrame(Lordelia_ControlPar cp, Processor proc) {
		this.cp = cp;
		this.proc = proc;
		connect = cp.getConnect();
		queryOptions = new RPIQueryOptions();
		queryOptions.setMinTime(cp.startTime);
		queryOptions.setMaxTime(cp.endTime);
		//Enable events added to handle window closing
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		proc.setFrame(this);
		// jbInit calls setButtonsEnablings, which reads proc.LXX.totalDataSessions() outside batch
		// mode, and it also uses proc.plasmagramImage, so proc must be fully built before this
		// constructor runs.
		jbInit(); // Init window components

		// Set check boxes
		ckbmiFixThresholder.setSelected(cp.fixThresholder);
		// setSelected on a menu check box fires no ActionEvent, so these lines only mirror cp and
		// run none of the toggle handlers (which would call saveProperties).
		ckbmiFixRecognizer.setSelected(cp.fixRecognizer);
		ckbmiStepping.setSelected(cp.stepMode);
		ckbmiVerbose.setSelected(cp.verboseOption);

		// The frame is shown before getCursor is read, so the stored cursor is the one the visible
		// window uses.
		setVisible(true);
		// Get incoming cursor for future reuse
		cursor = getCursor();
	}

  /** Component initialization. */
  private void jbInit() {
		this.getContentPane().setLayout(borderLayout1);
		this.setSize(new Dimension(982, 554));
		// Both adapters forward to plasmagramImage_mousePressed and plasmagramImage_mouseDragged,
		// which ignore input unless proc.editEnabled is set.
		proc.plasmagramImage.addMouseListener(new MainFrame_plasmagramImage_mouseAdapter(this));
		proc.plasmagramImage.addMouseMotionListener(new MainFrame_plasmagramImage_mouseMotionAdapter(this));
		Draw.centerPosition(this);
		this.setTitle(" " + cp.appName + " v" + cp.appVersion);
		this.statusBar.setText(" ");
		pnlLogo.setBackground(Color.white);
		pnlLogo.setLayout(borderLayout3);
		// This path has no leading slash, so it resolves relative to the LORDELIA package.
		lblImage.setIcon(new ImageIcon(MainFrame.class.getResource("popsky3.jpg")));
		lblImage.setBackground(Color.white);
		lblLORDELIA.setHorizontalTextPosition(SwingConstants.CENTER);
		lblLORDELIA.setText("LORDELIA");
		// The Current record panel receives six children. With four rows fixed, GridLayout
		// computes ceil(6 / 4) = 2 columns, so rows one to three are full and row four stays
		// empty.
		gridLayout2.setRows(4);
		gridLayout2.setColumns(2);
		menuOptions.setText("Debug");
		menuFile.setText("File");
		miOpenFile.setText("Open Telemetry File");
		miOpenFile.addActionListener(new MainFrame_miOpenFile_actionAdapter(this));
		miNewQuery.setText("Run Database Query");
		miNewQuery.addActionListener(new MainFrame_miNewQuery_actionAdapter(this));
		miExit.setText("Exit");
		jMenu1.setText("Export");
		menuHsegTriplet.setText("HSEG file triplet");
		miOpenList.setText("Open List of Plasmagrams");
		miOpenList.addActionListener(new MainFrame_miOpenList_actionAdapter(this));
		menuHsegTriplet.addActionListener(new MainFrame_menuHsegTriplet_actionAdapter(this));
		miExit.addActionListener(new MainFrame_miExit_actionAdapter(this));
		btnStartOver.setText("Start over");
		btnStartOver.addActionListener(new MainFrame_btnStartOver_actionAdapter(this));
		btnStep.setText("Step Into");
		btnStep.setText("Step");
		this.btnProcess.setText("Process");
		this.btnLoadAndProcess.setText("Load & Process");
		this.ckbmiStepping.setText("Stepping Mode");
		this.ckbmiStepping.addActionListener(new MainFrame_ckbmiStepping_actionAdapter(this));
		this.ckbmiVerbose.setText("Verbose");
		this.miDatabaseOptions.setText("Database");
		this.ckbmiFixThresholder.setText("Use built-in thresholder");
		this.ckbmiFixThresholder.addActionListener(new MainFrame_ckbmiFixThresholder_actionAdapter(this));
		this.ckbmiFixRecognizer.setText("Use built-in recognizer");
		this.miRecognizerOption.setText("Recognizer");
		this.miRecognizerOption.addActionListener(new MainFrame_miRecognizerOption_actionAdapter(this));
		// Only two buttons go into this grid. With two rows GridLayout computes ceil(2 / 2) = 1
		// column, so Load & Process sits above Process.
		gridLayout3.setRows(2);
		gridLayout3.setColumns(2);
		// The row count stays at GridLayout's default of one, so this column value is ignored and
		// the single Clear button fills the Modeling panel.
		gridLayout4.setColumns(2);
		btnClear.setText("Clear");
		btnRerun.setText("Rerun");
		btnRerun.addActionListener(new MainFrame_btnRerun_actionAdapter(this));
		btnClear.addActionListener(new MainFrame_btnClear_actionAdapter(this));
		pnlModeling.setLayout(gridLayout4);
		pnlModeling.setBorder(BorderFactory.createTitledBorder("Modeling"));
		pnlListOperations.setLayout(gridLayout3);
		pnlListOperations.setBorder(BorderFactory.createTitledBorder("List operations"));
		pnlControl.setLayout(borderLayout4);
		this.ckbmiFixRecognizer.addActionListener(new MainFrame_ckbmiFixRecognizer_actionAdapter(this));
		this.miDatabaseOptions.addActionListener(new MainFrame_miDatabaseOptions_actionAdapter(this));
		this.ckbmiVerbose.addActionListener(new MainFrame_ckbmiVerbose_actionAdapter(this));
		btnLoadAndProcess.addActionListener(new MainFrame_btnLoadAndProcess_actionAdapter(this));
		btnProcess.addActionListener(new MainFrame_btnProcess_actionAdapter(this));
		btnStepInto.setText("Step Into");
		btnStepInto.addActionListener(new MainFrame_btnStepInto_actionAdapter(this));
		btnStep.addActionListener(new MainFrame_btnStep_actionAdapter(this));
		pnlControlButtons.setLayout(gridLayout2);
		pnlControlButtons.setBorder(BorderFactory.createTitledBorder("Current record"));
		btnNewQuery.setMargin(Stuff.zeroInsets);
		btnInfo.setToolTipText("Dataset Information");
		btnOpenFile.addActionListener(new MainFrame_btnOpenFile_actionAdapter(this));
		btnOpenFile.setToolTipText("Open file");
		btnNewQuery.addActionListener(new MainFrame_btnNewQuery_actionAdapter(this));
		btnNewQuery.setIcon(new ImageIcon(MainFrame.class.getResource("/Images/newQuery.gif")));
		btnNewQuery.setToolTipText("Send query to the RPI Data Catalog");
		btnInfo.addActionListener(new MainFrame_btnInfo_actionAdapter(this));
		btnOpenFile.setIcon(new ImageIcon(MainFrame.class.getResource("/Images/openFile.gif")));
		btnInfo.setMargin(Stuff.zeroInsets);
		btnInfo.setIcon(new ImageIcon(MainFrame.class.getResource("/Images/info.gif")));
		this.ToolBar.add(btnOpenFile);
		this.ToolBar.addSeparator();
		this.ToolBar.add(btnNewQuery);
		this.ToolBar.addSeparator();
		this.ToolBar.add(btnInfo);
		this.getContentPane().add(ToolBar, BorderLayout.NORTH);

		// Set initial button states
		setButtonsEnablings();
		btnProcessCurrent.setText("Process current");
		btnProcessCurrent.addActionListener(new MainFrame_btnProcessCurrent_actionAdapter(this));
		pnlNavigation.setLayout(flowLayout1);
		btnNext.setIcon(ICON_NEXT);
		btnNext.setBorderPainted(false);
		btnNext.setMargin(new Insets(0, 0, 0, 0));
		btnNext.setToolTipText("Go to next record");
		btnNext.addActionListener(new MainFrame_btnNext_actionAdapter(this));
		btnPrev.setIcon(ICON_PREV);
		btnPrev.setBorderPainted(false);
		btnPrev.setMargin(new Insets(0, 0, 0, 0));
		btnPrev.setToolTipText("Go to previous record");
		btnPrev.addActionListener(new MainFrame_btnPrev_actionAdapter(this));
		btnFirst.setIcon(ICON_FIRST);
		btnFirst.setBorderPainted(false);
		btnFirst.setMargin(new Insets(0, 0, 0, 0));
		btnFirst.setToolTipText("Go to first record");
		btnFirst.addActionListener(new MainFrame_btnFirst_actionAdapter(this));
		btnLast.setIcon(ICON_LAST);
		btnLast.setBorderPainted(false);
		btnLast.setMargin(new Insets(0, 0, 0, 0));
		btnLast.setToolTipText("Go to last record");
		btnLast.addActionListener(new MainFrame_btnLast_actionAdapter(this));
		pnlNavigation.add(btnFirst, flowLayout1);
		pnlNavigation.add(btnPrev, flowLayout1);
		pnlNavigation.add(btnNext, flowLayout1);
		pnlNavigation.add(btnLast, flowLayout1);
		lblLORDELIA.setHorizontalAlignment(SwingConstants.CENTER);
		lblLORDELIA.setForeground(Color.black);
		lblLORDELIA.setFont(new java.awt.Font("Helvetica", Font.BOLD, 30));
		controlPanel.setLayout(borderLayout5);
		plasmagramPanel.setLayout(borderLayout2);
		// menuControl is the menu shown as "Options"; menuOptions, labelled earlier, is the one
		// shown as "Debug" and holds the four check boxes.
		menuControl.setText("Options");
		menuHelp.setText("Help");
		miHelpAbout.setText("About");
		miHelpAbout.addActionListener(new MainFrame_miHelpAbout_actionAdapter(this));
		menuControl.add(miDatabaseOptions);
		menuControl.add(miRecognizerOption);
		menuHelp.add(miHelpAbout);
		menuBar.add(menuFile);
		menuBar.add(menuOptions);
		menuBar.add(menuControl);
		menuBar.add(jMenu1);
		menuBar.add(menuHelp);
		setJMenuBar(menuBar);
		this.getContentPane().add(statusBar, BorderLayout.SOUTH);
		this.getContentPane().add(plasmagramPanel, BorderLayout.CENTER);
		// The logo stays on the east side only until a load; openOneFile, openQuery, makeList,
		// btnLoadAndProcess_actionPerformed and miOpenList_actionPerformed all remove it.
		this.getContentPane().add(pnlLogo, BorderLayout.EAST);
		this.getContentPane().add(controlPanel, BorderLayout.WEST);
		pnlLogo.add(lblLORDELIA, BorderLayout.SOUTH);
		pnlLogo.add(lblImage, BorderLayout.CENTER);
		controlPanel.add(pnlControl, BorderLayout.NORTH);
		pnlControl.add(pnlListOperations, BorderLayout.CENTER);
		pnlListOperations.add(btnLoadAndProcess, null);
		pnlListOperations.add(btnProcess, null);
		pnlControl.add(pnlModeling, BorderLayout.SOUTH);
		pnlModeling.add(btnClear, null);
		controlPanel.add(pnlControlButtons, BorderLayout.CENTER);
		pnlControlButtons.add(btnProcessCurrent, null);
		pnlControlButtons.add(pnlNavigation, null);
		pnlControlButtons.add(btnStepInto, null);
		pnlControlButtons.add(btnStep, null);
		pnlControlButtons.add(btnStartOver, null);
		pnlControlButtons.add(btnRerun, null);
		// proc draws into this component, which is the same object the mouse adapters were
		// attached to in this method.
		plasmagramPanel.add(proc.plasmagramImage, BorderLayout.CENTER);
		menuOptions.add(ckbmiVerbose);
		menuOptions.add(ckbmiStepping);
		menuOptions.add(ckbmiFixThresholder);
		menuOptions.add(ckbmiFixRecognizer);
		menuFile.add(miOpenFile);
		menuFile.add(miOpenList);
		menuFile.add(miNewQuery);
		menuFile.addSeparator();
		menuFile.add(miExit);
		jMenu1.add(menuHsegTriplet);
	}

	/** Help | About action performed.
	 * @param e Event object. */
	public void miHelpAbout_actionPerformed(ActionEvent e) {
		// The About box is created and centred over the frame only on first use; later calls show
		// the same instance at its last position.
		if (dlg == null) {
			dlg = new MainFrame_AboutBox(cp, this);
			Draw.centerPosition(dlg, this);
		}
		dlg.setVisible(true);
	}

	/** Overridden so we can exit when window is closed
	 * @param e User's action parameters */
	@Override
	protected void processWindowEvent(WindowEvent e) {
		// The superclass runs first so registered window listeners still get the event; closing
		// then goes through the same path as File > Exit.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			miExit_actionPerformed(null);
		}
	}

	/**
	 * Recomputes every button from scratch: all are disabled (editing too), then some are
	 * re-enabled. For example, with 5 sessions and currentSession 0, Last and Next are on while
	 * First and Prev stay off; at currentSession 4 it is the reverse; with a single session none
	 * of the four is on. In batch mode nothing is re-enabled.
	 */
	private void setButtonsEnablings() {
		setAllButtonsDisabled();
		if (!cp.isBatchMode()) {
			btnLoadAndProcess.setEnabled(cp.dbOnline);
			btnNewQuery.setEnabled(cp.dbOnline);
			if (proc.LXX.totalDataSessions() > 0) {
				btnProcess.setEnabled(true);
			}
			// An empty list, or an index past the end, leaves every per-record control disabled.
			if (proc.currentSession < proc.LXX.totalDataSessions()) {
				if (proc.currentSession != 0) {
					btnFirst.setEnabled(true);
				}
				if (proc.currentSession != (proc.LXX.totalDataSessions() - 1)) {
					btnLast.setEnabled(true);
				}
				if (proc.currentSession > 0) {
					btnPrev.setEnabled(true);
				}
				if (proc.currentSession < (proc.LXX.totalDataSessions() - 1)) {
					btnNext.setEnabled(true);
				}
				// Outside step mode only "Process current" is offered; in step mode Start over,
				// Rerun and both step buttons are offered instead.
				if (!cp.stepMode) {
					btnProcessCurrent.setEnabled(true);
				} else {
					btnStartOver.setEnabled(true);
					btnRerun.setEnabled(true);
					btnStep.setEnabled(true);
					setEnabledForStepButtons(true);
				}
			}
		}
	}

	void btnNewQuery_actionPerformed(ActionEvent e) {
		newQuery();
	}

	/**
	 * newQuery and addQuery share openQuery and differ only in whether the open files are closed
	 * before the new list is built.
	 */
	void newQuery() {
		openQuery(true);
	}

	void addQuery() {
		openQuery(false);
	}

	void openQuery(boolean newQuery) {
		String tmpStr;

		if (newQuery) {
			tmpStr = "Loading";
		} else {
			tmpStr = "Adding to";
		}
		if (qd == null) {
			qd = new QueryDialog(cp, this, "Query dialog", true);
		}
		// The dialog is refilled from queryOptions on every call, so it shows the bounds of the
		// previous query.
		qd.setFields(queryOptions);
		qd.setVisible(true);
		// isQueryBuilt is read as soon as setVisible returns; when it is false nothing here
		// changes.
		if (qd.isQueryBuilt()) {
			cp.startTime = queryOptions.getMinTime();
			cp.endTime = queryOptions.getMaxTime();
			cp.timeIntervalIsAbsent = false; // Load & Process takes the query's period
			if (newQuery) {
				// Only a new query closes proc.LXX; adding keeps the current files open for
				// proc.makeList.
				closeFiles();
			}
			boolean result = false;
			// validate lays the window out again so the plasmagram panel takes the space the logo
			// leaves.
			remove(pnlLogo);
			validate();
			result = proc.makeList();
			checkMakeListError(result);
			// Reads and draws the current session; this returns at once when the new list is
			// empty.
			btnStartOver_actionPerformed(null);
		}
	}

	/**
	 * A failure to close is only printed, so callers go on loading the next list anyway.
	 */
	void closeFiles() {
		if (proc.LXX != null) {
			try {
				proc.LXX.close();
			} catch (Exception ex) {
				System.out.println("Error of closing files!!!");
			}
		}
	}

	/**
	 * Because setEditEnabled(false) is called here, every button refresh also turns plasmagram
	 * editing off in proc.
	 */
	private void setAllButtonsDisabled() {
		btnProcess.setEnabled(false);
		btnLoadAndProcess.setEnabled(false);
		btnProcessCurrent.setEnabled(false);
		btnNext.setEnabled(false);
		btnPrev.setEnabled(false);
		btnFirst.setEnabled(false);
		btnLast.setEnabled(false);
		btnStartOver.setEnabled(false);
		setEnabledForStepButtons(false);
		btnRerun.setEnabled(false);
		setEditEnabled(false);
		btnNewQuery.setEnabled(false);
	}

	/**
	 * The same list-building path as openQuery, without a dialog and without first closing files
	 * or showing the first session.
	 */
	void makeList() {
		boolean result = false;
		remove(pnlLogo);
		show();
		result = proc.makeList();
		checkMakeListError(result);
	}

	/**
	 * A true argument means the list was built. With 12 sessions the status reads "A list of 12
	 * sessions is ready"; with 0 it reports no matching data; on false only the status changes and
	 * the buttons keep their previous states.
	 */
	private void checkMakeListError(boolean makeListError) {
		if (makeListError) {
			if (proc.LXX.totalDataSessions() > 0) {
				statusBar.setText("A list of " + proc.LXX.totalDataSessions() + " sessions is ready");
			} else {
				statusBar.setText("No data found to match the query");
			}
			setButtonsEnablings();
		} else {
			statusBar.setText("Session list loading error");
		}
	}

	void setEditEnabled(boolean flag) {
		btnClear.setEnabled(flag);
		proc.set_EditEnabled(flag);
	}

	void btnProcessCurrent_actionPerformed(ActionEvent e) {
		proc.processOnlyCurrentSession();
	}

	/**
	 * The bound check repeats the button enabling, so the call is harmless when the last record is
	 * already shown. With 3 sessions, index 1 moves to 2, and at index 2 nothing happens.
	 */
	void btnNext_actionPerformed(ActionEvent e) {
		if (proc.currentSession < (proc.LXX.totalDataSessions() - 1)) {
			proc.currentSession++;
			setButtonsEnablings();
			btnStartOver_actionPerformed(null);
		}
	}

	void btnPrev_actionPerformed(ActionEvent e) {
		if (proc.currentSession > 0) {
			proc.currentSession--;
			setButtonsEnablings();
			btnStartOver_actionPerformed(null);
		}
	}

	void btnFirst_actionPerformed(ActionEvent e) {
		if (proc.currentSession != 0) {
			proc.currentSession = 0;
			setButtonsEnablings();
			btnStartOver_actionPerformed(null);
		}
	}

	/**
	 * Jumps to index totalDataSessions() - 1; when that is already current, nothing is reread.
	 */
	void btnLast_actionPerformed(ActionEvent e) {
		if (proc.currentSession != (proc.LXX.totalDataSessions() - 1)) {
			proc.currentSession = proc.LXX.totalDataSessions() - 1;
			setButtonsEnablings();
			btnStartOver_actionPerformed(null);
		}
	}

	/**
	 * Rereads the current session from proc.LXX under a wait cursor and then resets processing;
	 * with no sessions it does nothing at all.
	 */
	void btnStartOver_actionPerformed(ActionEvent e) {
		if (proc.LXX.totalDataSessions() <= 0) {
			return;
		}
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		proc.readSession(proc.currentSession);
		startOver();
		setCursor(this.cursor);
	}

	/**
	 * Unlike Start over, this resets processing on the session already in memory without reading
	 * it again.
	 */
	void btnRerun_actionPerformed(ActionEvent e) {
		startOver();
	}

	/**
	 * Clearing oneMoreStep first makes the step buttons start a fresh pass, and the refresh
	 * re-enables them in step mode before the original plasmagram is drawn.
	 */
	void startOver() {
		oneMoreStep = false;
		setButtonsEnablings();
		proc.startOver();
		proc.drawPlasmagram("Original plasmagram");
	}

	void setEnabledForStepButtons(boolean flag) {
		btnStepInto.setEnabled(flag);
		btnStep.setEnabled(flag);
	}

	/**
	 * Two-phase stepping: each click runs proc.nextStep() until it returns false, and that click
	 * only arms oneMoreStep. The following click disables both step buttons and saves the result
	 * if saving is set up; only a later setButtonsEnablings call (start over, navigation, toggles)
	 * turns them back on.
	 */
	void doOneStep() {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		if (oneMoreStep) {
			oneMoreStep = false;
			setEnabledForStepButtons(false);
			// expertIdent is set to -1 after a failed expert login, so a result is saved only with
			// saving switched on and a valid expert.
			if (cp.saveInDatabase && cp.expertIdent >= 0 ) {
				proc.paramDesc = proc.recognizer.getParamDesc(); // the automatic comment
				proc.saveSessionResult();
				proc.drawPlasmagram("Saved to database");
			}
		} else {
			if (!proc.nextStep()) {
				// No further steps: the next click finishes the session
				oneMoreStep = true;
			}
		}
		setCursor(this.cursor);
	}

	/**
	 * Step Into and Step share doOneStep and differ only in the step mode given to the recognizer
	 * before the step.
	 */
	void btnStepInto_actionPerformed(ActionEvent e) {
		proc.recognizer.setStepMode(true);
		doOneStep();
	}

	void btnStep_actionPerformed(ActionEvent e) {
		proc.recognizer.setStepMode(false);
		doOneStep();
	}

	void btnProcess_actionPerformed(ActionEvent e) {
		proc.process();
		setButtonsEnablings();
	}

	void btnLoadAndProcess_actionPerformed(ActionEvent e) {
		remove(pnlLogo);
		show();
		// The recognizer gets the image's Graphics before processing starts, the same preparation
		// openFile makes after a load.
		proc.recognizer.setGraphics(proc.plasmagramImage.getGraphics()); // Initialize for algorithm objects
		proc.loadAndProcess();
		setButtonsEnablings();
	}

	/**
	 * The new value goes to proc before the properties are saved, and the refresh reflects any
	 * change in the enabled buttons.
	 */
	void ckbmiVerbose_actionPerformed(ActionEvent e) {
		proc.setVerboseOption(ckbmiVerbose.isSelected());
		cp.saveProperties();
		setButtonsEnablings();
	}

	void ckbmiStepping_actionPerformed(ActionEvent e) {
		proc.setStepMode(ckbmiStepping.isSelected());
		cp.saveProperties();
		setButtonsEnablings();
	}

	/**
	 * The dialog is filled from cp and proc and only an OK changes anything. The expert name is
	 * trimmed and upper-cased (" ab1 " becomes "AB1"), and a blank name forces database saving
	 * off.
	 */
	void miDatabaseOptions_actionPerformed(ActionEvent e) {
		DatabaseOptions options = new DatabaseOptions(this);
		options.ckbSaveInDB.setSelected(cp.saveInDatabase);
		options.ckbSaveTraces.setSelected(cp.saveTraces);
		options.ckbSaveResonances.setSelected(cp.saveResonances);
		options.fldExpertName.setText(cp.expertName);
		options.ckbSkipManuallyRated.setSelected(cp.skipManuallyRatedSessions);
		options.cbDatabaseRepresentation.setSelectedIndex(proc.databaseSubmissionRepCode);
		options.setEnablings();
		options.setVisible(true);
		if (options.ok) {
			cp.saveTraces = options.ckbSaveTraces.isSelected();
			cp.saveResonances = options.ckbSaveResonances.isSelected();
			boolean tempBoolean = options.ckbSaveInDB.isSelected();
			String tempStr = options.fldExpertName.getText().trim().toUpperCase();
			if (tempStr == null) {
				tempStr = "";
			}
			if (tempStr.equals("")) {
				tempBoolean = false;
			}
			// Nothing is reconnected or stored when neither the saving flag nor the normalised
			// name changed.
			if (tempBoolean != cp.saveInDatabase || !tempStr.equals(cp.expertName)) {
				// If changing value of saveInDatabase or if saveInDatabase is true
				// and expert name is being changed, reconnect to db
				if (tempBoolean != cp.saveInDatabase || tempBoolean) {
					RPIConnect conn = null;
					if (tempBoolean) {
						// On a failed login expertIdent is cleared, so no session is saved.
						if (connect.connectRPIExpert(cp.databaseURL, tempStr, cp.password)) {
							cp.expertIdent = connect.getExpertIdent();
						} else {
							cp.expertIdent = -1;
						}
					} else {
						connect.open(cp.databaseURL, "ZendeTix", cp.commonPassword, "COMMON");
					}
					// proc.connect is replaced only when proc already holds a connection and the
					// reconnect left this one connected.
					if (connect.isConnected() && proc.connect != null) {
						proc.connect = connect;  // To make sure a live connection passed
					}
				}
				// The name and flag are stored even after a failed login, in which case
				// expertIdent stays -1 and doOneStep saves nothing.
				cp.expertName = tempStr;
				cp.saveInDatabase = tempBoolean;
			}
			// These two settings are applied on every OK, whether or not a reconnect happened.
			cp.skipManuallyRatedSessions = options.ckbSkipManuallyRated.isSelected();
			// The combo box was seeded from this code at the top of the method, so its selected
			// index is stored back as the code.
			proc.databaseSubmissionRepCode = options.cbDatabaseRepresentation.getSelectedIndex();
		}
	}

	/**
	 * Both fix toggles update cp and the recognizer but, unlike Verbose and Stepping Mode, do not
	 * call saveProperties here.
	 */
	void ckbmiFixThresholder_actionPerformed(ActionEvent e) {
		cp.fixThresholder = ckbmiFixThresholder.isSelected();
		proc.recognizer.setFixThresholder(ckbmiFixThresholder.isSelected());
	}

	void ckbmiFixRecognizer_actionPerformed(ActionEvent e) {
		cp.fixRecognizer = ckbmiFixRecognizer.isSelected();
		proc.recognizer.setFixRecognizer(ckbmiFixRecognizer.isSelected());
	}

	/**
	 * On OK the chosen algorithms and properties are adopted, saved and rebuilt. On cancel the
	 * dialog is still disposed and its RSL path kept, and the current session is reread and
	 * restarted either way.
	 */
	void miRecognizerOption_actionPerformed(ActionEvent e) {
		AlgorithmForRS_dialog dialogARS = new AlgorithmForRS_dialog(this,
				proc.recognizer.allRS, proc.recognizer.selectedRsNames,
				proc.recognizer.selectedRsProperties, null);
		dialogARS.setInitialAtributes("Initial input", "LORDELIA.PlasmagramContent");
		dialogARS.setRslPath(cp.rslDir);
		dialogARS.show();
		if (dialogARS.ok()) { // not ok if cancelled
			proc.recognizer.selectedRsNames = dialogARS.algorithmRS;
			proc.recognizer.selectedRsProperties = dialogARS.algorithmRsProperties;
			proc.recognizer.saveParameters();
			proc.recognizer.initRSObjects();
		}
		dialogARS.dispose();
		cp.rslDir = dialogARS.getRslPath();
		btnStartOver_actionPerformed(null);
	}

	void btnClear_actionPerformed(ActionEvent e) {
		proc.btnClear();
	}

	/**
	 * Dragging edits only while editing is enabled, and marks proc's data as edited before the
	 * image handles the event.
	 */
	void plasmagramImage_mouseDragged(MouseEvent e) {
		if (!proc.editEnabled) {
			return;
		}
		proc.editedData = true;
		proc.plasmagramImage.mouseDragged(e);
	}

	/**
	 * A press goes to the same mouseDragged handler, so a click without movement also edits a
	 * point and marks the data edited.
	 */
	void plasmagramImage_mousePressed(MouseEvent e) {
		if (!proc.editEnabled) {
			return;
		}
		proc.editedData = true;
		proc.plasmagramImage.mouseDragged(e);
	}

	void btnOpenFile_actionPerformed(ActionEvent e) {
		openFile();
	}

	/**
	 * The recognizer's Graphics is refreshed only after a successful load; a failed open leaves it
	 * as it was.
	 */
	void openFile() {
		if (openOneFile(true)) {
			proc.recognizer.setGraphics(proc.plasmagramImage.getGraphics()); // Initialize for algorithm objects
		}
	}

	void addFile() {
		if (openOneFile(false)) {
			proc.recognizer.setGraphics(proc.plasmagramImage.getGraphics()); // Initialize for algorithm objects
		}
	}

	/**
	 * newFile is passed straight to proc.openOneFile. On success the status and buttons are
	 * refreshed as in checkMakeListError and the current session is drawn; on failure nothing but
	 * the logo removal happens.
	 */
	boolean openOneFile(boolean newFile) {
		boolean result = false;
		remove(pnlLogo);
		show();
		result = proc.openOneFile(newFile);
		if (result) {
			if (proc.LXX.totalDataSessions() > 0) {
				statusBar.setText("A list of " + proc.LXX.totalDataSessions() + " sessions is ready");
			} else {
				statusBar.setText("No data found to match the query");
			}
			setButtonsEnablings();
			btnStartOver_actionPerformed(null);
		}
		return result;
	}

	void btnInfo_actionPerformed(ActionEvent e) {
	}

	void miOpenFile_actionPerformed(ActionEvent e) {
		openFile();
	}

	void miNewQuery_actionPerformed(ActionEvent e) {
		newQuery();
	}

	/**
	 * Reached from File > Exit and from window closing; properties are saved before the process
	 * ends with status 0.
	 */
	void miExit_actionPerformed(ActionEvent e) {
		cp.saveProperties();
		System.exit(0);
	}

	void menuHsegTriplet_actionPerformed(ActionEvent e) {
		exportHsegFileTriplet(proc.recognizer);
	}

	public void exportHsegFileTriplet(PlasmaRecConveyor recognizer) {
		// Output file's name
		String filename = "im_pg_" + cp.getMet().toTimeScaleUT(proc.LXX.startMET).toFormatUT("yyyy-MM-dd_(DDD)_HH-mm-ss-SSS");
		FileDialog fd = new FileDialog(this, "Specify name for the output RHSEG file triplet", FileDialog.SAVE);
		fd.setDirectory(out_path);
		fd.setFile(filename);
		fd.show();
		out_path = fd.getDirectory();
		// A cancelled dialog ends the export before anything is built; the directory is still
		// remembered when it is not null.
		if (out_path == null || fd.getFile() == null) return;
		filename = fd.getFile();
		// Save image in hseg file triplet
		RHSEG rhseg = new RHSEG();
		// This stamp, unlike the file name, keeps colons and drops milliseconds.
		String timeStamp = cp.getMet().toTimeScaleUT(proc.LXX.startMET).toFormatUT("yyyy-MM-dd (DDD) HH:mm:ss");
		String xAxisLabels = "";
		String yAxisLabels = "";
		int lineCounter = 0;
		// Formation of the line of ordinate axis labels from proc.LXX
		int i;
		// Each range label is the FC.DoubleToString result for 13 and 6, and C.EOL follows every
		// sixth label. With 14 ranges breaks come after labels 6 and 12, the counter ends at 2,
		// and one more C.EOL closes the last partial line; with 12 the counter ends at 0 and no
		// extra one is added.
		for (i = 0; i < proc.LXX.preface.totalRanges(); i++) {
			yAxisLabels += FC.DoubleToString(proc.LXX.preface.indexToRangeRe(i), 13, 6);
			if (++lineCounter > 5) {
				lineCounter = 0;
				yAxisLabels += C.EOL;
			}
		}
		if (lineCounter != 0) {
			yAxisLabels += C.EOL;
		}
		// Formation of the line of abscissa axis labels from proc.LXX
		lineCounter = 0;
		// Frequency labels follow the same grouping of six per line as the range labels.
		for (i = 0; i < proc.LXX.preface.totalFreqs(); i++) {
			xAxisLabels += FC.DoubleToString(proc.LXX.preface.indexToFrequency(i), 13, 6);
			if (++lineCounter > 5) {
				lineCounter = 0;
				xAxisLabels += C.EOL;
			}
		}
		if (lineCounter != 0) {
			xAxisLabels += C.EOL;
		}

		// The cast requires the recognizer's image to be a PlasmagramImageWithContent. This reads
		// proc.recognizer while the conversion below reads the recognizer argument; the menu
		// handler passes proc.recognizer for both.
		PlasmagramImageWithContent pi = (PlasmagramImageWithContent) proc.recognizer.plasmagramImage;
		ImageContent image;
		// Only two content kinds can be exported. ImageContent is used as it is. PlasmagramContent
		// (or no content yet: the plasmagram is shown) is converted into a new image by a single
		// conversion step. Anything else ends the export with no file written, even though a name
		// was already chosen.
		if (pi.content instanceof ImageContent) {
			image = (ImageContent) pi.content;
		} else if (pi.content == null || pi.content instanceof PlasmagramContent) {
			image = new ImageContent();
			// Conversion plasmagram to image
			RS_Plasmagram2Image p2i = new RS_Plasmagram2Image();
			// The conversion takes the recognizer's plasmagram content as input, runs one
			// nextStep, and the output is read back and cast to ImageContent.
			p2i.setInputContent(recognizer.plasmagramContent);
			p2i.setOutputContent(image);
			p2i.nextStep();
			image = (ImageContent) p2i.getOutputContent();
		} else {
			return;
		}
		rhseg.exportFileTriplet(filename, out_path, image, timeStamp, xAxisLabels, yAxisLabels);
	}

	void miOpenList_actionPerformed(ActionEvent e) {
		// Like a new query, opening a list always closes the current files first, then builds the
		// list and shows its current session.
		closeFiles();
		boolean result = false;
		remove(pnlLogo);
		validate();
		result = proc.openSessionList();
		checkMakeListError(result);
		btnStartOver_actionPerformed(null);
	}

}
