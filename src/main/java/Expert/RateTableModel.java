/*
 * Backs a Swing table of per-category rates for one expert in one session, loading them from the
 * database and writing changes back. setupRateTableModel must run first: it resolves the expert or
 * builds an aggregate placeholder, looks up the session, and fills two parallel arrays, a baseline
 * snapshot and an editable copy, with one row per category. Table edits change only the editable
 * copy. isModified compares the two arrays, and save issues an INSERT, DELETE or UPDATE for each
 * changed row, refreshes that baseline row, then stores the free-text application parameters. A
 * rate of -1 means "no rate recorded" throughout.
 */
package Expert;

import General.DBConnect;
import General.DBUtil;
import General.ErrorMsg;

import GalroRen.QueryUtil;
import GalroRen.RPIConnect;
import GalroRen.RPI_ControlPar;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

import javax.swing.table.AbstractTableModel;

public class RateTableModel extends AbstractTableModel {
   
   private RPI_ControlPar cp;
   private RPIConnect     connect;
   /**
    * initialCategoryRates holds rates as last loaded or saved, and categoryRates holds edited
    * values at the same indices; setup always gives both the same length.
    */
   private RPICategoryRate[]  initialCategoryRates = null;
   private RPICategoryRate[]  categoryRates        = null;
   /**
    * When true, cell editing is blocked and isModified and save do nothing.
    */
   private boolean            readOnly = false;
   private Expert_2           expert          = null;
   private int                sessionIdent    = -1;
   /**
    * -999 starts out different from the ident passed in, so the first setup call reloads the
    * expert list.
    */
   private int                expertIdent     = -999;
   /**
    * Row indices of the categories with short names TRA, RES and UMR. They stay -1 if setup finds
    * no such category, and then the accessors using them fail the row check and do nothing or
    * return -1.
    */
   private int                rate_TRA_RowNumber = -1;
   public int                 rate_RES_RowNumber = -1;
   public int                 rate_UMR_RowNumber = -1;

   /**
    * Published flag given to rows that have no stored rate when the model is editable.
    */
   private int                defaultPublished = 0;
   
   /**
    * oldApplicationParameters mirrors the stored PARAMS text and is empty when none was read;
    * newApplicationParameters holds the value waiting for save.
    */
   private String             oldApplicationParameters = "";
   private String             newApplicationParameters = "";
   /**
    * False only for an aggregate ident whose aggregate type is 1; it is passed to each
    * RPICategoryRate built in setup.
    */
   private boolean            integerValue = false;
//============================================================
//			  Class Constructor
//============================================================

