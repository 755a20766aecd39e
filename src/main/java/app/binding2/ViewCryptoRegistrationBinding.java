/*
 * Binds the inflated view_crypto_registration tree to one public final field for each required
 * child. inflate creates the tree detached from any parent, adds it when asked, and hands the root
 * to bind. bind looks up all thirty children in a fixed order, stops at the first one that is
 * missing and throws with that view's resource name. Otherwise it builds the binding, whose root
 * must be a NestedScrollView. The constructor stores the views as given, so only bind enforces
 * that they exist and have the right classes.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.core.ui.widgets.Button;
import com.banking.nydig.R;

/**
 * Holds all views of the crypto registration layout, including the two yes/no radio groups and the
 * accept and decline buttons.
 */
public final class ViewCryptoRegistrationBinding implements ViewBinding {
  /**
   * This is the root of the tree and the value getRoot returns; bind casts the inflated root to
   * NestedScrollView only after every lookup succeeds.
   */
  @NonNull
  public final NestedScrollView rootView;

  /**
   * This field is typed as the library's own Button widget, not android.widget.Button, so the view
   * under accept_button must be that class or a subclass; declineButton follows the same rule.
   */
  @NonNull
  public final Button acceptButton;

  @NonNull
  public final TextView ageQuestion;

  @NonNull
  public final TextView ageQuestionSubtext;

  @NonNull
  public final TextView ageWarningText;

  @NonNull
  public final ImageView alertImage;

  @NonNull
  public final ImageView alertImage2;

  @NonNull
  public final TextView backupWithholdingQuestion;

  @NonNull
  public final TextView backupWithholdingSubtext;

  @NonNull
  public final TextView backupWithholdingWarningText;

  /**
   * Guideline is a ConstraintLayout positioning helper that draws nothing, yet bind still requires
   * it, so removing a guideline from the layout makes bind throw.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final TextView cryptoRegistrationSubtitle;

  /**
   * The ConstraintLayout fields are checked only for their class, not for what they contain.
   */
  @NonNull
  public final ConstraintLayout cryptoRegistrationTitleBackground;

  @NonNull
  public final Button declineButton;

  @NonNull
  public final Guideline guidelineSecond;

  @NonNull
  public final ConstraintLayout learnMoreContainer;

  @NonNull
  public final ImageView learnMoreImage;

  @NonNull
  public final TextView learnMoreText;

  @NonNull
  public final ConstraintLayout nydigLayout;

  @NonNull
  public final ConstraintLayout question1;

  @NonNull
  public final ConstraintLayout question2;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioGroup radioGroup2;

  @NonNull
  public final RadioButton radioNo;

  @NonNull
  public final RadioButton radioNo2;

  @NonNull
  public final RadioButton radioYes;

  @NonNull
  public final RadioButton radioYes2;

  @NonNull
  public final ConstraintLayout sectionHeader;

  @NonNull
  public final TextView signupDisclaimer;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final ImageView titleIcon;

