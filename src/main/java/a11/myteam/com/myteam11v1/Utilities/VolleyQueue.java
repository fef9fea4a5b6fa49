package a11.myteam.com.myteam11v1.Utilities;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, so that each request doesn't start dispatcher threads that
 * nothing stops.
 */
public class VolleyQueue {

    private static RequestQueue queue;
    private static Context queueContext;

    public static synchronized RequestQueue get(Context context) {
        Context application = context.getApplicationContext();
        if (queue == null || queueContext != application) {
            if (queue != null) {
                queue.stop();
            }
            queue = Volley.newRequestQueue(application);
            queueContext = application;
        }
        return queue;
    }
}
