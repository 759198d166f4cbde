/*
 * Sends a site's coordinates to the server and returns the reply to its view. Each call shows the
 * loader, builds the same six form parameters and posts them through NetworkCallViaVolley.
 * insertGeoLocation and setGeoLocation differ only in the endpoint. The listener given to
 * NetworkCallViaVolley at construction receives every reply and hands it to the view.
 */
package com.example.lenovo.sam.GeoAdressList;

import android.content.Context;

import com.android.volley.Request;
import com.example.lenovo.sam.Volley.NetworkCallViaVolley;
import com.example.lenovo.sam.Volley.TransparentProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class UpdateLocationPresenter implements IUpdateLocation {

    TransparentProgressDialog dialog;
    private IUpdateLocationView iUpdateLocationView;
    private NetworkCallViaVolley networkCallViaVolley;
    private Context ctx;

    /**
     * getSuccess runs only for a non-null response; otherwise the error message is shown.
     * dismissLoader runs after every completion, failures included, so the loader shown before
     * the request is always hidden.
     */
    private NetworkCallViaVolley.OnRequestCompletedListener requestCompletedListener = new NetworkCallViaVolley.OnRequestCompletedListener() {
        @Override
        public void onRequestCompleted(boolean tokenError, String response, String errorMessage) {

            System.out.println("Response: " + response);
            if (response != null) {
                System.out.println("REsponse is" + response);
                iUpdateLocationView.getSuccess(response);
            } else iUpdateLocationView.showMessage(errorMessage);
            iUpdateLocationView.dismissLoader();
        }
    };

    /**
     * The listener field is initialised before the constructor body runs, so it is non-null when
     * it is passed to NetworkCallViaVolley here.
     */
    public UpdateLocationPresenter(IUpdateLocationView iUpdateLocationView, Context ctx) {
        this.iUpdateLocationView = iUpdateLocationView;
        this.ctx = ctx;
        this.networkCallViaVolley = new NetworkCallViaVolley(ctx, requestCompletedListener);

    }

    @Override
    public void setGeoLocation(String connectionKey, String LocationAutoId, String ClientCode, String AsmtID, String latitude, String longitude) {
        iUpdateLocationView.showLoader();
        // Keys are sent exactly as written, case included, for example LocationAutoId and AsmtID.
        // The same six keys go to both endpoints.
        Map<String, String> params = new HashMap<>();
        params.put("connectionKey", connectionKey);
        params.put("LocationAutoId", LocationAutoId);
        params.put("ClientCode", ClientCode);
        params.put("AsmtID", AsmtID);
        params.put("Latitude", latitude);
        params.put("Longitude", longitude);
        // Posts to the update endpoint. The reply reaches requestCompletedListener, not this
        // method.
        networkCallViaVolley.jsonRequest(Request.Method.POST, params, "https://service.example/SAMS/webservices/samswebservice.asmx/UpdateSiteGeoLocation");
    }

    @Override
    public void insertGeoLocation(String connectionKey, String LocationAutoId, String ClientCode, String AsmtID, String latitude, String longitude) {
        iUpdateLocationView.showLoader();
        Map<String, String> params = new HashMap<>();
        params.put("connectionKey", connectionKey);
        params.put("LocationAutoId", LocationAutoId);
        params.put("ClientCode", ClientCode);
        params.put("AsmtID", AsmtID);
        params.put("Latitude", latitude);
        params.put("Longitude", longitude);
        // Same parameters as setGeoLocation, posted to the insert endpoint instead. GeoAdapter
        // calls this for rows whose latitude or longitude is empty.
        networkCallViaVolley.jsonRequest(Request.Method.POST, params, "https://service.example/SAMS/webservices/samswebservice.asmx/InsertSiteGeoLocation");

    }


}
