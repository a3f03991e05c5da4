/*
 * Holds one category's rate and published flag and presents them as one row of a four-column
 * table: Rating, Code, Name and Pub. The rate is kept both as a Double and as display text.
 * setRate builds the text from the number, and an edit to column 0 parses the text back into the
 * number, so the two stay in step. The static column methods describe the columns, and isInteger
 * chooses between integer and decimal formatting.
 */
package Expert;

import General.FC;

import java.awt.Color;

// Encapsulates the RPI rate computed from the tasks belonging to a specific category.

public class RPICategoryRate {
    /**
     * A rate of -1 means no rating; it is shown as NR, and NR is parsed back to this value.
     */
    public static final int NULL_RATE = -1;
    public static final int[] LEGAL_RATES = {0, 1, 2, 3};
    public static final int AVERAGE_RATE_VALUE_LENGTH = 5;
    public static final int AVERAGE_RATE_VALUE_DECIMALS = 3;
    public static final String NULL_STRING_VALUE = "NR";
    /**
     * Indexed like LEGAL_RATES: rate 0 is white on blue and rate 3 is white on red.
     */
    public static final Color[] BG_COLORS = {Color.BLUE, Color.CYAN, Color.GREEN, Color.RED};          // color corresponding to LEGAL_RATES
    public static final Color[] FG_COLORS = {Color.WHITE, Color.BLACK, Color.BLACK, Color.WHITE};          // color corresponding to LEGAL_RATES
    public static final Color NULL_BG_COLOR = Color.LIGHT_GRAY;
    public static final Color NULL_FG_COLOR = Color.DARK_GRAY;

    /**
     * These three arrays are indexed by column and must match the cases in getValueAt and
     * setValueAt.
     */
    private static final String[] COLUMN_NAME = {"Rating", "Code", "Name", "Pub"};
    private static final Class[] COLUMN_CLASS = {String.class, String.class, String.class, Boolean.class};
    private static final boolean[] IS_COLUMN_EDITABLE = {true, false, false, true};
    private static final int COLUMN_COUNT = COLUMN_NAME.length;
    private static final int NO_IDENT = -1;

    private Double rate;
    private String strRate;
    private Category category;
	private Boolean published;
	private boolean isInteger;

// constructor
    
    public RPICategoryRate(Category category) { this(category, NULL_RATE); }

    /**
     * The shorter constructors chain down to the last one, defaulting to NULL_RATE, not published
     * and decimal formatting.
     */
    public RPICategoryRate(Category category, double rate) { this(category, rate, false); }

    public RPICategoryRate(Category category, double rate, int published) { this(category, rate, published != 0); }

    public RPICategoryRate(Category category, double rate, boolean published) { this(category, rate, published, false); }

    public RPICategoryRate(Category category, double rate, boolean published, boolean isInteger) {
        this(category, new Double(rate), new Boolean(published), isInteger);
    }

    public RPICategoryRate(Category category, Double rate, Boolean published, boolean isInteger) {
        this.category = category;
        this.published = published;
        // isInteger must be assigned before setRate, because setStringRate reads it to choose the
        // format; rate must be non-null, since it is unboxed.
        this.isInteger = isInteger;
        setRate(rate);
	}
    
// get methods

    static Class getColumnClass(int columnIndex) {
        Class columnClass = null;
        
        if (isColumnIndexLegal(columnIndex))
            columnClass = COLUMN_CLASS[columnIndex];
        
        return columnClass;
    }

    static int getColumnCount() { return COLUMN_COUNT; }

    static String getColumnName(int columnIndex) {
        String columnName = null;
        
        if (isColumnIndexLegal(columnIndex))
            columnName = COLUMN_NAME[columnIndex];
        
        return columnName;
    }

    static boolean isColumnEditable(int columnIndex) {
        boolean isEditable = false;
        
        if (isColumnIndexLegal(columnIndex))
            isEditable = IS_COLUMN_EDITABLE[columnIndex];
        
        return isEditable;
    }

    public Object getValueAt(int columnIndex) {
        Object value = null;
        
        switch(columnIndex) {
            case 0:
                // Column 0 returns the cached display text, not the Double.
                value = strRate;
                break;
            case 1:
                value = category.getShortName();
                break;
            case 2:
                value = category.getFullName();
                break;
            case 3:
                value = published;
                break;
            default:
                throw new RuntimeException("illegal column index, " + columnIndex);
        }
        
        return value;
    }

	public void setValueAt(Object value, int columnIndex) {
		switch(columnIndex) {
			case 0:
				// A value that is not a String throws ClassCastException; the text is parsed back
				// into the rate right away.
				strRate = (String) value;
				setDoubleRate();
				break;
			case 1:
				new IllegalArgumentException("illegal columnIndex, " + columnIndex);
				break;
			case 2:
				new IllegalArgumentException("illegal columnIndex, " + columnIndex);
				break;
			case 3:
				published = (Boolean) value;
				break;
			default:
				throw new RuntimeException("illegal column index, " + columnIndex);
		}
	}

    public double getRate() { return rate; }
    
    public void setRate(double value) {
        rate = new Double(value);
        setStringRate();
    }
    
    private void setStringRate() {
        // The cast truncates toward zero, so any rate above -2 and up to -1 shows as NR; e.g. -1.0
        // gives NR, and 2.7 with isInteger is formatted as 2.
        if ( (int) rate.doubleValue() == NULL_RATE)
            strRate = NULL_STRING_VALUE;
        else  {
            if (isInteger)
                strRate = FC.IntegerToString( (int) rate.doubleValue());
            else
                strRate = FC.DoubleToString(rate.doubleValue(), AVERAGE_RATE_VALUE_LENGTH, AVERAGE_RATE_VALUE_DECIMALS);
        }
    }
    
    private void setDoubleRate() {
        // Only the exact text NR maps back to NULL_RATE; any other text goes through FC parsing as
        // an integer or a double.
        if (strRate.equals(NULL_STRING_VALUE))
            rate = new Double(NULL_RATE);
        else {
            if (isInteger)
                rate = new Double(FC.StringToInteger(strRate));
            else
                rate = new Double(FC.StringToDouble(strRate));
        }
    }
    
    public int getIdent() { return category.getIdent(); }
    
    public String getCategoryShortName() { return category.getShortName(); }
    
// other methods

    public Object clone() { return new RPICategoryRate(category, rate, published, isInteger); }
    
// support methods

    private static boolean isColumnIndexLegal(int columnIndex) {
        // Legal indexes run from 0 to 3, matching the four column arrays.
        if (columnIndex >= 0 && columnIndex < COLUMN_COUNT)
            return true;
        else
            return false;
    }
}
