/*
 * Builds the Rx sources that Room's DAOs return, re-running a query whenever one of its tables
 * changes. Unlike Room, which runs queries on the database's query or transaction executor, this
 * stub ignores inTransaction and uses the io scheduler.
 */
package androidx.room.rxjava3;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Stand-in for Room's RxJava 3 module (androidx.room:room-rxjava3 is not served): the sources that
 * Room's generated DAOs return. A Flowable query runs once on subscription and again each time one
 * of its tables changes, until it is disposed.
 */
public class RxRoom {
    public static final Object NOTHING = new Object();

    public static <T> Flowable<T> createFlowable(@NonNull RoomDatabase database, boolean inTransaction,
                                                 @NonNull String[] tableNames, @NonNull Callable<T> callable) {
        return Flowable.<Object>create(emitter -> {
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    if (!emitter.isCancelled()) emitter.onNext(NOTHING);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            if (!emitter.isCancelled()) emitter.onNext(NOTHING);
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .concatMapMaybe(ignored -> io.reactivex.rxjava3.core.Maybe.fromCallable(callable));
    }

    public static <T> Observable<T> createObservable(@NonNull RoomDatabase database, boolean inTransaction,
                                                     @NonNull String[] tableNames, @NonNull Callable<T> callable) {
        return createFlowable(database, inTransaction, tableNames, callable).toObservable();
    }

    public static <T> Single<T> createSingle(@NonNull Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
