package General;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * Provides simple methods for search.
 */

public final class Search {

    /**
     * Scans the full range of values in the given sequence
     * using the item's {@link Object#equals} method.
     * Returns item's position or -1.
    * @param objects  array of object items
    * @param whatToFind  what to find
    * @return the object's index in the array or -1
     */
    static public int scan ( final Object[] objects, final Object whatToFind )
    { return scan( objects, whatToFind, 0, objects.length-1 ); }

    /**
     * Scans the given sequence
     * using the item's {@link Object#equals} method
     * starting from the given {@code left} position.
     * Returns item's position or -1.
    * @param objects  array of object items
    * @param whatToFind  what to find
     * @param left position to start from
    * @return the object's index in the array or -1
     */
    static public int scan ( final Object[] objects,
                             final Object whatToFind, int left )
    { return scan( objects, whatToFind, left, objects.length-1 ); }

    /**
     * Scans the given range of values in the given sequence
     * using the item's {@link Object#equals} method.
     * Returns item's position or -1.
    * @param objects  array of object items
    * @param whatToFind  what to find
     * @param left   left edge of the scanning range, index of the first element to search.
     * @param right  right edge of the scanning range,
     *               index of the last element to search.
    * @return the object's index in the array or -1
     */
    static public int scan ( final Object[] objects,
                             final Object whatToFind,
                             int left, final int right ) {
        // The range is inclusive at both ends. A right edge below left, as with an empty array
        // where right is -1, runs no iteration and returns -1. Edges outside the array throw
        // ArrayIndexOutOfBoundsException.
        int index = -1;
        // equals is called on whatToFind, so null elements are allowed but a null whatToFind
        // throws NullPointerException. The first match in the range is returned.
        for ( int i = left; i <= right; ++ i )
            if ( whatToFind.equals( objects[ i ] ) ) {
                index = i;
                break;
            }
        return index;
    }

    /**
     * Scans the full range of values in the given sequence
     * using the item's {@link Object#equals} method.
     * Returns item's position or -1.
    * @param objects  array of object items
    * @param whatToFind  what to find
    * @return the object's index in the array or -1
     */
    static public int scan ( final Vector<?> objects, final Object whatToFind )
    { return scan( objects, whatToFind, 0, objects.size()-1 ); }

    /**
     * Scans the given sequence
     * using the item's {@link Object#equals} method
     * starting from the given {@code left} position.
     * Returns item's position or -1.
    * @param objects  array of object items
    * @param whatToFind  what to find
    * @param left  left edge of the scanning range, index of the first element to search
    * @return the object's index in the array or -1
     */
    static public int scan ( final Vector<?> objects,
                             final Object whatToFind, int left )
    { return scan( objects, whatToFind, left, objects.size()-1 ); }

    /**
     * Scans the given range of values in the given sequence
     * using the item's {@link Object#equals} method.
     * Returns item's position or -1.
    * @param objects  array of object items
    * @param whatToFind  what to find
     * @param left   left edge of the scanning range, index of the first element to search.
     * @param right  right edge of the scanning range,
     *               index of the last element to search.
    * @return the object's index in the array or -1
     */
    static public int scan ( final Vector<?> objects,
                             final Object whatToFind,
                             final int left,
                             final int right ) {
        // subList's end is exclusive, hence right + 1 for an inclusive right edge. left == right +
        // 1 gives an empty view, and edges outside the vector throw IndexOutOfBoundsException.
        List<?> l=objects.subList(left,right+1);
        return offsetIndex( l.indexOf(whatToFind), left );
    }

    private static int offsetIndex ( final int index, final int left )
    { return index < 0 ? -1 : index + left; }

    /**
     * Scans the range of values in the given sequence
     * using the equality of link to the item.
     * Returns the item's position or -1.
    * @param objects items to search through
    * @param whatToFind  which {@link Object} to search for
    * @return the object's index in the array or -1
     */
    static public int strictScan ( final Object[] objects, final Object whatToFind )
    { return strictScan( objects, whatToFind, 0, objects.length-1 ); }

    /**
     * Scans the range of values in the given {@code objects} array
     * starting from the {@code left} position
     * using the equality of link to the item.
     * Returns the item's position or -1.
    * @param objects items to search through
    * @param whatToFind  which {@link Object} to search for
    * @param left  left edge of the scanning range, index of the first element to search.
    * @return the object's index in the array or -1
     */
    static public int strictScan ( final Object[] objects,
                                   final Object whatToFind, int left )
    { return strictScan( objects, whatToFind, left, objects.length-1 ); }

    /**
     * Scans the range of values in the given {@code objects} array
     * using the equality of link to the item.
     * Returns the item's position or -1.
    * @param objects items to search through
    * @param whatToFind  what to find
     * @param left   left edge of the scanning range, index of the first element to search
     * @param right  right edge of the scanning range, index of the last element to search
    * @return the object's index in the array or -1
     */
    static public int strictScan ( final Object[] objects,
                                   final Object whatToFind,
                                   int left,
                                   final int right ) {
        // Identity comparison: an equal but distinct object does not match, and a null whatToFind
        // finds the first null element.
        int index = -1;
        for ( int i = left; i <= right; ++ i )
            if ( whatToFind == objects[ i ] ) {
                index = i;
                break;
            }
        return index;
    }

    /**
     * Scans the range of values in the given {@code objects} vector
     * using the equality of link to the item.
     * Returns the item's position or -1.
    * @param objects vector of items to search through
    * @param whatToFind  what to find
    * @return the object's index in the array or -1
     */
    static public int strictScan ( final Vector<?> objects, final Object whatToFind )
    { return strictScan( objects.subList(0,objects.size()), whatToFind); }

    /**
     * Scans the range of values in the given {@code objects} vector
     * starting from the {@code left} position
     * using the equality of link to the item.
     * Returns the item's position or -1.
    * @param objects vector of items to search through
    * @param whatToFind  what to find
    * @param left  left edge of the scanning range, index of the first element to search
    * @return the object's index in the array or -1
     */
    static public int strictScan ( final Vector<?> objects,
                                   final Object whatToFind, int left )
    { return offsetIndex( strictScan( objects.subList( left, objects.size() ), whatToFind ), left ); }

    /**
     * Scans the range of values in the given {@code objects} vector
     * using the equality of link to the item.
     * Returns the item's position or -1.
    * @param objects vector of items to search through
    * @param whatToFind  what to find
     * @param left   left edge of the scanning range, index of the first element to search
     * @param right  right edge of the scanning range, index of the last element to search
    * @return the object's index in the array or -1
     */
    static public int strictScan ( final Vector<?> objects,
                                   final Object whatToFind,
                                   final int left,
                                   final int right ){
        // right + 1 because subList's end is exclusive.
        return offsetIndex( strictScan( objects.subList( left, right + 1 ), whatToFind ), left );
    }

      /**
     * Scans the range of values in the given {@code objects} list
     * using the equality of link to the item.
     * Returns the item's position or -1.
    * @param objects list of items to search through
    * @param whatToFind  what to find
    * @return the object's index in the array or -1
     */
    static public int strictScan ( final List<?> objects, final Object whatToFind ){
        // Identity comparison over the whole list. The first element that is the very same object
        // as whatToFind wins.
        int index = -1;
        for ( int i=0; i < objects.size(); ++ i )
            if ( whatToFind == objects.get( i ) ) {
                index = i;
                break;
            }
        return index;
    }


    /**
     * Scans the range of values in the given {@code objects} list
     * starting from the {@code left} position
     * using the equality of link to the item.
     * Returns the item's position or -1.
    * @param objects list of items to search through
    * @param whatToFind  what to find
    * @param left  left edge of the scanning range, index of the first element to search
    * @return the object's index in the array or -1
     */
    static public int strictScan ( final List<?> objects,
                                   final Object whatToFind, int left )
    { return offsetIndex( strictScan( objects.subList(left, objects.size()), whatToFind ), left ); }

