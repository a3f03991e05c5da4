package Expert;

import static org.junit.jupiter.api.Assertions.*;

import GalroRen.RPI_ControlPar;
import GalroRen.TestDB;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ExpertDBTest {
  @BeforeAll
  static void seed() throws Exception {
    TestDB.seed();
  }

  @AfterAll
  static void clean() throws Exception {
    TestDB.clean();
  }

  private static RPI_ControlPar expert() {
    RPI_ControlPar cp = new RPI_ControlPar();
    assertTrue(cp.getConnect().connectRPIExpert(TestDB.URL, "AnnRotor", "PASSWORD"));
    return cp;
  }

  @Test
  void expertsAndCategoriesLoad() {
    RPI_ControlPar cp = expert();
    Experts experts = new Experts(cp, true);
    experts.reload();
    assertEquals("Hu Man", experts.getByIdent(902).getFullName());
    assertEquals(901, experts.getIdent("ANNROTOR"));
    Categories categories = new Categories(cp, true);
    categories.reload();
    assertEquals(92, categories.getByShortName("RES").getIdent());
  }

  @Test
  void rateSavedAndReloaded() throws Exception {
    RPI_ControlPar cp = expert();
    RateTableModel m = new RateTableModel(cp);
    assertTrue(m.setupRateTableModel(90012345L, 901));
    m.setTraceQty(3);
    assertEquals(0, m.save());
    cp.getConnect().dbCommit();
    RateTableModel r = new RateTableModel(cp);
    assertTrue(r.setupRateTableModel(90012345L, 901));
    assertEquals(3, r.getTraceQty());
  }

  @Test
  void commentSavedAndReloaded() throws Exception {
    RPI_ControlPar cp = expert();
    SessionComment c = new SessionComment(cp);
    c.setup(901, 9001);
    assertEquals("", c.getCommment());
    c.save("Weak echo", true);
    cp.getConnect().dbCommit();
    SessionComment r = new SessionComment(cp);
    r.setup(901, 9001);
    assertEquals("Weak echo", r.getCommment());
    assertTrue(r.getPublished());
  }
}
