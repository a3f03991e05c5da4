/*
 * Shows the packets held by an RpiLXX reader in a Swing window, one packet at a time. A combo box
 * lists every entry in the reader. Picking an entry, either directly or with the Prev and Next
 * buttons, does three things: it moves the reader to that entry, reads the record, and shows the
 * single panel that matches the header ApID. The panels cover 2 housekeeping, 4 segment report, 6
 * software message, 8 command echo and 47 memory read/write response, and each is filled from the
 * matching decoded object on the reader. Two save buttons write raw bytes to a file: either a run
 * of contiguous segment reports starting at the selected entry, or the current memory response
 * data. Window position, window size and the output directory are static, so every instance shares
 * them and a new window opens where the last one was closed.
 */
package ZendeTix;

import General.CommonConst;
import General.FC;
import General.Util;

import Graph.Draw;

import GalroRen.CommandEcho;
import GalroRen.HK;
import GalroRen.MET;
import GalroRen.MemoryRwResponse;
import GalroRen.RpiLXX;
import GalroRen.SegmentReport;
import GalroRen.SoftwareMessage;

import gsfc.nssdc.cdf.CDFException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The frame keeps no copy of the packet data. Each fill method reads straight from the fields of
 * the shared LXX reader, so the reader must already be positioned and read before a panel is
 * filled.
 */
public class HKFrame extends JFrame {
  /**
   * Shared by all frames. Null until the first frame has been placed; after that it holds the last
   * position, saved by the constructor and by dispose.
   */
  private static Point loc = null;
  private static Dimension dim = null;
  /**
   * Column indices into vColumnNames and into each row of vAnalogSensorsData; they must follow the
   * order of the column names, 0 Channel to 5 Go/NoGo.
   */
  public static final int TBL_AS_CHANNEL = 0;
  public static final int TBL_AS_TITLE = 1;
  public static final int TBL_AS_RAW = 2;
  public static final int TBL_AS_PHYS = 3;
  public static final int TBL_AS_UNITS = 4;
  public static final int TBL_AS_GO = 5;


  /**
   * Reader that owns the entry list, the current position and the decoded packet objects
   * (hkHeader, hk, srd, msg, ech, mrwr) that the fill methods display.
   */
  public RpiLXX LXX;
  /**
   * Directory shared by both save dialogs and all frames. It starts empty and becomes null only
   * when a dialog returns no directory, for example on cancel; the next save then resets it to the
   * user directory.
   */
  public static String out_path = "";

  /**
   * Header row of the analog sensor table, six entries in the order fixed by the TBL_AS constants.
   */
  String[]  vColumnNames = {"Channel",
      "Sensor Name",
      "Raw val",
      "Phys val",
      "Units",
      "Go/NoGo"
  };

  // analog sensor table data
  Object[][] vAnalogSensorsData;

  /**
   * Holds the scroll pane currently inside jPanel4, so that fillHKPanel can remove it before
   * adding a newly built table.
   */
  JScrollPane scrollPane;

  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  /**
   * Despite its name this is a plain JPanel with the default FlowLayout, not a tabbed pane. All
   * five content panels sit in it, and only the one made visible takes up room.
   */
  JPanel jTabbedPane1 = new JPanel();
  JPanel pnlHK = new JPanel();
  JPanel pnlSRD = new JPanel();
  JPanel pnlMSG = new JPanel();
  JPanel pnlECH = new JPanel();
  JPanel pnlMRWR = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JComboBox jComboBox1 = new JComboBox();
  JLabel jLabel1 = new JLabel();
  JPanel jPanel3 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel4 = new JPanel();
  JPanel jPanel5 = new JPanel();
  JPanel jPanel6 = new JPanel();
  JPanel jPanel7 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel8 = new JPanel();
  JPanel jPanel9 = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  JLabel jLabel2 = new JLabel();
  JTextField jTextField1 = new JTextField();
  JLabel jLabel3 = new JLabel();
  JTextField jTextField2 = new JTextField();
  JLabel jLabel4 = new JLabel();
  JTextField jTextField3 = new JTextField();
  GridLayout gridLayout3 = new GridLayout();
  JTextField jTextField4 = new JTextField();
  JTextField jTextField5 = new JTextField();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JPanel jPanel10 = new JPanel();
  JLabel jLabel7 = new JLabel();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  JPanel jPanel11 = new JPanel();
  JPanel jPanel12 = new JPanel();
  JPanel jPanel13 = new JPanel();
  GridLayout gridLayout4 = new GridLayout();
  JLabel jLabel10 = new JLabel();
  JLabel jLabel11 = new JLabel();
  JLabel jLabel12 = new JLabel();
  JLabel jLabel13 = new JLabel();
  JLabel jLabel14 = new JLabel();
  JLabel jLabel15 = new JLabel();
  JLabel jLabel16 = new JLabel();
  GridLayout gridLayout5 = new GridLayout();
  JLabel jLabel17 = new JLabel();
  JTextField jTextField6 = new JTextField();
  JTextField jTextField7 = new JTextField();
  JTextField jTextField8 = new JTextField();
  JTextField jTextField9 = new JTextField();
  JTextField jTextField10 = new JTextField();
  JTextField jTextField11 = new JTextField();
  GridLayout gridLayout6 = new GridLayout();
  JLabel jLabel18 = new JLabel();
  JTextField jTextField12 = new JTextField();
  JTextField jTextField13 = new JTextField();
  JTextField jTextField14 = new JTextField();
  JTextField jTextField15 = new JTextField();
  JTextField jTextField16 = new JTextField();
  JTextField jTextField17 = new JTextField();
  BorderLayout borderLayout4 = new BorderLayout();
  JPanel jPanel14 = new JPanel();
  JPanel jPanel15 = new JPanel();
  JPanel jPanel16 = new JPanel();
  JLabel jLabel19 = new JLabel();
  JTextField jTextField18 = new JTextField();
  GridLayout gridLayout7 = new GridLayout();
  JLabel jLabel20 = new JLabel();
  JLabel jLabel21 = new JLabel();
  JLabel jLabel22 = new JLabel();
  JLabel jLabel23 = new JLabel();
  JLabel jLabel24 = new JLabel();
  JLabel jLabel25 = new JLabel();
  JTextField jTextField19 = new JTextField();
  JTextField jTextField20 = new JTextField();
  JTextField jTextField21 = new JTextField();
  JPanel jPanel17 = new JPanel();
  JPanel jPanel18 = new JPanel();
  GridLayout gridLayout8 = new GridLayout();
  GridLayout gridLayout9 = new GridLayout();
  JLabel jLabel26 = new JLabel();
  JLabel jLabel27 = new JLabel();
  JTextField jTextField22 = new JTextField();
  JTextField jTextField23 = new JTextField();
  /**
   * Replaced by a fresh table on every fillHKPanel call; setColumnWidth always works on whichever
   * table this field holds at that moment.
   */
  JTable jTable1 = new JTable();

