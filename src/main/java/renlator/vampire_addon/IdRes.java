/*
 * Holds integer view IDs as public static fields of an abstract class, which cannot be
 * instantiated directly. The fields are not final, so their values can be changed at run time.
 */
package renlator.vampire_addon;

public abstract class IdRes {
    public static int id7f080008 = 2131230728;
    public static int id7f080009 = 2131230729;
    public static int homeButton = 2131230740;

    /**
     * The nine fields from advertiserView to storeView share their names with the R.id lookups in
     * bindNativeAdViews.
     */
    public static int advertiserView = 2131230795;
    public static int iconView = 2131230796;
    public static int bodyView = 2131230797;
    public static int callToActionView = 2131230798;
    public static int headlineView = 2131230799;
    public static int mediaView = 2131230800;
    public static int priceView = 2131230801;
    public static int starRatingView = 2131230802;
    public static int storeView = 2131230803;
    /**
     * instructionContainer, like each other descriptively named field here, matches an R.id name
     * used in an activity's findViewById call.
     */
    public static int instructionContainer = 2131230804;
    public static int id7f08005e = 2131230814;
    public static int id7f080076 = 2131230838;
    public static int backButton = 2131230855;
    public static int acceptButton = 2131230877;
    public static int descriptionText = 2131230886;
    public static int id7f0800b4 = 2131230900;
    public static int adContainer = 2131230929;
    public static int id7f0800de = 2131230942;
    public static int id7f0800ee = 2131230958;
    public static int id7f0800ef = 2131230959;
    public static int iconImage = 2131230966;
    public static int titleText = 2131230967;
    public static int id7f080142 = 2131231042;
    public static int id7f080143 = 2131231043;
    public static int id7f080144 = 2131231044;
    public static int id7f080145 = 2131231045;
    public static int id7f080146 = 2131231046;
    public static int id7f080155 = 2131231061;
    public static int id7f080166 = 2131231078;
    public static int webView = 2131231083;
    public static int progressBar = 2131231084;
    public static int loadingProgressBar = 2131231085;
    public static int downloadLayout = 2131231088;
    public static int id7f080174 = 2131231092;
    public static int id7f080175 = 2131231093;
    public static int downloadButton = 2131231162;
    public static int id7f0801be = 2131231166;
    public static int sizeText = 2131231191;
    public static int progressText = 2131231194;
    public static int id7f0801ea = 2131231210;
    public static int id7f0801ec = 2131231212;
    public static int id7f0801f8 = 2131231224;
    /**
     * bannerContainer matches the layout that both the install and instruction screens fill with
     * the Unity fallback banner.
     */
    public static int bannerContainer = 2131231227;
    public static int id7f080206 = 2131231238;
    public static int id7f080207 = 2131231239;
}
