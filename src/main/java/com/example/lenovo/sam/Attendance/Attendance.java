/*
 * Shows the sites mapped to the device's current position and lets the user pick one, then opens
 * check-in, check-out, checklist or special-update screens for it. The fused location client
 * connects in onStart, and the first fix sends latitude and longitude through AttendancePresenter.
 * The JSON reply comes back in getTokenSuccess, which turns each row into a GeoSpinnerClass and
 * lists the client names in the spinner. Picking a site fills the address fields and stores them
 * in SessionPreference. A receiver for the "StatusUpdate" action calls showAttendance with the
 * shared Cm.check_type, which flashes a done icon.
 */
package com.example.lenovo.sam.Attendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.example.lenovo.sam.CheckInOut.CheckInAndOut;
import com.example.lenovo.sam.CheckList.CheckListActivity;
import com.example.lenovo.sam.CheckList.CheckListModel;
import com.example.lenovo.sam.CommonClass.Cm;
import com.example.lenovo.sam.CommonClass.SessionPreference;
import com.example.lenovo.sam.CommonClass.Utils;
import com.example.lenovo.sam.R;
import com.example.lenovo.sam.SpecialUpdate.SpecialUpdate;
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

public class Attendance extends AppCompatActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, IAttendanceView {
    private TextView retry_tv, employeeNumber, employeeName, checkin_tv, check_out, submit;
    private EditText branch, zone, state, pin, city, adress;
    private Spinner clientCodeName;
    private LinearLayout checkinOut, submitLayout, main;
    private RelativeLayout retry_rl;
    private TransparentProgressDialog dialog;
    private AttendancePresenter attendancePresenter;
    private ImageView back_iv, checkinDone, checkOutDone;
    /**
     * ClientCode through LocationAutoID hold only the last row parsed; clientCodetoSend and
     * assmtIDtoSend hold the spinner's current choice and stay null until a site is selected.
     */
    private String checktype, ClientCode, ClientName, AsmtId, AsmtName, AsmtAddress, LocationAutoID, Latitude, Longitude, clientCodetoSend, assmtIDtoSend;
    /**
     * Set to "Zone" by getLocationApi; getTokenSuccess parses a reply only when it holds that
     * value.
     */
    String type = "";
    String geoLocation = "";
    ArrayList<String> titleList = new ArrayList<>();
    ArrayList<CheckListModel> checkListModels = new ArrayList<>();
    /**
     * Set to true before the request is sent, so later fixes never send it again, even when that
     * request fails.
     */
    private boolean api = false;
    double lon, lat;
    Geocoder geocoder;
    /**
     * Kept in the same order as the spinner's adapter list, so a spinner position is also an index
     * into this list.
     */
    ArrayList<GeoSpinnerClass> geoSpinnerClasses = new ArrayList<>();
    /**
     * Any broadcast with this action reaches MyBroadCastReceiver while it is registered.
     */
    public static final String BROADCAST_ACTION = "StatusUpdate";
    GoogleApiClient mGoogleApiClient;
    Location mCurrentLocation;
    LocationRequest mLocationRequest;
    private static final String TAG = "LocationActivity";
    /**
     * Updates are asked for every 10 000 ms but may arrive as often as every 5 000 ms.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;
    /**
     * Each screen has its own receiver; onDestroy unregisters it and sets it back to null.
     */
    MyBroadCastReceiver myBroadCastReceiver;

    /**
     * Must run before onConnected, because startLocationUpdates passes mLocationRequest to the
     * fused API; onCreate calls it first.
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
        setContentView(R.layout.activity_attendance);
        createLocationRequest();
        geocoder = new Geocoder(this, Locale.getDefault());
        // Built here, but it connects only in onStart and disconnects in onStop, so fixes arrive
        // only while the screen is started.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        initialize();
        // Registered once in onCreate and removed in onDestroy, so a status broadcast is still
        // handled while the screen is stopped in the background.
        myBroadCastReceiver = new Attendance.MyBroadCastReceiver();
        registerMyReceiver();


        // "attendance" shows the check-in and check-out buttons; "specialUpdate" sends submit to
        // SpecialUpdate, and any other value sends it to the checklist.
        try {
            checktype = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Reads the static Cm.check_type, which the check-in and check-out buttons set before opening
     * CheckInAndOut, so the icon shown matches the last button pressed.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Attendance.this.showAttendance(Cm.check_type);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }


    /**
     * Asks for the site geolocation list; its reply also arrives in getTokenSuccess, which parses
     * it only if type is "Zone".
     */
    private void getSpinnerData() {
        geoLocation = "GeoLocation";
        attendancePresenter = new AttendancePresenter(this, this);
        attendancePresenter.getGeoAddress("SAMS", SessionPreference.getLocationautoID(this));


    }

