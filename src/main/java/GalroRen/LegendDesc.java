package GalroRen;

import java.awt.Color;

/**
 * shortName and color are parallel arrays, so entry i of each describes the same series: index 0
 * is "fce" in red and index 1 is "fpe" in white.
 */
public class LegendDesc {
	public static final String[] shortName = { "fce", "fpe" };
	/**
	 * Not final. It must keep at least as many entries as shortName, because the getters check
	 * bounds against shortName's length.
	 */
	public static Color[] color = { 
		Color.red, Color.white };

		/**
		 * This must stay below shortName, since reading it earlier would be an illegal forward
		 * reference. It is fixed at 2 when the class loads.
		 */
		public static final int qty_Of_Graphics = shortName.length;

		/**
		* Gets the {@code Color} for named data series.
		*
		* @param index the position of the named data series
		* @return {@code null} or a {@code Color}
		*/
public static Color getColor(int index)
{
	Color result = null;

	if ((index >= 0) && (index < qty_Of_Graphics)) {
		result = color[index];
	}

	return result;

}

/**
* See: {@link #getColor(int)}.
*
* @param shortName the name of the data series
* @return the assigned {@code Color}, otherwise {@code null}
*/
public static Color getColor(String shortName)
{
	// An unknown or null name yields index -1, which maps to null.
	return getColor(getIndex(shortName));
}

/**
* Sets the {@code Color} for the a data series.
*
* @param newColor the new {@code Color}
* @param index    the position of the named data series
*/
public static void setColor(Color newColor, int index)
{
	// An out-of-range index is ignored silently. Because color is static, a change is seen by
	// every caller.
	if ((index >= 0) && (index < qty_Of_Graphics)) {
		color[index] = newColor;
		return;
	}

}

/**
* Gets the data series name for a given position in the internal buffer.
*
* @param index the position of the data series
* @return the name of the data series, otherwise {@code null}
*/
public static String getName(int index)
{
	String result = null;

	if ((index >= 0) && (index < qty_Of_Graphics)) {
		result = shortName[index];
	}

	return result;
}

/**
* Gets the number of plots managed by the class.
*
* @return the number of plots managed by the class
*/
public static int getQty()
{
	return qty_Of_Graphics;
}

/**
* Gets the index of the plot if found.
*
* @param name the name of the desired plot
* @return the index, located in the internal buffer, of an item
*         otherwise {@code -1}
*/
public static int getIndex(String name)
{
	int index = -1;

	for (int i = 0; i < qty_Of_Graphics; i += 1) {
		// The match is case-sensitive and a null name never matches. With duplicate names, the
		// first one wins.
		if (shortName[i].equals(name)) {
			index = i;
			break;
		}
	}

	return index;
}
}
