/*
 * Posts a serialized checklist to the site-checklist insert service and passes the raw reply to
 * the view. sendCheckListJson shows the loader and posts the connection key and the JSON text as
 * two form fields. The listener hands any non-null reply to getTokenSuccess and otherwise shows
 * the error, then dismisses the loader either way.
 */
package com.example.lenovo.sam.CheckList;

import android.content.Context;

import com.android.volley.Request;
import com.example.lenovo.sam.Volley.NetworkCallViaVolley;
import com.example.lenovo.sam.Volley.TransparentProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class CheckListInsertPresenter implements ICheckListInsertPresenter {
    private ICheckListInsertView iCheckListInsertView;
    TransparentProgressDialog dialog;
    private Context ctx;
    private NetworkCallViaVolley networkCallViaVolley;

    public CheckListInsertPresenter(ICheckListInsertView iCheckListInsertView, Context context) {
        this.iCheckListInsertView = iCheckListInsertView;
        this.ctx = context;
        // The listener field is assigned by its initializer before this constructor body runs, so
        // it is not null here.
        this.networkCallViaVolley = new NetworkCallViaVolley(context, this.requestCompletedListener);
    }

    private NetworkCallViaVolley.OnRequestCompletedListener requestCompletedListener = new NetworkCallViaVolley.OnRequestCompletedListener() {
        @Override
        public void onRequestCompleted(boolean tokenError, String response, String errorMessage) {
            System.out.println("Response: " + response);
            // On a null response only the error is shown, and the loader is still dismissed.
            if (response != null) {

                System.out.println("REsponse is" + response);
                iCheckListInsertView.getTokenSuccess(response);

            } else iCheckListInsertView.showMessage(errorMessage);
            iCheckListInsertView.dismissLoader();
        }
    };

    @Override
    public void sendCheckListJson(String connectionKey, String Json) {
        iCheckListInsertView.showLoader();

        Map<String, String> aParams = new HashMap<>();

        aParams.put("connectionKey", connectionKey);
        // The whole checklist travels as one string field named Json, not as a JSON request body.
        aParams.put("Json", Json);

        networkCallViaVolley.jsonRequest(Request.Method.POST, aParams, "https://sams.example/SAMS/webservices/samswebservice.asmx/InsertSiteChecklist");
    }

}
