/*
 * Thin wrapper over a device risk-assessment SDK whose calls return an integer code, with 0
 * meaning success, and fill out-parameter holders such as IntRef, HandleRef and StringRef. One
 * instance is created in a static initializer and returned by getInstance. init passes the config
 * and context to the SDK initializer and returns its code, or -1 if it throws.
 * getRiskAssessmentItems fetches an assessment, copies each item into an array and then releases
 * the assessment handle. getRemovalCookies reads the detected_info collection of one item,
 * describeError maps return codes to text, and finalize calls the SDK cleanup.
 */
package app.security;

import android.content.Context;

import com.banking.bankinglibrary.ibm.trusteer.TasDraException;

import java.util.ArrayList;
import java.util.List;

import trusteer.DraApi;
import trusteer.DraItem;
import trusteer.Handle;
import trusteer.HandleRef;
import trusteer.IntRef;
import trusteer.SdkConfig;
import trusteer.SdkInitializer;
import trusteer.StringRef;

/**
 * Wrapper class that interfaces with the Trusteer SDK
 */
public class SdkHandler {

	public static SdkHandler instance = null;

	static {
          try{     
	  		instance = new SdkHandler();
          }catch(Exception e){
        	  // Turning the failure into an unchecked exception makes class initialization fail,
        	  // so any later use of the class raises an initialization error.
        	  throw new RuntimeException(e +" while creating SdkHandler instance");
          }
        }

	public SdkHandler() {
		super();
	}

	public static SdkHandler getInstance(){
		return instance;
	}
	
	public String formatItem(DraItem item) {
		
		// Every %1$t conversion reuses the first argument, giving full year, full month name, day,
		// then hours, minutes, seconds and milliseconds; getLastCalculated must return a date,
		// calendar or long value for this to format.
		String formattedItem="Name: '"+item.getName()+
			"', Value: "+item.getValue()+
			", ValueTag:"+item.getValueTag()+
			", Last Calculated:"+String.format("%1$tY-%1$tB-%1$td %1$tH:%1$tM:%1$tS.%1$tL", item.getLastCalculated())+
			", Additional Data:"+item.getAdditionalData();
		
		return formattedItem;
	}
	
	/*
	 * Method to return a list removal cookies for reference, Just a string array
	 * of cookies will be used in this refresh for the dra TasDraRemoveDraItem
	 * API call to remove risk score related cookies found on the local FI
	 * system.
	 */
	public List<String> getRemovalCookies(DraItem item) {
		List<String> cookies = new ArrayList<String>();
		try {
			IntRef detectedInfo_count = new IntRef();
			int result = DraApi.getCollectionPropertyCount(item.getObjectHandle(),
					"detected_info", detectedInfo_count);
			// A failing count call aborts the whole method; the exception is caught below, so the
			// caller gets an empty list.
			if (result != 0)
				throw new TasDraException("TasObGetCollectionPropertyCount",
						result);
			int count = detectedInfo_count.getValue();
			// With zero detected entries, the list holds one explanatory message instead of cookie
			// entries, so the list size is not a cookie count.
			if (count == 0) {
				// there is no removal cookie otherwise there would be a cookie
				// name
				cookies.add("No additional risk score details available.");
				return cookies;
			}
			for (int index = 0; index < count; ++index) {

				HandleRef detectedInfo = new HandleRef();
				result = DraApi.getCollectionItem(item.getObjectHandle(),
						"detected_info", index, detectedInfo);
				// An entry that cannot be fetched is skipped without error, as are entries whose
				// property reads fail.
				if (result == 0) {

					// get local cookie name
					StringRef localCookieName = new StringRef();
					result = DraApi.getStringProperty(detectedInfo.getHandle(), "name",
							localCookieName);
					if (result != 0)
						continue;
					// get removal cookie
					StringRef removalCookie = new StringRef();
					result = DraApi.getStringProperty(detectedInfo.getHandle(),
							"removal_cookie", removalCookie);
					if (result != 0)
						continue;
					// add to removal cookies if there's removal cookie string
					// value
					if (localCookieName.getValue() == null
							|| localCookieName.getValue().length() <= 0)
						continue;
					// An entry is added only when both the local name and the removal cookie are
					// non-empty, but only the removal cookie value goes into the text.
					if (removalCookie.getValue() == null
							|| removalCookie.getValue().length() <= 0)
						continue;
					cookies.add(String.format("Removal_cookie: %s",
							removalCookie.getValue()));
				}
	    	}
		} catch (Exception e) {
			new StringBuilder().append("getMalwareAppNames failed with ").append(e);
		}
		
		// After an exception, the entries gathered before it are still returned.
		return cookies;
	}

