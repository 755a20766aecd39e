/*
 * Turns a transaction-list reply into Transaction objects and reports them through a
 * TransactionCallback. onResponse passes the string body through ResponseUtils.toXml and then
 * parseTransactions. That method walks the document with a pull parser: it opens a list at
 * transactions, starts a Transaction at each transaction element, fills its fields from the text
 * of known child tags and appends it at the closing tag. A non-empty list goes to onTransactions;
 * an empty or absent list, or any exception during conversion or parsing, becomes NO_TRANSACTIONS.
 * HTTP failures are mapped to error types by status code.
 */
package app.apigee;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.TransactionCallback;

import di.com.commonmodule.datacontainers.Transaction;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.android.volley.NetworkResponse;
import util.ResponseUtils;

public class TransactionListHandler implements Response.Listener, Response.ErrorListener {

   public Context context;
   public TransactionCallback callback;
   /**
    * Holds the result of the latest parse. Every non-null response overwrites it, even with null.
    */
   public ArrayList<Transaction> transactions = null;

    public TransactionListHandler(Context context, TransactionCallback callback){
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        if(response != null){
            try {
                // The cast, the XML conversion and the callback itself all run inside this try, so
                // an exception from any of them is reported as NO_TRANSACTIONS.
                transactions = parseTransactions(ResponseUtils.toXml((String) response));
                if(transactions != null && transactions.size() > 0 ){
                    callback.onTransactions(transactions);
                }else {
                    callback.onError(ApigeeConnection.ErrorType.NO_TRANSACTIONS);
                }
            } catch (Exception e) {
                callback.onError(ApigeeConnection.ErrorType.NO_TRANSACTIONS);
            }
        }else{
            callback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
        }

    }


    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if(context != null && callback != null && volleyError != null){
            NetworkResponse networkResponse = volleyError.networkResponse;

            // No network response means the request timed out
            if (networkResponse == null) {
                callback.onError(ApigeeConnection.ErrorType.TIMEOUT_ERROR);
                return;
            }

            int responseCode = networkResponse.statusCode;

            // Here 401 and 403 both give FORBIDDEN_ACCESS, while TokenResponseHandler sends 401 as
            // UNAUTHORIZED_ACCESS. 0 and 500 give DELAYED_RESPONSE and 400 gives SERVER_DOWN.
            switch (responseCode) {
                case 0:
                case 500:
                    callback.onError(ApigeeConnection.ErrorType.DELAYED_RESPONSE);
                    break;
                case 400:
                    callback.onError(ApigeeConnection.ErrorType.SERVER_DOWN);
                    break;
                case 401:
                    callback.onError(ApigeeConnection.ErrorType.FORBIDDEN_ACCESS);
                    break;
                case 403:
                    callback.onError(ApigeeConnection.ErrorType.FORBIDDEN_ACCESS);
                    break;
                default:
                    callback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
                    break;
            }
        }else{
            callback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);

        }
    }

    /**
     * Returns null when no <transactions> element was seen. Parse errors are logged and null is
     * returned, so a malformed document yields no partial list.
     */
    public final ArrayList<Transaction> parseTransactions(String transactions){
        XmlPullParserFactory factory = null;
        XmlPullParser xpp = null;
        Transaction transactionDetails = null;
        ArrayList<Transaction> transactionList = null;
        //parse the xml to POJO.
        try {
            factory = XmlPullParserFactory.newInstance();
            // With namespace awareness, getName returns the local name without a prefix, so a
            // prefixed tag still matches the names below.
            factory.setNamespaceAware(true);
            xpp = factory.newPullParser();
            xpp.setInput(new StringReader(transactions));
            int eventType = xpp.getEventType();
            String key = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    // key keeps the most recent start tag until its end tag, and TEXT events
                    // in between are written to that field.
                    key = xpp.getName();
                    // A second transactions element would replace the list and drop the
                    // transactions gathered so far.
                    if (xpp.getName().equalsIgnoreCase("transactions")) {
                        transactionList = new ArrayList<>();
                    } else if (xpp.getName().equalsIgnoreCase("transaction")) {
                        transactionDetails = new Transaction();
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    key = null;
                    if (transactionDetails != null && xpp.getName().equalsIgnoreCase("transaction")) {
                        // A transaction element outside any transactions element reaches this add
                        // with a null list. The resulting NullPointerException ends up in the
                        // general catch below, and the method returns null.
                        transactionList.add(transactionDetails);
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    // Worked case for transaction, id 7, close id, close transaction: the start of
                    // id sets key to "id", the text "7" is stored with setId, the end of id clears
                    // key, and the end of transaction appends the object. Whitespace between tags
                    // arrives while key is null or a container name, matches no field and is
                    // ignored.
                    String tagval = xpp.getText();
                    // Tag names are compared without regard to case, so ID and id both set the id.
                    // Text under a field tag with no Transaction started throws here and leads to
                    // a null result.
                    if ("id".equalsIgnoreCase(key)) {
                        transactionDetails.setId(tagval);
                    } else if ("number".equalsIgnoreCase(key)) {
                        transactionDetails.setAccountNumber(tagval);
                    } else if ("description".equalsIgnoreCase(key)) {
                        transactionDetails.setDescription(tagval);
                    } else if ("transactionDate".equalsIgnoreCase(key)) {
                        transactionDetails.setTransactionDate(tagval);
                    } else if ("effectiveDate".equalsIgnoreCase(key)) {
                        transactionDetails.setEffectiveDate(tagval);
                    } else if ("amount".equalsIgnoreCase(key)) {
                        transactionDetails.setAmount(tagval);
                    } else if ("type".equalsIgnoreCase(key)) {
                        transactionDetails.setTransactionType(tagval);
                    }else if ("pending".equalsIgnoreCase(key)) {
                          transactionDetails.setPending(tagval);
                    }else if ("credit".equalsIgnoreCase(key)) {
                         transactionDetails.setCredit(tagval);
                    }
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            transactionList = null;
            e.printStackTrace();
            e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            e.getMessage();
        }catch (Exception e) {
            transactionList = null;
            e.printStackTrace();
            e.getMessage();
        }

        return transactionList;
    }
}
