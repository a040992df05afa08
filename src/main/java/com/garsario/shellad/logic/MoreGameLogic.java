/*
 * Loads the app-list configuration for the more-games screen in two stages. getLocalData parses
 * the copy cached in SharedPreferences, or the bundled asset when nothing is cached, into xmlUtil.
 * getNetData then downloads the remote config on a background thread. It caches that config when
 * its version differs from the local one and publishes apps, styles and title from it, falling
 * back to the local parse when the download yields no apps. The SHOW_MORE_GAME_PAGE message sent
 * to the handler signals that the getters are filled; until then getAllApps and getStyles return
 * null.
 */
package com.garsario.shellad.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.garsario.shellad.config.Constants;
import com.garsario.shellad.entity.AppData;
import com.garsario.shellad.net.DownLoadNet;
import com.garsario.shellad.util.XmlConfigUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class MoreGameLogic {

    private HashMap<String, ArrayList<AppData>> allApps = null;
    private HashMap<Integer, String> styles = null;
    private ArrayList<AppData> impApps = null;
    private SharedPreferences spf = null;

    public static final int SHOW_MORE_GAME_PAGE = 1;

    private Context context = null;

    private XmlConfigUtil xmlUtil = null;

    private Handler mHandler = null;

    private String title = "";

    /**
     * Order matters: getLocalData must set xmlUtil and spf before the thread started by getNetData
     * compares versions and writes the cache.
     */
    public void initData(Context context, Handler handler) {
        this.context = context;
        mHandler = handler;
        getLocalData();
        getNetData();
    }

    private void getLocalData() {
        InputStream is = null;
        try {
            spf = context.getSharedPreferences(Constants.SPF_FILE_APP, Context.MODE_PRIVATE);
            String localAppInfo = spf.getString(Constants.SPF_APP, "");
            xmlUtil = new XmlConfigUtil(context);
            // An empty string is the default when nothing has been cached, so it selects the
            // bundled asset under moregame/ instead.
            if (!"".equals(localAppInfo)) {
                is = new ByteArrayInputStream(localAppInfo.getBytes());
                xmlUtil.init(is);
            } else {
                is = context.getAssets().open("moregame/" + Constants.CONFIG_XML);
                xmlUtil.init(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
            xmlUtil = new XmlConfigUtil(context);
            try {
                is = context.getAssets().open("moregame/" + Constants.CONFIG_XML);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            xmlUtil.init(is);
        }
    }

    /**
     * The download runs on its own thread so initData returns at once; results reach the screen
     * only through mHandler.
     */
    private void getNetData() {
        new Thread() {
            @Override
            public void run() {

                InputStream is = DownLoadNet.download(context);

                // convertStreamToString drops line breaks, so the cached text is the whole
                // document joined onto one line.
                String saveContent = convertStreamToString(is);

                XmlConfigUtil util = new XmlConfigUtil(context);

                InputStream is1 = new ByteArrayInputStream(saveContent.getBytes());

                util.init(is1);

                // Only a version change rewrites the cache; commit blocks until it is written,
                // which here stalls only the background thread.
                if (!util.getVersion().equals(xmlUtil.getVersion())) {
                    SharedPreferences.Editor edit = spf.edit();
                    edit.putString(Constants.SPF_APP, saveContent);
                    edit.commit();
                }

                allApps = util.getAllApps();
                styles = util.getStyles();
                title = util.getTitle();
                // A missing or empty app map from the download swaps in all three values from the
                // local parse, so styles and title stay consistent with the apps used.
                if (allApps == null || allApps.size() < 1) {
                    allApps = xmlUtil.getAllApps();
                    styles = xmlUtil.getStyles();
                    title = xmlUtil.getTitle();
                }
                // The message is handled on the handler's own thread, which is where the activity
                // reads these getters.
                mHandler.sendEmptyMessage(SHOW_MORE_GAME_PAGE);
            }
        }.start();
    }

    /**
     * Reads line by line and appends with no separators, e.g. "<a>" and "</a>" on two lines become
     * "<a></a>"; any exception, including one from a null stream, gives an empty string.
     */
    private String convertStreamToString(InputStream is) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                reader.close();
            }

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public HashMap<String, ArrayList<AppData>> getAllApps() {
        return allApps;
    }

    public ArrayList<AppData> getImpApps() {
        return impApps;
    }

    public HashMap<Integer, String> getStyles() {
        return styles;
    }

    public String getTitle() {
        return title;
    }
}
