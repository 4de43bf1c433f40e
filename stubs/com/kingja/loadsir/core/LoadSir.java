/* Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: a set of page-state callbacks
 * (one global set from beginBuilder().commit(), or a local one from new Builder().build()) that
 * wraps target views. */
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    /** The global configuration stored by Builder.commit(). */
    private static volatile LoadSir defaultInstance;

    private final List<Callback> callbacks;
    private final Class<? extends Callback> defaultCallback;

    private LoadSir(Builder builder) {
        this.callbacks = new ArrayList<>(builder.callbacks);
        this.defaultCallback = builder.defaultCallback;
    }

    /** The global configuration set by beginBuilder()...commit(). */
    public static LoadSir getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new Builder().build();
        }
        return defaultInstance;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /**
     * Replaces target (a View) in its parent by a frame that holds it and the callback layouts, and
     * shows the default callback if one was set, the target otherwise.
     */
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        // This stub accepts only a View. LoadSir also registers an Activity, wrapping its content
        // view.
        if (!(target instanceof android.view.View)) {
            throw new IllegalArgumentException("LoadSir can only register a View, not " + target);
        }
        LoadService service = new LoadService((android.view.View) target, callbacks, onReloadListener);
        if (defaultCallback != null) {
            service.showCallback(defaultCallback);
        }
        return service;
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder() {
        }

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        /** Makes this configuration the global one. */
        public void commit() {
            defaultInstance = new LoadSir(this);
        }

        public LoadSir build() {
            return new LoadSir(this);
        }
    }
}
