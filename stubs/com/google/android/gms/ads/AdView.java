// Stand-in for the Google Mobile Ads SDK: the banner view; pause() and resume() here have nothing
// to do.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public void pause() {
    }

    public void resume() {
    }
}
