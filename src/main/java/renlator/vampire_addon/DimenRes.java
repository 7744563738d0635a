/*
 * Holds integer resource IDs for two margin dimensions as static fields.
 */
package renlator.vampire_addon;

public abstract class DimenRes {
    public static int marginSmall = 2131165317;
    public static int marginLarge = 2131165318;
}
