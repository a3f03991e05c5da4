package ZendeTix;

import javax.swing.table.AbstractTableModel;

// ***************************************************************
// ***************************************************************
//            Table Model
// ***************************************************************
// ***************************************************************
class MyTableModel extends AbstractTableModel {
  String[] vColumnNames;  // [] column headers
  Object vData[][];  // [][] table data

  // constructor, data are set
  MyTableModel(Object[][] data, String[] column_name) {
    // Both arrays are kept by reference, not copied; each data row needs at least as many entries
    // as vColumnNames.
    vData = data;
    vColumnNames = column_name;
  }

  // Use the number of columns from our vColumnNames array
  public int getColumnCount() {
    return vColumnNames.length;
  }

  // Use the number of rows from our data array
  public int getRowCount() {
    return vData.length;
  }

  // Use the column names from our vColumnNames array
  public String getColumnName(int col) {
    return vColumnNames[col];
  }

  // Get data details
  public Object getValueAt(int row, int col) {
    return vData[row][col];
  }

  // Return the class that determines how to render and edit the column
  public Class getColumnClass(int c) {
    // Needs at least one row and a non-null cell in column c; every cell in that column should
    // share that class.
    return getValueAt(0, c).getClass();
  }

  // No cell is editable
  public boolean isCellEditable(int row, int col) {
    return false;
  }
}
