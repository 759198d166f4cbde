/*
 * Sends the employee ID to the login web service through NetworkCallViaVolley and relays the
 * outcome to the view. sendCredentials shows the loader and starts a POST. The listener later
 * passes a non-null response to getTokenSuccess, or the error text to showMessage, and dismisses
 * the loader in both cases.
 */
package com.example.lenovo.sam.Login;

import android.content.Context;

import com.android.volley.Request;
import com.example.lenovo.sam.Volley.NetworkCallViaVolley;
import com.example.lenovo.sam.Volley.TransparentProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter implements ILoginPresenter {
    private ILoginView iLoginView;
    private NetworkCallViaVolley networkCallViaVolley;
    TransparentProgressDialog dialog;
    private Context ctx;

    /**
     * Initialized as a field, so it already exists when the constructor hands it to
     * NetworkCallViaVolley.
     */
    private NetworkCallViaVolley.OnRequestCompletedListener requestCompletedListener = new NetworkCallViaVolley.OnRequestCompletedListener() {
        @Override
        public void onRequestCompleted(boolean tokenError, String response, String errorMessage) {
            System.out.println("Response: " + response);
            if (response != null) {
                System.out.println("REsponse is" + response);
                iLoginView.getTokenSuccess(response);
              } else iLoginView.showMessage(errorMessage);
            iLoginView.dismissLoader();
        }
    };

    public LoginPresenter(Context ctx, ILoginView iLoginView) {
        this.ctx = ctx;
        this.iLoginView = iLoginView;
        networkCallViaVolley = new NetworkCallViaVolley(ctx, requestCompletedListener);
    }

    @Override
    public void sendCredentials(String connectionKey,String employeeId) {
        iLoginView.showLoader();
        // connectionKey and EmployeeID are the parameter names sent with the request.
        Map<String, String> map = new HashMap<>();
        map.put("connectionKey", connectionKey);
        map.put("EmployeeID", employeeId);


        networkCallViaVolley.jsonRequest(Request.Method.POST, map, "https://service.example/SAMS/webservices/samswebservice.asmx/EmployeeLogin");
    }

}
