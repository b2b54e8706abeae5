/*
 * Provides three small calls: a network connectivity test, and a paired request and release of
 * transient audio focus on the music stream. Each call takes a Context.
 */
package com.calvebex.travelsafely.lib.utils;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;

import java.util.Objects;

public class TsHelper
{

    /**
     * True only when an active network exists and reports both available and connected.
     */
    public boolean isNetworkConnected(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return  connectivityManager != null
                && connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Passes null as the listener, matching the null listener that requestAudioFocusForMyApp
     * registers.
     */
    public void releaseAudioFocusForMyApp(Context context)
    {
        try
        {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            Objects.requireNonNull(audioManager).abandonAudioFocus(null);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Asks for transient focus that lets other apps duck. If the AudioManager lookup or the
     * request throws, result stays 0, which is not the granted value, so this returns false.
     */
    public boolean requestAudioFocusForMyApp(Context context)
    {
        int result = 0;
        try
        {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            result = Objects.requireNonNull(audioManager).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

}
