package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Serialized by Simple XML as an "event" element; strict=false lets unknown elements be ignored
 * when reading.
 */
@Root(name = "event", strict = false)
public class GlobalLogInfoObj extends BaseInfoObj {

	@Element(name="eventId")
	private String eventId;

	@Element(name="appVersion")
	private String appVersion;

	@Element(name="locale")
	private String locale;

	@Element(name="featureName")
	private String featureName;

	/**
	 * Elements marked required=false may stay null; the others are expected to be set before the
	 * event is serialized.
	 */
	@Element(name="action", required=false)
	private String action;

	@Element(name="linkName", required=false)
	private String linkName;

	@Element(name="landingPage", required=false)
	private String landingPage;

	/**
	 * Always written, since a primitive cannot be null; defaults to false until setSuccess is
	 * called.
	 */
	@Element(name="success")
	private boolean success;

	@Element(name="message", required=false)
	private String message;

    @Element(name="url", required=false)
    private String url;

	/**
	 * App version and locale are filled in here, so callers only need to set the event fields.
	 */
	public GlobalLogInfoObj() {
		super();
		setRequestType(1094);
        setAppVersion(Utils.getAppVersion());
        // The locale comes from a string resource; getStringOrNull suggests it can be null, in
        // which case the required element has no value.
        setLocale(Utils.getStringOrNull(R.string.gl_supported_locale));
        setLoadingStatusMessageId(R.string.Please_wait);
	}

	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @return the appVersion
	 */
	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * @return the eventId
	 */
	public String getEventId() {
		return eventId;
	}

	/**
	 * @return the featureName
	 */
	public String getFeatureName() {
		return featureName;
	}

	/**
	 * @return the landingPage
	 */
	public String getLandingPage() {
		return landingPage;
	}

	/**
	 * @return the linkName
	 */
	public String getLinkName() {
		return linkName;
	}

	/**
	 * @return the locale
	 */
	public String getLocale() {
		return locale;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return the success
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * @param action the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * @param appVersion the appVersion to set
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * @param eventId the eventId to set
	 */
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	/**
	 * @param featureName the featureName to set
	 */
	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

	/**
	 * @param landingPageUrl the landingPage to set
	 */
	public void setLandingPage(String landingPageUrl) {
		this.landingPage = landingPageUrl;
	}

	/**
	 * @param linkName the linkName to set
	 */
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	/**
	 * @param locale the locale to set
	 */
	public void setLocale(String locale) {
		this.locale = locale;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @param success the success to set
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