   /*
   ** Start with empty rate arrays and a placeholder aggregate expert.
   */  
   public RateTableModel(RPI_ControlPar cp) {
   	this.cp = cp;
		connect = cp.getConnect();
      initialCategoryRates = new RPICategoryRate[0];
      categoryRates = new RPICategoryRate[0];
      // A placeholder for ident -1, so expert is not null before setup runs.
      expert = new Expert_2(-1, Expert_2.getAggregateLogName(-1), Expert_2.getAggregateFirstName(-1), Expert_2.getAggregateLastName(-1));
   }


   
   /**
    * Returns false when the expert or session can't be found, the category count is negative, or a
    * query fails; rows may then be empty. The model is editable only when the user is an expert,
    * is this same expert, and the ident is not an aggregate.
    */
   public boolean setupRateTableModel(long time_of_session_in_met, int expertIdent ) {
   	boolean result = true;
      Statement st = null;
      String    queryStr  = null;
      int       qtyOfCategories = 0;
      // Cleared so parameters from an earlier expert or session don't carry over into this load.
      oldApplicationParameters = "";
      newApplicationParameters = "";
      readOnly = !(connect.isExpert()) || connect.getExpertIdent() != expertIdent || Expert_2.isAggregateIdent(expertIdent);
      integerValue = !Expert_2.isAggregateIdent(expertIdent) || Expert_2.getTypeForAggregateIdent(expertIdent) != 1;
      try {
              //Load up arrays with category record data
         Categories categories = new Categories(cp,true);
         Experts experts = new Experts(cp,true);
         // The expert list is reloaded only when the ident changes, and the new ident is
         // remembered.
         if (expertIdent != this.expertIdent) {
         	experts.reload();
         	this.expertIdent = expertIdent;
         }
         if (!Expert_2.isAggregateIdent(expertIdent)) {
         	expert = experts.getByIdent(expertIdent);
         	if (expert == null) {
         		new ErrorMsg("Can't find expert with ident = " + expertIdent);
         		result = false;
         		initialCategoryRates = new RPICategoryRate[0];
         		categoryRates        = new RPICategoryRate[0];
         		return result;
         	}
         }
         else {
         	// An aggregate ident has no expert record, so a synthetic Expert_2 is built from the
         	// aggregate naming helpers.
         	expert = new Expert_2(expertIdent, Expert_2.getAggregateLogName(expertIdent), Expert_2.getAggregateFirstName(expertIdent), Expert_2.getAggregateLastName(expertIdent));
         }
         sessionIdent = QueryUtil.getSessionIdent(cp.getConnect(),time_of_session_in_met);
         if (sessionIdent == -1) {
         	result = false;
         	initialCategoryRates = new RPICategoryRate[0];
         	categoryRates        = new RPICategoryRate[0];
         }
         else {
            qtyOfCategories = categories.getQty();
            if (qtyOfCategories >= 0) {
               // Every row starts at rate -1; only categories with a stored value get a real rate
               // below.
               initialCategoryRates = new RPICategoryRate[qtyOfCategories];
               categoryRates        = new RPICategoryRate[qtyOfCategories];
               Enumeration enumer = categories.getEnum();
               // i follows enumeration order, so row order is the order Categories returns.
               int i = 0;
               while (enumer.hasMoreElements()) {
                  Category category = (Category)enumer.nextElement();
                  String tmpStr = category.getShortName();
                  if (tmpStr.equals("TRA")) rate_TRA_RowNumber = i;
                  if (tmpStr.equals("RES")) rate_RES_RowNumber = i;
                  if (tmpStr.equals("UMR")) rate_UMR_RowNumber = i;
						initialCategoryRates[i] = new RPICategoryRate(category,-1.0,false,integerValue);
						categoryRates[i]        = new RPICategoryRate(category,-1.0,false,integerValue);
						i++;
               }
               // Expert users read from ALLRATES and others from RATE; writes always go to
               // ALLRATES.
               String table;
               if (connect.isExpert())
               	table = "ALLRATES";
               else
               	table = "RATE";
               // PUBLISHED is fetched only in editable mode, the only case where the flag is set
               // from the database and saved.
               String publishedColumn;
               if (!readOnly)
               	publishedColumn = ", PUBLISHED";
               else
               	publishedColumn = "";
        		   String queryStr1;
					// The prefix ends with "RATECAT_ID = " so each category ident can be appended
					// row by row.
					if (!Expert_2.isAggregateIdent(expertIdent)) {
						queryStr1 = "SELECT RATE" + publishedColumn + 
                     	 " FROM " + table +
						                 " WHERE EXPERT_ID = " + expertIdent +
                                   " AND SESSION_ID = " + sessionIdent + 
						                 " AND RATECAT_ID = ";
               }
               else {
						// For an aggregate, the function named by getAggregateName runs over every
						// expert's rate for the session, cast to double. For example, if it were
						// AVG over stored rates 3 and 4, the row would get 3.5.
						queryStr1 = "SELECT " + Expert_2.getAggregateName(expertIdent) + "(CAST(RATE AS DOUBLE PRECISION)) "+
                     	  			"FROM " + table +
						  	              	" WHERE SESSION_ID = " + sessionIdent + " AND RATECAT_ID = ";
               }
               st = connect.createStatement();
               for (i=0;i<qtyOfCategories;i++) {
               	boolean rateExists = false;
                  queryStr=(queryStr1 + categoryRates[i].getIdent());
                	ResultSet rs = st.executeQuery(queryStr);
                	// An aggregate query returns a row even when nothing matches, holding NULL;
                	// the wasNull check keeps the rate at -1 in that case.
                	if(rs.next()) {
                		double rate = rs.getDouble(1);
							   if (!rs.wasNull()) {
                  		initialCategoryRates[i].setRate(rate);
                    		categoryRates[i].setRate(rate);
                  	}
                  	rateExists = true;
                	} 
                	if (!readOnly) {
                		int published;
                		// A found row takes its flag from column 2, and a missing row takes
                		// defaultPublished. Column 3 of RPICategoryRate is the published cell.
                		if (rateExists) {
                			published = rs.getShort(2);
                		}
                		else {
                			published = defaultPublished;
                		}
                   		initialCategoryRates[i].setValueAt(new Boolean(published == 1), 3);
											categoryRates[i].setValueAt(new Boolean(published == 1), 3);
                	}
                }
           for (i=0;i<(qtyOfCategories-1);i++) {
               queryStr=(queryStr1 + categoryRates[i].getIdent());
               ResultSet rs = st.executeQuery(queryStr);
               if(rs.next()) {
                 double rate = rs.getDouble(1);
                 if (!rs.wasNull()) {
                  initialCategoryRates[i].setRate(rate);
                  categoryRates[i].setRate(rate);
                 }
               } 
           }
				// Parameters are stored per real expert only, so for aggregates both strings stay
				// empty.
				if (!Expert_2.isAggregateIdent(expertIdent)) {
            	queryStr = "SELECT PARAMS FROM SNBBVPAR WHERE EXPERT_ID = " + expertIdent + " AND SESSION_ID = " + sessionIdent ;
              	ResultSet rs = st.executeQuery(queryStr);
					if (rs.next()) {
						// Trimmed so padding around the stored text doesn't count as a change in
						// saveApplicationParameters.
						oldApplicationParameters = rs.getString(1).trim();
						newApplicationParameters = oldApplicationParameters;
					}
				}
            }
            else {
               result = false;
            }
         }

      }
      catch (SQLException e) {
         // queryStr holds the last query built, so the message shows which statement was being
         // run.
         DBUtil.showSQLError(e, "Unable to execute query: \n" + queryStr);
            result = false;
      }
      finally {
      	DBConnect.close(st);
      }
   	return result;
   }


