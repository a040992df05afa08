/*
 * Holds one promoted game's icon location, link and package name, parsed from a config string or
 * set directly, and manages that icon as a file in the manager's picture directory. downloadIcon
 * fetches the icon URL into that directory under a lowercase file name taken from the icon path.
 * getDrawable then loads the icon either through the manager's asset loader or by decoding that
 * file, depending on adFrom, and isReady combines both checks. The picture path and loader both
 * come from the FullAdManager passed in at construction, which must not be null before any of
 * these three methods run.
 */
package com.pritenix.pluginSdk.fullAd_core.cofig;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pritenix.pluginSdk.fullAd_core.FullAdManager;
import com.pritenix.pluginSdk.utils.IoUtils;
import com.pritenix.pluginSdk.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AdGame {

	/**
	 * All four strings start empty, so an AdGame built from only the manager is never ready until
	 * setIcon gives it an icon.
	 */
	private String icon = "";
	private String googleUrl = "";
	private String absUrl = "";
	private String packageName = "";
	
	/**
	 * Defaults to assets for the string and manager-only constructors; only the five-argument
	 * constructor and setAdFrom change it.
	 */
	private AdFrom adFrom = AdFrom.assets;
	
	private FullAdManager adCore = null;
	
	public AdGame(String paramsStr,FullAdManager adCore){
		// The whole string must match, with the three keys in this order; a null string throws
		// NullPointerException rather than the format error.
		if(!paramsStr.matches("icon=.*,googleUrl=.*,absUrl=.*"))
			throw new IllegalArgumentException("err format!");
		this.adCore = adCore;
		String iconStr = paramsStr.split(",")[0];//icon=.*
		String googleStr = paramsStr.split(",")[1];//googleUrl=.*
		String absStr = paramsStr.split(",")[2];//absUrl=.*
		this.icon = iconStr.substring(iconStr.indexOf("=") + 1);
		this.googleUrl = googleStr.substring(googleStr.indexOf("=") + 1);
		this.packageName = googleStr.substring(googleStr.lastIndexOf("=") + 1);
		this.absUrl = absStr.substring(absStr.indexOf("=") + 1);
	}
	
	public AdGame(String icon,String googleUrl,String absUrl,AdFrom adFrom,FullAdManager adCore){
		// packageName is not set here and stays empty unless setPackageName is called.
		this.icon = icon;
		this.googleUrl = googleUrl;
		this.absUrl = absUrl;
		this.adFrom = adFrom;
		this.adCore = adCore;
	}
	
	public AdGame(FullAdManager adCore){
		this.adCore = adCore;
	}
	
	//得到图片名称
	private String fileName(){
		return this.icon.substring(this.icon.lastIndexOf("/")+1,this.icon.length()).toLowerCase();
	}
	
	public final void setAdFrom(AdFrom adFrom){
		this.adFrom = adFrom;
	}
	
	public final boolean isReady(){

		// Readiness needs a non-empty icon, a file of that name in the picture directory and a
		// drawable that loads; the file check applies even when adFrom is assets.
		if(this.icon.equals("")){
			return false;
		}
		
		String fileName = fileName();
		File file = new File(this.adCore.getPicPath() + fileName);
		if(!file.exists())
			return false;
		
		// In net mode getDrawable deletes a file that fails to decode, so this check also clears a
		// corrupt download and lets the next downloadIcon fetch it again.
		if(getDrawable() == null){
			return false;
		}
		
		return true;
	}
	
	public final void setIcon(String path){
		this.icon = path;
	}
	
	/**
	 * 下载图片到指定目录
	 */
	public final void downloadIcon(){
		Logger.logDebug("down icon - " + this.icon);
		
		String fileName = fileName();
		
		// The picture path is joined by plain concatenation, so it must end with a separator; an
		// existing file is kept as is and never fetched again.
		File file = new File(this.adCore.getPicPath() + fileName);
		if(file.exists()){
			Logger.logDebug("alreay exist!");
			return;
		}

		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;

		try{
			URL url = new URL(this.icon);
			conn = (HttpURLConnection) url.openConnection();
			is = conn.getInputStream();
			fos = new FileOutputStream(file);
			IoUtils.copy(is,fos);
			is.close();
			fos.close();
			conn.disconnect();
			Logger.logDebug("down over!");
		}catch(Exception e){
			if(Logger.debug)e.printStackTrace();
			try{
				if(is != null)is.close();
				if(fos != null)fos.close();
				if(conn != null)conn.disconnect();
			}catch(Exception e2){
				e2.printStackTrace();
			}
			// Deleting the partial file on any failure keeps the exists check above from treating
			// a broken download as complete.
			file.delete();
			Logger.logDebug("down fail!");
		}
	}
	
	public final Drawable getDrawable(){
		Bitmap bm = null;
		BitmapDrawable dw = null;
		if(this.adFrom == AdFrom.assets){
			// Assets mode loads by the full icon string through the manager's loader and never
			// looks at the picture directory.
			dw = this.adCore.getAdLoader().loadAssetDrawable(this.icon);
		}else{
			File file = new File(this.adCore.getPicPath() + fileName());
			if(!file.exists()){
				Logger.logDebug("getDrawable4icon() - " + file.getAbsolutePath() + " not exist!");
				return null;
			}
			
			// A null bitmap means the file could not be decoded; it is deleted and null is
			// returned.
			bm = BitmapFactory.decodeFile(file.getAbsolutePath(), null);
			if(bm != null)
				dw = new BitmapDrawable(bm);
			else
				file.delete();
		}
		
		return dw;
	}
	
	public final void setGoogleUrl(String url){
		this.googleUrl = url;
	}
	
	public final void setAbsUrl(String url){
		this.absUrl = url;
	}
	
	public final String getIcon(){
		return this.icon;
	}
	
	public final void setPackageName(String name){
		this.packageName = name;
	}
	
	public final String getGoogleUrl(){
		return this.googleUrl;
	}
	@Override
	public final boolean equals(Object o) {
		// Two games are equal when their toString texts match, which covers the class name and the
		// four strings but not adFrom or adCore; o must not be null.
		return this.toString().equals(o.toString());
	}
	public final String getAbsUrl(){
		return this.absUrl;
	}
	
	public final String getPackageName(){
		return this.packageName;
	}
	
	public final FullAdManager getAdCore(){
		return this.adCore;
	}
	
	@Override
	public final String toString(){
		return getClass().getName() + "@" + "[" + 
				"icon=" + this.icon + ","
				+ "googleUrl=" + this.googleUrl + ","
				+ "absUrl=" + this.absUrl + ","
				+ "packagename=" + this.packageName + "]";
	}
	
	/** 广告来源：预置(assets)或网络(net) */
	public enum AdFrom {
		assets, net
	}
}
