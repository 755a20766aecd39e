/*
 * Maps an FICustomer response: customer and user types, institution user id, and optional name,
 * person, segment id, channel infos and disclosures. Path annotations read segment, channelInfos
 * and disclosures from wrapper elements while exposing them as flat fields.
 * isShowSecondaryDisclosure derives a display flag from the first channel info's user status.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.Person;
import com.banking.bankinglibrary.model.datacontainer.config.ChannelInfo;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "FICustomer", strict = false)
public class FICustomerDataContainer extends BaseDataContainer {

    /**
     * Required, so Simple XML fails the whole read if diCustomerType, userType or
     * institutionUserId is missing.
     */
    @Element(name = "diCustomerType", required = true)
    private String mDICustomerType;

    @Element(name = "userType", required = true)
    private String mUserType;

    @Element(name = "name", required = false)
    private String mName;

    @Element(name = "institutionUserId", required = true)
    private String mInstitutionUserId;

	@Element(name = "person", required = false)
	private Person mPerson = null;

	/**
	 * Read from the segmentId child of a segment element.
	 */
	@Element(name = "segmentId", required = false)
	@Path("segment")
	private String mSegmentId;

	@ElementList(entry = "channelInfo", inline = true, required = false)
	@Path("channelInfos")
	private List<ChannelInfo> mChannelInfos = new ArrayList<>();

    @ElementList(entry = "disclosure", inline = true, required = false)
    @Path("disclosures")
    private List<Disclosure> mDisclosures = new ArrayList<>();

	public List<ChannelInfo> getChannelInfos() {
		return mChannelInfos;
	}

	public String getDICustomerType() {
		return mDICustomerType;
	}

    public List<Disclosure> getDisclosures() {
        return mDisclosures;
    }

	/**
	 * Returns an empty string rather than null when no person element was present.
	 */
	public String getEmailAddress() {
		if (mPerson != null) {
			return mPerson.getEmailAddress();
		} else {
			return "";
		}
	}

	public String getInstitutionUserId() {
		return mInstitutionUserId;
	}

	public String getName() { return mName; }

	public Person getPerson() {
		return mPerson;
	}

	public String getSegmentId() {
		return mSegmentId;
	}

	public String getUserType() {
		return mUserType;
	}

    /**
     * Looks only at the first channel info. It returns false for an empty list, a null first entry
     * or a missing user status; otherwise it returns true when either disclosure still needs
     * accepting.
     */
    public boolean isShowSecondaryDisclosure() {
		return !mChannelInfos.isEmpty()
				&& mChannelInfos.get(0) != null
				&& mChannelInfos.get(0).getUserStatus() != null
				&& (mChannelInfos.get(0).getUserStatus().isNeedsToAcceptDisclosure() ||
				mChannelInfos.get(0).getUserStatus().isNeedsToAcceptSecondaryDisclosure());
    }
}