  BorderLayout borderLayout5 = new BorderLayout();
  JLabel jLabel28 = new JLabel();
  JLabel jLabel29 = new JLabel();
  JLabel jLabel30 = new JLabel();
  JLabel jLabel31 = new JLabel();
  JLabel jLabel32 = new JLabel();
  JLabel jLabel33 = new JLabel();
  JLabel jLabel34 = new JLabel();
  JTextField jTextField24 = new JTextField();
  JTextField jTextField25 = new JTextField();
  JTextField jTextField26 = new JTextField();
  JTextField jTextField27 = new JTextField();
  BorderLayout borderLayout6 = new BorderLayout();
  JTextField jTextField28 = new JTextField();
  JPanel jPanel19 = new JPanel();
  JPanel jPanel20 = new JPanel();
  JPanel jPanel21 = new JPanel();
  GridLayout gridLayout10 = new GridLayout();
  GridLayout gridLayout11 = new GridLayout();
  JLabel jLabel210 = new JLabel();
  JLabel jLabel211 = new JLabel();
  JLabel jLabel35 = new JLabel();
  JLabel jLabel36 = new JLabel();
  JLabel jLabel37 = new JLabel();
  JLabel jLabel38 = new JLabel();
  JLabel jLabel39 = new JLabel();
  JTextField jTextField29 = new JTextField();
  JTextField jTextField210 = new JTextField();
  JTextField jTextField211 = new JTextField();
  JTextField jTextField212 = new JTextField();
  BorderLayout borderLayout7 = new BorderLayout();
  JTextField jTextField213 = new JTextField();
  JPanel jPanel110 = new JPanel();
  JPanel jPanel22 = new JPanel();
  JPanel jPanel23 = new JPanel();
  GridLayout gridLayout12 = new GridLayout();
  GridLayout gridLayout13 = new GridLayout();
  JLabel jLabel212 = new JLabel();
  JLabel jLabel213 = new JLabel();
  JLabel jLabel310 = new JLabel();
  JLabel jLabel311 = new JLabel();
  JLabel jLabel312 = new JLabel();
  JLabel jLabel313 = new JLabel();
  JLabel jLabel314 = new JLabel();
  JTextField jTextField214 = new JTextField();
  JTextField jTextField215 = new JTextField();
  JTextField jTextField216 = new JTextField();
  JTextField jTextField217 = new JTextField();
  BorderLayout borderLayout8 = new BorderLayout();
  JTextField jTextField218 = new JTextField();
  JPanel jPanel111 = new JPanel();
  JPanel jPanel24 = new JPanel();
  JPanel jPanel25 = new JPanel();
  GridLayout gridLayout14 = new GridLayout();
  GridLayout gridLayout15 = new GridLayout();
  BorderLayout borderLayout9 = new BorderLayout();
  JLabel jLabel40 = new JLabel();
  JPanel jPanel112 = new JPanel();
  BorderLayout borderLayout10 = new BorderLayout();
  JLabel jLabel41 = new JLabel();
  JPanel jPanel113 = new JPanel();
  BorderLayout borderLayout11 = new BorderLayout();
  JLabel jLabel42 = new JLabel();
  JPanel jPanel114 = new JPanel();
  JPanel jPanel26 = new JPanel();
  JPanel jPanel27 = new JPanel();
  JPanel jPanel28 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  GridLayout gridLayout16 = new GridLayout();
  JLabel jLabel43 = new JLabel();
  JLabel jLabel44 = new JLabel();
  JLabel jLabel45 = new JLabel();
  JLabel jLabel46 = new JLabel();
  JTextField jTextField30 = new JTextField();
  JTextField jTextField31 = new JTextField();
  JTextField jTextField32 = new JTextField();
  JTextField jTextField33 = new JTextField();
  /**
   * Software message code field. It is the only field in that group with a non-generic name and is
   * filled with the decimal message code.
   */
  JTextField tfMsgCode = new JTextField();
  JTextField jTextField35 = new JTextField();
  JTextField jTextField36 = new JTextField();
  JPanel jPanel29 = new JPanel();
  JPanel jPanel210 = new JPanel();
  JPanel jPanel211 = new JPanel();
  JLabel jLabel47 = new JLabel();
  JLabel jLabel48 = new JLabel();
  JLabel jLabel49 = new JLabel();
  GridLayout gridLayout17 = new GridLayout();
  GridLayout gridLayout18 = new GridLayout();
  JTextField jTextField38 = new JTextField();
  JTextField jTextField39 = new JTextField();
  JPanel jPanel212 = new JPanel();
  JPanel jPanel213 = new JPanel();
  JPanel jPanel214 = new JPanel();
  JLabel jLabel411 = new JLabel();
  JLabel jLabel412 = new JLabel();
  JLabel jLabel413 = new JLabel();
  GridLayout gridLayout19 = new GridLayout();
  GridLayout gridLayout110 = new GridLayout();
  JButton jButton1 = new JButton();
  BorderLayout borderLayout12 = new BorderLayout();
  JButton btnPrev = new JButton();
  JButton btnNext = new JButton();
  JPanel jPanel30 = new JPanel();
  GridLayout gridLayout20 = new GridLayout();
  /**
   * Shows the text for the software message code, chosen by the switch in fillMSGPanel.
   */
  JTextArea taMessage = new JTextArea();
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Receives the hex dump of the memory read/write response, four bytes per line.
   */
  JTextArea taMsgRwr = new JTextArea();
  JPanel jPanel32 = new JPanel();
  JPanel jPanel37 = new JPanel();
  GridLayout gridLayout23 = new GridLayout();
  JButton btnSaveMRWRtoFile = new JButton();
  JTextField jTextField34 = new JTextField();
  JTextField jTextField37 = new JTextField();
  JPanel jPanel31 = new JPanel();
  JPanel jPanel33 = new JPanel();
  JPanel jPanel34 = new JPanel();
  JPanel jPanel35 = new JPanel();
  JPanel jPanel36 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JLabel jLabel50 = new JLabel();
  JLabel jLabel51 = new JLabel();
  GridLayout gridLayout21 = new GridLayout();
  BorderLayout borderLayout13 = new BorderLayout();
  JLabel jLabel52 = new JLabel();

  //Construct the frame
  public HKFrame(RpiLXX LXX) {
    // The reader must be stored before anything else runs, because the combo box built below takes
    // its items from LXX.vRPIHKList.
    this.LXX = LXX;
    // Builds the whole layout first, including a placeholder-free combo box that is swapped out
    // just below.
    jbInit();
    // The combo box from jbInit has no items, so it is removed and a new one backed by the
    // reader's entry list is added back to the same panel, after the HK list label.
    jPanel30.remove(jComboBox1);
    jComboBox1 = new JComboBox(LXX.vRPIHKList);
    // The listener on the old combo box does not carry over to the new object, so it is attached
    // again here.
    jComboBox1.addActionListener(new HKFrame_jComboBox1_actionAdapter(this));
    jPanel30.add(jComboBox1, null);
    jComboBox1.setFont(new Font("Courier", Font.BOLD, 14));
    jComboBox1.setPreferredSize(new Dimension(350, 24));
    jComboBox1.setMinimumSize(new Dimension(240, 24));
    // The action listener reacts to this selection by loading entry 0. Through setHkPosition that
    // also fills a panel and makes the frame visible. With an empty list nothing is selected and
    // the frame stays hidden.
    if (jComboBox1.getItemCount() > 0) jComboBox1.setSelectedIndex(0);
    // The first frame is centred and its placement recorded. Later frames reuse the stored size
    // and location, which override the 645 by 596 size set in jbInit.
    if (loc == null) {
      Draw.centerPosition(this);
      loc = this.getLocation();
      dim = this.getSize();
    }
    else {
      this.setSize(dim);
      this.setLocation(loc);
    }
  }

