/*
 * Posts a serialized special update batch to the InsertSpecialUpdate web service through
 * NetworkCallViaVolley and reports back to the view. sendJson shows the loader and starts the
 * POST. The listener passes a non-null response to getTokenSuccess, otherwise passes the error
 * text to showMessage, and dismisses the loader either way.
 */
package com.example.lenovo.sam.SpecialUpdate;

import android.content.Context;

import com.android.volley.Request;
import com.example.lenovo.sam.Volley.NetworkCallViaVolley;
import com.example.lenovo.sam.Volley.TransparentProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class SpecialUpdatePresnter implements ISpecialUpdatePresenter {
    private ISpecialUpdateView iSpecialUpdateView;
    private NetworkCallViaVolley networkCallViaVolley;
    TransparentProgressDialog dialog;
    private Context ctx;

    /**
     * A field initializer, so it is set before the constructor passes it to NetworkCallViaVolley.
     */
    private NetworkCallViaVolley.OnRequestCompletedListener requestCompletedListener = new NetworkCallViaVolley.OnRequestCompletedListener() {
        @Override
        public void onRequestCompleted(boolean tokenError, String response, String errorMessage) {
            System.out.println("Response: " + response);
            if (response != null) {
                System.out.println("REsponse is" + response);
                iSpecialUpdateView.getTokenSuccess(response);
              } else iSpecialUpdateView.showMessage(errorMessage);
            iSpecialUpdateView.dismissLoader();
        }
    };

    /**
     * Takes the view first and the context second, the reverse of LoginPresenter; SpecialUpdate
     * passes itself for both.
     */
    public SpecialUpdatePresnter(ISpecialUpdateView iSpecialUpdateView , Context ctx) {
        this.iSpecialUpdateView = iSpecialUpdateView;
        this.ctx = ctx;
        networkCallViaVolley = new NetworkCallViaVolley(ctx, requestCompletedListener);
    }

    @Override
    public void sendJson(String connectionKey,String json) {
        iSpecialUpdateView.showLoader();
        Map<String, String> map = new HashMap<>();
        map.put("connectionKey", connectionKey);
        // The whole batch travels as one string parameter named Json.
        map.put("Json", json);


        networkCallViaVolley.jsonRequest(Request.Method.POST, map, "https://service.example/SAMS/webservices/samswebservice.asmx/InsertSpecialUpdate");
    }

}