    /**
     * Scans the range of values in the given {@code objects} list
     * using the equality of link to the item.
     * Returns the item's position or -1.
    * @param objects list of items to search through
    * @param whatToFind  what to find
     * @param left   left edge of the scanning range, index of the first element to search
     * @param right  right edge of the scanning range, index of the last element to search
    * @return the object's index in the array or -1
     */
    static public int strictScan ( final List<?> objects,
                                   final Object whatToFind,
                                   final int left,
                                   final int right ){
        // right + 1 because subList's end is exclusive.
        return offsetIndex( strictScan( objects.subList( left, right + 1 ), whatToFind ), left );
    }

    /**
     * Scans the full array of values to find the exact value.
     * Returns index of the array element equal to the searched value or -1.
     */
    static public int scan ( final int[] values, final int whatToFind )
    { return scan( values, whatToFind, 0, values.length-1 ); }

    /**
     * Scans the given array of values starting from the {@code left} position
     * to find the exact value.
     * Returns index of the array element equal to the searched value or -1.
     */
    static public int scan ( final int[] values, final int whatToFind, int left )
    { return scan( values, whatToFind, left, values.length-1); }

    /**
     * Scans the  given range of the array of values to find the exact value.
     * Returns index of the array element equal to the searched value or -1.
     */
    static public int scan ( final int[] values,
                             final int whatToFind, int left, final int right ) {
        // Primitive comparison over an inclusive range. An empty array, where right is -1, returns
        // -1 without reading anything.
        int index = -1;
        for ( int i=left; i <= right; ++ i )
            if ( whatToFind == values[ i ] ) {
                index = i;
                break;
            }
        return index;
    }


    /**
     * Scans the full array of values to find the exact value.
     * Returns index of the array element equal to the searched value or -1.
     */
    static public int scan ( final long[] values, final long whatToFind )
    { return scan( values, whatToFind, 0, values.length-1 ); }

    /**
     * Scans the given array of values starting from the {@code left} position
     * to find the exact value.
     * Returns index of the array element equal to the searched value or -1.
     */
    static public int scan ( final long[] values,
                             final long whatToFind, final int left )
    { return scan( values, whatToFind, left, values.length-1); }

    /**
     * Scans the  given range of the array of values to find the exact value.
     * Returns index of the array element equal to the searched value or -1.
     */
     static public int scan ( final long[] values,
                             final long whatToFind, int left, final int right ) {
        int index = -1;
        for ( int i = left; i <= right; ++ i )
            if ( whatToFind == values[ i ] ) {
                index = i;
                break;
            }
        return index;
    }


    /**
     * Scans the full array of values to find the exact value.
     * Returns index of the array element equal to the searched value or -1.
     */
    static public int scan ( final double[] values, final double whatToFind )
    { return scan( values, whatToFind, 0, values.length-1 ); }

    /**
     * Scans the given array of values starting from the {@code left} position
     * to find the exact value.
     * Returns index of the array element equal to the searched value or -1.
     */
    static public int scan ( final double[] values, final double whatToFind, int left )
    { return scan( values, whatToFind, left, values.length-1); }

    /**
     * Scans the  given range of the array of values to find the exact value.
     * Returns index of the array element equal to the searched value or -1.
     */
    static public int scan ( final double[] values,
                       final double whatToFind, int left, final int right ) {
        // With doubles, == never matches NaN, not even a NaN being searched for, and it treats 0.0
        // and -0.0 as equal.
        int index = -1;
        for ( int i=left; i <= right; ++ i )
            if ( whatToFind == values[ i ] ) {
                index = i;
                break;
            }
        return index;
    }

    /**
     * Scans the full range of values in the given array of Strings
     * using {@link String#equals} method.
     * Returns item's position or -1.
     */
    static public int scanStr ( final String[] strings, final String str )
    { return scan( strings, str ); }

    /**
     * Scans the range of values in the given array of Strings
     * using {@link String#equalsIgnoreCase} method.
     * Returns item's position or -1.
     */
    static public int scanStrIgnoreCase ( final String[] strings, final String str )
    { return scanStr( strings, str, true ); }

    /**
     * Scans the range of values in the given array of Strings.
     * Enables to search with or without regard to case
     * depending on the {@code ignoreCase} argument value.
     * Returns item's position or -1.
     */
    static public int scanStr ( final String[] strings, final String str,
                         final boolean ignoreCase ) {
        // In the case-insensitive branch str is the receiver, so null elements are skipped but a
        // null str throws. The whole array is scanned and the first match is returned.
        int index = -1;
        if ( ignoreCase ) {
            for ( int i=0; i < strings.length; ++ i )
                if ( str.equalsIgnoreCase( strings[ i ] ) ) {
                    index = i;
                    break;
                }
        } else
            index = scan( strings, str );
        return index;
    }

