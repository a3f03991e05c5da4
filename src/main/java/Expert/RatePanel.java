/*
 * Combines an expert rating table (RateTablePanel) and a session comment panel with an expert
 * selector, an expert-view button and optional Public/Secure/Submit buttons, all for one session
 * time and one expert ident. setup caches the session time and ident, and it reloads the
 * sub-panels, the expert list and the button states only when those values or the connection's
 * login state have changed. save writes rates, comment and the frame's scaling info in one
 * database transaction, after filling the trace count and resonance rates from the frame's session
 * data. Picking another expert in the combo box saves the frame's current state, runs setup again
 * for the new ident and rereads the session.
 */
package Expert;

import ZendeTix.MainFrame;

import General.ErrorMsg;
import General.MessageWindow;

import GalroRen.LocalPlasma;
import GalroRen.RPIConnect;
import GalroRen.RPI_ControlPar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class RatePanel extends JPanel  {

    private RPI_ControlPar cp;
    private RPIConnect connect;
    private MainFrame   mainFrame;

    /**
     * Session time and expert ident last applied by setup; both stay -1 until the first setup that
     * detects a change.
     */
    private long time_of_session_in_MET = -1;
    private int  expertIdent = -1;

    /**
     * Login state read from connect at the last reload; isConditionChanged compares it again, so a
     * login change forces a reload even for the same session and expert.
     */
    private boolean isExpert = false;
    private int     loggedExpertIdent = -1;
    private ArrayOfExperts arrayOfExperts;

    /**
     * When true, a modified but unforced save skips the confirmation dialog and saves directly.
     */
    private boolean silentSaveMode = false;
    /**
     * Set by setEnabled; when false, setup, save and setApplicationParameters return without doing
     * anything.
     */
    private boolean enabled = true;

    private Color expertViewColor = new Color(186,181,247);

    // Widgets of the RatePanel
    private BorderLayout     borderLayoutRatePanel = new BorderLayout();
    private RateTablePanel   rateTablePanel;
    private SessionCommentPanel pnlSessionComment;
    private BorderLayout    borderLayoutButtonPanel = new BorderLayout();
    private JPanel          pnlButtons = new JPanel();
    private JPanel          pnlMainButtons = new JPanel();
    private JPanel          pnlOptionalButtons = new JPanel();
    private JComboBox       cbExpert = new JComboBox();
    private JButton btnPublicAll = new JButton();
    private JButton btnSecureAll = new JButton();
    private JButton btnSubmit = new JButton();
    private JButton btnExpertView = new JButton();

   //--------------------------------------------------------------------------

    public RatePanel(RPI_ControlPar cp) {
        // Leaves mainFrame null; setup and isModified check for that, while save, changeExpert and
        // the button handlers use the frame directly.
        this(cp, null);
    }

    public RatePanel(RPI_ControlPar cp, MainFrame mainFrame) {
        this.cp = cp;
        this.mainFrame = mainFrame;
        this.connect = cp.getConnect();
        arrayOfExperts = new ArrayOfExperts(cp);
        rateTablePanel = new RateTablePanel(cp);
        pnlSessionComment = new SessionCommentPanel(cp);
        jbInit();
    }

    private void jbInit() {

      rateTablePanel.setPreferredSize(new Dimension(0, 165));
      pnlSessionComment.setBackground(Color.DARK_GRAY);

      cbExpert.setPreferredSize(new Dimension(120, 24));
      cbExpert.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            cbExpert_actionPerformed(e);
          }
        });

      btnExpertView.setText("Expert view");
      btnExpertView.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            btnExpertView_actionPerformed(e);
          }
        });
      pnlMainButtons.add(cbExpert);
      pnlMainButtons.add(btnExpertView);

      btnPublicAll.setText("Public");
      btnPublicAll.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            btnPublicAll_actionPerformed(e);
          }
        });

      btnSecureAll.setText("Secure");
      btnSecureAll.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            btnSecureAll_actionPerformed(e);
          }
        });


      btnSubmit.setText("Submit");
      btnSubmit.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            btnSubmit_actionPerformed(e);
          }
        });


      // The grid lays the three optional buttons out in a single row; the panel stays hidden until
      // setup finds the table editable.
      gridLayout1.setColumns(3);
      pnlOptionalButtons.setVisible(false);
      pnlOptionalButtons.setLayout(gridLayout1);
      pnlOptionalButtons.add(btnPublicAll);
      pnlOptionalButtons.add(btnSecureAll);
      pnlOptionalButtons.add(btnSubmit);

      pnlButtons.setLayout(borderLayoutButtonPanel);
      pnlButtons.add(pnlMainButtons, BorderLayout.CENTER);
      pnlButtons.add(pnlOptionalButtons, BorderLayout.SOUTH);

      setLayout(borderLayoutRatePanel);
      setPreferredSize(new Dimension(260, 300));
      setBackground(Color.DARK_GRAY);
      add(rateTablePanel, BorderLayout.NORTH);
      add(pnlSessionComment, BorderLayout.CENTER);
      add(pnlButtons, BorderLayout.SOUTH);
    }

    // ======================================================================================
    // make yourself ready for the current MET and the current expertIdent
    public void setup() {
      // Re-applies the cached time and ident, so it reloads only if the login state on connect has
      // changed since the last setup.
      setup(time_of_session_in_MET, expertIdent);
    }

    public void setup(long time_of_session) {
      // Keeps the current expert and switches only the session time.
      setup(time_of_session, expertIdent);
    }

    public void setup(long time_of_session, int expertIdent) {

      if (!enabled) return;

      // When time, ident and login state are all unchanged, nothing is reloaded, so repeated calls
      // for the same session cost nothing.
      if ( isConditionChanged(time_of_session, expertIdent) ) {
        this.time_of_session_in_MET = time_of_session;
        this.expertIdent = expertIdent;

        if (mainFrame!=null) {
          // Keeps the frame's LXX copy of the expert ident in step with this panel.
          mainFrame.LXX.expertIdent = expertIdent;
        }

        // Captured here so that the next isConditionChanged sees the same login state and returns
        // false.
        isExpert = connect.isExpert();
        loggedExpertIdent = connect.getExpertIdent();
        rateTablePanel.setup(time_of_session, expertIdent);
        pnlSessionComment.setup(time_of_session, expertIdent, enabled);

        // An aggregate ident builds the expert list for the whole session; an individual ident
        // builds it around that expert.
        if (Expert_2.isAggregateIdent(expertIdent)) {
            arrayOfExperts = new ArrayOfExperts(cp, time_of_session);
        }
        else {
            arrayOfExperts = new ArrayOfExperts(cp, time_of_session, expertIdent);
        }

        // Expert view applies one person's stored view parameters, so it is offered only for
        // non-aggregate idents.
        if (!Expert_2.isAggregateIdent(expertIdent) ) {
            btnExpertView.setEnabled(true);
            btnExpertView.setBackground(expertViewColor);
        }
        else {
            btnExpertView.setEnabled(false);
            btnExpertView.setBackground(Color.lightGray);
        }

        // Refilling the list fires combo action events; the flag makes cbExpert_actionPerformed
        // ignore them, so they do not switch experts.
        internalChangeOfComboBoxList = true;
        cbExpert.removeAllItems();
          for (int i=0; i<arrayOfExperts.getNames().size(); i++)
              cbExpert.addItem(arrayOfExperts.getNames().elementAt(i));
        internalChangeOfComboBoxList = false;

        // This selection fires an action after the flag is cleared, but changeExpert then finds
        // the ident already stored above and does nothing.
        cbExpert.setSelectedIndex(arrayOfExperts.getIndex(expertIdent));
        // The Public/Secure/Submit row appears only for an editable rating table on an enabled
        // panel.
        pnlOptionalButtons.setVisible( !rateTablePanel.getRateTable().isReadOnly() && enabled );
      }
    }

    public RateTablePanel getRateTablePanel() {
        return rateTablePanel;
    }

    public boolean isReadOnly() {
        return rateTablePanel.getRateTable().isReadOnly();
    }

    /**
     * Disabling also hides the whole panel, and the stored flag blocks setup and save.
     */
    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        enabled = flag;
        setVisible(enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSilentSaveMode(boolean silentSaveMode) {
        this.silentSaveMode = silentSaveMode;
    }

    public void setPublished(boolean published) {
        rateTablePanel.setPublished(published);
        pnlSessionComment.setPublished(published);
        repaint();
    }

    public void saveRates() throws SQLException {
        rateTablePanel.save();
    }

    public void setCommentPublished(boolean published) {
        pnlSessionComment.setPublished(published);
    }

    public void setComment(String comment) {
        pnlSessionComment.setComment(comment);
    }

    public void saveComment() throws SQLException {
          pnlSessionComment.save();
    }

    /**
     * Counts as modified if either sub-panel changed or, when a frame is attached, the frame's LXX
     * reports edits.
     */
    public boolean isModified() {
        if( rateTablePanel.isModified() || pnlSessionComment.isModified() ) {
            return true;
        }
        else if (mainFrame!=null && mainFrame.LXX.isEdited()) {
            return true;
        }
        return false;
    }

    public void save() throws SQLException {
        save(false);
    }

    /**
     * Does nothing on a disabled panel or a read-only table; otherwise it saves when forced or
     * modified, and forced saves never ask the user.
     */
    public void save(boolean forceSaving) throws SQLException {
        if (!enabled) return;
        if (!rateTablePanel.getRateTable().isReadOnly()) {
          // Starts positive, so when the user declines, nothing is written here but the commit
          // branch still runs.
          int result=1;
          boolean modified = isModified();

          if ( forceSaving || modified ) {
              // Trace count and resonance rates go into the model first, so they are stored
              // together with the rates.
              setTraceQty(mainFrame.LXX.si.totalTraces());
              setResonanceRates(mainFrame.LXX.si.localPlasma);

              boolean saveIt = true;

              // The question appears only for a real modification that is neither forced nor in
              // silent mode; exit code 1 skips the writes.
              if (modified && !forceSaving && !silentSaveMode) {
                    MessageWindow mesW = new MessageWindow(mainFrame,
                            "Warning",
                            true,
                            "There are unsaved changes to the expert rating\r\nDo you want to save it before continuing?"
                    );
                    mesW.setOKButtonText("Yes");
                    mesW.addCancelButton("No");
                    mesW.setVisible(true);
                    if( mesW.getExitCode() == 1) {
                        saveIt = false;
                    }
                }
                if (saveIt) {
                    rateTablePanel.save();
                    pnlSessionComment.save();
                    // The frame's scaling-info result decides the outcome: a negative value rolls
                    // back the whole transaction, including the rate and comment writes just made.
                    result = mainFrame.saveScalingInfoInDB(forceSaving);
                }
                if (result>=0) connect.dbCommit();
                else {
                  connect.dbRollback();
                  new ErrorMsg("Error during saving into database");
                }
            }
        }
    }

    /**
     * Fills the RES and UMR rates from local plasma data only where RES is still -1. If bit 0 of
     * the status is clear, RES becomes -1 and UMR becomes the unmatched-resonance count; if the
     * bit is set, RES becomes 1 and UMR -1. A RES that already holds a rate leaves both untouched.
     */
    private void setResonanceRates(LocalPlasma localPlasma) {

        RateTableModel rtm = rateTablePanel.getRateTable().getRateTableModel();

        if ( rtm.getRate(rtm.rate_RES_RowNumber)==-1.0 &&
             rtm.getRate(rtm.rate_UMR_RowNumber)==-1.0 ) {

            if (localPlasma.isAvailable() ) {
              if ((localPlasma.status&1L)==0L) {
                  rtm.setRate_RES(-1);
                  rtm.setRate_UMR(localPlasma.totalUnmatchedResonances());
              }
              else {
                  rtm.setRate_RES(1);
                  rtm.setRate_UMR(-1);
              }
            }
        }
        else if ( rtm.getRate(rtm.rate_RES_RowNumber)==-1.0 ) {

            if (localPlasma.isAvailable() ) {
              if ((localPlasma.status&1L)==0L) {
                  rtm.setRate_RES(-1);
                  rtm.setRate_UMR(localPlasma.totalUnmatchedResonances());
              }
              else {
                  rtm.setRate_RES(1);
                  rtm.setRate_UMR(-1);
              }
            }
            else {
                rtm.setRate_UMR(-1);
            }
        }
    }

    /**
     * A difference in any one of session time, ident, login flag and logged ident returns true.
     */
    private boolean isConditionChanged(long time_of_session, int expertIdent) {
        if ( time_of_session_in_MET==time_of_session &&
             this.expertIdent==expertIdent &&
             this.isExpert == connect.isExpert() &&
             this.loggedExpertIdent == connect.getExpertIdent() ) {
            return false;
        }
        else {
            return true;
        }
    }

    public String getApplicationParameters() {
        return rateTablePanel.getApplicationParameters();
    }

    public void setApplicationParameters(String newParameters) {

        if (!enabled) return;

        rateTablePanel.setApplicationParameters(newParameters);
    }

    public int getTraceQty() {
        return rateTablePanel.getRateTable().getRateTableModel().getTraceQty();
    }

    public void setTraceQty(int tQty) {
        rateTablePanel.getRateTable().getRateTableModel().setTraceQty(tQty);
    }

    /**
     * Order matters here. The frame saves the current expert's information before setup replaces
     * expertIdent, and firstTime stays true until the session is reread. For an individual expert,
     * the stored view parameters are applied before the reread.
     */
    private void changeExpert(int newExpertIdent) {

        if (expertIdent != newExpertIdent) {

            mainFrame.firstTime = true;
            mainFrame.saveCurrentInformation();

            setup(time_of_session_in_MET, newExpertIdent);

            //if expert view, read appropriate person's data and set up the data vector
            if (! Expert_2.isAggregateIdent(newExpertIdent)) {
                mainFrame.setViewParamFromPropertyString();
            }

            mainFrame.firstTime = false;
            mainFrame.rereadCurrentSession();
            mainFrame.initZoom = true;
        }
    }

    public int getExpertIdent() {
        return expertIdent;
    }

    /**
     * View parameters are stored first so the forced save writes them. On SQLException the message
     * is printed, the transaction is rolled back and an error box is shown.
     */
    private void btnSubmit_actionPerformed(ActionEvent e) {
        try {
            mainFrame.saveViewParamAsPropertyString();
            save(true);
            connect.dbCommit();
        }
        catch ( SQLException ex ){
            System.out.println(ex.toString());
            connect.dbRollback();
            new ErrorMsg("Error during saving into database");
        }
        repaint();
    }

    /**
     * Maps the selected index back to an ident through the same ArrayOfExperts list that filled
     * the combo box.
     */
    private void cbExpert_actionPerformed(ActionEvent e) {
        if (!internalChangeOfComboBoxList)
            changeExpert(arrayOfExperts.getIdent(cbExpert.getSelectedIndex()));
    }

    /**
     * True only while setup refills cbExpert.
     */
    private boolean internalChangeOfComboBoxList = false;
    GridLayout gridLayout1 = new GridLayout();


    /**
     * Applies the selected expert's stored view parameters to the frame; setup enables this button
     * only for non-aggregate idents.
     */
    private void btnExpertView_actionPerformed(ActionEvent e) {
        mainFrame.setViewParamFromPropertyString(true);
    }

    /**
     * Sets the publish flag on every rating row and on the comment at once.
     */
    private void btnPublicAll_actionPerformed(ActionEvent e) {
        setPublished(true);
    }

    private void btnSecureAll_actionPerformed(ActionEvent e) {
        setPublished(false);
    }
}
