/*
 * Shows a RateTablePanel in a dialog above an empty button panel; setup passes the session time
 * and expert ident to the panel and returns its result.
 */
package Expert;

import GalroRen.RPI_ControlPar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class RateTableDialog extends JDialog {

    private RPI_ControlPar cp;

    private JPanel panelDialogRate = new JPanel();
    private BorderLayout borderLayoutDialogRate = new BorderLayout();
    private RateTablePanel rateTablePanel;
    private JPanel panelButtons = new JPanel();


    public RateTableDialog(RPI_ControlPar cp) {
      // Creates the dialog with no owner frame, an empty title and modal behaviour.
      this(cp, null, "", true);
    }


    public RateTableDialog(RPI_ControlPar cp, Frame frame, String title, boolean modal) {
      super(frame, title, modal);
      this.cp = cp;
      rateTablePanel = new RateTablePanel(cp);
      jbInit();
      // pack sizes the window to the content panel's preferred 258 by 168 size plus decorations.
      pack();
    }

    private void jbInit() {

      panelDialogRate.setLayout(borderLayoutDialogRate);
      panelDialogRate.setPreferredSize(new Dimension(258, 168));
      panelButtons.setPreferredSize(new Dimension(200, 40));
      panelDialogRate.add(rateTablePanel, BorderLayout.CENTER);
      panelDialogRate.add(panelButtons,BorderLayout.SOUTH);

      getContentPane().add(panelDialogRate);

    }

    public boolean setup(long time_of_session_in_met, int expertIdent) {
      return rateTablePanel.setup(time_of_session_in_met, expertIdent);
    }

}
