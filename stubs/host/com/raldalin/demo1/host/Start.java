package com.raldalin.demo1.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the app": mvn -q test-compile exec:java [-Dexec.args="[Activity] [out.png]"], with the
 * servers' stand-in running.
 * Activity: empty/"-" = the launcher activity; ".SecondActivity", "SecondActivity" or a full class name.
 * main() runs this class's one @Test through JUnitCore; Robolectric then loads the class again
 * in its sandbox, so the arguments travel as system properties.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("start.activity", args[0]);
        if (args.length > 1) System.setProperty("start.png", args[1]);
        Result result = new JUnitCore().run(Start.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.out.flush();
        // Exit explicitly: Robolectric's "SDK 35 Main Thread" is not a daemon, so exec:java would wait forever.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity", "-").trim();
        Intent intent;
        if (name.isEmpty() || name.equals("-")) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) throw new IllegalStateException("no launcher activity in the manifest");
        } else {
            if (name.startsWith(".")) name = app.getPackageName() + name;
            else if (!name.contains(".")) name = app.getPackageName() + "." + name;
            intent = new Intent(Intent.ACTION_MAIN).setClassName(app, name);
        }
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);

        try (StandInServer server = StandInServer.start()) {
            show(cls, intent);
        }
    }

    private static void show(Class<? extends Activity> cls, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        long settleMs = Long.getLong("start.settleMs", 300);
        for (long slept = 0; slept < settleMs; slept += 20) {
            Thread.sleep(20); // let background threads post back, then run what they posted
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("activity " + cls.getName() + "  window " + root.getWidth() + "x" + root.getHeight());
        dump(root, "", activity.getResources());

        File png = new File(System.getProperty("start.png", "target/screen.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Set<Integer> colours = new HashSet<>();
        for (int y = 0; y < bitmap.getHeight(); y += 2)
            for (int x = 0; x < bitmap.getWidth(); x += 2) colours.add(bitmap.getPixel(x, y));
        System.out.println("screenshot " + png + " (" + png.length() + " bytes, "
                + colours.size() + " distinct colours in a 1-in-4 sample)");
    }

    private static void dump(View v, String indent, Resources res) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            line.append(" id=").append(v.getId());
            try {
                if (v.getId() > 0xffff) line.append(" (").append(res.getResourceEntryName(v.getId())).append(')');
            } catch (Resources.NotFoundException ignored) {
                // generated or framework-private id
            }
        }
        line.append(v.getVisibility() == View.VISIBLE ? " VISIBLE" : v.getVisibility() == View.INVISIBLE ? " INVISIBLE" : " GONE");
        line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView) line.append(" text=\"").append(((TextView) v).getText()).append('"');
        System.out.println(line);
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", res);
        }
    }
}
