/*
 * Fetches the checklist for one location and hands the raw reply to the view's tokenSuccess.
 * getListOfCheckList shows the loader and posts the connection key and location ID as form fields.
 * The listener shows the error on a null reply and dismisses the loader in every case.
 */
package com.example.lenovo.sam.CheckList;

import android.content.Context;

import com.android.volley.Request;
import com.example.lenovo.sam.Volley.NetworkCallViaVolley;
import com.example.lenovo.sam.Volley.TransparentProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class CheckListPresenter implements ICheckListPresenter {
    private ICheckListView iCheckListView;
    TransparentProgressDialog dialog;
    private Context ctx;
    private NetworkCallViaVolley networkCallViaVolley;

    public CheckListPresenter(ICheckListView iCheckListView, Context context) {
        this.iCheckListView = iCheckListView;
        this.ctx = context;
        // The listener comes from a field initializer, which runs before this body, so the helper
        // never receives null.
        this.networkCallViaVolley = new NetworkCallViaVolley(context, this.requestCompletedListener);
    }

    private NetworkCallViaVolley.OnRequestCompletedListener requestCompletedListener = new NetworkCallViaVolley.OnRequestCompletedListener() {
        @Override
        public void onRequestCompleted(boolean tokenError, String response, String errorMessage) {
            System.out.println("Response: " + response);
            // On a null response tokenSuccess is skipped and the error is shown, but the loader
            // is still dismissed.
            if (response != null) {

                System.out.println("REsponse is" + response);
                    iCheckListView.tokenSuccess(response);

            } else iCheckListView.showMessage(errorMessage);
            iCheckListView.dismissLoader();
        }
    };

    @Override
    public void getListOfCheckList(String connectionKey, String LocationAutoId) {
        iCheckListView.showLoader();

        Map<String, String> aParams = new HashMap<>();

        aParams.put("connectionKey", connectionKey);
        // Both values go out exactly as given, under these form keys.
        aParams.put("LocationAutoId", LocationAutoId);

        networkCallViaVolley.jsonRequest(Request.Method.POST, aParams, "https://sams.example/SAMS/webservices/samswebservice.asmx/GetSiteChecklist");
    }

}
