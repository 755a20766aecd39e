/*
 * Fills identity fields of common-schema logs that belong to its scope, while the channel prepares
 * them. For each of four ids it uses its own value or, when that is null, the nearest ancestor's
 * non-null value; if none exists, that field is left as it was. userId goes to the app extension's
 * name, sessionId to its version, deviceId to its locale, and clientId to the user extension's
 * local id. When includeDeviceId is set, the device extension's local id gets "a:" plus the
 * platform's ANDROID_ID, read through the scope's context.
 */
package app.feature;

import android.provider.Settings;

import com.microsoft.appcenter.channel.AbstractChannelListener;
import com.microsoft.appcenter.ingestion.models.Log;
import com.microsoft.appcenter.ingestion.models.one.AppExtension;
import com.microsoft.appcenter.ingestion.models.one.CommonSchemaLog;
import com.microsoft.appcenter.ingestion.models.one.DeviceExtension;
import com.microsoft.appcenter.ingestion.models.one.UserExtension;

public class ScopeHandler extends AbstractChannelListener {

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
    public void onPreparingLog(Log event, String group) {
        if (isApplicable(event)) {
            // The cast is safe only because isApplicable has already checked that the log is a
            // CommonSchemaLog.
            final CommonSchemaLog channelEvent = (CommonSchemaLog) event;
            final AppExtension v = channelEvent.getExt().getApp();
            final UserExtension device = channelEvent.getExt().getUser();
            final DeviceExtension wrapper = channelEvent.getExt().getDevice();

            if (userId != null) {
                v.setName(userId);
            } else {
                // The walk begins at the parent, because this handler's own value was already
                // checked. For a chain C to B to A where only A has userId "u1", C's logs get the
                // name "u1".
                for (FeatureScope s = scope; ; ) {
                    s = s.parent;

                    if (s == null) {
                        break;
                    }

                    String id = s.getHandler().getUserId();

                    if (id != null) {
                        v.setName(id);

                        break;
                    }
                }
            }

            if (sessionId != null) {
                v.setVer(sessionId);
            } else {
                for (FeatureScope s = scope; ; ) {
                    s = s.parent;

                    if (s == null) {
                        break;
                    }

                    String id = s.getHandler().getSessionId();

                    if (id != null) {
                        v.setVer(id);

                        break;
                    }
                }
            }

            if (deviceId != null) {
                v.setLocale(deviceId);
            } else {
                for (FeatureScope s = scope; ; ) {
                    s = s.parent;

                    if (s == null) {
                        break;
                    }

                    String id = s.getHandler().getDeviceId();

                    if (id != null) {
                        v.setLocale(id);

                        break;
                    }
                }
            }

            if (clientId != null) {
                device.setLocalId(clientId);
            } else {
                for (FeatureScope s = scope; ; ) {
                    s = s.parent;

                    if (s == null) {
                        break;
                    }

                    String id = s.getHandler().getClientId();

                    if (id != null) {
                        device.setLocalId(id);

                        break;
                    }
                }
            }

            if (includeDeviceId) {
                // Uses the scope's context, so attach must have run before logs reach this branch.
                wrapper.setLocalId("a:"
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

    public final boolean isApplicable(Log event) {
        // The tag is compared by reference, so only logs tagged with this exact scope object are
        // changed. A disabled scope, or a disabled ancestor, leaves them untouched.
        return event instanceof CommonSchemaLog &&
                event.getTag() == scope &&
                scope.isEnabled();
    }
}
