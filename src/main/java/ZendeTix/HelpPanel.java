/*
 * Shows the HTML user's guide from the Help folder under the working directory in a read-only
 * editor pane, and follows links activated inside it. A link click and the go-back button both go
 * through linkActivated, which swaps in a wait cursor and queues a PageLoader on the Swing event
 * queue. The loader runs twice: first it loads the page, putting back the previous document and
 * beeping if loading fails. It then re-queues itself with its URL cleared, so the second run
 * restores the saved cursor after the new page has been painted.
 */
package ZendeTix;

import General.CommonConst;
import General.Stuff;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

public class HelpPanel
  extends JPanel
  implements HyperlinkListener {

  URL homeUrl = null;
  JEditorPane html;
  JScrollPane scroller = new JScrollPane ();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JButton btnGoBackToUserGuide = new JButton();

  public HelpPanel() {
    try {
      jbInit();

      // With a working dir of /opt/app and '/' as separator, this yields file:/opt/app/Help/.
      String prefix = "file:" + CommonConst.getWorkingDir() + File.separator + "Help" + File.separator;

      try {
        homeUrl = new URL (prefix + "UsersGuide.html");
      }
      catch (MalformedURLException exc) {
        System.err.println(
            "Attempted to open file with a bad URL: " + homeUrl);
        homeUrl = null;
      }

      if (homeUrl != null) {
        // This constructor loads the page immediately; if it throws an IOException, the outer
        // catch prints it and the scroller is left with no content.
        html = new JEditorPane (homeUrl);
        html.setEditable(false);
        html.addHyperlinkListener(this);
        JViewport vp = scroller.getViewport();
        vp.add (html);
        vp.setBackingStoreEnabled (true);
      }

    }
    catch (MalformedURLException e) {
      System.out.println("Malformed URL: " + e);
    }
    catch (IOException e) {
      System.out.println("IOException: " + e);
    }

  }

  private void jbInit() {
    this.setBorder(Stuff.emptyBorder10);
    this.setLayout(borderLayout1);
    scroller.setBorder(Stuff.loweredBorder);
    btnGoBackToUserGuide.setText("Go Back To User's Guide");
    btnGoBackToUserGuide.addActionListener(new ActionListener () {
      public void actionPerformed(ActionEvent e) {
        btnGoBackToUserGuide_actionPerformed(e);
      }
    });
    this.add(scroller, BorderLayout.CENTER);
    this.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(btnGoBackToUserGuide, null);
  }

  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
      linkActivated (e.getURL ());
  }

  /**
   * Saves the current cursor so the loader can restore it, and defers the load so the wait cursor
   * can show first.
   */
  protected void linkActivated (URL u) {
    Cursor c = html.getCursor ();
    Cursor waitCursor = Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR);
    html.setCursor (waitCursor);
    SwingUtilities.invokeLater (new PageLoader (u, c));
  }

  class PageLoader implements Runnable {

    PageLoader (URL u, Cursor c) {
      url = u;
      cursor = c;
    }

    public void run () {

      // A null url marks the second pass, queued by the finally block below.
      if (url == null) {
        // restore the original cursor
        html.setCursor (cursor);

        // repaint the container so the restored cursor shows
        Container parent = html.getParent ();
        parent.repaint ();
      }
      else {
        // Keeps the current document so a failed load can put it back.
        Document doc = html.getDocument ();
        try {
          html.setPage (url);
        }
        catch (IOException ioe) {
          html.setDocument (doc);
          getToolkit ().beep ();
        }
        finally {
          // schedule the cursor to revert after
          // the paint has happened.
          url = null;
          // Re-posting this runnable places the cursor restore after the paint events the page
          // change has queued.
          SwingUtilities.invokeLater (this);
        }
      }
    }

    URL url;
    Cursor cursor;
  }

  /**
   * Reuses the hyperlink path, so returning to the guide gets the same wait cursor and failure
   * handling.
   */
  void btnGoBackToUserGuide_actionPerformed(ActionEvent e) {
    linkActivated (homeUrl);
  }

}
