/*
 * Handles a Volley balance-list request. An HTTP error is mapped to an ErrorType on the
 * WearBalanceCallback. A successful body is converted with ResponseUtils.toXml, pull-parsed into
 * WearBalance objects and passed to onBalances. The constructor's flag decides whether every
 * account is kept or only accounts with quick balance enabled. A body that yields no accounts, or
 * that fails to convert or parse, is reported as NO_ACCOUNTS, so callers see the same error
 * whether the server listed nothing or every account was filtered out.
 */
package app.apigee;

import android.content.Context;

import util.ResponseUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.banking.apigeeconnectionmodule.api.WearBalanceCallback;

import di.com.commonmodule.datacontainers.WearBalance;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import util.FormatUtils;

/**
 * Generic response handler class
 */
public class BalanceListResponseHandler implements Response.Listener, Response.ErrorListener {

    public Context context;
    public WearBalanceCallback callback;
    /**
     * When true, parseBalanceList keeps every account; when false, it keeps only accounts whose
     * isQuickBalanceEnabled returns true.
     */
    public final boolean includeAllAccounts;

    /**
     * Constructor to hold reference to the originating call back class
     * @param voidResponseCallback
     */
    public BalanceListResponseHandler(Context appContext, WearBalanceCallback voidResponseCallback, boolean getAllaccounts) {

        context = appContext;
        callback = voidResponseCallback;
        includeAllAccounts = getAllaccounts;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        new StringBuilder().append("onErrorResponse..volleyError:").append(volleyError);
        // Without a callback nothing is reported. A missing context or error is reported as
        // GENERIC_ERROR before any status is read.
        if(callback == null){
            return;
        }
        else if((context == null) || (volleyError == null)){
            callback.onError(ErrorType.GENERIC_ERROR);
            return;
        }

        // An error without a network response carries no status code, so it is reported as
        // TIMEOUT_ERROR.
        if(volleyError.networkResponse == null){
            callback.onError(ErrorType.TIMEOUT_ERROR);
            return;
        }

        int responseCode = volleyError.networkResponse.statusCode;

        new StringBuilder().append("onErrorResponse....responseCode:").append(responseCode);

        // A zero status counts as DELAYED_RESPONSE. Otherwise 401 and 403 both map to
        // FORBIDDEN_ACCESS, 400 to SERVER_DOWN and 500 to DELAYED_RESPONSE, and any other code,
        // such as 404, becomes GENERIC_ERROR.
        if(responseCode != 0){
            if(responseCode == 403){
                callback.onError(ErrorType.FORBIDDEN_ACCESS);
            }else if(responseCode == 400){
                callback.onError(ErrorType.SERVER_DOWN);
            }else {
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
            }
        }else{
            callback.onError(ErrorType.DELAYED_RESPONSE);
        }
    }

    @Override
    public void onResponse(Object res) {

        // A null body fails with GENERIC_ERROR, which keeps it apart from the NO_ACCOUNTS error
        // used below for a body that yields no accounts.
        if(res == null){
            callback.onError(ErrorType.GENERIC_ERROR);
            return;
        }

        try {
            // The response is cast to String and converted by ResponseUtils.toXml before parsing.
            // A failure here or inside the callback lands in the catch as NO_ACCOUNTS.
            ArrayList<WearBalance> balances = parseBalanceList(ResponseUtils.toXml((String)res));
            // Without a context the parsed result is dropped and no callback fires.
            if((null != callback) && (null != context)) {
                if( (null != balances) && (balances.size() > 0) ) {
                    callback.onBalances(balances);
                }
                else {
                    callback.onError(ErrorType.NO_ACCOUNTS);
                }
            }
        }
        catch (Exception e) {
            callback.onError(ErrorType.NO_ACCOUNTS);
        }
    }

