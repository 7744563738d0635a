// Stand-in for the Google Mobile Ads SDK: a loaded native ad. The stand-in loader never loads
// one, so nothing here makes one. a() destroys it; b() to k() are its assets: advertiser, body,
// call to action, headline, icon, media, price, star rating and store.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {
    public abstract void a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract String e();

    public abstract Image f();

    public abstract MediaContent g();

    public abstract String h();

    public abstract Double j();

    public abstract String k();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable a();
    }
}