    /**
     * Scans the full range of values in the ordered array.
     * Returns the item's position or -1.
     * @param arr Ordered array.
     * @param whatToFind element to find.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final int[] arr, final int whatToFind )
    { return scanOrdered( arr, whatToFind, 0, arr.length-1 ); }

    /**
     * Scans the range of values in the ordered array starting from the {@code left} position.
     * Returns the item's position or -1.
     * @param arr Ordered array.
     * @param whatToFind element to find.
    * @param left  left edge of the scanning range, index of the first element to search.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final int[] arr, final int whatToFind, int left )
    { return scanOrdered( arr, whatToFind, left, arr.length-1 ); }

    /**
     * Scans the range of values in the ordered array.
     * Returns the item's position or -1.
     * @param arr Ordered array.
     * @param whatToFind element to find.
    * @param left   left edge of the scanning range, index of the first element to search.
     * @param right  right edge of the scanning range, index of the last element to search.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final int[] arr, final int whatToFind,
                             int left, int right ) {
        // An empty range returns -1 before any element is read. This includes an empty array,
        // where the shorter overloads pass right as -1.
        if ( left > right )
            return -1;
        // In an ascending range, a value outside arr[left]..arr[right] cannot be present. It is
        // rejected with two reads instead of a full search.
        if ( whatToFind < arr[ left ] ||
             arr[ right ] < whatToFind ) // checking bounds.
            return -1;
        // Equality with the right end is settled here so the loop can rely on a strict upper
        // bound: from now on arr[left] <= whatToFind < arr[right].
        if ( whatToFind == arr[ right ] )
            return right;
        // Each step keeps arr[left] <= whatToFind < arr[right]. middle lies strictly between the
        // two while they differ by more than 1, so the range shrinks until right == left + 1.
        // Example: in {1,3,5,7,9}, looking for 5, middle 2 sets left to 2, middle 3 sets right to
        // 3, and then arr[2] matches.
        while ( right - left > 1 ) {
            final int middle = ( left + right ) / 2;
            if ( whatToFind < arr[ middle ] )
                right = middle;
            else
                left = middle;
        }
        // When the loop stops, only arr[left] can equal whatToFind. If there are duplicates, the
        // last index of the equal run is returned, because equality always moves left rightwards.
        if ( whatToFind == arr[ left ] )
            return left;
        return -1;
    }

    /**
     * Scans the full range of values in the ordered array.
     * Returns the item's position or -1.
     * @param arr Ordered array.
     * @param whatToFind element to find.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final long[] arr, final long whatToFind )
    { return scanOrdered( arr, whatToFind, 0, arr.length-1 ); }

    /**
     * Scans the range of values in the ordered array starting from the {@code left} position.
     * Returns the item's position or -1.
     * @param arr Ordered array.
     * @param whatToFind element to find.
    * @param left  left edge of the scanning range, index of the first element to search.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final long[] arr,
                             final long whatToFind, final int left )
    { return scanOrdered( arr, whatToFind, left, arr.length-1 ); }

    /**
     * Scans the range of values in the ordered array.
     * Returns the item's position or -1.
     * @param arr Ordered array.
     * @param whatToFind element to find.
    * @param left   left edge of the scanning range, index of the first element to search.
     * @param right  right edge of the scanning range, index of the last element to search.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final long[] arr, final long whatToFind,
                             int left, int right ) {
        // Same steps and invariant as the int overload, applied to long values.
        if ( left > right )
            return -1;
        if ( whatToFind < arr[ left ] ||
             arr[ right ] < whatToFind ) // checking bounds.
            return -1;
        if ( whatToFind == arr[ right ] )
            return right;
        while ( right - left > 1 ) {
            final int middle = ( left + right ) / 2;
            if ( whatToFind < arr[ middle ] )
                right = middle;
            else
                left = middle;
        }
        if ( whatToFind == arr[ left ] )
            return left;
        return -1;
    }

    /**
     * Scans the full range of values in the array.
     * Returns the item's position or -1.
     * @param objects Ordered array.
     * @param whatToFind element to find.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final Ordered[] objects,
                             final Ordered whatToFind )
    { return scanOrdered( objects, whatToFind, 0, objects.length-1 ); }

    /**
     * Scans the range of values in the ordered array starting from the {@code left} position.
     * Returns the item's position or -1.
     * @param objects Ordered array.
     * @param whatToFind element to find.
    * @param left   left edge of the scanning range, index of the first element to search.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final Ordered[] objects,
                             final Ordered whatToFind, final int left )
    { return scanOrdered( objects, whatToFind, left, objects.length-1 ); }

    /**
     * Scans the range of values in the ordered array.
     * Returns the item's position or -1.
     * @param objects Ordered array.
     * @param whatToFind element to find.
    * @param left   left edge of the scanning range, index of the first element to search.
     * @param right  right edge of the scanning range, index of the last element to search.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final Ordered[] objects,
                             final Ordered whatToFind,
                             int left, int right ) {
        if ( left > right )
            return -1;
        // before is used as the strict "less than" of the order, so the range must be ascending
        // under it for the bounds check and the halving to hold.
        if ( whatToFind.before( objects[ left ] ) ||
             objects[ right ].before( whatToFind ) )
            // checking bounds.
            return -1;
        // A match is decided by equiv, not equals, so any element equivalent to whatToFind under
        // the order counts.
        if ( whatToFind.equiv( objects[ right ] ) )
            return right;
        // Invariant: whatToFind is not before objects[left] and is before objects[right]. The loop
        // ends with right == left + 1, leaving only objects[left] as a candidate.
        while ( right - left > 1 ) {
            final int middle = ( left + right ) / 2;
            if ( whatToFind.before( objects[ middle ] ) )
                right = middle;
            else
                left = middle;
        }
        if ( whatToFind.equiv( objects[ left ] ) )
            return left;
        return -1;
    }

    /**
     * Scans the full range of values in the array.
     * Returns the item's position or -1.
     * @param objects Ordered array.
     * @param whatToFind element to find.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final Vector<String> objects,
                             final String whatToFind )
    { return scanOrdered( objects, whatToFind, 0, objects.size()-1 ); }

    /**
     * Scans the range of values in the ordered array.
     * Returns the item's position or -1.
     * @param objects Ordered array.
     * @param whatToFind element to find.
    * @param left   left edge of the scanning range, index of the first element to search.
     * @param right  right edge of the scanning range, index of the last element to search.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final Vector<String> objects,
                             final String whatToFind,
                             int left, int right ) {
        if ( left > right )
            return -1;
        // compareTo gives the order and equals decides the match. For String these agree, because
        // compareTo returns 0 exactly for equal strings.
        if ( whatToFind.compareTo( objects.elementAt( left ) ) < 0 ||
             objects.elementAt( right ).compareTo( whatToFind ) < 0 ) // checking bounds.
            return -1;
        if ( whatToFind.equals( objects.elementAt( right ) ) )
            return right;
        // Same halving and invariant as the int overload, using compareTo < 0 as "less than".
        while ( right - left > 1 ) {
            final int middle = ( left + right ) / 2;
            if ( whatToFind.compareTo( objects.elementAt( middle ) ) < 0 )
                right = middle;
            else
                left = middle;
        }
        if ( whatToFind.equals( objects.elementAt( left ) ) )
            return left;
        return -1;
    }

    /**
     * Scans the full range of values in the array.
     * Returns the item's position or -1.
     * @param objects Ordered array.
     * @param whatToFind element to find.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final Vector<? extends Ordered> objects,
                             final Ordered whatToFind )
    { return scanOrdered( objects, whatToFind, 0, objects.size()-1 ); }

    /**
     * Scans the range of values in the ordered array starting from the {@code left} position.
     * Returns the item's position or -1.
     * @param objects Ordered array.
     * @param whatToFind element to find.
    * @param left   left edge of the scanning range, index of the first element to search.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final Vector<? extends Ordered> objects,
                             final Ordered whatToFind, int left )
    { return scanOrdered( objects, whatToFind, left, objects.size()-1 ); }

    /**
     * Scans the range of values in the ordered array.
     * Returns the item's position or -1.
     * @param objects Ordered array.
     * @param whatToFind element to find.
    * @param left   left edge of the scanning range, index of the first element to search.
     * @param right  right edge of the scanning range, index of the last element to search.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final Vector<? extends Ordered> objects,
                             final Ordered whatToFind,
                             int left, int right ) {
        // Same algorithm as the Ordered[] overload, reading elements through elementAt.
        if ( left > right )
            return -1;
        if ( whatToFind.before( objects.elementAt( left ) ) ||
             objects.elementAt( right ).before( whatToFind ) )
            // checking bounds.
            return -1;
        if ( whatToFind.equiv( objects.elementAt( right ) ) )
            return right;
        while ( right - left > 1 ) {
            final int middle = ( left + right ) / 2;
            if ( whatToFind.before( objects.elementAt( middle ) ) )
                right = middle;
            else
                left = middle;
        }
        if ( whatToFind.equiv( objects.elementAt( left ) ) )
            return left;
        return -1;
    }

    /**
     * Scans the full range of values in the array.
     * Returns the item's position or -1.
     * @param objects Ordered list.
     * @param whatToFind element to find.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final List<? extends Ordered> objects,
                             final Ordered whatToFind )
    { return scanOrdered( objects, whatToFind, 0, objects.size()-1 ); }

    /**
     * Scans the range of values in the ordered list starting from the {@code left} position.
     * Returns the item's position or -1.
     * @param objects Ordered list.
     * @param whatToFind element to find.
    * @param left   left edge of the scanning range, index of the first element to search.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final List<? extends Ordered> objects,
                             final Ordered whatToFind, int left )
    { return scanOrdered( objects, whatToFind, left, objects.size()-1 ); }

    /**
     * Scans the range of values in the ordered list.
     * Returns the item's position or -1.
     * @param objects Ordered list.
     * @param whatToFind element to find.
    * @param left   left edge of the scanning range, index of the first element to search.
     * @param right  right edge of the scanning range, index of the last element to search.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final List<? extends Ordered> objects,
                             final Ordered whatToFind,
                             int left, int right ) {
        if ( left > right )
            return -1;
        if ( whatToFind.before( objects.get( left ) ) ||
             objects.get( right ).before( whatToFind ) )
            // checking bounds.
            return -1;
        if ( whatToFind.equiv( objects.get( right ) ) )
            return right;
        // get is called about log2(n) times. On a list without fast indexed access, each call can
        // itself walk the list.
        while ( right - left > 1 ) {
            final int middle = ( left + right ) / 2;
            if ( whatToFind.before( objects.get( middle ) ) )
                right = middle;
            else
                left = middle;
        }
        if ( whatToFind.equiv( objects.get( left ) ) )
            return left;
        return -1;
    }

    /**
     * Scans the full range of values in the array.
     * Returns the item's position or -1.
     * @param objects Ordered array.
     * @param whatToFind element to find.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final String[] objects,
                             final String whatToFind )
    { return scanOrdered( objects, whatToFind, 0, objects.length-1 ); }

    /**
     * Scans the range of values in the ordered array starting from the {@code left} position.
     * Returns the item's position or -1.
     * @param objects Ordered array.
     * @param whatToFind element to find.
    * @param left   left edge of the scanning range, index of the first element to search.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final String[] objects,
                             final String whatToFind, int left )
    { return scanOrdered( objects, whatToFind, left, objects.length-1 ); }

    /**
     * Scans the range of values in the ordered array.
     * Returns the item's position or -1.
     * @param objects Ordered array.
     * @param whatToFind element to find.
    * @param left   left edge of the scanning range, index of the first element to search.
     * @param right  right edge of the scanning range, index of the last element to search.
     * @return The element index if the item is found, -1 otherwise.
     */
    static public int scanOrdered ( final String[] objects,
                             final String whatToFind,
                             int left, int right ) {
        // Empty or inverted ranges give -1 before any element is read.
        if ( left > right )
            return -1;
        // The range must be ascending in String's natural order, which is case-sensitive and
        // compares UTF-16 code units.
        if ( whatToFind.compareTo( objects[ left ] ) < 0 ||
             objects[ right ].compareTo( whatToFind ) < 0 ) // checking bounds.
            return -1;
        if ( whatToFind.equals( objects[ right ] ) )
            return right;
        while ( right - left > 1 ) {
            final int middle = ( left + right ) / 2;
            if ( whatToFind.compareTo( objects[ middle ] ) < 0 )
                right = middle;
            else
                left = middle;
        }
        if ( whatToFind.equals( objects[ left ] ) )
            return left;
        return -1;
    }

