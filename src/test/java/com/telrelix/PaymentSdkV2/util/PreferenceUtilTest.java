/*
 * Robolectric tests of the SDK's local stores. PreferenceUtil keeps the diamond balance as a
 * synced total plus add and spend records, encrypted in user.properties. JsonUtil's gift key file
 * must not be overwritten when it cannot be parsed, and its write failures must reach the caller.
 * EncryptUtil's text encryption must round-trip.
 */
package com.telrelix.PaymentSdkV2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.telrelix.PaymentSdkV2.SdkTestSupport;
import com.telrelix.PaymentSdkV2.gifts.GiftsData;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

	@Test
	public void diamondsAreTheSyncedTotalPlusAddsLessMins() throws Exception {
		SdkTestSupport.reset();
		PreferenceUtil prefs = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.updateDiamondNum(50);
		prefs.addDiamondNum(20, "102", 3);
		prefs.minDiamondNum(30);

		// 50 synced, plus 20, minus 30 gives 40; the increment since the sync is 20 - 30 = -10.
		assertEquals(40, prefs.getDiamondNum());
		assertEquals(-10, prefs.getDiamondIncrement());
		String userFile = FileUtil.getExternalStorageDirectory() + "/.joysdk/data/user.properties";
		String addTag = prefs.getAddTagList().get(0);
		String minTag = prefs.getMinTagList().get(0);
		// Each add or spend is kept under its own tag: the amount encrypted, and a type-time
		// string starting with the ad id and action, or -1,-1 for a spend.
		assertEquals(20, prefs.getEncryptPrefValue("ADD_NUM" + addTag, userFile));
		assertEquals(30, prefs.getEncryptPrefValue("MIN_NUM" + minTag, userFile));
		assertEquals("102,3,", prefs.getStringPrefValue("ADD_TYPE_TIME" + addTag, userFile).substring(0, 6));
		assertEquals("-1,-1,", prefs.getStringPrefValue("MIN_TYPE_TIME" + minTag, userFile).substring(0, 6));
		// kept encrypted on the card
		String stored = new String(Files.readAllBytes(Paths.get(userFile)), "ISO-8859-1");
		assertFalse(stored.contains("=50") || stored.contains("=20") || stored.contains("=30"));

		// after a sync the records go and the server's total stands
		prefs.removeTagFromProperties();
		// Clearing the tags and then storing the server's total of 40 leaves no records and a
		// balance equal to that total.
		prefs.updateDiamondNum(40);
		assertEquals(0, prefs.getAddTagList().size() + prefs.getMinTagList().size());
		assertEquals(40, prefs.getDiamondNum());
	}

	@Test
	public void aFirstCallWithNoContextLeavesNoInstanceWithoutFiles() throws Exception {
		SdkTestSupport.reset();
		// A first call with null throws, and the next call with a Context still yields a working
		// instance.
		assertThrows(IllegalArgumentException.class, () -> PreferenceUtil.getInstance(null));
		PreferenceUtil prefs = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.updateDiamondNum(5);
		assertEquals(5, prefs.getDiamondNum());
	}

	@Test
	public void giftKeysOfAnUnreadableFileAreNotWrittenOver() throws Exception {
		// The singleton is cleared so getInstance builds one over the file written below.
		SdkTestSupport.setStatic(JsonUtil.class, "mInstance", null);
		JsonUtil json = JsonUtil.getInstance(RuntimeEnvironment.getApplication());
		String cut = "[{\"com.other.game\":{\"7\":[\"KEY-1\"]}"; // written halfway
		Files.write(Paths.get(JsonUtil.JsonDataAbsPath), cut.getBytes("UTF-8"));
		GiftsData.GiftItem item = new GiftsData.GiftItem();
		item.giftId = "5";
		json.addItemIntoJson(item, "KEY-2");
		// The file cut mid-write cannot be parsed, and adding a key leaves its bytes unchanged.
		assertEquals(cut, new String(Files.readAllBytes(Paths.get(JsonUtil.JsonDataAbsPath)), "UTF-8"));
	}

	@Test(expected = IOException.class)
	public void giftKeysNotWrittenFailToTheCaller() throws Exception {
		// Writing to an empty path fails, and writeFileSdcardFile passes the IOException on to its
		// caller.
		new JsonUtil(RuntimeEnvironment.getApplication()).writeFileSdcardFile("", "[]"); // no data file
	}

	@Test
	public void encryptionRoundTrips() {
		// Each text, including a negative number and a long one, encrypts to something different
		// and decrypts back unchanged.
		for (String text : new String[]{"0", "-30", "123456789", "joy"}) {
			String encrypted = EncryptUtil.encryptText("joy", text);
			assertNotEquals(text, encrypted);
			assertEquals(text, EncryptUtil.decryptText("joy", encrypted));
		}
		// A different key gives a different cipher text for the same input.
		assertNotEquals(EncryptUtil.encryptText("joy", "30"), EncryptUtil.encryptText("key", "30"));
	}
}
