/*
 * Plays audio alert clips one after another through a single shared MediaPlayer, routing sound
 * over a Bluetooth hands-free link when one is connected. Callers turn Mp3 entries or a
 * TrafficResponse.Alerts batch into clip sources (mostly asset descriptors), notify listeners, and
 * append the sources to the filesToPlay queue. playNext then drains the queue on background
 * threads, waiting while the player is busy or audio focus is refused. The completion callback
 * moves on to the next clip or, once the queue is empty, drops SCO and audio focus. Batches are
 * throttled by per-alert and global last-play times kept in CurrentAlerts.
 */
package com.zenneren.mobile.ta.android.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentAlerts;
import com.zenneren.mobile.ta.android.json.Mp3;
import com.zenneren.mobile.ta.android.json.TrafficResponse;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

public class AlertsManager {
	public static final String LOG_TAG = "AlertsManager";

	/**
	 * Called with no arguments each time an alert is processed; listeners read the details from
	 * CurrentAlerts, whose last-played Mp3 is set just before the call.
	 */
	public interface AlertListener {
		public void alertChanged();
	}

	private MediaPlayer player = new MediaPlayer();

	/**
	 * Pending clip sources in play order, possibly including null entries. It is also the lock
	 * that serialises queue access between callers, worker threads and the completion callback.
	 */
	private Queue<Object> filesToPlay = new LinkedList<Object>();

	private ArrayList<String> playedIds;

	private ArrayList<String> playedAdIdentifiers;

	private AudioManager am;

	/**
	 * Created lazily by getInstance; playNow's worker thread looks it up again rather than using
	 * this.
	 */
	private static AlertsManager instance = null;

	private ArrayList<AlertListener> alertListeners;

