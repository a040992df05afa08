/*
 * Turns ad JSON into lists of AdGame entries and queues background work for them. parseAds picks a
 * parser from ad_type. getAds filters the parsed games by installed state and readiness, adds
 * preset games from the manager's config when a game's assets are not ready, and queues icon
 * downloads on the manager's executor. fetchAds queues a FetchAdTask that reparses the cached JSON
 * file. The single instance keeps the first Context and manager it is given.
 */
package com.pritenix.pluginSdk.fullAd_core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.pritenix.pluginSdk.fullAd_core.cofig.AdGame;
import com.pritenix.pluginSdk.utils.AppUtils;
import com.pritenix.pluginSdk.utils.CommonUtils;
import com.pritenix.pluginSdk.utils.FileUtils;
import com.pritenix.pluginSdk.utils.Logger;
import com.pritenix.pluginSdk.utils.config.CacheConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告加载器，负责广告的获取、分析、发起图标下载.
 *
 */
public final class AdLoader
{
	private static AdLoader instance = null;
	
	FullAdManager manager = null;
	
	Context context;

	public static AdLoader getInstance(Context mContext, FullAdManager pManager)
	{
		if (instance == null)
		{
			instance = new AdLoader(mContext, pManager);
		}
		return instance;
	}
	
	private AdLoader(Context mContext, FullAdManager pManager)
	{
		context = mContext;
		manager = pManager;
		Logger.info("util_fullad create()!");
	}
	
