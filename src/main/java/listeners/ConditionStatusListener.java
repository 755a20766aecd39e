/*
 * Callback for post-login conditions: each status change arrives with the condition's type, so one
 * listener can follow several conditions.
 */
package listeners;

import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType;

/**
 * Told when a post-login condition changes status.
 */
public interface ConditionStatusListener {
    void onConditionStatusChanged(PostLoginConditionType type, PostLoginConditionStatus status);
}