  //Component initialization
  private void jbInit() {
    // All content panels start hidden; setHkPosition reveals exactly one of them based on the ApID
    // of the entry it loads.
    pnlHK.setVisible(false);
    pnlSRD.setVisible(false);
    pnlMSG.setVisible(false);
    pnlECH.setVisible(false);
    pnlMRWR.setVisible(false);
    jComboBox1.setPreferredSize(new Dimension(300, 24));
    pnlSRD.setLayout(borderLayout9);
    pnlMSG.setLayout(borderLayout10);
    pnlECH.setLayout(borderLayout11);
    pnlMRWR.setLayout(borderLayout13);
    pnlMRWR.setPreferredSize(new Dimension(400, 300));
    // Closing the window calls dispose, and the override of dispose saves the window placement for
    // the next frame.
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.setTitle("RPI House Keeping");
    this.getContentPane().setLayout(borderLayout12);
    this.setSize(new Dimension(645, 596));
    pnlHK.setLayout(borderLayout2);
    jLabel1.setText("HK list:");
    jLabel1.setFont(new java.awt.Font("Dialog", 1, 14));
    jPanel9.setLayout(gridLayout3);
    // Two rows of three: the labels ApID, Version and CIDP MET in the first row, their three
    // read-only fields in the second.
    gridLayout2.setRows(2);
    gridLayout2.setColumns(3);
    jLabel2.setText("ApID");
    // Output fields are disabled so they cannot be edited, and their disabled text colour is set
    // to black so the values stay readable rather than greyed out. The same pattern repeats for
    // every display field below.
    jTextField1.setEnabled(false);
    jTextField1.setText("02");
    jTextField1.setDisabledTextColor(Color.black);
    jLabel3.setText("Version");
    jTextField2.setEnabled(false);
    jTextField2.setText("26");
    jTextField2.setDisabledTextColor(Color.black);
    jLabel4.setText("CIDP MET");
    jTextField3.setEnabled(false);
    jTextField3.setText("0000/00:00:00");
    jTextField3.setDisabledTextColor(Color.black);
    // Three rows of two: "Argument of" with an empty label beside it, then "perigee" and "RPI
    // MET", then the two value fields. The perigee heading therefore reads across two rows above
    // the first field.
    gridLayout3.setRows(3);
    gridLayout3.setColumns(2);
    jTextField4.setEnabled(false);
    jTextField4.setText("0.00000");
    jTextField4.setDisabledTextColor(Color.black);
    jTextField5.setEnabled(false);
    jTextField5.setText("0000/00:00:00");
    jTextField5.setDisabledTextColor(Color.black);
    jLabel5.setText("Argument of");
    jLabel6.setText("RPI MET");
    jLabel7.setText("House Keeping");
    jLabel7.setFont(new java.awt.Font("Dialog", 1, 16));
    jLabel8.setText("perigee");
    jLabel9.setText("");
    jPanel11.setLayout(gridLayout6);
    jPanel12.setLayout(gridLayout5);
    // Heading row plus six rows each; the sensor-name, value and Go/NoGo columns share this height
    // so their rows line up.
    gridLayout4.setRows(7);
    gridLayout4.setColumns(1);
    jLabel10.setText("Sensor");
    jLabel10.setPreferredSize(new Dimension(41, 19));
    jLabel10.setFont(new java.awt.Font("Dialog", 1, 12));
    jLabel10.setMinimumSize(new Dimension(41, 19));
    jLabel11.setText("+15 volts");
    jLabel12.setText("-15 volts");
    jLabel13.setText("-5 volts");
    jLabel14.setText("+12 volts");
    jLabel15.setText("+24 volts");
    jLabel16.setText("16 MHz");
    gridLayout5.setRows(7);
    gridLayout5.setColumns(1);
    jLabel17.setText("Value");
    jLabel17.setFont(new java.awt.Font("Dialog", 1, 12));
    jTextField6.setEnabled(false);
    jTextField6.setText("0");
    jTextField6.setDisabledTextColor(Color.black);
    jTextField7.setEnabled(false);
    jTextField7.setText("0");
    jTextField7.setDisabledTextColor(Color.black);
    jTextField8.setEnabled(false);
    jTextField8.setText("0");
    jTextField8.setDisabledTextColor(Color.black);
    jTextField9.setEnabled(false);
    jTextField9.setText("1");
    jTextField9.setDisabledTextColor(Color.black);
    jTextField10.setEnabled(false);
    jTextField10.setText("1");
    jTextField10.setDisabledTextColor(Color.black);
    jTextField11.setEnabled(false);
    jTextField11.setText("1");
    jTextField11.setDisabledTextColor(Color.black);
    gridLayout6.setRows(7);
    gridLayout6.setColumns(1);
    jLabel18.setText("Go/NoGo");
    jLabel18.setFont(new java.awt.Font("Dialog", 1, 12));
    jTextField12.setEnabled(false);
    jTextField12.setText("Go");
    jTextField12.setDisabledTextColor(Color.black);
    jTextField13.setEnabled(false);
    jTextField13.setText("Go");
    jTextField13.setDisabledTextColor(Color.black);
    jTextField14.setEnabled(false);
    jTextField14.setText("Go");
    jTextField14.setDisabledTextColor(Color.black);
    jTextField15.setEnabled(false);
    jTextField15.setText("Go");
    jTextField15.setDisabledTextColor(Color.black);
    jTextField16.setEnabled(false);
    jTextField16.setText("Go");
    jTextField16.setDisabledTextColor(Color.black);
    jTextField17.setEnabled(false);
    jTextField17.setText("Go");
    jTextField17.setDisabledTextColor(Color.black);
    jPanel15.setLayout(gridLayout7);
    jLabel19.setText("Last SST");
    jTextField18.setEnabled(false);
    jTextField18.setText("0000/00:00:00");
    jTextField18.setDisabledTextColor(Color.black);
    // Three by three: the two label rows build the headings Memory checksum, Active Schedule and
    // Active Program column by column, and the third row holds the three fields.
    gridLayout7.setRows(3);
    gridLayout7.setColumns(3);
    jLabel20.setText("Memory");
    jLabel21.setText("Active");
    jLabel22.setText("Active");
    jLabel23.setText("checksum  ");
    jLabel24.setText("Schedule");
    jLabel25.setText("Program");
    jTextField19.setEnabled(false);
    jTextField19.setText("00");
    jTextField19.setDisabledTextColor(Color.black);
    jTextField20.setEnabled(false);
    jTextField20.setText("00");
    jTextField20.setDisabledTextColor(Color.black);
    jTextField21.setEnabled(false);
    jTextField21.setText("00");
    jTextField21.setDisabledTextColor(Color.black);
    jPanel18.setLayout(gridLayout9);
    gridLayout8.setRows(2);
    gridLayout8.setColumns(1);
    gridLayout9.setRows(2);
    gridLayout9.setColumns(1);
    jLabel26.setText("Peak Power Limit");
    jLabel27.setText("Average Power Limit");
    jTextField22.setEnabled(false);
    jTextField22.setText("100");
    jTextField22.setDisabledTextColor(Color.black);
    jTextField23.setEnabled(false);
    jTextField23.setText("100");
    jTextField23.setDisabledTextColor(Color.black);
    jLabel28.setText("ApID");
    jLabel29.setText("Version");
    jLabel30.setText("CIDP MET");
    jLabel31.setText("Argument of");
    jLabel32.setText("RPI MET");
    jLabel33.setText("perigee");
    jLabel34.setText("");
    jTextField24.setEnabled(false);
    jTextField24.setText("02");
    jTextField24.setDisabledTextColor(Color.black);
    jTextField25.setEnabled(false);
    jTextField25.setText("26");
    jTextField25.setDisabledTextColor(Color.black);
    jTextField26.setEnabled(false);
    jTextField26.setText("0000/00:00:00");
    jTextField26.setDisabledTextColor(Color.black);
    jTextField27.setEnabled(false);
    jTextField27.setText("0.00000");
    jTextField27.setDisabledTextColor(Color.black);
    jTextField28.setEnabled(false);
    jTextField28.setText("0000/00:00:00");
    jTextField28.setDisabledTextColor(Color.black);
    jPanel19.setLayout(borderLayout6);
    jPanel19.setBorder(BorderFactory.createTitledBorder("Header information"));
    jPanel20.setLayout(gridLayout10);
    jPanel20.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    jPanel21.setLayout(gridLayout11);
    jPanel21.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    gridLayout10.setRows(2);
    gridLayout10.setColumns(3);
    gridLayout11.setRows(3);
    gridLayout11.setColumns(2);
    jLabel210.setText("ApID");
    jLabel211.setText("Version");
    jLabel35.setText("CIDP MET");
    jLabel36.setText("Argument of");
    jLabel37.setText("RPI MET");
    jLabel38.setText("perigee");
    jLabel39.setText("");
    jTextField29.setEnabled(false);
    jTextField29.setText("02");
    jTextField29.setDisabledTextColor(Color.black);
    jTextField210.setEnabled(false);
    jTextField210.setText("26");
    jTextField210.setDisabledTextColor(Color.black);
    jTextField211.setEnabled(false);
    jTextField211.setText("0000/00:00:00");
    jTextField211.setDisabledTextColor(Color.black);
    jTextField212.setEnabled(false);
    jTextField212.setText("0.00000");
    jTextField212.setDisabledTextColor(Color.black);
    jTextField213.setEnabled(false);
    jTextField213.setText("0000/00:00:00");
    jTextField213.setDisabledTextColor(Color.black);
    jPanel110.setLayout(borderLayout7);
    jPanel110.setBorder(BorderFactory.createTitledBorder("Header information"));
    jPanel22.setLayout(gridLayout12);
    jPanel22.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    jPanel23.setLayout(gridLayout13);
    jPanel23.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    gridLayout12.setRows(2);
    gridLayout12.setColumns(3);
    gridLayout13.setRows(3);
    gridLayout13.setColumns(2);
    jLabel212.setText("ApID");
    jLabel213.setText("Version");
    jLabel310.setText("CIDP MET");
    jLabel311.setText("Argument of");
    jLabel312.setText("RPI MET");
    jLabel313.setText("perigee");
    jTextField214.setEnabled(false);
    jTextField214.setText("02");
    jTextField214.setDisabledTextColor(Color.black);
    jTextField215.setEnabled(false);
    jTextField215.setText("26");
    jTextField215.setDisabledTextColor(Color.black);
    jTextField216.setEnabled(false);
    jTextField216.setText("0000/00:00:00");
    jTextField216.setDisabledTextColor(Color.black);
    jTextField217.setEnabled(false);
    jTextField217.setText("0.00000");
    jTextField217.setDisabledTextColor(Color.black);
    jTextField218.setEnabled(false);
    jTextField218.setText("0000/00:00:00");
    jTextField218.setDisabledTextColor(Color.black);
    jPanel111.setLayout(borderLayout8);
    jPanel111.setBorder(BorderFactory.createTitledBorder("Header information"));
    jPanel24.setLayout(gridLayout14);
    jPanel24.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    jPanel25.setLayout(gridLayout15);
    jPanel25.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    gridLayout14.setRows(2);
    gridLayout14.setColumns(3);
    gridLayout15.setRows(3);
    gridLayout15.setColumns(2);
    jLabel40.setText("Segment Report");
    jLabel40.setFont(new java.awt.Font("Dialog", 1, 16));
    jLabel41.setText("Software Message");
    jLabel41.setFont(new java.awt.Font("Dialog", 1, 16));
    // Two rows: the Software Message title above the message text area.
    jPanel113.setLayout(gridLayout20);
    jLabel42.setText("Command Echo");
    jLabel42.setFont(new java.awt.Font("Dialog", 1, 16));
    gridLayout1.setColumns(1);
    gridLayout16.setColumns(1);
    gridLayout16.setRows(4);
    gridLayout1.setRows(4);
    jLabel43.setText("Command stem");
    jLabel43.setPreferredSize(new Dimension(90, 19));
    jLabel44.setText("Command action Parameter 1");
    jLabel45.setText("Command action Parameter 2");
    jLabel46.setText("Mnemonic of command stem");
    jTextField30.setEnabled(false);
    jTextField30.setText("255");
    jTextField30.setDisabledTextColor(Color.black);
    jTextField31.setEnabled(false);
    jTextField31.setText("0");
    jTextField31.setDisabledTextColor(Color.black);
    jTextField32.setEnabled(false);
    jTextField32.setText("0");
    jTextField32.setDisabledTextColor(Color.black);
    jTextField33.setPreferredSize(new Dimension(126, 19));
    jTextField33.setEnabled(false);
    jTextField33.setText("R_MEM_DATA_SEND");
    jTextField33.setDisabledTextColor(Color.black);
    tfMsgCode.setEnabled(false);
    tfMsgCode.setText("255");
    tfMsgCode.setDisabledTextColor(Color.black);
    jTextField35.setEnabled(false);
    jTextField35.setText("0");
    jTextField35.setDisabledTextColor(Color.black);
    jTextField36.setEnabled(false);
    jTextField36.setText("0");
    jTextField36.setDisabledTextColor(Color.black);
    jPanel29.setBorder(BorderFactory.createTitledBorder("Software message"));
    jPanel210.setLayout(gridLayout18);
    jPanel211.setLayout(gridLayout17);
    jLabel47.setText("Message Code");
    jLabel47.setPreferredSize(new Dimension(90, 19));
    jLabel48.setText("Message Parameter 1");
    jLabel49.setText("Message Parameter 2");
    gridLayout17.setColumns(1);
    gridLayout18.setColumns(1);
    jTextField38.setEnabled(false);
    jTextField38.setText("65536");
    jTextField38.setDisabledTextColor(Color.black);
    jTextField39.setEnabled(false);
    jTextField39.setText("0x00FFFFFF");
    jTextField39.setDisabledTextColor(Color.black);
    jPanel212.setBorder(BorderFactory.createTitledBorder("Segment Data"));
    jPanel213.setLayout(gridLayout110);
    jPanel214.setLayout(gridLayout19);
    jLabel411.setText("Segment length");
    jLabel411.setPreferredSize(new Dimension(90, 19));
    jLabel412.setText("Segment Address");
    jLabel413.setText("Segment Contents");
    gridLayout19.setColumns(1);
    gridLayout110.setColumns(1);
    jButton1.setText("Save As");
    jButton1.setMargin(new Insets(0, 0, 0, 0));
    jButton1.setToolTipText("Save contents to binary file");
    btnPrev.setText("Prev");
    btnNext.setText("Next");
    // Two rows: the Software Message title above the message text area.
    gridLayout20.setRows(2);
    taMessage.setText("No message");
    // A fixed preferred height keeps the dump area tall inside jScrollPane1, so long dumps scroll
    // instead of stretching the panel.
    taMsgRwr.setPreferredSize(new Dimension(100, 300));
    taMsgRwr.setText("");
    btnSaveMRWRtoFile.setText("Save to file");
    jTextField34.setText(" 0xFFFF ");
    jTextField37.setText(" 0xFFFF ");
    jPanel31.setLayout(flowLayout1);
    jPanel36.setLayout(gridLayout21);
    jLabel50.setText("Address Start");
    jLabel51.setText("Address End  ");
    jLabel52.setText("Memory Read/Write Response");
    jLabel52.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel52.setPreferredSize(new Dimension(48, 35));
    jLabel52.setFont(new java.awt.Font("Dialog", 1, 16));
    // Each button forwards its click to the matching *_actionPerformed method through a small
    // adapter class that holds this frame.
    btnSaveMRWRtoFile.addActionListener(new HKFrame_btnSaveMRWRtoFile_actionAdapter(this));
    jPanel37.setLayout(gridLayout23);
    btnNext.addActionListener(new HKFrame_btnNext_actionAdapter(this));
    btnPrev.addActionListener(new HKFrame_btnPrev_actionAdapter(this));
    jButton1.addActionListener(new HKFrame_jButton1_actionAdapter(this));
    gridLayout110.setRows(4);
    gridLayout19.setRows(4);
    gridLayout18.setRows(4);
    gridLayout17.setRows(4);
    jPanel28.setLayout(gridLayout16);
    jPanel27.setLayout(gridLayout1);
    jPanel17.setLayout(gridLayout8);
    jPanel13.setLayout(gridLayout4);
    jPanel8.setLayout(gridLayout2);
    jPanel7.setLayout(borderLayout5);
    jPanel3.setLayout(borderLayout3);
    // This listener goes on the combo box that the constructor later replaces, so it never fires
    // for the box the user actually sees.
    jComboBox1.addActionListener(new HKFrame_jComboBox1_actionAdapter(this));
    jPanel2.setLayout(borderLayout1);
    jPanel6.setLayout(borderLayout4);
    // Top strip: the HK list label and combo box, followed by the Prev and Next buttons.
    this.getContentPane().add(jPanel1, BorderLayout.NORTH);
    jPanel1.add(jPanel30, null);
    jPanel30.add(jLabel1, null);
    jPanel30.add(jComboBox1, null);
    jPanel1.add(btnPrev, null);
    jPanel1.add(btnNext, null);
    this.getContentPane().add(jPanel2, BorderLayout.CENTER);
    // Every content panel is added below into this one container, in the order HK, segment report,
    // message, echo, memory response.
    jPanel2.add(jTabbedPane1, BorderLayout.CENTER);

    jTabbedPane1.add(pnlHK, null);
    pnlHK.add(jPanel3, BorderLayout.WEST);
    jPanel3.add(jPanel7, BorderLayout.NORTH);
    jPanel7.add(jPanel8, BorderLayout.NORTH);
    jPanel8.add(jLabel2, null);
    jPanel8.add(jLabel3, null);
    jPanel8.add(jLabel4, null);
    jPanel8.add(jTextField1, null);
    jPanel8.add(jTextField2, null);
    jPanel8.add(jTextField3, null);
    jPanel8.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    jPanel7.setBorder(BorderFactory.createTitledBorder("Header information"));
    jPanel4.setBorder(BorderFactory.createTitledBorder("Analog Sensor"));
    jPanel7.add(jPanel9, BorderLayout.CENTER);
    // Added in row-major order into the three-by-two grid, which produces the split "Argument of /
    // perigee" heading described above.
    jPanel9.add(jLabel5, null);
    jPanel9.add(jLabel9, null);
    jPanel9.add(jLabel8, null);
    jPanel9.add(jLabel6, null);
    jPanel9.add(jTextField4, null);
    jPanel9.add(jTextField5, null);
    jPanel9.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    jPanel3.add(jPanel6, BorderLayout.CENTER);
    jPanel6.add(jPanel14, BorderLayout.NORTH);
    jPanel14.add(jLabel19, null);
    jPanel14.add(jTextField18, null);
    jPanel14.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    jPanel6.add(jPanel15, BorderLayout.CENTER);
    // Labels are added across the three columns before the fields, so each field ends up under its
    // two-word heading.
    jPanel15.add(jLabel20, null);
    jPanel15.add(jLabel21, null);
    jPanel15.add(jLabel22, null);
    jPanel15.add(jLabel23, null);
    jPanel15.add(jLabel24, null);
    jPanel15.add(jLabel25, null);
    jPanel15.add(jTextField19, null);
    jPanel15.add(jTextField20, null);
    jPanel15.add(jTextField21, null);
    jPanel6.add(jPanel16, BorderLayout.SOUTH);
    jPanel16.add(jPanel17, null);
    jPanel16.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    jPanel17.add(jLabel26, null);
    jPanel17.add(jLabel27, null);
    jPanel16.add(jPanel18, null);
    jPanel18.add(jTextField22, null);
    jPanel18.add(jTextField23, null);
    jPanel3.add(jPanel5, BorderLayout.SOUTH);
    jPanel5.add(jPanel13, null);
    jPanel13.add(jLabel10, null);
    jPanel13.add(jLabel11, null);
    jPanel13.add(jLabel12, null);
    jPanel13.add(jLabel13, null);
    jPanel13.add(jLabel14, null);
    jPanel13.add(jLabel15, null);
    jPanel13.add(jLabel16, null);
    jPanel5.add(jPanel12, null);
    jPanel12.add(jLabel17, null);
    jPanel12.add(jTextField6, null);
    jPanel12.add(jTextField7, null);
    jPanel12.add(jTextField8, null);
    jPanel12.add(jTextField9, null);
    jPanel12.add(jTextField10, null);
    jPanel12.add(jTextField11, null);
    jPanel5.add(jPanel11, null);
    jPanel11.add(jLabel18, null);
    jPanel11.add(jTextField12, null);
    jPanel11.add(jTextField13, null);
    jPanel11.add(jTextField14, null);
    jPanel11.add(jTextField15, null);
    jPanel11.add(jTextField16, null);
    jPanel11.add(jTextField17, null);
    pnlHK.add(jPanel4, BorderLayout.CENTER);
    // The empty table created at field initialisation goes here; fillHKPanel adds its own
    // scroll-pane-wrapped table to this panel on each call.
    jPanel4.add(jTable1, null);
    pnlHK.add(jPanel10, BorderLayout.NORTH);
    jPanel10.add(jLabel7, null);

    jTabbedPane1.add(pnlSRD, null);
    pnlSRD.add(jPanel19, BorderLayout.CENTER);
    jPanel19.add(jPanel20, BorderLayout.NORTH);
    jPanel20.add(jLabel28, null);
    jPanel20.add(jLabel29, null);
    jPanel20.add(jLabel30, null);
    jPanel20.add(jTextField24, null);
    jPanel20.add(jTextField25, null);
    jPanel20.add(jTextField26, null);
    jPanel19.add(jPanel21, BorderLayout.CENTER);
    jPanel21.add(jLabel31, null);
    jPanel21.add(jLabel34, null);
    jPanel21.add(jLabel33, null);
    jPanel21.add(jLabel32, null);
    jPanel21.add(jTextField27, null);
    jPanel21.add(jTextField28, null);
    pnlSRD.add(jPanel112, BorderLayout.NORTH);
    jPanel112.add(jLabel40, null);
    pnlSRD.add(jPanel212, BorderLayout.SOUTH);
    jPanel212.add(jPanel213, null);
    jPanel213.add(jLabel411, null);
    jPanel213.add(jLabel412, null);
    jPanel213.add(jLabel413, null);
    jPanel212.add(jPanel214, null);
    jPanel214.add(jTextField38, null);
    jPanel214.add(jTextField39, null);
    jPanel214.add(jButton1, null);

    jTabbedPane1.add(pnlMSG, null);
    pnlMSG.add(jPanel110, BorderLayout.CENTER);
    jPanel110.add(jPanel22, BorderLayout.NORTH);
    jPanel22.add(jLabel210, null);
    jPanel22.add(jLabel211, null);
    jPanel22.add(jLabel35, null);
    jPanel22.add(jTextField29, null);
    jPanel22.add(jTextField210, null);
    jPanel22.add(jTextField211, null);
    jPanel110.add(jPanel23, BorderLayout.SOUTH);
    jPanel23.add(jLabel36, null);
    jPanel23.add(jLabel39, null);
    jPanel23.add(jLabel38, null);
    jPanel23.add(jLabel37, null);
    jPanel23.add(jTextField212, null);
    jPanel23.add(jTextField213, null);
    pnlMSG.add(jPanel113, BorderLayout.NORTH);
    jPanel113.add(jLabel41, null);
    jPanel113.add(taMessage, null);
    pnlMSG.add(jPanel29, BorderLayout.SOUTH);
    jPanel29.add(jPanel210, null);
    jPanel210.add(jLabel47, null);
    jPanel210.add(jLabel48, null);
    jPanel210.add(jLabel49, null);
    jPanel29.add(jPanel211, null);
    jPanel211.add(tfMsgCode, null);
    jPanel211.add(jTextField35, null);
    jPanel211.add(jTextField36, null);

    jTabbedPane1.add(pnlECH, null);

    jTabbedPane1.add(pnlMRWR, null);
    pnlMRWR.add(jPanel37, BorderLayout.CENTER);
    jPanel37.add(jPanel36, null);
    pnlMRWR.add(jLabel52, BorderLayout.NORTH);
    jPanel36.add(jPanel31, null);
    jPanel36.setBorder(BorderFactory.createTitledBorder("Header information"));
    jPanel31.add(jPanel33, null);
    jPanel33.add(jLabel50, null);
    jPanel33.add(jTextField34, null);
    jPanel31.add(jPanel34, null);
    jPanel34.add(jLabel51, null);
    jPanel34.add(jTextField37, null);
    jPanel31.add(jPanel35, null);
    jPanel35.add(btnSaveMRWRtoFile, null);
    jPanel37.add(jScrollPane1, null);
    // The text area is placed inside a panel, and that panel is the scroll pane's view, so the
    // area keeps its preferred size and the scroll pane supplies the scrolling.
    jScrollPane1.getViewport().add(jPanel32, null);
    jScrollPane1.setBorder(BorderFactory.createTitledBorder("Data Contents"));
    jPanel32.add(taMsgRwr, null);
    // Each click on the scroll arrows moves ten pixels instead of the default one pixel.
    jScrollPane1.getVerticalScrollBar().setUnitIncrement(10);
    jScrollPane1.setPreferredSize(new Dimension(100, 300));

    pnlECH.add(jPanel111, BorderLayout.CENTER);
    jPanel111.add(jPanel24, BorderLayout.NORTH);
    jPanel24.add(jLabel212, null);
    jPanel24.add(jLabel213, null);
    jPanel24.add(jLabel310, null);
    jPanel24.add(jTextField214, null);
    jPanel24.add(jTextField215, null);
    jPanel24.add(jTextField216, null);
    jPanel111.add(jPanel25, BorderLayout.CENTER);
    jPanel25.add(jLabel311, null);
    jPanel25.add(jLabel314, null);
    jPanel25.add(jLabel313, null);
    jPanel25.add(jLabel312, null);
    jPanel25.add(jTextField217, null);
    jPanel25.add(jTextField218, null);
    pnlECH.add(jPanel114, BorderLayout.NORTH);
    jPanel114.add(jLabel42, null);
    pnlECH.add(jPanel26, BorderLayout.SOUTH);
    jPanel26.add(jPanel27, null);
    jPanel27.add(jLabel43, null);
    jPanel27.add(jLabel44, null);
    jPanel27.add(jLabel45, null);
    jPanel27.add(jLabel46, null);
    jPanel26.add(jPanel28, null);
    jPanel28.add(jTextField30, null);
    jPanel28.add(jTextField31, null);
    jPanel28.add(jTextField32, null);
    jPanel28.add(jTextField33, null);
    jPanel5.setBorder(BorderFactory.createTitledBorder("Digital sensors"));
    jPanel6.setBorder(BorderFactory.createTitledBorder("Misc information"));
    jPanel26.setBorder(BorderFactory.createTitledBorder("Command Replica"));
  }

