package com.banking.bankinglibrary.model.datacontainer.useroffers;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "offerRedemption" , strict = false)
public class OfferRedemption extends BaseDataContainer {
    // Status values are the hash codes of the status text sent by the service
    public static final int OFFER_STATUS_REDEEMED = "REDEEMED".hashCode();
    /**
     * The following fixed ints must equal the hashCode of the matching status text, or comparisons
     * against getOfferStatus never match.
     */
    public static final int OFFER_STATUS_ON_CARD = -578783888;
    public static final int OFFER_STATUS_EXPIRED = -591252731;
    public static final int OFFER_STATUS_NEW = 77184;

    public static final String OFFER_TYPE_NORMAL = "NORMAL";
    public static final String OFFER_TYPE_ONLINE = "ONLINE";
    public static final String OFFER_TYPE_ONLINE_ONLY = "ONLINE_ONLY";

    public static final String OFFER_TYPE_ONLINE_NO_REDM = "ONLINE_NO_REDEMPTION";

    /**
     * This is the id associated with the account offer redemption response
     */
    @Element(name="id", required = false)
    private String mId;

    /**
     * This checksum is sent to us from the service.
     */
    @Element(name = "checksum", required = false)
    private String mCheckSum;

    /**
     * Image id for the offer
     */
    @Element(name = "imageId", required = false)
    private String mImageId;

    /**
     * Date when the offer expires
     *
     */
    @Element(name = "expiryDate", required = false)
    private String mExpiryDate;

    /**
     * Date when the offer was received by the card holder
     *
     */
    @Element(name = "receivedDate", required = false)
    private String mReceivedDate;

    /**
     * Indicates the number of days left before the offer expires
     *
     */
    @Element(name = "daysLeft", required = false)
    private int mDaysLeft;

    /**
     * Offer status string from service
     */
    @Element(name = "offerStatus", required = false)
    private String mOfferStatusText;

    /**
     * This is the status of the offer
     * {@link #OFFER_STATUS_REDEEMED}
     * {@link #OFFER_STATUS_ON_CARD}
     * {@link #OFFER_STATUS_EXPIRED}
     */
    private int mOfferStatus;

    /**
     * Indicates if the offer is Online, Online only, or Normal
     */
    @Element(name = "offerType", required = false)
    private String mOfferType;

    @Element(name = "merchantName", required = false)
    private String mMerchantName;

    @Element(name = "preMessage", required = false)
    private String mPreMessage;

    @Element(name = "preMessageImpression", required = false)
    private String mPreMessageImpression;

    @Element(name = "postMessage", required = false)
    private String mPostMessage;

    /**
     * Amount of credit associated with this offer. Amount included here
     * is the requested amount. The redeemed amount may be different
     * which is mentioned in the redemption info list.
     */
    @Element(name = "amount", required = false)
    @Path("offeredAmount")
    private String mOfferedAmount;

    @ElementList(inline=true, name="redemptionInfo", required = false)
    private List<RedemptionInfo> mRedemptionInfoList = new ArrayList<RedemptionInfo>();

    /**
     * Runs after deserialization. With a null or empty status text, mOfferStatus stays 0 unless
     * setOfferStatus is called, and 0 matches none of the constants above.
     */
    @Commit
    private void build() {
        if(!TextUtils.isEmpty(mOfferStatusText))
            mOfferStatus = mOfferStatusText.hashCode();
    }

    public String getId() {
        return mId;
    }

    public String getCheckSum() {
        return mCheckSum;
    }

    public String getImageId() {
        return mImageId;
    }

    public String getExpiryDate() {
        return mExpiryDate;
    }

    public String getReceivedDate() {
        return mReceivedDate;
    }

    public int getDaysLeft() {
        return mDaysLeft;
    }

    public void setOfferStatus(final int iOfferStatus) {
        mOfferStatus = iOfferStatus;
    }

    public int getOfferStatus() {
        return mOfferStatus;
    }

    public String getOfferType() {
        return mOfferType;
    }

    /**
     * Changes the stored field, so the suffix is added only once. Throws NullPointerException when
     * the offer type or merchant name is null. For an ONLINE_ONLY offer with merchant "shop", the
     * name becomes "shop.com".
     */
    public String getMerchantName() {
        if(mOfferType.equalsIgnoreCase("ONLINE_ONLY") && !mMerchantName.endsWith(".com"))
            mMerchantName +=".com";
        return mMerchantName;
    }

    public String getPreMessage() {
        return mPreMessage;
    }

    public String getPostMessage() {
        return mPostMessage;
    }

    /**
     * Returns the live list, not a copy.
     */
    public final List<RedemptionInfo> getRedemptionInfo() {
        return mRedemptionInfoList;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

}
