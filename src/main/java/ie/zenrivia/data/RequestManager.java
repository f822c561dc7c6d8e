package ie.zenrivia.data;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * This class allows settings up a global request queue.
 *
 * @see RequestManager#getInstance(android.content.Context)
 **/
public class RequestManager {
  private static RequestManager instance;
  private RequestQueue requestQueue;
  /**
   * Static, so only the context passed to the first getInstance call is kept; contexts given to
   * later calls are ignored.
   */
  private static Context context;

  private RequestManager(Context context) {
    this.context = context;
    // The queue is built eagerly here, so getRequestQueue never returns null afterwards.
    requestQueue = getRequestQueue();
  }

  /**
   * Used as a singleton.
   * <pre>
   *  RequestManager.getInstance(this.getApplicationContext());
   * </pre>
   *
   * @param context
   *     Application context.
   *
   * @return The single instance of the class.
   */
  public static synchronized RequestManager getInstance(Context context) {
    // Runs under the class lock, so concurrent first calls still create a single instance.
    if (instance == null) {
      instance = new RequestManager(context);
    }
    return instance;
  }

  /**
   * Used before adding to request queue.
   *
   * @return The request queue.
   */
  public RequestQueue getRequestQueue() {
    if (requestQueue == null) {
      // The queue is built from the application context.
      requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }
    return requestQueue;
  }

  /**
   * Adds the request to the request queue.
   *
   * @param request
   *     The request to add.
   * @param <T>
   *     Type of request result.
   */
  public <T> void addToRequestQueue(Request<T> request) {
    getRequestQueue().add(request);
  }
}
