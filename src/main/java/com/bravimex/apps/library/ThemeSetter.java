package com.bravimex.apps.library;

import android.graphics.Color;

/**
 * Picks foreground colours for a given background colour.
 */
public class ThemeSetter
{
    /**
     * True when the "#rrggbb" background is light enough to need dark text. The perceived
     * brightness (0 to 255) is compared against a threshold set a little below the middle.
     */
    public static boolean getForegroundDarkReduced(String backgroundColor)
    {
        // Throws IllegalArgumentException for text it cannot parse as a colour.
        int color = Color.parseColor(backgroundColor);
        // #808080 gives 128, so dark text. Pure blue #0000FF gives 29.07, so light text.
        double brightness = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return brightness >= 120;
    }
}
