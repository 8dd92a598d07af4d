/*
 * Drives SongScreen under Robolectric through its views and through the shadows of the media
 * player, audio, power and keyguard services. Each test starts from setUp, which opens song 0 with
 * lyrics on a paused frame clock. The helpers move that clock in 50 ms steps, tap views, pick
 * popup rows and open arc menu items. Assertions then read view state, private fields by
 * reflection and the intents the screen started.
 */
package eltalix.heishwaratujprarthana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.android.gms.ads.AdView;
import com.waynell.library.DropAnimationView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SongScreenTest {
	/**
	 * 245300 ms is 4 min 5.3 s, which the total label shows as "4:05".
	 */
	private static final int DURATION = 245300;
	/**
	 * Store-app link to this app's own package; the rate item and the update dialog both open it.
	 */
	private static final Uri STORE_APP = Uri.parse("market://details?id=eltalix.heishwaratujprarthana");
	private ActivityController<SongScreen> controller;
	private SongScreen screen;
	private MediaPlayer mp;

	@Before
	public void setUp() {
		// Frames wait for the clock, which only the tests move; every song lasts DURATION ms and
		// its data source is known by its offset in the resources apk.
		ShadowChoreographer.setPaused(true);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
		DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
		open(0, "yes");
	}

	private void open(int position, String isLyricsAvailable) {
		Intent intent = new Intent().putExtra("position", position).putExtra("name", "Title\nmore")
				.putExtra("isLyricsAvailable", isLyricsAvailable);
		// setup() takes the activity through create, start, resume and visible, so the player
		// already exists when the field is read.
		controller = Robolectric.buildActivity(SongScreen.class, intent).setup();
		screen = controller.get();
		// Read again on every open, because each new activity has its own private player.
		mp = ReflectionHelpers.getField(screen, "mp");
	}

	/** Moves the paused clock in steps of a frame, so that views draw and animate on the way. */
	private void idle(long millis) {
		// A count that is not a multiple of 50 is rounded up to whole steps. For example, DURATION
		// + 200 = 245500 runs exactly 4910 steps.
		for (long step = 0; step < millis; step += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private <T extends View> T view(int id) {
		return screen.findViewById(id);
	}

	private void tap(int id) {
		view(id).performClick();
		idle(50);
	}

	private void assertImage(int drawable, int id) {
		// The shadow remembers which resource id built the drawable, so this checks which icon the
		// view shows.
		assertEquals(drawable, shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId());
	}

	private DataSource asset(String name) throws Exception {
		// The descriptor's start offset inside the apk turns into the same "offset N" string that
		// setUp's transform gives the player. Two DataSources are therefore equal only for the
		// same asset.
		try (AssetFileDescriptor file = screen.getAssets().openFd(name)) {
			return DataSource.toDataSource("offset " + file.getStartOffset());
		}
	}

	/** Picks a row of the popup menu that the last tap opened. */
	private void choose(int row) {
		// The content of the latest popup window is taken to be a ListView of its rows.
		ListView rows = (ListView) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
		rows.performItemClick(rows.getChildAt(row), row, row);
		idle(50);
	}

	private Intent tapArcItem(int item) {
		ViewGroup arcMenu = view(R.id.arcMenu);
		// Child 0 is the hub that opens the arc; the items follow in the order they were added, so
		// item n is child n + 1.
		arcMenu.getChildAt(0).performClick();
		arcMenu.getChildAt(item + 1).performClick();
		idle(50);
		// Returns the next started intent and removes it from the queue, or gives null when
		// nothing was started.
		return shadowOf(screen).getNextStartedActivity();
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	@Test
	public void launcherStartsTheTappedSong() {
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		PackageManager packages = launcher.getPackageManager();
		assertEquals(MainActivity.class.getName(),
				packages.getLaunchIntentForPackage(launcher.getPackageName()).getComponent().getClassName());
		// Position 1 with a null row view stands for tapping the second song.
		launcher.getListView().performItemClick(null, 1, 1);
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(SongScreen.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("position", -1));
		assertTrue(intent.getStringExtra("name").startsWith("Vishwa Prarthana\n"));
		assertEquals("yes", intent.getStringExtra("isLyricsAvailable"));
	}

	@Test
	public void opensAndPlaysTheSongOfItsPosition() throws Exception {
		String[] songs = {"heEshvraTujPrarthna.mp3", "VishwaPrarthna.mp3", "GayatriMantra.mp3"};
		// Each pass opens a new screen. The playback and view checks after the loop therefore
		// apply to the last one, position 2.
		for (int position = 0; position < songs.length; position++) {
			open(position, "yes");
			assertEquals(asset(songs[position]), shadowOf(mp).getDataSource());
		}
		assertTrue(mp.isPlaying());
		assertEquals("Title", text(R.id.songTitle));
		assertImage(R.drawable.btn_pause, R.id.btnPlay);
		assertTrue(((AnimationDrawable) view(R.id.image_god).getBackground()).isRunning());
		// Five children means five falling drawables were started, one view each.
		assertEquals(5, ((DropAnimationView) view(R.id.drop_animation_view)).getChildCount());
		assertEquals("Ad", ((AdView) view(R.id.adView)).getText().toString());
		// The diya is a quarter round its 130 px circle after a quarter of its 8 s cycle.
		DiyaAnimation diya = (DiyaAnimation) view(R.id.imageDiya).getAnimation();
		Transformation moved = new Transformation();
		// The first call, at time 0, fixes the animation's start. At 2000 ms, a quarter of 8000
		// ms, the angle is π/2, so x = 130·cos = 0 and y = 130·sin = 130. Entries 2 and 5 of the
		// matrix are those translations.
		diya.getTransformation(0, moved);
		diya.getTransformation(2000, moved);
		float[] matrix = new float[9];
		moved.getMatrix().getValues(matrix);
		assertEquals(0, matrix[2], 0.01);
		assertEquals(130, matrix[5], 0.01);
	}

	@Test
	public void playButtonPausesAndResumes() {
		tap(R.id.btnPlay);
		assertFalse(mp.isPlaying());
		assertImage(R.drawable.btn_play, R.id.btnPlay);
		tap(R.id.btnPlay);
		assertTrue(mp.isPlaying());
		assertImage(R.drawable.btn_pause, R.id.btnPlay);
	}

	@Test
	public void progressShowsTimesAndPercent() {
		// After 61.9 s the label floors to 61 s, "1:01". Progress uses whole seconds: 61 of 245 is
		// 24.9 %, shown as 24.
		idle(61900);
		assertEquals("1:01", text(R.id.songCurrentDurationLabel));
		assertEquals("4:05", text(R.id.songTotalDurationLabel));
		assertEquals(24, ((SeekBar) view(R.id.songProgressBar)).getProgress());
	}

	@Test
	public void releasingTheBarSeeksToItsPercent() {
		SeekBar bar = view(R.id.songProgressBar);
		// The start and stop callbacks are called directly to act out a drag of the thumb.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(50);
		listener.onStopTrackingTouch(bar);
		// 50 % of 245 whole seconds is 122.5 s. It is floored to 122 s, so the seek is 122000 ms.
		assertEquals(122000, shadowOf(mp).getPendingSeek());
	}

	@Test
	public void songRepeatsTheChosenNumberOfTimes() {
		tap(R.id.btnRepeat);
		// Row 1 makes the song play again after its first end and stop after its second. The extra
		// 200 ms each time lets the completion go through.
		choose(1);
		idle(DURATION + 200);
		assertTrue(mp.isPlaying());
		idle(DURATION + 200);
		assertFalse(mp.isPlaying());
		assertImage(R.drawable.btn_play, R.id.btnPlay);
	}

	@Test
	public void lyricsButtonSwitchesLyricsAndSlideshow() {
		ViewSwitcher switcher = view(R.id.viewswitcher);
		tap(R.id.btnLyrics);
		// The lyrics text sits inside a container, and that container is what the switcher shows.
		assertEquals(view(R.id.text_lyrics).getParent(), switcher.getCurrentView());
		assertEquals(screen.getString(R.string.lyrics0), text(R.id.text_lyrics));
		assertImage(R.drawable.btn_lyrics_focused, R.id.btnLyrics);
		assertEquals(View.INVISIBLE, view(R.id.imageDiya).getVisibility());
		tap(R.id.btnLyrics);
		assertEquals(view(R.id.image_god), switcher.getCurrentView());
		assertImage(R.drawable.btn_lyrics, R.id.btnLyrics);

		// Without lyrics the button is gone and the bottom row's weights add up to 4.
		open(0, "no");
		assertEquals(View.GONE, view(R.id.btnLyrics).getVisibility());
		assertEquals(4, ((LinearLayout) view(R.id.layout)).getWeightSum(), 0);
	}

	@Test
	public void languageMenuShowsHindiAndEnglishLyrics() {
		tap(R.id.btnLang);
		choose(1);
		// Row 1 gives the Hindi lyrics and row 0 gives back the default lyrics0 string.
		assertTrue(text(R.id.text_lyrics).startsWith("हे ईश्वर"));
		tap(R.id.btnLang);
		choose(0);
		assertEquals(screen.getString(R.string.lyrics0), text(R.id.text_lyrics));
	}

	@Test
	public void flowerButtonStopsAndRestartsTheFlowers() {
		DropAnimationView flowers = view(R.id.drop_animation_view);
		tap(R.id.btnFlower);
		// Stopping removes every falling view; starting again adds all five anew.
		assertEquals(0, flowers.getChildCount());
		tap(R.id.btnFlower);
		assertEquals(5, flowers.getChildCount());
	}

	/** Taps a view, lets its animation run a quarter second and checks that its sound plays. */
	private View tapForSound(int id, String asset) throws Exception {
		tap(id);
		// The 250 ms let the tap's animation move the view away from its resting rotation or
		// scale.
		idle(250);
		// Bell and conch both play through the same mpBell field.
		MediaPlayer sound = ReflectionHelpers.getField(screen, "mpBell");
		assertEquals(asset(asset), shadowOf(sound).getDataSource());
		assertTrue(sound.isPlaying());
		return view(id);
	}

	@Test
	public void bellSwingsAndRings() throws Exception {
		assertTrue(tapForSound(R.id.btnBell, "bell.mp3").getRotation() > 0);
	}

	@Test
	public void conchLandsAndSounds() throws Exception {
		assertTrue(tapForSound(R.id.btnShanka, "shankh.mp3").getScaleX() > 1);
	}

	@Test
	public void rateUsOpensTheStoreApp() {
		Intent rate = tapArcItem(0);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(STORE_APP, rate.getData());
	}

	@Test
	public void shareOffersTheStoreLink() {
		Intent chooser = tapArcItem(1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser title and the shared text's store link are both fixed strings the screen
		// builds.
		assertEquals("Sharing Option", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("\nhttps://play.google.com/store/apps/details?id=eltalix.heishwaratujprarthana"));
	}

	@Test
	public void feedbackMailsDeviceInfo() {
		Intent mail = tapArcItem(2);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(Uri.parse("mailto:"), mail.getData());
		assertEquals(Arrays.asList(screen.getString(R.string.email_id)),
				Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		// The subject ends with ": " followed by the same device info that Utilities builds.
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)
				.endsWith(": " + new Utilities(screen).getDeviceInfo()));
	}

	@Test
	public void moreAppsOpensThePublisherSearch() {
		Intent more = tapArcItem(3);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertTrue(more.getDataString().startsWith("https://play.google.com/store/search?q=pub%3A"));
	}

	@Test
	public void updateOffersTheStorePage() {
		// Item 4 starts nothing by itself. It shows the update dialog, and only that dialog's
		// positive button opens the store.
		assertNull(tapArcItem(4));
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(50);
		assertEquals(STORE_APP, shadowOf(screen).getNextStartedActivity().getData());
	}

	@Test
	public void audioFocusPausesAndResumesOnlyItsOwnPause() {
		AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
		// The listener of the screen's most recent audio focus request.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(mp.isPlaying());
		// The focus path sets the img_btn_* icons, not the btn_* ones that tapping the play button
		// sets.
		assertImage(R.drawable.img_btn_play, R.id.btnPlay);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(mp.isPlaying());
		assertImage(R.drawable.img_btn_pause, R.id.btnPlay);

		// After the user pauses, a loss and then a gain of focus must leave the song paused.
		tap(R.id.btnPlay);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertFalse(mp.isPlaying());
	}

	@Test
	public void pauseWithScreenOffHoldsAWakeLockUntilResume() throws Exception {
		// A screen that reads as off before pause is what makes pause take the wake lock and
		// unlock the keyguard.
		shadowOf((PowerManager) screen.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		controller.pause();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(keyguardEnabled());
		// The manifest must request both permissions for that path.
		assertTrue(Arrays.asList(screen.getPackageManager().getPackageInfo(screen.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions).containsAll(Arrays.asList(
				Manifest.permission.WAKE_LOCK, Manifest.permission.DISABLE_KEYGUARD)));
		controller.resume();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(keyguardEnabled());
	}

	private boolean keyguardEnabled() {
		KeyguardManager keyguardManager = (KeyguardManager) screen.getSystemService(Context.KEYGUARD_SERVICE);
		return ((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(
				keyguardManager.newKeyguardLock("test"))).isEnabled();
	}

	@Test
	public void backStopsUpdatesAndReleasesThePlayer() {
		// After 1.5 s the label reads "0:01". One more second after back leaves it unchanged, so
		// the updates have stopped.
		idle(1500);
		screen.onBackPressed();
		idle(1000);
		assertEquals("0:01", text(R.id.songCurrentDurationLabel));
		assertNull(ReflectionHelpers.getField(screen, "mp"));
		assertTrue(screen.isFinishing());
	}
}
