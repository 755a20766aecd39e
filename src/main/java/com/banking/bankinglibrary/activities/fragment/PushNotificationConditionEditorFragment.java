/*
 * Lets the user edit the value of one subscription condition in an inline editor that stays hidden
 * until a link is bound. bindCondition fills the labels, sets the editor's input type and filter
 * for threshold conditions, and attaches an EditorEventHandler that commits the text when focus is
 * lost, an editor action fires or the back key is released. A commit compares the text with the
 * condition's current editor value: empty or unchanged text is reported to the listener as a
 * cancel, other text is written into the condition and reported as a save, and the editor is then
 * reset. Text typed but not committed survives pause and saved instance state in savedEditorValue
 * and is restored on the next bind.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.EditTextWithEventListener;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionThreshold;
import com.banking.bankinglibrary.utils.Utils;

import alerts.AlertSubscriptionManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import listeners.SubscriptionUpdateListener;
import listeners.SubscriptionLinkListener;

public class PushNotificationConditionEditorFragment extends
		com.banking.bankinglibrary.controller.BaseFragment implements
		SubscriptionUpdateListener {

	/**
	 * Taken from the inflater and used to look up event names and labels when a link is bound.
	 */
	public Context context;

	public SubscriptionLink currentLink;
	/**
	 * Gates bindCondition: while false, edit requests leave the editor untouched.
	 */
	public boolean active;
	/**
	 * Uncommitted editor text kept across pause and instance-state restore; null when nothing
	 * differs from the stored value.
	 */
	public String savedEditorValue;
	/**
	 * Held weakly so the fragment does not keep the listener alive, which is why the notify
	 * methods check both the reference and its referent.
	 */
	public WeakReference<SubscriptionLinkListener> listener;

	public View conditionLayout;
	public TextView eventTypeText;
	public TextView conditionLabel;

	public EditTextWithEventListener conditionEditor;

	@Override
	public boolean requiresConfig() {
		return false;
	}

	@Override
	public Dialog createDialogFor(int p_iDialogId) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstaceState) {

		super.onCreateView(inflater, container, savedInstaceState);

		context = inflater.getContext();

		LayoutInflater fragmentInflater = inflater;
		fragmentView = fragmentInflater.inflate(
				R.layout.push_notification_condition_editor_layout, container,
				false);

		conditionLayout = findViewFromAny(R.id.condition_editor_layout);
		eventTypeText = (TextView) findViewFromAny(R.id.event_type_text);
		conditionLabel = (TextView) findViewFromAny(R.id.condition_label);
		conditionEditor = (EditTextWithEventListener) findViewFromAny(R.id.condition_editor);
		// Starts each new view with no pending text; onActivityCreated may then restore one.
		savedEditorValue = null;

		return fragmentView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// The editor stays hidden until bindCondition shows it for a link.
		conditionLayout.setVisibility(View.GONE);

		if (savedInstanceState != null) {
			savedEditorValue = savedInstanceState
					.getString("LOCAL_EDITOR_VALUE_KEY");
		}
	}

	@Override
	public void onEditRequested(SubscriptionLink link) {
		bindCondition(link);
	}

	@Override
	public void onPause() {
		super.onPause();

		final InputMethodManager imm = (InputMethodManager) getSystemServiceByName(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(conditionEditor.getWindowToken(), 0);

		// Keeps the text only if it is non-empty and differs from the stored value, e.g. stored
		// "500" and typed "750" keeps "750", while typed "500" clears it.
		if (conditionEditor != null && currentLink != null) {

			String editorValue = conditionEditor.getText().toString();

			if (!TextUtils.isEmpty(editorValue)
					&& !(currentLink.getSubscriptionCondition().getEditorValue()
							.equals(editorValue)))
				savedEditorValue = editorValue;
			else
				savedEditorValue = null;
		}

		resetEditor();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Nothing is written when there is no pending text, so the restore in onActivityCreated
		// leaves savedEditorValue null.
		if (!TextUtils.isEmpty(savedEditorValue))
			outState.putString("LOCAL_EDITOR_VALUE_KEY",
					savedEditorValue);
	}

	public void setActive(boolean bActive) {

		if (this.active != bActive)
			this.active = bActive;

	}

	public void setListener(SubscriptionLinkListener listener) {

		this.listener = new WeakReference<SubscriptionLinkListener>(listener);
	}

	/**
	 * After this currentLink is null, so onPause and onEditFinished skip their comparisons until
	 * another link is bound.
	 */
	public final void resetEditor() {
		currentLink = null;

		eventTypeText.setText("");
		conditionLabel.setText("");
		conditionEditor.setText("");
		conditionEditor.setEnabled(false);

		conditionEditor.setOnFocusChangeListener(null);
		conditionEditor.setOnEditorActionListener(null);
		conditionEditor.setEventListener(null);

		conditionLayout.setVisibility(View.GONE);
	}

	public final void bindCondition(SubscriptionLink condition) {

		// When inactive nothing is bound and the layout keeps its current visibility.
		if (active) {

			currentLink = condition;

			conditionLayout.setVisibility(View.VISIBLE);

			eventTypeText.setText(AlertSubscriptionManager.getEventName(
					currentLink.getEventType(), context));

			final String label = AlertSubscriptionManager.getEventLabel(
					currentLink.getEventType(), context);

			if (!TextUtils.isEmpty(label)) {
				conditionLabel.setVisibility(View.VISIBLE);
				conditionLabel.setText(label);
			} else
				conditionLabel.setVisibility(View.GONE);

			EditorEventHandler handler = new EditorEventHandler(this);

			// Decimal thresholds allow up to 8 integer digits and 2 decimals, other thresholds up
			// to 4 digits; non-threshold conditions keep whatever input type and filters the
			// editor already had.
			if (currentLink.getSubscriptionCondition() instanceof SubscriptionThreshold
					&& ((SubscriptionThreshold) currentLink
							.getSubscriptionCondition()).allowsDecimal()) {

				conditionEditor
						.setInputType(InputType.TYPE_CLASS_NUMBER
								| InputType.TYPE_NUMBER_FLAG_DECIMAL);
				conditionEditor
						.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
								8, 2) });

			} else {

				if (currentLink.getSubscriptionCondition() instanceof SubscriptionThreshold) {
					conditionEditor.setInputType(InputType.TYPE_CLASS_NUMBER);
					conditionEditor
							.setFilters(new InputFilter[] { new MaxDigitsInputFilter(
									4) });
				}

			}

			// Commas are removed so a stored "1,250" is shown as "1250".
			String editorValue = condition.getSubscriptionCondition()
					.getEditorValue().replace(",", "");

			// Pending text from before a pause wins over the stored value when the two differ.
			if (!TextUtils.isEmpty(savedEditorValue)
					&& !savedEditorValue.equals(editorValue)) {
				editorValue = savedEditorValue;

			}

			conditionEditor.setText(editorValue);
			conditionEditor.setEnabled(true);
			conditionEditor.setFocusable(true);
			conditionEditor.setOnFocusChangeListener(handler);
			conditionEditor.setOnEditorActionListener(handler);
			conditionEditor.setEventListener(handler);
			// Focuses the editor, shows the keyboard and puts the cursor after the last character.
			conditionEditor.requestFocus();

			final InputMethodManager imm = (InputMethodManager) getSystemServiceByName(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.SHOW_IMPLICIT);
			conditionEditor
					.setSelection(conditionEditor.getText().toString().length());

			// One description joins the event name, label and value and is set on the layout and
			// both labels.
			final String accessibilityText = Utils
					.getFormattedString(
							R.string.notifications_accessibility_editor,
							eventTypeText.getText(), conditionLabel.getText(),
							conditionEditor.getText());

			conditionLayout.setContentDescription(accessibilityText);
			eventTypeText.setContentDescription(accessibilityText);
			conditionLabel.setContentDescription(accessibilityText);

		}

	}

	/**
	 * Static entry point used by EditorEventHandler, which holds only a weak reference to the
	 * fragment.
	 */
	public static void applyEditorValue(
			PushNotificationConditionEditorFragment fragment,
			String editorValue) {

		fragment.commitEditorValue(editorValue);

	}

	public final void commitEditorValue(String editorValue) {

		// Any commit ends the pending edit, whether it is saved or cancelled.
		savedEditorValue = null;

		if (TextUtils.isEmpty(editorValue)
				|| currentLink.getSubscriptionCondition().getEditorValue()
						.equals(editorValue))
			notifyConditionCancelled(currentLink);
		else {
			currentLink.getSubscriptionCondition().setEditorValue(editorValue);
			notifyConditionChanged(currentLink);
		}

	}

	/**
	 * Reports the save only if the listener is still reachable, then hides and clears the editor.
	 */
	public final void notifyConditionChanged(SubscriptionLink condition) {

		if (listener != null) {
			SubscriptionLinkListener listener = this.listener.get();

			if (listener != null)
				listener.onEditorSaved(condition);
		}

		resetEditor();

	}

	/**
	 * Same flow as notifyConditionChanged but reports a cancel.
	 */
	public final void notifyConditionCancelled(SubscriptionLink condition) {

		if (listener != null) {
			SubscriptionLinkListener listener = this.listener.get();

			if (listener != null)
				listener.onEditorCancelled(condition);
		}

		resetEditor();

	}

	public static class MaxDigitsInputFilter implements InputFilter {

		public Pattern pattern;

		public MaxDigitsInputFilter(int digits) {
			// Used with matches(), so the whole text must be 1 to digits digits: with 4, "1234"
			// passes and "12345" or "12.5" fail.
			pattern = Pattern.compile("^\\d{1," + digits + "}");
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// Builds the text as it would read after the edit (before dstart, the new characters,
			// after dend) and drops everything but digits and dots before matching.
			String result = TextUtils
					.concat(dest.subSequence(0, dstart),
							source.subSequence(start, end),
							dest.subSequence(dend, dest.length())).toString()
					.replaceAll("[^0-9.]", "");

			final Matcher matcher = pattern.matcher(result);

			// Returning "" drops the inserted characters; null keeps the edit as typed.
			if (!matcher.matches()) {
				return "";
			}
			return null;
		}
	}

	public static class DecimalDigitsInputFilter implements InputFilter {

		public Pattern pattern;

		public DecimalDigitsInputFilter(int digits, int decimals) {
			// With 8 and 2, "12345678.90" and "12." pass, while "123.456" and "123456789" fail.
			pattern = Pattern.compile("^\\d{1," + digits + "}(\\.\\d{0,"
					+ decimals + "})?$");
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			String result = TextUtils
					.concat(dest.subSequence(0, dstart),
							source.subSequence(start, end),
							dest.subSequence(dend, dest.length())).toString()
					.replaceAll("[^0-9.]", "");

			final Matcher matcher = pattern.matcher(result);

			if (!matcher.matches()) {
				return "";
			}
			return null;
		}
	}

	public static class EditorEventHandler implements
			View.OnFocusChangeListener, TextView.OnEditorActionListener,
			com.banking.bankinglibrary.components.EditTextWithEventListener.KeyPreImeListener {
		/**
		 * Weak so the editor's listeners do not keep the fragment alive once it is gone.
		 */
		public final WeakReference<PushNotificationConditionEditorFragment> fragmentRef;

		public EditorEventHandler(
				PushNotificationConditionEditorFragment fragment) {
			this.fragmentRef = new WeakReference<PushNotificationConditionEditorFragment>(
					fragment);

		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			// Only losing focus commits; gaining focus does nothing.
			if (!hasFocus) {
				PushNotificationConditionEditorFragment fragment = this.fragmentRef
						.get();

				if (fragment != null) {
					applyEditorValue(fragment, ((TextView) v).getText()
							.toString());

				}
			}

		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			if (v != null) {
				PushNotificationConditionEditorFragment fragment = this.fragmentRef
						.get();

				if (fragment != null) {
					applyEditorValue(fragment, v.getText().toString());

				}
			}

			// Returning false leaves the action to the editor's default handling.
			return false;
		}

		// Back key released while the editor is open commits the typed value
		@Override
		public boolean onKey(EditText v, int keyCode, KeyEvent event) {

			if (v != null && event != null
					&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_UP) {
				
				PushNotificationConditionEditorFragment fragment = this.fragmentRef
						.get();

				if (fragment != null) {
					applyEditorValue(fragment, v.getText().toString());

				}
			}
			
			// Returning false lets the back key event continue to its normal handling.
			return false;
		}

	}

	@Override
	public void onEditFinished() {
		// Same save-or-cancel rule as commitEditorValue but reads the editor directly; with no
		// bound link it only resets.
		if (currentLink != null) {

			String editorValue = conditionEditor.getText().toString();

			if (TextUtils.isEmpty(editorValue)
					|| currentLink.getSubscriptionCondition().getEditorValue()
							.equals(editorValue)) {

				notifyConditionCancelled(currentLink);

			} else {

				currentLink.getSubscriptionCondition().setEditorValue(
						editorValue);

				notifyConditionChanged(currentLink);

			}
		}

		resetEditor();
	}
}