	public AlertsManager() {
		am = (AudioManager) TAContext.getAppContext().getSystemService(
				Context.AUDIO_SERVICE);

		// Runs when a clip finishes: it continues with the queue, or, when the queue is empty,
		// releases the hands-free link and audio focus so other audio can resume.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				synchronized (filesToPlay) {
					if (!filesToPlay.isEmpty()) {
						playNext();
					} else {
						turnOffHFP();
						abandonAudioFocus();
					}
				}
			}
		});

		alertListeners = new ArrayList<AlertListener>();
	}

	/**
	 * Returns the single shared manager, creating it on first use; construction needs TAContext's
	 * app context to be available.
	 */
	public static AlertsManager getInstance() {
		if (instance == null) {
			instance = new AlertsManager();
		}
		return instance;
	}

	/**
	 * Drops whatever is playing or queued, then processes the given clip on a new thread, so the
	 * asset lookup and listener calls happen off the caller's thread.
	 */
	public void playNow(final Mp3 mp3) {
		stopAndClearPlayer();
		new Thread(new Runnable() {
			@Override
			public void run() {
				AlertsManager.getInstance().processMp3(mp3);
			}
		}).start();
	}

	/**
	 * Looks up the asset for one Mp3, notifies listeners and queues it; a missing or empty asset
	 * returns false, with nothing queued and no listener called.
	 */
	public boolean processMp3(Mp3 mp) {
		try {
			Vector clipsToPlay = new Vector();

			Object clip = getAlert(mp.getMp3());
			if (clip == null)
				return false;

			fireAlertChanged( mp );

			clipsToPlay.addElement(clip);

			addClipsToClipsStack(clipsToPlay);

			return true;
		} catch (Exception e) {
			Logger.e("alert", "Failed processing mp3s: " + e);
		}

		return true;
	}

	/**
	 * Same as processMp3, except that the lookup passes true for isSmartIncident.
	 */
	public boolean processSmartIncidentMp3(Mp3 mp) {
		try {
			Vector clipsToPlay = new Vector();

			Object clip = getAlert(mp.getMp3(), true);
			if (clip == null)
				return false;

			fireAlertChanged( mp );

			clipsToPlay.addElement(clip);

			addClipsToClipsStack(clipsToPlay);

			return true;
		} catch (Exception e) {
			Logger.e("alert", "Failed processing mp3s: " + e);
		}

		return true;
	}

	/**
	 * Opens audio/<name> from the app assets and returns the descriptor only when it has content;
	 * the caller then owns it, and play or closeClips closes it. An empty asset is closed and a
	 * missing one (IOException) is swallowed, and both give null.
	 */
	public Object getAlert(String string, boolean isSmartIncident)
			throws Exception {
		AssetManager am = TAContext.getAppContext().getAssets();
		AssetFileDescriptor afd = null;
		try {
			afd = am.openFd("audio/" + string);
			if (afd.getLength() > 0) {
				return afd;
			}
			afd.close();
		} catch (IOException ignore) {
		}
		
		Logger.d("debug", "return null");
		return null;
	}

	/**
	 * All or nothing: each clip is opened and listeners are fired in order, but if any clip is
	 * missing, the descriptors opened so far are closed, nothing is queued and false is returned.
	 * Listeners for earlier entries have already been notified by then. A null array queues
	 * nothing and returns true.
	 */
	public boolean processMp3s(Mp3[] mp3s) {
		try {
			Vector clipsToPlay = new Vector();

			if( mp3s != null ) {
				for (int i = 0; i < mp3s.length; i++) {
					Object clip = getAlert(mp3s[i].getMp3());
					if (clip == null) {
						closeClips(clipsToPlay);
						return false;
					}

					fireAlertChanged( mp3s[i] );

					clipsToPlay.addElement(clip);
				}
			}

			addClipsToClipsStack(clipsToPlay);

			return true;
		} catch (Exception e) {
			Logger.e("alert", "Failed processing mp3s: " + e);
		}

		return true;
	}

	public boolean processAlerts(TrafficResponse.Alerts alerts,
			boolean forceAlert) throws Exception {
		// Cookies are saved before any filtering, so they are kept even when every alert is later
		// skipped.
		if (TAConfigurations.getBoolean("EnableCookies", true))
			CurrentAlerts.getInstance().setAlertsCookies(alerts);
		long currentTime = new Date().getTime();
		boolean allSkipped = true;
		String[] alertsIDs = alerts.getAlertsIDList();

		if (alertsIDs != null) {

			// Without force, the throttle check decides for each alert and also records play times
			// for the ones it allows; its extra last slot being true means every alert was
			// skipped. A forced batch gets an array without that slot, with every entry true.
			boolean[] canPlayAlerts = null;
			if (forceAlert == false) {
				canPlayAlerts = getListOfAlertsRequiredToPlay(alertsIDs,
						currentTime);
				// check the last item of canPlayAlerts , it indicates whether
				// all alerts have been skipped
				if (canPlayAlerts[alertsIDs.length] == true) // -- can not play
																// this alert
					return false;
			} else // allow all alerts to be played
			{
				int numAlerts = alertsIDs.length;

				canPlayAlerts = new boolean[numAlerts];

				for (int idx = 0; idx < numAlerts; ++idx)
					canPlayAlerts[idx] = true;
			}

			Vector totalAlertsToPlay = new Vector();

			Vector headerMp3s = new Vector();
			Vector footerMp3s = new Vector();
			Vector alertClipsToPlay = new Vector();

			TrafficResponse.MP3[] header_mp3 = alerts.getHeader_mp3();
			// Header and footer clips are added even when getAlert returns null; the player skips a
			// null entry, so a missing header is left out silently.
			if (header_mp3 != null)
				for (int i = 0; i < header_mp3.length; i++)
					headerMp3s.addElement(getAlert(header_mp3[i].getMp3()));

			TrafficResponse.MP3[] footer_mp3 = alerts.getFooter_mp3();
			if (footer_mp3 != null)
				for (int i = 0; i < footer_mp3.length; i++)
					footerMp3s.addElement(getAlert(footer_mp3[i].getMp3()));

			int numAlerts = alertsIDs.length;

			Hashtable<String, TrafficResponse.Alert> alertsHashTable = alerts.getAlertsHash();
			if (alertsHashTable == null || alertsHashTable.isEmpty())
				return false;

			for (int idx = 0; idx < numAlerts; ++idx) {
				// continuePlay and mp3sToPlay are per alert, so one missing body clip drops only
				// that alert's clips, not the whole batch.
				boolean continuePlay = true;
				Vector mp3sToPlay = new Vector();

				if (canPlayAlerts[idx]) {

					TrafficResponse.Alert alert = alertsHashTable.get(alertsIDs[idx]);
					// An alert whose privacy tag is set but does not start with the configured
					// BrandTag (compared case-insensitively) is left out entirely.
					if (alert.getPrivacy() != null
							&& !alert.getPrivacy().isEmpty()
							&& !alert
									.getPrivacy()
									.toLowerCase()
									.startsWith(
											TAConfigurations
													.getString("BrandTag", "")
													.toLowerCase())) {
						continue;
					}

					// No-issue alerts are matched by the localized word for No followed by a
					// space, in either the description or the title. When EnableNoIssueAlert is
					// off, the first such alert still plays and clears PlayNoIssueAlerts; while
					// that flag is false, the else branch skips later no-issue alerts.
					if (!TAConfigurations.getBoolean("EnableNoIssueAlert", true)
							&& TAConfigurations.getBoolean("PlayNoIssueAlerts", true)
							&& (alert.getAlert_desc().toLowerCase()
									.contains(TAContext.getAppContext().getString(
											R.string.No).toLowerCase() + " ")
									|| alert.getAlert_title().toLowerCase()
											.contains(TAContext.getAppContext().getString(
													R.string.No).toLowerCase() + " "))) {
						TAConfigurations
								.setBoolean("PlayNoIssueAlerts", false);
						Logger.i("noissue",
								"SUPPRESS playing next no issue alert");
					} else if (!TAConfigurations.getBoolean("PlayNoIssueAlerts", true) && isNoIssueAlert(alert)) {
						Logger.i("noissue", "SKIP playing no issue alert");
						continue;
					}

					TrafficResponse.MP3[] body_mp3 = alert.getBody_mp3();

					// Only alerts with body clips count as played: they clear allSkipped, and the
					// alert object is queued ahead of its clip sources.
					if (body_mp3 != null) {

						ensureAlertDownloaded(alert);

						allSkipped = false;
						mp3sToPlay.add(alert);
						for (TrafficResponse.MP3 mp3 : body_mp3) {
							Object obj = getAlert(mp3.getMp3());
							// A missing clip still leaves a null in the list; continuePlay then
							// makes the whole alert be closed instead of queued.
							if (obj == null)
								continuePlay = false;
							mp3sToPlay.add(obj);
						}

						// The alert is recorded as played in CurrentAlerts even if a missing clip
						// keeps it from being queued.
						CurrentAlerts.getInstance().addPlayedAlert(alert.getIdentifier());
						CurrentAlerts.getInstance().addAllPlayedAlert(alert.getCookie());
					}

				}

				if (continuePlay)
					totalAlertsToPlay.addAll(mp3sToPlay);
				else
					closeClips(mp3sToPlay);
			}

			// The header and footer wrap the whole batch once; when there is nothing to play,
			// their descriptors are closed instead.
			if (!totalAlertsToPlay.isEmpty()) {
				alertClipsToPlay.addAll(headerMp3s);
				alertClipsToPlay.addAll(totalAlertsToPlay);
				alertClipsToPlay.addAll(footerMp3s);
			} else {
				closeClips(headerMp3s);
				closeClips(footerMp3s);
			}

			if (allSkipped == false) // -- play only when there is at least one
										// alert
			{
				if (forceAlert == false) // -- don't include all the force redo
											// alerts
					CurrentAlerts.getInstance().setLastPlayedAlert(alerts);
				// allSkipped can be false while the list is empty, when every played alert had a
				// missing clip; queueing the empty list then plays nothing.
				addClipsToClipsStack(alertClipsToPlay);
			}
			return true;
		}

		return false;
	}

	// It returns the list of alerts which can be re-alerted.
	// Decision is based on frequency definitions in the configuration.
	// If alert has been played recently, it can not be re-alerted within a given
	// amount of time, this time is specified
	// in the configuration.
	private boolean[] getListOfAlertsRequiredToPlay(String[] alertsIds,
			long currentTime) {
		boolean allAlertsSkipped = true;
		int numAlerts = alertsIds.length;

		// Both limits are configured in minutes and compared in seconds: with the defaults, new
		// alerts need no gap (0 s) and a repeated alert waits 600 s.
		int newAlertFrequencySec = TAConfigurations.getInt("_NewAlertFrequency", 0) * 60;
		int playedAlertFrequencySec = TAConfigurations.getInt(
				"_PlayedAlertFrequency", 10) * 60;

		boolean[] canPlayAlerts = new boolean[numAlerts + 1];// -- The last one
																// is whether
																// all alerts
																// have been
																// skipped.

		boolean canPlayNow;
		for (int index = 0; index < numAlerts; ++index) {
			canPlayNow = false;
			String currentAlertId = alertsIds[index];
			Long lastPlayedTime = (Long) CurrentAlerts.getInstance().getAlertsIds()
					.get(currentAlertId);

			// The first time an id is seen, only the global gap since any alert applies.
			if (lastPlayedTime == null) {
				// we only apply new alert frequency:
				// this alert is new, see if we need to skip this new alert
				Long globalPlayTime = (Long) CurrentAlerts.getInstance()
						.getAlertsIds().get("globalPlayTime");
				// Equality with currentTime occurs when an earlier alert in this same call was
				// just recorded, so every new alert in one batch is allowed together.
				if (globalPlayTime == null
						|| globalPlayTime.longValue() == currentTime) {
					// this is the first alert, play it now
					recordPlayTime(currentAlertId, currentTime);
					canPlayNow = true;
				} else {
					// Elapsed time is truncated to whole seconds before the strict comparison:
					// with a 0 s gap, 999 ms elapsed gives 0 > 0 and the alert is skipped, while
					// 1000 ms lets it play.
					if ((currentTime - globalPlayTime.longValue()) / 1000 > newAlertFrequencySec) {
						/*
						 * Enough time passed since last newAlert played, and
						 * this is a new alert
						 */
						recordPlayTime(currentAlertId, currentTime);
						canPlayNow = true;
					} else {
						// skip recently played new Alert
						canPlayNow = false;
					}
				}

			} else {
				// we only apply played frequency:
				// this alert has been played, see if we need to skip this
				// alert
				// there has been a preconfigured time threshold for alert
				// this will help to avoid the repeated alerts
				if ((currentTime - lastPlayedTime) / 1000 > playedAlertFrequencySec) {
					// With the 600 s default, a replay 600.9 s later truncates to 600 and is still
					// skipped; 601 s or more plays it and restarts the timer.
					recordPlayTime(currentAlertId, currentTime);
					canPlayNow = true;
				} else {
					canPlayNow = false;
				}
			}

			if (canPlayNow) {
				allAlertsSkipped = false;
				canPlayAlerts[index] = true;
			} else
				canPlayAlerts[index] = false;

		}

		canPlayAlerts[numAlerts] = allAlertsSkipped;
		return canPlayAlerts;
	}

	/**
	 * Stores the play time under the alert id and under the shared globalPlayTime key, from which
	 * the new-alert gap is measured.
	 */
	public void recordPlayTime(String alertId, long playTime) {
		CurrentAlerts.getInstance().getAlertsIds().put(alertId, new Long(playTime));
		CurrentAlerts.getInstance().getAlertsIds().put("globalPlayTime",
				new Long(playTime));
	}

	/**
	 * Appends under the queue lock, then starts playback; if a clip is already playing, playNext
	 * keeps retrying until the player is free.
	 */
	public void addClipsToClipsStack(Vector<Object> mp3s) {
		synchronized (filesToPlay) {
			filesToPlay.addAll(mp3s);
		}
		playNext();
	}

	/**
	 * Each call starts a new thread that takes the queue lock. If the player is busy or focus is
	 * refused, the thread sleeps 500 ms while still holding the lock, schedules another attempt
	 * and exits. Otherwise it plays the head of the queue, and a null entry goes to skipClip.
	 */
	private void playNext() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (filesToPlay) {
						if (!filesToPlay.isEmpty()) {
							if (player.isPlaying()
									|| !requestAudioFocus()) {
								try {
									Thread.sleep(500);
								} catch (Throwable e) {
								}

								playNext();
							} else {
								Object f = filesToPlay.poll();
								if (f != null) {
									play(f);
								} else {
									skipClip();
								}
							}
						}
					}
				} catch (Throwable e) {
					Logger.e("debug", "Error playing next media file: " + e);
				}
			}
		}).start();
	}

	public void clearFilesToPlay() {
	}

	/**
	 * Supports raw resource ids, asset descriptors, file streams and paths; any other type,
	 * including null, is skipped without playing and the queue moves on. Descriptors and streams
	 * are closed once the data source is set.
	 */
	private void play(Object f) throws IOException {
		requestAudioFocus();
		// SCO is brought up before the data source is set, because turnOnHFP may block for a
		// second waiting for the link.
		turnOnHFP();
		// Reset returns the reused player to its idle state, so that a new data source can be set
		// after the previous clip.
		player.reset();
		if (f instanceof Integer) {
			int resourceId = (Integer) f;
			AssetFileDescriptor afd = TAContext.getAppContext().getResources()
					.openRawResourceFd(resourceId);
			if (afd != null) {
				player.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				afd.close();
				player.prepare();
				player.start();
			}
		} else if (f instanceof AssetFileDescriptor) {
			AssetFileDescriptor afd = (AssetFileDescriptor) f;
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
			player.prepare();
			player.start();
		} else if (f instanceof FileInputStream) {
			FileInputStream fis = (FileInputStream) f;
			player.setDataSource(fis.getFD());
			fis.close();
			player.prepare();
			player.start();
		} else if (f instanceof String) {
			// Paths go to the player directly, so there is no descriptor to close.
			String path = (String) f;
			player.setDataSource(path);
			player.prepare();
			player.start();
		} else {
			skipClip();
		}
	}

	/**
	 * The default lookup, used by every caller except processSmartIncidentMp3.
	 */
	public Object getAlert(String string) throws Exception {
		return getAlert(string, false);
	}

	/**
	 * Releases the asset descriptors in a list that will not be played; other entries, nulls
	 * included, are ignored.
	 */
	private void closeClips(Vector clips) {
		for (Object o : clips) {
			if (o instanceof AssetFileDescriptor) {
				try {
					((AssetFileDescriptor) o).close();
				} catch (IOException ignore) {
				}
			}
		}
	}

	/**
	 * Used when an entry cannot be played: with nothing left it releases SCO and focus as the
	 * completion callback does, and otherwise it moves on to the next entry.
	 */
	private void skipClip() {
		if (filesToPlay.isEmpty()) {
			turnOffHFP();
			abandonAudioFocus();
		} else {
			playNext();
		}
	}

	/**
	 * Same test as the suppression check in processAlerts: the localized No followed by a space,
	 * in the description or the title.
	 */
	private boolean isNoIssueAlert(TrafficResponse.Alert alert) {
		String no = TAContext.getAppContext().getString(R.string.No).toLowerCase() + " ";
		return alert.getAlert_desc().toLowerCase().contains(no)
				|| alert.getAlert_title().toLowerCase().contains(no);
	}

	/**
	 * Stopping fires no completion callback, so SCO and audio focus are released here once the
	 * queue is cleared.
	 */
	public void stopAndClearPlayer() {
		if (player != null) {
			Log.d(LOG_TAG, "Player is not null, stopping it.");
			player.stop();
			Log.d(LOG_TAG, "Player is not null, playing status:"+player.isPlaying());
		} else
			Log.d(LOG_TAG, "Player is null !!!");
		if (filesToPlay != null)
			filesToPlay.clear();
		turnOffHFP();
		abandonAudioFocus();
	}

	/**
	 * SCO is switched on only when HFP is enabled, SCO is usable off-call and not already on, and
	 * a hands-free headset is connected; the 1 s sleep gives the SCO link time to come up before
	 * playback starts.
	 */
	public void turnOnHFP() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (TAConfigurations.getBoolean("EnableHFP", true)
				&& am.isBluetoothScoAvailableOffCall() && !am.isBluetoothScoOn()
				&& adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
			Logger.d("alerttag", "turning on hfp");
			am.setMode(AudioManager.MODE_IN_CALL);
			am.setBluetoothScoOn(true);
			am.startBluetoothSco();

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void turnOffHFP() {
		// Runs whenever HFP is enabled, whether or not turnOnHFP actually switched SCO on, and
		// always returns the audio mode to normal.
		if (TAConfigurations.getBoolean("EnableHFP", true)) {
			Logger.d("alerttag", "turning off hfp");
			am.setMode(AudioManager.MODE_NORMAL);
			am.setBluetoothScoOn(false);
			am.stopBluetoothSco();
		}
	}

	 /**
	  * Transient loss and full loss both stop playback and clear the queue, and full loss also
	  * gives up focus; regaining focus resumes the queue.
	  */
	 private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
	 public void onAudioFocusChange(int focusChange) {
	 Log.d(LOG_TAG, "Audio focus status:"+focusChange);
	 if (focusChange ==
	 android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
	 Log.d(LOG_TAG,
	 "Audio focus loss transient, stop playing alert.");
	 stopAndClearPlayer();
	 } else if (focusChange == android.media.AudioManager.AUDIOFOCUS_GAIN) {
	 Log.d(LOG_TAG,
	 "Audio focus gain, try to play the next alert.");
	 playNext();
	 } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
	 {
		Log.d(LOG_TAG, "Audio focus loss, stop playing alert.");
		am.abandonAudioFocus(afChangeListener);
		stopAndClearPlayer();
	 }
	 }
	 };

	/**
	 * Asks for transient focus on the music stream and, if that is refused, asks again while
	 * allowing other audio to duck. On success it writes back the volume read before the request,
	 * with no UI flags.
	 */
	private boolean requestAudioFocus() {
		// Request audio focus for playback
		boolean ret = false;
		int result = am.requestAudioFocus(afChangeListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		int streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		Log.d(LOG_TAG, "Request audio focus result:"+result);
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			Logger.d("audiotag", "AudioManager.AUDIOFOCUS_REQUEST_GRANTED");
			am.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
			ret = true;
		} else {
			Logger.d("audiotag", "denied audio focus gain...");

		  result = am.requestAudioFocus(afChangeListener,
		  AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		  Log.d(LOG_TAG, "Second Request audio focus result:"+result);
		  if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
		  am.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
		  Logger.d("audiotag","second try: AudioManager.AUDIOFOCUS_REQUEST_GRANTED");
		  ret = true; } }

		return ret;
	}

	private void abandonAudioFocus() {
		// Abandon audio focus
		am.abandonAudioFocus(afChangeListener);
	}

	/**
	 * Listeners are kept unique by equals and are called in registration order.
	 */
	public void addListener(AlertListener al) {
		if (!alertListeners.contains(al))
			alertListeners.add(al);
	}

	public void removeListener(AlertListener al) {
		alertListeners.remove(al);
	}

	/**
	 * Records the Mp3 in CurrentAlerts before notifying, so listeners can read it; listeners run
	 * on the caller's thread, which for playNow is a background thread.
	 */
	private void fireAlertChanged( Mp3 mp ) {
		CurrentAlerts.getInstance().setLastPlayedMp3( mp );
		
		for (AlertListener ca : alertListeners) {
			ca.alertChanged();
		}
	}

	private void ensureAlertDownloaded(TrafficResponse.Alert alert) {
	}
}
