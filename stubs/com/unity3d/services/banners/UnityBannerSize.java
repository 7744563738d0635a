// Stand-in for the Unity Ads SDK: a banner's size in dp; no banner is shown here, so it keeps no
// numbers.
package com.unity3d.services.banners;

public class UnityBannerSize {
    public UnityBannerSize(int width, int height) {
    }
}
