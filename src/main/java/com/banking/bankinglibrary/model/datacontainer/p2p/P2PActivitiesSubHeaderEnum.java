package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * The Enum P2PActivitiesSubHeaderEnum.
 */
public enum P2PActivitiesSubHeaderEnum{
  /**
   * Sections of the activities list.
   */
  TODO, PENDING, HISTORY 
}
