/*
 * Immutable result of initialization holding the session id, the AdManager, a version string and a
 * success flag; all four are set once in the constructor and only read afterwards.
 */
package ads.core;

import kotlin.jvm.internal.Intrinsics;

public final class InitResult {
    private final String sessionId;
    private final AdManager manager;
    private final String version;
    private final boolean initialized;

    public InitResult(String sessionId, AdManager manager, String version, boolean initialized) {
        // Only the manager is required, and a null one throws here; the session id and version may
        // be null.
        Intrinsics.checkNotNullParameter(manager, "manager");

        this.sessionId = sessionId;
        this.manager = manager;
        this.version = version;
        this.initialized = initialized;
    }

    public final String getVersion() {
        return version;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final AdManager getManager() {
        return manager;
    }

    public final boolean isInitialized() {
        return initialized;
    }
}
