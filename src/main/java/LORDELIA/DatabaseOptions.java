/*
 * Builds a modal Swing dialog for submission settings: whether to save results in the database,
 * which of traces and resonances to save, the expert name, a data representation, two
 * trace-quality limits and a filter that skips human-rated plasmagrams. The constructor lays out
 * the nested panels in jbInit, then packs and centres the dialog, and the action adapters route
 * button and checkbox events back to the *_actionPerformed methods. Set options marks ok true
 * before hiding while Cancel only hides, so a caller that opened the modal dialog reads ok after
 * setVisible(true) returns to learn which button closed it. setEnablings ties the save-related
 * inputs to the Save in Database checkbox.
 */
package LORDELIA;

import Graph.Draw;

import GalroRen.RepresentationCodes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class DatabaseOptions extends JDialog {
    /**
     * Stays false unless Set options closes the dialog; Cancel or closing the window leaves it
     * false, so a caller should read it only after the modal dialog has been hidden.
     */
    boolean ok = false;

    private Border emptyBorder = BorderFactory.createEmptyBorder(5, 2, 5, 2);
    /**
     * Wide light-grey frame around the whole options area; the darker, thinner lineBorder below is
     * used only inside the trace-quality title.
     */
    private Border insetBorder = BorderFactory.
                                 createLineBorder(new Color(204, 204, 204), 4);
    private Border lineBorder = BorderFactory.
                                createLineBorder(new Color(180, 180, 190), 2);
    private Border raisedBevelBorder = BorderFactory.createRaisedBevelBorder();
    private Border loweredBevelBorder = BorderFactory.
                                        createLoweredBevelBorder();
    /**
     * The first titled border frames the database save group, the second the trace-quality grid
     * and the third the plasmagram filter, each assigned in jbInit.
     */
    private Border titledBorder1 = BorderFactory.
                                   createTitledBorder(loweredBevelBorder,
                                                      "Submission Options");
    private Border titledBorder2 = BorderFactory.
                                   createTitledBorder(lineBorder,
                                                      " Trace Quality ");
    private Border titledBorder3 = BorderFactory.
                                   createTitledBorder(loweredBevelBorder,
            " Plasmagram Filter ");
    private BorderLayout borderLayout1 = new BorderLayout();
    private BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Set in jbInit to two rows by two columns, so the trace-quality labels and fields fall into
     * two label-field pairs in the order they are added.
     */
    private GridLayout gridLayout2 = new GridLayout();
    private FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);
    private JPanel pnlOptions = new JPanel();
    private JPanel pnlButtons = new JPanel();
    private JPanel pnlDBOptions = new JPanel();
    private JPanel pnlTraceQuality = new JPanel();
    private JButton btnSetOptions = new JButton();
    private JButton btnCancel = new JButton();
    JCheckBox ckbSaveInDB = new JCheckBox();
    JPanel pnlExpert = new JPanel();
    JCheckBox ckbSkipManuallyRated = new JCheckBox();
    JLabel jLabel1 = new JLabel();
    JTextField jMinTraceLength = new JTextField();
    JLabel jLabel2 = new JLabel();
    JTextField jMaxTraceGapsPercent = new JTextField();
    JPanel pnlPlasmagramFilter = new JPanel();
    GridLayout gridLayout3 = new GridLayout();
    JPanel pnlExpertName = new JPanel();
    JLabel lblExpertName = new JLabel();
    JTextField fldExpertName = new JTextField();
    JPanel pnlSaveResults = new JPanel();
    JCheckBox ckbSaveResonances = new JCheckBox();
    JCheckBox ckbSaveTraces = new JCheckBox();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel pnlSaveTraceResCheckboxes = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel pnlSaveCheckboxes = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    JLabel jLabel3 = new JLabel();
    JComboBox cbDatabaseRepresentation = new JComboBox();
    JPanel pnlRepresentation = new JPanel();

    /**
     * With no owner frame, JDialog falls back to a shared hidden owner, and the same null reaches
     * Draw.centerPosition.
     */
    public DatabaseOptions() { this(null); }

    public DatabaseOptions(Frame frame) {
        super(frame, "Database Options", true);
        // Any exception while building the layout is printed and swallowed, so the dialog object
        // still exists but may be incomplete; pack runs after jbInit so the size reflects every
        // added component.
        try {
            jbInit();
            pack();
            Draw.centerPosition(this, frame);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    } // DatabaseOptions

    /**
     * Wires the component tree: pnlOptions holds the plasmagram filter on top and the database
     * group in the centre; the database group holds the save settings on top and the trace-quality
     * grid at the bottom; the save settings stack the checkboxes, the expert name row and the
     * representation row; the buttons sit below everything.
     */
    void jbInit() throws Exception {
        // Preferred and minimum sizes are fixed at 114 by 19 pixels, so the field's width in the
        // layout does not follow the length of its text.
        fldExpertName.setPreferredSize(new Dimension(114, 19));
        getContentPane().setLayout(borderLayout1);
        pnlOptions.setLayout(borderLayout2);
        pnlOptions.setBorder(insetBorder);
        pnlDBOptions.setLayout(borderLayout4);
        pnlDBOptions.setBorder(titledBorder1);
        pnlTraceQuality.setLayout(gridLayout2);
        jLabel1.setText(" Minimum trace length");
        // Initial trace limits are plain strings, minimum length 20 and at most 10 percent gaps,
        // with no parsing or range check in this dialog.
        jMinTraceLength.setText("20");
        jLabel2.setText(" Maximum % of gaps");
        jMaxTraceGapsPercent.setText("10");
        lblExpertName.setText("using Expert Name");
        fldExpertName.setText("WWWWWWWWWW");
        fldExpertName.setMinimumSize(new Dimension(114, 19));
        ckbSaveResonances.setText("resonances");
        ckbSaveTraces.setText("traces");
        // Traces are checked and resonances are not, which matches the saveTraces and
        // saveResonances defaults in Lordelia_ControlPar.
        ckbSaveTraces.setSelected(true);
        jLabel3.setText("and Data Representation");
        pnlSaveCheckboxes.setLayout(borderLayout5);
        pnlSaveResults.setLayout(borderLayout3);
        gridLayout2.setRows(2);
        gridLayout2.setColumns(2);
        btnSetOptions.setText("Set options");
        btnSetOptions.
                addActionListener(new Options_btnSetOptions_actionAdapter(this));
        btnCancel.setText("Cancel");
        ckbSaveInDB.setText("Save results in Database");
        // Toggling this checkbox calls setEnablings, keeping the dependent inputs in step with it.
        ckbSaveInDB.addActionListener(new Options_ckbSaveInDB_actionAdapter(this));
        ckbSkipManuallyRated.
                setText("Skip plasmagrams previously rated by human experts");
        btnCancel.addActionListener(new RD_Options_btnCancel_actionAdapter(this));
        pnlExpert.setLayout(flowLayout1);
        pnlTraceQuality.setBorder(titledBorder2);
        pnlTraceQuality.add(jLabel1, null);
        pnlTraceQuality.add(jMinTraceLength, null);
        pnlTraceQuality.add(jLabel2, null);
        pnlTraceQuality.add(jMaxTraceGapsPercent, null);
        pnlDBOptions.add(pnlTraceQuality, BorderLayout.SOUTH);
        pnlPlasmagramFilter.setBorder(titledBorder3);
        pnlPlasmagramFilter.setLayout(gridLayout3);
        pnlPlasmagramFilter.add(ckbSkipManuallyRated, null);
        pnlOptions.add(pnlDBOptions, BorderLayout.CENTER);
        pnlDBOptions.add(pnlSaveResults, BorderLayout.NORTH);
        pnlSaveResults.add(pnlExpert, BorderLayout.CENTER);
        pnlExpert.add(pnlExpertName, null);
        pnlExpertName.add(lblExpertName, null);
        pnlExpertName.add(fldExpertName, null);
        pnlSaveResults.add(pnlSaveCheckboxes, BorderLayout.NORTH);
        pnlSaveCheckboxes.add(ckbSaveInDB, BorderLayout.NORTH);
        pnlSaveCheckboxes.add(pnlSaveTraceResCheckboxes, BorderLayout.CENTER);
        pnlSaveTraceResCheckboxes.add(ckbSaveTraces, null);
        pnlSaveTraceResCheckboxes.add(ckbSaveResonances, null);
        pnlSaveResults.add(pnlRepresentation, BorderLayout.SOUTH);
        pnlRepresentation.add(jLabel3, null);
        pnlRepresentation.add(cbDatabaseRepresentation, null);
        pnlOptions.add(pnlPlasmagramFilter, BorderLayout.NORTH);
        pnlButtons.add(btnSetOptions, null);
        pnlButtons.add(btnCancel, null);
        getContentPane().add(pnlOptions, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);

        // Combo entries follow RepresentationCodes.name order, so a selected index maps straight
        // back into that array; JComboBox selects the first added item by itself, so the first
        // name shows when the array is non-empty.
        for(int i = 0; i < RepresentationCodes.name.length; i++)
            cbDatabaseRepresentation.addItem(RepresentationCodes.name[i]);
        // Runs last so the initial enabled state matches the checkbox, which starts unchecked and
        // so leaves the dependent inputs disabled.
        setEnablings();
    } // jbInit

    /**
     * Enables the expert name, both trace limits and the traces and resonances checkboxes only
     * while saving to the database is selected; the skip filter and the representation combo are
     * not touched and stay enabled.
     */
    void setEnablings() {
        boolean flag = ckbSaveInDB.isSelected();
        fldExpertName.setEnabled(flag);
        jMinTraceLength.setEnabled(flag);
        jMaxTraceGapsPercent.setEnabled(flag);
        ckbSaveTraces.setEnabled(flag);
        ckbSaveResonances.setEnabled(flag);

    } // setEnablings

    /**
     * Hides without touching ok, so it keeps whatever value it had, false unless an earlier Set
     * options set it.
     */
    void btnCancel_actionPerformed(ActionEvent e) {
        setVisible(false);
    } // btnCancel_actionPerformed

    /**
     * ok is set before hiding because hiding the modal dialog lets the caller's setVisible(true)
     * return, and the caller must already see true.
     */
    void btnSetOptions_actionPerformed(ActionEvent e) {
        ok = true;
        setVisible(false);
    } // btnSetOptions_actionPerformed

    void ckbSaveInDB_actionPerformed(ActionEvent e) {
        setEnablings();
    }

}
