/*
 * Renders rating cells centred and coloured by rate value; when the table shows a count aggregate
 * it uses light grey with black text instead. RateTable sets the read-only, integer and count
 * flags after each setup, and here the read-only flag only switches the tooltip.
 */
package Expert;

import General.FC;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class RateTableCellRenderer extends DefaultTableCellRenderer {

   private JTable table = null;
   private boolean isReadOnly = true;
   private boolean isInteger = false;
   private boolean isCount = false;


   RateTableCellRenderer(JTable table) {
        // Starts read-only, non-integer and non-count until RateTable.setup updates the flags.
        this(table, true, false, false);
   }

   RateTableCellRenderer(JTable table, boolean isReadOnly, boolean isInteger, boolean isCount) {
        this.table = table;
        this.isReadOnly = isReadOnly;
        this.isInteger = isInteger;
        this.isCount = isCount;
        setHorizontalAlignment(SwingConstants.CENTER);
   }

   public void setValue(Object value) {

        if (!isCount) {
          Color bg = RPICategoryRate.NULL_BG_COLOR;
          Color fg = RPICategoryRate.NULL_FG_COLOR;

          // "NR" keeps the null colours; any other value is parsed as a number that indexes the
          // colour arrays, clamped to the last entry, so with five colours a value of 7 uses index
          // 4.
          if( !((String)value).equals("NR") ) {
            bg = RPICategoryRate.BG_COLORS[ Math.min(FC.StringToInteger((String)value), RPICategoryRate.BG_COLORS.length - 1) ];
            fg = RPICategoryRate.FG_COLORS[ Math.min(FC.StringToInteger((String)value), RPICategoryRate.FG_COLORS.length - 1) ];
          }

          setBackground(bg);
          setForeground(fg);
        }
        else {
          setBackground(Color.lightGray);
          setForeground(Color.black);
        }
        super.setValue(value);
  }

    void setReadOnlyFlag(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
        if (isReadOnly) {
            setToolTipText(null);
        }
        else {
            setToolTipText("Click for combo box");
        }
    }

    void setIntegerFlag(boolean isInteger) {
        this.isInteger = isInteger;
    }
    void setCountFlag(boolean isCount) {
        this.isCount = isCount;
    }
}
