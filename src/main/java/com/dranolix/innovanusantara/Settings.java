package com.dranolix.innovanusantara;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The voice settings, read from the app's shared preferences under the keys below each time.
 */
public class Settings {

    private final SharedPreferences preferences;

    private Settings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static Settings getInstance(Context context) {
        return new Settings(context);
    }

    /** The club's voice server; by default one on this machine, at the usual voice port. */
    public String getServerHost() {
        return preferences.getString("server_host", "127.0.0.1");
    }

    public int getServerPort() {
        return preferences.getInt("server_port", 64738);
    }

    /** 0 voice activity, 1 push to talk, 2 continuous. */
    public int getHumlaInputMethod() {
        return preferences.getInt("transmit_mode", 0);
    }

    public boolean isHandsetMode() {
        return preferences.getBoolean("handset_mode", false);
    }

    public float getDetectionThreshold() {
        return preferences.getFloat("detection_threshold", 0.5f);
    }

    public float getAmplitudeBoostMultiplier() {
        return preferences.getFloat("amplitude_boost", 1f);
    }

    public boolean isAutoReconnectEnabled() {
        return preferences.getBoolean("auto_reconnect", true);
    }

    public boolean isOpusDisabled() {
        return preferences.getBoolean("disable_opus", false);
    }

    public int getInputSampleRate() {
        return preferences.getInt("input_frequency", 48000);
    }

    public int getInputQuality() {
        return preferences.getInt("input_quality", 40000);
    }

    public boolean isTcpForced() {
        return preferences.getBoolean("force_tcp", false);
    }

    public boolean isTorEnabled() {
        return preferences.getBoolean("use_tor", false);
    }

    public int getFramesPerPacket() {
        return preferences.getInt("frames_per_packet", 2);
    }

    public boolean isHalfDuplex() {
        return preferences.getBoolean("half_duplex", false);
    }

    public boolean isPreprocessorEnabled() {
        return preferences.getBoolean("enable_preprocessor", true);
    }

    /** The id of the certificate to connect with in MumlaDatabase, -1 for none. */
    public long getDefaultCertificate() {
        return preferences.getLong("default_certificate", -1);
    }

    public boolean isUsingCertificate() {
        return getDefaultCertificate() != -1;
    }
}
