/*
 * Robolectric test of GifsDataJson.requestDatas: it reads the game name and each gift's fields
 * from the answer, sends the package and the default locale's language in the query, and returns
 * null when the gift host fails.
 */
package com.telrelix.PaymentSdkV2.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raldalin.demo1.host.StandInServer;

import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GifsDataJsonTest {
	@Rule
	public final StandInServer server = new StandInServer();

	@Test
	public void readsEachGiftOfTheAnswerAndNoneWithoutOne() {
		GiftsData data = new GifsDataJson().requestDatas(RuntimeEnvironment.getApplication());
		assertEquals("Demo1", data.gameName);
		assertEquals(2, data.giftList.size());
		GiftsData.GiftItem gift = data.giftList.get(1);
		assertEquals("5001 5 1767873600 Weekend Pack 3 extra lives",
				gift.giftId + " " + gift.chargPt + " " + gift.giftDate + " " + gift.giftName + " " + gift.giftDesc);
		assertTrue(server.seen.get(0).requestUri.endsWith("/Apps_Gifts/localGiftDetail?packageName=com.raldalin.demo1&language=" + Locale.getDefault().getLanguage()));

		server.down.add("play.sdk-server.example");
		// With the host down the result is null rather than an empty GiftsData.
		assertNull(new GifsDataJson().requestDatas(RuntimeEnvironment.getApplication()));
	}
}
