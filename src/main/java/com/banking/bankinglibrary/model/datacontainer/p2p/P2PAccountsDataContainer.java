package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * The Class P2PAccountsDataContainer.
 */
@Root(name = "Success", strict = false)
public class P2PAccountsDataContainer extends BaseDataContainer {

  /**
   * Entries sit inline under ResponseCollection; when none are present the list stays empty rather
   * than null.
   */
  @ElementList(inline = true, name = "P2PAccount", required = false)
  @Path("ResponseCollection")
  private List<P2PAccountDataContainer> mAccounts = new ArrayList<P2PAccountDataContainer>();

  /**
   * Instantiates a new p2p accounts data container.
   */
  public P2PAccountsDataContainer(){
  }

  
  /**
   * Active account count.
   *
   * @return the int
   */
  public int activeAccountCount() {
    int count = 0;
    // Counts accounts that are ACTIVE and have at least one transfer speed option.
    for(P2PAccountDataContainer dc : mAccounts) {
      if(dc.meetsActiveStatusRequirements()) {
        ++count;
      }
    }
    return count;
  }
  
  /**
   * Gets the accounts.
   *
   * @return the accounts
   */
  public List<P2PAccountDataContainer> getAccounts() {
    return mAccounts;
  }

  /**
   * Checks for low balance.
   *
   * @return true, if every account has a low balance
   */
  public boolean hasLowBalance(){
    // True when every account is low, so an empty list also reports low.
    boolean lowBalance = true;
    Iterator<P2PAccountDataContainer> it = mAccounts.iterator();
    // Stops at the first account that is not low.
    while(lowBalance && it.hasNext()) {
      lowBalance = it.next().hasLowBalance();
    }
    return lowBalance;
  }
  
  public boolean hasValidData() {
    // The collection is always considered valid, even when empty.
    return true;                                        
  }

  @Override
  public String toString() {
    return "P2PAccountsDataContainer [accounts=" + mAccounts + "]";
  }
}
