package app.feature;

import android.content.Context;

import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

import lk.d_2;

import nk.k_2;

/**
 * A node in a tree of named scopes; each scope owns one ScopeHandler that stamps its events, and a
 * scope counts as enabled only if it and every ancestor are enabled in storage.
 */
public class FeatureScope {

    public final String name;
    public final FeatureScope parent;
    public final Map<String, FeatureScope> children = new HashMap<>();

    public final ScopeHandler handler;

    public Context context;
    public dk.b_2 pipeline;

    public FeatureScope(String name, FeatureScope parent) {
        this.name = name;
        this.parent = parent;

        handler = new ScopeHandler(this);
    }

    public static dk.b_2.b_3 createListener() {
        return new dk.a_2() {
            @Override
            public void f(d_2 event, String group) {
                FeatureScope.dispatch(event);
            }
        };
    }

    public static void dispatch(d_2 event) {
        handle(event);
    }

    public static void handle(d_2 event) {
    }

    // True when no ancestor scope is disabled in storage.
    public final boolean isRoot() {
        FeatureScope t = this;

        while ((t = t.parent) != null) {
            if (!t.isEnabledInStorage()) {
                return false;
            }
        }

        return true;
    }

    public final String storageKey() {
        final Analytics analytics = Analytics.getInstance();

        // The key is the Analytics prefix joined to the transformed name, so scopes sharing a name
        // share one stored flag.
        return analytics.E() + k_2.b(name);
    }

    public ScopeHandler getHandler() {
        return handler;
    }

    public void attach(Context context, dk.b_2 pipeline) {
        this.context = context;
        this.pipeline = pipeline;

        // Events only reach this scope's handler after attach; context must be set first because
        // the handler reads it for the device id.
        pipeline.m(handler);
    }

    public boolean isEnabled() {
        return isRoot() && isEnabledInStorage();
    }

    public final boolean isEnabledInStorage() {
        // A scope with no stored value counts as enabled.
        return tk.d_2.a(storageKey(), true);
    }
}
