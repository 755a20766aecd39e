package com.banking.bankinglibrary.model.datacontainer.p2p;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * Data Container for P2P Contacts.  
 * The object as received from the server is pretty simple, though on the front end
 * it is structured using java lists and maps.  After receiving the list of contact tokens,
 * P2PContactDataContainer will send back a map of tokens grouped by tokenId, the default token,
 * and a field called bestToken. 
 */
@Root(name = "P2PContact", strict = false)
@Namespace(reference = "http://www.vendor.example/p2p/cdm/v1")
public class P2PContactDataContainer extends P2PCommonObj {    
  @Element(name = "firstName", required = false)
  private String mFirstName;
  
  @Element(name = "lastName", required = false)
  private String mLastName;
  
  @Element(name = "fullName", required = false)
  private String mFullName;

  @Element(name = "nickname", required = false)
  private String mNickname;
  
  @Element(name = "status", required = false)
  private P2PContactStatusEnum mStatus;
  
  @Element(name = "address", required = false)
  private P2PAddress mAddress;
  
  @ElementList(inline = true, name = "P2PAccountToken", required = false)
  private List<P2PAccountToken> mAccountTokens = new ArrayList<P2PAccountToken>();

  @ElementList(inline = true, name = "P2PEmailToken", required = false)
  private List<P2PEmailToken> mEmailTokens = new ArrayList<P2PEmailToken>();
  
  @ElementList(inline = true, name = "P2PPhoneToken", required = false)
  private List<P2PPhoneToken> mPhoneTokens = new ArrayList<P2PPhoneToken>();

  @Element(name = "lastPaidDate", required = false)
  private Date mLastPaidDate;

  @Element(name = "lastPaidAmount", required = false)
  private P2PMoney mLastPaidAmount;
  
  // These are not part of the XML returned by the server, but they are derived from the token collections
  private P2PToken mDefaultToken;
  private P2PToken mBestToken;
  private Map<String, P2PToken> mTokenIdToTokenMap = new HashMap<String, P2PToken>();
  

  /**
   *  Builds the token map once the xml has been parsed.
   */
  @Commit
  private void build(){
    // Clears the map so a repeated commit does not keep stale entries; the default and best tokens
    // are not reset here.
    mTokenIdToTokenMap.clear();
    // Order matters for ties: account, then phone, then email, and the first qualifying token
    // becomes best.
    for(P2PAccountToken t : mAccountTokens){
        mapToken(t);            
    }

    for(P2PPhoneToken token: mPhoneTokens){ //iterating all phone tokens in contact
        mapToken(token);
    }      

    for(P2PEmailToken token: mEmailTokens){ //iterating all email tokens in contact
        mapToken(token);
    }      
  }

  private void mapToken(P2PToken token){
      // Tokens with the same id overwrite earlier ones, and a null id is allowed as a HashMap key.
      mTokenIdToTokenMap.put(token.getId(), token);
      // Only ACTIVE tokens can become default or best; others are mapped but never chosen.
      if (P2PTokenStatusEnum.ACTIVE == token.getStatus()){
          if(token.isDefault()){ //if token is default
              mDefaultToken = token;
              // Once a default exists, best is cleared and no longer tracked.
              mBestToken = null;
          }else if((!hasDefaultToken()) && (P2PContactTokenTypeEnum.ACCOUNT_TOKEN != token.getTokenType())){
              if(null==mBestToken){
                  mBestToken = token;
              } else if (P2PContactTokenTypeEnum.PHONE_TOKEN != mBestToken.getTokenType()){ //given best token is not a phone
                  if (P2PContactTokenTypeEnum.PHONE_TOKEN == token.getTokenType()){ //and the new token is a phone
                      mBestToken = token;
                  }
              } else if (  (P2PPhoneTypeEnum.MOBILE != ((P2PPhoneToken)mBestToken).getType()) 
                      && (P2PContactTokenTypeEnum.PHONE_TOKEN == token.getTokenType()) //the new token is a phone too
                      && (P2PPhoneTypeEnum.MOBILE == ((P2PPhoneToken)token).getType())){
                  // Best token is not mobile and the new token is mobile.  Replace.
                  mBestToken = token;
              } 
          } 
      }     
  }
  
