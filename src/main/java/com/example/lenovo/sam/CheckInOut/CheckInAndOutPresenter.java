/*
 * Sends attendance check-in/out and cluster-list requests as POST form parameters through one
 * NetworkCallViaVolley and routes each reply to the view. Each call shows the loader, records in
 * `service` which request is pending, builds a key-to-value map and posts it. The shared listener
 * reads `service` to choose getClusterSuccess or getTokenSuccess, and then dismisses the loader.
 * Because `service` holds only one value, a reply is routed by whichever call was made most
 * recently, so each request is expected to finish before the next one starts.
 */
package com.example.lenovo.sam.CheckInOut;

import android.content.Context;

import com.android.volley.Request;
import com.example.lenovo.sam.Volley.NetworkCallViaVolley;
import com.example.lenovo.sam.Volley.TransparentProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class CheckInAndOutPresenter implements ICheckInOut {
    private ICheckInOutView iCheckInOutView;
    TransparentProgressDialog dialog;
    // Tells the shared response listener which request is pending
    private String service = "";
    private Context context;
    private NetworkCallViaVolley networkCallViaVolley;


    public CheckInAndOutPresenter(ICheckInOutView iCheckInOutView, Context context) {
        this.iCheckInOutView = iCheckInOutView;
        this.context = context;
        // The listener field's initializer runs before this constructor body, even though the
        // field is declared further down, so the network helper is given a non-null listener.
        this.networkCallViaVolley = new NetworkCallViaVolley(context, requestCompletedListener);

    }

    @Override
    public void checkInOut(String ConnectionKey,
                           String IMEI,
                           String userId,
                           String AsmtID,
                           String employeeNumber,
                           String InOutStatus,
                           String DutyDateTime,
                           String longitude,
                           String latitude,
                           String altitude,
                           String employeeImageBase64,
                           String LocationAutoId,
                           String ClientCode,
                           String Cluster,
                           String LocationName) {

        // The loader is shown first, and the listener dismisses it on both success and failure.
        iCheckInOutView.showLoader();
        // Any value other than "Cluster" sends the reply to getTokenSuccess.
        service = "Checkin";


        Map<String, String> aParams = new HashMap<>();


        // Each argument goes out under exactly these form keys, and the map's iteration order does
        // not matter.
        aParams.put("connectionKey", ConnectionKey);
        aParams.put("LocationAutoId", LocationAutoId);
        aParams.put("latitude", latitude);
        aParams.put("longitude", longitude);
        aParams.put("IMEI", IMEI);
        aParams.put("userId", userId);
        aParams.put("AsmtID", AsmtID);
        aParams.put("employeeNumber", employeeNumber);
        aParams.put("altitude", altitude);
        aParams.put("employeeImageBase64", employeeImageBase64);
        aParams.put("ClientCode", ClientCode);
        aParams.put("InOutStatus", InOutStatus);
        aParams.put("DutyDateTime", DutyDateTime);
        aParams.put("Cluster", Cluster);
        aParams.put("LocationName", LocationName);


        networkCallViaVolley.jsonRequest(Request.Method.POST, aParams, "https://sams.example/SAMS/webservices/samswebservice.asmx/GeoAttendance");

    }

    @Override
    public void getCluster() {
        iCheckInOutView.showLoader();
        service = "Cluster";

        Map<String, String> aParams = new HashMap<>();


        // The connection key is fixed here, unlike checkInOut, which takes it from the caller.
        aParams.put("connectionKey", "SAMS");

        networkCallViaVolley.jsonRequest(Request.Method.POST, aParams, "https://sams.example/SAMS/webservices/samswebservice.asmx/GetCluster");

    }


    private NetworkCallViaVolley.OnRequestCompletedListener requestCompletedListener = new NetworkCallViaVolley.OnRequestCompletedListener() {
        @Override
        public void onRequestCompleted(boolean tokenError, String response, String errorMessage) {
            System.out.println("Response: " + response);
            // On a null response only the error is shown, and the loader is still dismissed.
            if (response != null) {
                if (service.equals("Cluster")) {
                    System.out.println("REsponse is" + response);
                    iCheckInOutView.getClusterSuccess(response);
                } else {
                    System.out.println("REsponse is" + response);
                    iCheckInOutView.getTokenSuccess(response);
                }
            } else iCheckInOutView.showMessage(errorMessage);
            iCheckInOutView.dismissLoader();
        }
    };

}
