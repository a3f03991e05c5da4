/*
 * Loads and stores one expert's comment on one session in the ALLSNCOMM table, together with a
 * published flag. setup must run first: it reads the blob through QueryUtil and, only on success,
 * records the text, the flag and the expert and session idents. Every later write uses those
 * idents in its WHERE clause or inserted row. save compares the new values with the cached ones,
 * picks a delete, insert, update or flag-only update, then refreshes the cache so the next
 * comparison starts from what was written.
 */
package Expert;

import General.C;
import General.DBConnect;
import General.ErrorMsg;

import GalroRen.QueryUtil;
import GalroRen.RPIConnect;
import GalroRen.RPI_ControlPar;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class SessionComment
{
  private RPI_ControlPar cp=null;
  private RPIConnect connect=null;
  /**
   * An empty string means no row is stored, and save relies on this to choose insert over update.
   */
  private String sessionComment = "";
  private boolean published = false;
  /**
   * Both idents stay -1 until a successful setup, so a write before that puts -1 into its SQL.
   */
  private int expertIdent=-1;
  private int sessionIdent=-1;

// ----------------------------------------------------------------------------
  public SessionComment(RPI_ControlPar cp)
  {
    this.cp = cp;
    connect = cp.getConnect();
  }
// ----------------------------------------------------------------------------
  public boolean setup (int expertIdent, int sessionIdent)
  {
    Object[] readResult = null;
    String comment = "";
    boolean setupError = false;
    boolean published = false;
    // The comment is read-only unless the connection belongs to an expert who owns it, and this
    // flag is handed on to the query.
    boolean readOnly = (!connect.isExpert() || (expertIdent!=connect.getExpertIdent()));
    InputStream inputStream;
    Statement st = null;

    try{
      st = connect.createStatement();
      // Element 0 holds the blob stream and element 1 the published flag as a Boolean; a null
      // result or a null stream counts as a read failure.
      readResult = QueryUtil.getSessionCommentBlobInputStream(st,
                          expertIdent, sessionIdent, readOnly);
      if (readResult != null)
      {
        inputStream = (InputStream)readResult[0];
        if (inputStream!=null)
        {
          published = (Boolean)readResult[1];
          // The blob is decoded as ISO-8859-1, and a null return counts as a failure.
          comment = QueryUtil.getTextBlobToString(inputStream,C.ISO_8859_1);
          if (comment == null) setupError = true;
          else
          {
                                    // this placeholder text counts as no comment
                  if (comment.equals("\r\n\r\n\r\n<<<EMPTY>>>\n\r\n\r\n\r"))
                    comment = "";
          }
        }
        else setupError = true;
      }
      else setupError = true;
    }catch (SQLException e)
    {
      // SQL errors are printed and reported through the return value rather than thrown.
      setupError = true;
      e.printStackTrace();
    }finally {DBConnect.close(st);}
    // On any read failure all fields keep their previous values, including the idents that later
    // writes use, and false tells the caller not to save.
    if (!setupError)
    {
      sessionComment = comment;
      this.published = published;
      this.expertIdent = expertIdent;
      this.sessionIdent = sessionIdent;
    }
    return !setupError;
  }
// ----------------------------------------------------------------------------
  public String getCommment()
  {
    return sessionComment;
  }
// ----------------------------------------------------------------------------
  public boolean getPublished()
  {
    return published;
  }
// ----------------------------------------------------------------------------
  public void save (String newComment, boolean newPublished) throws SQLException
  {
    // A write happens only if the text changed, or if a non-empty text changed its flag; a flag
    // change on an empty comment is dropped because no row holds it. newComment must not be null.
    if (!sessionComment.equals(newComment) ||
                (newComment.length()>0 && published!=newPublished))
    {
      // Trace: cached "" and new "abc" inserts; cached "abc" and new "" deletes; cached "abc" and
      // new "abd" updates both columns; cached "abc" with the same text and the flag going from
      // false to true updates only PUBLISHED.
      if (newComment.equals("")) delete();
      else
      {
        if (sessionComment.equals("")) insert(newComment, newPublished);
        else
        {
          if (!sessionComment.equals(newComment)) update(newComment, newPublished);
          else updateOnlyPublished(newPublished);
        }
      }
      // The cache is refreshed only after the write returns, so if a write throws, the old values
      // stay and the same save can be tried again.
      sessionComment = newComment;
      published = newPublished;
    }
  }
// ----------------------------------------------------------------------------
  private void delete () throws SQLException
  {

    String updateStr = "DELETE FROM ALLSNCOMM WHERE EXPERT_ID = "+ expertIdent  +
                       " AND SESSION_ID = " + sessionIdent;
    Statement st = null;
    try
    {
      st = connect.createStatement();
      int result = st.executeUpdate(updateStr);
      // Zero deleted rows is reported through ErrorMsg but not thrown, so save still clears the
      // cache.
      if (result == 0) new ErrorMsg("***Error: Can't find comment with Expert_ID = "+ expertIdent  +
                                                 " and Session_ID = " + sessionIdent);
    }finally{DBConnect.close(st);}
  }
// ----------------------------------------------------------------------------
  private void insert (String comment, boolean newPublished) throws SQLException
  {
    // The flag is stored as 1 for true and 0 for false.
    int published = 0;
    PreparedStatement preparedStatement = null;
    if (newPublished) published = 1;
    try
    {
      preparedStatement = connect.prepareStatement(
      "INSERT INTO ALLSNCOMM (EXPERT_ID,SESSION_ID,PUBLISHED,COMMENT) VALUES (?,?,?,?)");
      // The text is encoded with the platform default charset and sent as the COMMENT blob.
      InputStream inputStream = new ByteArrayInputStream(comment.getBytes());
      preparedStatement.setInt(1,expertIdent);
      preparedStatement.setInt(2,sessionIdent);
      preparedStatement.setInt(3,published);
      preparedStatement.setBinaryStream(4, inputStream, comment.length());
      preparedStatement.executeUpdate();
    }
    catch (SQLException e)
    {
      // The message is printed and the exception rethrown, so save leaves its cached values
      // unchanged.
      System.out.println(e.getMessage());
      throw e;
    }
  }
// ----------------------------------------------------------------------------
  private void update (String comment, boolean newPublished) throws SQLException
  {
    int published = 0;
    PreparedStatement preparedStatement = null;
    if (newPublished) published = 1;
    try
    {
      preparedStatement = connect.prepareStatement(
      "UPDATE ALLSNCOMM SET PUBLISHED = ?, COMMENT = ? WHERE EXPERT_ID = ? AND SESSION_ID = ?");
      InputStream inputStream = new ByteArrayInputStream(comment.getBytes());
      preparedStatement.setInt(1,published);
      preparedStatement.setBinaryStream(2, inputStream, comment.length());
      preparedStatement.setInt(3,expertIdent);
      preparedStatement.setInt(4,sessionIdent);
      // A missing row is reported through ErrorMsg rather than thrown.
      if (preparedStatement.executeUpdate() == 0) new ErrorMsg("***Error: Can't find comment with Expert_ID = "+ expertIdent  +
                                                 " and Session_ID = " + sessionIdent);
    }
    catch (SQLException e)
    {
      System.out.println(e.getMessage());
      throw e;
    }
  }
// ----------------------------------------------------------------------------
  private void updateOnlyPublished (boolean newPublished) throws SQLException
  {
    int published = 0;
    PreparedStatement preparedStatement = null;
    if (newPublished) published = 1;
    try
    {
      // Leaves the COMMENT blob untouched and is used only when the text is unchanged but the flag
      // differs.
      preparedStatement = connect.prepareStatement(
      "UPDATE ALLSNCOMM SET PUBLISHED = ? WHERE EXPERT_ID = ? AND SESSION_ID = ?");
      preparedStatement.setInt(1,published);
      preparedStatement.setInt(2,expertIdent);
      preparedStatement.setInt(3,sessionIdent);
      if (preparedStatement.executeUpdate() == 0) new ErrorMsg("***Error: Can't find comment with Expert_ID = "+ expertIdent  +
                                                 " and Session_ID = " + sessionIdent);
    }
    catch (SQLException e)
    {
      System.out.println(e.getMessage());
      throw e;
    }
  }
// ----------------------------------------------------------------------------

}
