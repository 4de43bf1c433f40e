/* Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: the frame put in place of a
 * registered view, switching between the view itself and the callback layouts. */
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService {
    private final View target;
    private final FrameLayout frame;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Map<Class<? extends Callback>, View> views = new HashMap<>();
    private final Callback.OnReloadListener onReloadListener;
    private Class<? extends Callback> current;

    LoadService(View target, List<Callback> callbackList, Callback.OnReloadListener onReloadListener) {
        this.target = target;
        this.onReloadListener = onReloadListener;
        for (Callback callback : callbackList) {
            callbacks.put(callback.getClass(), callback);
        }
        frame = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(frame, index, params);
        }
        frame.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the layout of the given callback over the (hidden) target. */
    public void showCallback(Class<? extends Callback> callbackClass) {
        // This stub switches views on the calling thread, while LoadSir posts the switch to the
        // main thread when it is called from another thread.
        Callback callback = callbacks.get(callbackClass);
        if (callback == null) {
            throw new IllegalArgumentException(callbackClass + " was not added to this LoadSir");
        }
        View view = views.get(callbackClass);
        if (view == null) {
            view = callback.getRootView(frame.getContext());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReloadListener != null) {
                        onReloadListener.onReload(v);
                    }
                }
            });
            frame.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            views.put(callbackClass, view);
        }
        for (Map.Entry<Class<? extends Callback>, View> e : views.entrySet()) {
            e.getValue().setVisibility(e.getKey() == callbackClass ? View.VISIBLE : View.GONE);
        }
        target.setVisibility(View.INVISIBLE);
        current = callbackClass;
    }

    /** Shows the target alone. */
    public void showSuccess() {
        for (View view : views.values()) {
            view.setVisibility(View.GONE);
        }
        target.setVisibility(View.VISIBLE);
        current = null;
    }

    /** The callback shown now, or null while the target itself is shown. */
    public Class<? extends Callback> getCurrentCallback() {
        // While the target is shown, this stub gives null, unlike LoadSir, where showSuccess makes
        // SuccessCallback the current callback.
        return current;
    }
}
