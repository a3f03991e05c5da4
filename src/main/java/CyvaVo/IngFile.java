/*
 * Reads one ionogram entry from a digisonde file into the Scalings and Ionogram held by a
 * SourcesList. With mode 0 it only scans for the next UMS entry and copies that entry's start time
 * and station. Otherwise it reads the preface, fills the data parameters and the PZAD table from
 * it, and feeds each frequency record into the ionogram.
 */
package CyvaVo;

import DCART.ClnDCART_ControlPar;
import DCART.DCART_ControlPar;
import DCART.Data.ScData.Preface.Preface;

import General.FileRW;
import General.IllegalDataFieldException;
import General.ReadOptions;

import UniCart.Const;
import UniCart.Control.GenGlobalProcessingParameters;
import UniCart.Data.AbstractScPreface;
import UniCart.Data.ScData.IonogramFreqData;
import UniCart.Data.ScData.UMSReader;
import UniCart.Data.UMSEntryLocAndIdent;
import UniCart.Data.UMSScanner;

import java.io.IOException;

public class IngFile {
  
    private UMSScanner scanner = new UMSScanner();
    private ReadOptions readOptions = new ReadOptions();

  /**
   * @param mode 0 - read only header, otherwise read header and data (amplitudes
   * computed according to PZADtoColor)
   */
  public int read(SourcesList sourcesList, PZADtoColor PZAD, byte block[], FileRW fin, int mode) throws IOException, BadDigisondeFileException {
    // Returns 0 on success and 3 when no ionogram entry is found. ion.good is cleared first and
    // set again only on those success paths, so it stays false after an exception.
    final Scalings sc = sourcesList.SC;
    final Ionogram ion = sourcesList.II;
    final DCART_ControlPar cp = (DCART_ControlPar) Const.getCP();
    final ClnDCART_ControlPar clnCP = cp.getClnCP();

    try {
      ion.good = false;
      if (mode != 0) {
        final UMSReader reader = new UMSReader(fin, fin.getFilePointer());

        final AbstractScPreface preface = reader.getPreface();
        final Preface uniPreface = (Preface) preface.getUniPreface();

        // The preface receives a clone of the offline global processing parameters before sc.DP is
        // filled from it.
        final GenGlobalProcessingParameters globalParams = (GenGlobalProcessingParameters) clnCP.getOfflineGlobalProcessingParameters().clone();
        uniPreface.setGlobalParamsForOffline(globalParams);
        
        sc.DP.fillFrom(uniPreface);
        // The PZAD table and the ionogram memory are both set up from sc.DP, so these calls come
        // after fillFrom.
        PZAD.readTable(sc.DP);

        ion.allocate_memory(sc.DP);

        // The record count is the number of groups minus the number of fine steps; for example,
        // 200 groups with 10 fine steps read 190 records.
        final int numberOfRecords = (int) uniPreface.getNumberOfGroups() - uniPreface.getNumberOfFineSteps();
        ion.setZenithThreshold_deg(15.0);
        for (int i = 0; i < numberOfRecords; i++) {
          final IonogramFreqData ifd = (IonogramFreqData) reader.readNext();
          ion.fillFreqData(ifd, PZAD);
        }
        // Called once, after every record has been filled.
        ion.fillUsingMPA();

        ion.good = true;
        return 0;
      } else {
        final UMSEntryLocAndIdent umsLocation = scanner.scan(fin, readOptions);

        if (umsLocation == null) {
          return 3;
        }

        final Preface uniPreface = (Preface) umsLocation.preface;
        // An entry whose preface is missing or holds no ionogram data returns 3, the same as a
        // failed scan.
        if ((uniPreface == null) || (!uniPreface.isIonogramData())) {
          return 3;
        }
        
        sc.DP.ts = uniPreface.getStartTime();
        sc.DP.station = (Station) uniPreface.getStation();
        sc.DP.station.setSys(sc.DP.station.getSys(uniPreface.getStartTime()));

        ion.good = true;
        return 0;
      }
    } catch (BadPrefaceException ex) {
      throw new BadDigisondeFileException(ex);
    } catch (BadUddException ex) {
      throw new BadDigisondeFileException(ex);
    } catch (IllegalDataFieldException ex) {
      throw new BadDigisondeFileException(ex);
    }
  }
}
