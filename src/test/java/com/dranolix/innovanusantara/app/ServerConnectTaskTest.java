/*
 * Tests ServerConnectTask. It checks the Intent the task builds from the voice settings and
 * MumlaDatabase rows, and that the home screen's voice button starts MumlaService with that
 * Intent.
 */
package com.dranolix.innovanusantara.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;


import com.dranolix.innovanusantara.BerandaActivity;
import com.dranolix.innovanusantara.R;
import com.dranolix.innovanusantara.db.MumlaDatabase;
import com.dranolix.innovanusantara.service.MumlaService;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

import se.lublin.humla.model.Server;

@RunWith(RobolectricTestRunner.class)
public class ServerConnectTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Byte arrays go in as blobs and everything else as text; SQLite's INTEGER affinity turns a
     * value such as "7" back into the number 7.
     */
    private static void insert(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof byte[]) values.put((String) pairs[i], (byte[]) pairs[i + 1]);
            else values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        db.insert(table, null, values);
    }

    @Test
    public void intentCarriesSettingsTokensHistoriesAndCertificate() {
        // Handset mode, Opus off, 4 frames per packet and certificate id 1 each differ from
        // Settings' defaults, so each shows up in the Intent only if it is really read.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("handset_mode", true)
                .putBoolean("disable_opus", true).putInt("frames_per_packet", 4).putLong("default_certificate", 1).apply();
        MumlaDatabase database = new MumlaDatabase(app);
        SQLiteDatabase db = database.getWritableDatabase();
        insert(db, "tokens", "value", "club", "server", 7);
        insert(db, "local_mute", "server", 7, "user", 11);
        insert(db, "local_ignore", "server", 7, "user", 12);
        // A mute for server 8 must not show up in server 7's history.
        insert(db, "local_mute", "server", 8, "user", 13);
        // As the first row in certificates, this gets _id 1, matching default_certificate.
        insert(db, "certificates", "data", new byte[]{9, 8}, "name", "mine");

        // doInBackground is called directly, so the Intent is built on the test thread with no
        // executor involved.
        Intent saved = new ServerConnectTask(app, database).doInBackground(new Server(7, "club", "127.0.0.1", 64738, "Budi", ""));
        assertEquals("se.lublin.humla.CONNECT", saved.getAction());
        assertEquals(MumlaService.class.getName(), saved.getComponent().getClassName());
        // Handset mode selects the voice call stream.
        assertEquals(android.media.AudioManager.STREAM_VOICE_CALL, saved.getIntExtra("audio_stream", -1));
        assertFalse(saved.getBooleanExtra("use_opus", true));
        assertEquals(4, saved.getIntExtra("frames_per_packet", 0));
        assertEquals(Arrays.asList("club"), saved.getStringArrayListExtra("access_tokens"));
        assertEquals(Arrays.asList(11), saved.getSerializableExtra("local_mute_history"));
        assertEquals(Arrays.asList(12), saved.getSerializableExtra("local_ignore_history"));
        assertArrayEquals(new byte[]{9, 8}, saved.getByteArrayExtra("certificate"));

        // A server with id -1 gets no mute history extra and an empty token list.
        Intent unsaved = new ServerConnectTask(app, database).doInBackground(new Server(-1, "club", "127.0.0.1", 64738, "Budi", ""));
        assertFalse(unsaved.hasExtra("local_mute_history"));
        assertEquals(Arrays.asList(), unsaved.getStringArrayListExtra("access_tokens"));
        database.close();
    }

    @Test
    public void voiceButtonStartsTheServiceWithConnect() {
        FirebaseAuth.getInstance().signIn("u1", "budi@example.com");
        // Runs the task inline, so the looper idle that follows also delivers the result that
        // starts the service.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BerandaActivity home = Robolectric.setupActivity(BerandaActivity.class);
        home.findViewById(R.id.voice_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent connect = shadowOf(home).getNextStartedService();
        assertEquals("se.lublin.humla.CONNECT", connect.getAction());
        // This test stores no server_host, so the host is Settings' default.
        assertEquals("127.0.0.1", connect.<Server>getParcelableExtra("server").getHost());
    }
}