  //Overridden to remember the window position and size for the next frame
  @Override
  public void dispose() {
    // Saved before the superclass disposes the window, so the next HKFrame opens with this size
    // and position.
    loc = this.getLocation();
    dim = this.getSize();
    super.dispose();
  }

  /**
   *
   * @param e ActionEvent
   */
  void jComboBox1_actionPerformed(ActionEvent e) {
    // Guards against an empty list. The index is -1 only when nothing is selected, and
    // setHkPosition would pass that straight to the reader.
    if (jComboBox1.getItemCount() > 0) setHkPosition(jComboBox1.getSelectedIndex());
  }

  /**
   * Go to the specified HK instance
   * @param position int
   */
  void setHkPosition(int position) {
    // Positions the reader and decodes the record. If either step throws, the trace is printed and
    // the switch below still runs on whatever header the reader holds at that point.
    try {
      LXX.setHkPosition(position);
      LXX.readHk();
    }
    catch (CDFException ex) {
      ex.printStackTrace();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    // The header ApID selects a panel: 2 housekeeping, 4 segment report, 6 software message, 8
    // command echo, 47 memory read/write response. Each case shows one panel, hides the other four
    // and fills the shown one from the matching object on the reader.
    switch (LXX.hkHeader.ApID) {
      case 2:
        pnlHK.setVisible(true);
        pnlSRD.setVisible(false);
        pnlMSG.setVisible(false);
        pnlECH.setVisible(false);
        pnlMRWR.setVisible(false);
        fillHKPanel(LXX.hk);
        break;
      case 4:
        pnlSRD.setVisible(true);
        pnlHK.setVisible(false);
        pnlMSG.setVisible(false);
        pnlECH.setVisible(false);
        pnlMRWR.setVisible(false);
        fillSRDPanel(LXX.srd);
        break;
      case 6:
        pnlMSG.setVisible(true);
        pnlHK.setVisible(false);
        pnlSRD.setVisible(false);
        pnlECH.setVisible(false);
        pnlMRWR.setVisible(false);
        fillMSGPanel(LXX.msg);
        break;
      case 8:
        pnlECH.setVisible(true);
        pnlHK.setVisible(false);
        pnlSRD.setVisible(false);
        pnlMSG.setVisible(false);
        pnlMRWR.setVisible(false);
        fillECHPanel(LXX.ech);
        break;
      case 47:
        pnlECH.setVisible(false);
        pnlHK.setVisible(false);
        pnlSRD.setVisible(false);
        pnlMSG.setVisible(false);
        pnlMRWR.setVisible(true);
        fillMRWRPanel(LXX.mrwr);
        break;
      // An unrecognised ApID hides every panel, leaving only the selector strip.
      default:
        pnlECH.setVisible(false);
        pnlHK.setVisible(false);
        pnlSRD.setVisible(false);
        pnlMSG.setVisible(false);
        pnlMRWR.setVisible(false);

    }
    // Repaint is needed because panels were shown and hidden. setVisible also brings up a frame
    // that has not been shown yet, so the first selection made by the constructor is what displays
    // the window.
    this.repaint();
    this.setVisible(true);
  }

  /**
   * Fill in the contents of the echo screen
   * @param ech CommandEcho
   */
  void fillECHPanel(CommandEcho ech) {
    // toHexString adds no prefix, so "0x" is prepended; an ApID of 8 shows as 0x8. The same header
    // block appears in the message, segment report and HK panels.
    jTextField214.setText("0x" + Integer.toHexString(ech.hkHeader.ApID));
    jTextField215.setText(ech.hkHeader.softwareVersion + "");
    jTextField216.setText(MET.toString(ech.hkHeader.cidpMet));
    // The raw orbit phase is scaled by 0.0055 to give degrees for the argument-of-perigee field; a
    // raw value of 1000 gives 5.5 before formatting.
    jTextField217.setText(FC.DoubleToString(ech.hkHeader.orbitPhase * 0.0055, 6, 2) +
                          " Deg");
    jTextField218.setText(MET.toString(ech.hkHeader.rpiMet));

    // command replica
    jTextField30.setText("0x" + Integer.toHexString(ech.commandStem));
    jTextField31.setText(ech.par1 + "");
    jTextField32.setText(ech.par2 + "");
    jTextField33.setText(ech.mnemonic(ech.commandStem));
  }

  /**
   * Fill in the contents of the software message panel
   * @param msg SoftwareMessage
   */
  void fillMSGPanel(SoftwareMessage msg) {
    jTextField29.setText("0x" + Integer.toHexString(msg.hkHeader.ApID));
    jTextField210.setText(msg.hkHeader.softwareVersion + "");
    jTextField211.setText(MET.toString(msg.hkHeader.cidpMet));
    jTextField212.setText(FC.DoubleToString(msg.hkHeader.orbitPhase * 0.0055, 6, 2) +
                          " Deg");
    jTextField213.setText(MET.toString(msg.hkHeader.rpiMet));

    // software message
    tfMsgCode.setText(msg.messageCode + "");
    jTextField35.setText(msg.par1 + "");
    jTextField36.setText(msg.par2 + "");
    // Codes 202 to 229 each have their own text, except 206, which like any other value falls
    // through to "Unknown message".
    switch (msg.messageCode) {
      case 202:
        taMessage.setText("CIT start timeout");
        break;
      case 203:
        taMessage.setText("Pulse start timeout");
        break;
      case 204:
        taMessage.setText("Prerun condition timeout");
        break;
      case 205:
        taMessage.setText("Blank command parameter");
        break;
      case 207:
        taMessage.setText("No timing port signal");
        break;
      case 208:
        taMessage.setText("No 1_PPS signal");
        break;
      case 209:
        taMessage.setText("No Clock Pulse signal");
        break;
      case 210:
        taMessage.setText("Digitizer timeout");
        break;
      case 211:
        taMessage.setText("EEPROM load error");
        break;
      case 212:
        taMessage.setText("EEPROM save error");
        break;
      case 213:
        taMessage.setText("Data upload checksum error");
        break;
      case 214:
        taMessage.setText("Bad command stem");
        break;
      case 215:
        taMessage.setText("System is not in HiPower to execute command");
        break;
      case 216:
        taMessage.setText("Communications: Unknown Error");
        break;
      case 217:
        taMessage.setText("Communications: Framing Error");
        break;
      case 218:
        taMessage.setText("Communications: Sync. Byte Error");
        break;
      case 219:
        taMessage.setText("Communications: Bad Command Message Checksum");
        break;
      case 220:
        taMessage.setText("Communications: Bad Command Message Header");
        break;
      case 221:
        taMessage.setText("Communications: Bad Command Stem");
        break;
      case 222:
        taMessage.setText("Communications: Bad Upload Checksum");
        break;
      case 223:
        taMessage.setText("Communications: Bad Upload Address");
        break;
      case 224:
        taMessage.setText("Communications: Command Queue Overflow");
        break;
      case 225:
        taMessage.setText("SST Queue Overflow");
        break;
      case 226:
        taMessage.setText("SST Queue Error: MET Already Active");
        break;
      case 227:
        taMessage.setText("SST Queue Error: MET already passed");
        break;
      case 228:
        taMessage.setText("Bad CIDP Data Block Number in Data Load Request");
        break;
      case 229:
        taMessage.setText("Lost Sync. Pulse (Delphi)");
        break;
      default:
        taMessage.setText("Unknown message");
    }
  }

  /**
   * Fill in the contents of the segment report panel
   * @param srd SegmentReport
   */
  void fillSRDPanel(SegmentReport srd) {
    // The header fields follow the same layout and scaling as fillECHPanel, written into this
    // panel's own copies of the fields.
    jTextField24.setText("0x" + Integer.toHexString(srd.hkHeader.ApID));
    jTextField25.setText(srd.hkHeader.softwareVersion + "");
    jTextField26.setText(MET.toString(srd.hkHeader.cidpMet));
    jTextField27.setText(FC.DoubleToString(srd.hkHeader.orbitPhase * 0.0055, 6, 2) +
                         " Deg");
    jTextField28.setText(MET.toString(srd.hkHeader.rpiMet));

    // segment
    jTextField38.setText(srd.length + "");
    jTextField39.setText("0x" + Integer.toHexString(srd.address));
  }

  /**
   * Fill in the Memory Read/Write Response panel
   * @param mrwr MemoryRwResponse
   */
  void fillMRWRPanel(MemoryRwResponse mrwr) {
    // Both addresses are shown in decimal, unlike the hex segment address on the segment report
    // panel.
    jTextField34.setText(mrwr.address1 + "");
    jTextField37.setText(mrwr.address2 + "");

    // Builds a dump from the first byteLength bytes of data, so data must hold at least that many
    // bytes. A byteLength of zero leaves the area empty.
    String dump = "";
    for (int i = 0; i < mrwr.byteLength; i++) {
      // Masking with 0xFF drops the sign of a Java byte: a byte of -1 becomes 255 and toHexString
      // gives "ff" rather than "ffffffff". The result is then upper-cased and padded to two
      // characters.
      dump += " " + FC.padLeft(Integer.toHexString(mrwr.data[i] & 0xFF).toUpperCase(), 2, '0');
      // Starts a new line after every fourth byte. Indices 0 to 3 fill the first line, because (3
      // + 1) % 4 is 0 at the fourth byte.
      if ( (i + 1) % 4 == 0) dump += "\n";
    }
    // Replaces the previous dump entirely instead of appending to it.
    taMsgRwr.setText(dump);
  }

  /**
   * Fill in the contents of the HK panel
   * @param hk HK
   */
  void fillHKPanel(HK hk) {
    // for analog sensors

    if (vAnalogSensorsData == null) vAnalogSensorsData = new Object[25][vColumnNames.length];

    // The 25-row backing array is allocated once per frame and overwritten on each call, one row
    // per analog channel, with HK.TITLE_ANALOG and HK.UNITS supplying names and units by channel
    // index.
    for (int i = 0; i < 25; i++) {
      // Spaces in the two-wide channel number are turned into zeros, so channel 7 is labelled CH07
      // and the labels line up.
      vAnalogSensorsData[i][TBL_AS_CHANNEL] = "CH" + FC.IntegerToString(i, 2).replace(' ', '0');
      vAnalogSensorsData[i][TBL_AS_TITLE] = HK.TITLE_ANALOG[i];
      // The raw reading is boxed as a Short so the table model can hold it as an Object.
      vAnalogSensorsData[i][TBL_AS_RAW] = new Short(hk.analogRaw(i));
      double value = hk.analogPhys(i);
      // HK.NO_VALUE marks a channel without a physical conversion, and such a channel shows an
      // empty cell instead of a number.
      vAnalogSensorsData[i][TBL_AS_PHYS] =
          (value == HK.NO_VALUE ? "" : new Double(value).toString());
      vAnalogSensorsData[i][TBL_AS_UNITS] = HK.UNITS[i];
      vAnalogSensorsData[i][TBL_AS_GO] = GoNoGoStr(hk.analogGo(i));
    }

    // The previous table's scroll pane must be removed first; otherwise each new selection would
    // add another table to jPanel4.
    if (scrollPane != null) jPanel4.remove(scrollPane);
    MyTableModel myModel = new MyTableModel(vAnalogSensorsData, vColumnNames);
    // A new JTable is built around a fresh model each time, which is why the column widths and
    // renderers below have to be applied again on every call.
    jTable1 = new JTable(myModel);
    jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jTable1.setPreferredScrollableViewportSize(new Dimension(340, 425));
    // Wrapping the table in a scroll pane gives it a visible header row and scrolling within the
    // 340 by 425 viewport.
    scrollPane = new JScrollPane(jTable1);
    // Must run after jTable1 is reassigned, because setColumnWidth reads the table from that
    // field. Equal minimum and maximum pin each column, so Channel stays at exactly 40 pixels.
    setColumnWidth(TBL_AS_CHANNEL, 40, 40, 40);
    setColumnWidth(TBL_AS_TITLE, 100, 100, 100);
    setColumnWidth(TBL_AS_RAW, 35, 35, 35);
    setColumnWidth(TBL_AS_PHYS, 60, 60, 60);
    setColumnWidth(TBL_AS_UNITS, 55, 55, 55);
    setColumnWidth(TBL_AS_GO, 55, 55, 55);

    // Physical values are right-aligned so their digits line up across rows.
    DefaultTableCellRenderer myRenderer1 = new DefaultTableCellRenderer();
    myRenderer1.setHorizontalAlignment(SwingConstants.RIGHT);
    jTable1.getColumnModel().getColumn(TBL_AS_PHYS).setCellRenderer(myRenderer1);

    // Units are centred within their 55-pixel column.
    DefaultTableCellRenderer myRenderer2 = new DefaultTableCellRenderer();
    myRenderer2.setHorizontalAlignment(SwingConstants.CENTER);
    jTable1.getColumnModel().getColumn(TBL_AS_UNITS).setCellRenderer(myRenderer2);

    // Adding the scroll pane here, after widths and renderers are set, puts the finished table
    // into the Analog Sensor panel.
    jPanel4.add(scrollPane, null);

    // header, digital sensors and misc information

    jTextField1.setText("0x" + Integer.toHexString(hk.hkHeader.ApID));
    jTextField2.setText(hk.hkHeader.softwareVersion + "");
    jTextField3.setText(MET.toString(hk.hkHeader.cidpMet));
    jTextField4.setText(FC.DoubleToString(hk.hkHeader.orbitPhase * 0.0055, 6, 2) +
                        " Deg");
    jTextField5.setText(MET.toString(hk.hkHeader.rpiMet));
    // The six value and Go/NoGo fields map to digital channels 0, 1, 2, 3, 5 and 6, in the order
    // of the labels +15, -15, -5, +12, +24 volts and 16 MHz; channel 4 is not shown.
    jTextField6.setText(hk.digitalRaw(0) + "");
    jTextField7.setText(hk.digitalRaw(1) + "");
    jTextField8.setText(hk.digitalRaw(2) + "");
    jTextField9.setText(hk.digitalRaw(3) + "");
    jTextField10.setText(hk.digitalRaw(5) + "");
    jTextField11.setText(hk.digitalRaw(6) + "");
    jTextField12.setText(GoNoGoStr(hk.digitalGo(0)));
    jTextField13.setText(GoNoGoStr(hk.digitalGo(1)));
    jTextField14.setText(GoNoGoStr(hk.digitalGo(2)));
    jTextField15.setText(GoNoGoStr(hk.digitalGo(3)));
    jTextField16.setText(GoNoGoStr(hk.digitalGo(5)));
    jTextField17.setText(GoNoGoStr(hk.digitalGo(6)));
    // The remaining misc fields are filled straight from HK fields as text. Memory checksum is the
    // only one that HK supplies already formatted as a string.
    jTextField18.setText(hk.lastSst + "");
    jTextField19.setText(hk.memoryChecksum());
    jTextField20.setText(hk.programStatus + "");
    jTextField21.setText(hk.commsStatus + "");
    jTextField22.setText(hk.peakPowerLimit + "");
    jTextField23.setText(hk.averagePowerLimit + "");

  }

  /**
   * Set up the column widths
   * @param colNumber int
   * @param min int
   * @param max int
   * @param prefered int
   */
  void setColumnWidth(int colNumber, int min, int max, int prefered) {
    // Looks the column up on the current jTable1, so it must be called after that table has been
    // created.
    TableColumn column = null;
    column = jTable1.getColumnModel().getColumn(colNumber);
    // Only positive values are applied; a bound of zero or less leaves that column limit as it
    // was. The preferred argument is not used.
    if (min > 0) column.setMinWidth(min);
    if (max > 0) column.setMaxWidth(max);
  }

  /**
   * Convert true/false into "Go"/"NoGo" strings
   * @param b boolean
   * @return String
   */
  private static String GoNoGoStr(boolean b) {
    // Maps true to "Go" and false to "NoGo"; used by both the analog table and the digital sensor
    // fields.
    return b ? "Go" : "NoGo";
  }

  /**
   * Save the consecutive segment report data, starting at the selected entry, to a binary file
   * @param e ActionEvent
   */
  void jButton1_actionPerformed(ActionEvent e) {
    // Null only after an earlier dialog returned no directory; the empty initial value is passed
    // to the dialog as it is.
    if (out_path == null) {
      out_path = CommonConst.getUserDir() + File.separator;
    }
    // An AWT file dialog is modal, so setVisible below blocks until the user picks a file or
    // cancels.
    FileDialog s = new FileDialog(this,
                                  "Save binary information to file",
                                  FileDialog.SAVE);
    s.setDirectory(out_path);
    s.setFile("*.*");

    //Show file dialog
    s.setVisible(true);

    // The chosen directory is kept for the next save dialog, even when the result is null after a
    // cancel.
    out_path = s.getDirectory();
    // Cancelling leaves no file name, so nothing is written.
    if (out_path == null || s.getFile() == null) {
      return;
    }
    // The directory returned by FileDialog is used as given and the file name is appended directly
    // to it.
    String outFile = out_path + (s.getFile());
    // delete file if it exists
    File delFile = new File(outFile);
    // The return value is ignored; FileOutputStream below creates the file or truncates it either
    // way.
    delFile.delete();
    String prefix = " ApID=";
    // The scan starts at the currently selected entry. That position is stored so the reader can
    // be moved back to it when the scan ends.
    int currentElement = jComboBox1.getSelectedIndex();
    int i = currentElement;
    int elements = LXX.totalHKSessions();
    // An address of -1 means no segment has been written yet, which turns off the contiguity check
    // for the first segment found.
    int address = -1;
    int length = 0;
    // A value of -1 means there is no earlier segment length to compare against, so the
    // short-segment stop cannot fire on the first segment.
    int previousLengthBytes = -1;
    FileOutputStream outStream = null;
    try {
      outStream = new FileOutputStream(outFile);
      for (; ; ) {
        // Entries are recognised by their list text rather than by reading each record. Only
        // entries whose text contains " ApID=4" after the first character are read and written,
        // and all other entries are skipped.
        String selectedStr = LXX.vRPIHKList.elementAt(i);

        if (selectedStr.indexOf(prefix + Integer.toHexString(4)) > 0) {
          LXX.setHkPosition(i);
          LXX.readHk();
          // Each segment must start where the previous one ended, counting the address in
          // four-byte units. For example, a segment at 0x1000 with length 256 bytes requires the
          // next one at 0x1040; any gap or overlap stops the save, and the segments already
          // written stay in the file.
          if ( (address != -1 && address + length != LXX.srd.address)) {
            System.out.println("ERROR: Length mismatch during Segment Report save operation");
            break;
          }
          // Length is converted from bytes to the four-byte units used by the address, for the
          // check on the next segment.
          length = LXX.srd.length / 4;
          address = LXX.srd.address;
          // The whole data array of the segment is written, then the length check below decides
          // whether to continue.
          outStream.write(LXX.srd.data);
          // A segment shorter than the one before it is treated as the last in the run. With
          // lengths 256, 256 and 100, the third is written and the loop then ends.
          if (previousLengthBytes != -1 && LXX.srd.length < previousLengthBytes) break;
          previousLengthBytes = LXX.srd.length;
        }

        // The scan also stops at the end of the list, even if no short segment was found.
        if (++i >= elements) break;
      }
      outStream.close();
      // Moves the reader back to the entry the user has selected, so later reads match the combo
      // box. If an exception is thrown first, this step is skipped and the reader stays on the
      // entry that failed.
      LXX.setHkPosition(currentElement);
      LXX.readHk();

    }
    catch (CDFException ex) {
      // Errors are only printed; the file keeps whatever was written before the failure.
      Util.printThreadStackTrace(ex);
    }
    catch (IOException ex) {
      Util.printThreadStackTrace(ex);
    }
    finally {
      // Also runs after the close in the try block has already succeeded. Closing a
      // FileOutputStream twice has no further effect.
      if (outStream != null) {
        try {
          outStream.close();
        }
        catch (IOException ex) {
          Util.printThreadStackTrace(ex);
        }
      }
    }
    return;
  }

  /**
   * Move to the previous HK entry in the list
   * @param e ActionEvent
   */
  void btnPrev_actionPerformed(ActionEvent e) {
    // At the first entry, position becomes -1 and nothing happens. Otherwise, setting the index
    // fires the combo box listener, which loads and shows the entry.
    int position = jComboBox1.getSelectedIndex() - 1;
    if (position < 0) {
      return;
    }
    jComboBox1.setSelectedIndex(position);
  }

  /**
   * Move to the next HK entry in the list
   * @param e ActionEvent
   */
  void btnNext_actionPerformed(ActionEvent e) {
    // At the last entry, or with an empty list, position reaches the list size and nothing
    // happens. Otherwise, the combo box listener loads the new entry.
    int position = jComboBox1.getSelectedIndex() + 1;
    if (position >= LXX.vRPIHKList.size()) {
      return;
    }
    jComboBox1.setSelectedIndex(position);
  }

  /**
   * Save memory read/write contents to Binary file
   * @param e ActionEvent
   */
  void btnSaveMRWRtoFile_actionPerformed(ActionEvent e) {
    // The dialog handling and out_path rules are the same as in jButton1_actionPerformed, and both
    // methods share the same static directory.
    if (out_path == null) {
      out_path = CommonConst.getUserDir() + File.separator;
    }
    FileDialog s = new FileDialog(this,
                                  "Save binary information to file",
                                  FileDialog.SAVE);
    s.setDirectory(out_path);
    s.setFile("*.*");

    //Show file dialog
    s.setVisible(true);

    // The chosen directory is stored before the cancel check, so after a cancel out_path is null
    // and the next save starts from the user directory.
    out_path = s.getDirectory();
    if (out_path == null || s.getFile() == null) {
      return;
    }
    String outFile = out_path + (s.getFile());
    // delete file if it exists
    File delFile = new File(outFile);
    // The result of the delete is ignored; the stream opened below truncates or creates the file.
    delFile.delete();
    FileOutputStream outStream = null;
    try {
      outStream = new FileOutputStream(outFile);
      // Writes the full data array of the current memory response, not just the byteLength bytes
      // shown in the dump. It relies on the reader still holding the entry on screen.
      outStream.write(LXX.mrwr.data);
      outStream.close();
    }
    catch (IOException ex) {
      // A failure to open or write is reported to the console with the target path; no dialog is
      // shown.
      System.out.println("File error with " + outFile);
    }
    finally {
      // Closes the stream on every path through the method, including after an exception, with a
      // second close being harmless when the try already closed it.
      if (outStream != null) {
        try {
          outStream.close();
        }
        catch (IOException ex) {
          Util.printThreadStackTrace(ex);
        }
      }
    }
  }

}
