/*
 * Holds the style ID that Activity_Install passes to its success dialog's builder.
 */
package renlator.vampire_addon;

public abstract class StyleRes {
    public static int alertDialogStyle = 2131820544;
}
