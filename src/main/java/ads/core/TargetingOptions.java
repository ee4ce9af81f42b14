/*
 * Mutable holder for audience targeting: age, gender, location, user id, a keyword set and an int
 * flag field, each with a plain getter and setter.
 */
package ads.core;

import android.location.Location;

import androidx.annotation.IntRange;
import androidx.annotation.Size;

import java.util.Set;

public final class TargetingOptions {
    private Location location;
    /**
     * Stored as a raw Set, so getKeywords returns it unchecked; the set is kept by reference, not
     * copied.
     */
    private Set keywords;
    private int flags;
    private String userId;
    /**
     * Age and gender both start at 0 until they are set.
     */
    private int age;
    private int gender;

    public final int getAge() {
        return age;
    }

    /**
     * 0 - unknown, 1 - male, 2 - female.
     */
    public final int getGender() {
        return gender;
    }

    public final int getFlags() {
        return flags;
    }

    public final String getUserId() {
        return userId;
    }

    public final Location getLocation() {
        return location;
    }

    public final Set<String> getKeywords() {
        return keywords;
    }

    /**
     * The 0 to 99 range is a lint hint only; any int is stored as given.
     */
    public final void setAge(@IntRange(from = 0, to = 99) int value) {
        age = value;
    }

    public final void setGender(int value) {
        gender = value;
    }

    public final void setLocation(Location value) {
        location = value;
    }

    /**
     * The 512 limit is likewise only an annotation; longer strings are stored unchanged.
     */
    public final void setUserId(@Size(max = 512L) String value) {
        userId = value;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public final void setKeywords(Set<String> value) {
        keywords = value;
    }
}
