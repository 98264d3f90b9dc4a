package com.samsung.android.snote.control.core.object.shape.vml.util;

import android.graphics.Color;

import com.samsung.android.snote.control.core.object.shape.vml.draw.common.VDrawConst;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tolerant readers of VML attribute values: none of them throws.
 */
public class VUtilString
{
    /**
     * Optional spaces and sign, digits, optional exponent; whatever follows is left unmatched, so
     * units are ignored.
     */
    private static final Pattern NUMBER = Pattern.compile("^\\s*[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");

    /**
     * "t", "true", "on" and "1" in any case are true; anything else, and null, is false.
     */
    public static boolean parseBoolean(String value)
    {
        if (value == null)
        {
            return false;
        }
        String v = value.trim();
        return v.equalsIgnoreCase("t") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("on") || v.equals("1");
    }

    /**
     * The leading number of the value, with any unit or suffix after it ignored: "30%" gives 30,
     * "16384f" 16384 and "0.75pt" 0.75. Null or a value without a leading number gives 0.
     */
    public static float parseFloat(String value)
    {
        if (value == null)
        {
            return 0;
        }
        Matcher matcher = NUMBER.matcher(value);
        // A match is always valid float text, so this never throws; very large values give
        // Infinity.
        return matcher.find() ? Float.parseFloat(matcher.group().trim()) : 0;
    }

    /**
     * Reads #AARRGGBB, #RRGGBB, #RGB and colour names; anything after the first space (as in
     * "#ff0000 [10]") is dropped. Null or an unknown colour gives opaque black.
     */
    public static int parseColor(String value)
    {
        if (value == null || value.trim().isEmpty())
        {
            // Blank input takes the default stroke colour and is parsed like any other value.
            value = VDrawConst.DEFAULT_STORKE_COLOR;
        }
        // Only the first token is kept: "#ff0000 [10]" gives "#ff0000".
        String v = value.trim().split("\\s")[0];
        if (v.length() == 4 && v.charAt(0) == '#')
        {
            // Color.parseColor takes no #RGB form, so each digit is doubled: "#f0a" becomes
            // "#ff00aa".
            v = "#" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2) + v.charAt(3) + v.charAt(3);
        }
        try
        {
            return Color.parseColor(v);
        }
        catch (IllegalArgumentException e)
        {
            // Any unreadable colour falls back to the default instead of throwing.
            return Color.parseColor(VDrawConst.DEFAULT_STORKE_COLOR);
        }
    }
}
