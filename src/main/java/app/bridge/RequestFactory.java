/*
 * Maps a numeric message id to a new request-builder object for that server call. createRequest
 * first works out whether the APX login path is selected, from an institution configuration flag
 * or a stored preference. It then switches on the id, and ids 1025, 1027, 1057 and 1059 choose
 * between an APX and a non-APX request class based on that choice. Several ids share one class;
 * some of those pass the id or an enum to the constructor so the object can tell them apart. Id
 * 1027 is the only case that reads session state, and ids without a case return null, which
 * callers must handle.
 */
package app.bridge;

import app.support.SharedPrefsHelper;
import app.data.AppSession;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.APXChangePasswordRequest;
import com.banking.bankinglibrary.model.request.APXInitialAuthenticationRequest;
import com.banking.bankinglibrary.model.request.APXInitiateOOBRequest;
import com.banking.bankinglibrary.model.request.AccessTokenRequest;
import com.banking.bankinglibrary.model.request.AccountDetailsRequest;
import com.banking.bankinglibrary.model.request.AlternateCredentialsDeleteRequest;
import com.banking.bankinglibrary.model.request.AlternateCredentialsRequest;
import com.banking.bankinglibrary.model.request.AppSettingsRequest;
import com.banking.bankinglibrary.model.request.AuthTokenAlternateRequest;
import com.banking.bankinglibrary.model.request.AuthTokenRequest;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.bankinglibrary.model.request.BillPayAcceptDisclosureRequest;
import com.banking.bankinglibrary.model.request.BillPayDeletePaymentRuleRequest;
import com.banking.bankinglibrary.model.request.BillPayDisclosuresRequest;
import com.banking.bankinglibrary.model.request.BillPayEBillEnrollmentRequest;
import com.banking.bankinglibrary.model.request.BillPayEBillRequest;
import com.banking.bankinglibrary.model.request.BillPayExpeditedOptionsRequest;
import com.banking.bankinglibrary.model.request.BillPayFileEBillRequest;
import com.banking.bankinglibrary.model.request.BillPayGetEBillRequest;
import com.banking.bankinglibrary.model.request.BillPayPayeePaymentHistoryRequest;
import com.banking.bankinglibrary.model.request.BillPayPayeeRequest;
import com.banking.bankinglibrary.model.request.BillPayPayeeUpdateRequest;
import com.banking.bankinglibrary.model.request.BillPayPaymentRulesRequest;
import com.banking.bankinglibrary.model.request.BillPayStopEBillRequest;
import com.banking.bankinglibrary.model.request.BillPaySubmitPaymentRuleRequest;
import com.banking.bankinglibrary.model.request.BillPayViewEBillRequest;
import com.banking.bankinglibrary.model.request.BillsDataChangeRequest;
import com.banking.bankinglibrary.model.request.BillsUserIdRequest;
import com.banking.bankinglibrary.model.request.BusinessApprovalCountRequest;
import com.banking.bankinglibrary.model.request.BusinessApprovalDeclineRequest;
import com.banking.bankinglibrary.model.request.BusinessCustomerRequest;
import com.banking.bankinglibrary.model.request.BusinessDateRequest;
import com.banking.bankinglibrary.model.request.BusinessPaymentApprovalsRequest;
import com.banking.bankinglibrary.model.request.CancelPaymentRequest;
import com.banking.bankinglibrary.model.request.ChangePasswordRequest;
import com.banking.bankinglibrary.model.request.CheckImageRequest;
import com.banking.bankinglibrary.model.request.ClientCredentialRequest;
import com.banking.bankinglibrary.model.request.DepositSlipImageRequest;
import com.banking.bankinglibrary.model.request.DisclosureStatusRequest;
import com.banking.bankinglibrary.model.request.ESignDisclosureRequest;
import com.banking.bankinglibrary.model.request.EditPaymentRequest;
import com.banking.bankinglibrary.model.request.FiCustomerDisclosureRequest;
import com.banking.bankinglibrary.model.request.FiCustomerRequest;
import com.banking.bankinglibrary.model.request.FundingAccountsRequest;
import com.banking.bankinglibrary.model.request.GetPaymentRequest;
import com.banking.bankinglibrary.model.request.GlobalLogRequest;
import com.banking.bankinglibrary.model.request.InitiateMCWInteractionRequest;
import com.banking.bankinglibrary.model.request.InitiateOOBRequest;
import com.banking.bankinglibrary.model.request.InitiateOOBUpdateChannelRequest;
import com.banking.bankinglibrary.model.request.IntegrationUserRequest;
import com.banking.bankinglibrary.model.request.IntegrationUserTokenRequest;
import com.banking.bankinglibrary.model.request.IntraFIRecipientDeleteRequest;
import com.banking.bankinglibrary.model.request.IntraFIRecipientRequest;
import com.banking.bankinglibrary.model.request.IntraFIRecipientsRequest;
import com.banking.bankinglibrary.model.request.IntraFITransferMoneyRequest;
import com.banking.bankinglibrary.model.request.LocationDetailRequest;
import com.banking.bankinglibrary.model.request.LogReceiptIdRequest;
import com.banking.bankinglibrary.model.request.LogoutRequest;
import com.banking.bankinglibrary.model.request.MessagesRequest;
import com.banking.bankinglibrary.model.request.OAuth2TokenExchangeRequest;
import com.banking.bankinglibrary.model.request.OOBDestinationsRequest;
import com.banking.bankinglibrary.model.request.OOBInitHighRiskRequest;
import com.banking.bankinglibrary.model.request.OOBVerifyHighRiskRequest;
import com.banking.bankinglibrary.model.request.P2PAccountsRequest;
import com.banking.bankinglibrary.model.request.P2PContactPostRequest;
import com.banking.bankinglibrary.model.request.P2PContactPutRequest;
import com.banking.bankinglibrary.model.request.P2PContactsRequest;
import com.banking.bankinglibrary.model.request.P2PContinuePaymentPostRequest;
import com.banking.bankinglibrary.model.request.P2PDataChangesRequest;
import com.banking.bankinglibrary.model.request.P2PFIRequest;
import com.banking.bankinglibrary.model.request.P2PFailPaymentPostRequest;
import com.banking.bankinglibrary.model.request.P2PPaymentCancelRequest;
import com.banking.bankinglibrary.model.request.P2PPaymentFeeRequest;
import com.banking.bankinglibrary.model.request.P2PPaymentPostRequest;
import com.banking.bankinglibrary.model.request.P2PPaymentsRequest;
import com.banking.bankinglibrary.model.request.P2PUserRequest;
import com.banking.bankinglibrary.model.request.P2PUserRiskStatusRequest;
import com.banking.bankinglibrary.model.request.PayeeRequest;
import com.banking.bankinglibrary.model.request.RDCAcceptRegistrationRequest;
import com.banking.bankinglibrary.model.request.RDCDepositCheckRequest;
import com.banking.bankinglibrary.model.request.RDCFrontCheckRequest;
import com.banking.bankinglibrary.model.request.RDCGetImageRequest;
import com.banking.bankinglibrary.model.request.RDCGetRemoteDepositsRequest;
import com.banking.bankinglibrary.model.request.RDCRegistrationRequest;
import com.banking.bankinglibrary.model.request.RDCTransactionRequest;
import com.banking.bankinglibrary.model.request.SRTSubmitSubscriptionRequest;
import com.banking.bankinglibrary.model.request.SchedulePaymentRequest;
import com.banking.bankinglibrary.model.request.ScheduledBillRequest;
import com.banking.bankinglibrary.model.request.ScheduledTransferDeleteRequest;
import com.banking.bankinglibrary.model.request.ScheduledTransfersRequest;
import com.banking.bankinglibrary.model.request.SecureConfigRequest;
import com.banking.bankinglibrary.model.request.TINAccountEntitlementsRequest;
import com.banking.bankinglibrary.model.request.TINAccountsRequest;
import com.banking.bankinglibrary.model.request.TokenEnforcementRequest;
import com.banking.bankinglibrary.model.request.TransactionHistoryRequest;
import com.banking.bankinglibrary.model.request.TransferMoneyRequest;
import com.banking.bankinglibrary.model.request.UnSecureConfigRequest;
import com.banking.bankinglibrary.model.request.UserAccessCodeRequest;
import com.banking.bankinglibrary.model.request.UserAccessHoldRequest;
import com.banking.bankinglibrary.model.request.UserAccessRequest;
import com.banking.bankinglibrary.model.request.UserAccessUnholdRequest;
import com.banking.bankinglibrary.model.request.UserResetPasswordRequest;
import com.banking.bankinglibrary.model.request.UserUnlockRequest;
import com.banking.bankinglibrary.model.request.VerifyOTPRequest;
import com.banking.bankinglibrary.model.request.ZelleTokenRequest;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;

