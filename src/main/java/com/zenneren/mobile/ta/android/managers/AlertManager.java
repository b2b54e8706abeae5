/*
 * Decides from successive location fixes which cached traffic incidents lie ahead of the driver,
 * and announces each one through a queue shared by the whole application. checkAndPlayIncident
 * derives the heading from the previous fix, tests each incident against speed-dependent and
 * sensitivity-scaled radii and direction cones, marks it played and passes it to speakOut.
 * speakOut appends to MyApplication's audioAlertElementArray, and playIncidentAlert drives its
 * head through downloaded IVR audio first, falling back to text-to-speech synthesized to a file.
 * alertPlaybackTunnel records which path the head is on (0 IVR, 1 TTS) and alertPlaybackStatus
 * whether the queue is draining. MediaPlayer and TTS callbacks remove the head and call
 * playIncidentAlert again, so the items play one after another.
 */
package com.zenneren.mobile.ta.android.managers;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.Location;
import com.zenneren.mobile.ta.android.json.TTSMap;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.zenneren.mobile.ta.android.volley.InputStreamVolleyRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AlertManager implements TextToSpeech.OnInitListener {

    /**
     * Set up in the constructor and configured by onInit; speakTTS only synthesizes into a file,
     * and the file is then played through mediaPlayer.
     */
    private TextToSpeech tts;
    /**
     * Built lazily by the first speakOut, with its error and completion listeners attached once;
     * it plays both the IVR and the TTS files.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Built by the first speakTTS and then reattached to the engine before each synthesis.
     */
    private UtteranceProgressListener utteranceProgressListener;
    private AudioManager.OnAudioFocusChangeListener afChangeListener;
    private Context m_context;
    /**
     * The last fix that was fast enough to be checked. It is null until the first call, and the
     * travel heading is the bearing from it to the current fix.
     */
    private Location preCheckedLocation = null;
    private AudioManager am;

    /**
     * mediaPlayer is nulled so that a later speakOut builds a fresh player and attaches new
     * listeners.
     */
    public void onDestroy() {
        if (null != tts) {
            tts.stop();
            tts.shutdown();
        }
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * TextToSpeech binds to the Google engine package and calls onInit back asynchronously with
     * this object as the listener.
     */
    public AlertManager(Context context) {
        m_context = context;
        am = (AudioManager) m_context.getSystemService(Context.AUDIO_SERVICE);
        tts = new TextToSpeech(m_context, this, "com.google.android.tts");
    }

    /**
     * At least two calls are needed: the first only stores the fix, because a heading needs two
     * points.
     */
    public void checkAndPlayIncident(android.location.Location loc) {
        double outsideRadius = getOutsideRadius();
        // "ALL" in any case disables the filter; otherwise the setting is matched with contains,
        // so it can name several organizations.
        String organization = TAConfigurations.getString("org_auto_play", "ALL");
        boolean all = true;
        if(!organization.equalsIgnoreCase("all")){
            all = false;
        }
        Location latLng = new Location();
        latLng.setLat(loc.getLatitude());
        latLng.setLng(loc.getLongitude());

        if (preCheckedLocation == null) { // assign preCheckedLocation to current check location
            preCheckedLocation = latLng;
            return;
        }

        // 4.1 m/s is about 14.8 km/h. Slow fixes return before preCheckedLocation is updated, so
        // after a slow stretch the heading is measured from the last fast fix.
        if (loc.getSpeed() < 4.1) {
            return;
        }

        double tBearing = Utilities.bearingTo(preCheckedLocation, latLng);
        preCheckedLocation = latLng; // assign preCheckedLocation to current check location

        // get a local copy of all the incidents from the server
        ArrayList<Incidents> incidents = new ArrayList<Incidents>();
        // Copies the references under the cached list's lock, so iteration does not race updates.
        // The Incidents objects themselves are shared, so setPlayed changes the cached incidents.
        synchronized (CurrentServerResponses.getInstance().getIncidents()) {
            incidents.addAll(CurrentServerResponses.getInstance().getIncidents());
        }

        long curTime = System.currentTimeMillis()/1000;
        long validPeriodInSeconds = TAConfigurations.getLong("IncidentExitTimer", 15);
        for (Incidents incident : incidents) {
            // Incidents with a null organization always pass the filter.
            if(!all && incident.getOrganization() != null && !organization.contains(incident.getOrganization())){
                continue;
            }

            boolean bInsideSet = false; // for relative direction of destination
            boolean bNoDirection = false;
            double tTargetBearing = 0;

            // Distance from the current fix to the incident, compared directly with the configured
            // radii.
            double eventRadius = Utilities.getDistance(latLng, incident.getLatitude(), incident.getLongitude());
            // A played incident is re-armed only once the driver is beyond the exit radius, which
            // defaults to 5000. This keeps it from repeating while the driver stays nearby.
            if (incident.isPlayed()) {
                if (eventRadius > outsideRadius) {
                    incident.setPlayed(false);
                    Logger.i("detect", "detected setPlayed to false for incident id:" + incident.getID());
                }
            } else {

                // fetch direction from incident
                if(null != incident.getDirectionOfTravel() && !incident.getDirectionOfTravel().isEmpty()) { // there is relative direction in destination
                    // The checks run north, east, south, west, and the first match sets the target
                    // bearing. An unrecognised or empty direction counts as no direction, which
                    // selects the NoDirection radii.
                    String direction = incident.getDirectionOfTravel().toLowerCase();
                    if (isNorth(direction)) {
                        tTargetBearing = 0.00;
                        bInsideSet = true;
                    } else if (isEast(direction)) {
                        tTargetBearing = 90.00;
                        bInsideSet = true;
                    } else if (isSouth(direction)) {
                        tTargetBearing = 180.00;
                        bInsideSet = true;
                    } else if (isWest(direction)) {
                        tTargetBearing = 270.00;
                        bInsideSet = true;
                    }
                    else {
                        bNoDirection = true;
                    }
                }
                else{
                    bNoDirection = true;
                }
                // check if entering the radius of target location
                double currRadius = getInsideRadius(loc.getSpeed(), bNoDirection);

                if (eventRadius <= currRadius) {
                    // The angle between the heading and the bearing to the incident, folded into
                    // 0..360 (the 720 keeps it positive). Example: heading 350 and incident at
                    // bearing 10 give (720+10-350)%360 = 20, so the incident is ahead.
                    double rOfAxis = Math.abs((720 + Utilities.bearingTo(latLng.getLat(), latLng.getLng(), incident.getLatitude(), incident.getLongitude())
                            - tBearing)) % 360;

                    // Only incidents within 30 degrees either side of the heading are announced.
                    if ((rOfAxis <= 30 || rOfAxis >= 330)) {

                        //check relative direction of target history
                        if(bInsideSet) {
                            // A difference strictly between 90 and 270 means the incident affects
                            // the opposite direction of travel. Example: heading 10 and a
                            // southbound incident (180) give 550%360 = 190, so it is skipped. It
                            // is not marked played, so it is checked again on later fixes.
                            double rOfRelativeDirtion = Math.abs((720 + tBearing - tTargetBearing)) % 360;
                            if (rOfRelativeDirtion > 90 && rOfRelativeDirtion < 270 ) {
                                continue;
                            }
                        }

                        // An incident with no description is still marked played below, but
                        // nothing is spoken.
                        if (null != incident.getDescription()) {
                            AudioAlertElement tempElement = new AudioAlertElement();
                            if (TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
                                tempElement.setDescription(MapUtilities.mappingIncidentEventType(m_context, incident.getEventType()) + " " + incident.getDescription());
                            }
                            else {
                                tempElement.setDescription(incident.getDescription());
                            }
                            tempElement.setAlertID(incident.getID());
                            speakOut(tempElement);
                        }
                        incident.setPlayedTimestamp(curTime);
                        incident.setPlayed(true);
                        Logger.i("detect", "detected setPlayed to " + incident.isPlayed() + " for incident id:" + incident.getID() + "," + "PlayedTimestamp:" + incident.getPlayedTimestamp());
                    }
                }
            }
        }

        // Clears only the local copy; the cached list keeps every incident.
        incidents.clear();
    }

    /**
     * Matches the English word, its "bound" form, the code "1" or the localized word as a
     * substring; null gives false. The codes 2, 3 and 4 mean east, south and west in the next
     * three methods.
     */
    private boolean isNorth(String dir) {
        if (null != dir) {
            String north = m_context.getString(R.string	.north);
            if (dir.equalsIgnoreCase("north") || dir.equals("1") || dir.equalsIgnoreCase("northbound") || dir.toLowerCase().contains(north)) {
                return true;
            }
        }

        return false;
    }

    private boolean isEast(String dir) {
        if (null != dir) {
            String east = m_context.getString(R.string	.east);
            if (dir.equalsIgnoreCase("east") || dir.equals("2") || dir.equalsIgnoreCase("eastbound") || dir.toLowerCase().contains(east)) {
                return true;
            }
        }

        return false;
    }

    private boolean isSouth(String dir) {
        if (null != dir) {
            String south = m_context.getString(R.string	.south);
            if (dir.equalsIgnoreCase("south") || dir.equals("3") || dir.equalsIgnoreCase("southbound") || dir.toLowerCase().contains(south)) {
                return true;
            }
        }

        return false;
    }

    private boolean isWest(String dir) {
        if (null != dir) {
            String west = m_context.getString(R.string	.west);
            if (dir.equalsIgnoreCase("west") || dir.equals("4") || dir.equalsIgnoreCase("westbound") || dir.toLowerCase().contains(west) || dir.toLowerCase().equals("t")) {
                return true;
            }
        }

        return false;
    }

    /**
     * The exit radius is scaled by the sensitivity setting: the second array value gives ×1.25,
     * the third ×1.5, and any other value leaves it as is. Example: 5000 at the third level gives
     * 7500.
     */
    private double getOutsideRadius() {
        double resultRadius = TAConfigurations.getFloat("IncidentExitRadius", 5000);
        String[] sensitivityArray = m_context.getResources().getStringArray(R.array.announcement_sensitivity_value_arrays);
        String setting = TAConfigurations.getString("AnnouncementSensitivity", sensitivityArray[0]);
        if (setting.equals(sensitivityArray[1])){
            resultRadius = resultRadius * 1.25;
        }
        else if(setting.equals(sensitivityArray[2])){
            resultRadius = resultRadius * 1.5;
        }

        return resultRadius;
    }

    /**
     * The speed arrives in m/s and is converted to km/h. Example: 20 m/s is 72 km/h, which falls
     * in the highway band (default 3000), or 3750 at the second sensitivity level.
     */
    private double getInsideRadius(float currentSpeed, boolean bNoDirection) {
        float vKMPH = currentSpeed * 3.6f;
        double resultRadius = 5000;
        // checkAndPlayIncident returns below 4.1 m/s, so this still band is not reached from
        // there.
        if(vKMPH <= 0.1){
            resultRadius = TAConfigurations.getFloat("IncidentStillRadius", 500);
        }
        else if(vKMPH <= 60) {
            resultRadius = bNoDirection ? TAConfigurations.getFloat("IncidentNoDirectionLocalRadius", 1000) : TAConfigurations.getFloat("IncidentDirectionLocalRadius", 1000);
        }
        else if(vKMPH<=100) {
            resultRadius = bNoDirection ? TAConfigurations.getFloat("IncidentNoDirectionHwyRadius", 3000) :TAConfigurations.getFloat("IncidentDirectionHwyRadius", 3000);
        }
        else if(vKMPH > 100) {
            resultRadius = TAConfigurations.getFloat("IncidentHwyExpressRadius", 5000);
        }
        else{
            resultRadius = TAConfigurations.getFloat("IncidentStillRadius", 500);
        }

        // Applies the same sensitivity scaling as getOutsideRadius, so the entry and exit radii
        // grow together.
        String[] sensitivityArray = m_context.getResources().getStringArray(R.array.announcement_sensitivity_value_arrays);
        String setting = TAConfigurations.getString("AnnouncementSensitivity", sensitivityArray[0]);
        if (setting.equals(sensitivityArray[1])){
            resultRadius = resultRadius * 1.25;
        }
        else if(setting.equals(sensitivityArray[2])){
            resultRadius = resultRadius * 1.5;
        }
        return resultRadius;
    }

    /**
     * Records the element as the application's last alert and enqueues it. Playback starts only
     * when this element is the only one queued and nothing is playing; otherwise the completion
     * chain reaches it later.
     */
    public void speakOut(final AudioAlertElement element) {

        if(element == null) {
            return;
        }
        MyApplication.getInstance().lastAudioAlertElement = element;

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // A failure on the IVR path retries the same head through TTS without removing
                    // it. A failure on the TTS path drops the head and moves on. Returning true
                    // marks the error handled, so the completion listener is not also invoked.
                    if(MyApplication.getInstance().alertPlaybackTunnel == 0){
                        if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                            MyApplication.getInstance().alertPlaybackTunnel = 1;
                            speakTTS(MyApplication.getInstance().audioAlertElementArray.get(0).getDescription());
                        }
                    }
                    else{
                        if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                            MyApplication.getInstance().audioAlertElementArray.remove(0);
                            playIncidentAlert();
                        }
                    }
                    return true;
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The head has finished playing, so it is removed; playIncidentAlert then
                    // plays the next one or, when the queue is empty, sets the status back to
                    // idle.
                    if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                        MyApplication.getInstance().audioAlertElementArray.remove(0);
                    }
                    playIncidentAlert();
                }
            });
        }
        MyApplication.getInstance().audioAlertElementArray.add(element);

        if(MyApplication.getInstance().audioAlertElementArray.size() == 1 && MyApplication.getInstance().alertPlaybackStatus == 0){
            playIncidentAlert();
        }
    }

    /**
     * Each item starts on the IVR path. A status of 0 once the queue is empty is what lets the
     * next speakOut start playback again.
     */
    private void playIncidentAlert(){
        if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
            MyApplication.getInstance().alertPlaybackTunnel = 0;
            MyApplication.getInstance().alertPlaybackStatus = 1;
            getIVRAudioFile(MyApplication.getInstance().audioAlertElementArray.get(0));
        }
        else{
            MyApplication.getInstance().alertPlaybackStatus = 0;
        }
    }

    /**
     * An empty ivr_url goes straight to TTS. Otherwise ivr_url is a format pattern whose
     * placeholder receives the alert ID.
     */
    private void getIVRAudioFile(AudioAlertElement element){

        String ivr_url = TAConfigurations.getString("ivr_url", "");
        if(ivr_url.isEmpty()){
            if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                MyApplication.getInstance().alertPlaybackTunnel = 1;
                speakTTS(MyApplication.getInstance().audioAlertElementArray.get(0).getDescription());
            }
        }
        else {

            String url = String.format(ivr_url, element.getAlertID());
            if(url.isEmpty()){
                return;
            }

            InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, url,
                    new Response.Listener<byte[]>() {
                        @Override
                        public void onResponse(byte[] response) {
                            if (null != response) {
                                try {
                                    // The download is saved under the fixed name that playIVRAudio
                                    // reads. Only one item plays at a time, so the single file is
                                    // enough.
                                    Utilities.writeToFile(MyApplication.getInstance().getApplicationContext(), response, "ivr_audio.mp3", true);
                                    playIVRAudio();
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed download falls back to TTS for the same head, which stays
                            // queued.
                            Logger.e("ivr", "Get ivr audio failed:" + error.toString());
                            if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                                MyApplication.getInstance().alertPlaybackTunnel = 1;
                                speakTTS(MyApplication.getInstance().audioAlertElementArray.get(0).getDescription());
                            }
                        }
                    }, null);

            // Volley's arguments are a 500000 ms initial timeout, one retry and a backoff
            // multiplier of 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(500000,
                            1,
                            1.0f));
            MyApplication.getInstance().addToRequestQueue(request);
        }

    }
    /**
     * The player is reused for every item, so it is stopped and reset before the new source is
     * set; prepare is synchronous. Any failure switches the same head to TTS, so a second failure
     * in playTTSAudio drops it.
     */
    private void playIVRAudio(){

        try {
            String fileIVRAudio = "ivr_audio.mp3";
            File ivrAudioFile = m_context.getFileStreamPath(fileIVRAudio);

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(ivrAudioFile.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        }
        catch (Exception e){
            e.printStackTrace();
            if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                MyApplication.getInstance().alertPlaybackTunnel = 1;
                speakTTS(MyApplication.getInstance().audioAlertElementArray.get(0).getDescription());
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void speakTTS(String description) {

        if (null != description && null != tts) {
            // The unit patterns below match only uppercase text, so the text is uppercased first.
            description = " " + description.toUpperCase();
            String proceedingText = description;

            //reference to the TTS mapping JSON
            String ttsMapJSON = Utilities.loadTTSTable(m_context);
            Gson gson = new Gson();
            try {
                if (ttsMapJSON != null) {
                    ArrayList<TTSMap> ttsMapArray = gson.fromJson(ttsMapJSON, new TypeToken<List<TTSMap>>() {}.getType());
                    if (null != ttsMapArray) {
                        // Each space-separated word is replaced by the value of the first table
                        // entry whose key equals the word, or whose key the word starts with
                        // followed by a comma, period or hyphen. That punctuation is kept: with
                        // key K and value V, "K," becomes "V,". A word that merely contains a key
                        // elsewhere is left alone, and later entries are still tried.
                        String[] result = proceedingText.split(" ");
                        StringBuilder proceedSentence = new StringBuilder();
                        for (String segment : result) {
                            boolean bMatchedToken = false;
                            for (TTSMap enumeration : ttsMapArray) {
                                String key = enumeration.getKey();
                                if (segment.contains(key)) {
                                    String value = enumeration.getValue();
                                    if(segment.equals(key)){
                                        segment = value;
                                        bMatchedToken = true;
                                    }
                                    else if(segment.startsWith(key + ",")){
                                        segment = segment.replace(key + ",", value + ",");
                                        bMatchedToken = true;
                                    }
                                    else if(segment.startsWith(key + ".")){
                                        segment = segment.replace(key + ".", value + ".");
                                        bMatchedToken = true;
                                    }
                                    else if(segment.startsWith(key + "-")){
                                        segment = segment.replace(key + "-", value + "-");
                                        bMatchedToken = true;
                                    }

                                    if(bMatchedToken){
                                        proceedSentence.append(" ");
                                        proceedSentence.append(segment);
                                        break;
                                    }
                                }
                            }

                            if(!bMatchedToken){
                                proceedSentence.append(" ");
                                proceedSentence.append(segment);
                            }
                        }
                        proceedingText = proceedSentence.toString();
                    }
                }

                // A digit followed by FT is spelled out, so "10FT" becomes "10 feet"; the digit
                // stays in place.
                if(proceedingText.contains("FT")){
                    proceedingText = proceedingText.replace("0FT", "0 feet").replace("1FT", "1 feet").replace("2FT", "2 feet").replace("3FT", "3 feet").replace("4FT", "4 feet");
                    proceedingText = proceedingText.replace("5FT", "5 feet").replace("6FT", "6 feet").replace("7FT", "7 feet").replace("8FT", "8 feet").replace("9FT", "9 feet");
                }
                if(proceedingText.contains("MPH")) {
                    // MPH is expanded before the bare M rule below; otherwise "60MPH" would become
                    // "60 metersPH".
                    proceedingText = proceedingText.replace("0MPH", "0 miles per hour").replace("1MPH", "1 miles per hour").replace("2MPH", "2 miles per hour").replace("3MPH", "3 miles per hour").replace("4MPH", "4 miles per hour");
                    proceedingText = proceedingText.replace("5MPH", "5 miles per hour").replace("6MPH", "6 miles per hour").replace("7MPH", "7 miles per hour").replace("8MPH", "8 miles per hour").replace("9MPH", "9 miles per hour");
                }
                proceedingText = proceedingText.replace("KM/HR", "kilometer per hour");
                // A digit followed by M anywhere is spelled out, for example "500M" becomes "500
                // meters".
                proceedingText = proceedingText.replace("0M", "0 meters").replace("1M", "1 meters").replace("2M", "2 meters").replace("3M", "3 meters").replace("4M", "4 meters");
                proceedingText = proceedingText.replace("5M", "5 meters").replace("6M", "6 meters").replace("7M", "7 meters").replace("8M", "8 meters").replace("9M", "9 meters");

                // create an utteranceProgressListener
                if(utteranceProgressListener == null) {
                    utteranceProgressListener = new UtteranceProgressListener() {

                        @Override
                        public void onStart(String utteranceId) {
                            Logger.d("audio_focus", "onStart! utteranceId:" + utteranceId);
                        }

                        @Override
                        public void onDone(String utteranceId) {
                            Logger.d("audio_focus", "onDone! utteranceId:" + utteranceId);
                            abandonAudioFocus();
                            playTTSAudio();
                        }

                        @Override
                        public void onError(String utteranceId) {
                            Logger.d("audio_focus", "onError! utteranceId:" + utteranceId);
                            // A synthesis error releases focus and advances the queue.
                            abandonAudioFocus();
                            if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                                MyApplication.getInstance().audioAlertElementArray.remove(0);
                            }
                            playIncidentAlert();
                        }
                    };
                }

                // Focus is taken before synthesis, and onDone or onError releases it; the result
                // is not checked.
                requestAudioFocus();
                tts.setOnUtteranceProgressListener(utteranceProgressListener);

                HashMap<String, String> hashMap = new HashMap<String, String>();
                // The processed text doubles as the utterance ID, which the callbacks only log.
                hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, proceedingText);
                File ttsAudioFile = m_context.getFileStreamPath("tts_audio.mp3");
                // Removes the previous alert's synthesized audio before the new one is written.
                if (ttsAudioFile.exists()) {
                    ttsAudioFile.delete();
                }
                // A return of ERROR means nothing was queued and no callback will fire, so the
                // head is dropped and the queue advances here. Success only queues the work, and
                // onDone fires later.
                int status = tts.synthesizeToFile(proceedingText, hashMap, ttsAudioFile.getAbsolutePath());
                Logger.d("TTS", "status:" + status);
                if (status == TextToSpeech.ERROR) {
                    abandonAudioFocus();
                    if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                        MyApplication.getInstance().audioAlertElementArray.remove(0);
                    }
                    playIncidentAlert();
                }

            } catch (Exception w) {
                w.printStackTrace();
            }

        }

    }

    /**
     * TTS is the last fallback, so a failure here drops the head instead of retrying it.
     */
    private void playTTSAudio() {

        try {
            String fileIVRAudio = "tts_audio.mp3";
            File ivrAudioFile = m_context.getFileStreamPath(fileIVRAudio);
            Logger.d("TTS", "play tts audio file name:" + ivrAudioFile.getAbsolutePath());

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(ivrAudioFile.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();

            if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                MyApplication.getInstance().audioAlertElementArray.remove(0);
            }
            playIncidentAlert();
        }

    }

    /**
     * Asks for transient focus, and if that is refused asks again for transient focus that allows
     * ducking. The volume read before the request is written back unchanged, with flag 0 so no UI
     * is shown.
     */
    private boolean requestAudioFocus() {
        int result = am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        int audioVolumeState = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        Logger.d("audio_focus", "Request audio focus result:" + result);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.d("audiotag", "AudioManager.AUDIOFOCUS_REQUEST_GRANTED");
            am.setStreamVolume(AudioManager.STREAM_MUSIC, audioVolumeState, 0);
            return true;
        } else {
            Logger.d("audiotag", "denied audio focus gain...");
            int result2 = am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            Logger.d("audio_focus", "Second Request audio focus result:" + result2);
            if (result2 == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, audioVolumeState, 0);
                Logger.d("audiotag", "second try: AudioManager.AUDIOFOCUS_REQUEST_GRANTED");
                return true;
            }
        }
        return false;
    }

    private void abandonAudioFocus() {
        am.abandonAudioFocus(afChangeListener);
    }

    @Override
    public void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS) {

                String support_language = TAConfigurations.getString("support_language", "en");
                String default_language = TAConfigurations.getString("default_language", "en");
                String default_country = TAConfigurations.getString("DefaultCountry", "ca");
                Locale tempLocale = Locale.getDefault();

                if (support_language != null && support_language.contains(tempLocale.getLanguage())) {
                    if (tts.isLanguageAvailable(tempLocale) == TextToSpeech.LANG_AVAILABLE || 1 == tts.isLanguageAvailable(tempLocale)) {

                        int result = tts.setLanguage(tempLocale);

                        // Language data is missing or the language is not
                        // supported.
                        if (result != TextToSpeech.LANG_NOT_SUPPORTED && result != TextToSpeech.LANG_MISSING_DATA) {
                            return;
                        } else {
                            Logger.e("TTS", "This Language is not supported");
                        }
                    } else {
                        Logger.e("TTS", "This Language is not supported");
                    }
                } else {
                    Logger.e("TTS", "This Language is not supported");
                }

                // fall back to the configured default language and country
                tempLocale = new Locale(default_language, default_country);
                // ">= LANG_AVAILABLE" also accepts country and variant availability, which are the
                // higher values.
                if (tts.isLanguageAvailable(tempLocale) >= TextToSpeech.LANG_AVAILABLE) {
                    tts.setLanguage(tempLocale);
                }
            } else {
                Logger.e("TTS", "Initilization Failed!");
            }
        } catch (Exception ep) {
            ep.printStackTrace();
        }
    }
}
