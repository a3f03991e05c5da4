/*
 * Checks RPIConnect against the seeded test database: expert login and what a failed one leaves
 * behind, the USERREG row an application registers, MET to UT conversion, and session queries that
 * RPIQueryBuilder builds and FileCatalog lists. Connections come either from reader(), which opens
 * with the COMMON role, or from connectRPIExpert.
 */
package GalroRen;

import static org.junit.jupiter.api.Assertions.*;

import General.TimeScale;

import Expert.ArrayOfExperts;
import Expert.Categories;

import java.util.List;

import org.junit.jupiter.api.Test;

class RPIConnectTest extends TestDB.Seeded {
  /**
   * Asserts that open succeeds, so a database that refuses the reader account fails the calling
   * test here and not at a later query.
   */
  private static RPIConnect reader() {
    RPIConnect c = new RPIConnect();
    assertTrue(c.open(TestDB.URL, "db_reader", "PASSWORD_PLACEHOLDER", "COMMON"));
    return c;
  }

  @Test
  void expertLoginTakesKnownExpertsOnly() throws Exception {
    RPIConnect c = new RPIConnect();
    // AnnRotor is the seeded expert 901, with first name Ann, as the next lines check.
    assertTrue(c.connectRPIExpert(TestDB.URL, "AnnRotor", "PASSWORD"));
    assertTrue(c.isExpert());
    assertEquals(901, c.getExpertIdent());
    assertEquals("Ann", c.getExpertFirstName());
    assertFalse(c.connectRPIExpert(TestDB.URL, "Nobody", "PASSWORD"));  // a mistyped name keeps the expert session
    assertTrue(c.isExpert());
    c.createStatement().executeQuery("SELECT COUNT(*) FROM ALLRATES").close();  // under the EXPERT role
    // A reader connection is not an expert, and a failed expert login does not make it one.
    RPIConnect u = reader();
    assertFalse(u.isExpert());
    assertFalse(u.connectRPIExpert(TestDB.URL, "Nobody", "PASSWORD"));
    assertFalse(u.isExpert());
  }

  @Test
  void connectionInformationInsertedThenUpdated() throws Exception {
    RPIConnect c = reader();
    c.sendConnectionInformation("RPITest", "1");
    assertEquals("1", TestDB.value("SELECT APP_VERSION FROM USERREG WHERE APP_NAME = ?", "RPITest"));
    // A second call for the same APP_NAME updates the row: the count stays 1 and the version
    // becomes 2.
    c.sendConnectionInformation("RPITest", "2");
    assertEquals("1", TestDB.value("SELECT COUNT(*) FROM USERREG WHERE APP_NAME = ?", "RPITest"));
    assertEquals("2", TestDB.value("SELECT APP_VERSION FROM USERREG WHERE APP_NAME = ?", "RPITest"));
  }

  @Test
  void metConvertsByClockDrift() {
    MET met = new MET();
    met.reload(reader());
    assertEquals("2001-02-13 21:19:27.865", met.toTimeScaleUT(36000).toTimestamp());  // 3600 s of MET, 3603.6 s of UT
  }

  @Test
  void queriesListSessionsThroughFileCatalog() throws Exception {
    RPI_ControlPar cp = new RPI_ControlPar(reader());
    RPIQueryOptions o = new RPIQueryOptions();
    o.setMinTime(new TimeScale("2001.05.29 03:00"));
    o.setMaxTime(new TimeScale("2001.05.29 03:30"));
    FileCatalog f = list(cp, o);
    // Both seeded sessions of the half hour are listed in MET order, the first from the catalog's
    // file under /data.
    assertEquals(List.of(90012345L, 90013000L), f.vRPIMET);
    assertEquals("/data/2001_05/RPI_L0_PK_200105290310.pkt", f.getFileName(0));
    TestDB.sql("INSERT INTO RATECAT VALUES (?, ?, ?)", 93, "LEC", "Name inside SELECT");
    // Categories is reloaded after the insert, so category 93 is known when the builder writes the
    // next query.
    new Categories(cp, true).reload();
    o.setSearchOnRatedEnabled(true);
    o.setOnRatedWhereClause("TRA > 1");
    assertEquals(List.of(90013000L), list(cp, o).vRPIMET);
    TestDB.sql("INSERT INTO ALLRATES VALUES (?, ?, ?, ?, ?)", 9001, 901, 91, 1, 1);  // rated by LORDELIA only
    // The rated where clause is cleared first, so only the manual-rating exclusion filters this
    // query.
    o.setOnRatedWhereClause("");
    o.setExpertIdent(ArrayOfExperts.LORDELIA_EXCLUSIVE_EXPERT);
    o.setExcludeRatedManuallyEnabled(true);
    assertEquals(List.of(90012345L), list(cp, o).vRPIMET);
  }

  private static FileCatalog list(RPI_ControlPar cp, RPIQueryOptions o) {
    // Builds the catalog under /data and hands it the SQL that RPIQueryBuilder makes from the
    // options; createList fills vRPIMET and the file names that the tests read.
    FileCatalog f = new FileCatalog(cp, "/data");
    f.setDataQuery(new RPIQueryBuilder(cp.getConnect()).getQuery(o));
    f.createList(null);
    return f;
  }
}
