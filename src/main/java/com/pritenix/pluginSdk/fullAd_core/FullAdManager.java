/*
 * Central object of the full-screen ad flow, kept as one instance built from the first Context.
 * The constructor loads the app config, creates the picture directory, and sets up a single-thread
 * executor, the appearance factory, Umeng stats, preferences, the prompt config and the loader;
 * the other ad classes reach these through its getters. onCreate applies the stored ad type, which
 * getView then reads from the prompt config. startGame queues an ad refresh and launches the main
 * activity.
 */
package com.pritenix.pluginSdk.fullAd_core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.launcher.LauncherActivity;

import com.pritenix.pluginSdk.fullAd_core.appearance.AppearanceFactory;
import com.pritenix.pluginSdk.fullAd_core.cofig.AdPreferences;
import com.pritenix.pluginSdk.fullAd_core.cofig.PromtConfig;
import com.pritenix.pluginSdk.fullAd_core.cofig.UmengConfig;
import com.pritenix.pluginSdk.utils.IoUtils;
import com.pritenix.pluginSdk.utils.Logger;
import com.pritenix.pluginSdk.utils.config.AppConfig;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FullAdManager
{	
	private static FullAdManager instance = null;
	private Context context = null;
	
	private UmengConfig umengConfig = null;
	private PromtConfig adConfig = null;
	private AdPreferences adPreferences = null;
	private AdLoader adLoader = null;
	/**
	 * One worker thread runs icon downloads and fetch tasks one after another, in the order they
	 * were submitted.
	 */
	private ExecutorService executor = null;	
	private String picPath = "";
	
	private AppearanceFactory appearanceFactory = null;
	private AppConfig appConfig = null;
	
	/**
	 * Games chosen by the last onCreate; null before it runs or when getAds found too few.
	 */
	List adGames = null;
	
	public static FullAdManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new FullAdManager(context);			
		}
		return instance;
	}
	
	public static void onPause()
	{
		SessionTracker.pause();
		Logger.debug("onPause()");
	}
	
	private FullAdManager(Context context)
    {
    	// A null context is rejected before any state is built, so no instance is stored.
    	if (context == null)
        {
            throw new IllegalArgumentException("错误的参数！");
        }
    	
    	appConfig = AppConfig.getInstance(context);
    	appConfig.load();
    	
    	Logger.debug("-------fullAD_VERSION:"+ appConfig.getVersion() + " ------- init()");
    	
		// Pictures go under the configured directory name plus "/Pic", and the directory is
		// created if it is absent.
		picPath = IoUtils.getStoragePath(context, appConfig.getDirName()
				+ "/Pic");	

    	
    	File dir = new File(picPath);
    	if(!dir.exists())
    	{
    		Logger.debug("create "+ dir.getPath());
    		dir.mkdirs();
    	}
        
        this.context = context;
        executor = Executors.newSingleThreadExecutor();
        appearanceFactory = AppearanceFactory.getInstance(this);
        umengConfig = new UmengConfig(context);
        adPreferences = AdPreferences.getInstance(context);
        adConfig = PromtConfig.getInstance(context, this);
        
        adLoader = AdLoader.getInstance(context, this);
        SessionTracker.start();
    }
	
	/**
	 * 获取界面
	 */
	public final View getView()
	{
		return appearanceFactory.createAppearance(adConfig.getAdType()).createView(context);
	}
	
	public final void onResume(Activity context)
	{
		SessionTracker.resume(context);
		umengConfig.resumeStats(context);
		Logger.debug("onResume()");
	}
	
	public final void handleIntent(Intent intent)
	{
		if(intent.getExtras() == null)
			return;
		// 10086 marks a missing adType extra, so only an explicit value overrides the configured
		// type.
		int adType = intent.getExtras().getInt("adType",10086);
		if(adType == 10086 )
			return;
		adConfig.setAdType(intent.getExtras().getInt("adType"));
	}
	
	/**
	 * 进入游戏
	 */
	public final void startGame()
	{
		adLoader.fetchAds();
		try
		{
			Intent intent = new Intent();
			// The main activity's class name comes from the prompt config. If launching fails, the
			// exception is caught and the launcher activity is not finished.
			intent.setClassName(context, adConfig.getMainActivity());		
			context.startActivity(intent);
			
			Logger.info("entery game ！");
			LauncherActivity.finishInstance();
			
		} catch (Exception e)
		{
			if (Logger.DEBUG)
				e.printStackTrace();
		}
	}
	
	public List getAdGames()
	{
		// An empty list is turned into null, so callers only see null or a non-empty list.
		if(adGames !=null && adGames.size() == 0)
		{
			adGames =null;
		}
		return adGames;
	}
	
	public final void onCreate()
	{
		umengConfig.init(umengConfig.getAppId(), "版本3 对象", context);
		adGames = adLoader.getAds(adPreferences.getAdJson(), adPreferences.getAdType());
		
		if(adGames != null && adGames.size()>0)
		{
			// The stored type replaces the preset only when getAds returned games; otherwise the
			// preset type stays.
			adConfig.setAdType(adPreferences.getAdType());
		} else
		{
			Logger.warn("广告类型所需资源不完整，将使用预置类型！");
		}
		
		Logger.debug("onCreate()");
	}
	
	public final void onStop()
	{
		umengConfig.pauseStats(context);
		Logger.debug("onStop()");
	}
	
	public PromtConfig getAdConfig()
	{
		return adConfig;
	}

	public AdPreferences getAdPreferences()
	{
		return adPreferences;
	}

	public AdLoader getAdLoader()
	{
		return adLoader;
	}
	
	public String getPicPath()
	{
		return picPath;
	}
	
	public ExecutorService getExecutor()
	{
		return executor;
	}
	
	public Context getContext()
	{
		return context;
	}	
}
