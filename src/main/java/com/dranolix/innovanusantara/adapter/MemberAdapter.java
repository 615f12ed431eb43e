/*
 * Shows a list of member records in a RecyclerView, one member_list row per UserDAO, and fills
 * each text field with the record's value or a fixed fallback text when that value is null. Each
 * row loads a profile photo through Glide and picks a status marker icon from the vehicle status
 * string. The WhatsApp and map icons do not start anything themselves: each click builds an
 * Intent, stores it in the static BerandaActivity.intenta and calls premiumcheck on the activity
 * given to the constructor, leaving that activity to act on it.
 */
package com.dranolix.innovanusantara.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dranolix.innovanusantara.BerandaActivity;
import com.dranolix.innovanusantara.MapsActivity;
import com.dranolix.innovanusantara.MapsActivity2;
import com.dranolix.innovanusantara.R;
import com.dranolix.innovanusantara.model.UserDAO;
import com.dranolix.innovanusantara.util.AllMethods;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MainHolder> {

    /**
     * Backing list kept by reference; its size is the item count and adapter positions index
     * straight into it, so the RecyclerView only redraws rows after it is notified of a change.
     */
    private List<UserDAO> mData;
    private boolean premium;
    /**
     * Receives every click's Intent through premiumcheck; the adapter holds this reference for as
     * long as it lives.
     */
    private BerandaActivity activity;

    public MemberAdapter(List<UserDAO> data, boolean premium, BerandaActivity activity){
        this.mData = data;
        this.premium = premium;
        this.activity = activity;

    }
    /**
     * Looks up the row's views once per inflated row, so that binding does not have to call
     * findViewById again.
     */
    static class MainHolder extends RecyclerView.ViewHolder{

        private TextView nameTextView, kotaTextView, regionTextView, provinceTextView, polnumTextView, nraTextView;
        private ImageView profilImageView, markerImageView, waImageView, mapImageView;

        MainHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.name_list_text_view);
            kotaTextView = itemView.findViewById(R.id.kota_list_text_view);
            regionTextView = itemView.findViewById(R.id.region_text_view);
            provinceTextView = itemView.findViewById(R.id.provinsi_list_text_view);
            polnumTextView = itemView.findViewById(R.id.polnumb_list_text_view);
            nraTextView = itemView.findViewById(R.id.nra_list_text_view);
            profilImageView = itemView.findViewById(R.id.profil_list_image_view);
            markerImageView = itemView.findViewById(R.id.status_kendaraan2_image_view);
            waImageView = itemView.findViewById(R.id.whatsapp_image_view);
            mapImageView = itemView.findViewById(R.id.map2_image_view);


        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public MainHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_list
                , parent, false);

        return new MainHolder(view);
    }

    /**
     * Phone number built by the latest WhatsApp click; all rows share this one field, and each
     * click resets it before building.
     */
    private String convert;

    @Override
    public void onBindViewHolder(final MainHolder holder, int position) {
        // Rows are recycled, so every view below is given a value on both branches; leaving one
        // out would keep showing the previous member's data.
        final UserDAO data = mData.get(position);

        if (data.getName() != null) {
            holder.nameTextView.setText(data.getName());
        }else {
            holder.nameTextView.setText("No data name");
        }
        if (data.getRegional() != null) {
            holder.regionTextView.setText(data.getRegional());
        }else {
            holder.regionTextView.setText("No data Regional");
        }
        if (data.getKota() != null) {
            holder.kotaTextView.setText(data.getKota());
        }else {
            holder.kotaTextView.setText("No data kota");
        }
        if (data.getProvince() != null) {
            holder.provinceTextView.setText(data.getProvince());
        }else {
            holder.provinceTextView.setText("No data Provinsi");
        }
        if (data.getPolnum() != null) {
            holder.polnumTextView.setText(data.getPolnum());
        }else {
            holder.polnumTextView.setText("No data Nopol");
        }
        if (data.getNra() != null) {
            // A non-null NRA gets the INA- prefix, so 123 shows as INA-123; a null NRA shows the
            // fixed text INA-9999.
            holder.nraTextView.setText("INA-" + data.getNra());
        }else {
            holder.nraTextView.setText("INA-9999");
        }

        if (data.getPhoto() != null){
            // The image is resized to 300 pixels and the transformed result is cached on disk; the
            // same drawable is shown while loading and when the load fails.
            RequestOptions requestOptions = new RequestOptions()
                    .override(300).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.nopung1)
                    .error(R.drawable.nopung1);
            Glide.with(holder.profilImageView.getContext()).applyDefaultRequestOptions(requestOptions)
                    .load(data.getPhoto())
                    .into(holder.profilImageView);
        }else {
            // Stops a load still running for this recycled holder and shows the layout's image.
            Glide.with(holder.profilImageView.getContext()).clear(holder.profilImageView);
            holder.profilImageView.setImageResource(R.drawable.nopung1);
        }

        if (data.getStatusKendaraan() != null){

            // Matching is exact and case-sensitive; any other string falls to the normal marker,
            // as a null status does below.
            switch (data.getStatusKendaraan()){
                case "test":
                    holder.markerImageView.setImageResource(R.mipmap.otw);
                    break;
                case "sos":
                    holder.markerImageView.setImageResource(R.mipmap.sosb);
                    break;
                case "kopdar":
                    holder.markerImageView.setImageResource(R.mipmap.kopdarb);
                    break;
                default:
                    holder.markerImageView.setImageResource(R.mipmap.normalb);
                    break;
            }
        }else {
            holder.markerImageView.setImageResource(R.mipmap.normalb);
        }

        holder.waImageView.setOnClickListener(v -> {

            // Build the international number: a leading '0' becomes "+62", the first character is dropped
            convert = "";
            // Example: 08123 gives +628123. An empty phone leaves convert empty, so the link
            // carries no number.
            if (!data.getPhone().isEmpty()){
                for (int i = 0; i <= data.getPhone().length()-1; i++){
                    if (i > 0 ){
                        convert = convert + data.getPhone().charAt(i);
                    }else if (data.getPhone().charAt(0) == '0'){
                        convert = "+62";
                    }
                }
            }

            // The message names both the listed member and the current user from AllMethods and is
            // URL-encoded; setPackage keeps the view inside the WhatsApp app.
            Intent waIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + convert
                    + "&text=" + Uri.encode("from Innova Nusantara App. Hai om " + data.getName() + " " + data.getNra() + ", Region "+data.getRegional()+". saya "
                    + AllMethods.name +" "+ AllMethods.NRA + ", Region " + AllMethods.region +".")));
            waIntent.setPackage("com.whatsapp");

            BerandaActivity.intenta = waIntent;
            activity.premiumcheck();
        });

        holder.mapImageView.setOnClickListener(v -> {
            Intent intent;
            // Only an sos status opens MapsActivity; any other status, or null, opens
            // MapsActivity2. Calling equals on the constant keeps a null status from throwing.
            if ("sos".equals(data.getStatusKendaraan())) {
                intent = new Intent(v.getContext(), MapsActivity.class);
            } else {
                intent = new Intent(v.getContext(), MapsActivity2.class);
            }
                // uidFocus hands the member's uid to whichever map screen opens.
                intent.putExtra("uidFocus", data.getUid());
                BerandaActivity.intenta = intent;
                activity.premiumcheck();


        });




    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes whenever rows shift.
        return position;
    }
}
