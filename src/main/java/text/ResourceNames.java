/*
 * Joins a prefix and a number into a resource name.
 */
package text;

public final class ResourceNames {
    /** A resource name numbered from 0, such as "type2". */
    public static String indexedName(String prefix, int index) {
        return prefix + index;
    }
}
