/*
 * Sends one HTTP request through Volley and reports how it ended to a single callback. jsonRequest
 * builds a StringRequest whose success and error handlers both end in
 * OnRequestCompletedListener.onRequestCompleted. It then adjusts the timeout and hands the request
 * to the shared queue from VolleySingleInstance. Failures are sorted into timeout, no connection
 * and server replies; a 401 status is flagged as a token error, and a "Message" field in a JSON
 * error body becomes the error text.
 */
package com.example.lenovo.sam.Volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.lenovo.sam.CommonClass.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NetworkCallViaVolley {
    private Context context;
    private RequestQueue requestQueue;

    /**
     * Each request calls this exactly once: on success response holds the body and errorMessage is
     * null, and on failure response is null. tokenError is true only when the server answered 401.
     */
    public interface OnRequestCompletedListener {
        void onRequestCompleted( boolean tokenError , String response , String errorMessage);

    }
    private OnRequestCompletedListener mRequestCompletedListener;
    public NetworkCallViaVolley(Context context , OnRequestCompletedListener onRequestCompletedListener) {
        this.mRequestCompletedListener = onRequestCompletedListener;
        this.context = context;
    }


    /**
     * method is a Volley Request.Method constant, and parms is captured and returned later as the
     * form parameters.
     */
    public void jsonRequest(int method , final Map<String, String> parms , String url) {


        System.out.println("Params is: " +parms);
        System.out.println("Url is:" +url);
        StringRequest jsonObjRequest = new StringRequest(method , url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mRequestCompletedListener.onRequestCompleted(false,response, null);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int statusCode = 0 ;
                String errorMessage = null;
                System.out.println("in error method");
                // Timeout and no-connection errors are checked first and get fixed message
                // strings, with tokenError always false.
                if( error instanceof TimeoutError){
                    mRequestCompletedListener.onRequestCompleted( false , null ,"TIMEOUT ERROR");
                }else if( error instanceof NoConnectionError){
                    mRequestCompletedListener.onRequestCompleted( false , null ,"NO CONNECTION ERROR");
                }else
                    {
                    try{

                        NetworkResponse networkResponse = error.networkResponse;

                        error.printStackTrace();
                        statusCode = networkResponse.statusCode ;

                        try {

                            System.out.println("val of status code "+ statusCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Decodes the error body bytes with the platform default charset.
                        String newJson = new String(networkResponse.data);

                        try {
                           System.out.println("val of response newJson "+ newJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(newJson);
                            // optString gives an empty string when the JSON has no "Message" key,
                            // while a body that is not JSON leaves errorMessage null.
                            errorMessage = jsonObject.optString("Message");

                        } catch (Exception e) {
                            // body is not JSON; no message to report
                        }
                    }catch (Exception e){

                        System.out.println("val of error error "+ error);
                        System.out.println("val of error getCause "+ error.getCause());
                        System.out.println("val of error getCause "+ error.getMessage());

                    }
                        // This runs after both catches. For example, a 401 with body
                        // {"Message":"expired"} gives (true, null, "expired"), and a 500 with an
                        // HTML body gives (false, null, null).
                        if( statusCode == 401){

                             mRequestCompletedListener.onRequestCompleted( true ,null , errorMessage);

                        }else {
                            mRequestCompletedListener.onRequestCompleted( false ,null , errorMessage);

                        }





                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                System.out.println("val of params "+ parms);
                return parms;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();

                return headers;
            }
        };
        // The timeout change must come before the request is queued so that it applies to this
        // request.
        Utils.increaseVolleyTimeOut (jsonObjRequest);
        VolleySingleInstance.getInstance(context).addToRequestQueue(jsonObjRequest);
    }
}