    /**
     * Scans the full array of values to find the nearest from left value
     * (i.e. the nearest less or equal to the {@code whatToFind} value).
     * Returns index of the array element or -1.
     * @param arr Ordered array of integers.
     * @param whatToFind element to find.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int leftNearest ( final int[] arr, final int whatToFind )
    { return leftNearest( arr, whatToFind, 0, arr.length-1 ); }

    /**
     * Scans the range of values to find the nearest from left value
     * (i.e. the nearest less or equal to the {@code whatToFind} value).
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     * @param arr Ordered array of integers.
     * @param whatToFind element to find.
     * @param first first index of the range to search in.
     * @param last last index of the range to search in.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int leftNearest ( final int[] arr,
                             final int whatToFind,
                             final int first, final int last ) {
        // Null, empty or inverted ranges return -1 instead of throwing.
        if ( arr == null || arr.length==0 || first > last )
            return -1;
        // Every element in range is greater than whatToFind, so none is less than or equal.
        if ( whatToFind < arr[ first ] )
            return -1;
        int right = last;
        // The last element is small enough, so it is the nearest from the left. This also covers a
        // one-element range that passed the check above.
        if ( arr[ right ] <= whatToFind )
            return right;
        int left = first;
        // Invariant: arr[left] <= whatToFind < arr[right]. The loop ends with right == left + 1,
        // so left is the last index whose value is <= whatToFind. Example: in {10,20,30}, 25 gives
        // middle 1, left becomes 1, and 1 is returned. A run of values equal to whatToFind yields
        // the last index of the run.
        while ( right - left > 1 ) {
            int middle = ( left + right ) / 2;
            if ( whatToFind < arr[ middle ] )
                right = middle;
            else
                left = middle;
        }
        return left;
    }

    /**
     * Scans the full array of values to find the nearest from left value
     * (i.e. the nearest less or equal to the {@code whatToFind} value).
     * Returns index of the array element or -1.
     * @param vArr Ordered vector of elements of Integer class.
     * @param whatToFind element to find.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int leftNearest ( final Vector<Integer> vArr, final int whatToFind )
    { return leftNearest( vArr, whatToFind, 0, vArr.size()-1 ); }

    /**
     * Scans the range of values to find the nearest from left value
     * (i.e. the nearest less or equal to the {@code whatToFind} value).
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     * @param vArr Ordered vector of elements of Integer class.
     * @param whatToFind element to find.
     * @param first first index of the range to search in.
     * @param last last index of the range to search in.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int leftNearest ( final Vector<Integer> vArr,
                             final int whatToFind,
                             final int first, final int last ) {
        // intValue unboxes each element read, so a null element in the range throws
        // NullPointerException.
        if ( vArr == null || vArr.size()==0 || first > last )
            return -1;
        if ( whatToFind < vArr.get( first ).intValue() )
            return -1;
        int right = last;
        if ( vArr.get( right ).intValue() <= whatToFind )
            return right;
        int left = first;
        // Same invariant as the int[] overload, applied to the unboxed values.
        while ( right - left > 1 ) {
            int middle = ( left + right ) / 2;
            if ( whatToFind < vArr.get( middle ).intValue() )
                right = middle;
            else
                left = middle;
        }
        return left;
    }

    /**
     * Scans the full array of values to find the nearest from left value
     * (i.e. the nearest less or equal to the {@code whatToFind} value).
     * Returns index of the array element or -1.
     * @param arr Ordered array of doubles.
     * @param whatToFind element to find.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int leftNearest ( final double[] arr, final double whatToFind )
    { return leftNearest( arr, whatToFind, 0, arr.length - 1 ); }

    /**
     * Scans the range of values to find the nearest from left value
     * (i.e. the nearest less or equal to the {@code whatToFind} value).
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     * @param arr Ordered array of doubles.
     * @param whatToFind element to find.
     * @param first first index of the range to search in.
     * @param last last index of the range to search in.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int leftNearest ( final double[] arr,
                             final double whatToFind,
                             final int first, final int last ) {
        if ( arr == null || arr.length==0 || first > last )
            return -1;
        if ( whatToFind < arr[ first ] )
            return -1;
        int right = last;
        // The two comparisons together mean arr[right] <= whatToFind.
        if ( arr[ right ] < whatToFind ||
             arr[ right ] == whatToFind )
            return right;
        int left = first;
        // Invariant: arr[left] <= whatToFind < arr[right]. left ends as the last index not above
        // whatToFind.
        while ( right - left > 1 ) {
            int middle = ( left + right ) / 2;
            if ( whatToFind < arr[ middle ] )
                right = middle;
            else
                left = middle;
        }
        return left;
    }

    /**
     * Scans the full array of values to find the nearest from left value
     * (i.e. the nearest less or equal to the {@code whatToFind} value).
     * Returns index of the array element or -1.
     * @param arr Ordered array of doubles.
     * @param whatToFind element to find.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int leftNearest ( final DoubleArray arr, final double whatToFind )
    { return leftNearest( arr, whatToFind, 0, arr.size() - 1 ); }

    /**
     * Scans the range of values to find the nearest from left value
     * (i.e. the nearest less or equal to the {@code whatToFind} value).
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     * @param arr Ordered array of doubles.
     * @param whatToFind element to find.
     * @param first first index of the range to search in.
     * @param last last index of the range to search in.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int leftNearest ( final DoubleArray arr,
                             final double whatToFind,
                             final int first, final int last ) {
        if ( arr == null || arr.size()==0 || first > last )
            return -1;
        if ( whatToFind < arr.element( first ) )
            return -1;
        int right = last;
        if ( arr.element( right ) < whatToFind ||
             arr.element( right ) == whatToFind )
            return right;
        int left = first;
        // Same halving as the double[] overload, reading values through element.
        while ( right - left > 1 ) {
            int middle = ( left + right ) / 2;
            if ( whatToFind < arr.element( middle ) )
                right = middle;
            else
                left = middle;
        }
        return left;
    }

    /**
     * Scans the full array of values to find the nearest from left value
     * (i.e. the nearest less or equal to the {@code whatToFind} value).
     * Returns index of the array element or -1.
     * @param arr Ordered array of Strings.
     * @param whatToFind element to find.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int leftNearest ( final String[] arr,
                             final String whatToFind )
    { return leftNearest( arr, whatToFind, 0, arr.length-1 ); }

    /**
     * Scans the range of values to find the nearest from left value
     * (i.e. the nearest less or equal to the {@code whatToFind} value).
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     * @param arr Ordered array of Strings.
     * @param whatToFind element to find.
     * @param first first index of the range to search in.
     * @param last last index of the range to search in.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int leftNearest ( final String[] arr,
                             final String whatToFind,
                             final int first, final int last ) {
        if ( arr == null || arr.length==0 || first > last )
            return -1;
        if ( whatToFind.compareTo( arr[ first ] ) < 0 )
            return -1;
        int right = last;
        // compareTo <= 0 means arr[right] sorts at or before whatToFind, so it is the answer.
        if ( arr[ right ].compareTo( whatToFind ) <= 0 )
            return right;
        int left = first;
        // Invariant: arr[left] sorts at or before whatToFind, and arr[right] sorts after it.
        while ( right - left > 1 ) {
            int middle = ( left + right ) / 2;
            if ( whatToFind.compareTo( arr[ middle ] ) < 0 )
                right = middle;
            else
                left = middle;
        }
        return left;
    }

    /**
     * Scans the full array of values to find the nearest from left value
     * (i.e. the nearest less or equal to the {@code whatToFind} value).
     * Returns index of the array element or -1.
     * @param v Ordered vector of Strings.
     * @param whatToFind element to find.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int leftNearest ( final Vector<String> v,
                             final String whatToFind )
    { return leftNearest( v, whatToFind, 0, v.size()-1 ); }

    /**
     * Scans the range of values to find the nearest from left value
     * (i.e. the nearest less or equal to the {@code whatToFind} value).
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     * @param v Ordered vector of Strings.
     * @param whatToFind element to find.
     * @param first first index of the range to search in.
     * @param last last index of the range to search in.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int leftNearest ( final Vector<String> v,
                             final String whatToFind,
                             final int first, final int last ) {
        if ( v == null || v.size()==0 || first > last )
            return -1;
        if ( whatToFind.compareTo( v.elementAt( first ) ) < 0 )
            return -1;
        int right = last;
        if ( v.elementAt( right ).compareTo( whatToFind ) <= 0 )
            return right;
        int left = first;
        while ( right - left > 1 ) {
            int middle = ( left + right ) / 2;
            if ( whatToFind.compareTo( v.elementAt( middle ) ) < 0 )
                right = middle;
            else
                left = middle;
        }
        return left;
    }

    /**
     * Scans the full array of values to find the nearest from left value
     * (i.e. the nearest less or equal to the {@code whatToFind} value).
     * Returns index of the array element or -1.
     * @param objects Ordered array of objects.
     * @param whatToFind element to find.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int leftNearest ( final Ordered[] objects,
                             final Ordered whatToFind )
    { return leftNearest( objects, whatToFind, 0, objects.length-1 ); }

    /**
     * Scans the range of values to find the nearest from left value
     * (i.e. the nearest less or equal to the {@code whatToFind} value).
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     * @param objects Ordered array of objects.
     * @param whatToFind element to find.
     * @param first first index of the range to search in.
     * @param last last index of the range to search in.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int leftNearest ( final Ordered[] objects,
                             final Ordered whatToFind,
                             final int first, final int last ) {
        if ( objects == null || objects.length==0 || first > last )
            return -1;
        if ( whatToFind.before( objects[ first ] ) )
            return -1;
        int right = last;
        // before or equiv together stand for "not after whatToFind".
        if ( objects[ right ].before( whatToFind ) ||
             objects[ right ].equiv( whatToFind ))
            return right;
        int left = first;
        // The loop moves left on anything not after whatToFind. So among equivalent elements the
        // last one is returned.
        while ( right - left > 1 ) {
            int middle = ( left + right ) / 2;
            if ( whatToFind.before( objects[ middle ] ) )
                right = middle;
            else
                left = middle;
        }
        return left;
    }

    /**
     * Scans the full array of values to find the nearest from left value
     * (i.e. the nearest less or equal to the {@code whatToFind} value).
     * Returns index of the array element or -1.
     * @param objects Ordered vector of objects.
     * @param whatToFind element to find.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int leftNearest ( final Vector<? extends Ordered> objects,
                             final Ordered whatToFind )
    { return leftNearest( objects, whatToFind, 0, objects.size()-1 ); }

    /**
     * Scans the range of values to find the nearest from left value
     * (i.e. the nearest less or equal to the {@code whatToFind} value).
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     * @param objects Ordered vector of objects.
     * @param whatToFind element to find.
     * @param first first index of the range to search in.
     * @param last last index of the range to search in.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int leftNearest ( final Vector<? extends Ordered> objects,
                             final Ordered whatToFind,
                             final int first, final int last ) {
        if ( objects == null || objects.size()==0 || first > last )
            return -1;
        if ( whatToFind.before( objects.elementAt( first ) ) )
            return -1;
        int right = last;
        // Same rule as the Ordered[] overload, reading through elementAt.
        if ( objects.elementAt( right ).before( whatToFind ) ||
             objects.elementAt( right ).equiv( whatToFind ))
            return right;
        int left = first;
        while ( right - left > 1 ) {
            int middle = ( left + right ) / 2;
            if ( whatToFind.before( objects.elementAt( middle ) ) )
                right = middle;
            else
                left = middle;
        }
        return left;
    }

    /**
     * Scans the full array of values to find the nearest from left value
     * (i.e. the nearest less or equal to the {@code whatToFind} value).
     * Returns index of the array element or -1.
     * @param objects Ordered vector of objects.
     * @param whatToFind element to find.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int leftNearest ( final List<? extends Ordered> objects,
                             final Ordered whatToFind )
    { return leftNearest( objects, whatToFind, 0, objects.size()-1 ); }

    /**
     * Scans the range of values to find the nearest from left value
     * (i.e. the nearest less or equal to the {@code whatToFind} value).
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     * @param objects Ordered vector of objects.
     * @param whatToFind element to find.
     * @param first first index of the range to search in.
     * @param last last index of the range to search in.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int leftNearest ( final List<? extends Ordered> objects,
                             final Ordered whatToFind,
                             final int first, final int last ) {
        if ( objects == null || objects.size()==0 || first > last )
            return -1;
        if ( whatToFind.before( objects.get( first ) ) )
            return -1;
        int right = last;
        // Same rule as the Ordered[] overload. Each get may be costly on lists without fast
        // indexed access.
        if ( objects.get( right ).before( whatToFind ) ||
             objects.get( right ).equiv( whatToFind ))
            return right;
        int left = first;
        while ( right - left > 1 ) {
            int middle = ( left + right ) / 2;
            if ( whatToFind.before( objects.get( middle ) ) )
                right = middle;
            else
                left = middle;
        }
        return left;
    }

    /**
     * Scans the full array of values to find the nearest from right value
     * (i.e. the nearest greater or equal to the {@code whatToFind} value).
     * Returns index of the array element or -1.
     */
    static public int rightNearest ( final int[] arr, final int whatToFind )
    { return rightNearest( arr, whatToFind, 0, arr.length-1 ); }

