/*
 * Holds the display representation currently chosen, as static state shared by every caller.
 * setLXX stores the context, and setRepresentation reads it, so setLXX must come first.
 * setRepresentation turns a menu code (LEVEL_ONE through CUMULATIVE_MEDIAN) into a representation
 * number plus color, size and antenna indices, which other code then reads from the public fields.
 */
package GalroRen;

public class RepresentationCodes {

	public static final int LEVEL_ONE = 0;
	public static final int LINEAR_SUMMARY = 1;
	public static final int ECHOMAP = 2;
	public static final int PHYSICAL_UNITS = 3;
	public static final int THREE_ANTENNAS_LOG = 4;
	public static final int CUMULATIVE_MEDIAN = 5;

	/**
	 * Display labels indexed by the codes above, so name[ECHOMAP] is "Echomap"; a new code needs a
	 * label at the matching index.
	 */
	public static String[] name = {
		"Level One",
		"Linear, combined",
		"Echomap",
		"Physical units",
		"3 antennas log",
		"Cumulative median" };

	public static int representation;
	public static int color;
	public static int size;
	
	// antenna indices used by the three-antenna representations
	public static int a1;
	public static int a2;
	public static int a3;
	
	private static RpiLXX context;

	public static void setLXX(RpiLXX lxx) {
		context = lxx;
	}

	public static void setRepresentation(int repCode) {
		// color and size are reset to 0 on every path. a1..a3 are written only by the two
		// three-antenna codes, so an unknown code leaves them as the previous call set them.
		switch (repCode) {
			case LEVEL_ONE:
				representation = context.binSpecs.level1Representation();
				color = 0;
				size = 0;
			break;
			case ECHOMAP:
				representation = context.binSpecs.echomapRepresentation();
				color = 0;
				size = 0;
			break;
			case LINEAR_SUMMARY:
				representation = context.binSpecs.linearAmplitudeRepresentation();
				color = 0;
				size = 0;
			break;
			case PHYSICAL_UNITS:
				representation = context.binSpecs.physicalUnitsRepresentation();
				color = 0;
				size = 0;
			break;
			case THREE_ANTENNAS_LOG:
				// Databin types 3, 4 and 7 get a fixed representation number and antennas 0, 1, 2.
				// Any other type falls back to 0 (the LEVEL_ONE constant) with all three antennas
				// at 0.
				switch (context.databinType) {
					case 3:
						representation = 2;
						color = 0;
						size = 0;
	
						a1 = 0;
						a2 = 1;
						a3 = 2;
					break;
					case 4:
						representation = 3;
						color = 0;
						size = 0;
	
						a1 = 0;
						a2 = 1;
						a3 = 2;
					break;
					case 7:
						representation = 3;
						color = 0;
						size = 0;
	
						a1 = 0;
						a2 = 1;
						a3 = 2;
					break;
					default:
						representation = LEVEL_ONE;
						size = 0;
						color = 0;
				
						a1 = 0;
						a2 = 0;
						a3 = 0;
				}
			break;
			case CUMULATIVE_MEDIAN:
				switch (context.databinType) {
					case 3:
						representation = 14;
						color = 0;
						size = 0;
	
						a1 = 0;
						a2 = 1;
						a3 = 2;
					break;
					case 4:
						representation = 12;
						color = 0;
						size = 0;
	
						a1 = 0;
						a2 = 1;
						a3 = 2;
					break;
					case 7:
						representation = 12;
						color = 0;
						size = 0;
	
						a1 = 0;
						a2 = 1;
						a3 = 2;
					break;
					default:
						representation = LEVEL_ONE;
						size = 0;
						color = 0;
				
						a1 = 0;
						a2 = 0;
						a3 = 0;
				}
			break;
			default:
				// -1 marks an unrecognised code; this is the only path that does not read context.
				representation = -1;
				size = 0;
				color = 0;
		}
	}

}
