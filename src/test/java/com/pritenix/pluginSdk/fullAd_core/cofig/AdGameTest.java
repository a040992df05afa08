/*
 * A plain JUnit test of AdGame's comma-separated key=value preset form: the package name is taken
 * from googleUrl's id, and a preset lacking googleUrl throws IllegalArgumentException.
 */
package com.pritenix.pluginSdk.fullAd_core.cofig;

import static org.junit.Assert.*;

import org.junit.Test;

public class AdGameTest {

    @Test
    public void readsThePresetFormat() {
        AdGame game = new AdGame("icon=ltconfig/icon1.png,googleUrl=market://details?id=com.demo.a,absUrl=http://games.example/a", null);
        assertEquals("ltconfig/icon1.png", game.getIcon());
        assertEquals("market://details?id=com.demo.a", game.getGoogleUrl());
        assertEquals("com.demo.a", game.getPackageName());
        assertEquals("http://games.example/a", game.getAbsUrl());
        assertThrows(IllegalArgumentException.class, () -> new AdGame("icon=a.png,absUrl=http://games.example/a", null));
    }
}