 //************************************
 // AbstractTableModel method override
 //************************************
   public int getColumnCount() {
      return RPICategoryRate.getColumnCount();
   }


   public int getRowCount() {
      return categoryRates.length;
   }


   /**
    * Returns null for an out-of-range row instead of throwing.
    */
   public Object getValueAt(int rowIndex, int columnIndex) {
      Object value = null;

      if (isRowIndexLegal(rowIndex))
         value = categoryRates[rowIndex].getValueAt(columnIndex);
      
      return value;
   }
   
   /**
    * An illegal row gives -1, the same value as an unset rate.
    */
   public double getRate(int rowIndex) {
   	double value = -1;
   	
   	if (isRowIndexLegal(rowIndex))
         value = categoryRates[rowIndex].getRate();
      
      return value;
   }

  /**
   * The TRA rate is truncated to int, and -1 is reported as 0: a stored 5.0 gives 5, an unset row
   * gives 0.
   */
  public int getTraceQty() {
   	int tQty = (int) getRate(rate_TRA_RowNumber);
    if (tQty == -1) tQty = 0;
    return tQty;
   }
   
   public String getColumnName(int columnIndex) {
      return RPICategoryRate.getColumnName(columnIndex);
   }
   
   public Class getColumnClass(int columnIndex) {
      return RPICategoryRate.getColumnClass(columnIndex);
   }

