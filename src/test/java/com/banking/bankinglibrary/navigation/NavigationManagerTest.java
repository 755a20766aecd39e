package com.banking.bankinglibrary.navigation;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.PageItem;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.navigation.NavigationHelper;
import server.AppCalls;
import server.BankServer;

/** J17: the bottom bar and the More page come from the user's configuration after login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationManagerTest {

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = AppCalls.start();
        NavigationManager.INSTANCE.clearCaches();
        NavigationManager.INSTANCE.initStaticItems();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> features(List<? extends Item> items) {
        List<String> ids = new ArrayList<>();
        for (Item item : items) {
            ids.add(item.getFeatureId());
        }
        return ids;
    }

    @Test
    public void bottomBarAndMoreFollowTheSecureConfiguration() throws Exception {
        AppCalls.signIn(server);
        // As LoginService.requestSecureConfig does once the session is open.
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);

        List<Item> tabs = NavigationManager.INSTANCE.getActiveTabBarItems();
        // P2P is offered, but the configuration does not turn the P2P feature on, so its tab is left out.
        assertEquals(Arrays.asList("Accounts", "Transfers", "BillPay", "More"), features(tabs));
        assertEquals(StaticNavigationItem.ACCOUNTS, NavigationHelper.findStaticNavigationItem(tabs.get(0)));
        assertEquals(tabs.get(3), NavigationManager.INSTANCE.findItemByKey("3"));
        assertEquals(Arrays.asList("Messages", "Settings", "RDC", "PAYRAILZ"),
                features(NavigationManager.INSTANCE.getPageChildItems((PageItem) tabs.get(3))));
    }
}
