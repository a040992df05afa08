/*
 * Loads images from the app's assets as Bitmaps or Drawables, and writes Bitmaps to files as PNG.
 * Every loader goes through decodeAssetsFile, which turns any read or decode failure into null.
 * The public methods pass that null on instead of throwing. getImageFromAssetsFile only shrinks
 * images wider than the given width, and getNinePatchDrawable falls back to a plain drawable when
 * the bitmap has no nine-patch chunk.
 */
package com.telrelix.PaymentSdkV2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * assets图片读取和保存工具类
 */
public class ImageUtil {
	private static final String TAG = ImageUtil.class.getSimpleName();

	/**
	 * @return assets中的图片，读取失败时为null
	 */
	private static Bitmap decodeAssetsFile(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			// decodeStream returns null without throwing for data it cannot decode, so null can
			// come from here as well as from the catch.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			Log.e(TAG, "read assets image failed : " + path);
			return null;
		}
	}

	/**
	 * @return assets中的图片，按屏幕宽度等比缩放（不超过屏幕宽）
	 */
	public static Bitmap getImageFromAssetsFile(Context context, String path, int screenWidth) {
		Bitmap bitmap = decodeAssetsFile(context, path);
		// A screenWidth of zero or less, or an image no wider than it, returns the bitmap
		// unscaled; images are never enlarged.
		if (bitmap != null && screenWidth > 0 && bitmap.getWidth() > screenWidth) {
			// Multiplies before dividing so integer math keeps precision: a 1080x720 image at
			// width 720 gets height 720*720/1080 = 480.
			int height = bitmap.getHeight() * screenWidth / bitmap.getWidth();
			bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, height, true);
		}
		return bitmap;
	}

	public static Drawable getDrawableFromAssetsFile(Context context, String path) {
		Bitmap bitmap = decodeAssetsFile(context, path);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * @return 点九图片，没有点九信息时按普通图片返回
	 */
	public static Drawable getNinePatchDrawable(Context context, String path) {
		Bitmap bitmap = decodeAssetsFile(context, path);
		if (bitmap == null) {
			return null;
		}
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			// The empty Rect gives the drawable zero padding.
			return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * 保存图片到文件
	 * @return 文件路径，失败时为空串
	 */
	public static String saveBitmapToSd(Bitmap bitmap, File file) {
		// Null input yields the same empty string as a failed write.
		if (bitmap == null || file == null) {
			return "";
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			Log.e(TAG, "save image failed : " + file);
			return "";
		}
	}
}