    /**
     * Scans the range of values to find the nearest from right value
     * (i.e. the nearest greater or equal to the {@code whatToFind} value).
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     */
    static public int rightNearest ( final int[] arr,
                              final int whatToFind,
                              final int first, final int last ) {
        // Null, empty or inverted ranges return -1 instead of throwing.
        if ( arr == null || arr.length==0 || first > last )
            return -1;
        int right = last;
        // Every element is below whatToFind, so none is greater or equal.
        if ( arr[ right ] < whatToFind )
            return -1;
        // The first element already qualifies, so it is the nearest from the right.
        if ( whatToFind < arr[ first ] ||
             whatToFind == arr[ first ] )
            return first;
        int left = first;
        // Invariant: arr[left] < whatToFind <= arr[right]. The loop ends with right == left + 1,
        // so right is the first index whose value is >= whatToFind. Example: in {10,20,30}, 15
        // gives middle 1, right becomes 1, and 1 is returned. A run of values equal to whatToFind
        // yields the first index of the run.
        while ( right - left > 1 ) {
            int middle = ( left + right ) / 2;
            if ( arr[ middle ] < whatToFind )
                left = middle;
            else
                right = middle;
        }
        return right;
    }

    /**
     * Scans the full array of values to find the nearest from right value
     * (i.e. the nearest greater or equal to the {@code whatToFind} value).
     * Returns index of the array element or -1.
     */
    static public int rightNearest ( final double[] arr, final double whatToFind )
    { return rightNearest( arr, whatToFind, 0, arr.length-1 ); }

