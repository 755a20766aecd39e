/*
 * Handles a Volley balance request by building a wearable DataMap instead of a list. Errors are
 * mapped to an ErrorType on the DataMapCallback. A successful body is converted with
 * ResponseUtils.toXml, parsed by parseBalanceMap and handed to onResult. The parser keeps only
 * accounts whose quickBalanceEnabled flag is set, stores them under "balanceDataMap" and stamps
 * the map with the current time under "timeStamp". The last parsed map is also kept in the public
 * balanceMap field.
 */
package app.apigee;

import android.content.Context;

import util.ResponseUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.banking.apigeeconnectionmodule.api.DataMapCallback;
import com.google.android.gms.wearable.DataMap;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import util.FormatUtils;

/**
 * Generic response handler class
 */
public class BalanceMapResponseHandler implements Response.Listener, Response.ErrorListener {

    public DataMapCallback callback;

    public Context context;

	/**
	 * Overwritten on each non-null response whose body converts to XML, with null when parsing
	 * finds no usable accounts list.
	 */
	public DataMap balanceMap;

    /**
     * Constructor to hold reference to the originating call back class
     * @param voidResponseCallback
     */
    public BalanceMapResponseHandler(Context appContext, DataMapCallback voidResponseCallback) {

		context = appContext;
		callback = voidResponseCallback;
	}
    
    @Override
	public void onErrorResponse(VolleyError volleyError) {

    	new StringBuilder().append("onErrorResponse..volleyError:").append(volleyError);
    	// The status is examined only when context, callback and error are all present: 401 and
    	// 403 give FORBIDDEN_ACCESS, 400 gives SERVER_DOWN, 500 or zero gives DELAYED_RESPONSE,
    	// and other codes give GENERIC_ERROR.
    	if((context != null) && (callback != null) && (volleyError!= null)){
    		// An error with no network response has no status, so it is reported as TIMEOUT_ERROR.
    		if(volleyError.networkResponse == null){
    			callback.onError(ErrorType.TIMEOUT_ERROR);
    			return;
    		}
        	int responseCode = volleyError.networkResponse.statusCode;
        	
        	new StringBuilder().append("onErrorResponse....responseCode:").append(responseCode); 
        	
    		if(responseCode != 0){
    			if(responseCode == 403){
	    			callback.onError(ErrorType.FORBIDDEN_ACCESS);
	    			return;
    			}else if(responseCode == 400){
	    			callback.onError(ErrorType.SERVER_DOWN);
	    			return;
    			}
    			
    			switch (responseCode) {
				case 401:
	    			callback.onError(ErrorType.FORBIDDEN_ACCESS);
	    			break;
				case 500:
	    			callback.onError(ErrorType.DELAYED_RESPONSE);
	    			break;
				default:
	    			callback.onError(ErrorType.GENERIC_ERROR);
					break;	
				}
    		}else{
    			callback.onError(ErrorType.DELAYED_RESPONSE);
    		}
    	}else{
    		callback.onError(ErrorType.GENERIC_ERROR);
    		return;
    	}
    }

	@Override
	public void onResponse(Object res) {
		
		if(res != null){
			try {
				balanceMap = parseBalanceMap(ResponseUtils.toXml((String)res));
				if((context != null) && (callback != null)){
					// A non-null result from parseBalanceMap always holds both balanceDataMap and
					// timeStamp. An accounts list in which no account has quick balance enabled
					// therefore still reaches onResult with an empty list, and only a null result
					// leads to NO_ACCOUNTS.
					if(balanceMap != null &&  balanceMap.size()>0){
						callback.onResult(balanceMap);
					}
					else{
						callback.onError(ErrorType.NO_ACCOUNTS);
					}
				}
			} catch (Exception e) {
				callback.onError(ErrorType.NO_ACCOUNTS);
				return;
			}	
		}else{
			callback.onError(ErrorType.GENERIC_ERROR);
		}
    }

