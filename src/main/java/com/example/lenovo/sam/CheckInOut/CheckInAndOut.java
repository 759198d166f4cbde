/*
 * Gathers what a check-in or check-out needs and hands it to CheckInAndOutPresenter, which answers
 * through the ICheckInOutView callbacks. onCreate builds the location request and Google API
 * client, reads the client and assmt extras, wires the buttons and asks the presenter for
 * clusters. onStart connects the client, onConnected subscribes to fused location updates, and
 * each fix overwrites lat, lon and alt. The camera result fills photo, and submit sends it with
 * the selected cluster and the last fix. Until the first fix arrives, lat, lon and alt stay 0.0,
 * so a submit before then sends "0.0" coordinates.
 */
package com.example.lenovo.sam.CheckInOut;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.example.lenovo.sam.Attendance.Attendance;
import com.example.lenovo.sam.CommonClass.Cm;
import com.example.lenovo.sam.CommonClass.SessionPreference;
import com.example.lenovo.sam.CommonClass.Utils;
import com.example.lenovo.sam.R;
import com.example.lenovo.sam.Volley.TransparentProgressDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the user in or out (Cm.check_type) at the site Attendance picked: a photo, a cluster and
 * the device position go to GeoAttendance. On success Attendance is told by broadcast.
 */
public class CheckInAndOut extends AppCompatActivity implements ICheckInOutView, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "CheckInAndOut";
    /**
     * Preferred gap between location updates: 10 000 ms.
     */
    private static final long INTERVAL = 1000 * 10;
    /**
     * Lower bound on the update gap: 5 000 ms.
     */
    private static final long FASTEST_INTERVAL = 1000 * 5;
    /**
     * Request code for the camera intent; onActivityResult only takes a photo from a result
     * carrying this code.
     */
    final int requestCodeImage = 1;
    private ImageView back_iv, employeeImage;
    private Spinner cluster;
    private TextView submit;
    /**
     * Created lazily by showLoader or dismissLoader and then reused, so both act on the same
     * dialog.
     */
    private TransparentProgressDialog dialog;
    private CheckInAndOutPresenter checkInAndOutPresenter;
    /**
     * Read from the client and assmt extras in onCreate and passed unchanged as ClientCode and
     * AsmtID; each is null when the starting intent lacks that extra.
     */
    private String clientCode, assmtId;
    /**
     * Camera thumbnail, null until a picture comes back; submit refuses to send while it is null.
     */
    private Bitmap photo;
    LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    Location mCurrentLocation;
    /**
     * Coordinates of the last fix from onLocationChanged, 0.0 before any fix; submit sends them as
     * strings.
     */
    double lat, lon, alt;
    /**
     * Used by getLocationName to turn lat and lon into an address line.
     */
    Geocoder geocoder;

    /**
     * Must run before onConnected, which passes mLocationRequest to requestLocationUpdates;
     * onCreate calls it before building the client.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_and_out);
        createLocationRequest();
        geocoder = new Geocoder(this, Locale.getDefault());
        // All callbacks go to this activity: onConnected starts the updates, and the suspended and
        // failed callbacks do nothing. connect and disconnect follow onStart and onStop.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        clientCode = getIntent().getStringExtra("client");
        assmtId = getIntent().getStringExtra("assmt");

        back_iv = findViewById(R.id.back_iv);
        employeeImage = findViewById(R.id.employeeImage);
        cluster = findViewById(R.id.cluster);
        submit = findViewById(R.id.submit);

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        employeeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back to onActivityResult under requestCodeImage.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCodeImage);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent without a photo, and the screen stays open.
                if (photo == null) {
                    Toast.makeText(CheckInAndOut.this, "Please take a photo", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The thumbnail becomes lossless PNG bytes and then Base64 text; Base64.DEFAULT
                // breaks the text into lines of 76 characters.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                String encoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                // Device-local clock at the moment of the tap, 24-hour, to the second.
                String dutyDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                // An empty string is sent when the spinner holds no items, for example before
                // getClusterSuccess has filled it.
                String clusterName = cluster.getSelectedItem() == null ? "" : cluster.getSelectedItem().toString();
                // The same userId fills both the userId and the employeeNumber parameters below.
                String userId = SessionPreference.getUserId(CheckInAndOut.this);
                // Longitude comes before latitude, in the ICheckInOut order. getImei and
                // getLocationName run on each tap, and the Geocoder lookup runs synchronously on
                // this thread.
                checkInAndOutPresenter.checkInOut("SAMS", getImei(), userId, assmtId, userId, Cm.check_type, dutyDateTime,
                        String.valueOf(lon), String.valueOf(lat), String.valueOf(alt), encoded,
                        SessionPreference.getLocationautoID(CheckInAndOut.this), clientCode, clusterName, getLocationName());
            }
        });

        // The activity serves the presenter both as context and as view; the cluster list arrives
        // later through getClusterSuccess.
        checkInAndOutPresenter = new CheckInAndOutPresenter(this, this);
        checkInAndOutPresenter.getCluster();
    }

    /**
     * The device IMEI, or "" when the phone permission is refused or there is none.
     */
    private String getImei() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without the phone-state permission, which the
            // catch below turns into "".
            String imei = telephonyManager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The first address line the Geocoder gives for the last fix, or "".
     */
    private String getLocationName() {
        try {
            // Asks for at most one result; an exception from the lookup is printed and falls
            // through to "".
            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // With no output URI in the capture intent, the camera returns a small Bitmap
            // thumbnail under the "data" extra.
            if (requestCode == requestCodeImage && data != null && data.getExtras() != null) {
                photo = (Bitmap) data.getExtras().get("data");
                employeeImage.setImageBitmap(photo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getClusterSuccess(String response) {
        try {
            // Expects a JSON array of objects, each with ClusterName; three entries give three
            // spinner rows in the same order. A malformed reply leaves the spinner as it was.
            JSONArray jsonArray = new JSONArray(response);
            ArrayList<String> clusters = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                clusters.add(jsonArray.getJSONObject(i).getString("ClusterName"));
            }
            cluster.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, clusters));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getTokenSuccess(String response) {
        try {
            // Only the first object of the reply array is read.
            JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
            Toast.makeText(this, jsonObject.optString("MessageString"), Toast.LENGTH_SHORT).show();
            // MessageID "1" broadcasts Attendance.BROADCAST_ACTION, so Attendance can show its
            // tick, and closes this screen; any other ID only shows the message.
            if (jsonObject.getString("MessageID").equals("1")) {
                sendBroadcast(new Intent(Attendance.BROADCAST_ACTION));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoader() {
        // Creating the dialog here too lets dismissLoader run before any showLoader.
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
    public void onStart() {
        super.onStart();
        // Paired with the disconnect in onStop, so location updates flow only between start and
        // stop.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Without either location permission no updates are requested, and this check does not ask
        // for one; lat, lon and alt keep their last values.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Each fix replaces the previous coordinates; getAltitude gives 0.0 when the fix carries no
     * altitude.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "Firing onLocationChanged..............................................");
        mCurrentLocation = location;
        lat = location.getLatitude();
        lon = location.getLongitude();
        alt = location.getAltitude();
    }
}
