package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.support.AppIdentity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

/**
 * Defines the contract implemented by each request type.
 */
public abstract class BaseRequestCreator {

    /**
     * Common constants
     */
    public static final String CONTENT_TYPE_JSON = "application/json";
    /**
     * Every value passed to setContentType gets "; charset=UTF-8" appended, so this becomes
     * "application/xml; charset=UTF-8" on the wire.
     */
    public static final String CONTENT_TYPE_XML = "application/xml";
    protected static final String CONTENT_TYPE_TEXT = "text/plain";
    public static final String MOBILE_APP_REQUEST_CHANNEL = "MOBILE_APP";

    /**
     * Request types
     */
    public static final int REQUEST_LOGIN = 1001;
    /**
     * Request type codes are not in numeric order and some are skipped, so a new code must be
     * checked against the whole list for duplicates, not just the last entry.
     */
    public static final int REQUEST_ACCOUNT_DETAILS = 1002;
    public static final int REQUEST_TRANSACTION_HISTORY = 1003;
    public static final int REQUEST_LOCATION_DETAILS = 1004;
    public static final int REQUEST_TRANSFER_MONEY = 1005;
    public static final int REQUEST_LOGOUT = 1006;
    public static final int REQUEST_FUNDINGACC = 1007;
    public static final int REQUEST_GET_PAYEES = 1008;
    public static final int REQUEST_GET_SCHEDULED_BILL = 1009;
    public static final int REQUEST_CANCEL_PAYMENT = 1011;
    public static final int REQUEST_ACTIVATE_APP = 1012;
    public static final int REQUEST_GET_ACCESS_TOKEN = 1013;
    public static final int REQUEST_RDC_REGISTRATION = 1014;
    public static final int REQUEST_RDC_ACCEPT_REGISTRATION = 1015;
    public static final int REQUEST_RDC_FRONT_IMAGE_PROCESS = 1016;
    public static final int REQUEST_RDC_DEPOSIT_CHECK_PROCESS = 1017;
    public static final int REQUEST_REGDD = 1018;
    public static final int REQUEST_SCHEDULE_PAYMENT = 1019;
    public static final int REQUEST_UNSECURE_CONFIG = 1023;
    public static final int REQUEST_SECURE_CONFIG = 1022;
    public static final int REQUEST_INIT_OOB_UPDATE_CHANNEL = 1026;
    public static final int REQUEST_INIT_OOB = 1027;
    public static final int REQUEST_CLIENT_CREDENTIAL = 1028;
    public static final int REQUEST_GET_AUTH_TOKEN = 1025;
    public static final int REQUEST_BILLPAY_USERID = 1029;
    public static final int REQUEST_CHECK_IMAGE = 1024;
    public static final int REQUEST_BILLPAY_BUSINESS_DATES = 1031;
    public static final int REQUEST_P2P_USER = 1032;
    public static final int REQUEST_P2P_FI = 1033;
    public static final int REQUEST_P2P_ACCOUNTS = 1034;
    public static final int REQUEST_P2P_CONTACTS = 1035;
    public static final int REQUEST_P2P_PAYMENTS = 1036;
    public static final int REQUEST_P2P_POST_PAYMENT = 1037;
    public static final int REQUEST_P2P_CALCULATE_FEE = 1038;
    public static final int REQUEST_P2P_POST_CONTACT = 1039;
    public static final int REQUEST_P2P_PUT_CONTACT = 1040;
    public static final int REQUEST_P2P_CANCEL_PAYMENT = 1041;
    public static final int REQUEST_BILLPAY_DATA_CHANGE = 1042;
    public static final int REQUEST_P2P_DATA_CHANGE = 1043;
    public static final int REQUEST_MESSAGES = 1044;
    public static final int REQUEST_FICUSTOMER = 1046;
    public static final int REQUEST_OOB_DESTINATIONS = 1047;
    public static final int REQUEST_INIT_OOB_HIGH_RISK = 1048;
    public static final int REQUEST_VERIFY_OOB_HIGH_RISK = 1049;
    public static final int REQUEST_FICUSTOMER_DISCLOSURE = 1050;
    public static final int REQUEST_RDC_CHECK_HISTORY = 1051;
    public static final int REQUEST_RDC_GET_IMAGE = 1052;
    public static final int REQUEST_P2P_POST_CONTINUE_PAYMENT = 1053;
    public static final int REQUEST_P2P_POST_FAIL_PAYMENT = 1054;
    public static final int REQUEST_CHANGE_PASSWORD = 1057;
    public static final int REQUEST_P2P_USER_RISK_STATUS = 1056;
    public static final int REQUEST_GET_AUTH_TOKEN_ALTERNATE = 1059;
    public static final int REQUEST_INTRA_FI_RECIPIENTS = 1061;
    public static final int REQUEST_OVERPAYMENT_TEST_TRANSFER_MONEY = 1045;
    public static final int REQUEST_INTRA_FI_RECIPIENT = 1062;
    public static final int REQUEST_DELETE_INTRA_FI_RECIPIENT = 1063;
    public static final int REQUEST_INTRA_FI_TRANSFER_MONEY = 1064;
    public static final int REQUEST_INTRA_FI_FEE_TEST_TRANSFER_MONEY = 1066;
    public static final int REQUEST_FEE_TEST_TRANSFER_MONEY = 1065;
    public static final int REQUEST_SRT_SUBMIT_SUBSCRIPTION = 1068;
    public static final int REQUEST_GET_SCHEDULED_TRANSFERS = 1067;
    public static final int REQUEST_OAUTH2_TOKEN_EXCHANGE = 1070;
    public static final int REQUEST_INITIATE_MCW_INTERACTION = 1071;
    public static final int REQUEST_DELETE_SCHEDULED_TRANSFER = 1069;
    public static final int REQUEST_CLEAR_CACHE_ACCOUNT = 1073;
    public static final int REQUEST_ESIGN_DISCLOSURE = 1074;
    public static final int REQUEST_BILL_PAY_PAYEE_HISTORY = 1075;
    public static final int REQUEST_BILL_PAY_GET_EBILL = 1076;
    public static final int REQUEST_BILL_PAY_EBILL_ENROLLMENT = 1077;
    public static final int REQUEST_DELETE_BILL_PAY_PAYEE  = 1078;
    public static final int REQUEST_BILL_PAY_EBILLS = 1079;
    public static final int REQUEST_BILL_PAY_VIEW_EBILL = 1080;
    public static final int REQUEST_BILL_PAY_STOP_EBILL = 1081;
    public static final int REQUEST_PAYMENT_RULES_PAYEE = 1082;
    public static final int REQUEST_GET_BILL_PAY_PAYEE = 1083;
    public static final int REQUEST_DELETE_PAYMENT_RULES_PAYEE = 1084;
    public static final int REQUEST_BILL_PAY_UNPAID_EBILLS = 1085;
    public static final int REQUEST_BILL_PAY_SUBMIT_PAYMENT_RULE = 1086;
    public static final int REQUEST_BILL_PAY_DELETE_PAYMENT_RULE = 1087;
    public static final int REQUEST_BILL_PAY_UPDATE_PAYEE = 1088;
    public static final int REQUEST_BILL_PAY_FILE_EBILL = 1089;
    public static final int REQUEST_BILL_PAY_EXPEDITED_OPTIONS = 1090;
    public static final int REQUEST_GET_PAYMENT = 1091;
    public static final int REQUEST_DISCLOSURE_STATUS = 1092;
    public static final int REQUEST_EDIT_BILL_PAYMENT = 1093;
    public static final int REQUEST_GLOBAL_LOG = 1094;
    public static final int REQUEST_MESSAGES_OPT_OUT = 1095;
    public static final int REQUEST_MESSAGES_LOGOUT = 1096;
    public static final int REQUEST_RECEIPTS_GET_INTEGRATION_USER = 1097;
    public static final int REQUEST_RECEIPTS_GET_INTEGRATION_USER_TOKEN = 1098;
    public static final int REQUEST_RECEIPTS_LOG_RECEIPT_ID = 1099;