    /**
     * Scans the range of values to find the nearest from right value
     * (i.e. the nearest greater or equal to the {@code whatToFind} value).
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     */
    static public int rightNearest ( final double[] arr,
                              final double whatToFind, int first, int last ) {
        if ( arr == null || arr.length==0 || first > last )
            return -1;
        int right = last;
        if ( arr[ right ] < whatToFind )
            return -1;
        if ( whatToFind < arr[ first ] ||
             whatToFind == arr[ first ] )
            return first;
        int left = first;
        // Same invariant as the int overload. Equal values move right, so the lowest qualifying
        // index wins.
        while ( right - left > 1 ) {
            int middle = ( left + right ) / 2;
            if ( arr[ middle ] < whatToFind )
                left = middle;
            else
                right = middle;
        }
        return right;
    }

    /**
     * Scans the full array of values to find the nearest from right value
     * (i.e. the nearest greater or equal to the {@code whatToFind} value).
     * Returns index of the array element or -1.
     */
    static public int rightNearest ( final Ordered[] objects,
                              final Ordered whatToFind ) {
        // This check has to come before objects.length - 1 is computed, because the range overload
        // cannot guard against a null array that is dereferenced before it is called.
        if ( objects == null || objects.length==0 )
            return -1;
        return rightNearest( objects, whatToFind, 0, objects.length-1 );
    }

    /**
     * Scans the range of values to find the nearest from right value
     * (i.e. the nearest greater or equal to the {@code whatToFind} value).
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     */
    static public int rightNearest ( final Ordered[] objects,
                              final Ordered whatToFind,
                              final int first, final int last ) {
        if ( objects == null || objects.length==0 || first > last )
            return -1;
        int right = last;
        // The last element is before whatToFind, so nothing in range is greater or equivalent.
        if ( objects[ right ].before( whatToFind ) )
            return -1;
        if ( whatToFind.before( objects[ first ] ) ||
             whatToFind.equiv( objects[ first ] ) )
            return first;
        int left = first;
        // Invariant: objects[left] is before whatToFind and objects[right] is not. right ends as
        // the first element not before whatToFind.
        while ( right - left > 1 ) {
            int middle = ( left + right ) / 2;
            if ( objects[ middle ].before( whatToFind ) )
                left = middle;
            else
                right = middle;
        }
        return right;
    }

    /**
     * Scans the full array of values to find the nearest from right value
     * (i.e. the nearest greater or equal to the {@code whatToFind} value).
     * Returns index of the array element or -1.
     */
    static public int rightNearest ( String[] arr, String whatToFind )
    { return rightNearest( arr, whatToFind, 0, arr.length-1 ); }

    /**
     * Scans the range of values to find the nearest from right value
     * (i.e. the nearest greater or equal to the {@code whatToFind} value).
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     */
    static public int rightNearest ( final String[] arr,
                              final String whatToFind,
                              int first, int last ) {
        if ( arr == null || arr.length==0 || first > last )
            return -1;
        int right = last;
        if ( arr[ right ].compareTo( whatToFind ) < 0 )
            return -1;
        // whatToFind sorts at or before the first element, so the first element is the nearest
        // from the right.
        if ( whatToFind.compareTo( arr[ first ] ) <= 0 )
            return first;
        int left = first;
        // Invariant: arr[left] sorts before whatToFind, and arr[right] sorts at or after it.
        while ( right - left > 1 ) {
            int middle = ( left + right ) / 2;
            if ( arr[ middle ].compareTo( whatToFind ) < 0 )
                left = middle;
            else
                right = middle;
        }
        return right;
    }

    /**
     * Scans the full array of values to find the nearest from right value
     * (i.e. the nearest greater or equal to the {@code whatToFind} value).
     * Returns index of the array element or -1.
     */
    static public int rightNearest ( Vector<String> v, String whatToFind )
    { return rightNearest( v, whatToFind, 0, v.size()-1 ); }

    /**
     * Scans the range of values to find the nearest from right value
     * (i.e. the nearest greater or equal to the {@code whatToFind} value).
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     */
    static public int rightNearest ( final Vector<String> v,
                              final String whatToFind, int first, int last ) {
        if ( v == null || v.size()==0 || first > last )
            return -1;
        int right = last;
        if ( v.elementAt( right ).compareTo( whatToFind ) < 0 )
            return -1;
        if ( whatToFind.compareTo( v.elementAt( first ) ) <= 0 )
            return first;
        int left = first;
        // Same invariant as the String[] overload, reading through elementAt.
        while ( right - left > 1 ) {
            int middle = ( left + right ) / 2;
            if ( v.elementAt( middle ).compareTo( whatToFind ) < 0 )
                left = middle;
            else
                right = middle;
        }
        return right;
    }

    /**
     * Scans the full array of values to find the nearest from right value
     * (i.e. the nearest greater or equal to the {@code whatToFind} value).
     * Returns index of the array element or -1.
     */
    static public int rightNearest ( Vector<? extends Ordered> objects,
                              Ordered whatToFind )
    { return rightNearest( objects, whatToFind, 0, objects.size()-1 ); }

    /**
     * Scans the range of values to find the nearest from right value
     * (i.e. the nearest greater or equal to the {@code whatToFind} value).
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     */
    static public int rightNearest ( Vector<? extends Ordered> objects,
                              Ordered whatToFind, int first, int last ) {
        if ( objects == null || objects.size()==0 || first > last )
            return -1;
        int right = last;
        if ( objects.elementAt( right ).before( whatToFind ) )
            return -1;
        if ( whatToFind.before( objects.elementAt( first ) ) ||
             objects.elementAt( first ).equiv( whatToFind ) )
            return first;
        int left = first;
        // Same invariant as the Ordered[] overload, with equiv checked on the element rather than
        // on whatToFind.
        while ( right - left > 1 ) {
            int middle = ( left + right ) / 2;
            if ( objects.elementAt( middle ).before( whatToFind ) )
                left = middle;
            else
                right = middle;
        }
        return right;
    }