  /**
   * Add an account token to the contact.  Add the token to the map.  Replace the default and best tokens, if necessary
   * @param accountToken
   *          the accountToken to be added
   */
  public void addAccountToken(P2PAccountToken accountToken){
    if(null != accountToken){ //given token is not null
      mAccountTokens.add(accountToken);
      mapToken(accountToken);
    }
  }

  
  /**
   * Add an email token to the contact.  Add the token to the map.  Replace the default and best tokens, if necessary
   * @param emailToken
   *          the emailToken to be added
   */
  public void addEmailToken(P2PEmailToken emailToken){
    if(null != emailToken){ //given token is not null
      mEmailTokens.add(emailToken);
      mapToken(emailToken);
    }
  }
  
  /**
   * Add a phone token to the contact.  Add the token to the map.  Replace the default and best tokens, if necessary
   * @param phoneToken
   *          the phoneToken to be added
   */
  public void addPhoneToken(P2PPhoneToken phoneToken){
    if(null != phoneToken){ //given token is not null
      mPhoneTokens.add(phoneToken);
      mapToken(phoneToken);
    }
  }

  public List<P2PAccountToken> getAccountTokens() {
    return mAccountTokens;
  }  
  
  /**
   * Gets the address.
   *
   * @return the address
   */
  public P2PAddress getAddress() {
    return mAddress;
  }
  
  /**
   * This is the token to be used when the only selection is the contact.  If there is a default, use that, if not, return best token
   * @return the default token, or the best token if there is no default
   */
  public P2PToken getBestToken(){
      // Returns the default when set, otherwise the best; both may be null.
      return (null == mDefaultToken) ? mBestToken : mDefaultToken;
  }
  
  /**
   * Given a tokenId, find it in the map, and return the mapped token
   * @param tokenId
   *          the tokenId of the desired P2PToken
   * @return P2PToken 
   *          the P2PToken with the specified tokenId
   */
  public P2PToken getContactToken(String tokenId){
    // A null id returns null without touching the map.
    return (null != tokenId) ? mTokenIdToTokenMap.get(tokenId) : null;
  }
  
  /**
   * Given the contactInfo of the desired token, find the token with that contactInfo in the tokenIdToTokenMap
   * @param contactInfo
   *          the contactInfo of the desired token
   * @return P2PToken
   *          the token with that contactInfo
   */
  public P2PToken getContactTokenFromContactInfo(String contactInfo){
    P2PToken result = null;
    /*
     * First check the bestToken to see if it matches the string.
     * If it does, we are done, otherwise, loop over the list of tokens
     */
    P2PToken bestToken = getBestToken();
    // With no default or best token, the loop below searches all mapped tokens.
    // TextUtils.equals treats two nulls as equal.
    if(null != bestToken && TextUtils.equals(bestToken.getContactInfo(),contactInfo)){
      return bestToken;
    }
    // Map order is unspecified, so if tokens share contact info, which one is returned is not
    // fixed.
    Iterator<P2PToken> it = mTokenIdToTokenMap.values().iterator();
    
    while(null == result && it.hasNext()){
      P2PToken currentToken = it.next(); 

      if(TextUtils.equals(currentToken.getContactInfo(),contactInfo)){
        result = currentToken;
      }
    }
    return result;
  }
  
  public List<P2PEmailToken> getEmailTokens() {
    return mEmailTokens;
  }
  
  /**
   * Gets the first name.
   *
   * @return the first name
   */
  public String getFirstName() {
    return mFirstName;
  }
  
  /**
   * Gets the full name.
   *
   * @return the full name
   */
  public String getFullName() {
    if(TextUtils.isEmpty(mFullName)){
      // Built once and cached in mFullName; a null first or last name is left out.
      String first = (null == mFirstName) ? "" : mFirstName;
      String last = (null == mLastName) ? "" : mLastName;
      mFullName = (first.isEmpty() || last.isEmpty()) ? first + last
          : new StringBuilder(first).append(' ').append(last).toString();
    }
    
    return mFullName;
  }
  
