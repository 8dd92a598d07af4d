/*
 * Plays one bundled song from the app's assets in a full-screen activity, with a lyrics view, an
 * image slideshow, falling-flower and lamp animations, a repeat count and an ad banner. onCreate
 * reads the intent's "position", lets setSongLyricsImage pick the asset and slideshow for it, then
 * calls playSong, which loads and starts mp and begins a self-reposting 100 ms task that refreshes
 * the time labels and seek bar. Seek-bar drags stop and restart that task, and onCompletion
 * replays the song until the chosen repeat count is reached. Audio-focus changes pause and resume
 * mp through isAppPaused, while onDestroy and onBackPressed stop the task and release mp. Bell and
 * conch taps play short sounds on separate players.
 */
package eltalix.heishwaratujprarthana;

import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bvapp.arcmenulibrary.ArcMenu;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.madx.updatechecker.lib.UpdateRunnable;
import com.waynell.library.DropAnimationView;

import java.io.IOException;

public class SongScreen extends AppCompatActivity implements MediaPlayer.OnCompletionListener,
		SeekBar.OnSeekBarChangeListener, AudioManager.OnAudioFocusChangeListener {

	/**
	 * Indexed in parallel with ITEM_DRAWABLES. The loop index also selects the action in the arc
	 * menu's click switch, so reordering either array changes which action a tooltip triggers.
	 */
	public static final String[] ITEM_TOOLTIPS = {"Rate us", "Share", "Feedback", "More apps", "Update app"};
	private static final int[] ITEM_DRAWABLES = {R.drawable.rate, R.drawable.share, R.drawable.feedback,
			R.drawable.more, R.drawable.update};

	/**
	 * Taken from imageGod's background each time the slideshow is shown, because
	 * setSongLyricsImage may replace that background first.
	 */
	private AnimationDrawable godSlideShowAnimation;
	PowerManager powerManager;
	/**
	 * Created only in onPause when the screen is off, and re-enabled in onResume. It stays null
	 * until the first such pause.
	 */
	private KeyguardManager.KeyguardLock keyguardLock;
	private PowerManager.WakeLock wakeLock;

	private boolean isBackPressed;

	private ImageView imageDiya;
	private Animation animationDiya;
	private ValueAnimator animator;

	/**
	 * Comes from the intent's "position" extra. Only indexes 0 and 1 have a song, lyrics and
	 * slideshow.
	 */
	private int currentSongIndex = 0;

	private ImageButton btnLyrics;
	private ImageButton btnPlay;
	private ImageButton btnRepeat;

	private Utilities utilities;
	private TextView songCurrentDurationLabel;

	private TextView songTitle;
	private SeekBar songProgressBar;
	private FrameLayout imageGod;
	private TextView songTotalDurationLabel;

	private TextView textLyrics;
	private ViewSwitcher switcher;
	LinearLayout layout;
	private boolean isLyricsEnabled = false;

	DropAnimationView dropAnimationView;
	/**
	 * onCreate compares this value case-insensitively with "yes" without a null check, so the
	 * launching intent must supply it.
	 */
	private String isLyricsAvailable;
	private MediaPlayer mp;
	private MediaPlayer mpBell;
	SharedPreferences sharedPrefAddSong;
	/**
	 * Asset name that playSong opens. setSongLyricsImage sets it and must run before playSong.
	 */
	private String songMp3;
	final int numberOfTimeShowAddSong = 4;
	int countAddSong = 0;
	/**
	 * Counts plays already made, starting at 1 for the first play. onCompletion compares it with
	 * numberRepeatSelected, the total number of plays chosen in the repeat popup. Example: with 2
	 * selected, the first completion sees 1 < 2, replays and moves the count to 2; the second
	 * completion sees 2 < 2 as false and stops.
	 */
	private int numberRepeatCount = 1;
	private int numberRepeatSelected = 1;

	private final Handler mHandlerMediaPlayer = new Handler();
	/**
	 * Reposts itself every 100 ms, so a single post keeps it running until removeCallbacks is
	 * called. While mp is null or paused, both durations stay 0, so the labels read "0:00". The
	 * progress is then 0/0, which is NaN as a double, and intValue turns that into 0, so the bar
	 * shows the start.
	 */
	private final Runnable mUpdateTimeTask = new Runnable() {
		@Override
		public void run() {
			long totalDuration = 0;
			long currentDuration = 0;

			/** Updating timer labels */
			if (mp != null) {
				if (mp.isPlaying()) {
					totalDuration = mp.getDuration();
					currentDuration = mp.getCurrentPosition();
				}
			}

			String time = utilities.milliSecondsToTimer(currentDuration).trim();
			if (time.equalsIgnoreCase("1:00")) {

			}

			songTotalDurationLabel.setText("" + utilities.milliSecondsToTimer(totalDuration));
			songCurrentDurationLabel.setText("" + utilities.milliSecondsToTimer(currentDuration));

			// Both values are truncated to whole seconds before dividing. Example: 90,500 ms of
			// 180,000 ms gives 90/180, so progress is 50 and the labels read "1:30" and "3:00".
			int progress = utilities.getProgressPercentage(currentDuration, totalDuration);
			songProgressBar.setProgress(progress);
			mHandlerMediaPlayer.postDelayed(this, 100);
		}
	};

	/** Releases a bell or conch player once its sound has played. */
	private final MediaPlayer.OnCompletionListener releaseOnCompletion = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer player) {
			player.release();
		}
	};

	String songName;
	private AssetFileDescriptor descriptor;
	private AudioManager mAudioManager;
	boolean isAppPaused = false;
	private boolean isFlowerAnimationOn = true;

	private Resources resources;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context through LocaleHelper before the activity uses it, so resources
		// resolve in that helper's locale from the start.
		super.attachBaseContext(LocaleHelper.onAttach(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_song_screen);

		// Fills the resources field from an "en" locale context. setSongLyricsImage and
		// refreshLyricsLang read lyrics strings from it, so this must run before them.
		updateViews("en");

		MobileAds.initialize(getApplicationContext(), getString(R.string.app_ad_unit_id));

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		sharedPrefAddSong = getSharedPreferences("sharedPrefAddNextSong", Context.MODE_PRIVATE);
		countAddSong = sharedPrefAddSong.getInt("numberOfTimeShowAddSong", 0);

		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		utilities = new Utilities(getApplicationContext());

		// "position" defaults to 0. "name" and "isLyricsAvailable" have no default and are used
		// later without null checks.
		currentSongIndex = getIntent().getIntExtra("position", 0);
		songName = getIntent().getStringExtra("name");
		isLyricsAvailable = getIntent().getStringExtra("isLyricsAvailable");

		switcher = findViewById(R.id.viewswitcher);
		imageDiya = findViewById(R.id.imageDiya);
		btnRepeat = findViewById(R.id.btnRepeat);
		btnPlay = findViewById(R.id.btnPlay);
		btnLyrics = findViewById(R.id.btnLyrics);
		imageGod = findViewById(R.id.image_god);
		songProgressBar = findViewById(R.id.songProgressBar);
		songCurrentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = findViewById(R.id.songTotalDurationLabel);
		textLyrics = findViewById(R.id.text_lyrics);
		songTitle = findViewById(R.id.songTitle);
		layout = findViewById(R.id.layout);

		// Needs songProgressBar, so it must run after the view lookups above.
		setThumbAlpha();


		animationDiya = new DiyaAnimation(imageDiya, 130);
		startAnimationDiya();

		imageGod.setBackgroundResource(R.drawable.slide_show);

		// mp exists before focus is requested, because onAudioFocusChange reads it.
		mp = new MediaPlayer();

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Registers this activity as the focus listener. onDestroy abandons focus with the same
		// listener.
		mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);


		dropAnimationView = findViewById(R.id.drop_animation_view);
		dropAnimationView.setDrawables(R.drawable.flower1, R.drawable.flower2, R.drawable.flower3,
				R.drawable.flower4, R.drawable.flower1);
		dropAnimationView.startAnimation();

		// This name is kept only when the index is neither 0 nor 1, because setSongLyricsImage
		// overwrites it for those two.
		songMp3 = "GayatriMantra.mp3";
		// With lyrics off, this starts the slideshow and sets songMp3, which playSong needs.
		setSongLyricsImage(currentSongIndex, isLyricsEnabled);

		mp.release();
		mp = new MediaPlayer();
		// Both listeners are attached before playSong, so the first completion already runs the
		// repeat logic.
		songProgressBar.setOnSeekBarChangeListener(SongScreen.this);
		if (mp != null){
			mp.setOnCompletionListener(SongScreen.this);
			playSong();

		}

		ArcMenu arcMenu = findViewById(R.id.arcMenu);
		arcMenu.showTooltip(true);
		arcMenu.setToolTipBackColor(Color.WHITE);
		arcMenu.setToolTipCorner(4);
		arcMenu.setToolTipPadding(6);
		arcMenu.setToolTipTextSize(11);
		arcMenu.setToolTipTextColor(Color.BLACK);

		// Adds one menu item per drawable. The final copy of i lets each click listener know which
		// action it belongs to.
		final int itemCount = ITEM_DRAWABLES.length;
		for (int i = 0; i < itemCount; i++) {
			ImageView item = new ImageView(this);
			item.setImageResource(ITEM_DRAWABLES[i]);

			final int position = i;
			arcMenu.addItem(item, ITEM_TOOLTIPS[i], new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (position) {
						case 0:
							utilities.rate();
							break;
						case 1:
							// Shares the body text followed on a new line by the app's store link,
							// through a system chooser.
							final Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("text/plain");
							String shareBody = " Powerful Hindu God mantras " + "" + "  - Android app on Google Play ";
							Uri myAppLink = Uri
									.parse("https://play.google.com/store/apps/details?id="
											+ getPackageName());
							String appLink = myAppLink.toString();
							String sharedText = shareBody + "\n" + appLink;
							intent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
							intent.putExtra(Intent.EXTRA_TEXT, sharedText);
							startActivity(Intent.createChooser(intent, "Sharing Option"));
							break;
						case 2:
							utilities.openComposeFeedbackEmail();
							break;
						case 3:
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/search?q=pub%3A%22Sample%20Studio%22&c=apps")));
							break;

						case 4:
							UpdateRunnable updateRunnable = new UpdateRunnable(SongScreen.this, new Handler());
							updateRunnable
									.force(true)
									.start();
							break;
						case 5:
							Intent intent1 = new Intent(SongScreen.this, AlarmManagerActivity.class);
							if(mp!=null)
								Constant.mp = true;
							startActivity(intent1);
							break;
					}
				}
			});


		}

		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// check for already playing
				if (mp != null && mp.isPlaying()) {
					mp.pause();
					btnPlay.setImageResource(R.drawable.btn_play);

				} else{
					// Resume song
					if (mp != null) {
						mp.start();
						btnPlay.setImageResource(R.drawable.btn_pause);

					}
				}

			}
		});


		btnRepeat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopup(view);
			}
		});


		// Without lyrics the button is removed and the row's weight sum is lowered to 4, so the
		// space is shared among the children's remaining weights.
		if (isLyricsAvailable.equalsIgnoreCase("yes")) {
			btnLyrics.setEnabled(true);
		} else {
			layout.setWeightSum(4);
			btnLyrics.setVisibility(View.GONE);
			btnLyrics.setEnabled(false);

		}

		btnLyrics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The lamp image is hidden at the first lyrics toggle, and nothing in this class
				// shows it again.
				imageDiya.setVisibility(View.INVISIBLE);

				if (isLyricsEnabled) {
					isLyricsEnabled = false;
					btnLyrics.setImageResource(R.drawable.btn_lyrics);
				} else {
					isLyricsEnabled = true;
					btnLyrics.setImageResource(R.drawable.btn_lyrics_focused);
				}
				// Reruns setSongLyricsImage for the same index, which also reassigns songMp3 but
				// does not restart playback.
				setSongLyricsImage(currentSongIndex, isLyricsEnabled);

			}
		});


		}


		/**
		 * Tints the progress track and the thumb black with SRC_IN on API 16 and above; older
		 * versions keep the default colours.
		 */
		public void setThumbAlpha() {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				songProgressBar.getProgressDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
				songProgressBar.getThumb().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
			}

	}





	/**
	 * Only the resources of the locale-specific context are kept. Lyrics read through this field
	 * follow the chosen language, while the activity's other strings do not change.
	 */
	private void updateViews(String languageCode)
	{
		Context context = LocaleHelper.setLocale(this, languageCode);
		resources = context.getResources();
	}


	/**
	 * lang1 maps to "en" and lang2 to "hn". Any other item also falls back to "en" but returns
	 * false, which leaves the click unhandled.
	 */
	private void showLanguagePopup(View view) {
		PopupMenu popup = new PopupMenu(this, view);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.language, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.lang1:
						refreshLyricsLang("en");
						return true;
					case R.id.lang2:
						refreshLyricsLang("hn");
						return true;

					default:
						refreshLyricsLang("en");
						return false;
				}
			}
		});
		popup.show();
	}


	/**
	 * Reloads the lyrics for the current index from the newly built resources. Indexes other than
	 * 0 and 1 keep their text.
	 */
	private void refreshLyricsLang(String lang){
		updateViews(lang);
		switch (currentSongIndex) {
			case 0:
				textLyrics.setText(resources.getString(R.string.lyrics0));
				break;

			case 1:
				textLyrics.setText(resources.getString(R.string.lyrics1));
				break;
		}


		// just refresh
		textLyrics.setVisibility(View.GONE);
		// Hiding and then showing the view forces it to lay out again with the new text.
		textLyrics.setVisibility(View.VISIBLE);

	}
	/**
	 * Only the target changes. numberRepeatCount is not reset, so plays already made count toward
	 * the new total.
	 */
	private void showPopup(View view) {
		PopupMenu popup = new PopupMenu(this, view);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.popup, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.time1:
						numberRepeatSelected = 1;
						return true;
					case R.id.time2:
						numberRepeatSelected = 2;
						return true;
					case R.id.time11:
						numberRepeatSelected = 11;
						return true;

					case R.id.time108:
						numberRepeatSelected = 108;
						return true;


					default:
						return false;
				}
			}
		});
		popup.show();
	}

	/**
	 * For index 0 or 1 it picks the asset, then shows the next switcher child with lyrics text or
	 * the previous child with that song's slideshow background. Other indexes change neither.
	 */
	private void setSongLyricsImage(int index, boolean isLyricsEnabled) {
		switch (index) {
			case 0:
				songMp3 = "heEshvraTujPrarthna.mp3";
				if (isLyricsEnabled) {
					textLyrics.setText(resources.getString(R.string.lyrics0));

					switcher.showNext();
				} else {
					switcher.showPrevious();
					imageGod.setBackgroundResource(R.drawable.slide_show1);

				}

				break;

			case 1:
				songMp3 = "VishwaPrarthna.mp3";
				if (isLyricsEnabled) {
					textLyrics.setText(resources.getString(R.string.lyrics1));
					switcher.showNext();
				} else {
					switcher.showPrevious();
					imageGod.setBackgroundResource(R.drawable.slide_show2);

				}

				break;


			default:
				break;
		}

		// The cast requires the current background to be an AnimationDrawable, so every slideshow
		// drawable set on imageGod must be an animation list.
		if (isLyricsEnabled == false) {
			godSlideShowAnimation = (AnimationDrawable) imageGod.getBackground();
			godSlideShowAnimation.start();
		}
	}

	/**
	 * reset returns mp to its idle state, so a new data source can be set even after an earlier
	 * play. The asset is read by offset and length within the packaged file, and the descriptor is
	 * closed once the player holds it. If opening fails, that exception is ignored, prepare then
	 * throws IllegalStateException, and the outer catch prints it.
	 */
	private void playSong() {
		// Play song
		try {
			if (mp != null) {
				mp.reset();
				try {
					descriptor = getAssets().openFd(songMp3);
					mp.setDataSource(descriptor.getFileDescriptor(),
							descriptor.getStartOffset(), descriptor.getLength());
					descriptor.close();

				} catch (Exception e) {
				}

				mp.prepare();
				mp.start();
				// Keeps the text before the first line break: "Title\nSubtitle" becomes "Title".
				songTitle.setText(songName.split("\n", 2)[0]);
				btnPlay.setImageResource(R.drawable.btn_pause);
				// Changing Button Image to pause image

				// set Progress bar values
				songProgressBar.setProgress(0);
				// A maximum of 100 matches the percentage that mUpdateTimeTask writes.
				songProgressBar.setMax(100);

				// Updating progress bar
				updateProgressBar();
			}
		} catch (IllegalArgumentException | IllegalStateException | IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Update timer on seekbar
	 * */
	private void updateProgressBar() {
		// Posts the task once; the task keeps itself going by reposting.
		mHandlerMediaPlayer.postDelayed(mUpdateTimeTask, 100);
	}

	/**
	 *
	 * On song completion, plays the song again until the selected repeat count is reached
	 * */
	@Override
	public void onCompletion(MediaPlayer arg0) {
		// The play icon is shown first, and playSong swaps it back to pause when another repeat
		// starts.
		btnPlay.setImageResource(R.drawable.btn_play);
		if (numberRepeatCount < numberRepeatSelected) {
			playSong();
			numberRepeatCount++;
		}

	}

	/**
	 * When user starts moving the progress handler
	 * */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// remove message Handler from updating progress bar
		mHandlerMediaPlayer.removeCallbacks(mUpdateTimeTask);
	}

	/**
	 * When user stops moving the progress hanlder
	 * */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// progressToTimer also works in whole seconds. Example: progress 50 on 181,900 ms gives
		// 181 s, then 90 s, then a seek to 90,000 ms. A drag while paused seeks nowhere, and the
		// loop restarts either way.
		mHandlerMediaPlayer.removeCallbacks(mUpdateTimeTask);
		if (mp != null) {
			if (mp.isPlaying()) {
				int totalDuration = mp.getDuration();
				int currentPosition = utilities.progressToTimer(seekBar.getProgress(), totalDuration);

				// forward or backward to certain seconds
				mp.seekTo(currentPosition);
			}
		}

		// update timer progress again
		updateProgressBar();
	}

	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The task is stopped before mp is released, because the task reads mp.
		mHandlerMediaPlayer.removeCallbacks(mUpdateTimeTask);
		if (mp != null) {
			mp.release();
			mp = null;
		}
		mAudioManager.abandonAudioFocus(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Undoes what onPause did with the screen off: the user's lock comes back and the screen
		// may turn off again.
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
		}
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When the screen is already off, this disables the keyguard and takes a full wake lock
		// with ACQUIRE_CAUSES_WAKEUP, which turns the screen on. ON_AFTER_RELEASE keeps it on for
		// a short time after onResume releases the lock.
		if (powerManager.isScreenOn() == false) {
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			keyguardLock = keyguardManager
					.newKeyguardLock("MyKeyguardLock");
			keyguardLock.disableKeyguard();
			wakeLock = powerManager.newWakeLock(
					PowerManager.FULL_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP
							| PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
			wakeLock.acquire();
		}
	}

	/**
	 * Releasing mp and setting it to null makes the null checks in the play button, focus and seek
	 * callbacks skip it. onDestroy then finds null and does not release it again.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		isBackPressed = true;
		mHandlerMediaPlayer.removeCallbacks(mUpdateTimeTask);
		if (mp != null) {
			mp.release();
			mp = null;
		}

	}

	/**
	 * Toggles the falling flowers, with isFlowerAnimationOn tracking whether they are running.
	 */
	public void onClickFlower(View v) {
		if (isFlowerAnimationOn) {
			dropAnimationView.stopAnimation();
			isFlowerAnimationOn = false;

		} else {
			dropAnimationView.startAnimation();
			isFlowerAnimationOn = true;

		}

	}

	/**
	 * Each cycle lasts 8 seconds, and INFINITE repeat keeps the lamp animating until the view is
	 * hidden.
	 */
	private void startAnimationDiya() {
		animationDiya.setDuration(8000);
		imageDiya.startAnimation(animationDiya);
		animationDiya.setRepeatCount(Animation.INFINITE);
	}

	public void onClickBell(View v) {
		YoYo.with(Techniques.Swing).playOn(v);

		// Each tap builds a new player, so rapid taps can overlap sounds. The field keeps only the
		// latest one; each player releases itself when its sound ends.
		mpBell = new MediaPlayer();
		mpBell.setOnCompletionListener(releaseOnCompletion);
		try {
			descriptor = getAssets().openFd("bell.mp3");
			mpBell.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			mpBell.prepare();
			mpBell.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Works like onClickBell with a different sound and animation, and reuses the same mpBell
	 * field and release listener.
	 */
	public void onClickShanka(View v) {
		YoYo.with(Techniques.Landing).playOn(v);

		mpBell = new MediaPlayer();
		mpBell.setOnCompletionListener(releaseOnCompletion);
		try {
			descriptor = getAssets().openFd("shankh.mp3");
			mpBell.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			mpBell.prepare();
			mpBell.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Loss codes (LOSS, LOSS_TRANSIENT, LOSS_TRANSIENT_CAN_DUCK) are negative and gains are
		// positive. isAppPaused is set only when focus loss paused playback, so a song the user
		// paused is not resumed when focus returns.
		if (focusChange <= 0) {
			if (mp != null && mp.isPlaying()) {
				isAppPaused = true;
				mp.pause();
				btnPlay.setImageResource(R.drawable.img_btn_play);
			}
		} else {
			if (mp != null && isAppPaused) {
				mp.start();
				isAppPaused = false;
				btnPlay.setImageResource(R.drawable.img_btn_pause);

			}
		}

	}

	/**
	 * Opens the language popup anchored on the tapped view.
	 */
	public void onClickLang(View v) {
		showLanguagePopup(v);
	}



	}
