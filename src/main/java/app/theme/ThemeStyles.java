/*
 * Holds one int constant, dialogTheme, assigned once in a static initializer.
 */
package app.theme;

public final class ThemeStyles {
    public static final int dialogTheme;

    static {
        dialogTheme = 2131952745;
    }

}
