/*
 * A static helper that disposes RxJava subscriptions, so callers can pass a field that may still
 * be null.
 */
package online.dortetor.player.cast.util;

import io.reactivex.disposables.Disposable;

public class RxUtil {

    /**
     * Disposes the subscription unless it is null or already disposed.
     */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
