/*
 * Keeps one process-wide Volley RequestQueue behind a synchronized, lazily created singleton. The
 * first getInstance call fixes the context for good, and later calls get the same instance
 * whatever context they pass.
 */
package com.example.lenovo.sam.Volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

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
            // The sams.server setting (for example http://127.0.0.1:8080), when set, replaces the
            // scheme and host of every request URL.
            requestQueue = Volley.newRequestQueue(mContext.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    String server = System.getProperty("sams.server");
                    // The regex strips the leading scheme and host, so a URL ending in
                    // /api/list?x=1 becomes the sams.server value followed by /api/list?x=1.
                    return server == null ? originalUrl : server + originalUrl.replaceFirst("^[a-zA-Z]+://[^/]+", "");
                }
            }));
        }
        return requestQueue;
    }
    public static synchronized VolleySingleInstance getInstance(Context context) {
        if (mVolleySingleInstance == null) {
            mVolleySingleInstance = new VolleySingleInstance(context);
        }
        return mVolleySingleInstance;
    }

    public <T> void addToRequestQueue(StringRequest jsonObjRequest) {
        // Uses the queue built in the constructor, so it is never null here.
        requestQueue.add(jsonObjRequest);
    }

}
