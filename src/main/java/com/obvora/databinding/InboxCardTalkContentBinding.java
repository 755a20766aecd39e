/*
 * Binds a message card whose root is a CardView and exposes 37 of its views as typed public
 * fields: a button, several container layouts, avatar and title views, and four parallel groups of
 * seven views each. bind checks 36 IDs one after another and stops at the first one it cannot
 * find, throwing with that ID's resource name. Only when every ID resolves does it call the
 * private constructor. The root is held twice: privately as rootView for getRoot, and publicly as
 * cardView. Both inflate overloads read R.layout.inbox_card_talk_content and end in bind, so every
 * instance comes from bind.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class InboxCardTalkContentBinding implements ViewBinding {
  /**
   * Returned by getRoot; it holds the same reference as the public cardView field.
   */
  @NonNull
  private final CardView rootView;

  /**
   * btn_yes_no is the first ID bind checks, so its absence is reported ahead of any other missing
   * view.
   */
  @NonNull
  public final Button btnYesNo;

  @NonNull
  public final RelativeLayout cardButtonsLayout;

  /**
   * This is not looked up by ID: bind assigns the root itself here, so changes made through this
   * field affect the whole card.
   */
  @NonNull
  public final CardView cardView;

  /**
   * The first_admin fields form one group of seven: a bubble RelativeLayout, three ImageViews, a
   * message RelativeLayout and two TextViews. The first_user, second_admin and second_user groups
   * repeat the same types in the same order.
   */
  @NonNull
  public final RelativeLayout firstAdminBubbleLayout;

  @NonNull
  public final ImageView firstAdminImageMargin;

  @NonNull
  public final ImageView firstAdminImageView5;

  @NonNull
  public final ImageView firstAdminImageView6;

  @NonNull
  public final RelativeLayout firstAdminMessageLayout;

  @NonNull
  public final TextView firstAdminTextDate;

  @NonNull
  public final TextView firstAdminTextMessage;

  /**
   * User groups number their middle ImageViews 3 and 4, where admin groups use 5 and 6; each
   * suffix matches the ID bind looks up, e.g. R.id.first_user_imageView3.
   */
  @NonNull
  public final RelativeLayout firstUserBubbleLayout;

  @NonNull
  public final ImageView firstUserImageMargin;

  @NonNull
  public final ImageView firstUserImageView3;

  @NonNull
  public final ImageView firstUserImageView4;

  @NonNull
  public final RelativeLayout firstUserMessageLayout;

  @NonNull
  public final TextView firstUserTextDate;

  @NonNull
  public final TextView firstUserTextMessage;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final RelativeLayout layoutAdminHeader;

  /**
   * This is the only LinearLayout field; every other container field except the CardView root is a
   * RelativeLayout.
   */
  @NonNull
  public final LinearLayout layoutCardContent;

  @NonNull
  public final RelativeLayout layoutCardView;

  @NonNull
  public final RelativeLayout secondAdminBubbleLayout;

  @NonNull
  public final ImageView secondAdminImageMargin;

  @NonNull
  public final ImageView secondAdminImageView5;

  @NonNull
  public final ImageView secondAdminImageView6;

  @NonNull
  public final RelativeLayout secondAdminMessageLayout;

  @NonNull
  public final TextView secondAdminTextDate;

  @NonNull
  public final TextView secondAdminTextMessage;

  @NonNull
  public final RelativeLayout secondUserBubbleLayout;

  @NonNull
  public final ImageView secondUserImageMargin;

  @NonNull
  public final ImageView secondUserImageView3;

  @NonNull
  public final ImageView secondUserImageView4;

  @NonNull
  public final RelativeLayout secondUserMessageLayout;

  @NonNull
  public final TextView secondUserTextDate;

  @NonNull
  public final TextView secondUserTextMessage;

  /**
   * text_admin_title and text_avatar are the last two IDs checked, so their absence is reported
   * only after every earlier lookup has passed.
   */
  @NonNull
  public final TextView textAdminTitle;

  @NonNull
  public final TextView textAvatar;

  /**
   * Takes 38 references in field order. Several runs share a type, such as three consecutive
   * ImageViews per group, so a transposed argument compiles and silently binds the wrong view.
   * Keep this order aligned with the call at the end of bind.
   */
  private InboxCardTalkContentBinding(@NonNull CardView rootView, @NonNull Button btnYesNo,
      @NonNull RelativeLayout cardButtonsLayout, @NonNull CardView cardView,
      @NonNull RelativeLayout firstAdminBubbleLayout, @NonNull ImageView firstAdminImageMargin,
      @NonNull ImageView firstAdminImageView5, @NonNull ImageView firstAdminImageView6,
      @NonNull RelativeLayout firstAdminMessageLayout, @NonNull TextView firstAdminTextDate,
      @NonNull TextView firstAdminTextMessage, @NonNull RelativeLayout firstUserBubbleLayout,
      @NonNull ImageView firstUserImageMargin, @NonNull ImageView firstUserImageView3,
      @NonNull ImageView firstUserImageView4, @NonNull RelativeLayout firstUserMessageLayout,
      @NonNull TextView firstUserTextDate, @NonNull TextView firstUserTextMessage,
      @NonNull ImageView imageAvatar, @NonNull RelativeLayout layoutAdminHeader,
      @NonNull LinearLayout layoutCardContent, @NonNull RelativeLayout layoutCardView,
      @NonNull RelativeLayout secondAdminBubbleLayout, @NonNull ImageView secondAdminImageMargin,
      @NonNull ImageView secondAdminImageView5, @NonNull ImageView secondAdminImageView6,
      @NonNull RelativeLayout secondAdminMessageLayout, @NonNull TextView secondAdminTextDate,
      @NonNull TextView secondAdminTextMessage, @NonNull RelativeLayout secondUserBubbleLayout,
      @NonNull ImageView secondUserImageMargin, @NonNull ImageView secondUserImageView3,
      @NonNull ImageView secondUserImageView4, @NonNull RelativeLayout secondUserMessageLayout,
      @NonNull TextView secondUserTextDate, @NonNull TextView secondUserTextMessage,
      @NonNull TextView textAdminTitle, @NonNull TextView textAvatar) {
    // These are plain assignments with no null checks; the fields are non-null only because bind
    // rejects every missing view before it gets here.
    this.rootView = rootView;
    this.btnYesNo = btnYesNo;
    this.cardButtonsLayout = cardButtonsLayout;
    this.cardView = cardView;
    this.firstAdminBubbleLayout = firstAdminBubbleLayout;
    this.firstAdminImageMargin = firstAdminImageMargin;
    this.firstAdminImageView5 = firstAdminImageView5;
    this.firstAdminImageView6 = firstAdminImageView6;
    this.firstAdminMessageLayout = firstAdminMessageLayout;
    this.firstAdminTextDate = firstAdminTextDate;
    this.firstAdminTextMessage = firstAdminTextMessage;
    this.firstUserBubbleLayout = firstUserBubbleLayout;
    this.firstUserImageMargin = firstUserImageMargin;
    this.firstUserImageView3 = firstUserImageView3;
    this.firstUserImageView4 = firstUserImageView4;
    this.firstUserMessageLayout = firstUserMessageLayout;
    this.firstUserTextDate = firstUserTextDate;
    this.firstUserTextMessage = firstUserTextMessage;
    this.imageAvatar = imageAvatar;
    this.layoutAdminHeader = layoutAdminHeader;
    this.layoutCardContent = layoutCardContent;
    this.layoutCardView = layoutCardView;
    this.secondAdminBubbleLayout = secondAdminBubbleLayout;
    this.secondAdminImageMargin = secondAdminImageMargin;
    this.secondAdminImageView5 = secondAdminImageView5;
    this.secondAdminImageView6 = secondAdminImageView6;
    this.secondAdminMessageLayout = secondAdminMessageLayout;
    this.secondAdminTextDate = secondAdminTextDate;
    this.secondAdminTextMessage = secondAdminTextMessage;
    this.secondUserBubbleLayout = secondUserBubbleLayout;
    this.secondUserImageMargin = secondUserImageMargin;
    this.secondUserImageView3 = secondUserImageView3;
    this.secondUserImageView4 = secondUserImageView4;
    this.secondUserMessageLayout = secondUserMessageLayout;
    this.secondUserTextDate = secondUserTextDate;
    this.secondUserTextMessage = secondUserTextMessage;
    this.textAdminTitle = textAdminTitle;
    this.textAvatar = textAvatar;
  }

  /**
   * Declares CardView rather than View as the return type, narrowing the ViewBinding contract, so
   * callers can use card methods without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxCardTalkContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot turn the root's layout attributes into LayoutParams,
    // so the container it is later added to supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxCardTalkContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching inside inflate would make it return the parent instead of the card, and bind would
    // then get the wrong root; the addView below attaches afterwards instead.
    View root = inflater.inflate(R.layout.inbox_card_talk_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxCardTalkContentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its ID.
    int id;
    // The labeled block lets every failed lookup jump to one shared throw. id always holds the ID
    // of the last lookup attempted, which is the one that failed.
    missingId: {
      id = R.id.btn_yes_no;
      // findChildViewById searches the root's descendants and is generic, so the cast to Button
      // happens at this assignment. A view with this ID but a different class throws
      // ClassCastException instead of the missing-ID error.
      Button btnYesNo = ViewBindings.findChildViewById(rootView, id);
      if (btnYesNo == null) {
        break missingId;
      }

      id = R.id.card_buttons_layout;
      RelativeLayout cardButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardButtonsLayout == null) {
        break missingId;
      }

      // The root becomes cardView by a cast that comes after the first two lookups. If btn_yes_no
      // or card_buttons_layout is missing, the missing-ID error fires even when the root is not a
      // CardView; otherwise a non-CardView root throws ClassCastException here.
      CardView cardView = (CardView) rootView;

      // Lookups run in this fixed sequence, and only the earliest missing view is reported. For
      // example, if first_admin_image_margin and image_avatar are both absent, the message names
      // first_admin_image_margin.
      id = R.id.first_admin_bubble_layout;
      RelativeLayout firstAdminBubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstAdminBubbleLayout == null) {
        break missingId;
      }

      id = R.id.first_admin_image_margin;
      ImageView firstAdminImageMargin = ViewBindings.findChildViewById(rootView, id);
      if (firstAdminImageMargin == null) {
        break missingId;
      }

      id = R.id.first_admin_imageView5;
      ImageView firstAdminImageView5 = ViewBindings.findChildViewById(rootView, id);
      if (firstAdminImageView5 == null) {
        break missingId;
      }

      id = R.id.first_admin_imageView6;
      ImageView firstAdminImageView6 = ViewBindings.findChildViewById(rootView, id);
      if (firstAdminImageView6 == null) {
        break missingId;
      }

      id = R.id.first_admin_message_layout;
      RelativeLayout firstAdminMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstAdminMessageLayout == null) {
        break missingId;
      }

      id = R.id.first_admin_text_date;
      TextView firstAdminTextDate = ViewBindings.findChildViewById(rootView, id);
      if (firstAdminTextDate == null) {
        break missingId;
      }

      id = R.id.first_admin_text_message;
      TextView firstAdminTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (firstAdminTextMessage == null) {
        break missingId;
      }

      id = R.id.first_user_bubble_layout;
      RelativeLayout firstUserBubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstUserBubbleLayout == null) {
        break missingId;
      }

      id = R.id.first_user_image_margin;
      ImageView firstUserImageMargin = ViewBindings.findChildViewById(rootView, id);
      if (firstUserImageMargin == null) {
        break missingId;
      }

      id = R.id.first_user_imageView3;
      ImageView firstUserImageView3 = ViewBindings.findChildViewById(rootView, id);
      if (firstUserImageView3 == null) {
        break missingId;
      }

      id = R.id.first_user_imageView4;
      ImageView firstUserImageView4 = ViewBindings.findChildViewById(rootView, id);
      if (firstUserImageView4 == null) {
        break missingId;
      }

      id = R.id.first_user_message_layout;
      RelativeLayout firstUserMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstUserMessageLayout == null) {
        break missingId;
      }

      id = R.id.first_user_text_date;
      TextView firstUserTextDate = ViewBindings.findChildViewById(rootView, id);
      if (firstUserTextDate == null) {
        break missingId;
      }

      id = R.id.first_user_text_message;
      TextView firstUserTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (firstUserTextMessage == null) {
        break missingId;
      }

      // image_avatar and the three layout lookups after it sit between the first and second
      // groups; failing here means all 16 earlier lookups succeeded.
      id = R.id.image_avatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.layout_admin_header;
      RelativeLayout layoutAdminHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdminHeader == null) {
        break missingId;
      }

      id = R.id.layout_card_content;
      LinearLayout layoutCardContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardContent == null) {
        break missingId;
      }

      id = R.id.layout_card_view;
      RelativeLayout layoutCardView = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardView == null) {
        break missingId;
      }

      // second_admin repeats the first_admin lookups with second_ IDs. Every group is required,
      // because the binding has no optional fields.
      id = R.id.second_admin_bubble_layout;
      RelativeLayout secondAdminBubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondAdminBubbleLayout == null) {
        break missingId;
      }

      id = R.id.second_admin_image_margin;
      ImageView secondAdminImageMargin = ViewBindings.findChildViewById(rootView, id);
      if (secondAdminImageMargin == null) {
        break missingId;
      }

      id = R.id.second_admin_imageView5;
      ImageView secondAdminImageView5 = ViewBindings.findChildViewById(rootView, id);
      if (secondAdminImageView5 == null) {
        break missingId;
      }

      id = R.id.second_admin_imageView6;
      ImageView secondAdminImageView6 = ViewBindings.findChildViewById(rootView, id);
      if (secondAdminImageView6 == null) {
        break missingId;
      }

      id = R.id.second_admin_message_layout;
      RelativeLayout secondAdminMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondAdminMessageLayout == null) {
        break missingId;
      }

      id = R.id.second_admin_text_date;
      TextView secondAdminTextDate = ViewBindings.findChildViewById(rootView, id);
      if (secondAdminTextDate == null) {
        break missingId;
      }

      id = R.id.second_admin_text_message;
      TextView secondAdminTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (secondAdminTextMessage == null) {
        break missingId;
      }

      id = R.id.second_user_bubble_layout;
      RelativeLayout secondUserBubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondUserBubbleLayout == null) {
        break missingId;
      }

      id = R.id.second_user_image_margin;
      ImageView secondUserImageMargin = ViewBindings.findChildViewById(rootView, id);
      if (secondUserImageMargin == null) {
        break missingId;
      }

      id = R.id.second_user_imageView3;
      ImageView secondUserImageView3 = ViewBindings.findChildViewById(rootView, id);
      if (secondUserImageView3 == null) {
        break missingId;
      }

      id = R.id.second_user_imageView4;
      ImageView secondUserImageView4 = ViewBindings.findChildViewById(rootView, id);
      if (secondUserImageView4 == null) {
        break missingId;
      }

      id = R.id.second_user_message_layout;
      RelativeLayout secondUserMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondUserMessageLayout == null) {
        break missingId;
      }

      id = R.id.second_user_text_date;
      TextView secondUserTextDate = ViewBindings.findChildViewById(rootView, id);
      if (secondUserTextDate == null) {
        break missingId;
      }

      id = R.id.second_user_text_message;
      TextView secondUserTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (secondUserTextMessage == null) {
        break missingId;
      }

      id = R.id.text_admin_title;
      TextView textAdminTitle = ViewBindings.findChildViewById(rootView, id);
      if (textAdminTitle == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below proves all 36 IDs resolved.
      id = R.id.text_avatar;
      TextView textAvatar = ViewBindings.findChildViewById(rootView, id);
      if (textAvatar == null) {
        break missingId;
      }

      // Arguments are passed in constructor order, and cardView is the same root reference as the
      // first argument.
      return new InboxCardTalkContentBinding((CardView) rootView, btnYesNo, cardButtonsLayout,
          cardView, firstAdminBubbleLayout, firstAdminImageMargin, firstAdminImageView5,
          firstAdminImageView6, firstAdminMessageLayout, firstAdminTextDate, firstAdminTextMessage,
          firstUserBubbleLayout, firstUserImageMargin, firstUserImageView3, firstUserImageView4,
          firstUserMessageLayout, firstUserTextDate, firstUserTextMessage, imageAvatar,
          layoutAdminHeader, layoutCardContent, layoutCardView, secondAdminBubbleLayout,
          secondAdminImageMargin, secondAdminImageView5, secondAdminImageView6,
          secondAdminMessageLayout, secondAdminTextDate, secondAdminTextMessage,
          secondUserBubbleLayout, secondUserImageMargin, secondUserImageView3, secondUserImageView4,
          secondUserMessageLayout, secondUserTextDate, secondUserTextMessage, textAdminTitle,
          textAvatar);
    }
    // For example, if layout_card_content is absent, 18 lookups succeed and the 19th breaks out
    // with id set to R.id.layout_card_content. The message is then the prefix plus that ID's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
