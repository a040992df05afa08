/*
 * Loads bitmaps from classpath resources by key and wraps them as Drawables through one shared
 * instance. Its map holds only weak references, so the garbage collector may reclaim a bitmap
 * nothing else uses. getDrawable checks the map first, reloads through getBitmap when an entry is
 * missing or cleared, and sets the drawable's target density from getTargetDensity.
 */
package com.garsario.shellad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DrawableUtil
{
	/**
	 * Created by the first getInstance call; the Context passed then serves every later call, and
	 * later Context arguments are ignored.
	 */
	private static DrawableUtil instance = null;
	private Context mContext = null;
    private final HashMap<String, WeakReference<Bitmap>> drawables = new HashMap<String, WeakReference<Bitmap>>();

	public static DrawableUtil getInstance(Context mContext)
	{
		if (instance == null)
		{
			instance = new DrawableUtil(mContext);
		}
		return instance;
	}

	private DrawableUtil(Context mContext)
	{
		this.mContext = mContext;
	}

	public Drawable getDrawable(String key)
	{
		WeakReference<Bitmap> refDraw;
		// A reference the garbage collector has cleared counts as a miss, so the bitmap is decoded
		// again and the map entry replaced.
		if (null != drawables.get(key) && null != drawables.get(key).get()){
			refDraw = drawables.get(key);
		} else {
			Bitmap draw = getBitmap(mContext, key);
			refDraw= new WeakReference<Bitmap>(draw);
			drawables.put(key, refDraw);
		}
		BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources() , refDraw.get());
		bitmapDrawable.setTargetDensity(getTargetDensity(mContext));
		return bitmapDrawable;
	}

	public static int getTargetDensity(Context aContext)
	{
		int iCurDensity = getCurrentDensity(aContext);

		switch (iCurDensity)
		{
			// Only medium density is remapped, to low; every other density is returned unchanged
			// as the drawable's target.
			case DisplayMetrics.DENSITY_MEDIUM:
				iCurDensity = DisplayMetrics.DENSITY_LOW;
				break;
		}
		return iCurDensity;
	}

	private static int getCurrentDensity(Context aContext)
	{
		DisplayMetrics dm = aContext.getApplicationContext().getResources().getDisplayMetrics();
		return dm.densityDpi;
	}

	public Bitmap getBitmap(Context aContext, String aKey)
	{
		Bitmap result = null;
		
		try
		{
			// Class.getResourceAsStream resolves the key against the package of the context's
			// class unless it starts with a slash; any exception is printed and the method returns
			// null.
			InputStream is = aContext.getClass().getResourceAsStream(aKey);
			result = BitmapFactory.decodeStream(is);
			if (is != null)
			{
				is.close();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}
}
