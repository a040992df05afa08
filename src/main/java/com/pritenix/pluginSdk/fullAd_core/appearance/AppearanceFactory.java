/*
 * Maps an integer style code to the Appearance that builds the ad view, handing most of them the
 * FullAdManager held by one lazily created factory instance. Callers get the factory through
 * getInstance and then call createAppearance for each style. Style -1 and any code outside 0 to 10
 * fall back to FallbackAppearance, which gets no manager.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

import com.pritenix.pluginSdk.fullAd_core.FullAdManager;
import com.pritenix.pluginSdk.utils.Logger;

public final class AppearanceFactory {
    private static AppearanceFactory instance = null;
    private FullAdManager adCore = null;


    private AppearanceFactory(FullAdManager adCore) {
        this.adCore = adCore;
    }

    /**
     * Only the first call's adCore is kept; later calls return the existing factory and ignore
     * their argument.
     */
    public static AppearanceFactory getInstance(FullAdManager adCore) {
        if (instance == null) {
            instance = new AppearanceFactory(adCore);
        }
        return instance;
    }


    public final Appearance createAppearance(int style) {
        Appearance appearance = null;
        // Codes 0 through 5 all yield GridAppearance, which chooses its layout from the config's
        // ad type, not from this code.
        switch (style) {
            case -1:
                appearance = new FallbackAppearance();
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                appearance = new GridAppearance(adCore);
                break;
            case 6:
                appearance = new ThumbnailAppearance(adCore);
                break;
            case 7:
                appearance = new GalleryAppearance(adCore);
                break;
            case 8:
                appearance = new SingleAppearance(adCore);
                break;
            case 9:
                appearance = new FlingPage(adCore);
                break;
            case 10:
                appearance = new FlingAppearance(adCore);
                break;
            default:
                // Logs the unmatched style before falling back.
                Logger.log("未case到" + style + "，进入了默认的外观！");
                appearance = new FallbackAppearance();
                break;
        }
        return appearance;
    }
}
