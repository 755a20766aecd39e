package com.banking.bankinglibrary.model.datacontainer;

/**
 * This acts as the container to return the latitude and longitude successfully. Else return the error message
 * 
 */
public class LocationStatusDataContainer extends BaseDataContainer {

	/**
	 * Filled through setters, not from XML; the coordinates default to 0.0 until set.
	 */
	private double				mDoubleLatitude;
	private double				mDoubleLongitude;
	/**
	 * Status code is set by the caller; no values are defined in this class.
	 */
	private int					mIntLocationRetrivalStatus;
	/**
	 * Null until set.
	 */
	private String				mStrLocationErrorMessage;

	/**
	 * @return the mDoubleLatitude
	 */
	public final double getLatitude() {
		return mDoubleLatitude;
	}

	/**
	 * @return the mStrLocationErrorMessage
	 */
	public final String getLocationErrorMessage() {
		return mStrLocationErrorMessage;
	}

	/**
	 * @return the mIntLocationRetrivalStatus
	 */
	public final int getLocationRetrivalStatus() {
		return mIntLocationRetrivalStatus;
	}

	/**
	 * @return the mDoubleLongitude
	 */
	public final double getLongitude() {
		return mDoubleLongitude;
	}

	/**
	 * @param mDoubleLatitude
	 *            the mDoubleLatitude to set
	 */
	public final void setLatitude(double mDoubleLatitude) {
		this.mDoubleLatitude = mDoubleLatitude;
	}

	/**
	 * @param mStrLocationErrorMessage
	 *            the mStrLocationErrorMessage to set
	 */
	public final void setLocationErrorMessage(String mStrLocationErrorMessage) {
		this.mStrLocationErrorMessage = mStrLocationErrorMessage;
	}

	/**
	 * @param mIntLocationRetrivalStatus
	 *            the mIntLocationRetrivalStatus to set
	 */
	public final void setLocationRetrivalStatus(int mIntLocationRetrivalStatus) {
		this.mIntLocationRetrivalStatus = mIntLocationRetrivalStatus;
	}

	/**
	 * @param mDoubleLongitude
	 *            the mDoubleLongitude to set
	 */
	public final void setLongitude(double mDoubleLongitude) {
		this.mDoubleLongitude = mDoubleLongitude;
	}

}