  /**
   * After rootView, the parameters come in alphabetical order of field name. A new view needs a
   * parameter at its sorted place, a matching assignment, and the same place in the call inside
   * bind.
   */
  public ViewCryptoRegistrationBinding(@NonNull NestedScrollView rootView,
      @NonNull Button acceptButton, @NonNull TextView ageQuestion,
      @NonNull TextView ageQuestionSubtext, @NonNull TextView ageWarningText,
      @NonNull ImageView alertImage, @NonNull ImageView alertImage2,
      @NonNull TextView backupWithholdingQuestion, @NonNull TextView backupWithholdingSubtext,
      @NonNull TextView backupWithholdingWarningText, @NonNull Guideline bottomGuideline,
      @NonNull TextView cryptoRegistrationSubtitle,
      @NonNull ConstraintLayout cryptoRegistrationTitleBackground, @NonNull Button declineButton,
      @NonNull Guideline guidelineSecond, @NonNull ConstraintLayout learnMoreContainer,
      @NonNull ImageView learnMoreImage, @NonNull TextView learnMoreText,
      @NonNull ConstraintLayout nydigLayout, @NonNull ConstraintLayout question1,
      @NonNull ConstraintLayout question2, @NonNull RadioGroup radioGroup,
      @NonNull RadioGroup radioGroup2, @NonNull RadioButton radioNo, @NonNull RadioButton radioNo2,
      @NonNull RadioButton radioYes, @NonNull RadioButton radioYes2,
      @NonNull ConstraintLayout sectionHeader, @NonNull TextView signupDisclaimer,
      @NonNull TextView termsText, @NonNull ImageView titleIcon) {
    // Only stores the references and checks nothing, so the @NonNull contract holds only for
    // bindings built through bind.
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.ageQuestion = ageQuestion;
    this.ageQuestionSubtext = ageQuestionSubtext;
    this.ageWarningText = ageWarningText;
    this.alertImage = alertImage;
    this.alertImage2 = alertImage2;
    this.backupWithholdingQuestion = backupWithholdingQuestion;
    this.backupWithholdingSubtext = backupWithholdingSubtext;
    this.backupWithholdingWarningText = backupWithholdingWarningText;
    this.bottomGuideline = bottomGuideline;
    this.cryptoRegistrationSubtitle = cryptoRegistrationSubtitle;
    this.cryptoRegistrationTitleBackground = cryptoRegistrationTitleBackground;
    this.declineButton = declineButton;
    this.guidelineSecond = guidelineSecond;
    this.learnMoreContainer = learnMoreContainer;
    this.learnMoreImage = learnMoreImage;
    this.learnMoreText = learnMoreText;
    this.nydigLayout = nydigLayout;
    this.question1 = question1;
    this.question2 = question2;
    this.radioGroup = radioGroup;
    this.radioGroup2 = radioGroup2;
    this.radioNo = radioNo;
    this.radioNo2 = radioNo2;
    this.radioYes = radioYes;
    this.radioYes2 = radioYes2;
    this.sectionHeader = sectionHeader;
    this.signupDisclaimer = signupDisclaimer;
    this.termsText = termsText;
    // All fields are final, so a binding always refers to the views it was built with.
    this.titleIcon = titleIcon;
  }

  /**
   * Narrows the ViewBinding return type to NestedScrollView, so callers can reach scroll methods
   * without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload here, so callers always choose the parent and the attach
   * flag.
   */
  @NonNull
  public static ViewCryptoRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so the parent can supply layout params without attaching it
    // yet.
    View root = inflater.inflate(R.layout.view_crypto_registration, parent, false);
    // A true attachToParent with a null parent fails on addView.
    if (attachToParent) {
      // addView receives a root whose layout params were generated from this same parent during
      // inflation.
      parent.addView(root);
    }
    // bind runs after addView, so when attachToParent is true the root is already inside parent
    // while the lookups run.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all thirty ids, not only one made by inflate, and returns a
   * new binding on each call.
   */
  @NonNull
  public static ViewCryptoRegistrationBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be named in the error.
    int id;
    // Lookups run in field order; the first one that returns null breaks out with its id kept for
    // the error message.
    missingId: {
      id = R.id.accept_button;
      // findChildViewById is generic, so the cast to the variable's type happens here: a view of
      // another class under this id throws ClassCastException instead of the missing-view error.
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        // The break leaves the labeled block with id still set to accept_button, skipping every
        // later lookup and the constructor call.
        break missingId;
      }

