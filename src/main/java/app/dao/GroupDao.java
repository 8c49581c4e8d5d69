/*
 * Reactive contract for stored groups keyed by uid, offering a continuous Flowable read, a
 * one-shot Single read and Completable writes.
 */
package app.dao;

import com.os.soft.lztapp.bean.GroupInfo;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

/**
 * The groups table, implemented by GroupDaoImpl.
 */
public interface GroupDao {
    Completable insert(GroupInfo info);

    Flowable<GroupInfo> findByUid(String uid);

    Single<GroupInfo> findSingleByUid(String uid);

    Completable deleteByUid(String uid);

    Completable enableByUid(String uid);
}
