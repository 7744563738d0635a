/*
 * Holds three integer string resource IDs as static fields.
 */
package renlator.vampire_addon;

public abstract class StringRes {
    public static int string7f10001d = 2131755037;
    public static int string7f10003c = 2131755068;
    public static int string7f10003d = 2131755069;
}
