package app.feature;

import android.provider.Settings;

import lk.d_2;

import nk.e_2;
import nk.n_2;

/**
 * Fills identity fields on channel events that belong to its own enabled scope.
 */
public class ScopeHandler extends dk.a_2 {

    public final ModuleRegistry registry = new ModuleRegistry();
    public final FeatureScope scope;

    public String userId;
    public String sessionId;
    public String deviceId;
    public String clientId;

    public boolean includeDeviceId;

    public ScopeHandler(FeatureScope scope) {
        this.scope = scope;
    }

    @Override
    public void f(d_2 event, String group) {
        // Events for other scopes, non-channel events, or a disabled scope chain pass through
        // untouched.
        if (isApplicable(event)) {
            final nk.c_2 channelEvent = (nk.c_2) event;
            final nk.a_2 v = channelEvent.r().l();
            final n_2 device = channelEvent.r().t();
            final e_2 wrapper = channelEvent.r().m();

            // An id set here wins; otherwise the nearest ancestor with a non-null id supplies it,
            // and if none has one the field is left as it was.
            if (userId != null) {
                v.r(userId);
            } else {
                for (FeatureScope s = scope; ; ) {
                    s = s.parent;

                    if (s == null) {
                        break;
                    }

                    String id = s.getHandler().getUserId();

                    if (id != null) {
                        v.r(id);

                        break;
                    }
                }
            }

            if (sessionId != null) {
                v.t(sessionId);
            } else {
                for (FeatureScope s = scope; ; ) {
                    s = s.parent;

                    if (s == null) {
                        break;
                    }

                    String id = s.getHandler().getSessionId();

                    if (id != null) {
                        v.t(id);

                        break;
                    }
                }
            }

            if (deviceId != null) {
                v.q(deviceId);
            } else {
                for (FeatureScope s = scope; ; ) {
                    s = s.parent;

                    if (s == null) {
                        break;
                    }

                    String id = s.getHandler().getDeviceId();

                    if (id != null) {
                        v.q(id);

                        break;
                    }
                }
            }

            // The client id goes onto the device part of the event, not the part that receives the
            // user, session and device ids.
            if (clientId != null) {
                device.n(clientId);
            } else {
                for (FeatureScope s = scope; ; ) {
                    s = s.parent;

                    if (s == null) {
                        break;
                    }

                    String id = s.getHandler().getClientId();

                    if (id != null) {
                        device.n(id);

                        break;
                    }
                }
            }

            // Needs scope.context, which is only set by FeatureScope.attach; before that this
            // would fail.
            if (includeDeviceId) {
                wrapper.m("a:"
                        + Settings.Secure.getString(scope.context.getContentResolver(),
                                                    Settings.Secure.ANDROID_ID));
            }
        }
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final String getClientId() {
        return clientId;
    }

    /**
     * Matches by identity, so an event tagged with an equal but different scope object is not
     * handled.
     */
    public final boolean isApplicable(d_2 event) {
        return event instanceof nk.c_2 &&
                event.a() == scope &&
                scope.isEnabled();
    }
}
