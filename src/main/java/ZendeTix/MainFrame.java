/*
 * Builds the ZendeTix window and drives it. A file or database query gives a FileLXX whose
 * sessions RpiLXX lists; the session combo picks one, rereadCurrentSession reads it and
 * fillDataPanels turns it into the tab contents. firstTime is the shared guard: it is set around
 * every change the program makes to the combos, so their listeners start no new read. Edits and
 * ratings of the shown session are saved by saveCurrentInformation before another session, file or
 * login replaces it, and closing writes the settings.
 */
package ZendeTix;

import Expert.RatePanel;

import General.AbstractCanvas;
import General.ErrorMsg;
import General.FC;
import General.FileRW;
import General.JavaConsole;
import General.StrictProperties;
import General.Util;
import General.WaitWindow;
import General.WarningMsg;

import Graph.Draw;

import ColorScale.ColorScale_2;

import GalroRen.DatabinSpecs;
import GalroRen.FileCatalog;
import GalroRen.FileLXX;
import GalroRen.GroundCorrectionTable;
import GalroRen.LocalPlasma;
import GalroRen.Met2UtFrame;
import GalroRen.Preface;
import GalroRen.QueryUtil;
import GalroRen.RPIConnect;
import GalroRen.RPIQueryOptions;
import GalroRen.RpiFile;
import GalroRen.RpiLXX;
import GalroRen.TextLabels;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The main window of ZendeTix: session list, data tabs (column table and graph, preface,
 * plasmagram, echomap, dynamic and active spectrograms, help) and the browsing, rating and
 * resonance panels on the left.
 */
public class MainFrame extends JFrame {

  /**
   * The reader behind every tab: it holds the session list, the current session position and the
   * decoded data of the session read last.
   */
  public RpiLXX LXX;
  public BB_ControlPar cp;
  /** true while panels are filled by the program, so their listeners do nothing */
  public boolean firstTime = true;
  /** request to reset the plasmagram zoom at the next filling of the panels */
  public boolean initZoom = true;
  /**
   * Set once a spectrogram has been filled; while set, every full fill of the panels resets that
   * spectrogram's zoom.
   */
  boolean newDSData, newASData;

  private JavaConsole jc;
  QueryDialog qd;
  /**
   * The DatabinSpecs the representation combo was last filled for. It is compared by reference, so
   * the combo is rebuilt only when the session's specs object changes.
   */
  private DatabinSpecs shownBinSpecs;
  /** kinds of data already set to their default representation at their first session */
  private List<DatabinSpecs> defaulted = new ArrayList<DatabinSpecs>();
  /** DS channel and value the dynamic spectrogram was filled with */
  private int dsFilled = -1;
  /**
   * A pending timer means a text area is hidden while its text is replaced; after 350 ms the saved
   * view position is put back and the area is shown again.
   */
  Timer columnScrollTimer, prefaceScrollTimer;
  /**
   * The view positions taken before the first of a quick run of refills, so the scroll position
   * survives setText.
   */
  Point columnScrollPosition, prefaceScrollPosition;

  PlasmagramPanel plasmagramPanel;
  DynamicSpectrogramPanel dsPanel;
  ActiveSpectrogramPanel asPanel;
  EchomapPanel echomapPanel;
  BrowsingControlPanel pnlBrowsingControl;
  ResonanceControlPanel pnlResonanceControl;
  GraphCanvas glPanel;
  RatePanel ratePanel;
  LogoFrame logoFrame;
  HelpPanel helpPanel;
  InfoFrame infoFrame;

  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JToolBar toolBar = new JToolBar();
  JButton btnOpenFile = new JButton();
  JButton btnAddFile = new JButton();
  JButton btnOpenQuery = new JButton();
  JButton btnHK = new JButton();
  JButton btnInfo = new JButton();
  JComboBox cbSessions = new JComboBox();
  JComboBox cbRepresentation = new JComboBox();
  JComboBox cbColorScale = new JComboBox(ColorScale_2.NAMES);
  JTextField tfThresholdValue = new JTextField("0", 3);
  JPanel pnlLeft = new JPanel(new BorderLayout());
  CardLayout cardLayout1 = new CardLayout();
  JPanel pnlLeftCards = new JPanel(cardLayout1);
  JPanel pnlRate = new JPanel(new BorderLayout());
  JTextArea taColumns = new JTextArea();
  JScrollPane columnScrollPane = new JScrollPane(taColumns);
  JTextArea taPreface = new JTextArea();
  JScrollPane prefaceScrollPane = new JScrollPane(taPreface);
  JMenuBar menuBar = new JMenuBar();
  JMenu menuFile = new JMenu("File");
  JMenu menuData = new JMenu("Data");
  JMenu menuOptions = new JMenu("Options");
  JMenu menuTools = new JMenu("Tools");
  JMenuItem miOpenFile = new JMenuItem("Open file");
  JMenuItem miAddFile = new JMenuItem("Add file");
  JMenuItem miOpenQuery = new JMenuItem("Database query");
  JMenuItem miExpertLogin = new JMenuItem("Expert login");
  JMenuItem miExit = new JMenuItem("Exit");
  JRadioButtonMenuItem miPolarization1 = new JRadioButtonMenuItem("Polarization 1", true);
  JRadioButtonMenuItem miPolarization2 = new JRadioButtonMenuItem("Polarization 2");
  ButtonGroup bgPolarization = new ButtonGroup();
  JCheckBoxMenuItem jCheckBoxMenuOnboardCal = new JCheckBoxMenuItem("On-board calibration");
  JCheckBoxMenuItem jCheckBoxMenuRecal01 = new JCheckBoxMenuItem("Ground recalibration v1");
  JCheckBoxMenuItem jCheckBoxMenuRecal02 = new JCheckBoxMenuItem("Ground recalibration v2");
  JCheckBoxMenuItem jCheckBoxMenuRecal03 = new JCheckBoxMenuItem("Ground recalibration v3");
  JCheckBoxMenuItem jCheckBoxMenuRecal04 = new JCheckBoxMenuItem("Ground recalibration v4");
  JCheckBoxMenuItem jCheckBoxMenuRecal05 = new JCheckBoxMenuItem("Ground recalibration v5");
  JCheckBoxMenuItem jCheckBoxMenuRecal06 = new JCheckBoxMenuItem("Ground recalibration v6");
  ButtonGroup bgRecal = new ButtonGroup();
  JMenuItem jMenuItem1 = new JMenuItem("Save column table as text");
  JMenuItem jMenuItem2 = new JMenuItem("Save spider line values as text");
  JMenuItem miSavePicture = new JMenuItem("Save picture");
  JMenuItem miCacheOptions = new JMenuItem("Cache");
  JMenuItem miPictureOptions = new JMenuItem("Picture size");
  JMenuItem miAutoResonancesOptions = new JMenuItem("Auto resonances");
  JMenuItem miMet2Ut = new JMenuItem("MET to UT converter");
  JMenuItem miJavaConsole = new JMenuItem("Java console");

