package Expert;

import java.awt.Color;

import javax.swing.table.DefaultTableCellRenderer;

// Encapsulates the cell renderer for a Expert_2 in a JTable.

class NameTableCellRenderer extends DefaultTableCellRenderer {
    public void setValue(Object value) {
        setBackground(Color.lightGray);
        setForeground(Color.black);
        // Null shows as empty text; other values get one leading space.
        super.setValue(value==null ? "" : " " + value.toString());
    }
}
