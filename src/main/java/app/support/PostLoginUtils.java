/*
 * Builds the list of steps a user must pass through after signing in and supplies the data those
 * steps need. getPostLoginConditions gathers conditions from four sources held in AppSession and
 * feature configuration (the secondary disclosure flag, the actionable profile statuses, the
 * permission priming check and the TOTP prompt flags), then sorts them with PostLoginCondition's
 * comparator. Profile statuses are read fresh from ProfileStatusConfiguration on each call and
 * mapped either to condition types or to acceptance codes. Disclosures are looked up by those
 * codes in the customer data container, or built new when absent.
 */
package app.support;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatusConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import com.banking.bankinglibrary.utils.Utils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bridge.ConfigReader;
import app.bridge.FeatureConfigLookup;
import app.data.AppSession;
import app.marketing.FeatureToggles;
import app.pulsate.PulsateManager;
import app.pulsate.PulsateManagerHolder;

final public class PostLoginUtils
{
	
	/**
	 * True when getPostLoginConditions yields at least one entry, so it runs every check that
	 * method runs, including the permission priming check.
	 */
	public static boolean hasPostLoginConditions()
	{
		List<PostLoginCondition> postLoginConditions = getPostLoginConditions();
		
		if(!postLoginConditions.isEmpty())
			return true;
		else
			return false;
	}
	
	/**
	 * Returns a localized title for the condition type; PERMISSION_PRIMING, LOGINID and any type
	 * not named in the switch keep the empty string. type must not be null, since switching on a
	 * null enum throws.
	 */
	public static String getConditionTitle(PostLoginCondition.PostLoginConditionType type)
	{
		String title = "";
		switch(type)
		{
			case PIN:
				title = Utils.getStringOrNull(R.string.pin_title);
				break;
			
			case PERMISSION_PRIMING:
				break;
				
			case EMAIL:
				title = Utils.getStringOrNull(R.string.email_prompt_screen_title);
				break;
				
			case E_SIGN:
				title = Utils.getStringOrNull(R.string.esign_title);
				break;
				
			case TCPA:
				title = Utils.getStringOrNull(R.string.tcpa_title);
				break;
				
			case LOGINID:
				break;
				
			case SECONDARY_DISCLOSURE:
				title = Utils.getStringOrNull(R.string.terms_and_conditions_title);
				break;

			case TOTP_PROMPT:
				title = Utils.getStringOrNull(R.string.mfa_totp_enablement_prompt_title);
				break;
		}
		return title;
	}
	
	/**
	 * Each source adds its own entries, and the actionable statuses may add several.
	 * Collections.sort is stable, so conditions the comparator ranks equal keep the order added
	 * here. A new list is returned each time, empty when no source applies.
	 */
	@NonNull
	public static List<PostLoginCondition> getPostLoginConditions()
	{
		List<PostLoginCondition> postLoginConditions = new ArrayList<>();

		if( isSecondaryDisclosureShown())
			postLoginConditions.add( new PostLoginCondition(PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE));
		
		if(hasActionableStatuses())
		{
			postLoginConditions.addAll( toPostLoginConditions(getActionableStatuses()));
		}
		
		if(isMiraRiaNeeded())
		{
			postLoginConditions.add(new PostLoginCondition( PostLoginCondition.PostLoginConditionType.PERMISSION_PRIMING));
		}

		if( isTotpPromptEnabled()) {
			postLoginConditions.add(new PostLoginCondition( PostLoginCondition.PostLoginConditionType.TOTP_PROMPT));
		}

		Collections.sort(postLoginConditions, new PostLoginCondition.PostLoginConditionComparator());

		return postLoginConditions;
	}
	
	/**
	 * Maps the reason on the first actionable status of this type to an acceptance code, ignoring
	 * case; for example a reason of "new_esign_required" gives "NEW_ESIGNACT". No such status, or
	 * any other reason, gives the empty string.
	 */
	@Nullable
	public static String getAcceptanceType(ProfileStatus.ProfileStatusType type)
	{
		String acceptanceType = "";
		ProfileStatus profileStatus = findActionableStatus(type);
		if(profileStatus != null)
		{
			String reason = profileStatus.getStatus().getReason();

			if( "ESIGN_REQUIRED".equalsIgnoreCase(reason) )
			{
				acceptanceType = "ESIGNACT";
			}
			else if( "NEW_ESIGN_REQUIRED".equalsIgnoreCase(reason) )
			{
				acceptanceType = "NEW_ESIGNACT";
			}
			else if( "TCPA_REQUIRED".equalsIgnoreCase(reason) )
			{
				acceptanceType = "TCPA_ACCEPTANCE";
			}
			else if( "NEW_TCPA_REQUIRED".equalsIgnoreCase(reason) )
			{
				acceptanceType = "NEW_TCPA_ACCEPTANCE";
			}
		}

		return acceptanceType;
	}
	
