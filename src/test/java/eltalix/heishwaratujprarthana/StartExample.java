package eltalix.heishwaratujprarthana;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as users run it here, with Robolectric as the Android host: the launcher lists
 * the songs, the one given by -Dsong is tapped and SongScreen plays it. Not part of the plain test
 * run: mvn -B test -Dtest=StartExample -Dsong=1
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		// The host's media player decodes nothing: it is told each song lasts 4 minutes. Frames
		// wait for the looper's clock instead of moving it.
		ShadowChoreographer.setPaused(true);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(240000, 0));
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView songs = launcher.getListView();
		for (int i = 0; i < songs.getCount(); i++) {
			System.out.println("song " + i + ": " + songs.getItemAtPosition(i).toString().replace('\n', ' '));
		}
		int song = Integer.getInteger("song", 0);
		songs.performItemClick(null, song, song);
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		SongScreen screen = Robolectric.buildActivity(SongScreen.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		System.out.println("title: " + text(screen, R.id.songTitle));
		System.out.println("time: " + text(screen, R.id.songCurrentDurationLabel) + " of "
				+ text(screen, R.id.songTotalDurationLabel));
		System.out.println("progress: " + ((SeekBar) screen.findViewById(R.id.songProgressBar)).getProgress() + "%");
		System.out.println("lyrics button shown: "
				+ (screen.findViewById(R.id.btnLyrics).getVisibility() == View.VISIBLE));
	}

	private static CharSequence text(SongScreen screen, int id) {
		return ((TextView) screen.findViewById(id)).getText();
	}
}
