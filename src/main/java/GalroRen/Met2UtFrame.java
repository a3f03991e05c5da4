/*
 * Swing window that converts Mission Elapsed Time (MET) typed as text or as a count of
 * tenth-seconds into UT. Pressing Enter in either field creates a new MET object, converts the
 * input, and updates the other field and the UT label. No data is reloaded on that object, so its
 * tables are empty and each conversion uses the default launch date with a rate of 1.
 */
package GalroRen;

import General.FC;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Met2UtFrame extends JFrame {
  JPanel jPanel1 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JLabel jLabel1 = new JLabel();
  JLabel labelUT = new JLabel();
  JTextField jTextField1 = new JTextField();
  JLabel jLabel3 = new JLabel();
  JTextField jTextField2 = new JTextField();

  public Met2UtFrame() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setTitle("MET to UT Converter");
    this.setSize(new Dimension(395, 81));
    // The grid fills row by row in the order components are added: the two headings, then the MET
    // text and UT label, then the tenth-second field.
    gridLayout1.setRows(3);
    gridLayout1.setHgap(10);
    gridLayout1.setColumns(2);
    jLabel1.setText("  MET");
    labelUT.setText("2000.03.25 (085) 21:30:32");
    jTextField1.setText("0000/00:00:00");
    jTextField1.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        jTextField1_actionPerformed(e);
      }
    });
    jLabel3.setText("UT");
    jTextField2.setText("00000000");
    jTextField2.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        jTextField2_actionPerformed(e);
      }
    });
    jPanel1.setLayout(gridLayout1);
    this.getContentPane().add(jPanel1, null);
    jPanel1.add(jLabel1, null);
    jPanel1.add(jLabel3, null);
    jPanel1.add(jTextField1, null);
    jPanel1.add(labelUT, null);
    jPanel1.add(jTextField2, null);
  }

  void jTextField1_actionPerformed(ActionEvent e) {
    MET theMet = new MET();
    labelUT.setText(theMet.toTimeScaleUT(jTextField1.getText()).toString());
    // "0001/00:00:00" gives ((1*24)*60*60)*10 = 864000 tenth-seconds.
    jTextField2.setText(theMet.stringToMET(jTextField1.getText()) + "");
  }

  void jTextField2_actionPerformed(ActionEvent e) {
    MET theMet = new MET();
    long new_value = FC.StringToLong(jTextField2.getText(), 0, 0L);
    // MET.toString drops the tenths, so 864005 shows as "0001/00:00:00".
    jTextField1.setText(MET.toString(new_value));
    labelUT.setText(theMet.toTimeScaleUT(new_value).toString());
  }
}
