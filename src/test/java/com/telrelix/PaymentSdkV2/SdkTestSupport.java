package com.telrelix.PaymentSdkV2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldalin.demo1.MainActivity;
import com.raldalin.demo1.host.Idle;
import com.telrelix.PaymentSdkV2.CheckOut.PaymentCheckOut;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.util.SharePrefUtil;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The payment SDK keeps static state, which outlives a Robolectric test: start each test afresh. */
public final class SdkTestSupport {
	/**
	 * Threads alive at the last reset(). awaitBackground ignores them, so leftovers from earlier
	 * tests or the runner cannot hold it up.
	 */
	private static Set<Thread> before = new HashSet<Thread>();

	private SdkTestSupport() {}

	/** Fresh diamond files and preferences, no dialog marked shown, unpaid billing, no image loader. */
	public static void reset() throws Exception {
		// Nulling the singleton makes the next getInstance build a new instance.
		setStatic(PreferenceUtil.class, "mInstance", null);
		setStatic(PaymentCheckOut.class, "isShowDialog", false);
		SharePrefUtil.getInstance(RuntimeEnvironment.getApplication()).getPreferences().edit().clear().commit();
		IabHelper.setTestPaid(false);
		// Destroyed so that init sets the loader up again; PaymentJoyTest checks isInited after
		// the game starts.
		if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
		// Only threads started after this snapshot are waited on.
		before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
	}

	/**
	 * The field must be static: Field.set with a null target throws NullPointerException for an
	 * instance field.
	 */
	public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Waits until the SDK's background threads started since reset() have ended. */
	public static void awaitBackground() {
		Idle.until(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.isAlive() && t.getName().startsWith("Thread-") && !before.contains(t)) return false;
			return true;
		}, 10000);
	}

	/** Starts the game stand-in, which inits the SDK, and waits for the init's background work. */
	public static MainActivity startGame() {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		awaitBackground();
		return game;
	}

	/** Taps the game's button with this text and returns the activity it started. */
	public static Intent tap(Activity game, String text) {
		// Clicks every Button with exactly this text. If none matches or nothing starts, the
		// intent returned is null.
		for (View v : views(game)) if (v instanceof Button && ((Button) v).getText().toString().equals(text)) v.performClick();
		return shadowOf(game).getNextStartedActivity();
	}

	/** The results the game has shown. */
	public static String results(Activity game) {
		View[] all = views(game);
		// Relies on the results TextView being the layout's last direct child.
		return ((TextView) all[all.length - 1]).getText().toString();
	}

	private static View[] views(Activity game) {
		// The first child of the content frame is the game's own layout. Only its direct children
		// are listed, not nested views.
		ViewGroup layout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		View[] views = new View[layout.getChildCount()];
		for (int i = 0; i < views.length; i++) views[i] = layout.getChildAt(i);
		return views;
	}
}