	/**
	 * Parses the accounts of the customer and returns a DataMap holding the quick balance
	 * enabled accounts under "balanceDataMap" together with a "timeStamp".
	 * @param data
	 * @return - the balance DataMap, or null when no accounts list is found
	 */
	public final DataMap parseBalanceMap(String data) {
		// Used both as the XML tag name and as the DataMap key for the boolean flag.
		String QUICK_BALANCE_ENABLED = "quickBalanceEnabled";

		ArrayList<DataMap> listOfAccounts =  null;
		DataMap dataMap = null;
		DataMap balanceDataMap = null;
		String tagVal = null;
		XmlPullParserFactory factory = null;
		XmlPullParser parser  = null; 
		String accId = "";
		String idList = "";
		boolean skipFlag = false;

		try {		
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			parser.setInput(new StringReader(data));


			int evenType = parser.getEventType();

			while(evenType != XmlPullParser.END_DOCUMENT)
			{
				switch(evenType)
				{
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					// tagVal keeps the last start tag name until that element ends, so text after
					// an end tag is not credited to any tag.
					tagVal = parser.getName();

					if(parser.getName().equalsIgnoreCase("accounts"))	{
						listOfAccounts = new ArrayList<DataMap>();
					}
					
					if(parser.getName().equalsIgnoreCase("account")){
						dataMap  = new DataMap();
					}
					break;

				case XmlPullParser.END_TAG:
					tagVal = null;

					if(parser.getName().equalsIgnoreCase("account"))	{
						// An account without a quickBalanceEnabled tag reads as false from
						// getBoolean, so it is left out.
						if(dataMap.getBoolean(QUICK_BALANCE_ENABLED))
							listOfAccounts.add(dataMap);
					}
					if(parser.getName().equalsIgnoreCase("accounts")
							&& dataMap == null) {
						// An accounts element that closes before any account was seen marks the
						// result as empty, so the method returns null.
						skipFlag = true;
						listOfAccounts = null;
					}
					break;

				case XmlPullParser.TEXT:          	 							

					parser.getText();
					// Each text node is matched against the current tag name and stored in the
					// open account's map under a key equal to that tag name. Unlike the list
					// parser, accountType is not captured.
					if("id".equalsIgnoreCase(tagVal)) {
						dataMap.putString("id", parser.getText());
						accId = parser.getText();
					}
					
					if("displayName".equalsIgnoreCase(tagVal))	{
						dataMap.putString("displayName", parser.getText());
					}
					
					if("accountNumber".equalsIgnoreCase(tagVal))	{
						dataMap.putString("accountNumber", parser.getText());
					}
					
					if("currentBalance".equalsIgnoreCase(tagVal))	{
						dataMap.putString("currentBalance", FormatUtils.format(parser.getText()));
					}
					
					if("availableBalance".equalsIgnoreCase(tagVal))	{
						dataMap.putString("availableBalance", FormatUtils.format(parser.getText()));
					} 
					
					if("category".equalsIgnoreCase(tagVal))	{
						dataMap.putString("category", FormatUtils.format(parser.getText()));
					}
					
					if("nextPaymentAmount".equalsIgnoreCase(tagVal))	{
						dataMap.putString("nextPaymentAmount", FormatUtils.format(FormatUtils.format(parser.getText())));
					}
					
					if("nextPaymentDate".equalsIgnoreCase(tagVal))	{
						dataMap.putString("nextPaymentDate", FormatUtils.format(parser.getText()));
					}

					if("lastStatementBalance".equalsIgnoreCase(tagVal)){
						dataMap.putString("lastStatementBalance", FormatUtils.format(FormatUtils.format(parser.getText())));
					}
					
					if("hidden".equalsIgnoreCase(tagVal)){
						dataMap.putString("hidden", parser.getText());
						if(tagVal.equalsIgnoreCase("true")){
							idList.concat("("); 
							idList = idList.concat(accId) + ");";
						}else{ 
							idList = idList.concat(accId) + ";";}	
					}
					else
						idList = idList.concat(accId) + ";";
					
					// Any text other than "false", compared ignoring case, sets the flag true; for
					// example, "yes" or "1" also counts as enabled.
					if(QUICK_BALANCE_ENABLED.equalsIgnoreCase(tagVal))
						dataMap.putBoolean(QUICK_BALANCE_ENABLED, !"false".equalsIgnoreCase(parser.getText()));
					
				}
				evenType = parser.next();
			}
			
			// Null when there was no accounts element, or when one closed with no account in it.
			if (skipFlag || (null == listOfAccounts)) {
				return null;
			}
			
			balanceDataMap = new DataMap();
			balanceDataMap.putDataMapArrayList("balanceDataMap", listOfAccounts);
			
			// Timestamp.toString gives the local time in the yyyy-mm-dd hh:mm:ss.fffffffff form.
			final Calendar calendar = Calendar.getInstance();
			final Date currentTime = calendar.getTime();
			Timestamp stamp = new Timestamp(currentTime.getTime());
			balanceDataMap.putString("timeStamp", stamp.toString());
			FormatUtils.log("DIBBalRespMListener", "Datamap List: " + listOfAccounts);
		}
		catch(XmlPullParserException xe){
			xe.printStackTrace();
			xe.getMessage();
		}
		catch(IOException ioe){
			ioe.printStackTrace();
			ioe.getMessage();
		}
		catch(Exception e){
			e.printStackTrace();
			e.getMessage();
		}

		return balanceDataMap;
	}
	
}
