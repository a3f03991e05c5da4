/*
 * Loads every row of the EXPERT table, ordered by IDENT, into one array that a single static
 * instance shares with all the others. setup either reads the database and makes this object the
 * shared one, or copies the array reference from the shared object that already exists. All
 * lookups go through getSnapshotOfExperts, which reads the shared object's array and not the
 * instance's own field. So lookups return nothing until some instance has called setup
 * successfully, and reload replaces the shared data for every instance.
 */
package Expert;

import General.DBConnect;
import General.DBUtil;

import GalroRen.RPIConnect;
import GalroRen.RPI_ControlPar;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

/*
Experts from a RPI database. The experts must be in ascending order by IDENT.
*/

public class Experts {
    /**
     * Iterates over the array captured when it is created, so a later reload does not change what
     * a running enumeration returns; nextElement returns null once it is exhausted instead of
     * throwing.
     */
    class ExpertsEnumeration implements Enumeration<Expert_2> {
        protected int next = 0;
        private Expert_2[] expertArr;
        
        ExpertsEnumeration() { expertArr = new Experts(cp).getSnapshotOfExperts(); }

        public boolean hasMoreElements() {
            if (expertArr != null && next < expertArr.length)
                return true;
            else
                return false;
        }
            
        public Expert_2 nextElement() {
            Expert_2 nextExpert = null;
            
            if (hasMoreElements())
                nextExpert = expertArr[next++];
            
            return nextExpert;
        }
    }

    /**
     * Once this is set, lookups on every instance read this object's array, whichever instance
     * they are called on.
     */
    protected static Experts EXPERTS_RPI = null;                     // reference to most current RPI Experts object
    
    protected RPI_ControlPar cp;
    protected RPIConnect connect;
    
    private Expert_2[] experts;                               // array of all experts in the database, sorted by identifier
    
// constructor

    public Experts(RPI_ControlPar cp) { this(cp, false); }

    /**
     * Without setup the instance only stores the connection, but its lookups still see data if
     * another instance has already loaded the shared array.
     */
    public Experts(RPI_ControlPar cp, boolean setup) {
        this.cp = cp;

        connect = cp.getConnect();

        if (setup)
            setup();
    }

    /**
     * Clearing the shared reference first forces setup to read the database again and, if that
     * works, to make this instance the shared one.
     */
    public void reload() { EXPERTS_RPI = null; setup(); }
    
// get methods

    public int getQty() {
        Expert_2[] expertArr = getSnapshotOfExperts();
        
        if (expertArr != null)
            return expertArr.length;
        else
            return 0;
    }
    
    public Expert_2 getByIdent(int ident) {
        int index = -1;
        Expert_2 expert = null;
        Expert_2[] expertArr = getSnapshotOfExperts();
        
        if (expertArr == null)
            return null;

        index = getIndex(expertArr, ident);
        if (index >= 0)
            expert = expertArr[index];
        
        return expert;
    }

    public ExpertsEnumeration getEnum() { return new ExpertsEnumeration(); }
    
// other methods

    public void setup() {
        // A failed read leaves EXPERTS_RPI null, so a later call to setup tries the database
        // again.
        if (EXPERTS_RPI == null) {
            if (readExpertsFromDB())
                EXPERTS_RPI = this;
        }
        else
            experts = EXPERTS_RPI.experts;
    }
    
    Expert_2 getByIndex(int index) {
        Expert_2 expert = null;
        Expert_2[] expertArr = getSnapshotOfExperts();
        
        if (expertArr == null)
            return null;

        if (index >= 0 && index < expertArr.length)
            expert = expertArr[index];
        
        return expert;
    }

    /**
     * Counts the rows first to size the array, then reads them ordered by IDENT, which the early
     * stop in getIndex depends on. The field is assigned in finally only when both queries
     * succeeded, so an SQLException keeps the previous array.
     */
    private boolean readExpertsFromDB() {
        boolean  result = false;
        Statement st = null;
        ResultSet rs;
        String queryStr = "SELECT COUNT(*) FROM EXPERT";
        int quantity = 0;
        Expert_2[] expertArr = new Expert_2[0]; 
        
        try {
            st = connect.createStatement();

            // determine quantity of experts
            rs = st.executeQuery(queryStr);
            if (rs.next()) {
                quantity = rs.getInt(1);
                // A SQL NULL count is treated as zero, which gives an empty but valid array and a
                // true result.
                if (rs.wasNull())
                    quantity = 0;
            }

            expertArr = new Expert_2[quantity];
            if (quantity > 0) {
                // build list of experts - first load data into a temporary array
                queryStr = "SELECT IDENT, LOGNAME, FNAME, LNAME FROM EXPERT ORDER BY IDENT";
                rs = st.executeQuery(queryStr);
                
                int i = 0;
                while (rs.next()) {
                    expertArr[i] = new Expert_2(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4));
                    i++;
                }
            }

            result = true;
        } catch (SQLException e) {
            DBUtil.showSQLError(e, "Unable to read information about experts from RPI database");
        } finally {
            DBConnect.close(st);
            
            // if reading was successful then set member variables
            if (result)
                experts = expertArr;
        }
        
        return result;
    }

// do a linear search of the sorted array for the ident and return its index, -1 if not found
    protected int getIndex(Expert_2[] expertArr, int ident) {
        int i, index = -1;
        
        if (expertArr != null) {
            i = 0;
            // Stops at the first ident that is not below the target; e.g. with idents 1, 3 and 5,
            // searching for 4 stops at 5 and returns -1.
            while (i < expertArr.length) {
                if (expertArr[i].getIdent() >= ident)
                    break;
    
                i++;
            }
    
            if (i < expertArr.length && expertArr[i].getIdent() == ident)
                index = i;
        }
        
        return index;
    }
    
    public int getIdent(String name) {
        int ident = -1;
        Expert_2[] expertArr = getSnapshotOfExperts();
        
        if (expertArr != null) {
            // The match is exact and case-sensitive against the stored uppercase log names (built
            // names for aggregates); the first match wins, and -1 is returned when nothing matches
            // or nothing is loaded.
            for (int i=0;  i < expertArr.length;  i++)
                if (expertArr[i].getLogName().equals(name)) {
                    ident = expertArr[i].getIdent();
                    break;
                }
        }
        
        return ident;
    }

    public Expert_2[] getSnapshotOfExperts() {
        // The static is read into a local once, so the null check and the returned array come from
        // the same object even if reload replaces it in between; the result is null before any
        // successful load.
        Experts refExperts = EXPERTS_RPI;
        
        if (refExperts == null)
            return null;
        else
            return refExperts.experts;
    }
}
