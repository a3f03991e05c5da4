/*
 * A Swing panel that shows one session comment in a wrapped text area under a title bar with a
 * "public domain" checkbox, backed by a SessionComment that does the database work. setup resolves
 * the session ident from a time, loads the comment, and enables editing and the checkbox only for
 * the owning expert. isModified and save apply the same change test as SessionComment.save to the
 * trimmed text, so the panel writes only when the stored row would change.
 */
package Expert;

import General.Stuff;

import GalroRen.QueryUtil;
import GalroRen.RPIConnect;
import GalroRen.RPI_ControlPar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

public class SessionCommentPanel extends JPanel
{
  private RPI_ControlPar cp=null;
  private RPIConnect connect=null;
  private SessionComment sessionComment;
  /**
   * Non-null only while the 3-second reveal is pending, and its listener sets it back to null.
   */
  private Timer columnScrollTimer=null;

  private JTextArea textAreaComment;
  private JScrollPane scrollPaneRates = new JScrollPane();
  private BorderLayout borderLayout1 = new BorderLayout();
  private BorderLayout borderLayout2 = new BorderLayout();
  private FlowLayout flowLayout = new FlowLayout(FlowLayout.CENTER, 20, 1);
  private JPanel pnlTitle = new JPanel();
  private JLabel lblComment = new JLabel();
  private JPanel pnlCheckBox = new JPanel();
  private JCheckBox ckbPublished = new JCheckBox();

  public SessionCommentPanel(RPI_ControlPar cp)
  {
    this.cp = cp;
    connect = cp.getConnect();
    jbInit();
  }
// ----------------------------------------------------------------------------
  private void jbInit()
  {
    sessionComment = new SessionComment(cp);
    // The SessionComment has not been set up yet, so the area starts with an empty string.
    textAreaComment = new JTextArea(sessionComment.getCommment());

    lblComment.setText("Comments:");
    lblComment.setForeground(SystemColor.textHighlightText);
    ckbPublished.setBorder(new EmptyBorder(Stuff.buttonInsets));
    ckbPublished.setText("public domain");
    ckbPublished.setForeground(SystemColor.textHighlightText);
    ckbPublished.setBackground(SystemColor.controlShadow);
    // Stays hidden until setup finds that the viewer owns the comment.
    ckbPublished.setVisible(false);
    pnlCheckBox.setLayout(flowLayout);
    pnlCheckBox.setBackground(SystemColor.controlShadow);
    pnlCheckBox.add(ckbPublished, null);
    pnlTitle.setBackground(SystemColor.controlShadow);
    pnlTitle.setLayout(borderLayout2);
    pnlTitle.add(lblComment, BorderLayout.WEST);
    pnlTitle.add(pnlCheckBox, BorderLayout.CENTER);
    // Read-only until setup decides otherwise, and isModified reports false while it stays so.
    textAreaComment.setEditable(false);
    textAreaComment.setLineWrap(true);
    textAreaComment.setWrapStyleWord(true);
    scrollPaneRates.getViewport().add(textAreaComment, null);
    this.setLayout(borderLayout1);
    this.add(pnlTitle, BorderLayout.NORTH);
    this.add(scrollPaneRates, BorderLayout.CENTER);
  }
// ----------------------------------------------------------------------------
  public boolean setup (long time_of_session_in_met, int expertIdent, boolean enabled)
  {
    boolean result = false;
    int sessionIdent = -1;
    // A result of -1 means no session was found, and then nothing on the panel changes.
    sessionIdent = QueryUtil.getSessionIdent(connect, time_of_session_in_met);
    if (sessionIdent != -1)
    {
      // On a failed read the SessionComment keeps its previous text and flag, and the following
      // lines show those.
      boolean read = sessionComment.setup(expertIdent, sessionIdent);
      ckbPublished.setSelected(sessionComment.getPublished());
      if (connect.isExpert() && expertIdent==connect.getExpertIdent())
        ckbPublished.setVisible(true);
      else ckbPublished.setVisible(false);
      // A comment that could not be read is not edited, so no save goes to the previous session.
      if (read && enabled && connect.isExpert() && expertIdent==connect.getExpertIdent())
      {
        textAreaComment.setEditable(true);
        textAreaComment.setBackground(Color.white);
      }
      else
      {
        textAreaComment.setEditable(false);
        textAreaComment.setBackground(Color.lightGray);
      }
      // The null check keeps repeated setup calls within the 3 seconds from starting a second
      // timer; the running one reveals whatever text was set last.
      if (columnScrollTimer==null)
      {   // hide the text for 3 sec, then scroll to the top and show it
        textAreaComment.setVisible(false);
        columnScrollTimer = new Timer(3000, new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            columnScrollTimerListener_actionPerformed(e);
          }
        });
        columnScrollTimer.start();
      }
      textAreaComment.setText(sessionComment.getCommment());
    }
    return result;
  }
// ----------------------------------------------------------------------------
  public void setComment(String comment)
  {
    textAreaComment.setText(comment);
  }
// ----------------------------------------------------------------------------
  public void save () throws SQLException
  {
    if (isModified())
    {
      // Trimmed so that leading or trailing whitespace alone never counts as a change; for
      // example, stored "abc" and typed "abc  " are treated as equal.
      String newComment = textAreaComment.getText().trim();
      sessionComment.save(newComment, ckbPublished.isSelected());
    }
  }
// ----------------------------------------------------------------------------
  public boolean isModified ()
  {
    boolean result = false;
    if (textAreaComment.isEditable())
    {
      String newComment = textAreaComment.getText().trim();
      // Same test as SessionComment.save: the text differs, or a non-empty text carries a
      // different flag than the stored one.
      result = (!sessionComment.getCommment().equals(newComment) ||
             (newComment.length()>0 && sessionComment.getPublished()!=ckbPublished.isSelected()));
    }
    return result;
  }
// ----------------------------------------------------------------------------
  public void setPublished (boolean published)
  {
    // The selection changes only when it differs from the requested value.
    if (ckbPublished.isSelected()!=published)
        ckbPublished.setSelected(published);
  }
// ----------------------------------------------------------------------------
  void columnScrollTimerListener_actionPerformed (ActionEvent e)
  {
    // Scrolls to the top, then stops and drops the timer so the next setup can start a new one,
    // and shows the text again.
    scrollPaneRates.getViewport().setViewPosition(new Point(0,0));
    columnScrollTimer.stop();
    columnScrollTimer = null;
    textAreaComment.setVisible(true);
  }
// ----------------------------------------------------------------------------

}
