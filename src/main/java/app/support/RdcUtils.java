/*
 * Maps remote deposit check statuses to display text and colors, answers deposit limit and manual
 * check questions from the session and per-user preferences, orders deposit transactions for a
 * list, and measures two-finger touch gestures. The manual check methods read and write two
 * boolean flags in an AppPreferences file named by the hashed username, and act only when the
 * location alert action is 1. setManualCheckFlag writes the flags that shouldShowManualFrontCheck
 * and shouldShowManualBackCheck read back.
 */
package app.support;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAcceptRegistrationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositStatus;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Comparator;

import app.data.AppSession;
import app.vault.VaultUtils;

/**
 * Utils used for RDC
 */
public class RdcUtils {

  /**
   * Returns an array of colors - first color is the text color and the second
   * is the background color.
   */
  public static int[] getStatusColors(Context context,
                                      RemoteDepositStatus status) {
    // SUBMITTED and CANCELLED share the pending colors; SPLIT and any other status fall through to
    // {0, 0} below, so a two-element array is always returned. status must not be null.
    int colors[] = null;
    switch (status) {
      case SUBMITTED:
        colors = defaultStatusColor(context);
        break;

      case APPROVED:
        colors = new int[] {
            androidx.core.content.ContextCompat.getColor(context, R.color.ensenta_modern_ui_transaction_accepted_status_text_color),
            androidx.core.content.ContextCompat.getColor(context, R.color.ensenta_modern_ui_transaction_accepted_status_bg_color)
        };
        break;

      case REJECTED:
        colors = new int[] {
            androidx.core.content.ContextCompat.getColor(context, R.color.ensenta_modern_ui_transaction_rejected_status_text_color),
            androidx.core.content.ContextCompat.getColor(context, R.color.ensenta_modern_ui_transaction_rejected_status_bg_color)
        };
        break;

      case CANCELLED:
        colors = defaultStatusColor(context);
        break;
    }

    if (colors == null) {
      int unspecified = 0;
      colors = new int[] { unspecified, unspecified };
    }

    return colors;
  }

  private static int[] defaultStatusColor(Context context) {
    return new int[] {
        androidx.core.content.ContextCompat.getColor(context, R.color.ensenta_modern_ui_transaction_pending_status_text_color),
        androidx.core.content.ContextCompat.getColor(context, R.color.ensenta_modern_ui_transaction_pending_status_bg_color)
    };
  }

  /**
   * Localized label per status; a status not in the switch returns the empty string.
   */
  public static String getStatusText(RemoteDepositStatus status) {
    String statusText = "";
    switch (status) {
      case SUBMITTED:
        statusText = Utils.getStringOrNull(R.string.RDC_check_status_pending);
        break;

      case APPROVED:
        statusText = Utils.getStringOrNull(R.string.RDC_check_status_accepted);
        break;

      case REJECTED:
        statusText = Utils.getStringOrNull(R.string.RDC_check_status_rejected);
        break;

      case CANCELLED:
        statusText = Utils.getStringOrNull(R.string.RDC_check_status_cancelled);
        break;

      case SPLIT:
        statusText = Utils.getStringOrNull(R.string.RDC_check_status_split);
        break;
    }

    return statusText;
  }

  /**
   * Single-color variant: SUBMITTED and CANCELLED both use blue, and SPLIT or any other status
   * returns 0.
   */
  public static int getStatusColor(Context context, RemoteDepositStatus status) {
    int statusColor = 0;

    switch (status) {
      case SUBMITTED:
        statusColor = androidx.core.content.ContextCompat.getColor(context, R.color.transaction_status_blue);
        break;

      case APPROVED:
        statusColor = androidx.core.content.ContextCompat.getColor(context, R.color.transaction_status_green);
        break;

      case REJECTED:
        statusColor = androidx.core.content.ContextCompat.getColor(context, R.color.transaction_status_red);
        break;

      case CANCELLED:
        statusColor = androidx.core.content.ContextCompat.getColor(context, R.color.transaction_status_blue);
        break;
    }

    return statusColor;
  }

  /**
   * Reads the registration container from the session; it must be present, since
   * isDepositLimitZero dereferences it.
   */
  public static boolean isRegistrationLimitZero(){
    RDCRegistrationDataContainer  regContainer  =
        (RDCRegistrationDataContainer) AppSession.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());

