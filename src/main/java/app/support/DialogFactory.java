/*
 * Builds AlertDialogs for four ids (101 logout confirmation, 102 progress, 103 message, 106 call)
 * through a singleton and reports button taps to a single DialogListener as action ids.
 * createDialog unwraps the context, picks a builder method by id and records the result in the
 * dialog field; any other id yields null. Each button handler checks the listener for null, calls
 * onActionClicked where the button has an action and then dismissDialog, so setListener must be
 * called before the dialog is shown for taps to reach anyone.
 */
package app.support;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;
import app.bridge.ConfigReader;
import app.ui.DialogListener;

public class DialogFactory {


  /**
   * Created by the first getInstance call; listener and dialog are therefore shared by every
   * caller of the singleton.
   */
  public static DialogFactory instance = null;

  /**
   * Handlers read this field at click time, so a later setListener redirects taps from dialogs
   * built earlier as well.
   */
  public DialogListener listener;
  /**
   * Holds the last result of createDialog, which is null for an unknown id or an empty message.
   */
  public Dialog dialog;

  public static DialogFactory getInstance() {
    if(instance == null) {
      instance = new DialogFactory();
    }
    return instance;
  }

  public Dialog createDialog(final int dialogId,
                             final String title,
                             final String message,
                             final int progressResId,
                             final int okResId,
                             final boolean checkEnviron,
                             final int icon,
                             Context context) {
    // The builder, and the inflater and TextView created from this context, all use the context
    // returned by unwrapContext.
    context = ContextUtils.unwrapContext(context);
    final Builder builder = new AlertDialog.Builder(context);
    Dialog dialog;
    switch (dialogId) {
      // call number dialog
      case 106:
        dialog = createCallDialog(builder, context);
        break;
      // message dialog
      case 103:
        dialog = createAlertDialog(builder, message, title, okResId, icon, checkEnviron);
        break;
      // progress dialog
      case 102:
        // A progressResId of zero or less selects the Please_wait text.
        if (progressResId > 0) {
          dialog = createProgressDialog(builder, Utils.getStringOrNull(progressResId), context);

        } else {
          dialog = createProgressDialog(builder, Utils.getStringOrNull(R.string.Please_wait), context);
        }
        break;
      // logout confirmation dialog
      case 101:
        // The analytics state is tracked when the dialog is built, not when it is shown.
        AnalyticsTracker.trackState(IfsAppState.TRACK_LOGOUT_CONFIRMATION);
        dialog = createLogoutDialog(builder);
        break;
      default:
        dialog = null;
        break;
    }
    this.dialog = dialog;
    return dialog;
  }

  public final Dialog createAlertDialog(Builder builder, String message,
                                   String title, final int okResId, final int icon, final boolean checkEnviron) {
    // Null or empty message yields no dialog; createDialog passes that null through.
    if (message == null || message.length() == 0) {
      return null;
    }

    // -1 selects the default OK label.
    int buttonId = (okResId == -1) ? R.string.AlertButton_OK : okResId;

    builder.setMessage(message)
            .setTitle(title)
            .setCancelable(false)
            .setPositiveButton(buttonId, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                if (DialogFactory.this.listener != null) {
                  // checkEnviron makes this plain alert report the logout action 101 instead of
                  // 103.
                  if (checkEnviron) {
                    DialogFactory.this.listener.onActionClicked(101);
                  } else {
                    DialogFactory.this.listener.onActionClicked(103);
                  }
                  DialogFactory.this.listener.dismissDialog();
                }
              }
            });
    // -1 means no icon.
    if (icon != -1) {
      builder.setIcon(Utils.getDrawableById(icon));
    }
    return builder.create();
  }

  public final Dialog createLogoutDialog(Builder builder) {
    builder
            .setMessage(Utils.getStringOrNull(R.string.Exit_confirmation_temp))
            .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Confirmation))
            .setPositiveButton(R.string.AlertButton_Yes, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                // The analytics event is recorded on Yes even when no listener is set.
                AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_CONFIRMATION);
                if (DialogFactory.this.listener != null) {
                  DialogFactory.this.listener.onActionClicked(101);
                  DialogFactory.this.listener.dismissDialog();
                }
              }
            })
            .setNegativeButton(R.string.AlertButton_No, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                if (DialogFactory.this.listener != null) {
                  DialogFactory.this.listener.dismissDialog();
                }
              }
            });
    return builder.create();
  }

  public Dialog createProgressDialog(Builder builder, String msg, Context context) {
    // createDialog always supplies a message, but direct callers may pass null.
    if (msg == null) {
      msg = Utils.getStringOrNull(R.string.Please_wait);
    }
    builder.setCancelable(false);
    LayoutInflater inflater = LayoutInflater.from(context);
    View mProgressLayout = inflater.inflate(R.layout.progress_layout, null);
    builder.setView(mProgressLayout);
    TextView mProgressMsg = (TextView) mProgressLayout.findViewById(R.id.txt_message);
    // Guarded so a layout without txt_message still yields a dialog, just without the text.
    if (mProgressMsg != null) {
      mProgressMsg.setText(msg);
    }
    return builder.create();
  }

  public final Dialog createCallDialog(Builder builder, Context context) {
    final TextView phoneNumber = new TextView(context);
    phoneNumber.setGravity(Gravity.CENTER_HORIZONTAL);
    phoneNumber
            .setText(ConfigReader.getConfig(FISpecificConfiguration.class).getPhone().getPhoneNumber());
    // setTextSize(float) is in sp, while setMinimumWidth is in pixels.
    phoneNumber.setTextSize(18);
    phoneNumber.setMinimumWidth(220);
    builder.setView(phoneNumber);
    builder.setNegativeButton(Utils.getStringOrNull(R.string.ActionSheetButton_Cancel), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                if (DialogFactory.this.listener != null) {
                  DialogFactory.this.listener.dismissDialog();
                }
              }
            })
            .setPositiveButton(Utils.getStringOrNull(R.string.ActionSheetButton_Call), new DialogInterface.OnClickListener() {

              public void onClick(DialogInterface dialog, int which) {
                if (DialogFactory.this.listener != null) {
                  DialogFactory.this.listener.onActionClicked(106);
                  DialogFactory.this.listener.dismissDialog();
                }
              }
            });
    return builder.create();
  }

  public void setListener(DialogListener listener) {
    this.listener = listener;
  }

  
}
