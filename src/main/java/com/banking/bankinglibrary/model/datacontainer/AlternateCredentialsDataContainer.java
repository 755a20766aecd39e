/*
 * Holds a financial-institution id and the list of alternate credentials parsed from an
 * AlternateCredentials element, with plain getters and setters.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AlternateCredentials", strict=false)
public class AlternateCredentialsDataContainer extends BaseDataContainer
{
	@Element(name = "fiId", required = false)
	private String mFIId;

	/**
	 * Inline list of AlternateCredential entries directly under the root. It starts empty, so
	 * getList returns null only if the setter is given null.
	 */
	@ElementList(inline = true, required = false)
	private ArrayList<AlternateCredential> mAlternateCredentialsList = new ArrayList<>();
	/**
	 * Default constructor for this data container.  The default
	 * implementation does nothing.
	 */
	public AlternateCredentialsDataContainer()
	{
		super();
	}

	public final List<AlternateCredential> getList() 
	{
		// Returns the list object itself, so changes made by callers alter this container.
		return this.mAlternateCredentialsList;
	}

	public String getmFIId() {
		return mFIId;
	}

	public void setmAlternateCredentialsList(ArrayList<AlternateCredential> mAlternateCredentialsList) {
		this.mAlternateCredentialsList = mAlternateCredentialsList;
	}

	public void setmFIId(String mFIId) {
		this.mFIId = mFIId;
	}
}
