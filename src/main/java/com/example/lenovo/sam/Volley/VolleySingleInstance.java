package com.example.lenovo.sam.Volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * A process-wide holder, so all callers share one RequestQueue.
 */
public class VolleySingleInstance {
    private static VolleySingleInstance mVolleySingleInstance = null;
    private RequestQueue requestQueue;
    private static Context mContext;

    private VolleySingleInstance(Context context) {
        mContext = context;
        requestQueue = getRequestQueue();
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The queue is built from the application context, not the context passed in.
            requestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return requestQueue;
    }
    /**
     * Only the first call's context is used. Later calls get the existing instance and ignore
     * their argument.
     */
    public static synchronized VolleySingleInstance getInstance(Context context) {
        if (mVolleySingleInstance == null) {
            mVolleySingleInstance = new VolleySingleInstance(context);
        }
        return mVolleySingleInstance;
    }

    public <T> void addToRequestQueue(StringRequest jsonObjRequest) {
        requestQueue.add(jsonObjRequest);
    }

}