	/**
	 * Returns the first disclosure whose type matches ignoring case, or null; type must be
	 * non-null because equalsIgnoreCase is called on it.
	 */
	@Nullable
	public static Disclosure findDisclosure(String type)
	{
		Disclosure disclosure = null;
		List<Disclosure> disclosures = getDisclosures();
		for( Disclosure dis : disclosures)
		{
			if(type.equalsIgnoreCase(dis.getType()))
			{
				disclosure = dis;
				break;
			}
		}
		
		return disclosure;
	}
	
	/**
	 * Returns null when the session has no customer GUID or the type yields no acceptance code.
	 * Otherwise it returns the stored disclosure with that code, or a new Disclosure built from
	 * the code, the normalized fiid string resource and the GUID.
	 */
	@Nullable
	public static Disclosure getOrCreateDisclosure(ProfileStatus.ProfileStatusType type)
	{
		Disclosure disclosure = null;
		String loginId = AppSession.getInstance().getCustomerGuid();
		if( loginId != null)
		{
			String acceptanceType = getAcceptanceType(type);
			if(!TextUtils.isEmpty(acceptanceType))
			{
				disclosure = PostLoginUtils.findDisclosure(acceptanceType);
				if(disclosure == null)
				{
					String fiId = Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid));
					// The new object is only returned; nothing in this method adds it to the data
					// container's list.
					disclosure = new Disclosure(acceptanceType, fiId, loginId);
				}
			}
		}
		
		
		return disclosure;
	}

	/**
	 * Empty list when FICustomerDataContainer is absent from the session.
	 */
	@NonNull
	public static List<Disclosure> getDisclosures()
	{
		FICustomerDataContainer dataContainer = (FICustomerDataContainer) AppSession.getInstance().getDataContainer( FICustomerDataContainer.class.getName());
		return dataContainer != null ? dataContainer.getDisclosures() : new ArrayList<Disclosure>();
	}

	@Nullable
	public static URL getSecondaryDisclosureUrl()
	{
			// Retrieve secondary disclosure for the configuration
		FISpecificConfiguration fiConfig = ConfigReader.getConfiguration(FISpecificConfiguration.class);
		return  fiConfig.getSecondaryDisclosure().getUrl();
	}
	
	/**
	 * False when the customer data container is absent, so SECONDARY_DISCLOSURE is then left out
	 * of the conditions.
	 */
	public static boolean isSecondaryDisclosureShown()
	{
		FICustomerDataContainer dataContainer = (FICustomerDataContainer) AppSession.getInstance().getDataContainer( FICustomerDataContainer.class.getName());
		return dataContainer != null && dataContainer.isShowSecondaryDisclosure();
	}
	
	/**
	 * Searches only the actionable statuses; findProfileStatus searches the full list.
	 */
	@Nullable
	public static ProfileStatus findActionableStatus(ProfileStatus.ProfileStatusType type)
	{
		List<ProfileStatus> statuses = getActionableStatuses();
		return findStatus(type, statuses);
	}

	@Nullable
	public static ProfileStatus findProfileStatus(ProfileStatus.ProfileStatusType type)
	{
		List<ProfileStatus> statuses = getProfileStatuses();
		return findStatus(type, statuses);
	}

	/**
	 * Returns the URL of the first remedy of the requested type on the first actionable status of
	 * statusType, or null when either is missing; remedies with no type never match.
	 */
	@Nullable
	public static URL getRemedyUrl(ProfileStatus.ProfileStatusType statusType, ProfileStatus.Remedy.RemedyType remedyTypes)
	{
		ProfileStatus status = PostLoginUtils.findActionableStatus(statusType);
		if(status != null )
		{
			List<ProfileStatus.Remedy> remedies = status.getRemedies();
			for(ProfileStatus.Remedy remedy : remedies)
			{
				ProfileStatus.Remedy.RemedyType remedyType = remedy.getType();
				if(remedyType != null && remedyType == remedyTypes)
					return remedy.getUrl();
			}
		}
		return null;
	}

	/**
	 * Linear search returning the first status whose type is the same enum constant; later
	 * duplicates are ignored, and an empty list gives null.
	 */
	@Nullable
	public static ProfileStatus findStatus(ProfileStatus.ProfileStatusType type, List<ProfileStatus> statuses)
	{
		ProfileStatus profileStatus = null;
		for( ProfileStatus status : statuses )
		{
			if(type == status.getType())
			{
				profileStatus = status;
				break;
			}
		}

		return profileStatus;
	}

	/**
	 * Both status getters read the configuration on every call and fall back to a new empty list
	 * when ProfileStatusConfiguration is not loaded.
	 */
	@NonNull
	public static List<ProfileStatus> getProfileStatuses()
	{
		ProfileStatusConfiguration profileStatusConfiguration = FeatureConfigLookup.getFeatureConfig(ProfileStatusConfiguration.class);
		return profileStatusConfiguration != null ? profileStatusConfiguration.getProfileStatuses() : new ArrayList<ProfileStatus>();
	}

	@NonNull
	public static List<ProfileStatus> getActionableStatuses()
	{
		ProfileStatusConfiguration profileStatusConfiguration = FeatureConfigLookup.getFeatureConfig(ProfileStatusConfiguration.class);
		return profileStatusConfiguration != null ?  profileStatusConfiguration.getActionableStatuses() : new ArrayList<ProfileStatus>();
	}

	public static boolean hasActionableStatuses()
	{
		List<ProfileStatus> statuses = getActionableStatuses();
		if(!statuses.isEmpty())
			return true;
		else
			return false;
	}

	/**
	 * Adds one condition per status in list order: ESIGN to E_SIGN, EMAIL to EMAIL, HOST to PIN,
	 * LOGINID to LOGINID, TCPA to TCPA. Statuses with a null or any other type add nothing, and
	 * duplicate statuses give duplicate conditions.
	 */
	@NonNull
	public static List<PostLoginCondition> toPostLoginConditions(List<ProfileStatus> statuses)
	{
		List<PostLoginCondition> conditions = new ArrayList<>();

		for( ProfileStatus status : statuses )
		{
			if(status.getType() != null)
			{
				switch (status.getType())
				{
				case ESIGN:
					conditions.add(new PostLoginCondition(PostLoginCondition.PostLoginConditionType.E_SIGN));
					break;
				case EMAIL:
					conditions.add(new PostLoginCondition(PostLoginCondition.PostLoginConditionType.EMAIL));
					break;
				case HOST:
					conditions.add(new PostLoginCondition(PostLoginCondition.PostLoginConditionType.PIN));
					break;
				case LOGINID:
					conditions.add(new PostLoginCondition(PostLoginCondition.PostLoginConditionType.LOGINID));
					break;
				case TCPA:
					conditions.add(new PostLoginCondition(PostLoginCondition.PostLoginConditionType.TCPA));
					break;
				}
			}
		}

		return conditions;
	}

    
	/**
	 * Decides whether PERMISSION_PRIMING joins the conditions; with marketing notifications off,
	 * the feature toggle alone decides.
	 */
	public static boolean isMiraRiaNeeded()
	{
        // Fetched before the check runs, even when marketing notifications are off and manager.isReady()
        // is never called.
        PulsateManager manager = PulsateManagerHolder.getManager();

        /*  Show the permission priming screen if either is true
            - Marketing notifications are enabled and the manager check passes
            - The feature toggle asks for it
         */
		return (Utils.isMarketingNotificationsEnabled()
				&& manager.isReady()) || FeatureToggles.shouldShowLandaroLocationDisclosure();
	}

	/**
	 * Needs both the MFA container and the user configuration container in the session, each
	 * reporting the prompt enabled; if either is missing the result is false.
	 */
	public static boolean isTotpPromptEnabled() {
		MFADataContainer mfaUserEnrollDataContainer = (MFADataContainer) AppSession.getInstance().getDataContainer(MFADataContainer.class.getName());
		UserConfigurationDataContainer configurationDataContainer = (UserConfigurationDataContainer) AppSession.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());
		return mfaUserEnrollDataContainer != null && mfaUserEnrollDataContainer.isTotpPromptEnabled() && configurationDataContainer != null && configurationDataContainer.isTotpPromptEnabled();
	}
}
