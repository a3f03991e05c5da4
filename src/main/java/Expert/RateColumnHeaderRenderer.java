/*
 * Renders the Rating column header in the header's own colours and font, reading them again on
 * every paint. setCountFlag switches the text to "Count" until the flag is cleared.
 */
package Expert;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Header of the Rating column in the colours and font of the table header; it reads "Count"
 * when the table shows a count aggregate.
 */
class RateColumnHeaderRenderer extends DefaultTableCellRenderer {

   private JTable table = null;
   private boolean isCount = false;

   RateColumnHeaderRenderer(JTable table) {
        this.table = table;
        setHorizontalAlignment(SwingConstants.CENTER);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
   }

   public Component getTableCellRendererComponent(JTable table, Object value,
           boolean isSelected, boolean hasFocus, int row, int column) {
        // Styles from the table given at construction, not from the table passed to this call.
        JTableHeader header = this.table.getTableHeader();
        setForeground(header.getForeground());
        setBackground(header.getBackground());
        setFont(header.getFont());
        setValue(isCount ? "Count" : value);
        return this;
   }

    /**
     * Only changes the text on the next paint; nothing here repaints the header.
     */
    void setCountFlag(boolean isCount) {
        this.isCount = isCount;
    }
}
