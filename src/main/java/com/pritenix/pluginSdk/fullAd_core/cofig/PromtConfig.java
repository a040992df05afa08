/*
 * Loads the promotion settings from the ltconfig/ltpromt.txt properties into one process-wide
 * instance: a game picture, a main activity name, an ad type and four AdGame entries built from
 * the keys show_ad1 to show_ad4. Callers obtain it through getInstance and read the list from
 * getAdGames, which is the list held here, not a copy.
 */
package com.pritenix.pluginSdk.fullAd_core.cofig;

import android.content.Context;

import com.pritenix.pluginSdk.fullAd_core.FullAdManager;
import com.pritenix.pluginSdk.utils.IoUtils;
import com.pritenix.pluginSdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class PromtConfig {

	private String gamePic = "";
	private String mainActivity = "";
	private List adGames = null;
	private int adType = 0;
	private static PromtConfig instance = null;
	private FullAdManager adCore = null;
	
	
	public static PromtConfig getInstance(Context context,FullAdManager adCore){
		// Only the first call builds the instance; later calls return it and ignore their context
		// and manager. If the constructor throws, instance stays null and the next call tries
		// again.
		if(instance == null){
			instance = new PromtConfig(context,adCore);
		}
		return instance;
	}
	
	private PromtConfig(Context context,FullAdManager adCore){
		Properties prop = IoUtils.readProperties("ltconfig/ltpromt.txt", context);
		this.adCore = adCore;
		this.gamePic = prop.getProperty("game_pic", "");
		this.mainActivity = prop.getProperty("main_activity", "");
		this.adGames = new ArrayList();
		// Each entry must match the AdGame format, so a missing or malformed show_ad key aborts
		// construction with an exception.
		this.adGames.add(new AdGame(prop.getProperty("show_ad1"),adCore));
		this.adGames.add(new AdGame(prop.getProperty("show_ad2"),adCore));
		this.adGames.add(new AdGame(prop.getProperty("show_ad3"),adCore));
		this.adGames.add(new AdGame(prop.getProperty("show_ad4"),adCore));
		// ad_type defaults to 0 when absent; a non-numeric value throws NumberFormatException.
		this.adType = Integer.valueOf(prop.getProperty("ad_type","0"));
		Logger.logDebug("PromtConfig create : " + toString());
	}
	
	public final String getGamePic(){
		return this.gamePic;
	}
	
	public final void setAdType(int adType){
		this.adType = adType;
	}
	
	public final String getMainActivity(){
		return this.mainActivity;
	}
	
	public final List getAdGames(){
		return this.adGames;
	}
	
	public final int getAdType(){
		return this.adType;
	}
	
	@Override
	public final String toString(){
		return getClass().getName() + "@" + "[" + 
				"game_pic=" + this.gamePic + ","
				+ "main_activity=" + this.mainActivity + ","
				+ "adType=" + this.adType + ","
				+ "adGames=" + this.adGames.toString() + "]";
	}
	
}