	/**
	 * This method returns list of accounts for the customer along with the account information
	 * @param data
	 * @return - balancesList, an ArrayList<WearBalance> containing the accounts of the customer
	 */
	public final ArrayList<WearBalance> parseBalanceList(String data) {

        // Null or empty input returns null, which onResponse reports as NO_ACCOUNTS.
        if((null == data) || !(data.length() > 0)) {
            return null;
        }

		ArrayList<WearBalance> balancesList = null;
		WearBalance balance = null;
		// Holds the name of the most recent start tag and is cleared at every end tag, so
		// whitespace text between elements is not credited to any field.
		String tagName = null;
		XmlPullParserFactory factory;
		XmlPullParser parser;

        new StringBuilder().append("getBalanceAccounts length:").append(data.length());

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
    					tagName = parser.getName();
    
    					// Each accounts element starts a fresh list and each account element a
    					// fresh WearBalance. Tag names are compared ignoring case.
    					if(parser.getName().equalsIgnoreCase("accounts")) {
    						balancesList = new ArrayList<WearBalance>();
    					}
    					else if(parser.getName().equalsIgnoreCase("account")) {
    						balance = new WearBalance();
    					}
    					break;
    
    				case XmlPullParser.END_TAG:
    					tagName = null;
    					// A finished account is added only when a list exists and the filter
    					// passes. With includeAllAccounts false, an account whose quick balance
    					// flag is off is parsed but dropped here.
    					if(parser.getName().equalsIgnoreCase("account"))	{
    						if( (balancesList != null) && (null != balance)
                                && (includeAllAccounts || balance.isQuickBalanceEnabled()) ) {
    							balancesList.add(balance);
    						}
    					} else if(parser.getName().equalsIgnoreCase("accounts")
    							&& (null == balance)) {
    						// Reached when accounts closes before any account element was ever
    						// opened; the list is discarded, so the method returns null rather
    						// than an empty list.
    						balancesList = null;
    					}
    					break;
    
    				case XmlPullParser.TEXT:

                        // Text seen before the first account element is ignored. After that, text
                        // goes to whichever balance was opened last.
                        if (null != balance) {
                            if ("id".equalsIgnoreCase(tagName)) {
                                balance.setId(parser.getText());
                            }
                            else if ("displayName".equalsIgnoreCase(tagName)) {
                                balance.setDisplayName(parser.getText());
                            }
                            else if ("accountNumber".equalsIgnoreCase(tagName)) {
                                balance.setAccountNumber(parser.getText());
                            }
                            else if ("currentBalance".equalsIgnoreCase(tagName)) {
                                // Amounts, category and the payment date pass through
                                // FormatUtils.format. Id, names, account type and the hidden and
                                // quick balance flags are stored as raw text.
                                balance.setCurrentBalance(FormatUtils.format(parser.getText()));
                            }
                            else if ("availableBalance".equalsIgnoreCase(tagName)) {
                                balance.setAvailableBalance(FormatUtils.format(parser.getText()));
                            }
                            else if ("accountType".equalsIgnoreCase(tagName)) {
                                balance.setAccountType(parser.getText());
                            }
                            else if ("category".equalsIgnoreCase(tagName)) {
                                balance.setCategory(FormatUtils.format(parser.getText()));
                            }
                            else if ("nextPaymentAmount".equalsIgnoreCase(tagName)) {
                                balance.setNextPaymentAmount(FormatUtils.format(
                                        FormatUtils.format(parser.getText()))
                                );
                            }
                            else if ("nextPaymentDate".equalsIgnoreCase(tagName)) {
                                balance.setNextPaymentDate(FormatUtils.format(parser.getText()));
                            }
                            else if ("lastStatementBalance".equalsIgnoreCase(tagName)) {
                                balance.setLastStatementBalance(FormatUtils.format(FormatUtils.format(
                                                parser.getText()))
                                );
                            }
                            else if ("hidden".equalsIgnoreCase(tagName)) {
                                balance.setHidden(parser.getText());
                            }
                            else if ("quickBalanceEnabled".equalsIgnoreCase(tagName)) {
                                balance.setQuickBalanceEnabled(parser.getText());
                            }
                        }
    					break;
				}
				evenType = parser.next();
			}
			
            FormatUtils.log("DIBBalanceRespListener", "Datamap List: " + balancesList);
		}
		catch(Exception e){
			// Any parser or formatting exception abandons the whole list and returns null.
			e.getMessage();
			return null;
		}

		// Null when the document had no accounts element.
		return balancesList;
	}

}