      id = R.id.age_question;
      TextView ageQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ageQuestion == null) {
        break missingId;
      }

      id = R.id.age_question_subtext;
      TextView ageQuestionSubtext = ViewBindings.findChildViewById(rootView, id);
      if (ageQuestionSubtext == null) {
        break missingId;
      }

      id = R.id.age_warning_text;
      TextView ageWarningText = ViewBindings.findChildViewById(rootView, id);
      if (ageWarningText == null) {
        break missingId;
      }

      // The ids alertImage and alertImage2 are camel case in the layout, so their field names
      // match them letter for letter.
      id = R.id.alertImage;
      ImageView alertImage = ViewBindings.findChildViewById(rootView, id);
      if (alertImage == null) {
        break missingId;
      }

      id = R.id.alertImage2;
      ImageView alertImage2 = ViewBindings.findChildViewById(rootView, id);
      if (alertImage2 == null) {
        break missingId;
      }

      id = R.id.backup_withholding_question;
      TextView backupWithholdingQuestion = ViewBindings.findChildViewById(rootView, id);
      if (backupWithholdingQuestion == null) {
        break missingId;
      }

      id = R.id.backup_withholding_subtext;
      TextView backupWithholdingSubtext = ViewBindings.findChildViewById(rootView, id);
      if (backupWithholdingSubtext == null) {
        break missingId;
      }

      id = R.id.backup_withholding_warning_text;
      TextView backupWithholdingWarningText = ViewBindings.findChildViewById(rootView, id);
      if (backupWithholdingWarningText == null) {
        break missingId;
      }

      id = R.id.bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.crypto_registration_subtitle;
      TextView cryptoRegistrationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cryptoRegistrationSubtitle == null) {
        break missingId;
      }

      id = R.id.crypto_registration_title_background;
      // This and the other ConstraintLayout lookups fail the same generic cast if the layout uses
      // another container type under the id.
      ConstraintLayout cryptoRegistrationTitleBackground = ViewBindings.findChildViewById(rootView, id);
      if (cryptoRegistrationTitleBackground == null) {
        break missingId;
      }

      id = R.id.decline_button;
      // declineButton is looked up after crypto_registration_title_background because the lookups
      // follow field names alphabetically, not the on-screen order.
      Button declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      // The field guidelineSecond is bound to the resource id guideline2, so renaming either side
      // must keep this mapping.
      id = R.id.guideline2;
      Guideline guidelineSecond = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSecond == null) {
        break missingId;
      }

      id = R.id.learn_more_container;
      ConstraintLayout learnMoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreContainer == null) {
        break missingId;
      }

      id = R.id.learn_more_image;
      ImageView learnMoreImage = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreImage == null) {
        break missingId;
      }

      id = R.id.learn_more_text;
      TextView learnMoreText = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreText == null) {
        break missingId;
      }

      id = R.id.nydig_layout;
      ConstraintLayout nydigLayout = ViewBindings.findChildViewById(rootView, id);
      if (nydigLayout == null) {
        break missingId;
      }

      // The ids question_1 and question_2 map to question1 and question2; the underscore before
      // the digit is dropped in the field name.
      id = R.id.question_1;
      ConstraintLayout question1 = ViewBindings.findChildViewById(rootView, id);
      if (question1 == null) {
        break missingId;
      }

      id = R.id.question_2;
      ConstraintLayout question2 = ViewBindings.findChildViewById(rootView, id);
      if (question2 == null) {
        break missingId;
      }

      // radioGroup and radioGroup2 are found separately, and each radio button is found from the
      // root, not from its group.
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radioGroup2;
      RadioGroup radioGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup2 == null) {
        break missingId;
      }

      // The radio buttons are looked up in the order no, no2, yes, yes2, so a missing radio_no is
      // reported even if radio_yes2 is also gone.
      id = R.id.radio_no;
      RadioButton radioNo = ViewBindings.findChildViewById(rootView, id);
      if (radioNo == null) {
        break missingId;
      }

      id = R.id.radio_no2;
      RadioButton radioNo2 = ViewBindings.findChildViewById(rootView, id);
      if (radioNo2 == null) {
        break missingId;
      }

      id = R.id.radio_yes;
      RadioButton radioYes = ViewBindings.findChildViewById(rootView, id);
      if (radioYes == null) {
        break missingId;
      }

      id = R.id.radio_yes2;
      RadioButton radioYes2 = ViewBindings.findChildViewById(rootView, id);
      if (radioYes2 == null) {
        break missingId;
      }

      id = R.id.section_header;
      ConstraintLayout sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.signup_disclaimer;
      // signup_disclaimer and terms_text are bound as plain TextViews; bind sets no text, so
      // filling them is left to the caller.
      TextView signupDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (signupDisclaimer == null) {
        break missingId;
      }

      id = R.id.terms_text;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.title_icon;
      // titleIcon is the thirtieth and last lookup; passing this check means every required view
      // was found.
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      // The root must be a NestedScrollView or this cast throws ClassCastException. Argument order
      // must match the constructor exactly, since many parameters share a type and a swap would
      // still compile.
      return new ViewCryptoRegistrationBinding((NestedScrollView) rootView, acceptButton, ageQuestion,
          ageQuestionSubtext, ageWarningText, alertImage, alertImage2, backupWithholdingQuestion,
          backupWithholdingSubtext, backupWithholdingWarningText, bottomGuideline,
          cryptoRegistrationSubtitle, cryptoRegistrationTitleBackground, declineButton,
          guidelineSecond, learnMoreContainer, learnMoreImage, learnMoreText, nydigLayout,
          question1, question2, radioGroup, radioGroup2, radioNo, radioNo2, radioYes, radioYes2,
          sectionHeader, signupDisclaimer, termsText, titleIcon);
    }
    // getResourceName turns the numeric id into its resource name, so the message can name the
    // view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Worked case: if radio_no2 is absent, lookups one to twenty-three pass and the twenty-fourth
    // breaks with id = R.id.radio_no2. The message then ends with the full resource name, in the
    // form package:id/radio_no2.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
