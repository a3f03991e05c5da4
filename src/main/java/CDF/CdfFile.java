/*
 * Moves one record of header values between a CDF file and a Preface, and holds the state its
 * subclasses share. create copies a skeleton CDF to a new path, open attaches the NSSDC CDF
 * handle, and readPreface and putProgramSpecs convert between preface fields and the short array
 * stored in the ProgramSpecs variable. Subclasses supply the skeleton path and the array size, and
 * implement read and write on the open handle. Calls are expected in the order create (when a new
 * file is needed), open, reads or writes, then close, which drops the handle.
 */
package CDF;

import General.FileRW;

import GalroRen.Preface;
import GalroRen.RpiLXX;

import gsfc.nssdc.cdf.CDFConstants;
import gsfc.nssdc.cdf.CDFException;
import gsfc.nssdc.cdf.CDF;
import gsfc.nssdc.cdf.Variable;

import java.io.IOException;

/**
 * Subclasses must set skeleton and allocate programSpecs_array before create or putProgramSpecs
 * are used. The PS_ constants give each preface field a fixed slot from 0 to 24, so the array
 * needs at least 25 entries or the copies below index out of bounds.
 */
public abstract class CdfFile implements CDFConstants {
    /** Header definitions. */
    private static final int PS_SCHEDULE = 0;
    private static final int PS_PROGRAM = 1;
    private static final int PS_START_FREQ = 2;
    private static final int PS_COARSE_STEP = 3;
    private static final int PS_UPPER_FREQ = 4;
    private static final int PS_FINE_STEP = 5;
    private static final int PS_TOTAL_STEPS = 6;
    private static final int PS_WAVE_FORM = 7;
    private static final int PS_ANTENAS = 8;
    private static final int PS_TOTAL_DOPPLERS = 9;
    private static final int PS_RATE = 10;
    private static final int PS_OPERATION_MODE = 11;
    private static final int PS_WATTS = 12;
    private static final int PS_FIRST_RANGE = 13;
    private static final int PS_RANGE_RESOLUTION = 14;
    private static final int PS_TOTAL_RANGES = 15;
    private static final int PS_GAIN = 16;
    private static final int PS_FREQ_SEARCH = 17;
    private static final int PS_RANGES_OUT = 18;
    private static final int PS_BOTTOM = 19;
    private static final int PS_TOP = 20;
    private static final int PS_DATA_FORMAT = 21;
    private static final int PS_PRCN_THRSH = 22;
    private static final int PS_SPARE = 23;
    private static final int PS_SOFTWARE_VERSION = 24;

    /**
     * Static, so every instance sees the value set by the most recent subclass constructor; it
     * comes from the skeleton's dimension size, not from the PS_ constants.
     */
    static int TOTAL_PROGRAM_SPECS;

    /**
     * Buffer for one ProgramSpecs record: putProgramSpecs fills it in place, while readPreface
     * points it at the array returned for the record read.
     */
    short[] programSpecs_array;

    /** CDF-Skeleton file */
    String skeleton;
    /**
     * Set only by open; create copies to its own argument without recording it here.
     */
    String file;
    
    /** The NSSDC common data format package. */
    CDF cdf = null;

    public CdfFile() {
    }

