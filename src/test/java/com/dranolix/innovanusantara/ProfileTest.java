/*
 * Drives the two profile forms, UpdateActivity for editing and UpdateActivity1 for a first record,
 * with u1 signed in and an empty database before each test. The tests check loading, field
 * validation, the writes to the users, statuses and location nodes, navigation home, and photo
 * upload.
 */
package com.dranolix.innovanusantara;

import static com.dranolix.innovanusantara.Start.read;
import static com.dranolix.innovanusantara.Start.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The order here is the order of the values given to fill: nra, polnum, name, phone, region,
     * province, kota.
     */
    private static final int[] FIELDS = {R.id.update_nra, R.id.update_polnumb_edit_text, R.id.update_name_edit_text,
            R.id.update_number_edit_text, R.id.update_region_edit_text, R.id.update_province_edit_text, R.id.kota_update_edit_text};

    @Before
    public void signIn() {
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseAuth.getInstance().signIn("u1", "budi@example.com");
    }

    private static void fill(Activity form, String... values) {
        // Only as many fields as values are set, so a shorter call leaves the remaining fields as
        // they were.
        for (int i = 0; i < values.length; i++) ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
    }

    private static String text(Activity form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    /**
     * The form must load u1's record and not u2's, then hide its progress bar once loaded.
     */
    @Test
    public void formLoadsTheMemberAndRejectsAShortNra() {
        store("users", "u1", "uid", "u1", "name", "Budi", "nra", "0065", "kota", "Bekasi");
        store("users", "u2", "uid", "u2", "name", "Sari");
        UpdateActivity form = Robolectric.setupActivity(UpdateActivity.class);
        assertEquals("Budi", text(form, R.id.update_name_edit_text));
        assertEquals("0065", text(form, R.id.update_nra));
        assertEquals(View.GONE, form.findViewById(R.id.update_progressbar).getVisibility());

        // "123" has three digits, so the nra check fails, the stored name stays "Budi" and the
        // form does not leave.
        fill(form, "123", "B 1", "Ani", "0812", "Jabar", "Jawa Barat", "Bogor");
        form.findViewById(R.id.update_button).performClick();
        assertEquals("isikan hanya 4 angka tanpa contoh 0065", ((EditText) form.findViewById(R.id.update_nra)).getError().toString());
        assertEquals("Budi", read("users/u1/name"));
        assertNull(shadowOf(form).getNextStartedActivity());

        // "0066" passes the nra check, so the empty name is the next error shown.
        fill(form, "0066", "B 1", "", "0812");
        form.findViewById(R.id.update_button).performClick();
        assertEquals("nama tidak boleh kosong", ((EditText) form.findViewById(R.id.update_name_edit_text)).getError().toString());
    }

    @Test
    public void saveWritesUsersStatusesAndLocationThenGoesHome() {
        // No record is stored first, so saving here writes into nodes that do not exist yet.
        UpdateActivity form = Robolectric.setupActivity(UpdateActivity.class);
        fill(form, "0066", "B 1", "Ani", "0812", "Jabar", "Jawa Barat", "Bogor");
        form.findViewById(R.id.update_button).performClick();
        assertEquals("Ani", read("users/u1/name"));
        assertEquals("Bogor", read("users/u1/kota"));
        // A single save updates all three nodes: the name and kota under users, nra under
        // statuses, polnum under location.
        assertEquals("0066", read("statuses/u1/nra"));
        assertEquals("B 1", read("location/u1/polnum"));
        assertEquals("Data telah terupdate", ShadowToast.getTextOfLatestToast());
        assertEquals(BerandaActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        form.findViewById(R.id.back_to_beranda).performClick();
        assertEquals(BerandaActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The create screen also writes the sign-in email and uid, the defaults "tidak aktif" and
     * "normal", and lat and Long as "0", which MapsActivity parses to 0,0.
     */
    @Test
    public void firstSaveCreatesTheFullRecord() {
        UpdateActivity1 form = Robolectric.setupActivity(UpdateActivity1.class);
        fill(form, "0066", "B 1", "Ani", "0812", "Jabar", "Jawa Barat", "Bogor");
        form.findViewById(R.id.update_button).performClick();
        assertEquals("budi@example.com", read("users/u1/email"));
        assertEquals("u1", read("users/u1/uid"));
        assertEquals("tidak aktif", read("users/u1/status"));
        assertEquals("normal", read("statuses/u1/statusKendaraan"));
        assertEquals("0", read("location/u1/lat"));
        assertEquals("0", read("location/u1/Long"));
        assertEquals("u1", read("location/u1/uid"));
        // The new record is what the edit screen then loads.
        assertEquals("Ani", text(Robolectric.setupActivity(UpdateActivity.class), R.id.update_name_edit_text));
    }

    @Test
    public void pickedPhotoIsUploadedAndAnUnreadableOneFails() throws Exception {
        File picked = File.createTempFile("photo", ".png");
        // Three bytes are enough to check that the upload copies the file whole.
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        UpdateActivity1 form = Robolectric.setupActivity(UpdateActivity1.class);

        form.findViewById(R.id.update_image_view).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeds the picker result back as if the user chose the temporary file.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Upload Sukses", ShadowToast.getTextOfLatestToast());
        Uri url = Uri.parse((String) read("users/u1/photo"));
        assertEquals("INA/u1/" + picked.getName(), url.getPath().substring(url.getPath().indexOf("INA/")));
        assertEquals(3, Files.readAllBytes(new File(url.getPath()).toPath()).length);

        // Clearing the database first makes the final null check prove that the failed upload
        // wrote nothing, not just that nothing was overwritten.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        // Appending ".gone" names a file that does not exist, so reading it fails.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked + ".gone"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Upload Gagal", ShadowToast.getTextOfLatestToast());
        assertNull(read("users/u1/photo"));
    }
}
