package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for ShareSDK's one-key share page (social sharing service, not rebuilt). show() opens a
 * dialog listing the platforms (Facebook only when openFacebook is set): "Share" shares to the checked
 * one, "Cancel" cancels; the listener hears which. A share whose image file can't be read fails.
 */
public class OnekeyShare {

    private static final String TAG = "OnekeyShare";

    public static boolean openFacebook = false;

    private String text = "";
    private String imagePath = "";
    private PlatformActionListener callback;

    /**
     * Only logs the title and ignores the icon, whereas ShareSDK's version sets the notification
     * that reports how a share went.
     */
    public void setNotification(int icon, String title) {
        Log.i(TAG, "notification " + title);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Has no effect here; in ShareSDK, silent mode shares at once without opening the edit page.
     */
    public void setSilent(boolean silent) {
    }

    public void setDialogMode() {
    }

    /**
     * Does nothing here; in ShareSDK it makes authorization skip the platform's own app and use a
     * web page.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final List<Platform> platforms = new ArrayList<>();
        for (Platform platform : ShareSDK.getPlatformList()) {
            if (openFacebook || !platform.getName().equals("Facebook")) platforms.add(platform);
        }
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) names[i] = platforms.get(i).getName();
        final int[] checked = {0};
        new AlertDialog.Builder(context)
                .setTitle("Share")
                .setSingleChoiceItems(names, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checked[0] = which;
                    }
                })
                .setPositiveButton("Share", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(platforms.get(checked[0]));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel(platforms.get(checked[0]), Platform.SHARE);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void share(Platform platform) {
        if (!imagePath.equals("") && !new File(imagePath).canRead()) {
            callback.onError(platform, Platform.SHARE, new FileNotFoundException(imagePath));
            return;
        }
        Log.i(TAG, "shared to " + platform + ": " + text + (imagePath.equals("") ? "" : " + " + imagePath));
        HashMap<String, Object> result = new HashMap<>();
        result.put("text", text);
        result.put("imagePath", imagePath);
        callback.onComplete(platform, Platform.SHARE, result);
    }
}
