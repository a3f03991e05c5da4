/*
 * Draws a Boolean JTable cell as one shared, centred, opaque check box.
 */
package Expert;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

// Encapsulates the cell renderer for a Boolean (a check box) in a JTable.

class BooleanCellRenderer extends JCheckBox implements TableCellRenderer {
    BooleanCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // The same component is reused for every cell, so its state is set on each call. Null
        // shows unticked, and a non-Boolean value throws ClassCastException.
        setSelected(value != null && ((Boolean)value).booleanValue());
        return this;
    }
}
