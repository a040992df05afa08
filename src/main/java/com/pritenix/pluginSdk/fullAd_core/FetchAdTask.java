/*
 * Background job queued by AdLoader.fetchAds. It parses the cached ad JSON, downloads icons for
 * games that are not ready, and stores the JSON and its ad_type in the manager's preferences,
 * where later getAds calls read them.
 */
package com.pritenix.pluginSdk.fullAd_core;

import com.pritenix.pluginSdk.fullAd_core.cofig.AdGame;
import com.pritenix.pluginSdk.utils.CommonUtils;
import com.pritenix.pluginSdk.utils.Logger;

import java.util.List;

import org.json.JSONObject;

/**
 *  task impl in fetch ad.
 */
final class FetchAdTask implements Runnable
{
	final AdLoader loader;
	
	FetchAdTask(AdLoader pLoader)
	{
		loader = pLoader;
	}
	
	@Override
	public final void run()
	{
		try
		{
			JSONObject json = loader.loadCachedJson();
			List result = loader.parseAds(json);
			
			if (result != null)
			{
				for(Object obj: result)
				{
					AdGame ad = (AdGame) obj;
					if(!ad.isReady())
					{
						ad.downloadIcon();
					}
				}
				// Preferences are written only when parsing gave a list; a null JSON or a failed
				// parse only logs a warning.
				loader.manager.getAdPreferences().setAdJson(json.toString());
				loader.manager.getAdPreferences().setAdType(CommonUtils.parseIntSafe(json.getString("ad_type")));
				
				Logger.log("fullAd", "从网络下载到ct:"+ result.toString() +"adType:"+ json.getString("ad_type"));
			} else
			{
				Logger.warn("更新数据失败，："+ json); 
			}		
		} catch (Exception e)
		{
			if(Logger.DEBUG)
				e.printStackTrace();
		}
	}
}
