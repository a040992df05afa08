/*
 * Gives host code one static entry point that launches MoreGameActivity, the screen listing other
 * apps, from any Context it supplies.
 */
package com.garsario.shellad.api;

import android.content.Context;
import android.content.Intent;

import com.garsario.shellad.ui.MoreGameActivity;

public class MoreGame {

    /**
     * 更多界面显示入口
     *
     * @param context
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, MoreGameActivity.class));
    }
}
