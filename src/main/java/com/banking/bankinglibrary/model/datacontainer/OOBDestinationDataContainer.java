package com.banking.bankinglibrary.model.datacontainer;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 *
 * Class purpose: DataContainer holder for the OOB destinations of a customer
 *
 *
 */

@Root(name = "FICustomer", strict = false)
public class OOBDestinationDataContainer extends BaseDataContainer {

    @Element(name = "id", required = false)
    private String mId;

    @Element(name = "fiId", required = false)
   private String mFIId;

    @ElementList(entry = "destination", inline = true, required = false)
    @Path("destinations")
    private ArrayList<ContactInfo> mDestinations = new ArrayList<>();

    //Display numbers are a formatted version of the contactinfo numbers from the service.
    //For voice, the country prefix is included for country codes other than "1"; this
    //number is also the key for lookups in the call map.
    private Map<String, ContactInfo> mMapSms = new HashMap<>();
    private Map<String, ContactInfo> mMapCall = new HashMap<>();
    private List<String> mSetDisplayNumber = new ArrayList<>();
    private ContactInfo mVIPToken = null;

    @Commit
    private void build() {

        for(ContactInfo info : mDestinations) {
            // Only activated destinations with a non-empty number are indexed, so inactive or
            // blank entries never reach the maps or the display list.
            if (info.isActivated() && !TextUtils.isEmpty(info.getContactInfo())) {
                addContactInfo(info);
            }
        }
    }

    //Convenience method for adding contact info
    private void addContactInfo(ContactInfo info) {

        String contactFormatted;
        String contactInfo = null;

        contactInfo = info.getContactInfo();
        // the stored contact info is masked, the unmasked number is kept as key
        ContactInfo maskedInfo = obfuscate(info);

        if(maskedInfo.getProtocol().equalsIgnoreCase("SMS"))
        {
            // SMS entries are keyed by the raw number, captured before masking, while the stored
            // value carries the masked number.
            mMapSms.put(contactInfo, maskedInfo);
            if(!mSetDisplayNumber.contains(contactInfo)) {
                mSetDisplayNumber.add(contactInfo);
            }
        }
        else if(maskedInfo.getProtocol().equalsIgnoreCase("VOICE"))
        {
            // A country code of "1" or an empty one leaves the voice key as the bare number, so
            // the same number can key both the SMS and call maps.
            if(!TextUtils.isEmpty(maskedInfo.getCountryCode()) && !"1".equals(maskedInfo.getCountryCode())) {
                // Example: country code "44" and number "2071234567" give the key and display
                // entry "+44 2071234567".
                contactFormatted = formatCountryCode(contactInfo, maskedInfo.getCountryCode());
            } else {
                contactFormatted = contactInfo;
            }
            mMapCall.put(contactFormatted, maskedInfo);
            // The display list skips duplicates, so a number offered for both SMS and voice
            // appears once when the keys match.
            if(!mSetDisplayNumber.contains(contactFormatted)) {
                mSetDisplayNumber.add(contactFormatted);
            }
        }
        else if(maskedInfo.getProtocol().equalsIgnoreCase("TOKEN"))
        {
            // Only one token is kept, so a later TOKEN destination replaces an earlier one.
            mVIPToken = maskedInfo;
            // Unlike SMS and voice, the token's masked value is added to the display list with no
            // duplicate check.
            mSetDisplayNumber.add(maskedInfo.getContactInfo());
        }
    }


    /**
     * Builds the international form of a voice number: "+", the code, a space, then the number.
     */
    private static String formatCountryCode(String contactNumber, String countryCode) {
        return "+" + countryCode + " " + contactNumber;
    }

    // masks the contact number
    private ContactInfo obfuscate(ContactInfo contact) {
        contact.setContactInfo(Utils.maskPhoneNumber(contact.getContactInfo()));
        return contact;
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers show up in this
     * container.
     */
    public Map<String, ContactInfo> getCallMap() {
        return mMapCall;
    }

    public List<String> getDisplayNumberList() {
        return mSetDisplayNumber;
    }

    public Map<String, ContactInfo> getSmsMap() {
        return mMapSms;
    }

    public ContactInfo getVIPToken() {
        return mVIPToken;
    }

    public void setId(String id) {
        mId = id;
    }

}