	public String describeError(int nErrorCode) {
		String errorDescribe = "unknown error";
		// Any code outside 0 to -19 keeps the "unknown error" text.
		switch (nErrorCode) {
		case 0: {
			errorDescribe = "success";
			break;
		}
		case -1: {
			errorDescribe = "general error";
			break;
		}
		case -2: {
			errorDescribe = "internal error";
			break;
		}
		case -3: {
			errorDescribe = "incorrect arguments";
			break;
		}
		case -4: {
			errorDescribe = "dra item not found";
			break;
		}		
		case -5: {
			errorDescribe = "no polling";
			break;
		}
		case -6: {
			errorDescribe = "time out";
			break;
		}
		case -7: {
			errorDescribe = "Tas not initialized";
			break;
		}
		case -8: {
			errorDescribe = "license not authorized";
			break;
		}
		case -9: {
			errorDescribe = "Tas already initialized";
			break;
		}
		case -10: {
			errorDescribe = "Architecture is not supported";
			break;
		}
		case -11: {
			errorDescribe = "internal exception occurred";
			break;
		}
		case -12: {
			errorDescribe = "Tas setup is incorrect";
			break;
		}
		case -13: {
			errorDescribe = "app has insufficient permissions to run";
			break;
		}
		case -14: {
			errorDescribe = "app folder is missing permissions";
			break;
		}
		case -15: {
			errorDescribe = "disabled by configuration";
			break;
		}
		case -16: {
			errorDescribe = "network error";
			break;
		}
		case -17: {
			errorDescribe = "connection internal timeout";
			break;
		}
		case -18: {
			errorDescribe = "pinpoint certificate problem";
			break;
		}
		case -19: {
			errorDescribe = "invalid configuration";
			break;
		}
		}

		return errorDescribe;
	}

	public DraItem[]  getRiskAssessmentItems() {
		
		ArrayList<DraItem> acItems = new ArrayList<DraItem>();
		try {	
		
			HandleRef riskAssessment = new HandleRef();
			int nRetValue = DraApi.getRiskAssessment(riskAssessment);
			if (nRetValue != 0) {
				throw new TasDraException("TasDraGetRiskAssessment", nRetValue);
			}

			Handle dra = riskAssessment.getHandle();
			// The inner try/finally releases the assessment handle even when the count or item
			// fetch throws.
			try {
			IntRef countValue = new IntRef();
			nRetValue = DraApi.getRiskItemCount(dra, countValue);
			if (nRetValue != 0) {
				throw new TasDraException("TasDraGetRiskItemCount", nRetValue);
			}

			int nCount = countValue.getValue();
			
			for (int i = 0; i < nCount; i++){	

				DraItem currentItem = new DraItem();
				nRetValue = DraApi.getRiskAssessmentItemByIndex(dra, i, currentItem);
				if(nRetValue != 0 ){
					new StringBuilder().append("TasDraGetRiskAssessmentItemByIndex failed with ").append(nRetValue)
							.append(" on index ").append(i);
					// One failing index aborts the whole call, so no partial array is ever
					// returned.
					throw new TasDraException("TasDraGetRiskAssessmentItemByIndex", nRetValue);
				}
				formatItem(currentItem);
				acItems.add(currentItem);
			}

			} finally {
			//clean up TasDra*
			DraApi.releaseRiskAssessment(dra);
			}

		} catch (Exception e) {
			// Every failure, including the TasDraException thrown above, is wrapped again under
			// this operation name.
			throw new TasDraException("getRiskAssessmentItems", e);
		}
		
		// A zero-length array lets toArray allocate a new array of exactly the right size and
		// type.
		DraItem[] itemArray = new DraItem[0];
		
		return  acItems.toArray(itemArray);
	}

	public int init(SdkConfig iConfig, Context iContext){
		// If initialize throws, -1 is returned, the same code that describeError reports as a
		// general error.
		int retVal = -1;
		
		try {
			retVal	= SdkInitializer.initialize(iContext, iConfig, 64);
		} catch (Exception e) {
		}
		
		new StringBuilder().append("init - end - retVal: ").append(retVal);
		
		return retVal;
	}
	
	@Override
	public void finalize() {
		// Errors from the SDK cleanup are swallowed, so finalization never raises them.
		try {
			DraApi.cleanup();
		} catch (Exception e) {
		}
	}
}