    /**
     * Scans the full array of values to find the nearest from right value
     * (i.e. the nearest greater or equal to the {@code whatToFind} value).
     * Returns index of the array element or -1.
     */
    static public int rightNearest ( List<? extends Ordered> objects,
                              Ordered whatToFind )
    { return rightNearest( objects, whatToFind, 0, objects.size()-1 ); }

    /**
     * Scans the range of values to find the nearest from right value
     * (i.e. the nearest greater or equal to the {@code whatToFind} value).
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     * @param objects Ordered list.
     * @param whatToFind element to find.
     * @param first first index of the range to search in.
     * @param last last index of the range to search in.
     * @return Index of an element if found, -1 otherwise.
     */
    static public int rightNearest ( List<? extends Ordered> objects,
                              Ordered whatToFind, int first, int last ) {
        if ( objects == null || objects.size()==0 || first > last )
            return -1;
        int right = last;
        if ( objects.get( right ).before( whatToFind ) )
            return -1;
        if ( whatToFind.before( objects.get( first ) ) ||
             objects.get( first ).equiv( whatToFind ) )
            return first;
        int left = first;
        // Same invariant as the Ordered[] overload. Each get may be costly on lists without fast
        // indexed access.
        while ( right - left > 1 ) {
            int middle = ( left + right ) / 2;
            if ( objects.get( middle ).before( whatToFind ) )
                left = middle;
            else
                right = middle;
        }
        return right;
    }

    /**
     * Scans the full array of values to find the closest value.
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     *
     * @param arr  Array of ordered doubles.
     * @param what The value to find.
     * @return Index of the array element or -1 if not found.
     */
    static public int closest ( final double[] arr, final double what )
    { return closest( arr, what, 0, arr.length - 1 ); }

    /**
     * Scans the range of values to find the closest value.
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     *
     * @param arr   Array of ordered doubles.
     * @param what  The value to find.
     * @param first Left boundary of the searching range.
     * @param last  Right boundary of the searching range.
     * @return Index of the array element or -1 if not found.
     */
    static public int closest ( final double[] arr, final double what,
                         final int first, final int last ) {
        // leftNearest yields the element at or below what. The only other candidate for the
        // closest one is its right neighbour.
        int index = leftNearest( arr, what, first, last );
        // A negative index means either what lies below every element, in which case the first
        // element is closest, or the range is empty, in which case -1 is kept.
        if ( index >= 0 ) {
            // At index == last there is no right neighbour, which is also the case when what is
            // above every element. Otherwise both differences are non-negative, so they compare
            // distances without abs. The right neighbour wins only when it is strictly closer, and
            // a tie keeps the lower index. Example: in {1,4,10}, 6 gives index 1 because 10-6=4 is
            // not less than 6-4=2, and 8 gives index 2 because 2 < 4.
            if ( index < last )
            // can try right one.
                if ( arr[ index + 1 ] - what < what - arr[ index ] )
                    index = index + 1;
        } else if ( first <= last )
            index = first;
        return index;
    }

    /**
     * Scans the full array of values to find the closest value.
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     *
     * @param arr  Array of ordered doubles.
     * @param what The value to find.
     * @return Index of the array element or -1 if not found.
     */
    static public int closest ( final DoubleArray arr, final double what )
    { return closest( arr, what, 0, arr.size() - 1 ); }

    /**
     * Scans the range of values to find the closest value.
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     *
     * @param arr   Array of ordered doubles.
     * @param what  The value to find.
     * @param first Left boundary of the searching range.
     * @param last  Right boundary of the searching range.
     * @return Index of the array element or -1 if not found.
     */
    static public int closest ( final DoubleArray arr, final double what,
                         final int first, final int last ) {
        int index = leftNearest( arr, what, first, last );
        if ( index >= 0 ) {
            // Same choice as the double[] overload: the right neighbour wins only when strictly
            // closer.
            if ( index < last )
            // can try right one.
                if ( arr.element( index + 1 ) - what < what - arr.element( index ) )
                    index = index + 1;
        } else if ( first <= last )
            index = first;
        return index;
    }

    /**
     * Scans the full array of values to find the closest value.
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     *
     * @param objects Array of ordered by {@link OrderedMetric} class.
     * @param what    The OrderedMetric to find.
     * @return Index of the array element or -1 if not found.
     */
    static public int closest ( final OrderedMetric[] objects,
                         final OrderedMetric what )
    { return closest( objects, what, 0, objects.length - 1 ); }

    /**
     * Scans the range of OrderedMetric values to find the closest value.
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     *
     * @param objects Array of ordered by {@link OrderedMetric} class.
     * @param what    The OrderedMetric to find.
     * @param first   Left boundary of the searching range.
     * @param last    Right boundary of the searching range.
     * @return Index of the array element or -1 if not found.
     */
    static public int closest ( final OrderedMetric[] objects,
                         final OrderedMetric what,
                         final int first, final int last ) {
        // The order comes from before and equiv through leftNearest, and the distance comes from
        // dist. These two must agree for the neighbour test to find the closest element.
        int index = leftNearest( objects, what, first, last );
        if ( index >= 0 ) {
            // A tie in dist keeps the lower index.
            if ( index < last )
                if ( objects[ index + 1 ].dist( what ) < objects[ index ].dist( what ) )
                    index = index + 1;
        } else if ( first <= last )
            index = first;
        return index;
    }

    /**
     * Scans the full array of values to find the closest value.
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     *
     * @param objects Array of ordered by {@link OrderedMetric} class.
     * @param what    The OrderedMetric to find.
     * @return Index of the array element or -1 if not found.
     */

    static public int closest ( final Vector<? extends OrderedMetric> objects,
                         final OrderedMetric what )
    { return closest( objects, what, 0, objects.size() - 1 ); }

    /**
     * Scans the range of OrderedMetric values to find the closest value.
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     *
     * @param objects Array of ordered by {@link OrderedMetric} class.
     * @param what    The OrderedMetric to find.
     * @param first   Left boundary of the searching range.
     * @param last    Right boundary of the searching range.
     * @return Index of the array element or -1 if not found.
     */

    static public int closest ( final Vector<? extends OrderedMetric> objects,
                         final OrderedMetric what,
                         final int first, final int last ) {
        int index = leftNearest( objects, what, first, last );
        if ( index >= 0 ) {
            // Same rule as the array overload, reading through elementAt.
            if ( index < last )
                if ( objects.elementAt( index + 1 ).dist( what ) <
                     objects.elementAt( index ).dist( what ) )
                    index = index + 1;
        } else if ( first <= last )
            index = first;
        return index;
    }

    /**
     * Scans the full array of values to find the closest value.
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     *
     * @param objects Array of ordered by {@link OrderedMetric} class.
     * @param what    The OrderedMetric to find.
     * @return Index of the array element or -1 if not found.
     */
    static public int closest ( final List<? extends OrderedMetric> objects,
                         final OrderedMetric what )
    { return closest( objects, what, 0, objects.size() - 1 ); }

    /**
     * Scans the range of OrderedMetric values to find the closest value.
     * Considers only the array elements from {@code first} to {@code last} inclusively.
     * Returns index of the array element or -1 if not found.
     *
     * @param objects Array of ordered by {@link OrderedMetric} class.
     * @param what    The OrderedMetric to find.
     * @param first   Left boundary of the searching range.
     * @param last    Right boundary of the searching range.
     * @return Index of the array element or -1 if not found.
     */
    static public int closest ( final List<? extends OrderedMetric> objects,
                         final OrderedMetric what,
                         final int first, final int last ) {
        int index = leftNearest( objects, what, first, last );
        if ( index >= 0 ) {
            // Same rule as the array overload, reading through get.
            if ( index < last )
                if ( objects.get( index + 1 ).dist( what ) <
                     objects.get( index ).dist( what ) )
                    index = index + 1;
        } else if ( first <= last )
            index = first;
        return index;
    }