  /**
   * Shows the logo first and moves its progress bar through the database connection, panel
   * building and window building. firstTime stays true until the end, so listeners fired while
   * building do nothing.
   */
  public MainFrame(BB_ControlPar cp, JavaConsole jc) {
    this.cp = cp;
    this.jc = jc;
    LXX = new RpiLXX(cp);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    logoFrame = new LogoFrame(cp);
    getContentPane().add(logoFrame, BorderLayout.CENTER);
    setSize(new Dimension(1100, 800));
    setTitle(" " + cp.appName + " v" + cp.appVersion);
    Draw.centerPosition(this);
    setVisible(true);
    logoFrame.nextBar("Connecting to the database");
    // Connection information is sent only when the database connection opens.
    if (cp.getConnect().open(cp.databaseURL, "ZendeTix", "PASSWORD", "COMMON"))
      cp.getConnect().sendConnectionInformation(cp.appName, cp.appVersion);
    cp.getMet().reload(cp.getConnect());  // clock drift from the database, else from clockdrift.asc
    logoFrame.nextBar("Building the panels");
    // The panels are made before jbInit, which places them into tabs and cards.
    plasmagramPanel = new PlasmagramPanel(cp, this);
    dsPanel = new DynamicSpectrogramPanel(cp, this);
    asPanel = new ActiveSpectrogramPanel(cp, this);
    echomapPanel = new EchomapPanel(cp, this);
    pnlBrowsingControl = new BrowsingControlPanel(this);
    pnlResonanceControl = new ResonanceControlPanel(this);
    glPanel = new GraphCanvas(this);
    ratePanel = new RatePanel(cp, this);
    helpPanel = new HelpPanel();
    logoFrame.nextBar("Building the window");
    jbInit();
    // Rating needs the database, so the rate panel starts enabled only with a connection; expert
    // login enables it later.
    ratePanel.setEnabled(cp.isConnected());
    logoFrame.nextBar("Ready");
    validate();
    firstTime = false;
  }

