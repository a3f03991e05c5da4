package UniCart.Data;

import CyvaVo.BadPrefaceException;

import DCART.Data.ScData.Preface.Preface;

import General.FileRW;
import General.ReadOptions;

import java.io.IOException;

/** Stand-in for the UMS file scanner: finds the next PREFACE line (layout in ScData.UMSReader). */
public class UMSScanner {
  /** @return the entry at or after the file pointer, which is left at its start; null if none */
  public UMSEntryLocAndIdent scan(FileRW f, ReadOptions options) throws IOException,
      BadPrefaceException {
    for (long pos = f.getFilePointer(); ; pos = f.getFilePointer()) {
      String line = f.readLine();
      if (line == null) return null;
      if (line.startsWith("PREFACE ")) {
        f.seek(pos);
        return new UMSEntryLocAndIdent(new Preface(line));
      }
    }
  }
}