	/**
	 * Number of games an ad type needs: types 6 and 8 need one, type 7 needs ten, and every other
	 * type needs four. getAds and parseAdContent both use it.
	 */
	private static int getItemLimit(int adType)
	{
		int count = 4;
		switch(adType)
		{
		case 6:
			count = 1;
			break;
		case 7:
			count = 10;
			break;
		case 8:
			count = 1;
			break;
			default:
				break;				
		}
		return count;
	}
	
	
	/**
	 * 读取assets目录下的图片
	 */
	public BitmapDrawable loadAssetDrawable(String fileName)
	{
		AssetManager am = context.getResources().getAssets();
		BitmapDrawable bitmap = null;
		
		try
		{				
			bitmap = decodeDrawable(am.open(fileName));
		} catch (IOException e)
		{
			if (Logger.DEBUG)
				e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * The stream is closed in finally whether decoding succeeds or not; an exception while
	 * decoding yields null.
	 */
	private BitmapDrawable decodeDrawable(InputStream is)
	{
		BitmapDrawable bmp = null;
		try
		{
			bmp = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(is));
		} catch (Exception e)
		{
			if (Logger.DEBUG)
				e.printStackTrace();
			return null;
		} finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				} catch (IOException e)
				{
					if (Logger.DEBUG)
						e.printStackTrace();
				}
			}
		}

		return bmp;
	}
     
	public List getAds(String value, int item)
	{
		if ("".equals(value) || null == value)
		{
			Logger.debug("");
			return null;
		}
		
			List ads =null;
			List<AdGame> result =null;
			try
			{
				
				JSONObject jb = new JSONObject(value);
				ads = parseAds(jb);	
				
				if(ads == null)
					return null;
				
				result = new ArrayList<AdGame>();
				
				List assetGames = manager.getAdConfig().getAdGames();
				for(int i=0; i< ads.size(); i++)
				{
					AdGame game = (AdGame)ads.get(i);
					// A game is usable as it is when its package is absent and its assets are
					// ready.
					if(!AppUtils.isInstalled(context, game.getPackageName()) && game.isReady())
					{
						//如果素材就绪
						result.add(game);
						continue;
					}
					// Otherwise a preset game is added only when the configured type and the
					// requested type match under compareType. The first preset that is not
					// installed and not yet in the result is added, so each unready game brings in
					// at most one preset.
					if(compareType(manager.getAdConfig().getAdType(),item))
					{

							Logger.debug(game.getIcon()+" not exist,get assets's ... ");
						//资源文件不全，请求
							for(int j=0; j < assetGames.size(); j++)
								{
									AdGame assets = (AdGame)assetGames.get(j);
									if(!AppUtils.isInstalled(context, assets.getPackageName()) && !result.contains(assets))
									{
										assets.setAdFrom(AdGame.AdFrom.assets);
										result.add(assets);
										Logger.debug("add assest:"+ assets.getIcon());
										break;
									}			
								}
								// The download is queued on the executor, so this call returns
								// without the icon; a later getAds can then count the game as
								// ready.
								if(!game.isReady())
								{
									manager.getExecutor().execute(new IconDownloadTask(this,game));
									
								}	
					}
				} 
					// The limit comes from the stored ad type, not from item. For type 7, fewer
					// than ten usable games makes the whole call return null.
					int limit = getItemLimit(manager.getAdPreferences().getAdType());
					return result.size() < limit ? null : result; 	 
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		
		return null;
	}
	
	/**
	 * Types 0 to 5 form one group and 9 to 10 another. With local 3, any value of 0 or more
	 * matches; with local 9, any value of 9 or more matches. Outside those ranges only equal
	 * values match.
	 */
	private boolean compareType(int local, int value)
	{
		boolean result = false;
		if(value >= 0 && local <= 5 && (local >=0 && local <=5))
		{
			result = true;
		} else if(value >= 9 && local <=10 &&(local >=9 && local <=10)) 
		{
			result = true;
		} else if(value == local)
		{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * ad_type 为 6~10 时解析 ad_content，其余类型按 appwall 解析为图标列表
	 */
	public List parseAds(JSONObject pJson)
	{	
		List list = null;
		int adType=-1;
		if(pJson != null && pJson.length() > 0)
		try
		{
			// Types 6 to 10 read the ad_content array. Any other value, including the "0" used
			// when ad_type is absent, reads appwall. A missing key throws and leaves the result
			// null.
			adType = CommonUtils.parseIntSafe(CommonUtils.optString(pJson, "ad_type", "0"));
			switch(adType)
			{
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				list = parseAdContent(pJson.getString("ad_content"),adType);
				break;
				default:
				list = parseAppWall(pJson.getString("appwall"));
				break;
			}
		} catch (Exception e)
		{
			if (Logger.DEBUG)
				e.printStackTrace();

		}
		return list;
	}
	
	/**
	 * 分析 <b>ad_content</b> json.以下是它的结构 <br>
	 * [<br>
	 * {<br>
	 * "pic":"pic1",<br>
	 * "click":"googleplystore1",<br>
	 * "click2":"click1"<br>
	 * },<br>
	 * <b>...</b><br>
	 * ]<br>
	 */
	private List parseAdContent(String json,int adType)
	{
		if (json == null || "".equals(json))
			return null;
		List result = null;
		try
		{
			JSONArray ads = new JSONArray(json);
			result = new ArrayList();
			int limit = getItemLimit(adType);

			for (int i = 0; i < ads.length(); i++)
			{
				JSONObject ad = ads.getJSONObject(i);
				String url = ad.getString("pic");
				String googleUrl = ad.getString("click");
				String absUrl = ad.getString("click2");
				
				// The package name is the text after the last '=' in the click URL; entries for
				// installed packages are skipped.
				if (AppUtils.isInstalled(context, googleUrl.substring(googleUrl.lastIndexOf("=")+1)))
				{
					continue;
				}
				
				result.add(new AdGame(url, googleUrl, absUrl, AdGame.AdFrom.net, manager));
				// Collecting stops as soon as the list reaches the type's limit, for example one
				// entry for type 6. Fewer qualifying entries give a shorter list, and an empty
				// array gives an empty list.
				if (result.size() < limit)
				{
					continue;
				}
				
				return result;
			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
			result = null;
		}

		return result;
	}
	
	/**
	 * 分析 <b>appWall</b> json.,以下是它的结构 <br>
	 * <b>{<br>
	 * "pic":"pic1,pic2",<br>
	 * "click":"googleplystore1,googleplystore2",<br>
	 * "click2":"click1,click2"<br>
	 * }</b>
	 */
	private List parseAppWall(String json)
	{
		if (json == null || "".equals(json))
		{
			return null;
		}

		List result = new ArrayList();

		try
		{
			JSONObject ads = new JSONObject(json);

			String url = ads.getString("pic");
			String googleUrl = ads.getString("click");
			String absUrl = ads.getString("click2");

			String[] urls = url.split(",");
			String[] googleUrls = googleUrl.split(",");
			String[] absUrls = absUrl.split(",");

			for (int i = 0; i < urls.length; i++)
			{

				// pic, click and click2 are parallel comma-separated lists. A pic with no matching
				// click entry, or whose package is installed, is skipped: with pic "a,b,c" and
				// click "u?id=p1,u?id=p2", c is dropped.
				if (googleUrls.length <= i
						|| AppUtils.isInstalled(context, googleUrls[i].substring(googleUrls[i].lastIndexOf("=")+1)))
				{
					continue;
				}

				AdGame game = new AdGame(manager);
				game.setAdFrom(AdGame.AdFrom.net);
				game.setIcon(urls[i]);
				
				if (googleUrls.length > i)
				{
					game.setGoogleUrl(googleUrls[i]);
					game.setPackageName(googleUrls[i].substring(googleUrls[i].lastIndexOf("=")+1));
				} else
				{
					game.setGoogleUrl("");
					game.setPackageName("");
				}

				// A missing click2 entry becomes an empty string, so the lists stay aligned by
				// index.
				if (absUrls.length > i)
				{
					game.setAbsUrl(absUrls[i]);
				} else
				{
					game.setAbsUrl("");
				}

				result.add(game);

				// At most four games are returned, and an empty result becomes null below.
				if (result.size() >= 4)
				{
					return result;
				}

			}

		} catch (JSONException e)
		{
			if (Logger.DEBUG)
				e.printStackTrace();
		}

		if (result.size() <= 0)
		{
			return null;
		}

		return result;
	}
	
	public final void fetchAds()
	{
		// Without a network connection nothing is queued.
		if(!AppUtils.isNetworkAvailable(manager.getContext()))
		{
			return;
		}
		manager.getExecutor().execute(new FetchAdTask(this));
	}
	
	public final JSONObject loadCachedJson()
	{
		JSONObject jsonObject = null;
		try
		{
			// Any exception while reading or parsing the cache file returns null.
			jsonObject = new JSONObject(FileUtils.readString(CacheConfig.getInstance(context).getAdDataPath()));
		} catch (Exception exception)
		{
			if (Logger.DEBUG)
				exception.printStackTrace();
		}
		return jsonObject;
	}	
}