    /** Create a CDF file and all its parameters from
     * the skeleton CDF file.
     * @param file CDF file to be created.
     */
    public void create(String file) {
        // A failed copy is only printed, so the caller cannot tell whether the file exists. create
        // does not open the copy, so open must follow before any write.
        try {
            FileRW.fileCopy(skeleton, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Open a CDF file for reading.
     * @param file CDF file to be opened.
     */
    public void open(String file)
    throws CDFException {
        cdf = CDF.open(file, 0L);
        // If CDF.open throws, the earlier handle and file name are left as they were.
        this.file = file;
    }

    /** Closes a CDF file.
     */
    public void close() throws IOException, CDFException {
        // Throws a NullPointerException when no file is open, because cdf is then null.
        cdf.close();
        // Subclass read and write test for null to reject calls on a closed file.
        cdf = null;
    }

    public abstract void read(RpiLXX LXX, long recNumber, float[][][][] data)
    throws IOException;

    public abstract void write(RpiLXX LXX, long recNumber)
    throws IOException;
    
    /**
     * Copies the preface of LXX into programSpecs_array slot by slot. Wider values are narrowed by
     * the short casts, and for the array-valued fields (wave form, antenna, dopplers, rate, mode,
     * data format, threshold, spare) only element 0 is stored.
     */
    void putProgramSpecs(RpiLXX LXX) {
        programSpecs_array[PS_SCHEDULE] = (short) LXX.preface.schedule;
        programSpecs_array[PS_PROGRAM] = (short) LXX.preface.program;
        programSpecs_array[PS_START_FREQ] = LXX.preface.stFreq;
        programSpecs_array[PS_COARSE_STEP] = LXX.preface.coarseStep;
        programSpecs_array[PS_UPPER_FREQ] = LXX.preface.upFreq;
        programSpecs_array[PS_FINE_STEP] = LXX.preface.fineStep;
        programSpecs_array[PS_TOTAL_STEPS] = (short) LXX.preface.numSteps;
        programSpecs_array[PS_WAVE_FORM] = (short) LXX.preface.wvForm[0];
        programSpecs_array[PS_ANTENAS] = (short) LXX.preface.antn[0];
        programSpecs_array[PS_TOTAL_DOPPLERS] = (short) LXX.preface.numDopps[0];
        programSpecs_array[PS_RATE] = (short) LXX.preface.rate[0];
        programSpecs_array[PS_OPERATION_MODE] = (short) LXX.preface.opMode[0];
        programSpecs_array[PS_WATTS] = (short) LXX.preface.watts;
        programSpecs_array[PS_FIRST_RANGE] = (short) LXX.preface.firstRng;
        programSpecs_array[PS_RANGE_RESOLUTION] = (short) LXX.preface.rngRes;
        programSpecs_array[PS_TOTAL_RANGES] = LXX.preface.numRngs;
        programSpecs_array[PS_GAIN] = (short) LXX.preface.gain;
        programSpecs_array[PS_FREQ_SEARCH] = (short) LXX.preface.fSrch;
        programSpecs_array[PS_RANGES_OUT] = LXX.preface.rngsOut;
        programSpecs_array[PS_BOTTOM] = (short) LXX.preface.bottom;
        programSpecs_array[PS_TOP] = (short) LXX.preface.top;
        programSpecs_array[PS_DATA_FORMAT] = (short) LXX.preface.dataFmt[0];
        programSpecs_array[PS_PRCN_THRSH] = (short) LXX.preface.prcnThrsh[0];
        programSpecs_array[PS_SPARE] = (short) LXX.preface.spare[0];
        programSpecs_array[PS_SOFTWARE_VERSION] = (short) LXX.preface.softwareVersion;
    }

    /** Reads the Preface
     * @param  preface       Main_preface
     * @param  recNo         Record number
     * @throws CDFException  If no entrance
     */
    public void readPreface(Preface preface, long recNo)
    throws CDFException {
        // Requires an open file, and the record must come back as a short array or the cast throws
        // ClassCastException.
        Variable cdf_programSpecs = cdf.getVariable("ProgramSpecs");

        programSpecs_array = (short[]) cdf_programSpecs.getRecord(recNo);

        //Preface
        preface.schedule = (byte) programSpecs_array[PS_SCHEDULE];
        // The byte casts keep only the low 8 bits, so a stored 200 comes back as -56. Slots
        // assigned without a cast (frequencies, steps, range counts, software version) keep the
        // full short value.
        preface.program = (byte) programSpecs_array[PS_PROGRAM];
        preface.stFreq = programSpecs_array[PS_START_FREQ];
        preface.coarseStep = programSpecs_array[PS_COARSE_STEP];
        preface.upFreq = programSpecs_array[PS_UPPER_FREQ];
        preface.fineStep = programSpecs_array[PS_FINE_STEP];
        preface.numSteps = (byte) programSpecs_array[PS_TOTAL_STEPS];
        // Only element 0 of each array field is restored; its other elements keep whatever the
        // preface already held.
        preface.wvForm[0] = (byte) programSpecs_array[PS_WAVE_FORM];
        preface.antn[0] = (byte) programSpecs_array[PS_ANTENAS];
        preface.numDopps[0] = (byte) programSpecs_array[PS_TOTAL_DOPPLERS];
        preface.rate[0] = (byte) programSpecs_array[PS_RATE];
        preface.opMode[0] = (byte) programSpecs_array[PS_OPERATION_MODE];
        preface.watts = (byte) programSpecs_array[PS_WATTS];
        preface.firstRng = (byte) programSpecs_array[PS_FIRST_RANGE];
        preface.rngRes = (byte) programSpecs_array[PS_RANGE_RESOLUTION];
        preface.numRngs = programSpecs_array[PS_TOTAL_RANGES];
        preface.gain = (byte) programSpecs_array[PS_GAIN];
        preface.fSrch = (byte) programSpecs_array[PS_FREQ_SEARCH];
        preface.rngsOut = programSpecs_array[PS_RANGES_OUT];
        preface.bottom = (byte) programSpecs_array[PS_BOTTOM];
        preface.top = (byte) programSpecs_array[PS_TOP];
        preface.dataFmt[0] = (byte) programSpecs_array[PS_DATA_FORMAT];
        preface.prcnThrsh[0] = (byte) programSpecs_array[PS_PRCN_THRSH];
        preface.spare[0] = (byte) programSpecs_array[PS_SPARE];
        preface.softwareVersion = programSpecs_array[PS_SOFTWARE_VERSION];
    }
}
