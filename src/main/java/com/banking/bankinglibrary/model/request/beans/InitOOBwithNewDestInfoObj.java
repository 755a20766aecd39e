/*
 * Builds the AuthToken request that lists destinations under mfaInfo. Because the list is inlined,
 * each added ContactInfo becomes its own availableDestinations element. The request type is 1026
 * with the send loading message, which switches to the call message once a voice destination is
 * added.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(reference = "http://schema.vendor.example/platform/integration/identity/authToken/v2"),
        @Namespace(reference = "http://schema.vendor.example/domain/banking/notification/v2", prefix = "ns2"),
        @Namespace(reference = "http://schema.vendor.example/domain/banking/fiCustomer/v2", prefix = "ns3"),
        @Namespace(reference = "http://schema.vendor.example/fs/common/v2", prefix = "ns4")
})
@Root(name="AuthToken", strict = false)
public class InitOOBwithNewDestInfoObj extends BaseInfoObj {

	@ElementList(inline = true, entry="availableDestinations", required=false)
    @Path("mfaInfo")
	private List<ContactInfo> mContactInfoList;

	public InitOOBwithNewDestInfoObj() {
		super();
		mContactInfoList = new ArrayList<ContactInfo>();
		setLoadingStatusMessageId(R.string.Loading_send);
		setRequestType(1026);
	}

	// Matches VOICE ignoring case, and the switch is one-way. getProtocol must return a non-null
	// value.
	public void addContactInfo(ContactInfo contactInfo) {
		mContactInfoList.add(contactInfo);
		if (contactInfo.getProtocol().equalsIgnoreCase("VOICE")) {
			setLoadingStatusMessageId(R.string.Loading_call);
		}
	}

	// Returns the stored list itself, so entries added through it skip the VOICE check.
	public List<ContactInfo> getContactInfoList() {
		return mContactInfoList;
	}

}
