/*
 * Builder-style request to show an ad. setListener, setAdUnitId and setActivity each return the
 * same object for chaining, and show passes that object with true to the session's request
 * dispatcher. The no-argument constructor starts with enabled true, while listener, ad unit and
 * activity stay null until they are set.
 */
package ads.core;

import android.app.Activity;

import com.velvovik.internal.services.Session;

public final class AdShowRequest {
    private ResultListener listener;
    private String adUnitId;
    private Activity activity;
    private boolean enabled;

    public interface ResultListener {
        void onResult(int resultCode);
    }

    public AdShowRequest() {
        this(true);
    }

    public AdShowRequest(boolean enabled) {
        this.enabled = enabled;
    }

    public final ResultListener getListener() {
        return listener;
    }

    public final String getAdUnitId() {
        return adUnitId;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final void show() {
        // The object itself is handed over, so every setter called before show is visible to the
        // dispatcher through the getters.
        Session.getRequestDispatcher().dispatch(this, true);
    }

    public final AdShowRequest setListener(ResultListener listener) {
        this.listener = listener;
        return this;
    }

    public final AdShowRequest setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public final AdShowRequest setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }
}
