/*
 * Builds session and housekeeping lists from SQL query results instead of reading a file.
 * setDataQuery or setHkQuery stores the query and picks which list createList fills. Each result
 * row adds a UT time label, an offset built from two integer columns, a resolved file path and a
 * scaled time. The row columns are used as follows: 1 is the time, 2 the file name, 3 and 4 the
 * offset, and 5 and 6 the label or ident values.
 */
package GalroRen;

import General.DBConnect;
import General.DBUtil;
import General.FC;
import General.WaitWindow;
import General.WarningMsg;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class FileCatalog extends FileLXX {
	private String pathStr;
	private RPIConnect connect;
	private String queryStr;
	/**
	 * Sets the most data rows createDataList keeps. The housekeeping list has no such cap.
	 */
	private int outputThreshold = 10000;
	/**
	 * Starts as true, so createList builds the data list unless setHkQuery has been called.
	 */
	private boolean dataQuery = true;
	/**
	 * Filled row by row together with vRPIList, vRPIOffset and vRPIMET in createDataList.
	 */
	public Vector<String> vRPIFileList;
	public Vector<String> vRPIHKFileList;
	public Vector<Integer> vRPIHKIdentList;
	
	
public FileCatalog(RPI_ControlPar cp, String pathStr) {
	super(cp,null);
	this.pathStr = pathStr.trim();
	connect = cp.getConnect();
	formatLXX = RpiFile.L0_PKT_DATABLOB;
	vRPIFileList = new Vector<String>();
	vRPIHKFileList = new Vector<String>();
	vRPIHKIdentList = new Vector<Integer>();
}

@Override
public int getDataType() {
	return formatLXX;
}

public void setDataQuery(String queryStr) {
	this.queryStr = queryStr;
	dataQuery = true;
}

public void setHkQuery(String queryStr) {
	this.queryStr = queryStr;
	dataQuery = false;
}

public void setOutputThreshold(int threshold) {
	outputThreshold = threshold;
}

@Override
public void createList(final WaitWindow f) {
	if(dataQuery)
		createDataList(f,queryStr,pathStr);
	else
		createHkList(f,queryStr,pathStr);
}

private void createDataList(final WaitWindow f,String queryStr,String pathStr) {
	Statement st = null;
	int count = 0;
	try { 
		connect.dbCommit();
		st = connect.createStatement();
		ResultSet rs = st.executeQuery(queryStr);
		while (rs.next()) {
			// Exactly outputThreshold rows are kept, and the warning appears only when a further
			// row exists. With a threshold of 3, rows 1 to 3 are added and the fourth triggers the
			// warning. The finally block still closes the statement after the return.
			if (count == outputThreshold) {
				new WarningMsg("Number of records exceeded the requested limit of "+outputThreshold+".\n"+
				               " The rest of records are not included in the session list.");
				return;
			}
			vRPIList.addElement(
				(cp.getMet().toTimeScaleUT((long)(rs.getDouble(1)*10.))).toShortUT()+" "+
				rs.getString(5).trim()+" pr"+rs.getShort(6));
			vRPIOffset.addElement(new Long(FC.intToLong(rs.getInt(3),rs.getInt(4))));  			
			vRPIFileList.addElement(createFileName(pathStr,rs.getString(2).trim()));
			vRPIMET.addElement(new Long((long)(rs.getDouble(1)*10.)));
			count++;
		}	
	} catch (SQLException e) {
		DBUtil.showSQLError(e,"Unable to execute query: \n"+queryStr);
	} finally {
		DBConnect.close(st);
	}
}

private void createHkList(final WaitWindow f,String queryStr,String pathStr) {
	
	Statement st = null;
	try { 
		connect.dbCommit();
		st = connect.createStatement();
		ResultSet rs = st.executeQuery(queryStr);
		int count = 0;
		while (rs.next()) {
			String sHK = cp.getMet().toTimeScaleUT((long)(rs.getDouble(1)*10.)).toShortUT();
			sHK += " ApID="+Integer.toHexString(rs.getInt(5));
			vRPIHKList.addElement(sHK);
			vRPIHKOffset.addElement(new Long(FC.intToLong(rs.getInt(3),rs.getInt(4))));
			vRPIHKFileList.addElement(createFileName(pathStr,rs.getString(2).trim()));
			vRPIHKMET.addElement(new Long((long)(rs.getDouble(1)*10.)));
			// Column 6 is stored here, while column 5 appears only in hex inside the label.
			vRPIHKIdentList.addElement(rs.getInt(6));
			count++;
		}	
		f.setProgressBarValue(1.);
	} catch (SQLException e) {
		DBUtil.showSQLError(e,"Unable to execute query: \n"+queryStr);
	} finally {
		DBConnect.close(st);
	}
}

public String getFileName(int index) {
	// An empty path, after trimming, gives null. Otherwise an index outside the list makes
	// elementAt throw.
	if(pathStr.length() == 0) return null;
	return vRPIFileList.elementAt(index);
}

public String getHkFileName(int index) {
	if(pathStr.length() == 0) return null;
	return vRPIHKFileList.elementAt(index);
}

// builds the subdirectory name from characters 10-13 and 14-15 of the file name
private String createDirName(String fileName) {
	// The name must be at least 16 characters long, or substring throws.
	return fileName.substring(10,14)+"_"+fileName.substring(14,16);
}

private String createFileName(String pathStr,String fileStr) {
	String fullFileName = null;
	File f = new File(pathStr,fileStr);
	// A file found directly under pathStr is used as it is. Otherwise the path is built inside a
	// subdirectory without checking that it exists. For example, a name whose characters 10 to 15
	// are "123456" resolves to pathStr/1234_56/name.
	if (f.exists()&&(!f.isDirectory())) { 
		fullFileName = f.getPath();
	} else {
		fullFileName = pathStr + File.separator + createDirName(fileStr) + File.separator + fileStr;
	}
	return fullFileName;
}

@Override
public void seek(long offset) {
}

@Override
public void close() {
}

@Override
public int read() {
	return 0;
}

@Override
public void locateSession(long sessionStart) {
	// Delegates to seek, so it has the same effect as seek.
	seek(sessionStart);
}

@Override
public void readHk(RpiLXX LXX) {
}

@Override
public void readCommandEcho(CommandEcho ce) {
}

@Override
public void readHouseKeeping(HK lxxDatabin) {
}

@Override
public void readSoftwareMessage(SoftwareMessage swl) {
}

@Override
public void readSegmentReport(SegmentReport srd) {
}

@Override
public void readProgram(RpiLXX LXX) {
}

}
