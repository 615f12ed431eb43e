/*
 * Builds the connect Intent for MumlaService on a background thread, then starts the service with
 * it once back on the main thread. doInBackground reads the user's Settings, the app version and
 * per-server data from MumlaDatabase and copies each into a named extra; onPostExecute only calls
 * startService. Only the first Server passed to execute is used. The Context given to the
 * constructor is kept for the whole life of the task and is used on both threads.
 */
package com.dranolix.innovanusantara.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;

import com.dranolix.innovanusantara.R;
import com.dranolix.innovanusantara.Settings;
import com.dranolix.innovanusantara.db.MumlaDatabase;
import com.dranolix.innovanusantara.service.MumlaService;
import com.dranolix.innovanusantara.util.MumlaTrustStore;

import java.util.ArrayList;

import se.lublin.humla.model.Server;

public class ServerConnectTask extends AsyncTask<Server, Void, Intent> {

        private Context mContext;
        private MumlaDatabase mDatabase;
        private Settings mSettings;

        public ServerConnectTask(Context context, MumlaDatabase database) {
            mContext = context;
            mDatabase = database;
            mSettings = Settings.getInstance(mContext);
        }

        @Override
        protected Intent doInBackground(Server... attributes) {

            // Only the first argument is read; execute must be given at least one Server, or this
            // line throws.
            Server server = attributes[0];
            int inputMethod = mSettings.getHumlaInputMethod();

            // Handset mode pairs the default audio source with the voice-call stream; otherwise
            // the microphone source is paired with the music stream.
            int audioSource = mSettings.isHandsetMode() ? MediaRecorder.AudioSource.DEFAULT : MediaRecorder.AudioSource.MIC;
            int audioStream = mSettings.isHandsetMode() ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;

            // Stays empty if the package lookup fails, so client_name then ends in a space after
            // the app name.
            String version = "";
            try {
                version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(mContext, MumlaService.class);
            intent.putExtra("server", server);
            intent.putExtra("client_name", mContext.getString(R.string.app_name) + " " + version);
            intent.putExtra("transmit_mode", inputMethod);
            intent.putExtra("detection_threshold", mSettings.getDetectionThreshold());
            intent.putExtra("amplitude_boost", mSettings.getAmplitudeBoostMultiplier());
            intent.putExtra("auto_reconnect", mSettings.isAutoReconnectEnabled());
            // A fixed value, not taken from Settings.
            intent.putExtra("auto_reconnect_delay", 10000);
            // Negated because Settings stores whether Opus is turned off.
            intent.putExtra("use_opus", !mSettings.isOpusDisabled());
            intent.putExtra("input_frequency", mSettings.getInputSampleRate());
            intent.putExtra("input_quality", mSettings.getInputQuality());
            intent.putExtra("force_tcp", mSettings.isTcpForced());
            intent.putExtra("use_tor", mSettings.isTorEnabled());
            // The cast requires getAccessTokens to return an ArrayList; any other List type causes
            // a ClassCastException and ends the task.
            intent.putStringArrayListExtra("access_tokens", (ArrayList<String>) mDatabase.getAccessTokens(server.getId()));
            intent.putExtra("audio_source", audioSource);
            intent.putExtra("audio_stream", audioStream);
            intent.putExtra("frames_per_packet", mSettings.getFramesPerPacket());
            intent.putExtra("trust_store", MumlaTrustStore.getTrustStorePath(mContext));
            intent.putExtra("trust_store_password", MumlaTrustStore.getTrustStorePassword());
            intent.putExtra("trust_store_format", MumlaTrustStore.getTrustStoreFormat());
            intent.putExtra("half_duplex", mSettings.isHalfDuplex());
            intent.putExtra("enable_preprocessor", mSettings.isPreprocessorEnabled());

            // Add the client's local mute and ignore histories to the intent.
            if (server.isSaved()) {
                // Only saved servers get these histories; the intent for an unsaved server carries
                // neither extra.
                ArrayList<Integer> localMuteHistory = (ArrayList<Integer>) mDatabase.getLocalMutedUsers(server.getId());
                ArrayList<Integer> localIgnoreHistory = (ArrayList<Integer>) mDatabase.getLocalIgnoredUsers(server.getId());
                intent.putExtra("local_mute_history",  localMuteHistory);
                intent.putExtra("local_ignore_history",  localIgnoreHistory);
            }

            if (mSettings.isUsingCertificate()) {
                long certId = mSettings.getDefaultCertificate();
                // If no data comes back for the certificate id, the extra is left out and the
                // connect goes ahead without it.
                byte[] cert = mDatabase.getCertificateData(certId);
                if (cert != null) {
                    intent.putExtra("certificate", cert);
                }
            }

            intent.setAction("se.lublin.humla.CONNECT");

            return intent;


        }


        @Override
        protected void onPostExecute(Intent connectIntent) {
            super.onPostExecute(connectIntent);
            // Runs on the main thread; the service gets the settings as they were read in
            // doInBackground, not any changes made since.
            mContext.startService(connectIntent);
        }
    }
