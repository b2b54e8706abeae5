/*
 * Fetches a weather radar feed on a repeating timer, turns its animated GIF into one bitmap per
 * frame, and plays those frames as a half-transparent ground overlay on a map, kept in step with a
 * seek bar and two timestamp labels. loadWeatherRadar posts a Handler runnable that sends a Volley
 * request and reschedules itself. Each response becomes a WeatherResponse holding bounds, frame
 * delay and frame times, then goes to decodeGifToBitmaps, which loads the GIF through Glide and
 * copies out its frames. play then shows one frame per frame_delay seconds, while pause and exit
 * remove the pending runnables. setMap must be called before play succeeds.
 */
package com.zenneren.mobile.ta.android.managers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.GroundOverlay;
import com.androidmapsextensions.GroundOverlayOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance, reached through getInstance. Loading and playback share the Handler,
 * both runnables, the overlay and the frame list, so every method is expected to run on the thread
 * whose Looper the Handler was created with.
 */
public class WeatherRadarManager {
    private Handler m_handler;
    private RequestQueue requestQueue;

    /**
     * Set by play and cleared by exit. decodeGifToBitmaps treats a null tv_timestamp as "play has
     * not started since the last exit".
     */
    private static TextView tv_timestamp;
    private static TextView tv_timestamp_date;
    private Context context;
    private ConstraintLayout tv_now_label;

    /**
     * Kept so the pending runnable can be removed from the Handler; null means nothing of that
     * kind is scheduled.
     */
    private Runnable loadDataRunnable = null;
    private Runnable playRunnable = null;

    /**
     * With these patterns, 2:05 PM on 9 March of a year ending in 24 renders as "02:05PM" and
     * "24/03/09".
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("hh:mma", Locale.US);
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yy/MM/dd", Locale.US);
    /**
     * One Date object reused for every frame and moved with setTime instead of being allocated
     * again.
     */
    private Date dt = new Date();

    /**
     * Counts frames shown and is never wrapped itself; readers take it modulo the list sizes. It
     * is reset to 0 on new data and in exit.
     */
    private int play_index = 0;
    public WeatherResponse data;
    /**
     * Stays true unless pause(true) is called. It decides whether newly decoded frames start
     * playback on their own, and exit sets it back to true.
     */
    private boolean isRadarPlaying = true;

    /**
     * Starts as 18 null entries, so get(0) stays null until the first decode. play relies on that
     * to detect that frames are not ready. The list is later replaced as a whole.
     */
    public ArrayList<Bitmap> weatherRadarBitmaps = new ArrayList<Bitmap>(Arrays.asList(new Bitmap[18]));

    /**
     * The only overlay put on the map by this class; it is removed before each new frame is added.
     */
    private GroundOverlay groundOverlay;
    private GoogleMap mMap;
    public void setMap(GoogleMap map) {
        mMap = map;
    }

