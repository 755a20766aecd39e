package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Top level object in the P2P object model.  Contains Common fields
 */
@Root(strict = false)
public abstract class P2PCommonObj extends BaseDataContainer {
  /**
   * These fields are shared by every P2P object and take part in equals and hashCode.
   */
  @Element(name = "id",required = false)
  private String mId;

  @Element(name = "deleted",required = false)
  private boolean mIsDeleted;    
  
  @Element(name = "providerId",required = false)
  private String mProviderId;

  @Element(name = "revision",required = false)
  private String mRevision;
  
  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Class equality, not instanceof, so a contact never equals an account even with the same
    // common fields.
    if (getClass() != obj.getClass())
      return false;
    P2PCommonObj other = (P2PCommonObj) obj;
    // Compares only the four common fields; subclass fields such as names or balances are ignored.
    if (mIsDeleted != other.mIsDeleted)
      return false;
    if (mId == null) {
      if (other.mId != null)
        return false;
    } else if (!mId.equals(other.mId))
      return false;
    if (mProviderId == null) {
      if (other.mProviderId != null)
        return false;
    } else if (!mProviderId.equals(other.mProviderId))
      return false;
    if (mRevision == null) {
      if (other.mRevision != null)
        return false;
    } else if (!mRevision.equals(other.mRevision))
      return false;
    return true;
  }

  /**
   * Gets the id.
   * 
   * @return the id
   */
  public String getId() {
    return mId;
  }  
  
  /**
   * Gets the provider id.
   *
   * @return the provider id
   */
  public String getProviderId() {
    return mProviderId;
  }
  /**
   * Whether the container holds the data that the P2P screens need.
   */
  public abstract boolean hasValidData();
  
  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // 1231 and 1237 match Boolean.hashCode for true and false, keeping the hash consistent with
    // equals.
    result = prime * result + ((mIsDeleted) ? 1231 : 1237);
    result = prime * result + ((mId == null) ? 0 : mId.hashCode());
    result = prime * result + ((mProviderId == null) ? 0 : mProviderId.hashCode());
    result = prime * result + ((mRevision == null) ? 0 : mRevision.hashCode());
    return result;
  }

  /**
   * Sets the id.
   * 
   * @param id
   *          the new id
   */
  public void setId(String id) {
    this.mId = id;
  }  
  
  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "P2PCommonObj [id=" + mId
        + ", revision=" + mRevision 
        + ", deleted=" + mIsDeleted 
        + ", providerId=" + mProviderId 
        + "]";
  }
}
