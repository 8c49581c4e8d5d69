/*
 * Holds a single map in LiveData and never edits the published map: each change copies the current
 * map, changes the copy and posts it, so observers always get a new object. updateFriends and
 * updateFriendCache both do what setData does, and putCache does what put does.
 */
package com.os.soft.lztapp.logic.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide cache of friends and friend answers, keyed by person id; observers see every change.
 */
public class AppCacheViewModel extends AndroidViewModel {
    private final MutableLiveData<HashMap<String, Object>> data = new MutableLiveData<>(new HashMap<>());

    public AppCacheViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<HashMap<String, Object>> getData() {
        return data;
    }

    /**
     * Replaces the whole cache; null empties it.
     */
    public void setData(Map<String, Object> cache) {
        // postValue can be called from any thread, but the new value only lands later on the main
        // thread.
        data.postValue(cache == null ? new HashMap<>() : new HashMap<>(cache));
    }

    public void updateFriends(Map<String, Object> cache) {
        setData(cache);
    }

    public void updateFriendCache(Map<String, Object> cache) {
        setData(cache);
    }

    public void put(String key, Object value) {
        // Starts from the last value that reached the main thread; a post that is still pending
        // isn't in it yet.
        HashMap<String, Object> map = new HashMap<>(current());
        map.put(key, value);
        data.postValue(map);
    }

    public void putCache(String key, Object value) {
        put(key, value);
    }

    public void removeUser(String key) {
        HashMap<String, Object> map = new HashMap<>(current());
        map.remove(key);
        data.postValue(map);
    }

    private HashMap<String, Object> current() {
        HashMap<String, Object> map = data.getValue();
        // Falls back to an empty map when the LiveData holds null.
        return map == null ? new HashMap<>() : map;
    }
}