   /**
    * Once the model is editable and the row exists, editability depends on the column only, as
    * RPICategoryRate decides.
    */
   public boolean isCellEditable(int rowIndex, int columnIndex) {
      boolean isEditable = false;
      
      if (!readOnly && isRowIndexLegal(rowIndex))
         isEditable = RPICategoryRate.isColumnEditable(columnIndex);
      
      return isEditable;
   }
   

   /**
    * Only the editable copy changes; the baseline stays until save.
    */
   public void setValueAt(Object value, int rowIndex, int columnIndex) {
      if (isRowIndexLegal(rowIndex))
         categoryRates[rowIndex].setValueAt(value, columnIndex);
   }

   public void setRate(double value, int rowIndex) {
      if (isRowIndexLegal(rowIndex))
         categoryRates[rowIndex].setRate(value);
   }
   
   /**
    * Sets column 3, the published flag, to the same value on every row.
    */
   public void setPublished(boolean published) {
      Boolean boolPublished = new Boolean(published);
      for(int i=0;i<getRowCount();i++) {
      	setValueAt(boolPublished,i,3);
      }
   }
   
   /**
    * Inverse of getTraceQty: 0 is stored as -1, so the row counts as having no rate and save
    * deletes it rather than writing 0.
    */
   public void setTraceQty(int tQty) {
    if (tQty == 0) tQty = -1;
    setRate(tQty, rate_TRA_RowNumber);
   }
   
   public void setRate_RES(int rate) {
    setRate(rate, rate_RES_RowNumber);
   }

   public void setRate_UMR(int rate) {
    setRate(rate, rate_UMR_RowNumber);
   }
   
   public int getNumberOfTracesRowNumber() {
   	return rate_TRA_RowNumber;
   }
   
//============================================================
//		   Level public Non-Static Methods
//============================================================
   public boolean isModified() {
      // True if any row differs from its baseline; always false for a read-only model.
      boolean modified = false;
      if (!isReadOnly()) {
         for (int i=0; i<categoryRates.length; i++) {
            if (isModified(i)) {
               modified = true;
               break;
            }
         }
      }
      return modified;
   }


   /**
    * Returns -1 when a row write or the parameter write fails, stopping at the first failing row;
    * rows saved before it keep their new baseline. Otherwise it returns the result of
    * saveApplicationParameters.
    */
   public int save() throws SQLException {
      int result = 0;
      if (!isReadOnly()) {
      	 // Taken before the row loop, since save(i) copies each saved row into the baseline.
      	 boolean isEmptyInitial = isEmptyInitial();
      	 boolean isEmptyCurrent = isEmptyCurrent();

         for (int i=0; i<categoryRates.length; i++) {
            result = save(i);
            if (result == -1)
               break;
         }

         if (result == -1)
            return result;
         result = saveApplicationParameters(isEmptyInitial, isEmptyCurrent);
      }
      return result;
   }

   private boolean isModified(int rateIndex) {
      boolean modified = false;
      // Rates are compared after truncation to int, so 3.2 and 3.7 count as equal. When both are
      // -1 the flag is ignored; otherwise the flag decides, e.g. 4 unpublished versus 4 published
      // counts as modified.
      int  initial = (int)initialCategoryRates[rateIndex].getRate();
      int  current = (int)categoryRates[rateIndex].getRate();
      if (initial != current)
         modified = true;
      else if (current == -1)  
				modified = false;
      else {
                    // Check "Published" state
				initial=((Boolean)initialCategoryRates[rateIndex].getValueAt(3)).booleanValue()?
					1:0;
				current=((Boolean)categoryRates[rateIndex].getValueAt(3)).booleanValue()?
					1:0;
				modified = (initial != current);
      }
      return modified;
   }


