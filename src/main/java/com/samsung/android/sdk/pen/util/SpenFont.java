package com.samsung.android.sdk.pen.util;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fonts text can be set in: the platform's own families.
 */
public class SpenFont {
    /**
     * NAMES and TYPEFACES are parallel arrays: a name describes the typeface at the same index, so
     * the two change together.
     */
    private static final String[] NAMES = {"Roboto", "Sans serif", "Serif", "Monospace"};
    private static final Typeface[] TYPEFACES = {Typeface.DEFAULT, Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};

    /**
     * The names to show, in a new list each time.
     */
    public static List getFontList() {
        return new ArrayList<String>(Arrays.asList(NAMES));
    }

    public static String getFontName(int index) {
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return NAMES[index];
    }

    public static Typeface getTypeFace(int index) {
        return TYPEFACES[index];
    }
}
