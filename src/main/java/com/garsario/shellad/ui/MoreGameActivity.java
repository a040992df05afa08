/*
 * Shows the more-games page: a title, a featured app in the centre, a second featured app with its
 * description at the bottom, a row of category tabs and a list of apps in the chosen category.
 * onCreate starts MoreGameLogic, and only when its handler message arrives does the activity read
 * apps, styles and title, build the view, fill the featured slots and then the tabs. styles is
 * expected to map keys 1 to its size onto category names; the highest key feeds the featured slots
 * rather than a tab. List rows get ids of styleIndex*1000 plus position, which onClick decodes to
 * open the tapped app.
 */
package com.garsario.shellad.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsario.shellad.entity.AppData;
import com.garsario.shellad.logic.MoreGameLogic;
import com.garsario.shellad.net.AsyncImageLoader;
import com.garsario.shellad.util.FileUtil;
import com.garsario.shellad.util.SystemUtil;
import com.garsario.shellad.util.UMengTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MoreGameActivity extends Activity implements View.OnClickListener {

	/**
	 * Position of an app in its full category list, set just before getLayout so calcId can encode
	 * it.
	 */
	private int appIndex;

	private RadioGroup radioGroup = null;

	private LinearLayout llContainer = null;

	private HashMap<String, ArrayList<AppData>> allApps = null;

	private HashMap<Integer, String> styles = null;

	private ImageView ivCenterIcon = null;
	
	private TextView tvCenterAppName = null;

	private Button btnCenterAppPlay = null;
	
	private Button btnBack = null;

	private ImageView ivBottomIcon = null;
	
	private TextView tvBottomAppName = null;
	
	private TextView tvTitle = null;
	
	private TextView tvBottomAppContent = null;

	private Button btnBottomAppPlay = null;

	/**
	 * Key of the selected category; it starts at 1 to match the tab that initRadioButton checks
	 * first.
	 */
	private int styleIndex = 1;

	private AsyncImageLoader asyImg = new AsyncImageLoader();
	
	private Context context = null;
	
	private ArrayList<AppData> impApps = null;
	
	private String title;
	
	private MoreGameLogic logic = null;
	
	/**
	 * Number of style entries; keys below it are tabs and the key equal to it is the featured
	 * category.
	 */
	private int styleLength = 0;

	private Map<String,String> umengMaps = null;

	/**
	 * Created as a field of the activity, so it runs on the main thread, where the views may be
	 * touched.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MoreGameLogic.SHOW_MORE_GAME_PAGE:
				allApps = logic.getAllApps();
				styles = logic.getStyles();
				styleLength = styles.size();
				title = logic.getTitle();
				// initView must run first, because setData and initRadioButton fill the views it
				// inflates.
				initView();
				setData();
				initRadioButton();
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// Optional tracking settings from a bundled text file; a missing or empty umeng_appid
		// skips initialising UMengTool.
		umengMaps = FileUtil.readUMengTxt(context,"moregame/umeng.txt");
		if(umengMaps.containsKey("umeng_appid") && !"".equals(umengMaps.get("umeng_appid"))){
			// 给umeng添加参数
			UMengTool.getInstance(context).init(umengMaps.get("umeng_appid"), "0");
		}

		logic = new MoreGameLogic();

		// No content view is set until the handler receives SHOW_MORE_GAME_PAGE, so the screen
		// stays empty while loading.
		logic.initData(context,mHandler);
	}

	private RelativeLayout getLayout(AppData app) {
		RelativeLayout layout = (RelativeLayout) LinearLayout.inflate(context, getId("more_game_list_view", "layout"),
				null);
		// The id encodes category and position, e.g. styleIndex 2 with appIndex 3 gives 2003,
		// which onClick splits back with /1000 and %1000.
		layout.setId(calcId());
		ImageView ivIcon = (ImageView) layout.findViewById(getId("more_game_list_view_icon", "id"));
		
		// The icon field holds only a file name, appended here to the download host.
		asyImg.LoadImage(context, "http://apps.moregame-host.example/moregame/" + app.appIcon, ivIcon);
		TextView tvName = (TextView) layout.findViewById(getId("more_game_list_view_name", "id"));
		tvName.setText(app.appName);
		layout.setOnClickListener(this);
		return layout;
	}

	private int calcId() {
		return styleIndex * 1000 + appIndex;
	}

	private void initRadioButton() {

		// Starting at 1 and stopping before styleLength leaves the last style without a tab; with
		// four styles, keys 1 to 3 become buttons.
		for (int i = 1; i < styleLength; i++) {
			RadioButton radioButton = (RadioButton) LinearLayout.inflate(context,
					getId("more_game_style_btn", "layout"), null);

			if(i == 1){
				radioButton.setChecked(true);
			}

			// Button ids equal the style keys and so stay at or below styleLength, which is how
			// onClick recognises a tab tap.
			radioButton.setId(i);
			radioButton.setOnClickListener(this);
			radioButton.setText(styles.get(i));
			radioGroup.addView(radioButton);
		}

		// The first tab is preselected, so its list is filled here rather than on a click.
		ArrayList<AppData> apps = allApps.get(styles.get(1));
		ArrayList<AppData> showApps = new ArrayList<AppData>();
		for (AppData app : apps) {
			// appUrl must contain '='; the package name is the text between the first and any
			// second '=', e.g. "...?id=com.example.game" yields "com.example.game".
			String appPackageName = app.appUrl.split("=")[1];
			if (!SystemUtil.isInstall(context, appPackageName)) {
				showApps.add(app);
			}
		}

		// When every app is already installed, the first one is still shown so the list is never
		// empty.
		if (showApps.size() < 1) {
			showApps.add(apps.get(0));
		}

		llContainer.removeAllViews();
		for (int i = 0; i < showApps.size(); i++) {
			// indexOf gives the position in the full list, so row ids stay stable whichever apps
			// are hidden; AppData has no equals, so this finds the same object.
			appIndex = apps.indexOf(showApps.get(i));
			llContainer.addView(getLayout(showApps.get(i)));
		}
	}

	private void initView() {
		setContentView(getId("more_game_main_ui", "layout"));

		tvTitle = (TextView) findViewById(getId("more_game_logo_title", "id"));

		radioGroup = (RadioGroup) findViewById(getId("more_game_radio_group", "id"));

		llContainer = (LinearLayout) findViewById(getId("more_game_app_container", "id"));

		ivCenterIcon = (ImageView) findViewById(getId("more_game_center_app_icon", "id"));

		ivCenterIcon.setBackgroundColor(Color.BLACK);

		tvCenterAppName = (TextView) findViewById(getId("more_game_center_app_name", "id"));

		btnCenterAppPlay = (Button) findViewById(getId("more_game_center_app_play", "id"));

		ivBottomIcon = (ImageView) findViewById(getId("more_game_bottom_app_icon", "id"));

		tvBottomAppName = (TextView) findViewById(getId("more_game_bottom_app_name", "id"));

		tvBottomAppContent = (TextView) findViewById(getId("more_game_bottom_app_content", "id"));

		btnBottomAppPlay = (Button) findViewById(getId("more_game_bottom_app_play", "id"));

		btnCenterAppPlay.setOnClickListener(this);

		btnBottomAppPlay.setOnClickListener(this);

		btnBack = (Button) findViewById(getId("more_game_back", "id"));

		btnBack.setOnClickListener(this);
	}
	
	/**
	 * Resources are resolved by name in the host app's package, so every layout and id named in
	 * this class must exist there.
	 */
	private int getId(String name, String type) {
		return getResources().getIdentifier(name, type, this.getPackageName());
	}
	
	/**
	 * Fills the two featured slots from the last style's list, preferring apps that are not yet
	 * installed.
	 */
	private void setData() {
		ArrayList<AppData> apps = allApps.get(styles.get(styleLength));

		impApps = new ArrayList<AppData>();
		for (AppData app : apps) {
			String appPackageName = app.appUrl.split("=")[1];
			if (!SystemUtil.isInstall(context, appPackageName)) {
				impApps.add(app);
			}
		}

		// Both slots must be filled, so the featured list needs at least two apps: with none
		// uninstalled, the first two are used; with one, the first app is added unless it is the
		// one already picked, else the second.
		if (impApps.size() == 0) {
			impApps.add(apps.get(0));
			impApps.add(apps.get(1));
		} else if (impApps.size() == 1) {

			if (!impApps.contains(apps.get(0))) {
				impApps.add(apps.get(0));
			} else {
				impApps.add(apps.get(1));
			}

		}
		tvCenterAppName.setText(impApps.get(0).appName);
		asyImg.LoadImage(context, "http://apps.moregame-host.example/moregame/" + impApps.get(0).appIcon, ivCenterIcon);
		
		tvBottomAppName.setText(impApps.get(1).appName);
		tvBottomAppContent.setText(impApps.get(1).content);
		asyImg.LoadImage(context, "http://apps.moregame-host.example/moregame/" + impApps.get(1).appIcon,
				ivBottomIcon);
		
		tvTitle.setText(title);
	}

	@Override
	public void onClick(View v) {

		// Tab ids are 1 to styleLength minus 1, so this branch handles category taps and rebuilds
		// the list the same way initRadioButton does.
		if (v.getId() <= styleLength) {
			styleIndex = v.getId();
			ArrayList<AppData> apps = allApps.get(styles.get(v.getId()));
			ArrayList<AppData> showApps = new ArrayList<AppData>();
			for (AppData app : apps) {
				String appPackageName = app.appUrl.split("=")[1];
				if (!SystemUtil.isInstall(context, appPackageName)) {
					showApps.add(app);
				}
			}

			if (showApps.size() < 1) {
				showApps.add(apps.get(0));
			}

			llContainer.removeAllViews();
			for (int i = 0; i < showApps.size(); i++) {
				appIndex = apps.indexOf(showApps.get(i));
				llContainer.addView(getLayout(showApps.get(i)));
			}

			return;
		}

		// Row ids fall between 1000 and styleLength*1000 plus the featured list's size, e.g. 1000
		// to 4006 with four styles and six featured apps.
		if ((v.getId() >= 1000) && (v.getId() <= (styleLength * 1000) + allApps.get(styles.get(styleLength)).size())) {
			// Splits the id back, e.g. 2003 gives style 2 and index 3 in that style's full list.
			int style = v.getId() / 1000;
			int appIndex = v.getId() % 1000;
			AppData app = allApps.get(styles.get(style)).get(appIndex);
			SystemUtil.intent(context, app);

			return;
		}

		// The remaining clicks are the fixed buttons; each first sends its optional tracking event
		// named in umeng.txt.
		if (v.getId() == getId("more_game_center_app_play", "id")) {
			if(umengMaps.containsKey("click_1") && !"".equals(umengMaps.get("click_1"))){
				UMengTool.getInstance(context).onClickEvent(umengMaps.get("click_1"));
			}
			SystemUtil.intent(context, impApps.get(0));
		} else if (v.getId() == getId("more_game_bottom_app_play", "id")) {
			if(umengMaps.containsKey("click_2") && !"".equals(umengMaps.get("click_2"))){
				UMengTool.getInstance(context).onClickEvent(umengMaps.get("click_2"));
			}
			SystemUtil.intent(context, impApps.get(1));
		} else if (v.getId() == getId("more_game_back", "id")) {
			if(umengMaps.containsKey("back") && !"".equals(umengMaps.get("back"))){
				UMengTool.getInstance(context).onClickEvent(umengMaps.get("back"));
			}
			this.finish();
		}
	}

}
