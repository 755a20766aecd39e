/*
 * Parses hand-built AuthToken XML into InitOOBDataContainer with the Simple XML Persister, and
 * checks how the container picks an SMS contact and a call contact out of its
 * availableDestinations entries. parse wraps any destination fragments in fixed mfaInfo markup,
 * and destination builds one entry from an id, a protocol and a contact string.
 */
package com.banking.bankinglibrary.model.datacontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.simpleframework.xml.core.Persister;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitOOBDataContainerTest {

    /**
     * destinations is spliced in as raw text, so an empty string yields an mfaInfo with no
     * destinations at all.
     */
    private static InitOOBDataContainer parse(String destinations) throws Exception {
        String xml = "<AuthToken><mfaInfo><mfaType>OOB</mfaType><mfaStatus>INITIATED</mfaStatus>"
                + destinations + "</mfaInfo></AuthToken>";
        return new Persister().read(InitOOBDataContainer.class, xml);
    }

    private static String destination(String id, String protocol, String number) {
        return "<availableDestinations><id>" + id + "</id><protocol>" + protocol + "</protocol><contactInfo>"
                + number + "</contactInfo></availableDestinations>";
    }

    @Test
    public void keepsTheFirstSmsAndTheFirstVoiceDestination() throws Exception {
        // The four entries, in order, are an email one that fits neither slot, SMS 5550001,
        // lower-case "voice" 5550002 and a second SMS 5550003. The test expects the first SMS and
        // the voice entry, so the later duplicate SMS must not replace the first.
        InitOOBDataContainer container = parse(destination("1", "EMAIL", "a@b.c")
                + destination("2", "SMS", "5550001") + destination("3", "voice", "5550002")
                + destination("4", "SMS", "5550003"));

        assertEquals("INITIATED", container.getMfaInfo().getStatus());
        assertEquals("5550001", container.getSMSContactInfo().getContactInfo());
        assertEquals("5550002", container.getCallContactInfo().getContactInfo());
    }

    @Test
    public void leavesAMissingProtocolEmpty() throws Exception {
        InitOOBDataContainer container = parse(destination("2", "SMS", "5550001"));

        // With only an SMS entry, the call slot is expected to stay null rather than fall back to
        // another destination.
        assertNull(container.getCallContactInfo());
    }
}
