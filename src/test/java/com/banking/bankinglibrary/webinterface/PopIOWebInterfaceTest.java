/*
 * Checks that PopIOWebInterface starts a video call only after the service side has reported a
 * connected web socket and a successful mobile web service. Setup seeds the AppSession singleton
 * with a customer guid and with a customer parsed from XML. It then hosts a headless
 * BrowserFragment in a Host activity and records every authentication-info broadcast in
 * sentToService. The first test plays the service's broadcasts through serviceSends, calls
 * startVideoCall, and reads both the recorded broadcast and the activity started for result; the
 * second test sends no broadcasts and expects nothing to start.
 */
package com.banking.bankinglibrary.webinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.utils.Utils;
import com.financialtown.ft_sdk.FTActivityRequestCode;
import com.financialtown.ft_sdk.FTAuthenticationInfo;
import com.financialtown.ft_sdk.FTTermsAndConditionsActivity;
import com.financialtown.ft_sdk.FTVideoActivityInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.simpleframework.xml.core.Persister;

import java.util.ArrayList;
import java.util.List;

import app.data.AppSession;
import popio.PopIOBroadcasts;

/** The PopIO page starts a video call once the SDK's service is up, with who calls and which agents. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopIOWebInterfaceTest {
    /** The browser fragment as the page's bridge sees it; the screen's injection is not part of this job. */
    public static class BrowserFragment extends BaseBankingFragment {
        @Override
        public void inject() {
        }
    }

    /**
     * Intents the bridge broadcasts with ACTION_AUTHENTICATION_INFO, in arrival order, so index 0
     * is the first one sent after setup.
     */
    private final List<Intent> sentToService = new ArrayList<>();
    /** The screen that hosts the page, without the injection the application gives it. */
    public static class Host extends IFSActivityController {
        @Override
        public void inject() {
        }
    }

    private FragmentActivity activity;
    private BrowserFragment fragment;
    private LocalBroadcastManager broadcasts;

    @Before
    public void openPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.setAppContext(app);
        // These session values come back in the assertions: guid-1 is expected in the
        // authentication info's a field, and the XML's firstName Dana in the video info's a field.
        AppSession.getInstance().setCustomerGuid("guid-1");
        AppSession.getInstance().setFiCustomer(new Persister().read(FICustomerDataContainer.class,
                "<FICustomer><diCustomerType>RETAIL</diCustomerType><userType>USER</userType><institutionUserId>demo</institutionUserId>"
                        + "<person><personName><firstName>Dana</firstName><lastName>Demo</lastName></personName>"
                        + "<contactInfo><emailAddress>dana@example.com</emailAddress></contactInfo></person></FICustomer>"));
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // commit the fragment synchronously.
        activity = Robolectric.buildActivity(Host.class).setup().get();
        fragment = new BrowserFragment();
        // commitNow attaches the fragment before any test builds a bridge around it; with no
        // container id it puts no view in the layout.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "sso").commitNow();
        broadcasts = LocalBroadcastManager.getInstance(app);
        // Only intents matching ACTION_AUTHENTICATION_INFO reach this receiver, and it runs on the
        // main looper, so entries appear only after that looper is idled.
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sentToService.add(intent);
            }
        }, new IntentFilter(PopIOBroadcasts.ACTION_AUTHENTICATION_INFO));
    }

    /**
     * LocalBroadcastManager queues the delivery on the main looper; idling that looper delivers
     * it, along with anything it triggers there, before the test goes on.
     */
    private void serviceSends(Intent intent) {
        broadcasts.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsTheCallOnceTheServiceIsConnected() {
        PopIOWebInterface bridge = new PopIOWebInterface(fragment, new WebView(activity));
        serviceSends(new Intent(PopIOBroadcasts.ACTION_WEB_SOCKET_STATUS).putExtra("web_socket_connected", true));
        serviceSends(new Intent(PopIOBroadcasts.ACTION_MOBILE_WEB_SERVICE).putExtra("success", true));

        bridge.startVideoCall("mortgages");

        assertEquals("guid-1", ((FTAuthenticationInfo) sentToService.get(0).getSerializableExtra("info")).a);
        // The call must go through startActivityForResult; a plain startActivity would leave this
        // queue empty and started null.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FTTermsAndConditionsActivity.class.getName(), started.intent.getComponent().getClassName());
        FTVideoActivityInfo info = (FTVideoActivityInfo) started.intent.getSerializableExtra("info");
        assertEquals("mortgages", info.D);
        assertEquals("Dana", info.a);
    }

    @Test
    public void startsNoCallWithoutTheWebSocket() {
        PopIOWebInterface bridge = new PopIOWebInterface(fragment, new WebView(activity));

        bridge.startVideoCall("mortgages");

        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
