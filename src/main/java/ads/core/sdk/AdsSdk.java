/*
 * Holds the one TargetingOptions object that bid requests and privacy checks read.
 */
package ads.core.sdk;

import ads.core.TargetingOptions;

public final class AdsSdk {
    /**
     * Shared by every bid request: set it before loading ads.
     */
    public static final TargetingOptions targetingOptions = new TargetingOptions();
}