    /** Searching back from the end of the given file.
     * This function calls {@link #searchBack(byte[],FileRW,byte[],long)}
     * */
    static public long searchBack ( byte[] what, String filename, byte[] buffer )
    { return searchBack( what, filename, buffer, -1 ); }

    /** Searching back from the end of the given file.
     * This function calls {@link #searchBack(byte[],FileRW,byte[],long)}
     * */
    static public long searchBack ( byte[] what, String filename, byte[] buffer,
                             long maxOffsetFromEnd ) {
        // The arguments are checked before the file is opened, so bad arguments throw to the
        // caller instead of reaching the IOException handler below.
        if ( buffer == null )
            throw new IllegalArgumentException( "buffer is null" );
        if ( buffer.length < what.length )
            throw new IllegalArgumentException( "buffer.length < what.length" );
        long offset = -1;
        FileRW file = null;
        try {
            file = new FileRW( filename, "r" );
            file.seek( new java.io.File( filename ).length() );
            // The shorter overload passes -1 here, which means no limit from the end.
            offset = searchBack( what, file, buffer, maxOffsetFromEnd );
        } catch ( IOException ex ) {
            // An I/O failure is only printed and leaves offset at -1, so the caller gets the same
            // result as for no match.
            Util.printThreadStackTrace( ex );
        } finally {
            // The file is closed on every path once it was opened. A failure to close is only
            // printed and does not change the returned offset.
            if ( file != null )
                try {
                    file.close();
                } catch ( IOException ex ) {
                    Util.printThreadStackTrace( ex );
                }
        }
        return offset;
    }

    /**
     * Searches back for {@code what} in the file, reading chunks of
     * {@code buffer.length} bytes backward from the current file pointer.
     * A negative {@code maxOffsetFromEnd} means no limit.
     * Returns the offset of the match in the file or -1.
     */
    static public long searchBack ( byte[] what, FileRW file,
                              byte[] buffer, long maxOffsetFromEnd )
            throws IOException {
        long offset = -1;
        // The search runs backwards from wherever the file pointer stands on entry, not
        // necessarily from the end of the file. Because the method seeks, the pointer is moved
        // when it returns.
        long pos = file.getFilePointer();
        long minOffset = 0;
        // A negative maxOffsetFromEnd leaves minOffset at 0, so everything before the file pointer
        // may be searched. Otherwise minOffset is the lowest byte the search may touch. With the
        // pointer at 1000 and maxOffsetFromEnd 99, minOffset is 900. A limit larger than the
        // pointer is clamped to 0 rather than going negative.
        if ( maxOffsetFromEnd >= 0 )
            minOffset = Math.max( pos - 1 - maxOffsetFromEnd, 0 );
        // The first window is the last buffer.length bytes before the pointer, cut off at
        // minOffset. With the pointer at 1000, a 256-byte buffer and no limit, startPos is 744 and
        // 256 bytes are read.
        long startPos = Math.max( pos - buffer.length, minOffset );
        // The difference is never larger than buffer.length, so the cast to int cannot lose bits.
        int numberOfBytesToRead = ( int ) ( pos - startPos );
        // If the allowed range below the pointer holds no more bytes than the pattern, the search
        // ends at once with -1. A range exactly as long as what returns -1 as well.
        if ( numberOfBytesToRead <= what.length )
            return -1;
        int tailLength = 0;
        while ( true ) {
            file.seek( startPos );
            file.read( buffer, 0, numberOfBytesToRead );
            // Each chunk is searched from its high end, and chunks are visited from high file
            // offsets to low ones. So the first hit found is the occurrence nearest the starting
            // pointer.
            int off = searchBack( what, buffer, numberOfBytesToRead + tailLength );
            if ( off >= 0 ) {
                // The match offset inside the buffer is turned back into an absolute file offset,
                // measured from the start of the bytes just read.
                offset = file.getFilePointer() - numberOfBytesToRead + off;
                break;
            }
            // A window that already starts at minOffset leaves nothing earlier to read. Apart from
            // a match, this is the only way out of the loop.
            if ( startPos == minOffset )
                break;
            tailLength = what.length;
            // Each later step moves back by buffer.length - what.length bytes, never below
            // minOffset.
            long nextPos = Math.max( startPos - buffer.length + tailLength,
                                     minOffset );
            numberOfBytesToRead = ( int ) ( startPos - nextPos );
            System.arraycopy( buffer, 0, buffer, numberOfBytesToRead, tailLength );
            startPos = nextPos;
        }
        return offset;
    }

    /**
     * Searches for the last occurrence of {@code what} within the first
     * {@code length} bytes of {@code searchBuffer}.
     * Returns its offset or -1.
     */
    public static int searchBack ( byte[] what, byte[] searchBuffer, int length ) {
        // first is the lowest index at which a whole pattern can end. i is the last byte of the
        // window being tried and k is its first byte. With a 3-byte pattern and length 10, windows
        // are tried from 7..9 down to 0..2.
        int first = what.length - 1;
        // Precondition: length must not exceed searchBuffer.length, or the comparison reads past
        // the end of the array.
        for ( int i = length - 1; i >= first; i-- ) {
            boolean found = true;
            int j, k = i - what.length + 1;
            for ( j = 0; j < what.length; j++ )
                if ( searchBuffer[ k + j ] != what[ j ] ) {
                    found = false;
                    break;
                }
            // The first hit while moving left is the last occurrence within the first length
            // bytes. With an empty what the inner loop never runs, and length itself is returned.
            if ( found )
                return k;
        }
        return -1;
    }

    /**
     * Searching for {@code what} in buffer searchBuffer.
     *
     * @param what         the byte array to search in {@code searchBuffer}
     * @param searchBuffer array to search the byte sequence in
     * @return offset in searchBuffer or -1 if not found anywhere at this iteration
     */
    public static int search ( byte[] what, byte[] searchBuffer ) {
        // The whole buffer is considered, and the first occurrence from the left is returned.
        return search( what, searchBuffer, 0, searchBuffer.length );
    }

    /**
     * Searching for {@code what} in buffer searchBuffer,
     * considering {@code length} bytes starting from {@code start}.
     *
     * @param what         the byte array to search in {@code searchBuffer}
     * @param searchBuffer array to search the byte sequence in
     * @return offset in searchBuffer or -1 if not found anywhere at this iteration
     */
    public static int search ( byte[] what, byte[] searchBuffer, int start, int length ) {
        // The range from start to start + length must lie inside searchBuffer. This is checked
        // before any byte is read, so bad arguments fail with IllegalArgumentException rather than
        // an index error partway through.
        if ( start < 0 ||
             length < 0 ||
             start + length > searchBuffer.length )
            throw new IllegalArgumentException( "some of the arguments, start or length, or their combination is illegal" );
        // The last candidate start is start + length - what.length, which keeps the whole pattern
        // inside the range. With start 2, length 5 and a 3-byte pattern, offsets 2, 3 and 4 are
        // tried. A pattern longer than length never enters the loop and gives -1, and an empty
        // pattern matches at start.
        for ( int i = start; i <= start + length - what.length; i++ ) {
            boolean found = true;
            int j;
            for ( j = 0; j < what.length; j++ )
                if ( searchBuffer[ i + j ] != what[ j ] ) {
                    found = false;
                    break;
                }
            if ( found )
                return i;
        }
        return -1;
    }
}