    /**
     * Every call restarts the refresh cycle. A pending refresh is cancelled and the seek bar is
     * reset before the new runnable is posted, so only one refresh chain runs at a time.
     */
    public void loadWeatherRadar(Context context, SeekBar seekBar, ImageButton btn_weather_radar_play,
                       ConstraintLayout tv_now_label) {
        this.seekBar = seekBar;
        this.btn_weather_radar_play = btn_weather_radar_play;

        if (m_handler == null) {
            m_handler = new Handler();
        }
        if (loadDataRunnable != null) {
            m_handler.removeCallbacks(loadDataRunnable);
            loadDataRunnable = null;
            seekBar.setProgress(0);
        }

        loadDataRunnable = new Runnable() {
            @Override
            public void run() {
                String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("android_weatherradar_tiles_url", APIResource.URL_WEATHER_RADAR));

                // The empty params string becomes the request body through the getBody override in
                // volleyJsonObjectRequest.
                JsonObjectRequest jsonObjReq = volleyJsonObjectRequest(Request.Method.GET, url, "",
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                // data is replaced at once, while the bitmaps are swapped only
                                // after Glide finishes. Until then, new times can sit beside
                                // frames from the previous GIF.
                                data = new WeatherResponse(response);

                                // Returns before the frames exist. Glide delivers them later
                                // through onResourceReady.
                                decodeGifToBitmaps(context, response);

                                long now = Calendar.getInstance().getTimeInMillis();
                                // Converted to seconds because the feed's times are epoch seconds,
                                // as the later multiplication by 1000 for Date shows.
                                now = now / 1000L;

                                // place the "now" label over the last frame that is already in the past
                                for (int i = data.times.size()-1; i>=0; i --) {
                                    if (now > data.times.get(i)) {
                                        // Maps frame i to a pixel position. With a seek bar 500 px
                                        // wide, 20 px padding on each side and a max of 17, frame
                                        // 8 lands at left + 460*8/17 = left + 216, using integer
                                        // division. The zero check avoids dividing by zero before
                                        // the play runnable has set the max.
                                        int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
                                        int x = 0;
                                        if (seekBar.getMax() != 0)
                                            x = seekBar.getLeft() + width * i / seekBar.getMax();
                                        tv_now_label.setX(x);
                                        break;
                                    }
                                }

                                // New data restarts the animation from its first frame.
                                play_index = 0;
                            }

                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("Weather Radar", error.toString());
                    }
                });

                // One Volley queue is created once and reused on every refresh.
                if (requestQueue == null)
                    requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                requestQueue.add(jsonObjReq);

                // Read in seconds, with a default of 600 (ten minutes). The runnable reschedules
                // itself after queueing each request, whether or not that request later succeeds.
                long refresh_interval = TAConfigurations.getInt("android_weatherradar_tiles_refresh_interval", 10 * 60);

                // refresh_interval is a long, so the multiplication into milliseconds cannot
                // overflow int.
                m_handler.postDelayed(loadDataRunnable, refresh_interval * 1000);
            }
        };
        m_handler.post(loadDataRunnable);
    }


    private ImageButton btn_weather_radar_play;
    private SeekBar seekBar;
    /**
     * Skipped for a null context or a finishing or destroyed Activity, because Glide refuses to
     * start a load for a destroyed Activity.
     */
    private void decodeGifToBitmaps(Context context, JSONObject response) {
        if (context == null)
            return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        String strGif = "";
        try{
            strGif = response.getString("image_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Glide delivers onResourceReady on the main thread, so the views and the Handler-driven
        // state can be touched there.
        Glide.with(context)
                .asGif()
                .load(strGif)
                .into(new CustomTarget<GifDrawable>() {

                    @Override
                    public void onResourceReady(GifDrawable resource,
                                                Transition<? super GifDrawable> transition) {
                        try {
                            // read the frames directly from the GIF decoder held inside the drawable
                            Drawable.ConstantState state = resource.getConstantState();

                            // Reaches into Glide's private GifDrawable internals by the field
                            // names frameLoader and gifDecoder. If a field is absent, the
                            // NoSuchFieldException falls to the catch below and shows as a Toast.
                            Field frameLoaderField = state.getClass().getDeclaredField("frameLoader");
                            frameLoaderField.setAccessible(true);
                            Object frameLoader = frameLoaderField.get(state);

                            Field gifDecoderField = frameLoader.getClass().getDeclaredField("gifDecoder");
                            gifDecoderField.setAccessible(true);
                            StandardGifDecoder gifDecoder = (StandardGifDecoder) gifDecoderField.get(frameLoader);

                            // Frames are collected in a fresh list and swapped in at the end, so
                            // playback never sees a half-filled list.
                            ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
                            // Glide has already moved the decoder onto the first frame, so it is
                            // reset before every frame is copied, in the order of the times list.
                            // advance() comes before getNextFrame() because the decoder must be
                            // moved onto a frame before it can render it.
                            gifDecoder.resetFrameIndex();
                            for (int i = 0; i < gifDecoder.getFrameCount(); i++) {
                                gifDecoder.advance();
                                bitmaps.add(gifDecoder.getNextFrame());
                            }

                            // clear() empties the old list object before the field points to the
                            // new one, so any code still holding the old reference sees it empty.
                            weatherRadarBitmaps.clear();
                            weatherRadarBitmaps = bitmaps;

                            // Playback restarts on its own only when the play button is known and
                            // playback has not been paused permanently.
                            if(btn_weather_radar_play != null && isRadarPlaying) {
                                if (tv_timestamp == null) {
                                    btn_weather_radar_play.performClick();
                                    return; //play not started yet, start it through the play button
                                }

                                // play cancels its earlier runnable and reuses the stored labels,
                                // so the new frames start at play_index, which is 0 after a fresh
                                // response.
                                btn_weather_radar_play.setBackgroundResource(R.drawable.ic_pause);
                                play(context, seekBar, tv_timestamp, tv_timestamp_date, tv_now_label);
                            }
                        } catch (Exception e) {
                            // Any failure here, whether reflection, cast or a null state, is shown
                            // as a short Toast and printed. It is not rethrown.
                            Toast.makeText(context, e.toString() + ": " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    /**
     * Returns false without scheduling anything if the map is missing, frames or data are not
     * ready (which also triggers a reload), or the bounds JSON cannot be read. Otherwise it starts
     * the frame loop and returns true.
     */
    public boolean play(Context context, SeekBar seekBar, TextView tv_timestamp, TextView tv_timestamp_date,
                        ConstraintLayout tv_now_label) {
        this.context = context;
        this.seekBar = seekBar;
        WeatherRadarManager.tv_timestamp = tv_timestamp;
        WeatherRadarManager.tv_timestamp_date = tv_timestamp_date;
        this.tv_now_label = tv_now_label;

        if (mMap == null) {
            Toast.makeText(context, "Cannot load map", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (data == null || weatherRadarBitmaps.get(0) == null) {
            Toast.makeText(context, "Data is not ready yet, please try again", Toast.LENGTH_SHORT).show();
            // Restarts the refresh cycle so a later call can succeed once frames arrive.
            loadWeatherRadar(context, seekBar, btn_weather_radar_play, tv_now_label);
            return false;
        }

        // Captured by the listener and the runnable below, so the bounds stay fixed for this play
        // call; new feed bounds take effect only on the next play.
        LatLngBounds bounds;

        try {
            JSONObject sw = data.bound_sw;
            JSONObject ne = data.bound_ne;

            LatLng swPoint = new LatLng(sw.getDouble("latitude"), sw.getDouble("longitude"));
            LatLng nePoint = new LatLng(ne.getDouble("latitude"), ne.getDouble("longitude"));

            bounds = new LatLngBounds(swPoint, nePoint);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (m_handler == null) {
            m_handler = new Handler();
        }
        if (playRunnable != null) {
            m_handler.removeCallbacks(playRunnable);
            playRunnable = null;
        }

        // Reacts only to user drags. The runnable's own setProgress calls arrive with fromUser
        // false, so they never add a second overlay.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (groundOverlay != null) {
                        groundOverlay.remove();
                        groundOverlay = null;
                    }

                    // When the drag is out of range, the old overlay is already gone and no new
                    // one is drawn.
                    if (progress >= weatherRadarBitmaps.size() || progress < 0)
                        return;

                    // Storing the dragged frame lets the running animation continue from it on its
                    // next tick.
                    play_index = progress;

                    groundOverlay =
                            mMap.addGroundOverlay(
                                    new GroundOverlayOptions()
                                            .image(BitmapDescriptorFactory.fromBitmap(weatherRadarBitmaps.get(progress)))
                                            .zIndex(TAConfigurations.getInt("android_weatherradar_tiles_z_index", 1))
                                            .transparency((float)0.5)
                                            .positionFromBounds(bounds));

                    dt.setTime(data.times.get(progress) * 1000L);

                    String dateText = formatter.format(dt);
                    String dateText_time = dateFormatter.format(dt);

                    if (getInstance().tv_timestamp != null)
                        getInstance().tv_timestamp.setText(dateText);
                    if (getInstance().tv_timestamp_date != null)
                        getInstance().tv_timestamp_date.setText(dateText_time);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // Returning false leaves the touch unconsumed, so the seek bar still handles the drag
        // itself.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        isRadarPlaying = true;

        playRunnable = new Runnable() {
            @Override
            public void run() {
                // Removing the previous frame first keeps exactly one radar overlay on the map.
                if (groundOverlay != null) {
                    groundOverlay.remove();
                    groundOverlay = null;
                }

                int frameIndex = 0;
                // Wraps the ever-growing counter. With 18 bitmaps and play_index 40, the frame is
                // 40 % 18 = 4. An empty list leaves 0.
                if (weatherRadarBitmaps.size() != 0)
                    frameIndex = play_index % weatherRadarBitmaps.size();

                // The bitmaps list and data.times can differ in length, for example when the GIF
                // holds another number of frames than the feed lists times. Wrapping the index a
                // second time keeps it inside times. With 17 bitmaps, 18 times and play_index 17,
                // the frame is 0.
                if (frameIndex >= data.times.size() && data.times.size() != 0)
                    frameIndex = play_index % data.times.size();

                // When times is empty, dt keeps its previous value and the labels repeat the last
                // shown time.
                if (frameIndex < data.times.size())
                    dt.setTime(data.times.get(frameIndex) * 1000L);

                String dateText = formatter.format(dt);
                String dateText_time = dateFormatter.format(dt);

                getInstance().tv_timestamp.setText(dateText);
                getInstance().tv_timestamp_date.setText(dateText_time);

                // A max of the frame count minus one makes progress values 0..max match the bitmap
                // indexes one-to-one.
                seekBar.setMax(weatherRadarBitmaps.size() - 1);
                seekBar.setProgress(frameIndex);

                groundOverlay =
                        mMap.addGroundOverlay(
                                new GroundOverlayOptions()
                                        .image(BitmapDescriptorFactory.fromBitmap(weatherRadarBitmaps.get(frameIndex)))
                                        .zIndex(TAConfigurations.getInt("android_weatherradar_tiles_z_index", 1))
                                        .transparency((float)0.5)
                                        .positionFromBounds(bounds));

                play_index++;

                // frame_delay is in seconds, so a delay of 1 reposts after 1000 ms. The runnable
                // keeps reposting itself until pause or exit removes it.
                m_handler.postDelayed(this, data.frame_delay * 1000);
            }
        };
        m_handler.post(playRunnable);
        return true;
    }

    /**
     * Stops the frame loop but leaves the current overlay on the map. Returns true only when a
     * frame loop was scheduled. Passing true also stops freshly decoded frames from restarting
     * playback.
     */
    public boolean pause(boolean permanent) {
        if(m_handler != null) {
            if (playRunnable != null) {
                m_handler.removeCallbacks(playRunnable);
                playRunnable = null;
                if(permanent)
                    isRadarPlaying = false;
                return true;
            }
        }
        return false;
    }

    /**
     * Resets playback state and removes the overlay and both runnables, but keeps data and the
     * bitmaps. Clearing the static labels makes the next decode start playback through the play
     * button.
     */
    public void exit() {
        play_index = 0;
        if(groundOverlay != null) {
            groundOverlay.remove();
            groundOverlay = null;
        }
        if(m_handler != null) {
            if (playRunnable != null) {
                m_handler.removeCallbacks(playRunnable);
                playRunnable = null;
            }
        }
        if(m_handler != null) {
            if (loadDataRunnable != null) {
                m_handler.removeCallbacks(loadDataRunnable);
                loadDataRunnable = null;
            }
        }

        //reset progress bar
        if(seekBar != null && btn_weather_radar_play != null) {
            seekBar.setProgress(0);
            btn_weather_radar_play.setBackgroundResource(R.drawable.ic_play);
        }

        isRadarPlaying = true;
        tv_timestamp = null;
        tv_timestamp_date = null;
    }

    private static WeatherRadarManager weatherRadarManager;

    /**
     * Created on first call; every caller shares this one instance and all its state.
     */
    public static WeatherRadarManager getInstance() {
        if (weatherRadarManager == null) {
            weatherRadarManager = new WeatherRadarManager();
        }
        return weatherRadarManager;
    }

    private WeatherRadarManager() {
    }

    /**
     * The JSON body passed to the constructor is null, but getBody sends the bytes of params
     * instead, labelled as JSON.
     */
    private JsonObjectRequest volleyJsonObjectRequest(int method, String url, String params,
                                                      Response.Listener responseListener,
                                                      Response.ErrorListener errorListener) {
        Log.i("JSON request", "Url:" + url + ",param:" + params);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(method,
                url, null,
                responseListener, errorListener) {

            @Override
            public byte[] getBody() {
                return params.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");

                return headers;
            }
        };

        // Each attempt may wait 500000 ms (500 s) before timing out, with Volley's default retry
        // count and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return jsonObjReq;
    }

    /**
     * Holds the parsed feed. Parsing stops at the first missing or mistyped key, and the exception
     * is swallowed, so later fields keep their defaults. For example, a missing frame_delay leaves
     * frame_delay, start_time and end_time at 0 and times null.
     */
    private class WeatherResponse {
        public JSONObject bound_sw = null;
        public JSONObject bound_ne = null;
        public int id;
        public String image_url;
        public String data_type;
        public int frame_delay;
        public int start_time;
        public int end_time;
        public ArrayList<Integer> times;

        public WeatherResponse(JSONObject obj) {
            try {
                bound_sw = obj.getJSONObject("bound_sw");
                bound_ne = obj.getJSONObject("bound_ne");
                id = obj.getInt("id");
                image_url = obj.getString("image_url");
                data_type = obj.getString("data_type");
                frame_delay = obj.getInt("frame_delay");
                start_time = obj.getInt("start_time");
                end_time = obj.getInt("end_time");

                times = new ArrayList<Integer>();

                JSONArray timeArray = obj.getJSONArray("times");
                for (int i = 0; i < timeArray.length(); i ++) {
                    // The cast unboxes the element as an Integer. Any other number type throws
                    // ClassCastException, which the catch swallows, leaving times only partly
                    // filled.
                    times.add((int)timeArray.get(i));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
