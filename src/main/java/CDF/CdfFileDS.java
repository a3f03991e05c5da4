/*
 * Stores and loads, one record per call, the frequency-indexed amplitudes in a CDF file built from
 * a fixed skeleton. The constructor opens the skeleton once to learn the ProgramSpecs length, the
 * frequency capacity and the fill values, and allocates per-record buffers of that capacity. write
 * gathers the epoch, header, timing, gain and level-1 amplitude data from an RpiLXX and puts them
 * as record recNumber. read fetches the stored count and the four amplitude arrays and copies them
 * into the caller's data array. Both need open to have been called first, and close releases the
 * buffers.
 */
package CDF;

import General.CommonConst;
import General.TimeScale;

import GalroRen.Preface;
import GalroRen.RpiLXX;
import GalroRen.TextLabels;

import gsfc.nssdc.cdf.CDFConstants;
import gsfc.nssdc.cdf.CDFException;
import gsfc.nssdc.cdf.CDF;
import gsfc.nssdc.cdf.Variable;
import gsfc.nssdc.cdf.util.Epoch;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class CdfFileDS extends CdfFile implements CDFConstants {
	/**
	 * Capacity of each record's frequency axis, taken from the first dimension of Amplitude_X in
	 * the skeleton; slots past the stored count are padded with fill values.
	 */
	int TOTAL_FREQS;

	private float[] frequency_array;
	private float[] amplitude_X_array;
	private float[] amplitude_Y_array;
	private float[] amplitude_Z_array;
	private float[] amplitude_XY_array;
	private float fillval_amplitude;
	private float fillval_frequency;

	private short numRepetitions;

	/**
	 * Number of frequencies actually present in the current record. putAmplitudeArrays sets it on
	 * write and NumFreqs sets it on read, and it bounds the copy in getDataArrays.
	 */
	private int numStoredFrequencies;

	public CdfFileDS() {
		skeleton = new File(CommonConst.getShareResourcesDir(), "im_k1_rpi_00000000_v01.cdf").getPath();

		try
		{
			// This local cdf shadows the inherited field, so the skeleton handle never becomes the
			// instance's open file and the field stays null until open is called.
			CDF cdf = CDF.open(skeleton, -1L);

			// get the size of programSpecs_array
			Variable cdf_programSpecs = cdf.getVariable("ProgramSpecs");
			long[] tmp = cdf_programSpecs.getDimSizes();
			TOTAL_PROGRAM_SPECS = (int)tmp[0];
			programSpecs_array = new short[TOTAL_PROGRAM_SPECS];

			Variable cdf_amplidude = cdf.getVariable("Amplitude_X");
			// The FILLVAL entries must be Float or the cast throws. Any failure here is only
			// printed, which leaves later fields at their defaults and any unallocated buffers
			// null.
			fillval_amplitude = ((Float) cdf_amplidude.getEntryData("FILLVAL")).floatValue();

			// get the size of Amplitude_X (tiredious way)
			tmp = cdf_amplidude.getDimSizes();
			TOTAL_FREQS = (int)tmp[0];

			Variable cdf_frequency = cdf.getVariable("Frequency");
			fillval_frequency = ((Float) cdf_frequency.getEntryData("FILLVAL")).floatValue();

			frequency_array = new float[this.TOTAL_FREQS];
			amplitude_X_array = new float[this.TOTAL_FREQS];
			amplitude_Y_array = new float[this.TOTAL_FREQS];
			amplitude_Z_array = new float[this.TOTAL_FREQS];
			amplitude_XY_array = new float[this.TOTAL_FREQS];

			cdf.close();

		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}

	/** Closes a CDF file.
	 */
	@Override
	public void close() throws IOException, CDFException {
		super.close();

		// Only the constructor allocates these buffers. After close, read still works because it
		// replaces the amplitude arrays, but write has no frequency buffer.
		frequency_array = null;
		amplitude_X_array = null;
		amplitude_Y_array = null;
		amplitude_Z_array = null;
		amplitude_XY_array = null;
		System.gc();

	}

	/** Write an LXX record into a CDF file
	 * @param LXX    the LXX context
	 * @param recNumber Record number
	 */
	@Override
	public void write(RpiLXX LXX, long recNumber)
	throws IOException {
		if (cdf == null) {
			throw new IOException("CDF-File not open");
		}
		try {
			// Epoch
			TimeScale metInUT = LXX.getControlPar().getMet().toTimeScaleUT(LXX.startMET);
			// Calendar months are zero-based while Epoch.compute takes months 1 to 12, hence the
			// +1. The time is startMET converted to UT.
			Double time = new Double(Epoch.compute(
					metInUT.get(Calendar.YEAR),metInUT.get(Calendar.MONTH) + 1, 
					metInUT.get(Calendar.DAY_OF_MONTH), metInUT.get(Calendar.HOUR_OF_DAY), 
					metInUT.get(Calendar.MINUTE), metInUT.get(Calendar.SECOND), 
					metInUT.get(Calendar.MILLISECOND)));
			Variable cdf_epoch = cdf.getVariable("Epoch");
			cdf_epoch.putRecord(recNumber, time);

			// ProgramSpecs
			Variable cdf_programSpecs = cdf.getVariable("ProgramSpecs");
			putProgramSpecs(LXX);
			// putProgramSpecs must run before putRecord so that the array holds this record's
			// header rather than the previous one.
			cdf_programSpecs.putRecord(recNumber, programSpecs_array);

			// Duration
			Variable cdf_duration = cdf.getVariable("Duration_ms");
			// The MET difference is scaled by 100, so a span of 25 MET units is stored as 2500.
			cdf_duration.putRecord(recNumber, new Long(
					(LXX.endMET - LXX.startMET) * 100L));

			//NadirMET
			Variable cdf_nadirMET = cdf.getVariable("NadirMET");
			cdf_nadirMET.putRecord(recNumber, new Long(LXX.preface.met));

			//StartMET
			Variable cdf_startMET = cdf.getVariable("StartMET");
			cdf_startMET.putRecord(recNumber, new Long(LXX.startMET));

			//NumRepetitions
			numRepetitions = (short)Preface.totalDopplers(LXX.preface.numDopps[0]);
			// The repetition count is derived from the first doppler code through
			// Preface.totalDopplers; the raw code is not stored.
			Variable cdf_numRep = cdf.getVariable("NumRepetitions");
			cdf_numRep.putRecord(recNumber, new Short(numRepetitions));

			//BaseGain
			Variable cdf_baseGain = cdf.getVariable("BaseGain");
			// BaseGain and GainControl are both derived by TextLabels from the same preface gain
			// value.
			cdf_baseGain.putRecord(recNumber,TextLabels.baseGain(LXX.preface.gain));

			//GainControl
			Variable cdf_gainControl = cdf.getVariable("GainControl");
			cdf_gainControl.putRecord(recNumber,TextLabels.gainControl(LXX.preface.gain));

			//Frequency, Amplitude
			Variable cdf_numFreqs = cdf.getVariable("NumFreqs");
			Variable cdf_frequency = cdf.getVariable("Frequency");
			Variable cdf_amplidude_X = cdf.getVariable("Amplitude_X");
			Variable cdf_amplidude_Y = cdf.getVariable("Amplitude_Y");
			Variable cdf_amplidude_Z = cdf.getVariable("Amplitude_Z");
			Variable cdf_amplidude_XY = cdf.getVariable("Amplitude_XY");

			// Fills the frequency and amplitude buffers and numStoredFrequencies. It must run
			// before the puts below, which write those buffers as this record.
			putAmplitudeArrays(LXX);

			// The count is narrowed to short and holds the preface total even when that total
			// exceeds TOTAL_FREQS, while the arrays hold at most TOTAL_FREQS entries.
			cdf_numFreqs.putRecord(recNumber, new Short((short)this.numStoredFrequencies));

			cdf_frequency.putRecord(recNumber, this.frequency_array);
			cdf_amplidude_X.putRecord(recNumber, this.amplitude_X_array);
			cdf_amplidude_Y.putRecord(recNumber, this.amplitude_Y_array);
			cdf_amplidude_Z.putRecord(recNumber, this.amplitude_Z_array);
			cdf_amplidude_XY.putRecord(recNumber, this.amplitude_XY_array);
		} catch (Exception e) {
			// Errors are printed and rethrown; variables already put for this record stay
			// written.
			System.out.println(e);
			e.printStackTrace();
			throw (IOException) new IOException(e.toString()).initCause(e);
		}
	}

	private void putAmplitudeArrays(RpiLXX LXX) {
		// The current representation is saved so that the switch to level 1 can be undone once the
		// arrays are filled.
		int oldRepresentation = LXX.binSpecs.currentRepresentation;
		LXX.setRepresentation(LXX.binSpecs.level1Representation());
		// getBin fills tmp, and indices 0 to 3 are read as X, Y, Z and XY, so totalElements must
		// be at least 4 under the level-1 representation.
		float[] tmp = new float[LXX.binSpecs.totalElements];

		double frequency_kHz = 0;
		int freq_index;
		this.numStoredFrequencies = LXX.preface.totalFreqs();

		// Example: with a capacity of 8 and 5 stored frequencies, slots 0 to 4 get
		// indexToFrequency values and slots 5 to 7 get the frequency fill value.
		for (freq_index = 0; freq_index < TOTAL_FREQS; freq_index++) {
			if (freq_index < this.numStoredFrequencies) {
				frequency_array[freq_index] =
					(float)LXX.preface.indexToFrequency(freq_index);
			} else
				frequency_array[freq_index] = fillval_frequency;
		}

		for (freq_index = 0; freq_index < TOTAL_FREQS; freq_index++) {
			if (freq_index < this.numStoredFrequencies) {
				// Only time 0 and range 0 of each frequency are sampled.
				LXX.binSpecs.getBin(LXX.data[freq_index][0][0], tmp, freq_index, LXX);
				amplitude_X_array[freq_index] = tmp[0];
				amplitude_Y_array[freq_index] = tmp[1];
				amplitude_Z_array[freq_index] = tmp[2];
				amplitude_XY_array[freq_index] = tmp[3];
			} else {
				amplitude_X_array[freq_index] = fillval_amplitude;
				amplitude_Y_array[freq_index] = fillval_amplitude;
				amplitude_Z_array[freq_index] = fillval_amplitude;
				amplitude_XY_array[freq_index] = fillval_amplitude;
			}
		}
		LXX.setRepresentation(oldRepresentation);
	}

	/** Read a CDF file and put values into a BinSpecs object
	 * @param LXX    the LXX context
	 * @param recNumber Record number
	 * @param data      data[frequencies][times][ranges][binElements]
	 */
	@Override
	public void read(RpiLXX LXX, long recNumber, float[][][][] data)
	throws IOException {
		if (cdf == null) {
			throw new IOException("CDF-File not open");
		}
		try {

			//Frequency, Amplitude
			Variable cdf_numFreqs = cdf.getVariable("NumFreqs");

			// This count, not the array length, limits how many frequencies getDataArrays copies.
			this.numStoredFrequencies =
				((Short) cdf_numFreqs.getRecord(recNumber)).shortValue();

			Variable cdf_amplidude_X = cdf.getVariable("Amplitude_X");
			Variable cdf_amplidude_Y = cdf.getVariable("Amplitude_Y");
			Variable cdf_amplidude_Z = cdf.getVariable("Amplitude_Z");
			Variable cdf_amplidude_XY = cdf.getVariable("Amplitude_XY");

			// The buffers now refer to the arrays returned for this record.
			this.amplitude_X_array = (float[])cdf_amplidude_X.getRecord(recNumber);
			this.amplitude_Y_array = (float[])cdf_amplidude_Y.getRecord(recNumber);
			this.amplitude_Z_array = (float[])cdf_amplidude_Z.getRecord(recNumber);
			this.amplitude_XY_array = (float[])cdf_amplidude_XY.getRecord(recNumber);

			getDataArrays(LXX, data);

		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
			throw (IOException) new IOException(e.toString()).initCause(e);
		}
	}

	private void getDataArrays(RpiLXX LXX, float[][][][] data) {
		// Frequencies whose X amplitude equals the fill value are skipped and the caller's data at
		// those indices stays unchanged. All four components are kept or skipped by the X value
		// alone.
		for (int freq_index = 0; freq_index < this.numStoredFrequencies; freq_index++) {
			// Assume non-sparse data
			// for sparse data check illegal number (the NaN) instead of FILLVAL
			if (amplitude_X_array[freq_index] != fillval_amplitude) {
				data[freq_index][0][0][0] = amplitude_X_array[freq_index];
				data[freq_index][0][0][1] = amplitude_Y_array[freq_index];
				data[freq_index][0][0][2] = amplitude_Z_array[freq_index];
				data[freq_index][0][0][3] = amplitude_XY_array[freq_index];
			}
		}
	}
}
