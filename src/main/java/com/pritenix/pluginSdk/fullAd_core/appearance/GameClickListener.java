/*
 * Handles a tap on an advertised game. It runs an optional callback, then queues a click report
 * through ClickLogTask on the manager's executor. It then opens the game's store or web page when
 * the package is absent, or launches the game when it is present. Several failure paths fall back
 * to FullAdManager.startGame.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import com.pritenix.pluginSdk.fullAd_core.FullAdManager;
import com.pritenix.pluginSdk.fullAd_core.cofig.AdGame;
import com.pritenix.pluginSdk.fullAd_core.web.UrlOpener;
import com.pritenix.pluginSdk.utils.AppUtils;
import com.pritenix.pluginSdk.utils.Logger;

import java.util.HashMap;

public final class GameClickListener implements View.OnClickListener {
    private AdGame game;
    private ImageButton button;
    private Runnable callback;

    public GameClickListener(ImageButton button, AdGame game, Runnable callback) {
        this.button = button;
        this.game = game;
        this.callback = callback;
    }

    public final void onClick(View view) {
        // The callback runs before logging or leaving; SingleAppearance passes its own callback
        // here, grid buttons pass null.
        if (callback != null) {
            callback.run();
        }

        FullAdManager adCore = game.getAdCore();
        Context context = adCore.getContext();

        HashMap params = new HashMap();
        params.put("click_url", game.getGoogleUrl());
        params.put("pic_src", game.getIcon());
        params.put("group", "2");

        // The report runs on the executor, so the network call does not hold up this click, and
        // its result does not affect what follows.
        adCore.getExecutor().execute(new ClickLogTask(this, params, adCore));

        if (!AppUtils.isInstalled(context, game.getPackageName())) {
            try {
                String url = game.getAbsUrl();
                Uri uri = Uri.parse(game.getGoogleUrl());
                // With the Play Store app present, the intent is pinned to it so the Google URL
                // opens there. Otherwise a non-blank absolute URL starting with http (https too)
                // opens through UrlOpener, whose failures are only printed. With neither, the game
                // starts.
                if (AppUtils.isInstalled(context, "com.android.vending")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.android.vending");
                    context.startActivity(intent);
                } else if (url != null && !url.trim().equals("") && url.startsWith("http")) {
                    try {
                        UrlOpener.open(context, url);
                    } catch (Exception e) {
                        if (Logger.debug) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    adCore.startGame();
                }
            } catch (Exception e) {
                if (Logger.debug) {
                    e.printStackTrace();
                }
                adCore.startGame();
            } catch (Error e) {
                if (Logger.debug) {
                    e.printStackTrace();
                }
                adCore.startGame();
            }
        } else {
            // 應用已安裝，執行該應用
            PackageManager pm = null;
            try {
                pm = context.getPackageManager();

                Intent mainIntent = pm.getLaunchIntentForPackage(game.getPackageName());
                // With no launch intent nothing happens and the ad stays shown. After launching,
                // an Activity context is finished.
                if (mainIntent != null) {
                    context.startActivity(mainIntent);
                    //結束自己(close)
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            } catch (Exception e) {
                if (Logger.debug) {
                    e.printStackTrace();
                }
                adCore.startGame();
            }
        }
    }
}
