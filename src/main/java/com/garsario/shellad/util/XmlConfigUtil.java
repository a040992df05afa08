/*
 * Parses an XML ad configuration with a pull parser into a version, a title, numbered style names
 * and, for each style, the apps whose packages are not installed. init must run before the
 * getters, which until then return null maps and empty strings. The child tags of an app fill the
 * AppData created at its start tag, and its end tag filters it by installed state.
 */
package com.garsario.shellad.util;

import android.content.Context;
import android.util.Xml;

import com.garsario.shellad.entity.AppData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class XmlConfigUtil
{
	private ArrayList<AppData> apps = null;
	private HashMap<String, ArrayList<AppData>> allApps = null;
	private HashMap<Integer, String> styles = null;
	private String version = "";
	private String title = "";
	private Context context = null;

	public XmlConfigUtil(Context context)
	{
		this.context = context;
	}

	public ArrayList<AppData> getApps()
	{
		return apps;
	}

	public String getTitle()
	{
		return title;
	}

	public HashMap<String, ArrayList<AppData>> getAllApps()
	{
		return allApps;
	}

	public String getVersion()
	{
		return version;
	}

	public HashMap<Integer, String> getStyles()
	{
		return styles;
	}

	public void init(InputStream is)
	{
		// 通过Pull解析器的工厂类获取解析实例
		XmlPullParser parser = Xml.newPullParser();

		try
		{
			// Any read or parse error lands in the catch below, leaving the fields holding
			// whatever was parsed before the failure.
			parser.setInput(is, "UTF-8");
			// 获得事件类型
			int eventType = parser.getEventType();
			AppData app = null;
			String style = null;
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
				case XmlPullParser.START_DOCUMENT:
					allApps = new HashMap<String, ArrayList<AppData>>();
					styles = new HashMap<Integer, String>();
					break;
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if (tagName.equals("version"))
					{
						version = parser.nextText();
					} else if (tagName.equals("title"))
					{
						title = parser.nextText();
					} else if (tagName.equals("style"))
					{
						// Each style tag starts a fresh list, so a later style with the same name
						// replaces the earlier list in allApps at its end tag.
						apps = new ArrayList<AppData>();
						style = parser.getAttributeValue(null, "name");

						// Styles get keys 1, 2, 3 in order of first appearance; a repeated name
						// keeps its original key.
						if (!styles.containsValue(style))
							styles.put(styles.size() + 1, style);

					} else if (tagName.equals("app"))
					{
						app = new AppData();
					} else if (app != null)
					{
						if (tagName.equalsIgnoreCase("name"))
						{
							app.appName = parser.nextText();
						} else if (tagName.equalsIgnoreCase("icon"))
						{
							app.appIcon = parser.nextText();
						} else if (tagName.equalsIgnoreCase("market"))
						{
							app.appUrl = parser.nextText();
						}else if (tagName.equalsIgnoreCase("content"))
						{
							app.content= parser.nextText();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("app") && app !=null)
					{
						// The package name is the text after the first '=', so "details?id=com.a"
						// gives "com.a"; a URL with no '=' throws, which stops the whole parse.
						String appPackageName = app.appUrl.split("=")[1];
						if (!SystemUtil.isInstall(context, appPackageName))
						{
							apps.add(app);
							app = null;
						}
					}

					if (parser.getName().equalsIgnoreCase("style"))
					{
						allApps.put(style, apps);
					}

					break;
				}

				// 如果xml没有结束，则导航到下一个节点
				eventType = parser.next();
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
