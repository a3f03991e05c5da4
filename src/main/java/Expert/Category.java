package Expert;

// Codes for a data category.

public class Category {
    private int ident;
    private String shortName;           // converted to uppercase on assignment
    private String fullName;            // converted to uppercase on assignment

    
// constructor

    public Category(int ident, String shortName, String fullName) {        // SHORTNAME and FULLNAME converted to uppercase
        this.ident = ident;
        this.shortName = shortName.trim().toUpperCase();
        // Only the short name is trimmed; the full name keeps any surrounding spaces and is just
        // uppercased.
        this.fullName = fullName.toUpperCase();
    }

    
// get methods

    public int getIdent() { return ident; }
    public String getShortName() { return shortName; }
    public String getFullName() { return fullName; }

    
// other methods

    public boolean equals(Category another) {
        // Categories match on ident alone, so names are ignored; a null argument throws
        // NullPointerException.
        if (ident == another.getIdent())
            return true;
        else
            return false;
    }
}
