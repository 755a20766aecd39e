/*
 * Reads the login message from configuration, stores it, detects when it changes, and shows it in
 * a dialog. When login configuration is enabled the text comes from the login page configuration's
 * locale map, otherwise from the FI-specific configuration. The default-locale text is what
 * saveMessageOfTheDay writes and what isMessageOfTheDayChanged compares against, so a change of
 * display language alone never counts as a change. The current-locale text is what the dialog
 * shows and what hasMessageOfTheDay tests. For display, HTML becomes spans, the links already in
 * them are kept while plain URLs are linkified, and the message view is made clickable.
 */
package app.support;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Pair;
import android.view.WindowManager;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import app.bridge.ConfigReader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class MessageOfTheDayUtils {
    /**
     * Returns a new spannable that has both the caller's links and auto-detected ones; a null
     * input gives an empty spannable, so callers can set the result without a null check.
     */
    public static Spannable linkifyText(Spanned spannedText) {
        if (spannedText == null)
        {
            return new SpannableString("");
        }

        SpannableString s = new SpannableString(spannedText);
        // Positions are recorded before linkifying because Linkify.addLinks with a nonzero mask
        // drops the URLSpans already attached, which would lose links written in the HTML.
        final Map<URLSpan, Pair<Integer, Integer>> urlSpans = new HashMap<>();
        final int spanLength = spannedText.length();

        // Include manually-tagged URLSpans present in the original string
        URLSpan[] originalSpans = s.getSpans(0, spanLength, URLSpan.class);
        if (originalSpans != null)
        {
            for (URLSpan span : originalSpans)
            {
                urlSpans.put(span, new Pair<>(s.getSpanStart(span), s.getSpanEnd(span)));
            }
        }

        // Apply automatic linkification to any URLs present in the string
        Linkify.addLinks(s, Linkify.ALL);

        // Restore the original spans after linkification has been applied
        for (URLSpan span : urlSpans.keySet())
        {
            // The restored span is marked exclusive at both ends.
            s.setSpan(span, urlSpans.get(span).first, urlSpans.get(span).second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return s;
    }

    public static Dialog showMessageOfTheDayDialog(Context context, DialogInterface.OnClickListener okButtonClickListener)
    {
        // Builds a dialog that cannot be cancelled, whose only button is the close button wired to
        // the caller's listener, and returns it already shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getDialogContext(context));
        Spanned spanned = Utils.htmlToSpanned(MessageOfTheDayUtils.getLocalizedMessageOfTheDay());
        builder.setMessage(MessageOfTheDayUtils.linkifyText(spanned));
        // With both cancel paths off, back press and outside touches leave the dialog open, so the
        // user closes it with the button.
        builder.setCancelable(false);
        builder.setNegativeButton(Utils.getStringOrNull(R.string.close), okButtonClickListener);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) dialog.findViewById(android.R.id.message)).setLineSpacing(0.0f, 1.5f);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    public static boolean isMessageOfTheDayChanged()
    {
        // An empty default stands for a message never saved; with no saved value and no configured
        // message, "" equals "" and the result is false.
        String previousMessage = SharedPrefsHelper.getStringOrDefault("MESSAGE_OF_THE_DAY", "");
        String newMessage = MessageOfTheDayUtils.getDefaultMessageOfTheDay();
        return !previousMessage.equals(newMessage);
    }

    /**
     * Picks the configuration source by the login-config switch; useDefaultLocale chooses between
     * the map's default entry and the entry for the supported current locale.
     */
    public static String readMessageOfTheDay(boolean useDefaultLocale)
    {
        String messageOfTheDay;

        if(Utils.isLoginConfigEnabled())
        {
            LoginPageConfiguration loginPageConfiguration = ConfigReader.getConfiguration(LoginPageConfiguration.class);

            if(loginPageConfiguration != null)
            {
                if(useDefaultLocale)
                {
                    messageOfTheDay = loginPageConfiguration.getLoginMessageMap().getStringForDefaultLocale();
                }
                else
                {
                    Locale currentLocale = Utils.getSupportedLocale();
                    messageOfTheDay = loginPageConfiguration.getLoginMessageMap().getStringForLocale(currentLocale);
                }
            }
            else
            {
                // A missing login page configuration yields an empty message, which
                // hasMessageOfTheDay reports as no message.
                messageOfTheDay = "";
            }
        }
        else
        {
            messageOfTheDay = ConfigReader.getConfiguration(FISpecificConfiguration.class).getMessageOfTheDay();
        }

        return messageOfTheDay;
    }

    public static String getLocalizedMessageOfTheDay()
    {
        return readMessageOfTheDay(false);
    }

    public static String getDefaultMessageOfTheDay()
    {
        return readMessageOfTheDay(true);
    }

    public static void saveMessageOfTheDay()
    {
        // Stores the default-locale text, the same value isMessageOfTheDayChanged reads back, so
        // after this call it returns false until the configuration changes.
        SharedPrefsHelper.putString("MESSAGE_OF_THE_DAY", MessageOfTheDayUtils.getDefaultMessageOfTheDay());
    }

    public static boolean hasMessageOfTheDay()
    {
        // TextUtils.isEmpty treats null and "" alike, so either means no message.
        return !TextUtils.isEmpty(MessageOfTheDayUtils.getLocalizedMessageOfTheDay());
    }
}