    public static final int REQUEST_BILL_PAY_DISCLOSURES = 1100;
    public static final int REQUEST_BILL_PAY_ACCEPT_DISCLOSURE = 1101;

    public static final int REQUEST_DEPOSIT_SLIP_IMAGE = 1102;
    public static final int REQUEST_BIZCUSTOMER = 1103;
    public static final int REQUEST_TIN_ACCOUNTS = 1104;

    public static final int REQUEST_TIN_ACCOUNT_ENTITLEMENTS = 1105;
    public static final int REQUEST_ON_DOT_SESSION = 1106;

    public static final int REQUEST_ALTERNATE_CREDENTIALS = 1058;
    public static final int REQUEST_ALTERNATE_CREDENTIALS_DELETE = 1060;

    public static final int REQUEST_EXISTING_ALTERNATE_CREDENTIALS = 1114;

    public static final int REQUEST_ZELLE_TOKEN = 1113;

    /**
     * Business approval requests.
     */
    public static final int REQUEST_BIZ_APPROVAL_COUNT = 2012;
    /**
     * Business approval, user management and remote deposit codes start at 2012, apart from the
     * 10xx range above.
     */
    public static final int REQUEST_BIZ_PAYMENT_APPROVALS = 2021;
    public static final int REQUEST_BIZ_APPROVAL_DECLINE = 2022;
    public static final int REQUEST_BIZ_VERIFY_OTP = 2024;
    public static final int REQUEST_BIZ_TOKEN_ENFORCEMENT = 2023;

