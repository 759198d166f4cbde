/*
 * Lists the user's sites and keeps a live device position for the list's get-location button.
 * onCreate builds a high-accuracy location request and a GoogleApiClient, shows the loader and
 * asks AttendancePresenter for the site list. getTokenSuccess turns the JSON array into
 * GeoLocationClass rows and sets a new GeoAdapter on them. The client connects in onStart and
 * disconnects in onStop; once it is connected, updates start, and each fix is stored in the static
 * Utils.location that the adapter reads. After a save, getSuccess rebuilds the adapter on the same
 * list so that the rows show the saved coordinates.
 */
package com.example.lenovo.sam.GeoAdressList;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lenovo.sam.Attendance.AttendancePresenter;
import com.example.lenovo.sam.Attendance.IAttendanceView;
import com.example.lenovo.sam.CommonClass.SessionPreference;
import com.example.lenovo.sam.CommonClass.Utils;
import com.example.lenovo.sam.R;
import com.example.lenovo.sam.Volley.TransparentProgressDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoAdress extends AppCompatActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, IAttendanceView, IUpdateLocationView {

    GeoAdapter geoAdapter;
    private ImageView back_iv;
    private RecyclerView geoLocationRecycler;
    /**
     * Owned here and handed to each GeoAdapter. The adapter writes entered coordinates into its
     * items, so after a save this list holds them.
     */
    ArrayList<GeoLocationClass> geoRecyclerList = new ArrayList<>();
    /**
     * Scratch fields for the entry being parsed in getTokenSuccess. After parsing they hold only
     * the values of the last array entry.
     */
    private String ClientCode, ClientName, AsmtId, AsmtName, AsmtAddress, Latitude, Longitude, LocationAutoID;
    private TransparentProgressDialog dialog;
    private AttendancePresenter attendancePresenter;
    private RelativeLayout retry_rl;

    private static final String TAG = "LocationActivity";
    /**
     * Values are in milliseconds: updates are requested every 10 s and delivered no faster than
     * once every 5 s.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;
    LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    Location mCurrentLocation;
    double lat, lon;
    Geocoder geocoder;

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        // High accuracy priority lets the fused provider use GPS rather than only network
        // positions.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geo_adress);
        createLocationRequest();
        geocoder = new Geocoder(this, Locale.getDefault());
        // Built here but connected only in onStart. Connection callbacks and failures come back to
        // this activity.
        mGoogleApiClient = new GoogleApiClient
                .Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        initialize();
        // The loader is shown before the site-list request; this activity hides it only in
        // dismissLoader.
        showLoader();
        getGeoLocationList();
    }

    private void getGeoLocationList() {
        attendancePresenter = new AttendancePresenter(this, this);
        String connectionKey = "SAMS";
        // The user id sent is the location auto id kept in the session preferences.
        String userId = SessionPreference.getLocationautoID(GeoAdress.this);
        attendancePresenter.getGeoAddress(connectionKey, userId);
    }

    private void initialize() {
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        geoLocationRecycler = findViewById(R.id.geoLocationRecycler);
        // Fixed size means that changes to the rows do not resize the RecyclerView itself.
        geoLocationRecycler.setHasFixedSize(true);
        geoLocationRecycler.setLayoutManager(new LinearLayoutManager(this));

        retry_rl = findViewById(R.id.retry_rl);
        retry_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying sends the site-list request again only when a network is available.
                // Otherwise the banner stays visible and a toast is shown.
                boolean is_connected_to_internet = Utils.isNetworkAvailable(GeoAdress.this);
                if (is_connected_to_internet) {
                    retry_rl.setVisibility(View.GONE);
                    getGeoLocationList();
                } else {
                    Toast.makeText(GeoAdress.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                    retry_rl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Each array entry becomes one row. The rows of an earlier response are dropped first. A
     * missing key makes getString throw; the adapter is then not set and the retry banner shows.
     */
    @Override
    public void getTokenSuccess(String response) {
        geoRecyclerList.clear();
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ClientCode = jsonObject.getString("ClientCode");
                ClientName = jsonObject.getString("ClientName");
                AsmtId = jsonObject.getString("AsmtId");
                AsmtName = jsonObject.getString("AsmtName");
                AsmtAddress = jsonObject.getString("AsmtAddress");
                Latitude = jsonObject.getString("Latitude");
                Longitude = jsonObject.getString("Longitude");
                LocationAutoID = jsonObject.getString("LocationAutoID");

                GeoLocationClass geoLocationClass = new GeoLocationClass(ClientCode, ClientName, AsmtId, AsmtName, AsmtAddress, Latitude, Longitude, LocationAutoID);
                geoRecyclerList.add(geoLocationClass);

            }
            // A new adapter is set after every successful parse instead of calling refresAdapter.
            // It wraps the same list object, so the adapter and the activity share it.
            geoAdapter = new GeoAdapter(this, geoRecyclerList, geoLocationRecycler);
            geoLocationRecycler.setAdapter(geoAdapter);
        } catch (Exception e) {
            retry_rl.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    @Override
    public void getSuccess(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            // Only the first array element is read. MessageId "1" marks a successful save, and
            // MessageString is shown in either case.
            JSONObject jsonObject = jsonArray.getJSONObject(0);

            if (jsonObject.getString("MessageId").equals("1")) {
                Toast.makeText(this, jsonObject.getString("MessageString"), Toast.LENGTH_SHORT).show();
                // The new adapter rebinds every row from geoRecyclerList, which already holds the
                // saved coordinates. For example, a row that had empty latitude and longitude now
                // binds with both filled and switches from submit to update.
                geoAdapter = new GeoAdapter(this, geoRecyclerList, geoLocationRecycler);
                geoLocationRecycler.setAdapter(geoAdapter);
            } else {
                // For any other id the rows are not rebuilt, but the coordinates the adapter
                // already wrote into the list stay there.
                Toast.makeText(this, jsonObject.getString("MessageString"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoader() {
        // Creating the dialog when it is missing lets dismissLoader be called before showLoader
        // without a null dialog.
        if (dialog == null) {
            dialog = new TransparentProgressDialog(this, R.drawable.loader, "");
        }
        dialog.dismiss();
    }

    @Override
    public void showLoader() {
        if (dialog == null) {
            dialog = new TransparentProgressDialog(this, R.drawable.loader, "");
        }
        dialog.show();
    }

    @Override
    public void showMessage(String message) {
        Utils.showToast(this, message);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d(TAG, "onConnected - isConnected ...............: " + mGoogleApiClient.isConnected());
        // Updates start on every connect. Each return through onStart therefore starts them again
        // after onStop disconnected the client.
        startLocationUpdates();

    }

    protected void startLocationUpdates() {
        // Updates are requested only if fine or coarse location is granted. With neither, the
        // method returns, this activity never sets Utils.location, and the get-location button
        // does nothing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
        Log.d(TAG, "Location update started ..............: ");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart fired ..............");
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop fired ..............");
        // Disconnecting ends the location updates tied to this client, so no fixes arrive while
        // the activity is stopped.
        mGoogleApiClient.disconnect();
        Log.d(TAG, "isConnected ...............: " + mGoogleApiClient.isConnected());
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs here; updates are restarted in onConnected, not here.
        if (mGoogleApiClient.isConnected()) {
            Log.d(TAG, "Location update resumed .....................");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "Firing onLocationChanged..............................................");
        mCurrentLocation = location;
        lat = mCurrentLocation.getLatitude();
        lon = mCurrentLocation.getLongitude();
        // This static field hands fixes to GeoAdapter. Every fix overwrites it, so a row's
        // get-location click copies the latest one.
        Utils.location = location;
    }
}
