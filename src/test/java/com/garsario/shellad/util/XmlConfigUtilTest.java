/*
 * A Robolectric test of XmlConfigUtil's parser. It installs one game's package, feeds the parser
 * an in-memory XML document, and then checks the version, the title, the style order and each
 * style's app list.
 */
package com.garsario.shellad.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlConfigUtilTest {

    @Test
    public void parsesStylesInOrderAndLeavesInstalledAppsOut() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.b";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Style One lists A and B, but com.example.b is installed, so One keeps only A; style Two
        // holds C alone.
        String xml = "<moregame><version>7</version><title>T</title>"
                + "<style name=\"One\"><app><name>A</name><icon>a.png</icon><market>market://details?id=com.example.a</market>"
                + "<content>ca</content></app><app><name>B</name><market>market://details?id=com.example.b</market></app></style>"
                + "<style name=\"Two\"><app><name>C</name><market>market://details?id=com.example.c</market></app></style></moregame>";
        XmlConfigUtil util = new XmlConfigUtil(app);
        util.init(new ByteArrayInputStream(xml.getBytes()));

        assertEquals("7", util.getVersion());
        assertEquals("T", util.getTitle());
        // get(1) gives One and get(2) gives Two, following document order.
        assertEquals("One", util.getStyles().get(1));
        assertEquals("Two", util.getStyles().get(2));
        assertEquals(1, util.getAllApps().get("One").size());
        assertEquals("A", util.getAllApps().get("One").get(0).appName);
        // Icon and content keep their elements' raw text; a.png is not turned into a path or URL.
        assertEquals("a.png", util.getAllApps().get("One").get(0).appIcon);
        assertEquals("ca", util.getAllApps().get("One").get(0).content);
        assertEquals("C", util.getAllApps().get("Two").get(0).appName);
    }
}
