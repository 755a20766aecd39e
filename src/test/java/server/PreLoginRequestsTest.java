/*
 * Runs the requests the app sends before sign-in against a local bank server under Robolectric,
 * and checks where the answers land. Each test gets a fresh server from AppCalls.start and stops
 * it afterwards, so nothing carries over between tests. Each reply comes back as a message whose
 * arg1 must equal AppCalls.OK.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.request.beans.LocationDetailInfoObj;
import com.banking.bankinglibrary.model.request.beans.UnSecureConfigInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.bridge.ConfigReader;

/** What the app asks before sign-in: 1023, the configuration; 1004, branches and ATMs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreLoginRequestsTest {
    private BankServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The configuration the splash screen loads lands in the app's configuration reader. */
    @Test
    public void configurationReachesTheConfigReader() throws Exception {
        assertEquals(AppCalls.OK, AppCalls.send(new UnSecureConfigInfoObj()).arg1);
        // The message of the day must begin with the served bank's name, which shows that the
        // stored configuration came from this server.
        assertTrue(ConfigReader.read(FISpecificConfiguration.class).getMessageOfTheDay().startsWith(server.bank().name));
        assertTrue(ConfigReader.read(UnSecureLoginConfiguration.class).getBrandingImage().getUrl().contains("/images/login/"));
    }

    /** A searched place, as LocationService.handleIntent asks. */
    @Test
    public void searchedCityGivesItsBranchFirst() throws Exception {
        LocationDetailInfoObj search = new LocationDetailInfoObj();
        // The institution id is read from the app's string resources, the same way the app fills
        // it.
        search.setFiid(Utils.getStringOrNull(R.string.fiid));
        search.setAddressLine("Chicago");
        assertEquals(AppCalls.OK, AppCalls.send(search).arg1);
        LocationDataContainer found = AppCalls.container(LocationDataContainer.class);
        // Only the branch in the searched city may come back, so the first entry must be Lakeside
        // Branch and the list must hold exactly one entry.
        assertEquals("Lakeside Branch", found.getList().get(0).getLocationName());
        assertEquals(1, found.getList().size());
    }
}