  /**
   * Gets the last name.
   *
   * @return the last name
   */
  public String getLastName() {
    return mLastName;
  }  
  
  /**
   * Gets the nickname.
   *
   * @return the nickname
   */
  public String getNickname() {
    return mNickname;
  }  
  
  /**
   * Gets the p2p token count of a specified token type.
   *
   * @param contactTokenType the contact token type
   * @return the p2p token count
   */
  public int getP2PTokenCount(P2PContactTokenTypeEnum contactTokenType) {
    int tokenCount = 0;
    // A null type throws NullPointerException at the switch.
    switch (contactTokenType) {
    case ACCOUNT_TOKEN:
      tokenCount = mAccountTokens.size();
      break;
    case EMAIL_TOKEN:
      tokenCount = mEmailTokens.size();
      break;
    case PHONE_TOKEN:
      tokenCount = mPhoneTokens.size();
      break;
    // Any other token type counts all tokens.
    default:
      tokenCount = mAccountTokens.size() + mEmailTokens.size() + mPhoneTokens.size();    
      break;
    }
    
    return tokenCount;
  }
  
  public List<P2PPhoneToken> getPhoneTokens() {
    return mPhoneTokens;
  }
  
  /**
   * Gets the status.
   *
   * @return the status
   */
  public P2PContactStatusEnum getStatus() {
    return mStatus;
  }
  
  /**
   * Check to see if the contact has a default token.
   * If there is defaultToken, return true
   * @return boolean
   */
  public boolean hasDefaultToken() {return (null!=mDefaultToken);}
  
  @Override
  public boolean hasValidData() {
    // A contact without a status element is treated as invalid.
    return null != mStatus;
  }    
  
  /**
   * Sets the address.
   *
   * @param address the new address
   */
  public void setAddress(P2PAddress address) {
    this.mAddress = address;
  }
  
  /**
   * Sets the default token.
   *
   * @param tokenId the new default token
   */
  public void setDefaultToken(String tokenId) {
    // Unknown or null ids leave the default unchanged.
    P2PToken tempToken=getContactToken(tokenId);
    if(null != tempToken){
       if(null!=mDefaultToken) { //there was already a default "token."
          // Clears the flag on the old default, but the new token's flag and the best token are
          // left as they are.
          mDefaultToken.setDefault(false);
       }
       mDefaultToken=tempToken;
    }
  }

  /**
   * Sets the first name.
   *
   * @param firstName the new first name
   */
  public void setFirstName(String firstName) {
    this.mFirstName = firstName;
  }

  /**
   * Sets the last name.
   *
   * @param lastName the new last name
   */
  public void setLastName(String lastName) {
    this.mLastName = lastName;
  }

  /**
   * Sets the nickname.
   *
   * @param nickname the new nickname
   */
  public void setNickname(String nickname) {
    this.mNickname = nickname;
  }
  
  /**
   * Sets the status.
   *
   * @param status the new status
   */
  public void setStatus(P2PContactStatusEnum status) {
    this.mStatus = status;
  }

  @Override
  public String toString() {
    return "P2PContactDataContainer [" + super.toString() 
    + ", firstName=" + mFirstName 
    + ", lastName=" + mLastName
    + ", fullName=" + mFullName
    + ", nickname=" + mNickname
    + ", status=" + mStatus
    + ", address=" + mAddress
    + ", accountTokens=" + mAccountTokens 
    + ", emailTokens=" + mEmailTokens
    + ", phoneTokens=" + mPhoneTokens
    + ", lastPaidDate=" + mLastPaidDate 
    + ", lastPaidAmount=" + mLastPaidAmount 
    + ", defaultToken=" + mDefaultToken 
    + ", bestToken=" + mBestToken 
    + "]";
  }

}
