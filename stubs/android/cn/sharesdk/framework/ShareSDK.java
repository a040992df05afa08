package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ShareSDK (social sharing service, not rebuilt): after initSDK it offers a fixed set of
 * platforms; sharing itself happens in OnekeyShare.
 */
public class ShareSDK {

    private static final String TAG = "ShareSDK";

    private static final List<Platform> platforms = new ArrayList<>();

    public static void initSDK(Context context) {
        Log.i(TAG, "initSDK " + context.getPackageName());
        if (platforms.isEmpty()) {
            platforms.add(new Platform("Facebook"));
            platforms.add(new Platform("Twitter"));
            platforms.add(new Platform("Email"));
        }
    }

    public static List<Platform> getPlatformList() {
        return platforms;
    }
}
