// Stand-in for the Google Mobile Ads SDK: a banner size. m is the 320x50 banner, a(context, width)
// the banner for a width in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize m = new AdSize(320, 50);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize a(Context context, int width) {
        return new AdSize(width, 50);
    }
}