  /** Component initialization. */
  private void jbInit() {
    btnOpenFile.setText("Open");
    btnOpenFile.setToolTipText("Open data file");
    btnOpenFile.addActionListener(new MainFrame_btnOpenFile_actionAdapter(this));
    btnAddFile.setText("Add");
    btnAddFile.setToolTipText("Add a file to the session list");
    btnAddFile.addActionListener(new MainFrame_btnAddFile_actionAdapter(this));
    btnOpenQuery.setText("Query");
    btnOpenQuery.setToolTipText("Send query to the RPI Data Catalog");
    btnOpenQuery.addActionListener(new MainFrame_btnOpenQuery_actionAdapter(this));
    btnHK.setText("HK");
    btnHK.setToolTipText("Housekeeping");
    btnHK.addActionListener(new MainFrame_btnHK_actionAdapter(this));
    btnInfo.setText("Info");
    btnInfo.setToolTipText("RPI information");
    btnInfo.addActionListener(new MainFrame_btnInfo_actionAdapter(this));
    cbSessions.setLightWeightPopupEnabled(false);
    cbSessions.setFont(new Font("Monospaced", Font.PLAIN, 12));
    // The listener also runs when the program selects an item, hence the firstTime guard in
    // cbSessions_actionPerformed.
    cbSessions.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cbSessions_actionPerformed(e);
      }
    });
    cbRepresentation.setLightWeightPopupEnabled(false);
    cbRepresentation.addActionListener(new MainFrame_cbRepresentation_actionAdapter(this));
    cbColorScale.setLightWeightPopupEnabled(false);
    cbColorScale.addActionListener(new MainFrame_cbColorScale_actionAdapter(this));
    tfThresholdValue.setToolTipText("Amplitude threshold above the noise mode (0: none)");
    tfThresholdValue.addFocusListener(new MainFrame_tfThresholdValue_focusAdapter(this));
    toolBar.add(btnOpenFile);
    toolBar.add(btnAddFile);
    toolBar.add(btnOpenQuery);
    toolBar.addSeparator();
    toolBar.add(btnHK);
    toolBar.add(btnInfo);
    toolBar.addSeparator();
    toolBar.add(cbSessions);
    toolBar.add(cbRepresentation);
    toolBar.add(cbColorScale);
    toolBar.add(new JLabel(" Threshold "));
    toolBar.add(tfThresholdValue);
    getContentPane().add(toolBar, BorderLayout.NORTH);

    taColumns.setEditable(false);
    taColumns.setFont(new Font("Monospaced", Font.PLAIN, 12));
    taPreface.setEditable(false);
    taPreface.setFont(new Font("Monospaced", Font.PLAIN, 12));
    glPanel.addMouseListener(new MainFrame_glPanel_mouseAdapter(this));
    jTabbedPane1.add(columnScrollPane, "Column Table");
    jTabbedPane1.add(glPanel, "Column Graph");
    jTabbedPane1.add(prefaceScrollPane, "Preface");
    jTabbedPane1.add(plasmagramPanel, "Plasmagram");
    jTabbedPane1.add(echomapPanel, "Echomap");
    jTabbedPane1.add(dsPanel, "Dynamic Spectrogram");
    jTabbedPane1.add(asPanel, "Active Spectrogram");
    jTabbedPane1.add(helpPanel, "Help");
    jTabbedPane1.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jTabbedPane1_stateChanged(e);
      }
    });
    // The card names "1" and "2" are the numbers that setOnLeftControlPanel turns into text.
    pnlLeftCards.add(pnlBrowsingControl, "1");
    pnlRate.add(ratePanel, BorderLayout.CENTER);
    pnlLeftCards.add(pnlRate, "2");
    pnlLeft.add(pnlLeftCards, BorderLayout.CENTER);
    pnlLeft.add(pnlResonanceControl, BorderLayout.SOUTH);
    // The resonance controls start visible only when the plasmagram image shows resonances.
    pnlResonanceControl.setVisible(plasmagramPanel.getImage().showResonances);
    getContentPane().add(pnlLeft, BorderLayout.WEST);

    // The menu items reuse the toolbar's adapters, so both run the same handlers.
    miOpenFile.addActionListener(new MainFrame_btnOpenFile_actionAdapter(this));
    miAddFile.addActionListener(new MainFrame_btnAddFile_actionAdapter(this));
    miOpenQuery.addActionListener(new MainFrame_btnOpenQuery_actionAdapter(this));
    miExpertLogin.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        miExpertLogin_actionPerformed(e);
      }
    });
    miExit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        miExit_actionPerformed(e);
      }
    });
    jMenuItem1.addActionListener(new TXToutFrame_jMenuItem1_actionAdapter(this));
    jMenuItem2.addActionListener(new TXToutFrame_jMenuItem2_actionAdapter(this));
    miSavePicture.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        miSavePicture_actionPerformed(e);
      }
    });
    menuFile.add(miOpenFile);
    menuFile.add(miAddFile);
    menuFile.add(miOpenQuery);
    menuFile.addSeparator();
    menuFile.add(miExpertLogin);
    menuFile.add(jMenuItem1);
    menuFile.add(jMenuItem2);
    menuFile.add(miSavePicture);
    menuFile.addSeparator();
    menuFile.add(miExit);

    miPolarization1.addActionListener(new MainFrame_Polarization_actionAdapter(this));
    miPolarization2.addActionListener(new MainFrame_Polarization_actionAdapter(this));
    bgPolarization.add(miPolarization1);
    bgPolarization.add(miPolarization2);
    // The box shows the inverse of the uncalibration flag: checked means the flag is off.
    jCheckBoxMenuOnboardCal.setSelected(!RpiLXX.getUncalibrationFlag());
    jCheckBoxMenuOnboardCal.addActionListener(new MainFrame_jCheckBoxMenuOnboardCal_actionAdapter(this));
    jCheckBoxMenuRecal01.addActionListener(new MainFrame_jCheckBoxMenuRecal01_actionAdapter(this));
    jCheckBoxMenuRecal02.addActionListener(new MainFrame_jCheckBoxMenuRecal02_actionAdapter(this));
    jCheckBoxMenuRecal03.addActionListener(new MainFrame_jCheckBoxMenuRecal03_actionAdapter(this));
    jCheckBoxMenuRecal04.addActionListener(new MainFrame_jCheckBoxMenuRecal04_actionAdapter(this));
    jCheckBoxMenuRecal05.addActionListener(new MainFrame_jCheckBoxMenuRecal05_actionAdapter(this));
    jCheckBoxMenuRecal06.addActionListener(new MainFrame_jCheckBoxMenuRecal06_actionAdapter(this));
    menuData.add(miPolarization1);
    menuData.add(miPolarization2);
    menuData.addSeparator();
    menuData.add(jCheckBoxMenuOnboardCal);
    menuData.addSeparator();
    JCheckBoxMenuItem[] recal = {jCheckBoxMenuRecal01, jCheckBoxMenuRecal02, jCheckBoxMenuRecal03,
      jCheckBoxMenuRecal04, jCheckBoxMenuRecal05, jCheckBoxMenuRecal06};
    for (int i = 0; i < recal.length; i++) {
      bgRecal.add(recal[i]);
      menuData.add(recal[i]);
    }
    // Versions count from 1, so version 1 selects the first item; currentRecalibration must lie in
    // 1..6 or the index is out of range.
    recal[GroundCorrectionTable.currentRecalibration - 1].setSelected(true);

    miCacheOptions.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        miCacheOptions_actionPerformed(e);
      }
    });
    miPictureOptions.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        miPictureOptions_actionPerformed(e);
      }
    });
    miAutoResonancesOptions.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        miAutoResonancesOptions_actionPerformed(e);
      }
    });
    miMet2Ut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new Met2UtFrame().setVisible(true);
      }
    });
    miJavaConsole.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jc.setVisible(true);
      }
    });
    menuOptions.add(miCacheOptions);
    menuOptions.add(miPictureOptions);
    menuOptions.add(miAutoResonancesOptions);
    menuTools.add(miMet2Ut);
    menuTools.add(miJavaConsole);
    menuBar.add(menuFile);
    menuBar.add(menuData);
    menuBar.add(menuOptions);
    menuBar.add(menuTools);
    setJMenuBar(menuBar);
  }

  /** Closing the window goes through Exit, so ZendeTix.ini is saved. */
  @Override
  protected void processWindowEvent(WindowEvent e) {
    // Default processing runs first; closing then takes the same path as the Exit item, which also
    // ends the JVM.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) miExit_actionPerformed(null);
  }

  void miExit_actionPerformed(ActionEvent e) {
    close();
    System.exit(0);
  }

  /** Keeps the edits of the current session and saves the settings into ZendeTix.ini. */
  void close() {
    // The session's edits are kept before the properties are written and the window is disposed.
    saveCurrentInformation();
    cp.saveProperties();
    dispose();
  }

  //------------------------------------ opening data ------------------------------------

  void btnOpenFile_actionPerformed(ActionEvent e) {
    openFile(true);
  }

  void btnAddFile_actionPerformed(ActionEvent e) {
    openFile(false);
  }

  void openFile(boolean newList) {
    FileDialog fd = new FileDialog(this, newList ? "Open RPI-file" :
                                   "Add an RPI file to the session list", FileDialog.LOAD);
    fd.setDirectory(cp.dataInputPath);
    fd.setVisible(true);
    // Cancel leaves the directory or the file null; the input path is kept only for a chosen file.
    if (fd.getDirectory() == null || fd.getFile() == null) return; // Cancel
    cp.dataInputPath = fd.getDirectory();
    openFile(new File(fd.getDirectory(), fd.getFile()).getPath(), newList);
  }

  void openFile(String fileName, boolean newList) {
    try {
      // RpiFile picks the reader for the file's format; null means no format matched.
      FileLXX fileLXX = new RpiFile(cp, fileName).getFileLXX();
      if (fileLXX == null) new ErrorMsg(fileName + " is not an RPI data file");
      else openList(fileLXX, newList);
    } catch (Exception ex) {
      Util.printThreadStackTrace(ex);
      new ErrorMsg(ex.toString());
    }
  }

  void btnOpenQuery_actionPerformed(ActionEvent e) {
    // One dialog is kept and refilled from the general options each time; the query is opened only
    // if isQueryBuilt holds once setVisible returns.
    if (qd == null) qd = new QueryDialog(cp, this, "Query dialog", true);
    qd.setFields(cp.getGeneralOptions());
    qd.setVisible(true);
    if (qd.isQueryBuilt()) openQuery();
  }

  /** Lists the sessions (or housekeeping records) the query of the query dialog finds. */
  void openQuery() {
    RPIQueryOptions options = qd.getOptions();
    FileCatalog fileLXX = new FileCatalog(cp, options.getPathToData());
    // The catalogue gets either a session query or a housekeeping query, according to the data
    // type chosen in the dialog.
    if (options.getDataType() == RPIQueryOptions.DTS_DATA) fileLXX.setDataQuery(qd.getQuery());
    else fileLXX.setHkQuery(qd.getQuery());
    fileLXX.setOutputThreshold(options.getOutputThreshold());
    openList(fileLXX, true);
  }

  /**
   * Makes a new session list from the file (or adds its sessions to the list), fills the
   * spectrograms and shows the first (or the current) session.
   */
  void openList(FileLXX fileLXX, boolean newList) {
    // Edits of the shown session are kept before the list changes.
    saveCurrentInformation();
    // The MET of the shown session, used below to show the same session in the new list, or -1
    // with no sessions. If the session with MET 1000 moves from position 5 to 7 after a file is
    // added, indexOf finds 7; if it is gone, indexOf gives -1 and the first session is shown.
    long met = LXX.totalDataSessions() > 0 ? LXX.vRPIMET.get(LXX.getSessionPosition()) : -1;
    WaitWindow f = new WaitWindow(this, "Loading session list ...");
    f.setVisible(true);
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      // Only a new list closes LXX before createList; adding a file leaves it open.
      if (newList) LXX.close();
      // Orbital, clock drift and predicted data come from the database only while connected.
      RpiLXX.setOrbitalDataFromDBFlag(cp.isConnected());
      RpiLXX.setClockDriftFromDBFlag(cp.isConnected());
      RpiLXX.setPredictedDataFromDBFlag(cp.isConnected());
      cp.getPredictedOrbit().setReadFromDatabase(cp.isConnected());
      LXX.createList(f, fileLXX);
      fileLXX.close();
      fillSpectrograms(f);
    } catch (Exception ex) {
      Util.printThreadStackTrace(ex);
      new ErrorMsg(ex.toString());
    } finally {
      f.dispose();
      setCursor(Cursor.getDefaultCursor());
    }
    // Warnings appear after the wait window is gone.
    if (!fileLXX.warningString.isEmpty()) new WarningMsg(fileLXX.warningString);
    // At the first opening the logo gives way to the tabs; later openings find the logo already
    // removed.
    if (logoFrame.getParent() != null) {
      getContentPane().remove(logoFrame);
      getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
      validate();
    }
    // firstTime keeps the combo's listener from reading a session for each item added.
    firstTime = true;
    cbSessions.removeAllItems();
    for (int i = 0; i < LXX.totalDataSessions(); i++) cbSessions.addItem(LXX.vRPIList.get(i));
    firstTime = false;
    // With firstTime back to false, this selection fires the listener, which reads the chosen
    // session.
    if (LXX.totalDataSessions() > 0) cbSessions.setSelectedIndex(Math.max(0, LXX.vRPIMET.indexOf(met)));
    // HK is enabled only when the list holds housekeeping sessions.
    btnHK.setEnabled(LXX.totalHKSessions() > 0);
  }

  /** Reads the TTD and LTD sessions of the list into the dynamic and active spectrograms. */
  void fillSpectrograms(WaitWindow f) {
    // readFirst moves the session position, so the position is put back at the end.
    int position = LXX.getSessionPosition();
    try {
      // Each spectrogram first reads one session of its databin kind (TTD or LTD), then has LXX
      // fill its data, with the wait window showing progress.
      if (LXX.dynamicSpectrogramPossible()) {
        readFirst(" TTD ");
        LXX.allocateDynamicSpectrogramMemory();
        LXX.fillDynamicSpectrogramData(f);
        dsPanel.getImage().newData(LXX);
        newDSData = true;
      }
      if (LXX.activeSpectrogramPossible()) {
        readFirst(" LTD ");
        LXX.allocateActiveSpectrogramMemory();
        LXX.fillActiveSpectrogramData(f);
        asPanel.getImage().newData(LXX);
        newASData = true;
      }
    } catch (Exception ex) {
      // A failure only prints its trace; dsFilled is still recorded, so fillDataPanels tries no
      // refill for the same channel and value.
      Util.printThreadStackTrace(ex);
    }
    // Channel and value packed as channel*16 + value: channel 2 with value 3 gives 35.
    dsFilled = RpiLXX.getDSChanel()*16 + RpiLXX.getDSvalue();
    LXX.setSessionPosition(position);
  }

  private void readFirst(String databin) throws Exception {
    // The session that searchSession returns becomes the position, so readProgram reads that
    // session.
    LXX.setSessionPosition(LXX.searchSession(-1, databin, 1));
    LXX.readProgram();
    setDefaultRepresentation();
  }

  /** The first session read of a kind of data takes the kind's default representation. */
  private void setDefaultRepresentation() {
    // Later sessions of the same kind keep the representation the user chose; null specs (nothing
    // read yet) are skipped.
    if (LXX.binSpecs == null || defaulted.contains(LXX.binSpecs)) return;
    defaulted.add(LXX.binSpecs);
    LXX.setRepresentation(LXX.binSpecs.defaultRepresentation);
  }

  void cbSessions_actionPerformed(ActionEvent e) {
    // Changes made by the program and an emptied combo (index -1) read no session.
    if (firstTime || cbSessions.getSelectedIndex() < 0) return;
    saveCurrentInformation();
    LXX.setSessionPosition(cbSessions.getSelectedIndex());
    // A newly chosen session starts with a reset plasmagram zoom.
    initZoom = true;
    rereadCurrentSession();
  }

  //------------------------------------ session reading ------------------------------------

  public void rereadCurrentSession() {
    rereadCurrentSession(RpiLXX.REREAD_ALL);
  }

  /**
   * Reads the current session again (rereadMode one of RpiLXX.REREAD_*) and refills the panels.
   * REREAD_ALL also puts the browsing position back to the first frequency.
   */
  void rereadCurrentSession(int rereadMode) {
    if (LXX.totalDataSessions() == 0) return;
    // The old firstTime is restored at the end, so a call nested inside another guarded change
    // leaves the guard set.
    boolean tmpFirstTime = firstTime, read = true;
    firstTime = true;
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      LXX.readProgram(rereadMode);
      setDefaultRepresentation();
      // REREAD_SCALING rereads only the scaling, so polarization, thresholding and the plasmagram
      // and echomap memory stay as they are.
      if (rereadMode != RpiLXX.REREAD_SCALING) {
        LXX.setCurrentPolarization(miPolarization2.isSelected() ? 1 : 0);
        LXX.thresholdAmplitudes();
        LXX.allocatePlasmagramMemory();
        LXX.allocateEchomapMemory();
      }
    } catch (Exception ex) {  // a session that can't be read keeps what was shown
      Util.printThreadStackTrace(ex);
      new ErrorMsg(ex.toString());
      read = false;
    }
    // The controls are set up only after a successful read with data specs; a failed read leaves
    // them as they were.
    if (read && rereadMode != RpiLXX.REREAD_SCALING && LXX.binSpecs != null) {
      if (LXX.binSpecs != shownBinSpecs) {
        shownBinSpecs = LXX.binSpecs;
        // removeAllItems and addItem fire the combo's listener, which returns while firstTime is
        // set.
        cbRepresentation.removeAllItems();
        for (String name : LXX.binSpecs.representationNames) cbRepresentation.addItem(name);
        plasmagramPanel.changeColorItems();
        plasmagramPanel.changeSizeItems();
      }
      // The selection follows the representation in LXX, which setDefaultRepresentation may just
      // have changed.
      cbRepresentation.setSelectedIndex(LXX.getRepresentation());
      plasmagramPanel.setEnabledComponents(LXX.traceNotPermitted());
      // Only a full reread moves the browsing position back; the other modes keep it, clipped
      // below to the new limits.
      if (rereadMode == RpiLXX.REREAD_ALL) {
        pnlBrowsingControl.initXY();
        pnlBrowsingControl.setupSlicingMode();
      }
      // Column data are made before the browsing limits are set and the position is clipped to
      // them.
      LXX.createColumnData();
      pnlBrowsingControl.initMaxXY();
      pnlBrowsingControl.clipPosition();
      pnlBrowsingControl.updatePositionDisplay();
      // Which browsing controls are enabled depends on the tab shown and on whether all repeats
      // are plotted.
      pnlBrowsingControl.setEnabledElements(jTabbedPane1.getSelectedIndex(),
                                            !plasmagramPanel.ckbAllRepeats.isSelected());
      // The rating panel is set up for this session and expert only with a database connection.
      if (cp.isConnected()) ratePanel.setup(LXX.startMET, LXX.expertIdent);
    }
    // After any successful read, scaling mode included, the traces, the model parameters and all
    // panels are refilled.
    if (read && LXX.binSpecs != null) {
      plasmagramPanel.updateTracesList();
      pnlResonanceControl.setInitialModelParameters();
      fillDataPanels(1);
    }
    // Keeps the combo on the session read; the event it fires is ignored because firstTime is
    // still set.
    cbSessions.setSelectedIndex(LXX.getSessionPosition());
    if (infoFrame != null && infoFrame.isVisible()) infoFrame.refresh();
    setCursor(Cursor.getDefaultCursor());
    firstTime = tmpFirstTime;
  }

  /**
   * Fills the data of the panels: mode 0 after a move of the browsing position (column data and
   * plasmagram), 1 all of them.
   */
  public void fillDataPanels(int mode) {
    // There is nothing to fill before a session with data specs has been read.
    if (LXX.totalDataSessions() == 0 || LXX.binSpecs == null) return;
    // A changed DS channel or value needs new spectrograms. With dsFilled 35 and channel 2, value
    // 4 (36), the spectrograms are filled again and the session is reread. That reread calls
    // fillDataPanels(1) with dsFilled now 36, so it doesn't come back here.
    if (mode == 1 && dsFilled != RpiLXX.getDSChanel()*16 + RpiLXX.getDSvalue()) {
      saveCurrentInformation();
      WaitWindow f = new WaitWindow(this, "Filling the dynamic spectrogram ...");
      f.setVisible(true);
      fillSpectrograms(f);
      f.dispose();
      rereadCurrentSession();
      return;
    }
    LXX.createColumnData();
    if (mode == 1) pnlBrowsingControl.initMaxXY();  // the slicing mode may have changed
    LXX.fillColumnData();
    // The first refill of a quick run saves the view position and hides the text area; later
    // refills before the timer fires keep that saved position.
    if (columnScrollTimer == null) {
      columnScrollPosition = columnScrollPane.getViewport().getViewPosition();
      taColumns.setVisible(false);
      columnScrollTimer = new Timer(350, new columnScrollTimerListener(this));
      columnScrollTimer.start();
    }
    taColumns.setText(LXX.columnsToText());
    pnlBrowsingControl.fillPanels();
    // The plasmagram takes the repeat and the colour and size choices of its panel.
    LXX.fillPlasmagramData(plasmagramPanel.getPlasmagramRepeat(),
                           plasmagramPanel.cbValueAsColor.getSelectedIndex(),
                           plasmagramPanel.cbValueAsSize.getSelectedIndex());
    if (mode == 1) {
      LXX.fillEchomapData();
      if (prefaceScrollTimer == null) {
        prefaceScrollPosition = prefaceScrollPane.getViewport().getViewPosition();
        taPreface.setVisible(false);
        prefaceScrollTimer = new Timer(350, new prefaceScrollTimerListener(this));
        prefaceScrollTimer.start();
      }
      taPreface.setText(prefaceToText());
      // initZoom is used once: it is set when a session is chosen and cleared here after the zoom
      // is reset.
      if (initZoom) {
        plasmagramPanel.initZoomValues();
        initZoom = false;
      }
      if (newDSData) dsPanel.initZoomValues();
      if (newASData) asPanel.initZoomValues();
    }
    jTabbedPane1.repaint();
  }

  /**
   * Runs once: the timer stops at its first action and is dropped, so the next fill starts a new
   * one.
   */
  void columnScrollTimerListener_actionPerformed(ActionEvent e) {
    columnScrollPane.getViewport().setViewPosition(columnScrollPosition);
    columnScrollTimer.stop();
    columnScrollTimer = null;
    taColumns.setVisible(true);
  }

  void prefaceScrollTimerListener_actionPerformed(ActionEvent e) {
    prefaceScrollPane.getViewport().setViewPosition(prefaceScrollPosition);
    prefaceScrollTimer.stop();
    prefaceScrollTimer = null;
    taPreface.setVisible(true);
  }

  /** The preface of the current session, one titled value a line. */
  String prefaceToText() {
    Preface p = LXX.preface;
    // Value i is printed after title i of TextLabels.FIXED_LENGTH_TITLE, so this array follows the
    // titles' order and must not be longer than them.
    Object[] v = {p.schedule, p.program, p.stFreq + " kHz",
      TextLabels.frequencySteppingInformation(p.frequencyStepping(), p.coarseStep), p.upFreq + " kHz",
      p.fineStep, p.numSteps, TextLabels.xmtrWaveform(p.wvForm[0]), TextLabels.xmtrAntenna(p.antn[0]),
      p.numDopps[0], Preface.pulseRate(p.rate[0]), TextLabels.operatingMode(p.opMode[0]), p.watts,
      p.firstRng, p.rngRes, p.numRngs, TextLabels.baseGain(p.gain), TextLabels.frequencuSearch(p.fSrch),
      p.rngsOut, p.bottom, p.top, TextLabels.databinFormat(p.dataFmt[0]), p.prcnThrsh[0]};
    String s = "";
    for (int i = 0; i < v.length; i++) s += TextLabels.FIXED_LENGTH_TITLE[i] + v[i] + LXX.newline;
    return s;
  }

  /** 1 shows the browsing controls on the left, 2 the expert rating panel. */
  public void setOnLeftControlPanel(int panel) {
    // The card names are the panel numbers as text.
    cardLayout1.show(pnlLeftCards, "" + panel);
  }

  public void setActiveResonanceControlPanel(boolean flag) {
    // Model parameters are set before the panel is shown.
    if (flag) pnlResonanceControl.setInitialModelParameters();
    pnlResonanceControl.setVisible(flag);
    pnlLeft.validate();
  }

  void jTabbedPane1_stateChanged(ChangeEvent e) {
    int selected = jTabbedPane1.getSelectedIndex();
    boolean allRepeats = plasmagramPanel.ckbAllRepeats.isSelected();
    pnlBrowsingControl.setEnabledElements(selected, !allRepeats);
    // Tabs 3 to 7 are plasmagram, echomap, the two spectrograms and help. With all repeats
    // plotted, these tabs show the rating panel on the left; other tabs, or single repeats, show
    // the browsing controls.
    setOnLeftControlPanel(selected >= 3 && allRepeats ? 2 : 1);
  }

  //------------------------------------ data controls ------------------------------------

  void cbRepresentation_actionPerformed(ActionEvent e) {
    if (firstTime || cbRepresentation.getSelectedIndex() < 0) return;
    // A new representation needs new colour and size items and a full refill, but no reading of
    // the file.
    LXX.setRepresentation(cbRepresentation.getSelectedIndex());
    plasmagramPanel.changeColorItems();
    plasmagramPanel.changeSizeItems();
    fillDataPanels(1);
  }

  void cbColorScale_actionPerformed(ActionEvent e) {
    // One scale index is set on all four colour images.
    int scale = cbColorScale.getSelectedIndex();
    plasmagramPanel.getImage().getOptifont().getColorScale().setScale(scale);
    echomapPanel.getImage().getOptifont().getColorScale().setScale(scale);
    dsPanel.getImage().getOptifont().getColorScale().setScale(scale);
    asPanel.getImage().getOptifont().getColorScale().setScale(scale);
    jTabbedPane1.repaint();
  }

  void Polarization_actionPerformed(ActionEvent e) {
    // rereadCurrentSession takes the polarization from miPolarization2's selection.
    rereadCurrentSession(RpiLXX.REREAD_PLASMAGRAM);
  }

  void jCheckBoxMenuOnboardCal_actionPerformed(ActionEvent e) {
    // Checked means calibration on, so the flag gets the opposite value.
    RpiLXX.setUncalibrationFlag(!jCheckBoxMenuOnboardCal.isSelected());
    rereadCurrentSession(RpiLXX.REREAD_PLASMAGRAM);
  }

  void setRecalibration(int version) {
    // A new ground correction version only refills the panels; the session isn't read again.
    GroundCorrectionTable.setVersion(version);
    fillDataPanels(1);
  }

  void jCheckBoxMenuRecal01_actionPerformed(ActionEvent e) {
    setRecalibration(GroundCorrectionTable.VERSION_01);
  }

  void jCheckBoxMenuRecal02_actionPerformed(ActionEvent e) {
    setRecalibration(GroundCorrectionTable.VERSION_02);
  }

  void jCheckBoxMenuRecal03_actionPerformed(ActionEvent e) {
    setRecalibration(GroundCorrectionTable.VERSION_03);
  }

  void jCheckBoxMenuRecal04_actionPerformed(ActionEvent e) {
    setRecalibration(GroundCorrectionTable.VERSION_04);
  }

  void jCheckBoxMenuRecal05_actionPerformed(ActionEvent e) {
    setRecalibration(GroundCorrectionTable.VERSION_05);
  }

  void jCheckBoxMenuRecal06_actionPerformed(ActionEvent e) {
    setRecalibration(GroundCorrectionTable.VERSION_06);
  }

  /** A threshold other than 0 switches the thresholding of the amplitudes on. */
  void tfThresholdValue_focusLost(FocusEvent e) {
    int threshold = FC.StringToInteger(tfThresholdValue.getText(), 0, 0);
    // The field is written back with the parsed number.
    tfThresholdValue.setText("" + threshold);
    // Nothing changes when the threshold and the MPA state already agree: threshold 0 with MPA off
    // returns here, and so does 5 with MPA on and threshold 5.
    if (threshold == RpiLXX.getThreshold() && (threshold != 0) == RpiLXX.isMPA()) return;
    RpiLXX.enableMPA(threshold != 0);
    RpiLXX.setThreshold(threshold);
    rereadCurrentSession(RpiLXX.REREAD_PLASMAGRAM);
  }

  void glPanel_mousePressed(MouseEvent e) {
    glPanel.mousePressed(e);
  }

  void btnHK_actionPerformed(ActionEvent e) {
    // A new housekeeping window opens each time, and only when the list has housekeeping sessions.
    if (LXX.totalHKSessions() > 0) new HKFrame(LXX).setVisible(true);
  }

  void btnInfo_actionPerformed(ActionEvent e) {
    if (LXX.totalDataSessions() == 0) return;
    // The info window is made once and is refreshed by each reread while it is visible.
    if (infoFrame == null) infoFrame = new InfoFrame(cp, this);
    infoFrame.setVisible(true);
  }

  //------------------------------------ text output ------------------------------------

  void jMenuItem1_actionPerformed(ActionEvent e) {
    // Needs a read session; the text comes from the current column data.
    if (LXX.binSpecs != null) saveText("Save column table", LXX.columnsToText());
  }

  void jMenuItem2_actionPerformed(ActionEvent e) {
    if (LXX.binSpecs != null)
      saveText("Save spider line values",
               glPanel.getSpiderlineTitles() + LXX.newline + glPanel.getSpiderlineValues() + LXX.newline);
  }

  void saveText(String title, String text) {
    File file = exportFile(title);
    if (file == null) return;
    try {
      // Writes UTF-8, creating the file or replacing its content.
      Files.writeString(file.toPath(), text);
    } catch (IOException ex) {
      new ErrorMsg(ex.toString());
    }
  }

  /** The file chosen in the save dialog, which starts at (and keeps) the export path; null on Cancel. */
  File exportFile(String title) {
    FileDialog fd = new FileDialog(this, title, FileDialog.SAVE);
    fd.setDirectory(cp.getExportPath().get());
    fd.setVisible(true);
    // Cancel gives null and leaves the export path unchanged.
    if (fd.getDirectory() == null || fd.getFile() == null) return null;
    cp.setExportPath(fd.getDirectory());
    return new File(fd.getDirectory(), fd.getFile());
  }

  /** Saves the image of the current tab as a PNG file. */
  void miSavePicture_actionPerformed(ActionEvent e) {
    // Indexed by tab: the text tabs and help have no image, so nothing is saved there. The array
    // must follow the tab order set in jbInit.
    AbstractCanvas[] images = {null, glPanel, null, plasmagramPanel.getImage(), echomapPanel.getImage(),
      dsPanel.getImage(), asPanel.getImage(), null};
    AbstractCanvas image = images[jTabbedPane1.getSelectedIndex()];
    if (image == null || LXX.binSpecs == null) return;
    File file = exportFile("Save picture (PNG)");
    if (file != null) savePicture(image, file);
  }

  /**
   * Paints the image in print mode and printer colours, at the picture size of the options (else at
   * its screen size), into a PNG file; then the image goes back to screen paint and its colours.
   */
  void savePicture(AbstractCanvas image, File file) {
    // The picture options take priority over the image's screen size.
    Dimension size = PictureOptions.useOptions ?
      new Dimension(PictureOptions.horisontalSize, PictureOptions.verticalSize) : image.getSize();
    BufferedImage picture = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
    image.setPrintDimension(new Dimension(size));
    image.setPrintPaint();
    image.setPrinterColorScheme();
    try {
      // The finally block puts the image back on screen paint and colours even if writing fails.
      image.paint(picture.getGraphics());
      ImageIO.write(picture, "png", file);
    } catch (IOException ex) {
      new ErrorMsg(ex.toString());
    } finally {
      image.setScreenPaint();
      image.setDefaultColorScheme();
    }
  }

  //------------------------------------ options ------------------------------------

  void miCacheOptions_actionPerformed(ActionEvent e) {
    new CacheOptions(this, "Cache options", true).setVisible(true);
    // After the dialog closes, the cache is cut to the maximum set in it.
    RpiLXX.clearCache(CacheOptions.maxNumberOfCacheFiles);
  }

  void miPictureOptions_actionPerformed(ActionEvent e) {
    new PictureOptions(this, "Picture options", true).setVisible(true);
    // null when the options are off; every image gets the same value.
    Dimension d = PictureOptions.useOptions ?
      new Dimension(PictureOptions.horisontalSize, PictureOptions.verticalSize) : null;
    plasmagramPanel.getImage().setPrintDimension(d);
    echomapPanel.getImage().setPrintDimension(d);
    dsPanel.getImage().setPrintDimension(d);
    asPanel.getImage().setPrintDimension(d);
    glPanel.setPrintDimension(d);
  }

  void miAutoResonancesOptions_actionPerformed(ActionEvent e) {
    // The dialog shows the current static settings and copies them back only when it was closed
    // with OK.
    AutoResonancesOptions o = new AutoResonancesOptions(this, "Auto resonances options", true);
    o.cbFindUnmatchedResonances.setSelected(ResonanceControlPanel.findUnmatchedResonances);
    o.tfMinimumContrast.setText("" + ResonanceControlPanel.MINIMUM_CONTRAST_OF_UNMATCHED_RESONANCES);
    o.cbShowDnResonances.setSelected(LocalPlasma.showDnResonances);
    o.cbShowGyroResonances.setSelected(LocalPlasma.showGyroResonances);
    o.cbShowPlasmaResonance.setSelected(LocalPlasma.showPlasmaResonance);
    o.cbShowUpperHybridResonance.setSelected(LocalPlasma.showUpperHybridResonance);
    o.cbShowBernsteinResonances.setSelected(LocalPlasma.showBernsteinResonances);
    o.cbAllowPenetratingDnResonances.setSelected(LocalPlasma.showPenetratingDnResonances);
    o.cbShowCutoffs.setSelected(LocalPlasma.showCutoffs);
    o.setEnablings();
    o.setVisible(true);
    if (!AutoResonancesOptions.ok) return;
    ResonanceControlPanel.findUnmatchedResonances = o.cbFindUnmatchedResonances.isSelected();
    // The current minimum contrast is passed as the third argument of FC.StringToDouble.
    ResonanceControlPanel.MINIMUM_CONTRAST_OF_UNMATCHED_RESONANCES = FC.StringToDouble(
      o.tfMinimumContrast.getText(), 0, ResonanceControlPanel.MINIMUM_CONTRAST_OF_UNMATCHED_RESONANCES);
    LocalPlasma.showDnResonances = o.cbShowDnResonances.isSelected();
    LocalPlasma.showGyroResonances = o.cbShowGyroResonances.isSelected();
    LocalPlasma.showPlasmaResonance = o.cbShowPlasmaResonance.isSelected();
    LocalPlasma.showUpperHybridResonance = o.cbShowUpperHybridResonance.isSelected();
    LocalPlasma.showBernsteinResonances = o.cbShowBernsteinResonances.isSelected();
    LocalPlasma.showPenetratingDnResonances = o.cbAllowPenetratingDnResonances.isSelected();
    LocalPlasma.showCutoffs = o.cbShowCutoffs.isSelected();
    // Only the plasmagram is repainted with the new resonance choices.
    plasmagramPanel.repaintImage();
  }

  //------------------------------------ expert ------------------------------------

  /** Logs in as an expert; the name goes to the top of the recent expert names. */
  void miExpertLogin_actionPerformed(ActionEvent e) {
    // With no recent names yet, the list starts empty.
    String[] recent = cp.recentExpertNames == null ? new String[0] : cp.recentExpertNames;
    JComboBox cbName = new JComboBox(recent);
    cbName.setEditable(true);
    JPasswordField pfPassword = new JPasswordField();
    // Cancel, or no name, ends here before anything changes.
    if (JOptionPane.showConfirmDialog(this, new Object[] {"Expert name", cbName, "Password", pfPassword},
        "Expert login", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION || cbName.getSelectedItem() == null)
      return;
    // Names are kept trimmed and in upper case, so " ab" and "AB" are the same expert.
    String name = cbName.getSelectedItem().toString().trim().toUpperCase();
    // The previous identity's edits and rating are saved before switching.
    saveCurrentInformation();
    if (!cp.getConnect().connectRPIExpert(cp.databaseURL, name, new String(pfPassword.getPassword()))) return;
    // MET conversion is reloaded through the new connection.
    cp.getMet().reload(cp.getConnect());
    // The name moves to the front without duplicates, and the list is cut to maxRecentExpertNames:
    // recent names B, A, C with login "a" and a maximum of 2 give A, B.
    List<String> names = new ArrayList<String>(Arrays.asList(recent));
    names.remove(name);
    names.add(0, name);
    cp.recentExpertNames = names.subList(0, Math.min(names.size(), cp.maxRecentExpertNames)).toArray(new String[0]);
    ratePanel.setEnabled(true);
    LXX.expertIdent = cp.getConnect().getExpertIdent();
    // The session is read again for the new expert.
    rereadCurrentSession();
  }

  /** Keeps the edits of the current session in its temporary scaling file and saves the rating. */
  public void saveCurrentInformation() {
    // Nothing is saved before a session has been read.
    if (LXX.totalDataSessions() == 0 || LXX.startTime == null) return;
    try {
      if (LXX.isEdited()) {
        // The edits go to a new temporary scaling file, whose name is stored at the session's
        // position in the list.
        String name = LXX.createTempScalingFileName();
        LXX.si.writeToFile(name);
        LXX.vRPITempScalingFileList.set(LXX.getSessionPosition(), name);
      }
      // The rating is saved only for a logged-in expert.
      if (cp.getConnect().isExpert()) ratePanel.save();
    } catch (Exception ex) {
      Util.printThreadStackTrace(ex);
      new ErrorMsg(ex.toString());
    }
    LXX.setEditFlag(0);
  }

  /**
   * Writes the traces and the local plasma of the session for the logged-in expert; the caller
   * commits. @return 0 nothing to save, 1 saved, -1 error
   */
  public int saveScalingInfoInDB(boolean force) {
    // force writes even an unedited session.
    if (!force && !LXX.isEdited()) return 0;
    RPIConnect connect = cp.getConnect();
    // The database session is found by its start MET; if none is found, -1 is returned without
    // writing.
    int session = QueryUtil.getSessionIdent(connect, LXX.startMET);
    if (session < 0) return -1;
    try {
      LXX.si.saveInDB(connect.getExpertIdent(), session, true, true);
      // The edit flag is cleared only after the write succeeds.
      LXX.setEditFlag(0);
    } catch (SQLException ex) {
      Util.printThreadStackTrace(ex);
      return -1;
    }
    return 1;
  }

  public void saveViewParamAsPropertyString() {
    // The keys written here are the ones setViewParamFromPropertyString reads back, so both must
    // change together; the string is stored with the rating.
    StrictProperties p = new StrictProperties();
    PlasmagramImage image = plasmagramPanel.getImage();
    p.put("Representation", LXX.getRepresentation());
    p.put("ValueAsColor", plasmagramPanel.cbValueAsColor.getSelectedIndex());
    p.put("ValueAsSize", plasmagramPanel.cbValueAsSize.getSelectedIndex());
    p.put("MPA", RpiLXX.isMPA());
    p.put("MPAThreshold", RpiLXX.getThreshold());
    p.put("FixOptifontSize", plasmagramPanel.ckbFixOptifontSize.isSelected());
    p.put("SizeInPercentages", plasmagramPanel.fixedSizeInPercenteges);
    p.put("ZoomStartFreq", image.startFreq);
    p.put("ZoomEndFreq", image.endFreq);
    p.put("ZoomStartRange", image.startRange);
    p.put("ZoomEndRange", image.endRange);
    p.put("MinColorValueAdjust", plasmagramPanel.sliMinValueAdjust.getValue());
    p.put("MaxColorValueAdjust", plasmagramPanel.sliMaxValueAdjust.getValue());
    p.put("ColorScale", cbColorScale.getSelectedIndex());
    ratePanel.setApplicationParameters(p.getPropertiesString().trim());
  }

  public void setViewParamFromPropertyString() {
    setViewParamFromPropertyString(false);
  }

  /**
   * Sets the view the expert saved with the rating; refill makes the panels show it at once
   * (otherwise the caller reads the session again).
   */
  public void setViewParamFromPropertyString(boolean refill) {
    Properties p = new Properties();
    try {
      // Parameters that can't be parsed leave the view as it is.
      p.load(new StringReader(ratePanel.getApplicationParameters()));
    } catch (Exception ex) {
      return;
    }
    if (p.isEmpty() || LXX.binSpecs == null) return;
    boolean tmpFirstTime = firstTime;
    // The guard is set so the combos and fields changed below start no reads.
    firstTime = true;
    LXX.setRepresentation(FC.StringToInteger(p.getProperty("Representation"), 0, LXX.getRepresentation()));
    cbRepresentation.setSelectedIndex(LXX.getRepresentation());
    plasmagramPanel.changeColorItems();
    plasmagramPanel.changeSizeItems();
    plasmagramPanel.cbValueAsColor.setSelectedIndex(FC.StringToInteger(p.getProperty("ValueAsColor"), 0, 0));
    plasmagramPanel.cbValueAsSize.setSelectedIndex(FC.StringToInteger(p.getProperty("ValueAsSize"), 0, 0));
    RpiLXX.enableMPA(Boolean.parseBoolean(p.getProperty("MPA")));
    RpiLXX.setThreshold(FC.StringToInteger(p.getProperty("MPAThreshold"), 0, 0));
    tfThresholdValue.setText("" + RpiLXX.getThreshold());
    // Missing keys fall back to a fixed optifont size and 80 percent.
    plasmagramPanel.ckbFixOptifontSize.setSelected(Boolean.parseBoolean(p.getProperty("FixOptifontSize", "true")));
    plasmagramPanel.setFixOptifontSize(plasmagramPanel.ckbFixOptifontSize.isSelected());
    plasmagramPanel.tfSizeInPercentages.setText(p.getProperty("SizeInPercentages", "80"));
    // Calling the focus handler applies the size text just set.
    plasmagramPanel.tfSizeInPercentages_focusLost(null);
    PlasmagramImage image = plasmagramPanel.getImage();
    plasmagramPanel.setStartFreq(FC.StringToDouble(p.getProperty("ZoomStartFreq"), 0, image.startFreq));
    plasmagramPanel.setEndFreq(FC.StringToDouble(p.getProperty("ZoomEndFreq"), 0, image.endFreq));
    plasmagramPanel.setStartRange(FC.StringToDouble(p.getProperty("ZoomStartRange"), 0, image.startRange));
    plasmagramPanel.setEndRange(FC.StringToDouble(p.getProperty("ZoomEndRange"), 0, image.endRange));
    // Clearing the init flags and initZoom keeps the restored zoom from being reset at the next
    // fill.
    image.initStartFreq = image.initEndFreq = image.initStartRange = image.initEndRange = initZoom = false;
    plasmagramPanel.sliMinValueAdjust.setValue(FC.StringToInteger(p.getProperty("MinColorValueAdjust"), 0, 0));
    plasmagramPanel.sliMaxValueAdjust.setValue(FC.StringToInteger(p.getProperty("MaxColorValueAdjust"), 0, 0));
    cbColorScale.setSelectedIndex(FC.StringToInteger(p.getProperty("ColorScale"), 0, 0));
    firstTime = tmpFirstTime;
    // Without refill, the caller reads the session again.
    if (refill) rereadCurrentSession(RpiLXX.REREAD_PLASMAGRAM);
  }

  //------------------------------------ profile inversion ------------------------------------

  /**
   * Runs the RPI_NH inversion (command line: setting InversionProgram; default the stand-in run
   * by this java) on the traces of the session, written as a scaling file, and reads the
   * profiles of its result, which becomes the session's temporary scaling file.
   */
  public void calculateProfileAllTraces() {
    if (LXX.totalDataSessions() == 0 || LXX.si.totalTraces() == 0) return;
    // The traces go to out + ".in", and the program writes its result to out.
    String out = LXX.createTempScalingFileName(), in = out + ".in";
    String program = cp.getProperties().get("InversionProgram", "").trim();
    // A configured command line is split on whitespace; the input and output files are added as
    // its last two arguments.
    List<String> command = new ArrayList<String>(program.isEmpty() ?
      Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
                    System.getProperty("java.class.path"), "RPI_NH.RPI_NH") :
      Arrays.asList(program.split("\\s+")));
    command.add(in);
    command.add(out);
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      LXX.si.writeToFile(in);
      // The process's output goes to this program's console; waitFor blocks until the process
      // ends.
      int code = new ProcessBuilder(command).inheritIO().start().waitFor();
      if (code != 0) new ErrorMsg(InversionExitCodes.errMessage(code));
      // Profiles are read on success and on the trace failure codes from
      // EXIT_INVERSION_FAILED_TRACE1 to EXIT_INVERSION_FAILED_TRACE3; the output then becomes the
      // session's temporary scaling file.
      if (code == 0 || code >= InversionExitCodes.EXIT_INVERSION_FAILED_TRACE1
          && code <= InversionExitCodes.EXIT_INVERSION_FAILED_TRACE3) {
        FileRW file = new FileRW(out, "r");
        LXX.si.readProfiles(file);
        file.close();
        LXX.vRPITempScalingFileList.set(LXX.getSessionPosition(), out);
      }
    } catch (Exception ex) {
      Util.printThreadStackTrace(ex);
      new ErrorMsg(ex.toString());
    } finally {
      // The input file is deleted whatever the outcome; the output is kept.
      new File(in).delete();
      setCursor(Cursor.getDefaultCursor());
    }
  }
}
