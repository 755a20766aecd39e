package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration;
import com.banking.bankinglibrary.model.request.beans.UnSecureConfigInfoObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.bridge.ConfigReader;

/** 1023: the configuration the splash screen loads lands in the app's configuration reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigurationTest {
    private BankServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void configurationReachesTheConfigReader() throws Exception {
        assertEquals(AppCalls.OK, AppCalls.send(new UnSecureConfigInfoObj()).arg1);
        assertTrue(ConfigReader.read(FISpecificConfiguration.class).getMessageOfTheDay().startsWith(server.bank().name));
        assertTrue(ConfigReader.read(UnSecureLoginConfiguration.class).getBrandingImage().getUrl().contains("/images/login/"));
    }
}
