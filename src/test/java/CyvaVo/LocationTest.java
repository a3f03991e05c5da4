package CyvaVo;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class LocationTest {
  /** Location table rows {UrsiCode, Name}; Ident is the row number + 1. */
  final List<String[]> rows = new ArrayList<>();

  @SuppressWarnings("unchecked")
  <T> T proxy(Class<T> c, java.lang.reflect.InvocationHandler h) {
    return (T)Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] {c}, h);
  }

  PreparedStatement prepare(String sql) {
    String[] par = new String[5];
    return proxy(PreparedStatement.class, (p, m, a) -> {
      switch (m.getName()) {
        case "setString": par[(Integer)a[0] - 1] = (String)a[1]; return null;
        case "executeUpdate": assertTrue(sql.startsWith("INSERT INTO Location")); rows.add(par.clone()); return 1;
        case "executeQuery":
          int[] found = {0};
          for (int i = 0; i < rows.size() && found[0] == 0; i++) if (rows.get(i)[0].equals(par[0])) found[0] = i + 1;
          boolean[] next = {found[0] > 0};
          return proxy(ResultSet.class, (r, rm, ra) -> {
            boolean n = next[0];
            next[0] = false;
            return rm.getName().equals("next") ? n : rm.getName().equals("getInt") ? found[0] : null;
          });
        default: return null;
      }
    });
  }

  @Test
  void resolvesStationInsertingItOnce() throws Exception {
    Connection con = proxy(Connection.class, (p, m, a) -> m.getName().equals("prepareStatement")
        ? prepare((String)a[0]) : null);
    Statement st = proxy(Statement.class, (p, m, a) -> m.getName().equals("getConnection") ? con : null);
    StationLocation loc = new StationLocation();
    loc.ursi = "BC840";
    loc.name = " Boulder ";
    StationLocation other = new StationLocation();
    other.ursi = "JI91J";
    other.name = "Jicamarca";
    assertEquals(-1, Location.seekLocationIdent(st, loc));
    assertEquals(1, Location.getLocationIdent(st, loc));
    assertEquals(2, Location.getLocationIdent(st, other));
    assertEquals(1, Location.getLocationIdent(st, loc));
    assertEquals(2, rows.size());
    assertEquals("BOULDER", rows.get(0)[1]);
  }
}
