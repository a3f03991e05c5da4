/*
 * Narrows the shared expert list inherited from Experts to the experts who have at least one rate
 * row for a given session, keeping for each one a pair of expert ident and index into the shared
 * snapshot. The constructor reads the list once. getQty and getEnum compare the static
 * REF_EXPERTS_RPI with the inherited EXPERTS_RPI and reload when the shared list has been replaced
 * since the last successful read. The nested enumeration walks the stored pairs in ascending ident
 * order and passes each snapshot index to the inherited enumeration through its next field.
 */
package Expert;

import General.DBConnect;
import General.DBUtil;

import GalroRen.RPI_ControlPar;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class ActiveOnSessionExperts extends Experts
{
  /**
   * Shared by all instances: the EXPERTS_RPI value seen at the last successful read, so that a
   * replaced shared list can be detected; reload clears it before reading again.
   */
  private static Experts REF_EXPERTS_RPI = null;

  private int sessionIdent = -1;
  private int qtyOfActiveExperts = -1;
  /**
   * Pairs {expert ident, index in the array from getSnapshotOfExperts}, in ascending ident order
   * as the query sorts them; null after a failed read.
   */
  private Vector<int[]> identsOfActiveOnSessionExperts;

  private boolean expertListObsolete;

  public ActiveOnSessionExperts(RPI_ControlPar cp, int sessionIdent) {
    super(cp, true);

    // A failed read is retried once, through a full reload of the shared list, only when a session
    // expert was missing from the snapshot; after an SQL failure the count stays -1.
    if (!setupExpertsForSession(sessionIdent) && expertListObsolete)
      reload(sessionIdent);
  }

  public void reload() {
    reload(sessionIdent);
  }

  private void reload(int sessionIdent) {
    // Non-positive idents skip the reload entirely, including the initial -1 left when the
    // constructor never read successfully.
    if (sessionIdent > 0) {
      super.reload();
      REF_EXPERTS_RPI = null;
      setupExpertsForSession(sessionIdent);
    }
  }

  public int getQty() {
    reloadIfNecessary();
    return qtyOfActiveExperts;
  }

  public Experts.ExpertsEnumeration getEnum() {
    reloadIfNecessary();
    return new ActiveOnSessionExpertsEnumeration(this);
  }

  private void reloadIfNecessary() {
    if (REF_EXPERTS_RPI != EXPERTS_RPI)
      reload();
  }

  private boolean setupExpertsForSession(int sessionIdent) {
    boolean result = false;

    if (readActiveOnSessionExpertsFromDB(sessionIdent)) {
      this.sessionIdent = sessionIdent;
      // Recorded only after a successful read, together with the session ident.
      REF_EXPERTS_RPI = EXPERTS_RPI;
      result = true;
    }

    return result;
  }

  private boolean readActiveOnSessionExpertsFromDB(int sessionIdent) {
    boolean result = true;
    String queryStr;
    Statement st = null;
    expertListObsolete = false;

    // Expert connections read from ALLRATES, others from RATE
    String table;
    if (connect.isExpert())
      table = "ALLRATES";
    else
      table = "RATE";

    try {
      qtyOfActiveExperts = 0;
      identsOfActiveOnSessionExperts = new Vector<int[]>(10, 10);

      // Считывание информации о работавших экспертах
      queryStr = "SELECT IDENT " +
                 "FROM EXPERT E " +
                 "WHERE EXISTS (SELECT * " +
                               "FROM " + table + " R " +
                               "WHERE " + "SESSION_ID = " + sessionIdent + " " +
                                     "AND " + "EXPERT_ID = E.IDENT" + ")" +
                 " " +
                   "ORDER BY IDENT";

      st = connect.createStatement();
      ResultSet rs = st.executeQuery(queryStr);

      Expert_2[] expertArr = getSnapshotOfExperts();

      while (rs.next()) {
        int ident = rs.getInt(1);
        // An ident missing from the snapshot means the shared list is older than the database, so
        // the read stops and flags the list as obsolete for the constructor to reload.
        int i = getIndex(expertArr, ident);

        if (i < 0) {
          result = false;
          expertListObsolete = true;
          break;
        }

        identsOfActiveOnSessionExperts.addElement(new int[] {ident, i});

        qtyOfActiveExperts++;
      }
    }
    catch(SQLException e) {
      result = false;
      DBUtil.showSQLError(e, "Unable to read information about experts from RPI database");
    }
    finally {
      DBConnect.close(st);
    }

    // Any failure discards partial results and leaves -1 as the count, so a failed read can be
    // told apart from an empty session, which gives 0.
    if (!result) {
      qtyOfActiveExperts = -1;
      identsOfActiveOnSessionExperts = null;
    }

    return result;
  }

  /**
   * Returns the snapshot index for an expert ident, or -1 when the expert is not active on the
   * session. The scan stops at the first stored ident not smaller than the target, because the
   * pairs are ascending. Example: with stored idents 3, 7 and 9, asking for 5 stops at 7 and
   * returns -1.
   */
  protected int getIndex(int ident) {
    int index = -1;

    if (qtyOfActiveExperts > 0 && EXPERTS_RPI != null) {
      for (int i = 0; i < identsOfActiveOnSessionExperts.size(); i++) {
        int[] idInd = identsOfActiveOnSessionExperts.elementAt(i);
        if (idInd[0] >= ident) {
          if (idInd[0] == ident)
            index = idInd[1];
          break;
        }
      }
    }

    return index;
  }

// Class ActiveOnSessionExpertsEnumeration

  class ActiveOnSessionExpertsEnumeration extends Experts.ExpertsEnumeration
  {
    private ActiveOnSessionExperts experts;
    private int nextActive = -1;

    public ActiveOnSessionExpertsEnumeration(ActiveOnSessionExperts owner) {
      super();
      experts = owner;
      next = -1;
      setNextActive();
    }

    public Expert_2 nextElement() {
      Expert_2 nextExpert = null;
      if (hasMoreElements()) {
        nextExpert = super.nextElement();
        setNextActive();
      }
      return nextExpert;
    }

    /**
     * Advances to the next stored pair and exposes its snapshot index as next. Once all getQty()
     * pairs are used, next is set to a value far beyond any index.
     */
    private void setNextActive() {
      if (nextActive < experts.getQty() - 1) {
        nextActive++;
        next = experts.identsOfActiveOnSessionExperts.elementAt(nextActive)[1];
      }
      else
        next = 1000000000;
    }
  }
// End Of Class ActiveOnSessionExpertsEnumeration
}
