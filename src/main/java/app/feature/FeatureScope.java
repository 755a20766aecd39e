/*
 * Represents one named node in a tree of feature scopes, each linked to its parent and owning a
 * ScopeHandler. Whether a scope is enabled is kept in shared preferences under a key built from
 * the analytics service name and the target key derived from the scope's name; a missing key
 * counts as enabled. A scope counts as enabled only when it and every ancestor are enabled. attach
 * stores the context and channel and registers the handler, which reads the context later.
 */
package app.feature;

import android.content.Context;

import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

import com.microsoft.appcenter.channel.AbstractChannelListener;
import com.microsoft.appcenter.channel.Channel;
import com.microsoft.appcenter.ingestion.models.Log;
import com.microsoft.appcenter.ingestion.models.one.PartAUtils;
import com.microsoft.appcenter.utils.storage.SharedPreferencesManager;

public class FeatureScope {

    public final String name;
    public final FeatureScope parent;
    public final Map<String, FeatureScope> children = new HashMap<>();

    public final ScopeHandler handler;

    public Context context;
    public Channel pipeline;

    public FeatureScope(String name, FeatureScope parent) {
        this.name = name;
        this.parent = parent;

        handler = new ScopeHandler(this);
    }

    public static Channel.Listener createListener() {
        // The returned listener forwards every log the channel prepares to the static dispatch
        // method, for every group.
        return new AbstractChannelListener() {
            @Override
            public void onPreparingLog(Log event, String group) {
                FeatureScope.dispatch(event);
            }
        };
    }

    public static void dispatch(Log event) {
        handle(event);
    }

    public static void handle(Log event) {
    }

    // True when no ancestor scope is disabled in storage.
    public final boolean isRoot() {
        // The walk starts at the parent, so this scope's own flag is not checked here; isEnabled
        // adds that check.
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

        // The key has the form "enabled_" + service name + "/" + target key. Scopes whose names
        // give the same target key share one stored flag.
        return "enabled_" + analytics.getServiceName() + "/" + PartAUtils.getTargetKey(name);
    }

    public ScopeHandler getHandler() {
        return handler;
    }

    public void attach(Context context, Channel pipeline) {
        this.context = context;
        this.pipeline = pipeline;

        // The handler is registered only here, so logs prepared before attach is called are not
        // handled by it.
        pipeline.addListener(handler);
    }

    public boolean isEnabled() {
        return isRoot() && isEnabledInStorage();
    }

    public final boolean isEnabledInStorage() {
        return SharedPreferencesManager.getBoolean(storageKey(), true);
    }
}