    return isDepositLimitZero(regContainer);
  }

  /**
   * True only when the maximum deposit amount parses, after trimming, to zero or less: " 0 " gives
   * true, "-5" true, "250.00" false. An empty, null or unparseable value gives false, with the
   * parse error logged.
   */
  public static boolean isDepositLimitZero(RDCAcceptRegistrationDataContainer dataContainer){
    float limit = 0;
    if (!TextUtils.isEmpty(dataContainer.getMaxDepositAmount())) {
      try {
        limit = Float.parseFloat(dataContainer.getMaxDepositAmount().trim());
        return limit <= 0;
      }
      catch (NumberFormatException e){
        Utils.logDebug("RDCUtils", e.getMessage());
      }
    }
    return false;
  }

  /**
   * With action 1 and no stored flag the manual check is shown by default; once setManualCheckFlag
   * has stored a value, that value decides. Any other action returns false without reading a flag.
   */
  public static boolean shouldShowManualFrontCheck(int locationAlertAction){
      AppPreferences preferences = new AppPreferences(VaultUtils.getHashedUsername());
      if(locationAlertAction == 1){
        if(!preferences.contains("KEY_ALVETEC_MANUAL_FRONT_CHECK"))
          return true;
          return preferences.getBoolean("KEY_ALVETEC_MANUAL_FRONT_CHECK", false);
      }
      return false;
  }

  /**
   * Same rule as the front check, using the back flag.
   */
  public static boolean shouldShowManualBackCheck(int locationAlertAction){
      AppPreferences preferences = new AppPreferences(VaultUtils.getHashedUsername());
      if(locationAlertAction == 1){
        if(!preferences.contains("KEY_ALVETEC_MANUAL_BACK_CHECK"))
          return true;
          return preferences.getBoolean("KEY_ALVETEC_MANUAL_BACK_CHECK", false);
      }
      return false;

  }

  /**
   * Writes nothing unless the action is 1, and ignores request codes other than the two below.
   */
  public static void setManualCheckFlag(int locationAlertAction, int requestCode, boolean bool){
    if(locationAlertAction == 1) {
      AppPreferences preferences = new AppPreferences(VaultUtils.getHashedUsername());
      // 1001 is the front check request, 1002 the back check request
      if(requestCode == 1001)
        preferences.putBoolean("KEY_ALVETEC_MANUAL_FRONT_CHECK", bool);
      else if(requestCode == 1002)
        preferences.putBoolean("KEY_ALVETEC_MANUAL_BACK_CHECK", bool);
    }
  }

  /**
   * Orders submitted deposits first, then by date with the newest first, with dated transactions
   * ahead of undated ones.
   */
  public static class TransactionComparator implements Comparator<RemoteDepositTransaction> {

    @Override
    public int compare(RemoteDepositTransaction lhs, RemoteDepositTransaction rhs) {

      // Put submitted transactions at the top
      if (lhs.getStatus() == RemoteDepositStatus.SUBMITTED && rhs.getStatus() != RemoteDepositStatus.SUBMITTED) {
        return -1;
      }
      else if (lhs.getStatus() != RemoteDepositStatus.SUBMITTED && rhs.getStatus() == RemoteDepositStatus.SUBMITTED) {
        return 1;
      }

      // Put most recent transactions at the top
      else if (rhs.getTransactionDate() != null && lhs.getTransactionDate() != null) {
        // Arguments are swapped so a later date sorts earlier: an older lhs and a newer rhs give a
        // positive result, placing rhs first.
        return rhs.getTransactionDate().compareTo(lhs.getTransactionDate());
      }
      else if (rhs.getTransactionDate() == null && lhs.getTransactionDate() != null) {
        // A dated lhs goes ahead of an undated rhs.
        return -1;
      }
      else if (rhs.getTransactionDate() != null && lhs.getTransactionDate() == null) {
        return 1;
      }

      // Both transactions have null dates so consider them equal
      return 0;
    }
  }

  /**
   * Returns the auto enroll setting, boxed, and never null.
   */
  public static Boolean isDeviceSupported(){
   boolean isDeviceSupported =false;
   if (Utils.isAutoEnrollEnabled())
   {
      isDeviceSupported = true;
   }


    return isDeviceSupported;
  }

  /**
   * Returns the average location between the touches if multiple touches are detected
   * otherwise the location of the single touch
   */
  public  static PointF getPinchCenter(MotionEvent motionEvent) {

    // Fewer than two pointers gives the first pointer's position; with three or more, only the
    // first two are used.
    if (motionEvent.getPointerCount() < 2) {
      return new PointF(motionEvent.getX(0), motionEvent.getY(0));
    }
    else {
      float x = motionEvent.getX(0) + motionEvent.getX(1);
      float y = motionEvent.getY(0) + motionEvent.getY(1);

      PointF center = new PointF();
      // Midpoint of the first two pointers: (100, 200) and (300, 400) give (200, 300).
      center.set(x / 2, y / 2);
      return center;
    }
  }

  /**
   * Returns the distance between the two touches if multiple touches is detected
   * otherwise 0
   */
  public  static float getPinchDistance(MotionEvent motionEvent) {

    // Returns 0 with one pointer; otherwise the straight-line distance between the first two, so
    // (0, 0) and (30, 40) give 50.
    if (motionEvent.getPointerCount() < 2) {
      return 0;
    }
    else {
      float x = motionEvent.getX(0) - motionEvent.getX(1);
      float y = motionEvent.getY(0) - motionEvent.getY(1);
      return (float) Math.sqrt(x * x + y * y);
    }
  }
}
