/*
 * Shows one row per site with its client, name, address and coordinates, and lets the user fill
 * the coordinates from the latest device fix or by typing. A row with no stored coordinates saves
 * them through UpdateLocationPresenter.insertGeoLocation, and a row that has them saves through
 * setGeoLocation. Before each request the typed values are written into the row's
 * GeoLocationClass. The list is the object the activity passed in, so the activity sees those
 * values too. The context must be a GeoAdress, because each save click casts it to one so that it
 * receives the presenter's callbacks.
 */
package com.example.lenovo.sam.GeoAdressList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lenovo.sam.CommonClass.Utils;
import com.example.lenovo.sam.R;
import com.example.lenovo.sam.Volley.TransparentProgressDialog;

import java.util.ArrayList;

public class GeoAdapter extends RecyclerView.Adapter<GeoAdapter.MyViewHolder> {

    /**
     * Held by reference. GeoAdress passes its own geoRecyclerList, so the setters called here and
     * refresAdapter both change that list.
     */
    ArrayList<GeoLocationClass> geoLocationList;
    Context context;
    RecyclerView recyclerView;
    private TransparentProgressDialog dialog;
    private UpdateLocationPresenter updateLocationPresenter;

    public GeoAdapter() {
    }

    public GeoAdapter(Context context, ArrayList<GeoLocationClass> geoLocationList, RecyclerView recyclerView) {
        this.context = context;
        this.geoLocationList = geoLocationList;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself. The
        // parent is still passed so that the row's layout params are resolved against it.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.geolocation_xml, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final GeoLocationClass geoLocationClass = geoLocationList.get(position);
        holder.siteAdress.setText(geoLocationClass.getAsmtAddress());
        holder.siteName.setText(geoLocationClass.getAsmtName());
        holder.clientName.setText(geoLocationClass.getClientName());
        holder.clientCode.setText(geoLocationClass.getClientCode());
        holder.latitude.setText(geoLocationClass.getLatitude());
        holder.longitude.setText(geoLocationClass.getLongitude());

        // An empty latitude or longitude means no position is stored yet. In that case the row
        // shows submit, which inserts, and hides update; otherwise update shows. Both are set on
        // every bind, because a recycled row keeps what its earlier site showed.
        holder.submit.setVisibility(View.GONE);
        holder.update.setVisibility(View.VISIBLE);
        if (geoLocationClass.getLatitude().isEmpty() || geoLocationClass.getLatitude().equals("")) {
            holder.submit.setVisibility(View.VISIBLE);
            holder.update.setVisibility(View.GONE);
        }
        if (geoLocationClass.getLongitude().isEmpty() || geoLocationClass.getLongitude().equals("")) {
            holder.submit.setVisibility(View.VISIBLE);
            holder.update.setVisibility(View.GONE);
        }
        holder.getGeoLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Utils.location is set in GeoAdress.onLocationChanged. Until the first fix
                // arrives it is null, and the click leaves both fields as they are.
                if (Utils.location != null) {
                    // The fix goes only into the EditTexts. It reaches GeoLocationClass only when
                    // submit or update is pressed.
                    holder.latitude.setText(String.valueOf(Utils.location.getLatitude()));
                    holder.longitude.setText(String.valueOf(Utils.location.getLongitude()));
                }
            }
        });
        holder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new presenter is built on each click. The cast makes GeoAdress the view that
                // gets getSuccess, showMessage and the loader calls.
                updateLocationPresenter = new UpdateLocationPresenter((GeoAdress) context, context);
                String latitude = holder.latitude.getText().toString();
                String longitude = holder.longitude.getText().toString();
                // Both fields must be non-empty. The text is not checked as a number, so any
                // non-empty string is sent.
                if (!latitude.equals("") && !longitude.equals("")) {
                    // The list is changed before the request, so the item keeps these values even
                    // if the save is refused. On success, GeoAdress rebinds from this list and the
                    // row then shows update instead of submit.
                    geoLocationList.get(position).setLatitude(latitude);
                    geoLocationList.get(position).setLongitude(longitude);
                    updateLocationPresenter.insertGeoLocation("SAMS", geoLocationClass.getLocationAutoID(), geoLocationClass.getClientCode(),
                            geoLocationClass.getAsmtId(), latitude, longitude);
                } else {
                    Toast.makeText(context, "Please fill Latitude and Longitude", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateLocationPresenter = new UpdateLocationPresenter((GeoAdress) context, context);
                String latitude = holder.latitude.getText().toString();
                String longitude = holder.longitude.getText().toString();
                if (!latitude.equals("") && !longitude.equals("")) {
                    geoLocationList.get(position).setLatitude(latitude);
                    geoLocationList.get(position).setLongitude(longitude);
                    // Same parameters as submit, but setGeoLocation posts them to the update
                    // endpoint rather than the insert one.
                    updateLocationPresenter.setGeoLocation("SAMS", geoLocationClass.getLocationAutoID(), geoLocationClass.getClientCode(),
                            geoLocationClass.getAsmtId(), latitude, longitude);
                } else {
                    Toast.makeText(context, "Please fill Latitude and Longitude", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return geoLocationList.size();
    }

    /**
     * Replaces the contents of the shared list in place and redraws every row, with no per-item
     * change events.
     */
    public void refresAdapter(ArrayList<GeoLocationClass> geoLocationReturnList) {
        this.geoLocationList.clear();
        this.geoLocationList.addAll(geoLocationReturnList);
        GeoAdapter.this.notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView clientCode, clientName, siteName, siteAdress;
        private EditText latitude, longitude;
        private TextView submit, update;
        private Button getGeoLocation;

        public MyViewHolder(View itemView) {
            super(itemView);
            clientCode = itemView.findViewById(R.id.clientCode);
            clientName = itemView.findViewById(R.id.clientName);
            siteName = itemView.findViewById(R.id.siteName);
            siteAdress = itemView.findViewById(R.id.siteAdress);
            latitude = itemView.findViewById(R.id.latitude);
            longitude = itemView.findViewById(R.id.longitude);
            getGeoLocation = itemView.findViewById(R.id.getGeoLocation);
            submit = itemView.findViewById(R.id.submit);
            update = itemView.findViewById(R.id.update);
        }

    }

}
