package com.banking.bankinglibrary.model.datacontainer.p2p;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Non-strict root, so extra elements in a P2PAccount entry are ignored.
 */
@Root(name = "P2PAccount", strict = false)
public class P2PAccountDataContainer extends P2PCommonObj implements Serializable {
  
  /**
   * The Constant serialVersionUID.
   */
  private static final long serialVersionUID = -2287093206268870213L;
  
  /**
   * The Constant MIN_BALANCE.
   */
  private static final BigDecimal MIN_BALANCE = BigDecimal.TEN;  
  
  /** The m name. */
  @Element(name = "name", required = false)
  private String mName;
  
  /** The m nickname. */
  @Element(name = "nickname", required = false)
  private String mNickname = "";
  
  /** The m status. */
  @Element(name = "status", required = false)
  private P2PAccountStatusTypeEnum mStatus;
  
  /** The m default. */
  @Element(name = "default", required = false)
  private boolean mDefault;
  
  /** The M display account number. */
  @Element(name = "displayAccountNumber", required = false)
  private String mDisplayAccountNumber = "";

  /** The M display Primary MemberNumber. */
  @Element(name = "displayPrimaryMemberNumber", required = false)
  private String mDisplayPrimaryMemberNumber = "";

  /** The account number. */
  @Element(name = "accountNumber", required = false)
  private String mAccountNumber;
  
  /** The m account type. */
  @Element(name = "accountType", required = false)
  private P2PAccountTypeEnum mAccountType;
  
  /** The m available balance. */
  @Element(name = "availableBalance", required = false)
  private P2PMoney mAvailableBalance;
  
  /** The m transfer speed list. */
  @ElementList(inline = true, name = "transferSpeedOption", required = false)
  private List<P2PTransferSpeedEnum> mTransferSpeedList;

  public String getAccountNumber() {
      return mAccountNumber;
  }
  
  public P2PAccountTypeEnum getAccountType() {
      return mAccountType;
  }
  
  /**
   * Gets the account balance.
   *
   * @return the account balance
   */
  public P2PMoney getAvailableBalance() {
    return mAvailableBalance;
  }
  
  /**
   * Gets the display account number.
   *
   * @return the display account number
   */
  public String getDisplayAccountNumber() {
    return mDisplayAccountNumber;
  }

  /**
   * Gets the display PrimaryMember number.
   *
   * @return the display PrimaryMember number
   */
  public String getDisplayPrimaryMemberNumber() {
    return mDisplayPrimaryMemberNumber;
  }
  
  /**
   * Gets the name.
   *
   * @return the name
   */
  public String getName(){
    return mName;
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
   * Gets the status.
   *
   * @return the status
   */
  public P2PAccountStatusTypeEnum getStatus(){
    return mStatus;
  }

  /**
   * Gets the transfer speed count.
   *
   * @return the transfer speed count
   */
  public int getTransferSpeedCount() {
    // Treats a missing transferSpeedOption list as zero options.
    return (null != mTransferSpeedList) ? mTransferSpeedList.size() : 0;
  }
  
  /**
   * Gets Transfer Speed options.
   *
   * @return the transfer speed options
   */
  public List<P2PTransferSpeedEnum> getTransferSpeedList(){
    return mTransferSpeedList;
  }
  
  /**
   * Checks for low balance.
   *
   * @return true, unless the account is active and its available balance exceeds the minimum
   */
  public boolean hasLowBalance(){
    // Defaults to low, so inactive accounts, accounts without transfer speeds and accounts with no
    // balance all report low.
    boolean lowBalance = true;
    
    if(meetsActiveStatusRequirements() && (null != mAvailableBalance)) {
      // compareTo below 1 means amount is at or under the minimum: 10.00 gives 0 and is low, 10.01
      // gives 1 and is not.
      lowBalance = (1 > mAvailableBalance.getAmount().compareTo(MIN_BALANCE));
    }
    
    return lowBalance;
  }

  @Override
  public boolean hasValidData() {                                         
    // Only status is checked; an entry without a status element is treated as invalid.
    return null != mStatus;
  }
  
  /**
   * Checks if is default.
   *
   * @return true, if is default
   */
  public boolean isDefault() {
    return mDefault;
  }
  
  /**
   * Meets active status requirements.
   *
   * @return true, if successful
   */
  public boolean meetsActiveStatusRequirements() {
    // Active needs both ACTIVE status and at least one transfer speed option; an ACTIVE account
    // with an empty list is not active.
    return P2PAccountStatusTypeEnum.ACTIVE == mStatus && (0 < getTransferSpeedCount());
  }

  @Override
  public String toString() {
    return "P2PAccountDataContainer [" + super.toString()
    + ", name=" + mName 
    + ", nickname=" + mNickname
    + ", status=" + mStatus 
    + ", default=" + mDefault 
    + ", accountNumber=" + mAccountNumber
    + ", accountType=" + mAccountType
    + ", availableBalance=" + mAvailableBalance
    + ", transferSpeedList=" + mTransferSpeedList 
    + "]";
  }
}
