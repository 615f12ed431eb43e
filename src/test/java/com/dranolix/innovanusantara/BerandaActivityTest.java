/*
 * Runs BerandaActivity under Robolectric against two stored members. The first is u1, Budi, signed
 * in, with a full record and "kopdar" status. The second is u2, Sari, with only a name, a phone
 * and "sos". The tests cover row texts and their fallbacks, photo recycling, the premium gate on
 * WhatsApp, the two map screens and the choice of profile screen. The rows are checked straight
 * after setupActivity, with no looper idle, so the users read has already delivered by then.
 */
package com.dranolix.innovanusantara;

import static com.dranolix.innovanusantara.Start.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.Billing;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BerandaActivityTest {

    @Before
    public void storeMembers() {
        // Clearing the root first means each test sees only the records it stores.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseAuth.getInstance().signIn("u1", "budi@example.com");
        store("users", "u1", "uid", "u1", "name", "Budi", "nra", "0065", "polnum", "B 1", "phone", "08123",
                "regional", "Jabodetabek", "kota", "Bekasi", "province", "Jawa Barat", "statusKendaraan", "kopdar");
        store("users", "u2", "uid", "u2", "name", "Sari", "phone", "0812", "statusKendaraan", "sos");
    }

    @After
    public void unpaid() {
        // Billing's paid flag persists across tests, so it is reset after each one.
        Billing.setPaidForTest(false);
    }

    /**
     * A child index equals the adapter position only while every row is laid out and none is
     * scrolled off, which holds for these two-member lists.
     */
    private static View row(BerandaActivity home, int position) {
        return ((RecyclerView) home.findViewById(R.id.member_recycler_view)).getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.status_kendaraan2_image_view)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Budi's nra "0065" shows as "INA-0065". Sari has no nra or kota, so her row shows the
     * fallbacks "INA-9999" and "No data kota".
     */
    @Test
    public void listsEveryMemberWithFallbacksAndStatusIcons() {
        BerandaActivity home = Robolectric.setupActivity(BerandaActivity.class);
        View budi = row(home, 0), sari = row(home, 1);
        assertEquals("Budi", text(budi, R.id.name_list_text_view));
        assertEquals("INA-0065", text(budi, R.id.nra_list_text_view));
        assertEquals("Bekasi", text(budi, R.id.kota_list_text_view));
        assertEquals(R.mipmap.kopdarb, icon(budi));
        assertEquals("INA-9999", text(sari, R.id.nra_list_text_view));
        assertEquals("No data kota", text(sari, R.id.kota_list_text_view));
        assertEquals(R.mipmap.sosb, icon(sari));
    }

    @Test
    public void aRecycledRowOfAMemberWithNoPhotoShowsNoOldPhoto() throws InterruptedException {
        // Gives Budi a real image file, so his row loads a photo instead of the nopung1
        // placeholder.
        store("users", "u1", "photo", new File("src/main/res/mipmap/otw.png").getAbsolutePath());
        RecyclerView list = Robolectric.setupActivity(BerandaActivity.class).findViewById(R.id.member_recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> members = (RecyclerView.Adapter) list.getAdapter();
        RecyclerView.ViewHolder holder = members.createViewHolder(list, 0);
        ImageView photo = holder.itemView.findViewById(R.id.profil_list_image_view);
        members.bindViewHolder(holder, 0);
        // Polls for up to 500 × 10 ms, idling the main looper each time, until the photo replaces
        // the placeholder.
        for (int i = 0; i < 500 && shadowOf(photo.getDrawable()).getCreatedFromResId() == R.drawable.nopung1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A drawable loaded from a file has no resource id, so -1 shows the photo arrived.
        assertEquals(-1, shadowOf(photo.getDrawable()).getCreatedFromResId());
        members.bindViewHolder(holder, 1);
        // Rebinding the same holder to Sari, who has no photo, must put the placeholder back
        // rather than keep Budi's image.
        assertEquals(R.drawable.nopung1, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void whatsAppIsForPremiumMembersOnly() {
        BerandaActivity home = Robolectric.setupActivity(BerandaActivity.class);
        row(home, 1).findViewById(R.id.whatsapp_image_view).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Fitur ini khusus member premium", ShadowToast.getTextOfLatestToast());

        // A new activity is needed here because premium is read only in onCreate.
        Billing.setPaidForTest(true);
        home = Robolectric.setupActivity(BerandaActivity.class);
        row(home, 1).findViewById(R.id.whatsapp_image_view).performClick();
        Intent wa = shadowOf(home).getNextStartedActivity();
        assertEquals("com.whatsapp", wa.getPackage());
        String url = wa.getData().toString();
        // Sari's phone "0812" becomes "+62812": the leading 0 gives way to the +62 prefix.
        assertTrue(url, url.startsWith("https://api.whatsapp.com/send?phone=+62812&text="));
        String text = wa.getData().getQueryParameter("text");
        // The message carries the signed-in member's name, NRA and region, which come from Budi's
        // record.
        assertTrue(text, text.contains("Hai om Sari") && text.contains("saya Budi 0065, Region Jabodetabek"));
    }

    @Test
    public void mapOpensOnTheMembersLocation() {
        store("location", "u2", "name", "Sari", "lat", "-6.2", "Long", "106.8");
        Billing.setPaidForTest(true);
        BerandaActivity home = Robolectric.setupActivity(BerandaActivity.class);
        row(home, 0).findViewById(R.id.map2_image_view).performClick();
        // A member not in the sos state opens MapsActivity2, without a check on the focus extra.
        assertEquals(MapsActivity2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        row(home, 1).findViewById(R.id.map2_image_view).performClick();
        Intent sos = shadowOf(home).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), sos.getComponent().getClassName());
        assertEquals("u2", sos.getStringExtra("uidFocus"));

        // Opens the sos map with the very Intent the row started, so uidFocus "u2" selects the
        // stored location.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, sos).setup().get();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The strings "-6.2" and "106.8" from the location record end up as the camera target.
        assertEquals(-6.2, map[0].target.latitude, 0);
        assertEquals(106.8, map[0].target.longitude, 0);
        assertEquals("Sari", map[0].marker.getTitle());
    }

    @Test
    public void profileButtonCreatesTheRecordFirstThenEditsIt() {
        // u3 has no users record yet, so hasRecord stays false and the create screen opens.
        FirebaseAuth.getInstance().signIn("u3", "ani@example.com");
        BerandaActivity home = Robolectric.setupActivity(BerandaActivity.class);
        home.findViewById(R.id.profile_button).performClick();
        assertEquals(UpdateActivity1.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        store("users", "u3", "uid", "u3", "name", "Ani");
        home = Robolectric.setupActivity(BerandaActivity.class);
        home.findViewById(R.id.profile_button).performClick();
        assertEquals(UpdateActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
