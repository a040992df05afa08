/*
 * Launches the app through a full-screen ad controller. On create it initialises the SDK, builds
 * the controller for this activity, then either shows the controller's view or goes straight to
 * the game. The choice depends on a first-start flag in AdPreferences and, after the first start,
 * on the stored status, mode and code. Lifecycle callbacks are forwarded to the controller, and
 * the back key hands off to the game.
 */
package app.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.pritenix.pluginSdk.fullAd_core.FullAdManager;
import com.pritenix.pluginSdk.fullAd_core.cofig.AdPreferences;
import app.launcher.core.init.SdkInitializer;

public class LauncherActivity extends Activity {
    /**
     * Set in onCreate so that finishInstance can close the activity from static code; while it is
     * null, finishInstance does nothing.
     */
    private static LauncherActivity instance = null;
    private FullAdManager          controller = null;

    public static void finishInstance() {
        if (instance != null) {
            instance.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        
        // SDK set-up runs with the application context before the controller is fetched.
        SdkInitializer.init(this.getApplicationContext());
        
        controller = FullAdManager.getInstance(instance);
        controller.onCreate();

        
        AdPreferences  prefsStore = AdPreferences.getInstance(this);
        // The flag defaults to true when absent and is committed as false straight away, so only
        // the very first launch takes the first-start branch, even if that launch is cut short.
        boolean isFirstStart = prefsStore.getPrefs().getBoolean("isFirstStart", true);
        
        if (isFirstStart) {
	        prefsStore.getPrefs().edit().putBoolean("isFirstStart", false).commit();
        }
        
        //如果是第一次启动，则不判断状态码了
        if (isFirstStart) {
            // On first start the configured ad type is remapped before the view is built: 2
            // becomes 14 and 3 becomes 0. Any other type skips the view and starts the game.
            switch (controller.getAdConfig().getAdType()) {	
	        	case 2: {
                	controller.getAdConfig().setAdType(14);
                	final View contentView = controller.getView();
		            // A null view means the controller has nothing to show, so the game starts
		            // instead.
		            if (contentView != null) {
		                setContentView(contentView);
		            }
		            else {
		                controller.startGame();
		            }
	        		break;
	        	}
	        	case 3 : {
	        		controller.getAdConfig().setAdType(0);
		            final View contentView = controller.getView();
		            if (contentView != null) {
		                setContentView(contentView);
		            }
		            else {
		                controller.startGame();
		            }
	            	break;
	        	}
	        	default : {
	        		controller.startGame();
	        		break;
	            }
            }
        	
        }
        else {
        	String status = prefsStore.getStatus();
            // Only status "0" shows a page; any other status starts the game at once.
            if (status.equals("0")) {
                int mode = prefsStore.getMode();
                // mode 6 builds the page mode from the stored code, any other non-zero mode maps to 14
                if (mode == 6) {
                    // Example: a stored code of "3" gives Integer.parseInt("13") = 13. The code
                    // must be digits, or parseInt throws.
                    mode = Integer.parseInt("1" + prefsStore.getCode());
                }
                else if (mode != 0) {
                    // Mode 0 passes through unchanged, so the ad type is set to 0.
                    mode = 14;
                }
                controller.getAdConfig().setAdType(mode);
                final View contentView = controller.getView();
                if (contentView != null) {
                    setContentView(contentView);
                }
                else {
                    controller.startGame();
                }
            }
            else {
                controller.startGame();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println(3);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here and starts the game instead of closing the activity.
            controller.startGame();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume(instance);
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.onStop();
    }
}
