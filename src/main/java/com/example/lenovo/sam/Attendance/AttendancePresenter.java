/*
 * Sends the site lookups to the web service and passes the reply back to the attendance view. Each
 * request shows the loader first; the shared completion listener sends the response text to
 * getTokenSuccess or the error text to showMessage, then dismisses the loader.
 */
package com.example.lenovo.sam.Attendance;

import android.content.Context;

import com.android.volley.Request;
import com.example.lenovo.sam.Volley.NetworkCallViaVolley;
import com.example.lenovo.sam.Volley.TransparentProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class AttendancePresenter implements IAttendancePresenter{
    private NetworkCallViaVolley networkCallViaVolley;
    private Context ctx;
    TransparentProgressDialog dialog;
    private IAttendanceView iAttendanceView;

    public AttendancePresenter(Context ctx, IAttendanceView iAttendanceView)
    {
        this.ctx=ctx;
        this.iAttendanceView=iAttendanceView;
        // The listener field's initializer runs before this constructor body, so the helper gets a
        // non-null listener.
        networkCallViaVolley=new NetworkCallViaVolley(ctx,requestCompletedListener);

    }

    @Override
    public void getMappedAdress(String connectionKey, String locationAutoId, String latitude, String longitude) {
        // Paired with dismissLoader in the completion listener, which runs whether the call
        // succeeds or fails.
        iAttendanceView.showLoader();
        Map<String,String> tokenParam= new HashMap<>();
        tokenParam.put("connectionKey",connectionKey);
        tokenParam.put("LocationAutoId",locationAutoId);
        tokenParam.put("Latitude",latitude);
        tokenParam.put("Longitude",longitude);

        networkCallViaVolley.jsonRequest(Request.Method.POST,tokenParam,"https://sams-api.example/SAMS/webservices/samswebservice.asmx/GetGeoMppedSiteAddress");

    }


    @Override
    public void getGeoAddress(String connectionKey, String locationAutoId) {
        iAttendanceView.showLoader();
        Map<String,String> tokenParam= new HashMap<>();
        tokenParam.put("connectionKey",connectionKey);
        tokenParam.put("LocationAutoId",locationAutoId);
        networkCallViaVolley.jsonRequest(Request.Method.POST,tokenParam,"https://sams-api.example/SAMS/webservices/samswebservice.asmx/GetSiteGeoLocation");

    }





    /**
     * tokenError is not read: a non-null response is always treated as success, and a null
     * response shows errorMessage.
     */
    private NetworkCallViaVolley.OnRequestCompletedListener requestCompletedListener=new NetworkCallViaVolley.OnRequestCompletedListener() {
        @Override
        public void onRequestCompleted(boolean tokenError, String response, String errorMessage) {
            System.out.println("Response: "+response);
            if(response!=null){

                System.out.println("REsponse is"+response);
                iAttendanceView.getTokenSuccess(response);

            } else iAttendanceView.showMessage(errorMessage);

            iAttendanceView.dismissLoader();

        }

    };

}
