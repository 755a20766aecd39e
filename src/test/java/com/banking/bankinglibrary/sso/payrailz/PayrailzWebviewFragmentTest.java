/*
 * Robolectric tests that host the Payrailz fragment in a bare FragmentActivity and drive the
 * JavaScript bridges registered on its WebView. The activity is started with an intent that
 * carries the sign-on URL and an Authorization header map, and the page is expected to load that
 * URL with that header. A fake contacts provider, registered under the contacts authority before
 * the activity is built, answers every query with one contact. This lets the pick-contact bridge
 * run through a real activity result and hand JSON to the page's callback. The other tests call
 * the permission and print bridges and idle the main looper so posted work and scripts run.
 */
package com.banking.bankinglibrary.sso.payrailz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

/** The Payrailz bill-pay page opens signed and picks a payee from the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayrailzWebviewFragmentTest {
    /** The phone's contacts: Dana Demo, with a mobile number and an e-mail address. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true tells the framework the provider loaded, so queries reach it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, so the column names match whatever the
            // caller asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A one-column projection is answered as the contact-id lookup, with id 7. That
            // matches the "7" every data row carries and the "7" the test appends to the picked
            // contact's URI.
            if (projection.length == 1) {
                cursor.addRow(new Object[]{7L});
                return cursor;
            }
            // The data table's generic columns: data1 holds the number or address, data2 the given name or phone type.
            add(cursor, projection, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Dana Demo", "Dana", "Demo");
            // For phone rows data2 holds the phone type, and TYPE_MOBILE is what the test expects
            // to come out as mobilePhone.
            add(cursor, projection, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "5550100",
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, null);
            add(cursor, projection, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "dana@example.com", null, null);
            return cursor;
        }

        private static void add(MatrixCursor cursor, String[] projection, String mime, Object data1, Object data2, Object data3) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                row[i] = column.equals(ContactsContract.Data.CONTACT_ID) ? "7" : column.equals(ContactsContract.Data.MIMETYPE) ? mime
                        : column.equals("data1") ? data1 : column.equals("data2") ? data2 : column.equals("data3") ? data3 : null;
            }
            cursor.addRow(row);
        }

        /**
         * These tests only query, so the remaining provider operations return null or zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private FragmentActivity activity;
    private PayrailzWebviewFragment fragment;

    @Before
    public void openPage() {
        // Registered before the activity exists, so any contacts query made during setup already
        // reaches the fake provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "OAuth oauth_token=\"t\"");
        Intent intent = new Intent().putExtra("KEY_SSO_REQUEST_URL", "http://127.0.0.1:8080/sso/payrailz")
                .putExtra("KEY_SSO_REQUEST_HEADER", headers);
        // setup() takes the activity through create, start and resume, so the fragment added next
        // attaches to a live activity.
        activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        fragment = new PayrailzWebviewFragment();
        // commitNow runs the fragment's creation at once, so getWebView() returns the created page
        // when each test starts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void picksAPayeeFromTheContacts() {
        WebView page = fragment.getWebView();
        // Robolectric's WebView shadow records the URL and extra headers of the last loadUrl call.
        assertEquals("http://127.0.0.1:8080/sso/payrailz", shadowOf(page).getLastLoadedUrl());
        assertEquals("OAuth oauth_token=\"t\"", shadowOf(page).getLastAdditionalHttpHeaders().get("Authorization"));

        ((PayrailzWebViewConnect.PickContact) shadowOf(page).getJavascriptInterface("PayrailzPickContact")).pickContact("onContact");
        // pickContact is expected to start an ACTION_PICK screen for a result from the host
        // activity.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // The result's URI ends in 7, the contact id the fake provider knows.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // Idling the main looper runs anything the result handling posted, including the script
        // that calls back into the page.
        shadowOf(Looper.getMainLooper()).idle();

        // Each value comes from the provider's rows: "Dana" and "Demo" from the name row's data2
        // and data3, and the number and address from data1 of the phone and e-mail rows.
        assertEquals("onContact({\"firstName\":\"Dana\",\"lastName\":\"Demo\",\"mobilePhone\":\"5550100\","
                + "\"email\":\"dana@example.com\"})", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void asksForTheContactsPermissionBeforeReadingThem() {
        PayrailzWebViewConnect.ContactsBridge contacts =
                (PayrailzWebViewConnect.ContactsBridge) shadowOf(fragment.getWebView()).getJavascriptInterface("PayrailzGetContacts");
        assertNotNull(contacts);

        // The callback name is passed in, and the answer comes back as a call to it with a quoted
        // string argument.
        contacts.getContactsAuthorizationStatus("onStatus");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("onStatus(\"unknown\")", shadowOf(fragment.getWebView()).getLastEvaluatedJavascript());
    }

    /** A receipt printed from a plain data URL, with no ";" before its comma, is taken without a crash. */
    @Test
    public void printsAPlainDataUrl() {
        PayrailzWebViewConnect.PrintHtml print =
                (PayrailzWebViewConnect.PrintHtml) shadowOf(fragment.getWebView()).getJavascriptInterface("PayrailzPrintHtml");
        assertNotNull(print);

        // The URL's media type is followed directly by its comma, with no parameters before it.
        print.printUrl("data:text/html,<p>Payment sent</p>", "Receipt", "onPrinted");
        // There is no further assertion, so the test passes as long as the print work run on the
        // looper throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