/**
 * RequestFactory - creates request objects based on message id
 */
public final class RequestFactory {

  /**
   * Creates a request object
   *
   * @param soapMsgId message id
   * @return BaseRequestCreator      that defines the request, or null for an unknown id
   */
  public static BaseRequestCreator createRequest(int soapMsgId) {

    // Stays null for any id without a case below. The switch has no default branch, so that null
    // is what the method returns.
    BaseRequestCreator requestCreator = null;

    // Evaluated on every call, whatever the id, so this configuration lookup runs even for ids
    // that never use the APX choice. An exception thrown anywhere in this chain propagates, and
    // then no request is created for any id.
    final boolean apxEnabled = ConfigReader.getConfiguration(FISpecificConfiguration.class).getApx().getAuthentication().isEnabled();

    // A stored preference read under the key apxAuthenticationEnabled. It is combined with the
    // configuration flag by OR, so either one being true selects the APX classes. For example, a
    // false flag with a true preference still gives true.
    final boolean defaultLoginSelection = SharedPrefsHelper.getBoolean("apxAuthenticationEnabled");

    // default select based on APX feature flag
    final boolean isAPXLoginSelected = apxEnabled || defaultLoginSelection;

    // Each case constructs a new instance, so separate calls never hand back the same request
    // object.
    switch (soapMsgId) {

      // Case order has no effect on matching; only the id value matters. The 2000-range ids
      // further down are matched the same way as the 1000-range ones.
      case 1070:
        requestCreator = new OAuth2TokenExchangeRequest();
        break;
      case 1033:
        requestCreator = new P2PFIRequest();
        break;
      case 1002:
        requestCreator = new AccountDetailsRequest();
        break;
      case 1003:
        requestCreator = new TransactionHistoryRequest();
        break;
      case 1089:
        requestCreator = new BillPayFileEBillRequest();
        break;
      case 1075:
        requestCreator = new BillPayPayeePaymentHistoryRequest();
        break;
      case 1076:
        requestCreator = new BillPayGetEBillRequest();
        break;
      case 1077:
        requestCreator = new BillPayEBillEnrollmentRequest();
        break;
      case 1080:
        requestCreator = new BillPayViewEBillRequest();
        break;
      case 1081:
        requestCreator = new BillPayStopEBillRequest();
        break;
      case 1087:
        requestCreator = new BillPayDeletePaymentRuleRequest();
        break;
      case 1082:
        requestCreator = new BillPayPaymentRulesRequest();
        break;
      case 1088:
        requestCreator = new BillPayPayeeUpdateRequest();
        break;
      case 1086:
        requestCreator = new BillPaySubmitPaymentRuleRequest();
        break;
      // Ids 1078 and 1083 share BillPayPayeeRequest, which is built with no arguments, so nothing
      // passed here tells the object which of the two ids produced it.
      case 1078:
      case 1083:
        requestCreator = new BillPayPayeeRequest();
        break;
      // Likewise 1079 and 1085 both yield a no-argument BillPayEBillRequest.
      case 1079:
      case 1085:
        requestCreator = new BillPayEBillRequest();
        break;
      case 1090:
        requestCreator = new BillPayExpeditedOptionsRequest();
        break;
      case 1009:
        requestCreator = new ScheduledBillRequest();
        break;
      case 1100:
        requestCreator = new BillPayDisclosuresRequest();
        break;
      case 1101:
        requestCreator = new BillPayAcceptDisclosureRequest();
        break;
      case 1008:
        requestCreator = new PayeeRequest();
        break;
      case 1006:
        requestCreator = new LogoutRequest();
        break;
      case 1024:
        requestCreator = new CheckImageRequest();
        break;
      case 1022:
        requestCreator = new SecureConfigRequest();
        break;
      case 1023:
        requestCreator = new UnSecureConfigRequest();
        break;
      // Three ids share MessagesRequest and differ only in the enum value passed in: 1044 gives
      // MESSAGES, 1095 gives MESSAGE_OPTOUT and 1096 gives MESSAGE_LOGOUT.
      case 1044:
        requestCreator = new MessagesRequest(MessageRequestTypeEnum.MESSAGES);
        break;
      case 1095:
        requestCreator = new MessagesRequest(MessageRequestTypeEnum.MESSAGE_OPTOUT);
        break;
      case 1096:
        requestCreator = new MessagesRequest(MessageRequestTypeEnum.MESSAGE_LOGOUT);
        break;
      case 1007:
        requestCreator = new FundingAccountsRequest();
        break;
      // 1064 and 1066 both produce IntraFITransferMoneyRequest without passing the id.
      case 1064:
      case 1066:
        requestCreator = new IntraFITransferMoneyRequest();
        break;
      // Unlike the shared cases above, TransferMoneyRequest receives soapMsgId itself, so this one
      // class serves 1005, 1045 and 1065 and can vary its behaviour by id.
      case 1005:
      case 1045:
      case 1065:
        requestCreator = new TransferMoneyRequest(soapMsgId);
        break;
      case 1061:
        requestCreator = new IntraFIRecipientsRequest();
        break;
      case 1062:
        requestCreator = new IntraFIRecipientRequest();
        break;
      case 1063:
        requestCreator = new IntraFIRecipientDeleteRequest();
        break;
      case 1068:
        requestCreator = new SRTSubmitSubscriptionRequest();
        break;
      case 1067:
        requestCreator = new ScheduledTransfersRequest();
        break;
      case 1069:
        requestCreator = new ScheduledTransferDeleteRequest();
        break;
      case 1032:
        requestCreator = new P2PUserRequest();
        break;
      case 1011:
        requestCreator = new CancelPaymentRequest();
        break;
      case 1051:
        requestCreator = new RDCTransactionRequest();
        break;
      case 1052:
        requestCreator = new RDCGetImageRequest();
        break;
      case 1104:
        requestCreator = new TINAccountsRequest();
        break;
      case 1105:
        requestCreator = new TINAccountEntitlementsRequest();
        break;
      case 1056:
        requestCreator = new P2PUserRiskStatusRequest();
        break;
      case 1034:
        requestCreator = new P2PAccountsRequest();
        break;
      case 1035:
        requestCreator = new P2PContactsRequest();
        break;
      case 1036:
        requestCreator = new P2PPaymentsRequest();
        break;
      case 1038:
        requestCreator = new P2PPaymentFeeRequest();
        break;
      case 1039:
        requestCreator = new P2PContactPostRequest();
        break;
      case 1040:
        requestCreator = new P2PContactPutRequest();
        break;
      case 1041:
        requestCreator = new P2PPaymentCancelRequest();
        break;
      case 1037:
        requestCreator = new P2PPaymentPostRequest();
        break;
      case 1042:
        requestCreator = new BillsDataChangeRequest();
        break;
      case 1043:
        requestCreator = new P2PDataChangesRequest();
        break;
      case 1053:
        requestCreator = new P2PContinuePaymentPostRequest();
        break;
      case 1054:
        requestCreator = new P2PFailPaymentPostRequest();
        break;
      case 1046:
        requestCreator = new FiCustomerRequest();
        break;
      case 1047:
        requestCreator = new OOBDestinationsRequest();
        break;
      case 1048:
        requestCreator = new OOBInitHighRiskRequest();
        break;
      case 1049:
        requestCreator = new OOBVerifyHighRiskRequest();
        break;
      case 1050:
        requestCreator = new FiCustomerDisclosureRequest();
        break;
      // With APX selected, 1025 gives APXInitialAuthenticationRequest; otherwise it gives
      // AuthTokenRequest. The same APX class is also returned for 1059, so when APX is on, both
      // ids lead to one request type.
      case 1025:
        requestCreator = isAPXLoginSelected
          ? new APXInitialAuthenticationRequest() : new AuthTokenRequest();
        break;
      // The braces give mfaDataContainer its own scope, so the local variable does not leak into
      // the later cases of the switch.
      case 1027: {
        // The MFA container must already be in the session before this id is requested, because
        // its result is used below without a null check.
        final MFADataContainer mfaDataContainer
          = (MFADataContainer) AppSession.getInstance().getDataContainer(MFADataContainer.class.getName());
        // The APX class needs both conditions: a user who is not a first-time OOB user, and an APX
        // selection. For example, with APX selected but isFirstTimeOOBUser true, the result is
        // InitiateOOBRequest. With APX not selected, the first-time check does not change the
        // outcome.
        requestCreator = !mfaDataContainer.isFirstTimeOOBUser() && isAPXLoginSelected
          ? new APXInitiateOOBRequest() : new InitiateOOBRequest();
        break;
      }
      case 1028:
        requestCreator = new ClientCredentialRequest();
        break;
      case 1013:
        requestCreator = new AccessTokenRequest();
        break;
      case 1017:
        requestCreator = new RDCDepositCheckRequest();
        break;
      // 1058 and 1114 share AlternateCredentialsRequest, built with no arguments.
      case 1058:
      case 1114:
        requestCreator = new AlternateCredentialsRequest();
        break;
      // Mirrors 1025, but the non-APX fallback is AuthTokenAlternateRequest instead of
      // AuthTokenRequest. As a trace, a false configuration flag with a false preference gives
      // AuthTokenAlternateRequest here.
      case 1059:
        requestCreator = isAPXLoginSelected
          ? new APXInitialAuthenticationRequest() : new AuthTokenAlternateRequest();
        break;
      case 1014:
        requestCreator = new RDCRegistrationRequest();
        break;
      case 1015:
        requestCreator = new RDCAcceptRegistrationRequest();
        break;
      case 1016:
        requestCreator = new RDCFrontCheckRequest();
        break;
      case 1019:
        requestCreator = new SchedulePaymentRequest();
        break;
      case 1026:
        requestCreator = new InitiateOOBUpdateChannelRequest();
        break;
      case 1113:
        requestCreator = new ZelleTokenRequest();
        break;
      case 1060:
        requestCreator = new AlternateCredentialsDeleteRequest();
        break;
      case 1099:
        requestCreator = new LogReceiptIdRequest();
        break;
      case 1097:
        requestCreator = new IntegrationUserRequest();
        break;
      case 1098:
        requestCreator = new IntegrationUserTokenRequest();
        break;
      case 1018:
        requestCreator = new AppSettingsRequest();
        break;
      // This case sits among the 1000-range ids but is matched by its value alone, like every
      // other case.
      case 2016:
        requestCreator = new UserUnlockRequest();
        break;
      // Password change is the third kind of request switched on the APX choice:
      // APXChangePasswordRequest when APX is selected, and ChangePasswordRequest otherwise.
      case 1057:
        requestCreator = isAPXLoginSelected
          ? new APXChangePasswordRequest() : new ChangePasswordRequest();
        break;
      case 2015:
        requestCreator = new UserResetPasswordRequest();
        break;
      case 2017:
        requestCreator = new UserAccessCodeRequest();
        break;
      case 2018:
        requestCreator = new UserAccessRequest();
        break;
      case 2019:
        requestCreator = new UserAccessUnholdRequest();
        break;
      case 2020:
        requestCreator = new UserAccessHoldRequest();
        break;
      case 1004:
        requestCreator = new LocationDetailRequest();
        break;
      case 2025:
        requestCreator = new RDCGetRemoteDepositsRequest();
        break;
      case 2023:
        requestCreator = new TokenEnforcementRequest();
        break;
      case 1103:
        requestCreator = new BusinessCustomerRequest();
        break;
      case 1031:
        requestCreator = new BusinessDateRequest();
        break;
      case 2021:
        requestCreator = new BusinessPaymentApprovalsRequest();
        break;
      case 2012:
        requestCreator = new BusinessApprovalCountRequest();
        break;
      case 2022:
        requestCreator = new BusinessApprovalDeclineRequest();
        break;
      case 1094:
        requestCreator = new GlobalLogRequest();
        break;
      case 2024:
        requestCreator = new VerifyOTPRequest();
        break;
      case 1093:
        requestCreator = new EditPaymentRequest();
        break;
      case 1074:
        requestCreator = new ESignDisclosureRequest();
        break;
      // Same class as id 1002, but built with the argument true, whereas 1002 uses the no-argument
      // constructor; the two ids therefore reach different AccountDetailsRequest constructors.
      case 1073:
        requestCreator = new AccountDetailsRequest(true);
        break;
      case 1091:
        requestCreator = new GetPaymentRequest();
        break;
      case 1102:
        requestCreator = new DepositSlipImageRequest();
        break;
      case 1092:
        requestCreator = new DisclosureStatusRequest();
        break;
      case 1071:
        requestCreator = new InitiateMCWInteractionRequest();
        break;
      // Last listed id. An id matched by no case, such as 1001, leaves requestCreator at its
      // initial null.
      case 1029:
        requestCreator = new BillsUserIdRequest();
        break;
    }

    // An unknown id yields null rather than an exception, unlike
    // FeatureConfigLookup.getFeatureConfig, which throws IllegalArgumentException for an unknown
    // class.
    return requestCreator;
  }
}
