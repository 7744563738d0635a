// Stand-in for the Google Mobile Ads SDK: the video of a native ad; a() tells whether it has one.
package com.google.android.gms.ads;

public abstract class VideoController {
    public abstract boolean a();

    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    public abstract static class VideoLifecycleCallbacks {
        public void a() {
        }
    }
}
