/*
 * Tracks one condition to handle after login, pairing a condition type with its handling status,
 * and sorts conditions by type.
 */
package com.banking.bankinglibrary.model.beans;

import java.util.Comparator;

public class PostLoginCondition {
  public PostLoginConditionType type;
  /**
   * Stays null until setStatus is called, because the constructor sets only the type.
   */
  public PostLoginConditionStatus status;

  public PostLoginCondition(PostLoginConditionType type) {
    this.type = type;
  }

  public static PostLoginConditionType typeOf(PostLoginCondition c) {
    return c.type;
  }

  public PostLoginConditionStatus getStatus() {
    return status;
  }

  public PostLoginConditionType getType() {
    return type;
  }

  public void setStatus(PostLoginConditionStatus status) {
    this.status = status;
  }

  /**
   * Declaration order matters because the comparator sorts by it; moving a constant changes the
   * order in which conditions are sorted.
   */
  public enum PostLoginConditionType {
    SECONDARY_DISCLOSURE,
    LOGINID,
    E_SIGN,
    E_SIGN_NEW,
    TCPA,
    TCPA_NEW,
    PIN,
    EMAIL,
    PERMISSION_PRIMING,
    TOTP_PROMPT
  }

  public enum PostLoginConditionStatus {
    NOT_HANDLED,
    IN_PROGRESS,
    HANDLED
  }

  public static class PostLoginConditionComparator implements Comparator<PostLoginCondition> {
    @Override
    public int compare(PostLoginCondition lhs, PostLoginCondition rhs) {
      // Compares enum ordinals, so LOGINID sorts before PIN and TOTP_PROMPT sorts last. A null
      // type throws NullPointerException.
      return typeOf(lhs).compareTo(typeOf(rhs));
    }
  }
}
