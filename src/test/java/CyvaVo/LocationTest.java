/*
 * Checks station lookup against the seeded test database. An unknown station gives -1;
 * getLocationIdent inserts it once and returns the same ident on the next call, and the ident is
 * found again by its code and through a measurement row. read returns the stored station. The
 * inserted station is dropped by rolling back the expert connection.
 */
package CyvaVo;

import static org.junit.jupiter.api.Assertions.*;

import GalroRen.RPI_ControlPar;
import GalroRen.TestDB;

import java.sql.Statement;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LocationTest {
  @BeforeAll
  static void seed() throws Exception {
    TestDB.seed();
  }

  @AfterAll
  static void clean() throws Exception {
    TestDB.clean();
  }

  @Test
  void stationInsertedOnceFoundAndRead() throws Exception {
    RPI_ControlPar cp = new RPI_ControlPar();
    assertTrue(cp.getConnect().connectRPIExpert(TestDB.URL, "AnnRotor", "PASSWORD"));
    Statement st = cp.getConnect().createStatement();
    try {
      StationLocation loc = new StationLocation();
      loc.ursi = "ZZ901";
      loc.name = " Boulder ";
      loc.lat = 40;
      loc.lon = -105.25;
      loc.wmoid1 = 72469;
      // The -1 not-found result holds only while no station with code ZZ901 is in the database.
      assertEquals(-1, Location.seekLocationIdent(st, loc));
      int ident = Location.getLocationIdent(st, loc);
      assertTrue(ident > 0);
      assertEquals(ident, Location.getLocationIdent(st, loc));
      assertEquals(ident, Location.seekLocationIdent(st, "ZZ901"));
      // Links measurement 9001 to the new station so getIdent can resolve a measurement ident to
      // its location; MEASUREMENT rows above 9000 are removed by TestDB.clean.
      TestDB.sql("UPDATE OR INSERT INTO MEASUREMENT VALUES (?, ?)", 9001, ident);
      assertEquals(ident, Location.getIdent(st, 9001));
      Location l = Location.read(st, ident);
      // The name was given as " Boulder ", so it comes back trimmed and upper-cased; lon comes
      // back as a float and wmoid1 as a string.
      assertEquals("BOULDER", l.name);
      assertEquals(-105.25f, l.lon);
      assertEquals("72469", l.wmoid1);
    } finally {
      cp.getConnect().dbRollback();  // the station is not kept
      cp.getConnect().disconnect();
    }
  }
}
