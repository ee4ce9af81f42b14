/*
 * Wraps an int code that can be built from, or turned into, a name through CodeNames. Equality,
 * hashing and ordering all use the raw int, and it compares directly against Integer values.
 */
package ads.core;

import com.velvovik.internal.CodeNames;

public final class VersionNumber implements Comparable<Integer> {

    private final int value;

    public VersionNumber(int value) {
        this.value = value;
    }

    public VersionNumber(String value) {
        this(CodeNames.fromName(value));
    }

    @Override
    public int compareTo(Integer value) {
        // Unboxes the argument, so a null Integer throws NullPointerException; value 3 compared
        // against 5 gives a negative result.
        return Integer.compare(this.value, value);
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        // Matches either another VersionNumber or a bare Integer holding the same int.
        if (other instanceof VersionNumber) return value == ((VersionNumber) other).value;
        if (other instanceof Integer) return value == ((Integer) other);
        return false;
    }

    public String toVersionString() {
        return CodeNames.toName(value);
    }

    @Override
    public int hashCode() {
        // Returning the int itself keeps hashes consistent with equality between VersionNumber
        // objects.
        return value;
    }

    @Override
    public String toString() {
        // Printing goes through the name lookup rather than showing the number.
        return toVersionString();
    }
}
