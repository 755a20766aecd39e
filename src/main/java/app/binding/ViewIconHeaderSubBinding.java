/*
 * Wraps the view_icon_header_sub layout: inflate builds it and hands the root to bind, which looks
 * up the header text, the sub-header text and the icon and keeps them with the root. Every lookup
 * goes through one helper that throws when a view is missing, so a binding, once made, holds all
 * three views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.bankinglibrary.R;

/**
 * Holds the views of view_icon_header_sub: a header, a sub-header and an icon. The view is
 * inflated without being attached; the caller adds the root to its parent.
 */
public final class ViewIconHeaderSubBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView viewIconHeaderSubTxtHeader;

  @NonNull
  public final TextView viewIconHeaderSubTxtSubHeader;

  @NonNull
  public final ImageView viewIconHeaderSubImgIcon;

  public ViewIconHeaderSubBinding(@NonNull View rootView, @NonNull TextView viewIconHeaderSubTxtHeader,
      @NonNull TextView viewIconHeaderSubTxtSubHeader, @NonNull ImageView viewIconHeaderSubImgIcon) {
    this.rootView = rootView;
    this.viewIconHeaderSubTxtHeader = viewIconHeaderSubTxtHeader;
    this.viewIconHeaderSubTxtSubHeader = viewIconHeaderSubTxtSubHeader;
    this.viewIconHeaderSubImgIcon = viewIconHeaderSubImgIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIconHeaderSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    // parent only gives the root its layout parameters; passing false keeps the returned view the
    // layout's own root.
    return bind(inflater.inflate(R.layout.view_icon_header_sub, parent, false));
  }

  @NonNull
  public static ViewIconHeaderSubBinding bind(@NonNull View rootView) {
    // The lookups run in argument order, so when several views are missing the header is checked
    // first and named first; a view found under an id but of another class fails the cast.
    return new ViewIconHeaderSubBinding(rootView,
        (TextView) required(rootView, R.id.view_icon_header_sub_txt_header),
        (TextView) required(rootView, R.id.view_icon_header_sub_txt_sub_header),
        (ImageView) required(rootView, R.id.view_icon_header_sub_img_icon));
  }

  /**
   * Searches the root's descendants for the given id.
   */
  private static View required(View rootView, int id) {
    View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    return view;
  }
}
