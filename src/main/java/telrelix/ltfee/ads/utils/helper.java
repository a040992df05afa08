/*
 * Static Android utilities for loading a properties file from assets, opening a view intent
 * optionally pinned to one package, checking whether a package is installed, and building string
 * lists. Failures are caught and turned into empty or false results rather than thrown, and
 * logging runs only while Cts.outlog is true.
 */
package telrelix.ltfee.ads.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

public class helper {
    /**
     * A missing or unreadable asset yields an empty Properties, since both exceptions are caught
     * and only printed.
     */
    public static Properties readAssetsProperty(String fileName, Context ctx) {
        Properties pty = new Properties();
        try {
            InputStream in = ctx.getAssets().open(fileName);
            // The stream closes even if load throws; a failing close lands in the IOException
            // catch.
            try {
                pty.load(in);
            } finally {
                in.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pty;
    }

    public static String all2Str(Object obj) {
        // Null becomes an empty string; anything else goes through string concatenation, so 5
        // gives "5".
        return obj == null ? "" : obj + "";
    }

    public static void startIntent(Context ctx, Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets ctx be a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An empty packageName leaves any matching app free to handle the intent; a null one
        // throws here.
        if (!packageName.equals("")) {
            intent.setPackage(packageName);
        }
        ctx.startActivity(intent);
    }

    public static ArrayList<String> getList(String... params) {
        ArrayList<String> list = new ArrayList<>();
        for(String ct : params) {
            list.add(ct);
        }
        return list;
    }

    public static boolean hasPackage(Context context, String packname) {
        try {
            // Any exception or Error gives false; only a missing package's trace is printed, and
            // only under outlog.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packname, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (Cts.outlog)
                e.printStackTrace();
        } catch (Exception | Error e) {

        }
        return false;
    }

    public static void logE(String msg) {
        if (Cts.outlog)
            Log.e("lt_ads_z", msg);
    }

    public static void logI(String msg) {
        if (Cts.outlog)
            Log.i("lt_ads_z", msg);
    }
}
