/*
 * Keeps two flags in the ltad_notice_receiver preferences, whether the push-notification popup has
 * been shown and whether notifications are accepted, and raises that popup.
 * showNotificationConfirm asks AppConfig whether confirmation is needed: without it, the accepted
 * flag may be cleared; with it, a non-cancelable dialog is shown once, its two buttons handing the
 * choice to the accept and deny listeners.
 */
package com.pritenix.pluginSdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.pritenix.pluginSdk.utils.config.AppConfig;

public final class NotificationHelper {
   public static boolean hasShownPopup(final Context context) {
      final SharedPreferences prefs = context.getSharedPreferences("ltad_notice_receiver", Context.MODE_PRIVATE);
      final boolean hasShownPopup = prefs.getBoolean("isPop", false);
      return hasShownPopup;
   }

   public static void showNotificationConfirm(final Context context) {
      final AppConfig config = AppConfig.getInstance(context);
      if(!config.needsConfirm()) {
         // Without the confirm step, an accepted flag is reset to false unless auto-accept is on.
         if(isNotificationAccepted(context) && !config.isAutoAccept()) {
            setNotificationAccepted(context, false);
         }

      } else {
         Logger.logInfo("confirmNotiy.show() ... ");

         if(!hasShownPopup(context)) {
            SharedPreferences prefs = context.getSharedPreferences("ltad_notice_receiver", Context.MODE_PRIVATE);
            // The flag is committed before the dialog is built, so later calls skip the popup even
            // if showing it fails.
            prefs.edit().putBoolean("isPop", true).commit();
            String appName = AppUtils.getAppName(context);
            AlertDialog dialog = (new AlertDialog.Builder(context.getApplicationContext())).setIcon(android.R.drawable.btn_star_big_on).setTitle("\"" + appName + "\" Would Like to Send You Push Notifications").setMessage("Notifications may include alerts, sounds and icon badges. These can be configured in Settings.").setNegativeButton("Don\'t Allow", new NotificationDenyListener(context)).setPositiveButton("OK", new NotificationAcceptListener(context)).create();
            // Back and outside taps cannot dismiss the dialog, so only its two buttons close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setType(2003);
            dialog.show();
         } else {
            Logger.logInfo("not can show()!");
         }

      }
   }

   public static boolean isNotificationAccepted(final Context context) {
      final SharedPreferences prefs = context.getSharedPreferences("ltad_notice_receiver", Context.MODE_PRIVATE);
      // Defaults to true, so a user who was never asked counts as accepted.
      final boolean isAccepted = prefs.getBoolean("accept_notification", true);
      return isAccepted;
   }

   static void setNotificationAccepted(final Context context, final boolean isAccepted) {
      final SharedPreferences prefs = context.getSharedPreferences("ltad_notice_receiver", Context.MODE_PRIVATE);
      final Editor edit = prefs.edit();
      edit.putBoolean("accept_notification", isAccepted).commit();
   }
}
