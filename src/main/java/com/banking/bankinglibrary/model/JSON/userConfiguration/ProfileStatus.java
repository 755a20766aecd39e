/*
 * Models one profile status entry: a type name, a validity status with a reason, and a list of
 * remedies that each carry a type name and a URL. Type strings are kept raw and converted to enums
 * only on request, returning null for empty or unknown names. Remedy URLs are parsed on each call.
 * ProfileStatusConfiguration uses these getters to decide which statuses need user action.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.text.TextUtils;

import com.banking.bankinglibrary.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ProfileStatus implements FeatureConfiguration {

	public enum ProfileStatusType {
		EMAIL,
		ESIGN,
		TCPA,
		HOST,
		LOGINID,
		ALTERNATE_CREDENTIAL
	}

	private static final String TAG = "ProfileStatus";
	@SerializedName(value="status") private Status mStatus = new Status();
	@SerializedName(value="type") private String mType = "";
	@SerializedName(value="remedies") private List<Remedy> mRemedies = new ArrayList<>();

	public List<Remedy> getRemedies() {
		return mRemedies;
	}

	public Status getStatus() {
		return mStatus;
	}

	/**
	 * valueOf needs the exact constant name, case included. For example, "esign" throws, is logged
	 * at debug level and yields null, as does an empty type.
	 */
	public ProfileStatusType getType() {
		ProfileStatusType typeValue = null;

		try {
			if (!TextUtils.isEmpty(mType))
				typeValue = ProfileStatusType.valueOf(mType);
		}
		catch (IllegalArgumentException ex) {
			Utils.logDebug(TAG, ex.getMessage());
		}

		return typeValue;
	}

	public static class Remedy {

		public enum RemedyType {
			STANDALONE_SSO,
			CONTENT_URL
		}

		@SerializedName(value="type") private String mType = "";
		@SerializedName(value="url") private String mUrl = "";

		public RemedyType getType() {
			RemedyType typeValue = null;

			try {
				if (!TextUtils.isEmpty(mType))
					typeValue = RemedyType.valueOf(mType);
			}
			catch (IllegalArgumentException ex) {
				Utils.logDebug(TAG, ex.getMessage());
			}

			return typeValue;
		}

		/**
		 * Parses mUrl afresh on each call. The default empty string has no protocol, so a remedy
		 * without a url key returns null.
		 */
		public URL getUrl() {
			URL urlValue = null;
			try {
				urlValue = new URL(mUrl);
			} catch (MalformedURLException ex) {
				Utils.logDebug(TAG, ex.getMessage());
			}
			return urlValue;
		}
	}

	public static class Status {
		/**
		 * Defaults to valid, so an entry without a status section is never treated as actionable.
		 */
		@SerializedName(value="valid") private boolean mValid = true;
		@SerializedName(value="reason") private String mReason = "";

		public String getReason() {
			return mReason;
		}

		public boolean isValid() {
			return mValid;
		}

		public void setValid(boolean valid) {
			mValid = valid;
		}
	}
}
