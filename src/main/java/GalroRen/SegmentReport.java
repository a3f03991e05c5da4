package GalroRen;

/**	class to access segment report information for a particular package
*/
public class SegmentReport {
	/**
	 * No constructor, so data and hkHeader stay null until a caller assigns them.
	 */
	public  int length;
	public  int address;
	public  byte[] data;
	public HkHeader hkHeader;
}