    /**
     * User management requests
     */
    public static final int REQUEST_USER_RESET_PASSWORD = 2015;

    public static final int REQUEST_USER_UNLOCK = 2016;

    public static final int REQUEST_USER_ACCESS_CODE = 2017;

    public static final int REQUEST_USER_ACCESS = 2018;
    public static final int REQUEST_USER_ACCESS_UNHOLD = 2019;
    public static final int REQUEST_USER_ACCESS_HOLD = 2020;

    public static final int REQUEST_RDC_ALVETEC_GET_REMOTE_DEPOSITS = 2025;

    /**
     * Request method type
     */
    public static final int REQUEST_METHOD_POST = 1;
    public static final int REQUEST_METHOD_GET = 2;
    public static final int REQUEST_METHOD_DELETE = 3;
    public static final int REQUEST_METHOD_PUT = 4;

    // 90 seconds
    private static final int NETWORK_TIMEOUT = 90 * 1000;

    private String mContentType;
    private int mIntLoadingStatusMessageId;
    private int mIntMethodType;
    private boolean mIsInvokeHandlerAfterSuccess = true;
    /**
     * One serializer is shared by every creator. The format string sets the XML declaration
     * written at the top of each serialized body.
     */
    private static Serializer sSerializer = new Persister(new Format("<?xml version='1.0' encoding= 'UTF-8' standalone='yes' ?>"));
    protected BaseInfoObj mBaseInfoObj;
    /**
     * Read once when the object is created. getCommonHeaders calls startsWith on it, so a null
     * resource value would throw there.
     */
    protected String mStrBaseUrl = Utils.getStringOrNull(R.string.base_url);
    /**
     * When set, getCommonHeaders leaves out the tid header.
     */
    protected boolean isEpoxyRequest;

    public BaseRequestCreator() {
        // XML is the default, so subclasses that send another type must call setContentType
        // themselves.
        setContentType(CONTENT_TYPE_XML);
    }

    /**
     * Returns the request headers.
     *
     * @return Map of header strings, as name-value pairs
     */
    public Map<String, String> getCommonHeaders() throws UnknownHostException {
        // A new map is built on each call, so subclasses can add to it without affecting other
        // requests. Each non-epoxy call also gets a fresh tid UUID.
        Map<String, String> headers = new HashMap<>();

        if (!isEpoxyRequest()) {
            headers.put(Utils.getStringOrNull(R.string.intuit_tid), Utils.generateUuid());
        }

        headers.put(Utils.getStringOrNull(R.string.intuit_appid), AppIdentity.getBankingAppName());
        headers.put(Utils.getStringOrNull(R.string.intuit_offeringid), AppIdentity.getBankingAppIdentifier());

        headers.put(Utils.getStringOrNull(R.string.clientAppCode), AppIdentity.getPlatformCode());

        headers.put(Utils.getStringOrNull(R.string.accept_language), Utils.getLanguageTag()); // Language Preference

        // Only base URLs that do not start with "https" carry the originating IP header. If no
        // local address can be found, the whole header build fails.
        if (!mStrBaseUrl.startsWith("https")) {
            String originatingIp = Utils.getLocalIpAddress();
            if (originatingIp == null) {
                throw new UnknownHostException();
            }

            headers.put(Utils.getStringOrNull(R.string.intuit_originatingIp), originatingIp);
        }

        return headers;
    }

    public int getNetworkTimeout() {
        return NETWORK_TIMEOUT;
    }

    /**
     * @return Returns the content type of the request.
     */
    public String getContentType() {
        // Already includes the "; charset=UTF-8" suffix added by setContentType.
        return mContentType;
    }

    /**
     * Gives an indication if an error should interrupt the flow and send the user to an error screen
     * or just pass the error along.
     *
     * @return Returns true or false, by default true unless otherwise set.
     */
    public boolean getErrorNotificationFlag() {
        // This reads the same field that sendErrorNotification writes. It is true unless a caller
        // turns it off.
        return mIsInvokeHandlerAfterSuccess;
    }

    public int getLoadingStatusMessageId() {
        // Stays 0 unless setLoadingStatusMessageId is called.
        return mIntLoadingStatusMessageId;
    }

