package com.garsadex.sdk.sso;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the VPN SDK's app state watcher (a sign-in service, not rebuilt): tells its
 * listeners when the app comes to the front or goes to the back.
 */
public class Garsadex_l {
    public static class Garsadex_a_2 implements DefaultLifecycleObserver {
        public interface Garsadex_b {
            void onBecameForeground();

            void onBecameBackground();
        }

        private static Garsadex_a_2 instance;
        private final List<Garsadex_b> listeners = new CopyOnWriteArrayList<>();

        public static synchronized Garsadex_a_2 Garsadex_c() {
            if (instance == null) {
                instance = new Garsadex_a_2();
                ProcessLifecycleOwner.get().getLifecycle().addObserver(instance);
            }
            return instance;
        }

        public void Garsadex_a(Garsadex_b listener) {
            listeners.add(listener);
        }

        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            for (Garsadex_b listener : listeners) listener.onBecameForeground();
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            for (Garsadex_b listener : listeners) listener.onBecameBackground();
        }
    }
}
