/*
 * Checks Utilities against the test Application. It covers whether the app counts as running at
 * each process importance, the time labels, the conversions between milliseconds and percent, and
 * rate's fallback to the web store when no store app answers.
 */
package eltalix.heishwaratujprarthana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
	private final Application application = RuntimeEnvironment.getApplication();
	private final Utilities utilities = new Utilities(application);

	@Test
	public void appRunsOnlyWhileForegroundOrVisible() {
		// Before any process list is set, the app counts as running.
		assertTrue(utilities.isAppRunning());
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				application.getPackageName(), android.os.Process.myPid(), null);
		ActivityManager activities = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the visible importance counts as running; background does not.
		for (int importance : new int[] {ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE,
				ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND}) {
			process.importance = importance;
			shadowOf(activities).setProcesses(Collections.singletonList(process));
			assertEquals(importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE,
					utilities.isAppRunning());
		}
	}

	@Test
	public void timerShowsHoursOnlyWhenThereAreAnyAndPadsSeconds() {
		// 3723000 ms is 1 h 2 min 3 s. Hours and minutes are not padded, but seconds are.
		assertEquals("1:2:03", utilities.milliSecondsToTimer(3723000));
		assertEquals("1:05", utilities.milliSecondsToTimer(65000));
		// The 999 ms left over are dropped, so 255.999 s shows as 4:15.
		assertEquals("4:15", utilities.milliSecondsToTimer(255999));
	}

	@Test
	public void progressIsWholeSecondsInPercent() {
		// 61 of 245 whole seconds is 24.9 %, which becomes 24. A zero duration gives 0 instead of
		// failing.
		assertEquals(24, utilities.getProgressPercentage(61500, 245300));
		assertEquals(0, utilities.getProgressPercentage(0, 0));
		// 50 % of 245 s is 122.5 s, floored to 122000 ms.
		assertEquals(122000, utilities.progressToTimer(50, 245300));
	}

	@Test
	public void rateFallsBackToTheWebStoreWithoutAStoreApp() {
		Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + application.getPackageName());
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the web link resolves. With checkActivities on, starting an intent that nothing
		// handles throws, so rate has to fall back to the web link.
		shadowOf(application.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, web), browser);
		shadowOf(application).checkActivities(true);
		utilities.rate();
		assertEquals(web, shadowOf(application).getNextStartedActivity().getData());
	}
}
