/*
 * Decodes an image file and rescales it by the ratio of a target density to 240, returning a
 * BitmapDrawable marked with that density, or null on any failure.
 */
package com.pritenix.pluginSdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 处理图片的工具类
 */
public final class BitmapLoader {
	
	/**
	 * 处理图片大小，缩放图片
	 * @param defaultPath 图片目录
	 * @param fileName 图片文件名
	 * @param targetDensity 目标密度
	 */
	public static BitmapDrawable loadScaledDrawable(String defaultPath, String fileName, int targetDensity) {
		BitmapDrawable bitmapDrawable = null;
		InputStream is = null;
		try {
			File deFile = new File(defaultPath);
			// The directory is created if missing, but the file is opened from defaultPath +
			// fileName by concatenation, so defaultPath must end with a separator; a missing file
			// throws and the method returns null.
			if(!deFile.exists()){
				deFile.mkdirs();
			}
			File f = new File(defaultPath+fileName);
			is = new FileInputStream(f);
			Bitmap bm = BitmapFactory.decodeStream(is);
			// A file that does not decode leaves bitmapDrawable null, so null is returned after
			// the stream is closed.
			if(bm != null){
				int width = bm.getWidth();  
				int height = bm.getHeight();
				// Example: targetDensity 480 gives scale 2.0, so a 100x50 image becomes 200x100;
				// 160 gives about 0.667.
				float densityRate = targetDensity/240.0f;
				// 计算缩放比例  
				float scale = densityRate;
				// 取得想要缩放的matrix参数  
				Matrix matrix = new Matrix();  
				matrix.postScale(scale, scale);  
				// 得到新的图片  
		        bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,true);
		        if(bm != null){
					bitmapDrawable = BitmapLoader.toDrawable(bm);
					// Setting the target density makes the drawable report its size for that
					// density.
					bitmapDrawable.setTargetDensity(targetDensity);
				}
			}
			is.close();
		} catch (Exception e) {
			bitmapDrawable = null;
			if(Logger.debug)e.printStackTrace();
			try {
				if(is != null) is.close();
			} catch (IOException e2) {
				if(Logger.debug)e2.printStackTrace();
			}
			return null;
		}
		return bitmapDrawable;
	}
	
	
	/**
	 * Bitmap转为BitmapDrawable
	 */
	private static BitmapDrawable toDrawable(Bitmap bitmap) {
		BitmapDrawable bd = null;
		try {
			// Gives null for a null bitmap or when construction fails.
			if (bitmap != null) bd = new BitmapDrawable(bitmap);
		} catch (Exception e) {
			if (Logger.debug)e.printStackTrace();
			bd = null;
		}
		return bd;
	}
	
}
