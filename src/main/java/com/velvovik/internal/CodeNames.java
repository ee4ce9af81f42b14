/*
 * Maps result codes to their names and back, using each name's position in a fixed list.
 */
package com.velvovik.internal;

import java.util.Arrays;
import java.util.List;

/**
 * Names of the result codes; each code is its index here.
 */
public final class CodeNames {
    /**
     * The order fixes the codes, from Success at 0 to NoFill at 5, so inserting a name shifts
     * every later code.
     */
    private static final List<String> NAMES = Arrays.asList(
            "Success", "Disabled", "UnknownAdUnit", "NoActivity", "NotReady", "NoFill");

    /**
     * An unknown name gives -1.
     */
    public static final int fromName(String name) {
        return NAMES.indexOf(name);
    }

    /**
     * An unknown code gives its number as text.
     */
    public static final String toName(int code) {
        // The bounds check keeps -1 or 6 from throwing: toName(6) gives "6".
        return code >= 0 && code < NAMES.size() ? NAMES.get(code) : String.valueOf(code);
    }
}
