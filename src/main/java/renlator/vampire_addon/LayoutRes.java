/*
 * Holds integer layout resource IDs; homeLayout, instructionLayout, privacyLayout and
 * nativeAdLayout share their names with the R.layout values the activities inflate.
 */
package renlator.vampire_addon;

public abstract class LayoutRes {
    public static int layout7f0b001c = 2131427356;
    public static int layout7f0b001d = 2131427357;
    public static int homeLayout = 2131427358;
    public static int instructionLayout = 2131427359;
    public static int privacyLayout = 2131427360;
    public static int nativeAdLayout = 2131427362;
    public static int layout7f0b0035 = 2131427381;
    public static int layout7f0b007c = 2131427452;
}
