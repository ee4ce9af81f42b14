/*
 * Single-method callback, usable as a lambda, that receives the non-null InitResult on the main
 * thread.
 */
package ads.core;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

@FunctionalInterface
public interface InitListener {
    @MainThread
    void onCASInitialized(@NonNull InitResult result);
}
