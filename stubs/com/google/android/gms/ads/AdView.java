// Stand-in for the Google Mobile Ads SDK: the banner view; c() pauses, d() resumes it, which here
// has nothing to do.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public void c() {
    }

    public void d() {
    }
}