   /**
    * The statement depends on baseline and current rate: -1 to a value inserts, a value to -1
    * deletes, anything else updates rate and flag. Returns 0 when the row is unchanged, 1 on
    * success, and -1 when the statement affected any other number of rows.
    */
   private int save(int rateIndex) throws SQLException {
      int result = 0;

      int initialRate      = (int)initialCategoryRates[rateIndex].getRate();
      int rate             = (int)categoryRates[rateIndex].getRate();
      int initialPublished = ((Boolean)initialCategoryRates[rateIndex].getValueAt(3)).booleanValue()?
								1:0;
      int published        = ((Boolean)categoryRates[rateIndex].getValueAt(3)).booleanValue()?
								1:0;
      if (initialRate != rate || (rate != -1 && initialPublished != published)) {
         int rateIdent = categoryRates[rateIndex].getIdent();
         if (initialRate == -1)
            result = insert(rateIdent, rate, published);
         else if (rate == -1)
            result = delete(rateIdent);
         else
            result = update(rateIdent, rate, published);

         // On success the baseline row becomes a clone of the current one, so later isModified
         // calls see no change and a repeated save skips the row.
         if (result == 1)
            initialCategoryRates[rateIndex] = (RPICategoryRate)categoryRates[rateIndex].clone();
         else
            result = -1;
      }
      return result;
   }


   /**
    * True when every baseline rate is -1, and also when there are no rows.
    */
   private boolean isEmptyInitial() {
   	boolean isEmpty = true;
      for (int i=0; i<categoryRates.length; i++) {
         if ((int)initialCategoryRates[i].getRate() != -1) {
         	isEmpty = false;
         	break;
         }
      }
      return isEmpty;
   }

   private boolean isEmptyCurrent() {
   	boolean isEmpty = true;
      for (int i=0; i<categoryRates.length; i++) {
         if ((int)categoryRates[i].getRate() != -1) {
         	isEmpty = false;
         	break;
         }
      }
      return isEmpty;
   }

   /**
    * Returns the text read from the database or last saved, not an edit made through
    * setApplicationParameters.
    */
   public String getApplicationParameters() {
   	return oldApplicationParameters;
   }
   
   public void setApplicationParameters(String newParameters) {
   	newApplicationParameters = newParameters;
   }

   /**
    * When every current rate is -1 the parameter row is deleted whatever its text, and deleting
    * zero rows still counts as success. Otherwise changed text is inserted when the old value is
    * empty or updated when it isn't, and any count other than 1 gives -1. On success the new text
    * becomes the old one.
    */
   private int saveApplicationParameters(boolean isEmptyInitial, boolean isEmptyCurrent) throws SQLException {
      int result = 0;
      if (isEmptyCurrent) {
      	result = deleteApplicationParameters();
      	if (result >= 0)
      		newApplicationParameters = "";
      }
      else if (!newApplicationParameters.equals(oldApplicationParameters)) {
      	if (oldApplicationParameters.length() == 0) {
           	result = insertApplicationParameters();
        }
        else {
        	result = updateApplicationParameters();
        }
      	if (result != 1) 
				result = -1;
      }
      if (result >= 0)
      	oldApplicationParameters = newApplicationParameters;
      return result;
   }
   
   
   /**
    * Returns how many parameter rows were removed for this expert and session.
    */
   private int deleteApplicationParameters() throws SQLException {
   	String updateStr = "DELETE FROM SNBBVPAR"
					   + " WHERE EXPERT_ID = " + expert.getIdent()
					   + " AND SESSION_ID = " + sessionIdent;
 	Statement st = null;
 	try {
 		st = connect.createStatement();
 		return st.executeUpdate(updateStr);
 	}
 	finally {
 		DBConnect.close(st);
 	}
   }
   
   /**
    * The parameter text is written as a quoted literal after escapeSql; the two ids are numbers.
    */
   private int insertApplicationParameters() throws SQLException {
   	String updateStr = "INSERT INTO SNBBVPAR (EXPERT_ID,SESSION_ID,PARAMS) VALUES "
                        + "(" + expert.getIdent() + ","
                        + sessionIdent + ","
                 		+ "'" + escapeSql(newApplicationParameters) +"'"
                		+ ")";
    Statement st = null;
    try {
    	st = connect.createStatement();
    	return st.executeUpdate(updateStr);
    }
    finally {
    	DBConnect.close(st);
    }
   }
   
