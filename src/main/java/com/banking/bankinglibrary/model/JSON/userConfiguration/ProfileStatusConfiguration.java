/*
 * Filters a list of profile statuses down to those that need user interaction. setProfileStatuses
 * stores the list and immediately recomputes the actionable subset, which is the only place that
 * subset is rebuilt. Changing the stored list through getProfileStatuses afterwards leaves
 * getActionableStatuses stale.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ProfileStatusConfiguration implements FeatureConfiguration {

	private List<ProfileStatus> mProfileStatuses = new ArrayList<>();

	/* Will contain disclosures that require user interaction */
	private List<ProfileStatus> mActionableProfileStatuses = new ArrayList<>();

	/**
	 * Keeps a status only if its type parses and its status is invalid. EMAIL and LOGINID need a
	 * STANDALONE_SSO remedy with a parseable URL, while ESIGN, TCPA and HOST need any remedy with
	 * a parseable URL. ALTERNATE_CREDENTIAL reaches default and is never kept. Example: an invalid
	 * ESIGN with one CONTENT_URL remedy at an https URL is kept, but an invalid EMAIL with the
	 * same remedy is not.
	 */
	private List<ProfileStatus> determineActionableStatuses() {
		List<ProfileStatus> actionableStatuses = new ArrayList<>();
		for (ProfileStatus profileStatus : mProfileStatuses) {
			if (profileStatus.getType() != null) {
				if (!isValidProfileStatus(profileStatus)) {
					switch (profileStatus.getType()) {
						case EMAIL:
						case LOGINID:
							if (isSSODisclosureActionable(profileStatus))
								actionableStatuses.add(profileStatus);
							break;
						case ESIGN:
						case TCPA:
						case HOST: {
							if (isDisclosureActionable(profileStatus))
								actionableStatuses.add(profileStatus);
							break;
						}
						default:
							break;
					}
				}
			}
		}
		return actionableStatuses;
	}

	/**
	 * Ignores remedy types and stops at the first remedy whose URL parses.
	 */
	private static boolean isDisclosureActionable(ProfileStatus profileStatus) {
		URL disclosureUrl = null;
		for (ProfileStatus.Remedy remedy : profileStatus.getRemedies()) {
			if (remedy.getUrl() != null) {
				disclosureUrl = remedy.getUrl();
				break;
			}
		}
		if (disclosureUrl != null)
			return true;
		else
			return false;
	}

	/**
	 * The break inside the STANDALONE_SSO case leaves only the switch, so the loop still scans
	 * every remedy. The result is true if any STANDALONE_SSO remedy has a parseable URL.
	 */
	private static boolean isSSODisclosureActionable(ProfileStatus profileStatus) {
		URL ssoDisclosureUrl = null;
		for (ProfileStatus.Remedy remedy : profileStatus.getRemedies()) {
			if (remedy.getType() != null) {
				switch (remedy.getType()) {
					case STANDALONE_SSO:
						if (remedy.getUrl() != null) {
							ssoDisclosureUrl = remedy.getUrl();
							break;
						}
					case CONTENT_URL:
					default:
						break;
				}
			}
		}
		if (ssoDisclosureUrl != null)
			return true;
		else
			return false;
	}

	private static boolean isValidProfileStatus(ProfileStatus profileStatus) {
		return profileStatus.getStatus().isValid();
	}

	public List<ProfileStatus> getActionableStatuses() {
		return mActionableProfileStatuses;
	}

	public List<ProfileStatus> getProfileStatuses() {
		return mProfileStatuses;
	}

	/**
	 * Passing null makes the recomputation fail on its for-each loop.
	 */
	public void setProfileStatuses(List<ProfileStatus> statuses) {
		mProfileStatuses = statuses;
		mActionableProfileStatuses = determineActionableStatuses();
	}
}
