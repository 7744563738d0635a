// Stand-in for the Unity Ads SDK: a banner. No ad network exists here, so it stays an empty view.
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public void load() {
    }

    public void destroy() {
    }
}
