/*
 * Maps a single message element (id, render type, HTML value, location, rank, fiid, end user) and
 * also carries it across Android Parcels. writeToParcel and the Parcel constructor must handle the
 * seven strings in the same order. The platform rebuilds instances from a Parcel through CREATOR.
 * getHtmlMessage exposes the value field as the HTML body.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.core.models.response.HtmlContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "message", strict = false)
public class MessageDataContainer extends BaseDataContainer implements
		HtmlContainer {
	/**
	 * Every element is optional, so any of these fields may stay null after parsing.
	 */
	@Element(name = "id", required = false)
	private String mId;

	@Element(name = "renderType", required = false)
	private String mRenderType;

	@Element(name = "value", required = false)
	private String mValue;

	@Element(name = "messageLocation", required = false)
	private String mMessageLocation;

	@Element(name = "rank", required = false)
	private String mRank;

	@Element(name = "fiid", required = false)
	private String mFiid;

	@Element(name = "endUser", required = false)
	private String mEndUser;

	/**
	 * default constructor
	 */
	public MessageDataContainer() {

	}
	
	/**
	 * Reads the strings in exactly the order writeToParcel writes them: id, render type, value,
	 * location, rank, fiid, end user. A mismatch would shift each value into the wrong field.
	 */
	public MessageDataContainer(Parcel in) {
        // convert parcel into object
		
		setId(in.readString());
		mRenderType  = in.readString();
		setValue(in.readString());
		mMessageLocation = in.readString();
		mRank = in.readString();
		setFiid(in.readString());
		mEndUser = in.readString();
		
    }


	/**
	 * 0 signals that the parcelled content holds no file descriptors.
	 */
	@Override
	public int describeContents() {

		return 0;
	}

	/**
	 * @return the endUser
	 */
	public String getEndUser() {
		return mEndUser;
	}

	/**
	 * @return the fiid
	 */
	public String getFiid() {
		return mFiid;
	}

	// returns HTML message
	@Override
	public String getHtmlMessage() {
		return this.getValue();
	}


	/**
	 * @return the id
	 */
	public String getId() {
		return mId;
	}

	/**
	 * @return the messageLocation
	 */
	public String getMessageLocation() {
		return mMessageLocation;
	}

	/**
	 * @return the rank
	 */
	public String getRank() {
		return mRank;
	}


	/**
	 * @return the mRenderType
	 */
	public String getRenderType() {
		return mRenderType;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return mValue;
	}

	/**
	 * @param fiid
	 *            the fiid to set
	 */
	public void setFiid(String fiid) {
		mFiid = fiid;
	}

	/**
	 * @param string
	 *            the id to set
	 */
	public void setId(String string) {
		mId = string;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		mValue = value;
	}

	@Override
	public String toString() {
		return "P2PAccountDataContainer [" + super.toString() + ", id=" + mId
				+ ", renderType=" + mRenderType + ", value=" + mValue
				+ ", messageLocation=" + mMessageLocation + ", rank=" + mRank
				+ ", fiid=" + mFiid + ", endUser=" + mEndUser + "]";
	}

	/**
	 * Writes seven strings in the order the Parcel constructor reads them back. Adding a field
	 * means writing and reading it at the same position in both methods.
	 */
	@Override
    public void writeToParcel(Parcel dest, int flags) {
        // Take care of the order of read/write when populating object.
		dest.writeString(mId);
		dest.writeString(mRenderType);
		dest.writeString(mValue);
		dest.writeString(mMessageLocation);
		dest.writeString(mRank);
		dest.writeString(mFiid);
		dest.writeString(mEndUser);
        
    }

	   /**
	    * Android looks up this static CREATOR field to unmarshal the class. createFromParcel
	    * delegates to the Parcel constructor, and newArray only allocates an empty array.
	    */
	   public static final Parcelable.Creator<MessageDataContainer> CREATOR = new Parcelable.Creator<MessageDataContainer>() {

	        @Override
	        public MessageDataContainer createFromParcel(Parcel in) {
	            return new MessageDataContainer(in);
	        }

	        @Override
	        public MessageDataContainer[] newArray(int size) {
	            return new MessageDataContainer[size];
	        }
	    };

}
