/*
 * Holds one payment contact (names, contact token id, info and extended info, token type, category
 * and token reference) that can be sorted and passed between Android components in a Parcel.
 * compareTo orders entries by category, then recent index, then first name, last name and token
 * info. equals and hashCode use the category, the type, the id, both names and the three token
 * strings, and ignore the recent index, image URI, local lookup, token reference and edited flag.
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them, and "-1"
 * stands for an absent category, type or token reference.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import p2p.contacts.ImageUtils;

public class P2PContactEntry implements Comparable<P2PContactEntry>, Parcelable {

    private P2PContactCategoryEnum mCategory;
    private String mContactTokenId;
    private String mContactTokenInfo;
    private String mExtendedContactTokenInfo;
    private String mFirstName;
    private String mId;
    private String mLastName;
    private String mLocalLookup;

    /**
     * Starts at Integer.MAX_VALUE, so within one category an entry that never gets a recent index
     * sorts after every entry that has one.
     */
    private int mRecentIndex;
    private P2PToken mTokenReference;
    private P2PContactTokenTypeEnum mType;
    private String mImageUri;
    private boolean mIsEdited;

    /**
     * Marker written to the Parcel in place of a null category, type or token reference; reading
     * it back restores null.
     */
    private static final String NO_TOKEN = "-1";

    public P2PContactEntry() {
        mTokenReference = null;
        mRecentIndex = Integer.MAX_VALUE;
        mIsEdited = false;
    }

    @Override
    public int compareTo(P2PContactEntry another) {
        // Entries that are equal compare as 0 even when their recent indexes differ, because
        // equals does not look at the recent index.
        if (equals(another)) {
            return 0;
        }

        // Both categories must be non-null or this throws NullPointerException; for example,
        // ordinals 0 and 2 give -2, so lower-ordinal categories come first.
        int categoryCompare = mCategory.ordinal() - another.mCategory.ordinal();
        if (0 != categoryCompare) {
            return categoryCompare;
        }

        // A smaller recent index sorts first; for example, 3 against the default Integer.MAX_VALUE
        // gives a negative result.
        if (0 != mRecentIndex - another.mRecentIndex) {
            return mRecentIndex - another.mRecentIndex;
        }

        // Both first names must be non-null; String.compareTo is case-sensitive, so "Zed" sorts
        // before "amy".
        int fNameCompare = mFirstName.compareTo(another.mFirstName);
        if (0 != fNameCompare) {
            return fNameCompare;
        }

        int lNameCompare = mLastName.compareTo(another.mLastName);
        if (0 != lNameCompare) {
            return lNameCompare;
        }

        // Last tiebreak; both token info strings must be non-null.
        return mContactTokenInfo.compareTo(another.mContactTokenInfo);
    }

    /**
     * Fields are read in the same order writeToParcel writes them; any change to one side must be
     * made to the other.
     */
    public P2PContactEntry(Parcel in) {
        mId = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mContactTokenId = in.readString();
        mContactTokenInfo = in.readString();
        mExtendedContactTokenInfo = in.readString();
        mLocalLookup = in.readString();

        // A "-1" read here means the category was null when written; any other value goes through
        // fromValue, which needs an exact constant name.
        String tmp = in.readString();
        if (!NO_TOKEN.equals(tmp)) {
            mCategory = P2PContactCategoryEnum.fromValue(tmp);
        } else {
            mCategory = null;
        }

        tmp = in.readString();
        if (!NO_TOKEN.equals(tmp)) {
            mType = P2PContactTokenTypeEnum.fromValue(tmp);
        } else {
            mType = null;
        }

        mImageUri = in.readString();

        // Both ids are always written, so both are read even when there is no reference, which
        // keeps later reads aligned; a "-1" contact id means no token reference.
        String mContactId = in.readString();
        String mTokenId = in.readString();
        if (NO_TOKEN.equals(mContactId)) {
            mTokenReference = null;
        } else {
            mTokenReference = ImageUtils.createTokenReference(mContactId, mTokenId);
        }
        mRecentIndex = in.readInt();
        // The edited flag travels as an int, 1 for true and 0 for false.
        mIsEdited = (1 == in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Requires the exact same class, so a subclass instance is never equal to a plain entry; enum
     * fields are compared by identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        P2PContactEntry other = (P2PContactEntry) obj;
        if (mCategory != other.mCategory) {
            return false;
        }
        if (mContactTokenId == null) {
            if (other.mContactTokenId != null) {
                return false;
            }
        } else if (!mContactTokenId.equals(other.mContactTokenId)) {
            return false;
        }
        if (mContactTokenInfo == null) {
            if (other.mContactTokenInfo != null) {
                return false;
            }
        } else if (!mContactTokenInfo.equals(other.mContactTokenInfo)) {
            return false;
        }
        if (mExtendedContactTokenInfo == null) {
            if (other.mExtendedContactTokenInfo != null) {
                return false;
            }
        } else if (!mExtendedContactTokenInfo.equals(other.mExtendedContactTokenInfo)) {
            return false;
        }
        if (mFirstName == null) {
            if (other.mFirstName != null) {
                return false;
            }
        } else if (!mFirstName.equals(other.mFirstName)) {
            return false;
        }
        if (mId == null) {
            if (other.mId != null) {
                return false;
            }
        } else if (!mId.equals(other.mId)) {
            return false;
        }
        if (mLastName == null) {
            if (other.mLastName != null) {
                return false;
            }
        } else if (!mLastName.equals(other.mLastName)) {
            return false;
        }
        if (mType != other.mType) {
            return false;
        }
        return true;
    }

    public P2PContactCategoryEnum getCategory() {
        return mCategory;
    }

    public String getContactTokenId() {
        return mContactTokenId;
    }

    public String getContactTokenInfo() {
        return mContactTokenInfo;
    }

    public String getExtendedContactTokenInfo() {
        return mExtendedContactTokenInfo;
    }

    public String getFirstName() {
        return mFirstName;
    }

    /**
     * For example "Ann" and "Lee" give "Ann Lee"; a first name alone gives "Ann", a last name
     * alone gives " Lee" with a leading space, and neither gives "".
     */
    public String getFullName() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(mFirstName)) {
            builder.append(mFirstName);
        }
        if (!TextUtils.isEmpty(mLastName)) {
            builder.append(' ');
            builder.append(mLastName);
        }

        return builder.toString();
    }

    public String getId() {
        return mId;
    }

    public String getImageUri() {
        return mImageUri;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getLocalLookup() {
        return mLocalLookup;
    }

    public P2PToken getTokenReference() {
        return mTokenReference;
    }

    public P2PContactTokenTypeEnum getType() {
        return mType;
    }

    /**
     * Combines the same eight fields that equals compares, so equal entries always get the same
     * hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mCategory == null) ? 0 : mCategory.hashCode());
        result = prime * result + ((mContactTokenId == null) ? 0 : mContactTokenId.hashCode());
        result = prime * result + ((mContactTokenInfo == null) ? 0 : mContactTokenInfo.hashCode());
        result = prime * result
                + ((mExtendedContactTokenInfo == null) ? 0 : mExtendedContactTokenInfo.hashCode());
        result = prime * result + ((mFirstName == null) ? 0 : mFirstName.hashCode());
        result = prime * result + ((mId == null) ? 0 : mId.hashCode());
        result = prime * result + ((mLastName == null) ? 0 : mLastName.hashCode());
        result = prime * result + ((mType == null) ? 0 : mType.hashCode());
        return result;
    }

    public boolean isEdited() {
        return mIsEdited;
    }

    public void setCategory(P2PContactCategoryEnum mCategory) {
        this.mCategory = mCategory;
    }

    public void setContactTokenId(String mTokenId) {
        this.mContactTokenId = mTokenId;
    }

    public void setContactTokenInfo(String mTokenInfo) {
        this.mContactTokenInfo = mTokenInfo;
    }

    public void setEdited(boolean isEdited) {
        this.mIsEdited = isEdited;
    }

    public void setExtendedContactTokenInfo(String mExtendedContactTokenInfo) {
        this.mExtendedContactTokenInfo = mExtendedContactTokenInfo;
    }

    public void setFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setImageUri(String mImageUri) {
        this.mImageUri = mImageUri;
    }

    public void setLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    public void setLocalLookup(String mLocalLookup) {
        this.mLocalLookup = mLocalLookup;
    }

    public void setRecentIndex(int index) {
        this.mRecentIndex = index;
    }

    public void setTokenReference(P2PToken mTokenReference) {
        this.mTokenReference = mTokenReference;
    }

    public void setType(P2PContactTokenTypeEnum type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        return "P2PContactEntry [id=" + mId + ", firstName=" + mFirstName + ", lastName="
                + mLastName + ", tokenContactId=" + mContactTokenId + ", tokenContactInfo="
                + mContactTokenInfo + ", extendedContactTokenInfo=" + mExtendedContactTokenInfo
                + ", category=" + mCategory + ", type=" + mType + ", localLookup=" + mLocalLookup
                + ", imageUri=" + mImageUri + "]";
    }

    /**
     * The write order here is the read order of the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mContactTokenId);
        dest.writeString(mContactTokenInfo);
        dest.writeString(mExtendedContactTokenInfo);
        dest.writeString(mLocalLookup);
        if (null != mCategory) {
            dest.writeString(mCategory.value());
        } else {
            dest.writeString(NO_TOKEN);
        }
        if (null != mType) {
            dest.writeString(mType.value());
        } else {
            dest.writeString(NO_TOKEN);
        }
        dest.writeString(mImageUri);
        // The token reference is written as its contact id followed by its id, or as two "-1"
        // markers when absent.
        if (null != mTokenReference) {
            dest.writeString(mTokenReference.getContactId());
            dest.writeString(mTokenReference.getId());
        } else {
            dest.writeString(NO_TOKEN);
            dest.writeString(NO_TOKEN);
        }
        dest.writeInt(mRecentIndex);
        dest.writeInt(mIsEdited ? 1 : 0);
    }

    /**
     * Android uses this to rebuild entries from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<P2PContactEntry> CREATOR = new Parcelable.Creator<P2PContactEntry>() {
        @Override
        public P2PContactEntry createFromParcel(Parcel in) {
            return new P2PContactEntry(in);
        }

        @Override
        public P2PContactEntry[] newArray(int size) {
            return new P2PContactEntry[size];
        }
    };

}
