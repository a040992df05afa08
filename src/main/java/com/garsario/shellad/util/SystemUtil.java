/*
 * Static helpers that check whether external storage is mounted, check whether a package is
 * installed, and open an AppData's store link in the Google Play app when that app is present.
 */
package com.garsario.shellad.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.garsario.shellad.entity.AppData;

public class SystemUtil
{
	public static final boolean hasSdCard()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isInstall(Context act, String packname)
	{
		try
		{
			// A missing package throws, and the catch turns that or any other exception into
			// false.
			PackageInfo packInfo = act.getPackageManager().getPackageInfo(packname, PackageManager.GET_ACTIVITIES);
			return packInfo != null;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public static void intent(Context context, AppData app)
	{
		Uri uri = Uri.parse(app.appUrl);
		if (isInstall(context, "com.android.vending"))
		{
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			// Restricting the intent to the Play Store package keeps other handlers of the same
			// URL from opening it.
			it.setPackage("com.android.vending");
			context.startActivity(it);
		} else
		{
			Toast.makeText(context, "Google play not found!", Toast.LENGTH_SHORT).show();
		}
	}
}
