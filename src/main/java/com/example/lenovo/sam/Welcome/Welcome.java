/*
 * Runs the main menu shown after login. On creation it asks for runtime permissions, fetches the
 * checklist when a network is available, and prompts to turn on location if GPS is off. Each menu
 * button checks GPS first and the network second. Passing buttons open Attendance or GeoAdress,
 * with a "type" extra telling Attendance which flow to run. The checklist reply arrives through
 * the ICheckListView methods and is parsed into two static lists that later screens can read. The
 * loader dialog is created on first use.
 */
package com.example.lenovo.sam.Welcome;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.example.lenovo.sam.Attendance.Attendance;
import com.example.lenovo.sam.CheckList.CheckListModel;
import com.example.lenovo.sam.CheckList.CheckListPresenter;
import com.example.lenovo.sam.CheckList.ICheckListView;
import com.example.lenovo.sam.CommonClass.Permission;
import com.example.lenovo.sam.CommonClass.SessionPreference;
import com.example.lenovo.sam.CommonClass.Utils;
import com.example.lenovo.sam.GeoAdressList.GeoAdress;
import com.example.lenovo.sam.Login.Login;
import com.example.lenovo.sam.R;
import com.example.lenovo.sam.Volley.TransparentProgressDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class Welcome extends Permission implements ICheckListView {
    private TextView logOut;
    private TextView attendance;
    private TextView geoLocation;
    private TextView checkList;
    private TextView submit;
    /**
     * Static, so it outlives this activity and is shared with other screens; it holds service type
     * names with consecutive repeats collapsed.
     */
    public static ArrayList<String> titleList = new ArrayList<>();
    /**
     * One model per element of the checklist reply; whether it is empty decides if the checklist
     * button opens the screen or fetches again.
     */
    public static ArrayList<CheckListModel> checkListModels = new ArrayList<>();
    private TransparentProgressDialog dialog;
    private TextView specialUpdate;
    /**
     * Request code sent with the location-settings resolution dialog so its result can be
     * recognised.
     */
    private int REQUEST_CHECK_SETTINGS = 350;
    private final static int REQUEST_PERMISSIONS = 543;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        logOut = findViewById(R.id.logOut);
        attendance = findViewById(R.id.attendance);
        geoLocation = findViewById(R.id.geoLocation);
        checkList = findViewById(R.id.checkList);
        specialUpdate = findViewById(R.id.specialUpdated);

        getPermission();

        // Fetching at startup lets the checklist button open at once later without waiting for a
        // download.
        if (Utils.isNetworkAvailable(Welcome.this))
        getCheckList();
        else Toast.makeText(Welcome.this, "Please Connect to internet", Toast.LENGTH_SHORT).show();

        if (!Utils.check_gps_status(Welcome.this)) displayLocationSettingsRequest();

        logOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored session before opening Login, and finish() removes this screen
                // so Back cannot return to it.
                SessionPreference.clearAll(Welcome.this);
                Intent loginIntent = new Intent(Welcome.this, Login.class);
                startActivity(loginIntent);
                finish();
            }
        });

        attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.check_gps_status(Welcome.this)) {
                    if (Utils.isNetworkAvailable(Welcome.this)) {
                        Intent intent = new Intent(Welcome.this, Attendance.class);
                        intent.putExtra("type", "attendance");
                        startActivity(intent);
                    } else
                        Toast.makeText(Welcome.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                } else displayLocationSettingsRequest();
            }
        });

        geoLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.check_gps_status(Welcome.this)) displayLocationSettingsRequest();
                else {
                    if (Utils.isNetworkAvailable(Welcome.this)) {
                        Intent geoLocation = new Intent(Welcome.this, GeoAdress.class);
                        startActivity(geoLocation);
                    } else
                        Toast.makeText(Welcome.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        checkList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.check_gps_status(Welcome.this)) displayLocationSettingsRequest();
                else if (Utils.isNetworkAvailable(Welcome.this)) {
                    // An empty list means the startup fetch failed or never ran, so a new fetch
                    // starts instead, and the user has to tap again once it has loaded.
                    if (!checkListModels.isEmpty()) {
                        Intent intentMainLayout = new Intent(Welcome.this, Attendance.class);
                        intentMainLayout.putExtra("type", "checkList");
                        startActivity(intentMainLayout);
                    } else getCheckList();
                } else Toast.makeText(Welcome.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
            }
        });

        specialUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.check_gps_status(Welcome.this)) displayLocationSettingsRequest();
                else {
                    if (Utils.isNetworkAvailable(Welcome.this)) {
                        Intent intent = new Intent(Welcome.this, Attendance.class);
                        intent.putExtra("type", "specialUpdate");
                        startActivity(intent);
                    } else
                        Toast.makeText(Welcome.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void displayLocationSettingsRequest() {
        // A new client is built on each call and disconnected in the callback, so repeated prompts
        // do not reuse a connection.
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(Welcome.this)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // High accuracy, with a 10000 ms interval and a 5000 ms fastest interval, is the level the
        // device settings are checked against.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Asks for the settings dialog to appear even if the user turned it down before.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                // The client serves this one check only.
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                int statusCode = status.getStatusCode();
                switch (statusCode) {
                    // Settings already meet the request, so nothing is done.
                    case LocationSettingsStatusCodes.SUCCESS:

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Shows the system dialog to switch location on; if that dialog cannot
                            // be started, the exception is dropped and nothing else happens.
                            status.startResolutionForResult(Welcome.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {

                        }
                        break;
                }
            }
        });
    }

    private void getCheckList() {
        CheckListPresenter checkListPresenter = new CheckListPresenter(this, this);
        // This activity is passed both as the Context and as the ICheckListView; the other
        // arguments are the fixed string "SAMS" and the location id kept in SessionPreference.
        checkListPresenter.getListOfCheckList("SAMS", SessionPreference.getLocationautoID(Welcome.this));
    }

    private void getPermission() {
        // Runtime permissions exist from API 23 onward; below that nothing is requested here,
        // since those versions grant permissions at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE
            };
            super.requestAppPermissions(permissions, R.string.permissionNeed, REQUEST_PERMISSIONS);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String[] permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.REQUEST_INSTALL_PACKAGES
            };
            super.requestAppPermissions(permissions, R.string.permissionNeed, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void tokenSuccess(String responseData) {
        try {
            // Both lists are cleared first so that a repeated fetch replaces the entries rather
            // than adding to them.
            titleList.clear();
            checkListModels.clear();
            JSONArray jsonArray = new JSONArray(responseData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws JSONException if any of the four keys is missing; the catch
                // then ends the loop, keeping the entries parsed so far.
                String AssetServiceTypeAutoId = jsonObject.getString("AssetServiceTypeAutoId");
                String AssetServiceTypeName = jsonObject.getString("AssetServiceTypeName");
                String AssetchecklistDetailAutoID = jsonObject.getString("AssetchecklistDetailAutoID");
                String checkListTitle = jsonObject.getString("Items");

                CheckListModel checkListModel = new CheckListModel(AssetServiceTypeAutoId, AssetServiceTypeName, AssetchecklistDetailAutoID, checkListTitle,"","No");
                checkListModels.add(checkListModel);

                // A name is added only when it differs from the last one stored. For example,
                // names A, A, B, A give titleList [A, B, A], so A appears twice.
                if (titleList.size() == 0) {
                    titleList.add(AssetServiceTypeName);
                } else {
                    String compare = titleList.get(titleList.size() - 1);
                    if (!compare.equals(AssetServiceTypeName)) {
                        titleList.add(AssetServiceTypeName);
                    }
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoader() {
        // Creating the dialog here means dismiss is never called on null, even if showLoader never
        // ran.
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

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also closes the activities below this one in the task, so Back leaves the
        // app instead of returning to Login.
        finishAffinity();
    }

    @Override
    public void showMessage(String cause) {
        // Shows the presenter's message text to the user as a toast.
        Utils.showToast(this, cause);
    }
}
