package com.garsalio.saxvideoplayer;

import androidx.lifecycle.d_2;
import androidx.lifecycle.e;
import androidx.lifecycle.i;
import androidx.lifecycle.n;

public class AppOpenManager_LifecycleAdapter implements d_2 {

    final AppOpenManager appOpenManager;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.appOpenManager = receiver;
    }

    /**
     * Forwards only ON_START, ON_DESTROY and ON_CREATE to the manager, and the onAny pass does
     * nothing. With a logger present, a handler runs only if logger.a returns true for its name
     * with 1.
     */
    @Override
    public void a(i owner, e.b_2 event, boolean onAny, n logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == e.b_2.ON_START) {
            if (!hasLogger || logger.a("onStart", 1)) {
                appOpenManager.onStart();
            }
            return;
        }
        if (event == e.b_2.ON_DESTROY) {
            if (!hasLogger || logger.a("onDestroy", 1)) {
                appOpenManager.onDestroy();
            }
            return;
        }
        if (event == e.b_2.ON_CREATE) {
            if (!hasLogger || logger.a("onCreate", 1)) {
                appOpenManager.onCreate();
            }
            return;
        }
    }
}
