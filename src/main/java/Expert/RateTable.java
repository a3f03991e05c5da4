/*
 * Presents a RateTableModel as a JTable with code, name and rating per row, a combo-box editor for
 * ratings and an extra "Pub" checkbox column only while the model is editable. setup loads the
 * model for a session and expert, adds or removes the Pub column, then passes the read-only,
 * integer and count flags to the renderers. Saves, modification checks and cell writes are all
 * refused while the model is read-only.
 */
package Expert;

import General.FC;

import GalroRen.RPI_ControlPar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RateTable extends JTable {

    private RPI_ControlPar cp;

    private RateTableModel rateTableModel;
    private NameTableCellRenderer nameTableCellRenderer = new NameTableCellRenderer();
    private RateTableCellRenderer rateTableCellRenderer;
    private RateColumnHeaderRenderer rateColumnHeaderRenderer;

    private Vector<String> comboBoxRateValues = new Vector<String>();

    private JComboBox rateComboBox;
    private JCheckBox publicCheckBox;

    public RateTable(RPI_ControlPar cp) {

      this.cp = cp;

      rateTableModel = new RateTableModel(cp);
      setModel(rateTableModel);
      setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      // The rating choices are "NR" followed by each legal rate as text, in that order;
      // getComboBoxRateValues returns this same vector.
      comboBoxRateValues.addElement("NR");
      for (int i = 0; i < RPICategoryRate.LEGAL_RATES.length; i++ )
        comboBoxRateValues.addElement(FC.IntegerToString(RPICategoryRate.LEGAL_RATES[i]));
      rateComboBox = new JComboBox(comboBoxRateValues);
      // The Rating column gets a fixed 50-pixel width, the combo editor, and renderers that colour
      // cells and header by rate.
      TableColumn tableColumn = getColumn("Rating");
      tableColumn.setCellEditor(new DefaultCellEditor(rateComboBox));
      tableColumn = getColumn("Rating");
      tableColumn.setMinWidth(50);
      tableColumn.setPreferredWidth(50);
      tableColumn.setMaxWidth(50);
      rateTableCellRenderer = new RateTableCellRenderer(this);
      tableColumn.setCellRenderer(rateTableCellRenderer);
      rateColumnHeaderRenderer = new RateColumnHeaderRenderer(this);
      tableColumn.setHeaderRenderer(rateColumnHeaderRenderer);


      tableColumn = getColumn("Code");
      tableColumn.setCellRenderer(nameTableCellRenderer);
      tableColumn.setMinWidth(40);
      tableColumn.setPreferredWidth(40);
      tableColumn.setMaxWidth(40);
      tableColumn = getColumn("Name");
      tableColumn.setCellRenderer(nameTableCellRenderer);
      tableColumn.setMinWidth(163);
      tableColumn.setPreferredWidth(163);


      JTableHeader header = getTableHeader();
      header.setForeground(Color.white);
      header.setBackground(Color.darkGray);
      header.setFont(new Font("Helvetica", Font.BOLD, 12));
      header.setPreferredSize(new Dimension(0, 18));
    }

    public RateTableModel getRateTableModel() {
      return rateTableModel;
    }

    /**
     * Returns the model's load result. The fixed widths keep the total at 253 pixels in both
     * modes: 50 + 40 + 130 + 33 when editable, 50 + 40 + 163 when read-only.
     */
    public boolean setup(long time_of_session_in_met, int expertIdent) {

      boolean result = rateTableModel.setupRateTableModel(time_of_session_in_met, expertIdent);
      TableColumnModel columnModel = getColumnModel();
      // The table is detached as a column-model listener while columns change, so the add or
      // remove events do not reach it; it is reattached afterwards.
      columnModel.removeColumnModelListener(this);

      if (!isReadOnly()) {
        // Because setup may run many times, the column count check keeps Pub from being added
        // twice or removed when absent; model column 3 holds the publish flag.
        if (columnModel.getColumnCount()==3) {
          addColumn(new TableColumn(3));
          publicCheckBox = new JCheckBox();
          TableColumn tableColumn = getColumn("Pub");
          tableColumn.setCellEditor(new DefaultCellEditor(publicCheckBox));
          tableColumn = getColumn("Name");
          tableColumn.setMinWidth(130);
          tableColumn.setPreferredWidth(130);
          tableColumn.setMaxWidth(130);
          tableColumn = getColumn("Pub");
          BooleanCellRenderer publicColumnRenderer = new BooleanCellRenderer();
          publicColumnRenderer.setBackground(Color.lightGray);
          publicColumnRenderer.setForeground(Color.black);
          tableColumn.setCellRenderer(publicColumnRenderer);
          tableColumn.setMinWidth(33);
          tableColumn.setPreferredWidth(33);
          tableColumn.setMaxWidth(33);
        }
      }
      else {
        if (columnModel.getColumnCount()== 4) {
          columnModel.removeColumn(columnModel.getColumn(3));
          TableColumn tableColumn = getColumn("Name");
          // Lifting the cap lets Name take back the width that Pub used.
          tableColumn.setMaxWidth(32000);
          tableColumn.setMinWidth(163);
          tableColumn.setPreferredWidth(163);
        }
      }
      columnModel.addColumnModelListener(this);

      // The flags are refreshed after the model load because they depend on the session and expert
      // just loaded.
      rateTableCellRenderer.setReadOnlyFlag(this.isReadOnly());
      rateTableCellRenderer.setIntegerFlag(this.isInteger());
      rateTableCellRenderer.setCountFlag(this.isCountAggregate());
      rateColumnHeaderRenderer.setCountFlag(this.isCountAggregate());
      return result;
    }

    public boolean isModified() {
        boolean modified = false;
        if (!isReadOnly())
            modified = rateTableModel.isModified();
        return modified;
    }

    /**
     * Returns 0 without touching the model when read-only; otherwise it returns the model's save
     * result.
     */
    public int save() throws SQLException {

        int result = 0;
        if (!isReadOnly()) {
            result = rateTableModel.save();
        }
        return result;
    }

    /**
     * Writes go through setValueAt, so nothing changes when read-only; column 3 is the Pub column,
     * which exists only in editable mode.
     */
    public void setPublished(boolean published) {
        Boolean boolPublished = new Boolean(published);
        for(int i=0; i<getRowCount(); i++)
          setValueAt(boolPublished, i, 3);
    }


    /**
     * Ignores writes when read-only, and writes to column 0 of the number-of-traces row; RatePanel
     * sets the trace count through the model instead.
     */
    public void setValueAt(Object aValue, int row, int column) {
        if (! isReadOnly() && ( row != rateTableModel.getNumberOfTracesRowNumber() ||
                                column != 0) ) {
            super.setValueAt(aValue, row, column);
        }
    }

    public boolean isAggregate() {
        return rateTableModel.isAggregate();
    }


    public boolean isCountAggregate() {
        return rateTableModel.isCountAggregate();
    }

    public boolean isInteger() {
        return rateTableModel.isInteger();
    }

    public Vector<String> getComboBoxRateValues() {
        return comboBoxRateValues;
    }

    public boolean isReadOnly() {
        return rateTableModel.isReadOnly();
    }

    /**
     * Casts the value, so column 0 of the model must hold a String.
     */
    public String getRateAsString(int row) {
        return (String) rateTableModel.getValueAt(row, 0);
    }

    public String getApplicationParameters() {
        return rateTableModel.getApplicationParameters();
    }

    public void setApplicationParameters(String newParameters) {
        rateTableModel.setApplicationParameters(newParameters);
    }
}
