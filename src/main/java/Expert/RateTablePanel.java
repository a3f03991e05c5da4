/*
 * Shows the rate table in a scrolling Swing panel and passes loading, change checks, saving, the
 * published flag and parameter access on to the RateTable it creates. setup loads the data and
 * then repaints the panel so the new rows appear at once.
 */
package Expert;

import GalroRen.RPI_ControlPar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.sql.SQLException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class RateTablePanel extends JPanel {
    private   RPI_ControlPar cp;
   private   RateTable rateTable;
   private   JScrollPane     scrollPaneRates = new JScrollPane();

   public RateTablePanel(RPI_ControlPar cp) {
       this.cp = cp;
       rateTable = new RateTable(cp);
       jbInit();
   }


   private void jbInit() {
      setLayout(new BorderLayout());
      scrollPaneRates.setAutoscrolls(true);
      rateTable.setIntercellSpacing(new Dimension(1, 2));
      rateTable.setFont(new Font("Helvetica", Font.BOLD, 12));
      add(scrollPaneRates, BorderLayout.CENTER);
      // The table becomes the scroll pane's viewport view, so its rows scroll inside the centre
      // area.
      scrollPaneRates.getViewport().add(rateTable, null);
   }

   public boolean setup(long time_of_session_in_met, int expertIdent) {
   	boolean result = rateTable.setup(time_of_session_in_met, expertIdent);
   	// Repaints with the panel's current Graphics right after loading, whether or not setup
   	// succeeded.
   	paintAll(this.getGraphics());
   	return result;
   }

   public boolean isModified() {
      return rateTable.isModified();
   }


   public int save() throws SQLException {
      return rateTable.save();
   }

   public RateTable getRateTable() {
      return rateTable;
   }
   
   public void setPublished(boolean published) {
   	rateTable.setPublished(published);
   }
   
   public String getApplicationParameters() {
   	return rateTable.getApplicationParameters();
   }
   
   public void setApplicationParameters(String newParameters) {
   	rateTable.setApplicationParameters(newParameters);
   }


}
