/*
 * Follows one AdLoader request through start, success with its AdInfo, failure or cancellation.
 */
package ads.core;

import ads.core.loading.AdLoader;

public interface AdRequestListener {
    void onAdRequestStarted(AdLoader loader);

    void onAdRequestSucceeded(AdLoader loader, AdInfo info);

    /**
     * The failure is passed as a VersionNumber, which wraps an int code.
     */
    void onAdRequestFailed(AdLoader loader, VersionNumber error);

    void onAdRequestCanceled(AdLoader loader);
}
