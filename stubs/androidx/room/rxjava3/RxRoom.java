// Stand-in for androidx.room.rxjava3.RxRoom (androidx.room:room-rxjava3), which the registry does
// not serve: wraps a generated DAO query in an RxJava 3 Single.
package androidx.room.rxjava3;

import io.reactivex.rxjava3.core.Single;

import java.util.concurrent.Callable;

public final class RxRoom {
    private RxRoom() {
    }

    /**
     * Runs the query when subscribed and emits its result; an EmptyResultSetException or any other
     * failure of the query reaches the subscriber as an error.
     */
    public static <T> Single<T> createSingle(final Callable<? extends T> callable) {
        return Single.fromCallable(callable);
    }
}
