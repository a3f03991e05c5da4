/*
 * Loads rating categories (ident, short name, full name) from the RATECAT table and shares them
 * through one static instance that every lookup reads. It also rewrites condition strings so that
 * each category short name becomes an SQL subquery over a rate table. A constructor with setup
 * true either does the read, making itself the shared instance on success, or adopts the array
 * already loaded; reload clears the share and reads again. convertToWhereStr needs the shared
 * instance loaded first, and it rewrites the string once per category, each pass working on the
 * output of the previous one.
 */
package Expert;

import General.DBConnect;
import General.DBUtil;
import General.StrUtil;

import GalroRen.RPIConnect;
import GalroRen.RPI_ControlPar;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Categories
{
  /**
   * Shared loaded instance, assigned only after a successful database read; while it is null,
   * getQty returns 0 and the ident and short-name lookups return null.
   */
  public static Categories CATEGORIES_RPI = null;

  private RPI_ControlPar cp;
  private RPIConnect connect;
  /**
   * Entries are in ascending ident order because of the ORDER BY in the read; getIndex(int)
   * depends on that order.
   */
  private Category[] categories;

  public Categories(RPI_ControlPar cp, boolean setup) {
    this.cp = cp;
    connect = cp.getConnect();

    if (setup)
      setup();
  }

  /**
   * Clears the share first, so setup reads from the database again instead of adopting the old
   * array; if the read fails the share stays null.
   */
  public synchronized void reload() {
    CATEGORIES_RPI = null;
    setup();
  }

  public int getQty() {
    if (CATEGORIES_RPI != null && CATEGORIES_RPI.categories != null)
      return CATEGORIES_RPI.categories.length;
    else
      return 0;
  }

  public Category getByIdent(int ident) {
    int index = -1;
    index = getIndex(ident);
    if (index >= 0)
      return CATEGORIES_RPI.categories[index];
    else
      return null;
  }

  public Category getByShortName(String shortName) {
    int index = -1;
    index = getIndex(shortName);
    if (index >= 0)
      return CATEGORIES_RPI.categories[index];
    else
      return null;
  }

  public synchronized CategoriesEnumeration getEnum() {
    return new CategoriesEnumeration();
  }

  /**
   * With no shared instance this one reads and becomes shared; otherwise it only takes the shared
   * array reference and does no query.
   */
  private void setup() {
    if (CATEGORIES_RPI == null) {
      if (readCategoriesFromDB())
        CATEGORIES_RPI = this;
    }
    else
      categories = CATEGORIES_RPI.categories;
  }

  private Category getByIndex(int index) {
    if (CATEGORIES_RPI != null && CATEGORIES_RPI.categories != null) {
      if (index >= 0 && index < CATEGORIES_RPI.categories.length)
        return CATEGORIES_RPI.categories[index];
      else
        return null;
    }
    else
      return null;
  }

  private boolean readCategoriesFromDB() {
    // A disconnected connection returns false without touching categories, so setup leaves the
    // share null.
    if (!connect.isConnected())
      return false;

    boolean result = true;
    String queryStr;
    Statement st = null;
    int quantity = 0;

    queryStr =
      "SELECT COUNT(*) " +
      "FROM RATECAT";
    try {
      st = connect.createStatement();
      ResultSet rs = st.executeQuery(queryStr);
      if (rs.next()) {
        quantity = rs.getInt(1);

        // COUNT(*) read as SQL NULL is treated as zero categories, giving an empty array and
        // skipping the second query.
        if (rs.wasNull())
          quantity = 0;
      }

      categories = new Category[quantity];

      if (quantity > 0) {
        queryStr =
          "SELECT IDENT, SHORTNAME, FULLNAME " +
          "FROM RATECAT " +
          "ORDER BY IDENT";
        // Running a second query on the same Statement closes the first ResultSet under JDBC,
        // which is why rs is simply reassigned.
        rs = st.executeQuery(queryStr);
        int i = 0;
        while (rs.next()) {
          categories[i] = new Category(rs.getInt(1), rs.getString(2), rs.getString(3));
          i++;
        }
      }
    }
    catch(SQLException e) {
      result = false;
      DBUtil.showSQLError(e, "Unable to read information about Categories from RPI database");
    }
    finally {
      // The statement is closed on both success and failure; result stays true unless an
      // SQLException was caught.
      DBConnect.close(st);
    }

    return result;
  }

  private int getIndex(int ident) {
    int index = -1;

    if (CATEGORIES_RPI != null) {
      int i = 0;

      // Stops at the first ident not below the target, which relies on the ascending order; for
      // idents 1, 3, 7 and target 4 it stops at 7, the equality test fails and -1 is returned.
      for (; i < CATEGORIES_RPI.categories.length; i++) {
        if (CATEGORIES_RPI.categories[i].getIdent() >= ident)
          break;
      }

      if (i < CATEGORIES_RPI.categories.length && CATEGORIES_RPI.categories[i].getIdent() == ident)
        index = i;
    }

    return index;
  }

  private int getIndex(String shortName) {
    int index = -1;

    // The input is trimmed and upper-cased but compared with equals against the stored name as
    // read, so a match needs the stored short name to equal that normalised form; a null shortName
    // throws NullPointerException here.
    shortName = shortName.trim().toUpperCase();

    if (CATEGORIES_RPI != null) {
      for (int i = 0; i < CATEGORIES_RPI.categories.length; i++) {
        if (CATEGORIES_RPI.categories[i].getShortName().equals(shortName)) {
          index = i;
          break;
        }
      }
    }

    return index;
  }

  public static String convertToWhereStr(String inStr, int expertID, String rateTable,
    String alias, boolean excludeManual, String plan)
  {
    String outStr = inStr;
    String tmpStr = inStr;
    String outUpperStr = inStr.toUpperCase();
    String tmpUpperStr = outUpperStr;
    String subStrAdd1 = "";
    String subStrAdd2 = "";

    if (alias == null)
      alias = "";

    alias = alias.trim();

    // An alias such as "S" becomes "S.", so subqueries refer to S.Ident; an empty or null alias
    // leaves a bare Ident.
    if (!alias.equals(""))
      alias += ".";

    // The upper-case copy is used only for finding names case-insensitively, while outStr is built
    // in parallel from the original-case text at the same positions and is what is returned.
    for (int i = 0; i < CATEGORIES_RPI.categories.length; i++) {
      Category cat = CATEGORIES_RPI.categories[i];
      String name = cat.getShortName().toUpperCase();
      int ident = cat.getIdent();

      int startPos = 0;
      int endPos;

      outStr = "";
      outUpperStr = "";

      // The name counts only as a whole word, so it is not found inside another word, such as
      // one of the SQL put in for an earlier category.
      Matcher word = Pattern.compile("\\b" + Pattern.quote(name) + "\\b").matcher(tmpUpperStr);
      // find(startPos) resets the matcher and searches from startPos in the unchanged tmpUpperStr,
      // so each later match begins after the condition just consumed.
      while (word.find(startPos)) {
        endPos = word.start();

        String subStr1 =
          tmpUpperStr.substring(startPos, endPos) +
            getReplace(expertID, rateTable, alias, ident, plan);
        String subStr2 =
          tmpStr.substring(startPos, endPos) +
                 getReplace(expertID, rateTable, alias, ident, plan);

        if (excludeManual) {
          subStrAdd1 =
            tmpUpperStr.substring(startPos, endPos) +
              getReplace(ArrayOfExperts.ANY_HUMAN_EXPERT, rateTable, alias, ident, plan);
          subStrAdd2 =
            tmpStr.substring(startPos, endPos) +
                   getReplace(ArrayOfExperts.ANY_HUMAN_EXPERT, rateTable, alias, ident, plan);
        }

        outUpperStr += subStr1;
        outStr += subStr2;

        // Text from the end of the name up to the resulting startPos becomes the comparison
        // appended after the subquery's Rate column.
        startPos = StrUtil.getDigitalPos(tmpUpperStr, endPos + name.length());

        if (startPos < tmpUpperStr.length()) {
          // If possibly there is number after category name
          startPos = tmpUpperStr.indexOf(' ', startPos+1);
          // If no space follows, the condition runs to the end of the string.
          if (startPos == -1)
            startPos = tmpUpperStr.length();
        }

        String condStr = tmpUpperStr.substring(endPos + name.length(), startPos);
        outUpperStr += condStr;

        // Aggregate subqueries already end with plan and their inner parenthesis, so only
        // non-aggregate ones get plan here; the ")" then closes the EXISTS or the outer
        // parenthesis.
        if (!Expert_2.isAggregateIdent(expertID))
          outUpperStr += plan;

        outUpperStr += ")";

        // Exclude manual sessions
        if (excludeManual) {
          // The same condition is applied to a subquery for ANY_HUMAN_EXPERT, and the result is
          // joined with AND NOT.
          outUpperStr += " AND NOT " + subStrAdd1;
          outUpperStr += condStr;
          outUpperStr += plan;
          outUpperStr += ")";
        }

        condStr = tmpStr.substring(endPos + name.length(), startPos);
        outStr += condStr;

        if (!Expert_2.isAggregateIdent(expertID))
          outStr += plan;

        outStr += ")";

        // Exclude manual sessions
        if (excludeManual) {
          outStr += " AND NOT " + subStrAdd2;
          outStr += condStr;
          outStr += plan;
          outStr += ")";
        }
      }

      // With no match startPos is still 0, so the whole string is carried over unchanged to the
      // next category.
      outUpperStr += tmpUpperStr.substring(startPos);
      tmpUpperStr = outUpperStr;
      outStr += tmpStr.substring(startPos);
      tmpStr = outStr;
    }

    return outStr;
  }

  private static String getReplace(int expertID, String rateTable, String alias,
                              int rateIdent, String plan)
  {
    String out = "";

    // Non-aggregate fragments end with "Rate" and leave EXISTS open, so the caller must append the
    // comparison, plan and ")". An expertID that is not positive and matches none of the listed
    // constants gives an empty string.
    if (!Expert_2.isAggregateIdent(expertID)) {
      if (expertID > 0) {
        out = "EXISTS (SELECT * FROM " + rateTable + ", Expert EX " +
          " WHERE Session_ID = " + alias + "Ident AND " +
            "Expert_ID = " + expertID + " AND " +
            "RateCat_ID = " + rateIdent + " AND " +
            "Expert_ID = EX.Ident AND " +
            "Rate";
      }
      else if (expertID == ArrayOfExperts.ANY_EXPERT) {
        out = "EXISTS (SELECT * FROM " + rateTable + ", Expert EX " +
          " WHERE Session_ID = " + alias + "Ident AND " +
            "RateCat_ID = " + rateIdent + " AND " +
            "Expert_ID = EX.Ident AND " +
            "Rate";
      }
      else if (expertID == ArrayOfExperts.ANY_HUMAN_EXPERT) {
        out = "EXISTS (SELECT * FROM " + rateTable + ", Expert EX " +
          " WHERE Session_ID = " + alias + "Ident AND " +
            "RateCat_ID = " + rateIdent + " AND " +
            "Expert_ID = EX.Ident AND " +
            "EX.Cyber = 0 AND " +
            "Rate";
      }
      else if (expertID == ArrayOfExperts.ANY_LORDELIA_EXPERT) {
        out = "EXISTS (SELECT * FROM " + rateTable + ", Expert EX " +
          " WHERE Session_ID = " + alias + "Ident AND " +
            "RateCat_ID = " + rateIdent + " AND " +
            "Expert_ID = EX.Ident AND " +
            "Cyber = 1" + " AND " +
            "Rate";
      }
    }
    else {
      // Yields "((SELECT agg(Rate) FROM ... plan)" with the outer parenthesis open, so for a
      // condition " > 3" the caller produces "((SELECT ...) > 3)". When expertID is -1, Rate is
      // cast to DOUBLE PRECISION before aggregation.
      out = "(" + "(SELECT " + Expert_2.getAggregateName(expertID) +
        "(" + (expertID != -1 ? "Rate" : "CAST(Rate AS DOUBLE PRECISION)") + ") " +
        "FROM " + rateTable + ", Expert EX " +
        " WHERE Session_ID = " + alias + "Ident AND " +
          "RateCat_ID = " + rateIdent + " AND " +
          "Expert_ID = EX.Ident " + plan + "" +
          ")";
    }

    return out;
  }

  // Class CategoriesEnumeration specifies methods
  // for work with any enumeration whose series of
  // elements have same order as ascending ident numbers.

  private class CategoriesEnumeration implements Enumeration
  {
    private int next = 0;
    private Categories categories;

    private CategoriesEnumeration() {
      // Its lookups read the static shared instance, not this copy's array, so a reload during
      // iteration changes what is returned.
      categories = new Categories(cp, true);
    }

    public boolean hasMoreElements() {
      if (next < categories.getQty())
        return true;
      else
        return false;
    }

    /**
     * Returns null once all categories are used instead of throwing; elements come back in
     * ascending ident order.
     */
    public Object nextElement() {
      Category nextCategory = null;
      if (hasMoreElements()) {
        nextCategory = categories.getByIndex(next);
        next++;
      }
      return nextCategory;
    }
  }
// End Of Class CategoriesEnumeration
}
