package GalroRen;

import General.DBUtil;
import General.FC;
import General.FileRW;
import General.StrUtil;
import General.WaitWindow;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Represents list of sessions available for RPI commands in the L0 files<BR>
 * It reads a list file with "MET=" entries and looks up each session
 * in the database to find its data file and offset.
 */
public class FileRpiSessionList extends FileLXX {

  private String pathStr;
  private String inputFileName;
  private RPIConnect connect;
  private String queryStr;
  public Vector<String> vRPIFileList;

  /**
   * Constructor<BR>
   * @param pathStr
   * @param inputFileName
   */
  public FileRpiSessionList(RPI_ControlPar cp_, String pathStr_, String inputFileName_) {
    // No single data file: fileName stays null, and each session carries its own file in
    // vRPIFileList.
    super(cp_, null);
    // Both arguments must be non-null, because trim() is called on them.
    inputFileName = inputFileName_.trim();
    pathStr = pathStr_.trim();
    connect = cp.getConnect();
    // An RpiFile format code (L0 PKT sessions found in the database), not a DT_ file type.
    formatLXX = RpiFile.L0_PKT_DATABLOB;
    vRPIFileList = new Vector<String>();
  }

  /**
   * Return FileLXX.DT_... constant in the range 1...6 for .pkg CCSDS,
   * RS422, CDF, x PkgScaling or XML scaling data files. In this class
   * it returns 6.
   * @return
   */
  public int getDataType() {
    return formatLXX;
  }


  /**
   * Sets the SQL query string.
   * @param queryStr_ query string
   */
  public void setDataQuery(String queryStr_) {
    queryStr = queryStr_;
  }

  /**
   * Shares one field with setDataQuery, so the later call wins.
   */
  public void setHkQuery(String queryStr_) {
    queryStr = queryStr_;
  }

  public void createList(WaitWindow progress) throws IOException {
    createDataList(progress, inputFileName);
  }

  private void createDataList(WaitWindow progress, String inputFileName) throws IOException {
    ResultSet rs = null;
    int i = 0;
    FileRW fileObj = null;
    PreparedStatement ps;
    String string, queryStr;
    double metInSec;
    // The body always runs once: it ends at the trailing break or on an SQL error, and finally
    // closes the list file either way. IOExceptions still propagate.
    for (;true;) { // Substitute of try-catch or do-while
      try {
        connect.dbCommit();
        String sessionName;
        if (connect.isTable("SESSIONHEAD"))
          sessionName = "SESSIONHEAD";
        else
          sessionName = "SESSION";
        // The SQL run below is built here. The queryStr field from setDataQuery/setHkQuery is only
        // printed in the error message.
        queryStr = new String("SELECT MET_IN_SEC, F.NAME, OFFSET_M, OFFSET_L, D.NAME, PROGRAM_NO FROM " + sessionName + " S, "+
          "FILEDESC F, PROGRAM P, DATABIN D" + " WHERE " +
          "S.FILE_ID=F.IDENT" + " AND S.PROGRAM_ID = P.IDENT" +
          " AND P.DATABIN_ID = D.IDENT"+
          " AND S.MET_IN_SEC=?");
        ps = connect.prepareStatement(queryStr);
        fileObj = new FileRW(inputFileName);
        int fileLength = (int) fileObj.length();
        while (fileObj.ready())	{
          string = fileObj.readLine();
          if (string == null)
            break; // end while
          // progress must not be null here. The value is the fraction of the list file consumed.
          progress.setProgressBarValue((double) fileObj.getFilePointer()/fileLength);
          if (string.length() == 0)
            continue; // end while
          int posMET = string.indexOf("MET=");
          if (posMET < 0)
            continue; // end while
          posMET = posMET + MET.len_MET_KeyWord;
          // The MET value ends at the first space after it, else at the first comma, else at end
          // of line.
          int posLast = string.indexOf(' ', posMET);
          if (posLast < 0)
            posLast = string.indexOf(',', posMET);
          if (posLast < 0)
            posLast = string.length();
          // Parse out and extract the MET to metInSec
          string = string.substring(posMET, posLast).trim();
          // "MET=12345" is taken as tenths of a second and gives 1234.5 s. "MET=1234.5" is taken
          // as seconds directly.
          if (StrUtil.isOnlyDigits(string)) { // MET in tenths of a second
            long metLong = FC.StringToLong(string);
            metInSec = ((double) metLong)/10d;
          }
          else if (StrUtil.isFloatingPointNumber(string)) { // MET in seconds
            metInSec = FC.StringToDouble(string);
          }
          else
            continue; // end while
          ps.setDouble(1, metInSec);
          // Matches MET_IN_SEC exactly, and only the first matching row is used. Lines with no
          // match add nothing.
          rs = ps.executeQuery();
          if (rs.next()) {
            vRPIList.addElement(cp.getMet().toTimeScaleUT((long)(rs.getDouble(1) * 10.0)).toShortUT() + " " + rs.getString(5).trim() + " pr" + rs.getShort(6));
            // The offset is built from its two stored parts. All four vectors grow together, so
            // one index addresses the same session in each.
            vRPIOffset.addElement(FC.intToLong(rs.getInt(3), rs.getInt(4)));
            vRPIFileList.addElement(createFileName(pathStr, rs.getString(2).trim()));
            // Stored in tenths of a second: 1234.5 s becomes 12345.
            vRPIMET.addElement((long)(rs.getDouble(1) * 10.0));
          }
        } // end while
        break; // end for
      }
      catch (SQLException se) {
        DBUtil.showSQLError(se, "Unable to execute query: \n" + this.queryStr);
        break; // end for
      } // end try-catch
      finally {
        if (fileObj != null)
          fileObj.close();
      } // end finally
    } // end for
  }

  public String getFileName(int ind) {
    // With an empty pathStr no file names are returned. Otherwise ind must be a valid session
    // index.
    if (pathStr.length() == 0)
      return null; // this class does not operate with a single file
    else
      return vRPIFileList.elementAt(ind);
  }

  	/**
  	 * Folder name from characters 10 to 15 of the file name, e.g. characters "abcdef" give
  	 * "abcd_ef". The name must have at least 16 characters.
  	 */
  	private String createDirName(String fileName) {
		return fileName.substring(10,14) +
			"_" + fileName.substring(14,16);
	}

  private String createFileName(String pathPkg, String fileName) {
    String fullFileName = null;
    File f = new File(pathPkg, fileName);
    // Falls back to the subfolder path without checking that the file exists there.
    if (f.exists() && !f.isDirectory()) // best case - file is already in path folder
      fullFileName = f.getPath();
    else
      fullFileName = pathPkg + File.separator + createDirName(fileName) + File.separator + fileName;
    return fullFileName;
  }

  public void seek(long position) {} // end method

  public void close() {} // end method

  public int read() { return 0; } // end method

  /**
   * Does nothing in this class.
   * @see FileLXX#locateSession(long)
   */
  public void locateSession(long Position) { } // end method

  public void readHk(RpiLXX rpiContext) { } // end method

  public void readCommandEcho(CommandEcho ce) { } // end method

  public void readHouseKeeping(HK hk) { } // end method

  /**
   * @see FileLXX#readSoftwareMessage(SoftwareMessage)
   */
  public void readSoftwareMessage(SoftwareMessage sm) { } // end method

  /**
   * @see FileLXX#readSegmentReport(SegmentReport)
   */
  public void readSegmentReport(SegmentReport is) { } // end method

  public void readProgram(RpiLXX rpiContext) { } // end method

} // end FileRpiSessionList
