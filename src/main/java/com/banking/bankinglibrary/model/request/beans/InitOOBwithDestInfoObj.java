/*
 * Describes the AuthToken request that starts an out-of-band check against one chosen destination.
 * Its fields map into mfaInfo and mfaInfo/chosenDestination under the namespaces declared on the
 * class. The constructor sets request type 1027 and the send loading message, and setChannelType
 * can switch that message for voice.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(reference = "http://schema.vendor.example/platform/integration/identity/authToken/v2"),
        @Namespace(reference = "http://schema.vendor.example/fs/common/v2", prefix = "ns2"),
        @Namespace(reference = "http://schema.vendor.example/domain/banking/notification/v2", prefix = "ns3"),
        @Namespace(reference = "http://schema.vendor.example/domain/banking/fiCustomer/v2", prefix = "ns4")
})
@Root(name="AuthToken", strict = false)
public class InitOOBwithDestInfoObj extends BaseInfoObj {

	// Defaults to true, and nothing in this class changes it.
	@Element(name="computerPrivate")
    @Path("mfaInfo")
	private boolean mComputerPrivate = true;

	@Element(name="protocol", required=false)
    @Path("mfaInfo/chosenDestination")
	@Namespace(reference = "http://schema.vendor.example/domain/banking/notification/v2")
	private String mChannelType;

	// Carries no XML annotation, unlike the destination fields around it.
	private String mContactInfo;

	@Element(name="id", required=false)
    @Path("mfaInfo/chosenDestination")
	@Namespace(reference = "http://schema.vendor.example/domain/banking/notification/v2")
	private String mIdType;

	public InitOOBwithDestInfoObj() {
		super();
		setRequestType(1027);
		setLoadingStatusMessageId(R.string.Loading_send);
	}

	public String getChannelType() {
		return mChannelType;
	}

	public String getContactInfo() {
		return mContactInfo;
	}

	public String getIdType() {
		return mIdType;
	}

	// The match is case-sensitive, so only exactly VOICE selects Loading_call. Setting another
	// channel later does not restore Loading_send. channelType must be non-null, because equals is
	// called on it.
	public void setChannelType(String channelType) {
		this.mChannelType = channelType;
		if (channelType.equals("VOICE")) {
			setLoadingStatusMessageId(R.string.Loading_call);
		}
	}

	public void setContactInfo(String contactInfo) {
		this.mContactInfo = contactInfo;
	}

	public void setIdType(String idType) {
		this.mIdType = idType;
	}

}