   private int updateApplicationParameters() throws SQLException {
   	 String updateStr = "UPDATE SNBBVPAR"
                      + " SET PARAMS = '" + escapeSql(newApplicationParameters) +"'"    
                      + " WHERE"
					 + " EXPERT_ID = " + expert.getIdent()
					 + " AND SESSION_ID = " + sessionIdent;
     Statement st = null;
     st = connect.createStatement();
     try {
        return st.executeUpdate(updateStr);
      }
     finally {
      	DBConnect.close(st);
      }
   }

   // Doubles single quotes so the text stays a single SQL string literal
   private static String escapeSql(String text) {
      if (text == null)
         return text;
      return text.replace("'", "''");
   }

   /**
    * Adds one ALLRATES row for this expert, session and category; save expects a count of 1.
    */
   private int insert(int rateIdent, int rate, int published) throws SQLException {
      String updateStr = "INSERT INTO ALLRATES (EXPERT_ID,SESSION_ID,RATECAT_ID,RATE,PUBLISHED) VALUES "
                       + "(" + expert.getIdent() + ","
                       + sessionIdent + ","
                 		+ rateIdent + ","
                		+ rate + ","
                       + published + ")";
      Statement stmt = null;
      try {
      	stmt = connect.createStatement();
      	return stmt.executeUpdate(updateStr);
      }
      finally {
      	DBConnect.close(stmt);
      }
   }

   /**
    * A delete that removes no row shows an error message and returns 0, which save turns into -1.
    */
   private int delete(int rateIdent) throws SQLException {
      String updateStr = "DELETE FROM ALLRATES" 
                        + " WHERE EXPERT_ID = " + expert.getIdent()
                        + " AND SESSION_ID = " + sessionIdent 
                 		+ " AND RATECAT_ID = " + rateIdent;
		Statement st = null;
		st = connect.createStatement();
		try {	
         	int result = st.executeUpdate(updateStr);
         	if (result == 0)
            	new ErrorMsg("***Error: Can't find RATE with Expert_ID = " + expert.getIdent() +
                        ", Session_ID = " + sessionIdent + " AND RateCat_ID = " + rateIdent);
         	return result;
        }
		finally {
      		DBConnect.close(st);
      	}
   }

   /**
    * Handles a zero-row update the same way as delete.
    */
   private int update(int rateIdent, int rate, int published) throws SQLException {
      String updateStr = "UPDATE ALLRATES" 
				+ " SET RATE = " + rate
				+ ",PUBLISHED = " + published 
								 + " WHERE"
								 + " EXPERT_ID = " + expert.getIdent()
								 + " AND SESSION_ID = " + sessionIdent 
								 + " AND RATECAT_ID = " + rateIdent;
		Statement st = null;
		st = connect.createStatement();
		try {
	     	int result = st.executeUpdate(updateStr);
		    if (result == 0)
			 	new ErrorMsg("***Error: Can't find RATE with Expert_ID = " + expert.getIdent() +
						 ", Session_ID = " + sessionIdent + " AND RateCat_ID = " + rateIdent);
		    return result;
		}
        finally {
        	DBConnect.close(st);
        }
   }
   
   /**
    * Delegates to the expert set in setup, or to the constructor's placeholder before that.
    */
   public boolean isAggregate() {
   	return expert.isAggregate();
   }
   
   public boolean isCountAggregate() {
   	return expert.isCountAggregate();
   }

   public boolean isReadOnly() {
      return readOnly;
   }

   public boolean isInteger() {
      return integerValue;
   }

 //=======================================
 //		    Private methods
 //=======================================
   private boolean isRowIndexLegal(int rowIndex) {
      // Every row-indexed accessor passes through this check, so the -1 row numbers for TRA, RES
      // and UMR never index the array.
      if (rowIndex >= 0 && rowIndex < getRowCount())
         return true;
      else
         return false;
   }


}//end of class RateTableModel