    /**
     * A new presenter is made on each call; coordinates go as text, so 12.97 becomes "12.97".
     */
    private void getLocationApi() {
        api = true;
        type = "Zone";
        attendancePresenter = new AttendancePresenter(this, this);
        attendancePresenter.getMappedAdress("SAMS", SessionPreference.getLocationautoID(this), String.valueOf(lat), String.valueOf(lon));


    }

    private void initialize() {
        employeeNumber = findViewById(R.id.employeeNumber);
        employeeName = findViewById(R.id.employeeName);
        branch = findViewById(R.id.branch);
        zone = findViewById(R.id.zone);
        state = findViewById(R.id.state);
        pin = findViewById(R.id.pin);
        retry_tv = findViewById(R.id.retry_tv);
        city = findViewById(R.id.city);
        adress = findViewById(R.id.adress);
        employeeName.setText(SessionPreference.getUsername(this));
        employeeNumber.setText(SessionPreference.getUserId(this));
        clientCodeName = findViewById(R.id.clientCodeName);
        checkinOut = findViewById(R.id.checkinOut);
        submitLayout = findViewById(R.id.submitLayout);
        checkin_tv = findViewById(R.id.checkin_tv);
        check_out = findViewById(R.id.checkout_tv);
        submit = findViewById(R.id.submit);
        back_iv = findViewById(R.id.back_iv);
        retry_rl = findViewById(R.id.retry_rl);
        main = findViewById(R.id.main);
        checkOutDone = findViewById(R.id.checkOutDone);
        checkinDone = findViewById(R.id.checkinDone);

        // Only hides the banner when a network is present; it does not send the request again.
        retry_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(Attendance.this)) {
                    retry_rl.setVisibility(View.GONE);
                } else {
                    Toast.makeText(Attendance.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                    retry_rl.setVisibility(View.VISIBLE);
                }
            }
        });
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clientCodeName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index is valid because the adapter list is built from geoSpinnerClasses in the
                // same order.
                GeoSpinnerClass selectedSite = geoSpinnerClasses.get(position);
                adress.setText(selectedSite.getAsmtAddress());
                assmtIDtoSend = selectedSite.getAsmtId();
                clientCodetoSend = selectedSite.getClientCode();

                String pincode = selectedSite.getPin();
                String city = selectedSite.getCity();
                String state = selectedSite.getState();
                String branch = selectedSite.getBranch();
                String zone = selectedSite.getZone();
                // Saved on each selection, including the first item the spinner selects when its
                // adapter is set, so later screens can read the site's details from the session.
                SessionPreference.setPincode(Attendance.this, pincode);
                SessionPreference.setCity(Attendance.this, city);
                SessionPreference.setState(Attendance.this, state);
                SessionPreference.setBranch(Attendance.this, branch);
                SessionPreference.setZone(Attendance.this, zone);


                // The qualifier is needed because the locals above share the names of the EditText
                // fields.
                Attendance.this.state.setText(state);
                Attendance.this.city.setText(city);
                Attendance.this.pin.setText(pincode);
                Attendance.this.zone.setText(zone);
                Attendance.this.branch.setText(branch);



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        checkin_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Static value shared across screens; the status receiver reads it later to choose
                // which icon to show.
                Cm.check_type="IN";

                Intent openCheckInActivity = new Intent(Attendance.this, CheckInAndOut.class);
                // Both extras are null if no site has been selected yet.
                openCheckInActivity.putExtra("client", clientCodetoSend);
                openCheckInActivity.putExtra("assmt", assmtIDtoSend);
                startActivity(openCheckInActivity);
                    }
            });

        check_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as check-in, but the receiver will show the check-out icon.
                Cm.check_type="OUT";

                Intent openCheckInActivity = new Intent(Attendance.this, CheckInAndOut.class);
                openCheckInActivity.putExtra("client", clientCodetoSend);
                openCheckInActivity.putExtra("assmt", assmtIDtoSend);
                startActivity(openCheckInActivity);
            }
        });



       submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checktype.equals("specialUpdate")) {
                    Intent openSpecialUpdatePage = new Intent(Attendance.this, SpecialUpdate.class);
                    openSpecialUpdatePage.putExtra("client", clientCodetoSend);
                    openSpecialUpdatePage.putExtra("assmt", assmtIDtoSend);

                    startActivity(openSpecialUpdatePage);
                }
                else {

            Intent checklistAcitivity = new Intent(Attendance.this, CheckListActivity.class);
                // CheckListActivity gets the site through its static fields, not intent extras;
                // position is reset to 0 on each open.
                CheckListActivity.clientCode = clientCodetoSend;
                CheckListActivity.assmtId = assmtIDtoSend;
                CheckListActivity.position = 0;
                startActivity(checklistAcitivity);
            }
            }
        });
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
        // Disconnecting stops the location updates, so the lookup waits for a new fix after a
        // restart if it has not been sent yet.
        mGoogleApiClient.disconnect();
        Log.d(TAG, "isConnected ...............: " + mGoogleApiClient.isConnected());
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected - isConnected ...............: " + mGoogleApiClient.isConnected());
        startLocationUpdates();
    }

    protected void startLocationUpdates() {
        // With neither fine nor coarse permission granted, it returns without requesting updates,
        // so no fix arrives and the site lookup is never sent.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
        Log.d(TAG, "Location update started ..............: ");
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "Firing onLocationChanged..............................................");
        mCurrentLocation = location;
        // Stored for getLocationApi, which reads lat and lon when it builds the request.
        lat = mCurrentLocation.getLatitude();
        lon = mCurrentLocation.getLongitude();
        // The sites near the device are asked for once, on the first fix.
        if (!api) getLocationApi();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mGoogleApiClient.isConnected()) {
            Log.d(TAG, "Location update resumed .....................");
        }
    }

    @Override
    public void getTokenSuccess(String s) {
        // An empty array makes getJSONObject(0) throw, which shows the retry banner. Row 0 with
        // MessageID "0" shows its MessageString and finishes the screen; finish does not stop the
        // method, so the rows are still parsed. A missing key in any row jumps to the catch,
        // keeping the sites already added.
        if (type.equals("Zone")) {
            try {

                JSONArray jsonArray = new JSONArray(s);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String messageId = jsonObject.getString("MessageID");
                if (messageId.equals("0")) {
                    Toast.makeText(Attendance.this, jsonObject.optString("MessageString"), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    main.setVisibility(View.VISIBLE);
                }
                // Every row becomes a site, including row 0, which also carries the message
                // fields.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    String zone = c.getString("Zone");
                    String Branch = c.getString("Branch");
                    String city = c.getString("City");
                    String State = c.getString("State");
                    String Pin = c.getString("Pin");
                    ClientCode = c.getString("ClientCode");
                    ClientName = c.getString("Clientcodename");
                    AsmtId = c.getString("AsmtID");
                    AsmtName = c.getString("AsmtName");
                    AsmtAddress = c.getString("AsmtAddress");
                    LocationAutoID = c.getString("LocationAutoID");

                    GeoSpinnerClass site = new GeoSpinnerClass(zone, Branch, city, State, Pin, ClientCode, ClientName, AsmtId, AsmtName, AsmtAddress, Latitude, Longitude, LocationAutoID);
                    this.geoSpinnerClasses.add(site);
                }

                if (checktype.equals("attendance")) {
                    checkinOut.setVisibility(View.VISIBLE);
                    submitLayout.setVisibility(View.GONE);
                } else {
                    checkinOut.setVisibility(View.GONE);
                    submitLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                retry_rl.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
            // The spinner is filled only when at least one site was parsed, even if the parse
            // stopped partway.
            if (!geoSpinnerClasses.isEmpty()) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < geoSpinnerClasses.size(); i++) {
                    list.add(geoSpinnerClasses.get(i).getClientName());
                }
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Attendance.this, android.R.layout.simple_spinner_dropdown_item, list);
                clientCodeName.setAdapter(arrayAdapter);
            }
        }

    }

    @Override
    public void dismissLoader() {
        // Created on first use, so dismissLoader works even if showLoader was never called.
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
    public void showMessage(String msg) {
        Utils.showToast(Attendance.this, msg);
    }

    /**
     * "IN" flashes the check-in icon and any other value flashes the check-out icon; a main-thread
     * Handler hides it after 5000 ms.
     */
    public void showAttendance(String value) {

        if (value.equals("IN")) {
            checkinDone.setVisibility(View.VISIBLE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkinDone.setVisibility(View.GONE);
                }
            }, 5000);
        } else {
            checkOutDone.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkOutDone.setVisibility(View.GONE);
                }
            }, 5000);
        }

    }

    /**
     * A failure to register is only logged, so the screen still runs without status icons.
     */
    private void registerMyReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Attendance.BROADCAST_ACTION);
            registerReceiver(myBroadCastReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check and the reset to null make a second call do nothing.
     */
    public void BroadcastInactive() {
        if (myBroadCastReceiver != null) {
            try {
                unregisterReceiver(myBroadCastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            myBroadCastReceiver = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        BroadcastInactive();
    }
}
