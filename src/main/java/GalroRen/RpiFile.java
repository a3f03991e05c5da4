/*
 * Opens a data file by first working out its format and then wrapping it in the matching reader,
 * which getFileLXX returns. getDataFormat tries cheap name tests first (an "IMR" name prefix, then
 * a "CDF" extension). It then checks the first 100 bytes of content, and only after that asks
 * PackagePreamble.sync to tell the two L0 layouts apart. Format codes double as indices into
 * formatName.
 */
package GalroRen;

import CDF.FileL1;

import General.FileRW;

import UDF.FileL05;

import gsfc.nssdc.cdf.CDFException;

import java.io.File;
import java.io.IOException;

public class RpiFile {
	public static final int BAD_DATAFILE = 0;
	public static final int L0_PKG_DATAFILE = 1;
	public static final int L0_PKT_DATAFILE = 2;
	public static final int L05_DATAFILE = 3;
	public static final int L1_DATAFILE = 4;
	public static final int SCALING_DATAFILE = 5;
	public static final int L0_PKT_DATABLOB = 6;
	public static final int SCALING_DATAFILE_XML = 7;

	private final static String[] formatName = {"BAD DATAFILE",
												"PKG DATAFILE",
												"L0 PKT DATAFILE",
												"L05 UDF DATAFILE",
												"L1 CDF DATAFILE",
												"SCALING DATAFILE",
												"L0 PKT LOCAL ARCHIVE",
												"SCALING DATA IN XML"};
												
	FileLXX fileLXX;

	public RpiFile(RPI_ControlPar cp, String fileName)
	throws CDFException, IOException {
		// Codes without a case here (BAD_DATAFILE, L0_PKT_DATABLOB, SCALING_DATAFILE_XML) leave
		// fileLXX null, so getFileLXX returns null for them.
		switch (getDataFormat(fileName)) {
			case L0_PKG_DATAFILE:
				fileLXX = new FileL0_PKG(cp, fileName);
			break;
			case L0_PKT_DATAFILE:
				fileLXX = new FileL0_PKT(cp, fileName);
			break;
			case L05_DATAFILE:
				fileLXX = new FileL05(cp, fileName);
				((FileL05) fileLXX).setEndian(2);
			break;
			case L1_DATAFILE:
				fileLXX = new FileL1(cp, fileName);
			break;
			case SCALING_DATAFILE:
				fileLXX = new FileScaling(cp, fileName);
			break;
		}
	}

	public FileLXX getFileLXX() {
		return fileLXX;
	}
	
	public static String getFormatName(int code) {
		// Out-of-range codes collapse to 0, so getFormatName(9) gives "BAD DATAFILE" instead of
		// throwing.
		if (code < 0 || code >= formatName.length) code = 0;
		return formatName[code];
	}

	private int getDataFormat(String inFullName) {
		/*	L05 data files have to be recognized by the beginning
			of their file name; L05-file might get misunderstood
			as L0-file or even as L1-file (e.g RPWR_L05...)	*/

		int i = inFullName.lastIndexOf(File.separatorChar) + 1;
		// Both name tests ignore case. They need at least three characters after the last
		// separator and in the whole name.
		if (inFullName.substring(i, i+3).toUpperCase().equals("IMR"))
			return L05_DATAFILE;

		// L1 data files normally have the CDF-extension
		i = inFullName.length();
		if (inFullName.substring(i-3, i).toUpperCase().equals("CDF"))
			return L1_DATAFILE;
		
		try {
			FileRW tmpFile = new FileRW(inFullName, "r");

			byte[] tmpArr = new byte[100];
			tmpFile.read(tmpArr);
			tmpFile.close();

			String str = new String(tmpArr);

			// An open or read failure only prints a message and falls through to the L0 check,
			// which opens the file again.
			if (str.startsWith("* SESSION START"))
				return SCALING_DATAFILE;
			if (str.startsWith("(CDF)"))
				return L1_DATAFILE;
		}
		catch (IOException e) {
			System.out.println("Failed to indentify CDF/Scaling format");
		}
			
		return identifyL0DataSource(inFullName);
	}

	private int identifyL0DataSource(String inFullName) {
		int result = BAD_DATAFILE;
		try {
			FileRW fileL0 = new FileRW(inFullName, "r");
			// A return of 0 from sync selects the package layout and anything else the packet
			// layout. If opening or syncing throws, the result stays BAD_DATAFILE.
			result = PackagePreamble.sync(fileL0) == 0 ? L0_PKG_DATAFILE : L0_PKT_DATAFILE;
			fileL0.close();
		}
		catch (IOException e) {
			System.out.println("Failed to indentify L0 format");
		}
		return result;
	}
}
