/*
 * Opens a companion market app on a gift screen; when that fails and the app is not installed, it
 * opens the app's store listing instead. Each of the three public jump methods builds an implicit
 * intent for either the gift list or a gift detail screen and passes the host package name as an
 * extra. A click count is recorded through PreferenceUtil only after startActivity returns
 * normally. All three share the same failure path: check installation with CheckPackageInstalled,
 * then open the store details page pinned to the store app's package.
 */
package com.telrelix.PaymentSdkV2.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.telrelix.PaymentSdkV2.common.Constant;

public class JoyMarket {
    private static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";
    private static final String JOY_MARKET_PACKAGE_NAME = "com.joy.promotion";
    public static final String JOY_FOR_GAME_DETAILS_EXTRA_PACKAGE_NAME = "EXTRA_PACKAGE_NAME";
    
    private static String JOY_MARKET_INTENT_ACTION_GIFT_DETAIL = "com.joy.gift.promotion.ui.activity.ACTION_GIFT_DETAIL";
    /**
     * Extra keys used by the detail screen: the host package, the charge point as an int and the
     * gift id as a long; which of the last two is set depends on the jump method.
     */
    private static String JOY_FOR_FREE_KEY_GAME_PACKAGE_NAME = "EXTRA_GAME_PACKAGE_NAME";
    private static String JOY_FOR_FREE_KEY_GAME_CHARGE_POINT = "extra_exchange_of_charge_point";
    private static String JOY_FOR_FREE_KEY_GAME_GIFT_ID = "EXTRA_GIFT_ID";
    
    /**
     * Action of the gift list screen, opened by JumpToJoyMarket and used as the fallback target by
     * the other two jump methods when no detail target is given.
     */
    private static String ACTION_GAME_GIFTS = "com.joy.promotion.ui.activity.GameGiftList";

