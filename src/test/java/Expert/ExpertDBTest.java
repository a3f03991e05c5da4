/*
 * Checks that a rating and a session comment stored in the database are read back for an expert.
 * It also checks that a comment insert colliding with a row written meanwhile throws SQLException
 * to the caller instead of being swallowed. Extending TestDB.Seeded puts the seeded sessions,
 * experts and rate in place for the class.
 */
package Expert;

import static org.junit.jupiter.api.Assertions.*;

import GalroRen.RPI_ControlPar;
import GalroRen.TestDB;

import org.junit.jupiter.api.Test;

/** Rates and comments read back for the rating panel (ConsoleRunTest and PanelJobsTest save them). */
class ExpertDBTest extends TestDB.Seeded {
  @Test
  void savedRateAndCommentAreReadBack() throws Exception {
    TestDB.sql("INSERT INTO ALLSNCOMM (EXPERT_ID, SESSION_ID, PUBLISHED, COMMENT) VALUES (?, ?, ?, ?)",
               901, 9002, 1, "Weak echo");
    RPI_ControlPar cp = new RPI_ControlPar();
    assertTrue(cp.getConnect().connectRPIExpert(TestDB.URL, "AnnRotor", "PASSWORD"));
    RateTableModel r = new RateTableModel(cp);
    // The trace quantity of 2 matches the value 2 in the seeded ALLRATES row of session 9002 by
    // expert 902.
    assertTrue(r.setupRateTableModel(90013000L, 902));  // the seeded rate
    assertEquals(2, r.getTraceQty());
    SessionComment c = new SessionComment(cp);
    c.setup(901, 9002);  // its own, with the published flag
    assertEquals("Weak echo", c.getCommment());
    assertTrue(c.getPublished());
  }

  @Test
  void failedCommentInsertReachesTheCaller() throws Exception {
    RPI_ControlPar cp = new RPI_ControlPar();
    assertTrue(cp.getConnect().connectRPIExpert(TestDB.URL, "AnnRotor", "PASSWORD"));
    SessionComment c = new SessionComment(cp);
    // setup finds no row for session 9001; the row then added through another connection makes the
    // later save collide with it.
    c.setup(901, 9001);  // no comment yet
    TestDB.sql("INSERT INTO ALLSNCOMM (EXPERT_ID, SESSION_ID, PUBLISHED, COMMENT) VALUES (?, ?, ?, ?)",
               901, 9001, 0, "Saved meanwhile");
    assertThrows(java.sql.SQLException.class, () -> c.save("Mine", true));
    // Ends the failed transaction; the comment row written by TestDB.sql is removed by the class's
    // clean.
    cp.getConnect().dbRollback();
  }
}
