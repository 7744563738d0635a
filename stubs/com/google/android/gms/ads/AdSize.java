// Stand-in for the Google Mobile Ads SDK: a banner size. m is the fixed size of the exit dialog's
// ad, getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width) the banner for a width in
// dp; no banner is shown here, so neither keeps its numbers.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize m = new AdSize();

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