    /**
     * Any exception from startActivity, such as ActivityNotFoundException when no activity matches
     * the action, moves control to the store fallback in the catch block.
     */
    public static void JumpToJoyMarket(Context context){
    	
        try {
            Intent intent = new Intent();
            intent.setAction(ACTION_GAME_GIFTS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(JOY_FOR_GAME_DETAILS_EXTRA_PACKAGE_NAME, context.getPackageName());
            context.startActivity(intent);
            
            // Reached only when startActivity returned normally; false selects the click counter
            // rather than the show counter.
            doCountViews(context, Constant.CountView.JUMP_TO_MARKET_APP_GAME_GIFTS_COUNT, false);
        } catch (Exception e) {
            
            // The store page opens only when the market app is missing; if the app is installed
            // but failed to open, only the stack trace is printed and nothing else is launched.
            if(!CheckPackageInstalled(context, JOY_MARKET_PACKAGE_NAME)){
                if (Constant.isDebug) {
                    Log.e("test", "Go to download joy app market!");
                }
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + JOY_MARKET_PACKAGE_NAME));
                // NEW_TASK lets the store activity start even when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Pinning the intent to the store package makes a missing store raise
                // ActivityNotFoundException, caught below, instead of resolving to some other
                // handler of market URIs.
                intent.setPackage(GOOGLE_PLAY_PACKAGE_NAME);
                try {
                    context.startActivity(intent);
                    
                    doCountViews(context, Constant.CountView.DOWNLOAD_MARKET_APP_COUNT, false);
                } catch (ActivityNotFoundException e2) { // no app store on the device either
                    e2.printStackTrace();
                }
            }
            e.printStackTrace();
        }
    }
    
    /**
     * Same flow as JumpToJoyMarket, but a positive charge point opens the gift detail screen with
     * that point as an extra, while zero or a negative value opens the gift list; for example
     * chgPt 3 opens the detail screen and chgPt 0 opens the list.
     */
    public static void JumpToJoyMarketByChgPt(Context context, int chgPt){
        try {
            // 拉起Joy Market
            Intent intent = new Intent();
            if (Constant.isDebug) {
                Log.e("test", " Jump to market app-> chgPt:" +chgPt );
            }
            if(chgPt > 0){
                // Both detail jumps share this action and differ only in the extra they add.
                intent.setAction(JOY_MARKET_INTENT_ACTION_GIFT_DETAIL);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(JOY_FOR_FREE_KEY_GAME_PACKAGE_NAME, context.getPackageName());
                intent.putExtra(JOY_FOR_FREE_KEY_GAME_CHARGE_POINT, chgPt);
                context.startActivity(intent);
                
                // Each branch bumps its own counter, so detail opens by charge point, detail opens
                // by gift id and list opens are tallied separately.
                doCountViews(context, Constant.CountView.JUMP_TO_MARKET_APP_GIFT_DETAILS_BY_CHGPT, false);
            }else{
                intent.setAction(ACTION_GAME_GIFTS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(JOY_FOR_GAME_DETAILS_EXTRA_PACKAGE_NAME, context.getPackageName());
                context.startActivity(intent);
                
                doCountViews(context, Constant.CountView.JUMP_TO_MARKET_APP_GAME_GIFTS_COUNT, false);
            }
        } catch (Exception e) {
            if(!CheckPackageInstalled(context, JOY_MARKET_PACKAGE_NAME)){
                if (Constant.isDebug) {
                    Log.e("test", "Go to download joy app market!");
                }
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + JOY_MARKET_PACKAGE_NAME));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(GOOGLE_PLAY_PACKAGE_NAME);
                try {
                    context.startActivity(intent);
                    
                    doCountViews(context, Constant.CountView.DOWNLOAD_MARKET_APP_COUNT, false);
                } catch (ActivityNotFoundException e2) { // no app store on the device either
                    e2.printStackTrace();
                }
            }
            e.printStackTrace();
        }
    }
    
    /**
     * The same flow keyed by gift id: the test is giftId > -1, so 0 counts as a real id and opens
     * the detail screen, while -1 or below opens the gift list.
     */
    public static void JumpToJoyMarketByGiftId(Context context, long giftId){
        try {
            // 拉起Joy Market
            Intent intent = new Intent();
            if (Constant.isDebug) {
                Log.e("test", " Jump to market app-> gift id:" +giftId );
            }
            if(giftId > -1){
                intent.setAction(JOY_MARKET_INTENT_ACTION_GIFT_DETAIL);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(JOY_FOR_FREE_KEY_GAME_PACKAGE_NAME, context.getPackageName());
                intent.putExtra(JOY_FOR_FREE_KEY_GAME_GIFT_ID, giftId);
                context.startActivity(intent);
                
                doCountViews(context, Constant.CountView.JUMP_TO_MARKET_APP_GIFT_DETAILS_BY_GIFT_ID, false);
            }else{
                intent.setAction(ACTION_GAME_GIFTS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(JOY_FOR_GAME_DETAILS_EXTRA_PACKAGE_NAME, context.getPackageName());
                context.startActivity(intent);
                
                doCountViews(context, Constant.CountView.JUMP_TO_MARKET_APP_GAME_GIFTS_COUNT, false);
            }
        } catch (Exception e) {
            if(!CheckPackageInstalled(context, JOY_MARKET_PACKAGE_NAME)){
                if (Constant.isDebug) {
                    Log.e("test", "Go to download joy app market!");
                }
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + JOY_MARKET_PACKAGE_NAME));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(GOOGLE_PLAY_PACKAGE_NAME);
                try {
                    context.startActivity(intent);
                    
                    doCountViews(context, Constant.CountView.DOWNLOAD_MARKET_APP_COUNT, false);
                } catch (ActivityNotFoundException e2) { // no app store on the device either
                    e2.printStackTrace();
                }
            }
            e.printStackTrace();
        }
    }


    /**
     * Check the application installed on the phone
     * @param context Context
     * @param packname package name to check
     * @return true if installed
     */
    private static boolean CheckPackageInstalled(Context context, String packname) {
        PackageInfo packageInfo; 
        boolean isInstall = false;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package; that and any
            // other Exception or Error is swallowed and leaves the result false, so a failed
            // lookup reads as not installed.
            packageInfo = context.getPackageManager().getPackageInfo(packname, PackageManager.GET_ACTIVITIES);
            if (packageInfo !=null) {
                isInstall = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            
        } catch (Exception e) {
            
        } catch (Error e) {
            
        }
        
        return isInstall;
    }
    
    /**
     * 统计view count
     * @param viewName view名称
     * @param isShow true:show文件，false：click文件
     */
    private static void doCountViews(Context mContext, String viewName, boolean isShow){
        //统计当前view
        PreferenceUtil.getInstance(mContext).updateCountViews(viewName, isShow);
    }
}