    /**
     * Get the tid header name.
     *
     * @return Returns the name of the tid header.
     */
    public String getTidHeaderName() {
        return Utils.getStringOrNull(R.string.intuit_tid);
    }

    /**
     * Get the transaction ID header name.
     * @return The transaction ID header name.
     */
    public String getTransactionIdHeaderName() {
        return Utils.getStringOrNull(R.string.transactionId);
    }

    /**
     * Serialize the given BaseInfoObj to xml.
     * @param baseInfoObj The BaseInfoObj to serialize.
     * @return String of the given BaseInfoObj in xml.
     * @throws Exception
     */
    public String serialize(BaseInfoObj baseInfoObj) throws Exception {
        // The serializer writes into the stream, and the stream collects the output as a string.
        StringOutputStream out = new StringOutputStream();
        sSerializer.write(baseInfoObj, out);
        return out.getString();
    }

    /**
     * Serialize the given BaseDataContainer to xml.
     * @param baseDataContainer The data to be serialized
     * @return Serialized string.
     * @throws Exception
     */
    public String serialize(BaseDataContainer baseDataContainer) throws Exception {
        StringOutputStream out = new StringOutputStream();
        sSerializer.write(baseDataContainer, out);
        return out.getString();
    }

    /**
     * Subclasses that build a body return the serialized info object here.
     */
    public abstract String getRequestBody() throws Exception;

    /**
     * @return Returns the request URL to be accessed.
     */
    public abstract String getURL();

    public String getURLBase() {
        return mStrBaseUrl;
    }

    /**
     * @return Returns the response handler to be used for parsing the incoming response.
     */
    public abstract ResponseHandler getResponseHandler(String responseBody);

    /**
     * @return Returns the request type to be used for parsing the incoming response.
     */
    public int getRequestType() {
        // setBaseInfoObj must be called first, otherwise this throws NullPointerException. The
        // same applies to getRequestId and to subclasses that cast mBaseInfoObj.
        return mBaseInfoObj.getRequestType();
    }

    /**
     * @return Returns the request identifier.
     */
    public long getRequestId() {
        return mBaseInfoObj.getRequestId();
    }

    /**
     * @return Returns the int literal defined in the BaseRequestCreator class for GET, POST, DELETE or PUT types of method call.
     */
    public int getMethodType() {
        return mIntMethodType;
    }

    /**
     * Returns the request headers.
     *
     * @return Map of header strings, as name-value pairs
     */
    public abstract Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException;

    public boolean isEpoxyRequest() {
        return isEpoxyRequest;
    }

    /**
     * Allows the callers invoking the request to inform the error handler about error conditions.
     *
     * @param isInvokeHandlerAfterSuccess Flag to indicate if the errors should trigger error screens, set to false if
     *                                    error should be passed back to the invoker without interrupting the user.
     */
    public void sendErrorNotification(boolean isInvokeHandlerAfterSuccess) {
        mIsInvokeHandlerAfterSuccess = isInvokeHandlerAfterSuccess;
    }

    /**
     * Set the BaseInfoObj in the request creator.
     *
     * @param baseInfoObj The object holding all the values needed for the request.
     */
    public void setBaseInfoObj(BaseInfoObj baseInfoObj) {
        mBaseInfoObj = baseInfoObj;
    }

    /**
     * Sets the content type of the request.
     * @param contentType The content type of the request.
     */
    public void setContentType(String contentType) {
        // Passing a value that already has a charset would make it appear twice.
        mContentType = contentType + "; charset=UTF-8";
    }

    public void setEpoxyRequest(boolean epoxyRequest) {
        isEpoxyRequest = epoxyRequest;
    }

    public void setLoadingStatusMessageId(int intLoadingStatusMessageId) {
        mIntLoadingStatusMessageId = intLoadingStatusMessageId;
    }

    /**
     * Sets the method type.
     *
     * @param intMethodType The int literal corresponding to a GET, POST, DELETE or PUT type of method call.
     */
    public void setMethodType(int intMethodType) {
        mIntMethodType = intMethodType;
    }

    /**
     * Helper class to write the serialized string.
     */
    public static class StringOutputStream extends OutputStream {
        private ByteArrayOutputStream mBytes;

        private StringOutputStream() {
            mBytes = new ByteArrayOutputStream();
        }

        @Override
        public void write(int oneByte) throws IOException {
            // Bytes are collected as written and decoded as UTF-8 in getString, so multi-byte
            // characters keep their original value.
            mBytes.write(oneByte);
        }

        /**
         * @return Returns the string from the stream.
         */
        public String getString() {
            return new String(mBytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

}
