/*
 * Checks the daily bonus counter in preferences. Each new day yields the next count once, and
 * asking again the same day yields -1. After a gap of days the count carries on rather than
 * resetting.
 */
package com.jalnolia.hpwheels;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyDGlobalPrefencesTest {
	static final long DAY = 24 * 3600;

	@Test
	public void oneClaimPerDayCountingOnOverTheWeeks() {
		MyDGlobalPrefences.init(RuntimeEnvironment.getApplication());
		// day0 is 100 s past a multiple of DAY, so day0 + i * DAY + DAY - 101 is the last second
		// before (20000 + i + 1) * DAY, still the claimed day.
		long day0 = 20000 * DAY + 100;
		assertEquals(-1, MyDGlobalPrefences.GetBonusCount(-1));
		for (int i = 0; i < 8; i++) {
			assertEquals(i, MyDGlobalPrefences.GetBonusCount(day0 + i * DAY));
			MyDGlobalPrefences.SetBonusCount(day0 + i * DAY);
			assertEquals(-1, MyDGlobalPrefences.GetBonusCount(day0 + i * DAY + DAY - 101));
		}
		// After eight claims the last count given is 7. Twelve days past the last claim the next
		// count is 8, not 0.
		assertEquals(7, MyDGlobalPrefences.GetBonusAlreadyGot());
		assertEquals(8, MyDGlobalPrefences.GetBonusCount(day0 + 20 * DAY));
	}
}
