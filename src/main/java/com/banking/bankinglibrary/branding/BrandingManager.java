/*
 * Holds one shared branding configuration and turns it into concrete colors for UI elements,
 * storing them as ints in shared preferences. setConfiguration stores the configuration and calls
 * applyBranding only when the primary and secondary colors and both their text colors are present.
 * applyBranding first writes those base colors, then writes derived colors from getElementColor
 * and getElementTextColor. Header-based colors are written only when both header colors exist.
 * Each derived color is either a configured color or one passed through ColorConfig.lighten.
 */
package com.banking.bankinglibrary.branding;

import android.graphics.Color;

import com.banking.bankinglibrary.model.JSON.userConfiguration.BrandingConfiguration;
import com.banking.bankinglibrary.utils.ColorConfig;

import app.support.SharedPrefsHelper;

public class BrandingManager
{
  /**
   * Created lazily by getInstance and shared after that. brandingConfiguration stays null until
   * setConfiguration runs, so color lookups made before then fail.
   */
  public static BrandingManager instance;

  /**
   * Preference keys under which applyBranding stores each color as an int.
   */
  public static String primaryColorKey = "primary_color";
  public static String primaryTextColorKey = "primary_text_color";

  public static String secondaryColorKey = "secondary_color";
  public static String secondaryTextColorKey = "secondary_text_color";

  public static String actionBarColorKey = "action_bar_color";
  public static String actionBarTextColorKey = "action_bar_text_color";

  public static String buttonColorKey = "button_color";
  public static String buttonTextColorKey = "button_text_color";

  public static String loginMenuItemColorKey = "login_menu_item_color";
  public static String loginMenuItemBorderColorKey = "login_menu_item_border_color";

  public static String sectionHeaderColorKey = "section_header_color";
  public static String dialogHeaderColorKey = "dialog_header_color";

  public static String headerColorKey = "header_color";
  public static String headerTextColorKey = "header_text_color";

  /**
   * Lightening amount used for section headers; the login menu fill uses the same amount.
   */
  public static float defaultSectionAlpha = 0.85f;


  public BrandingConfiguration brandingConfiguration;


  //region Instance

  public static BrandingManager getInstance()
  {
    if (instance == null)
    {
      instance = new BrandingManager();
    }
    return instance;
  }

  //endregion


  public final int getElementColor(UIElement element)
  {
    // ACTION_BAR and DIALOG_HEADER read the header color, so it must be set; DIALOG_HEADER
    // lightens it twice, first by 0.25 and then by 0.50. BUTTON and SECTION_HEADER use the
    // secondary color when the configuration's flag is set, otherwise the primary. The two login
    // menu colors lighten the primary by 0.85 and 0.60.
    switch (element)
    {
      case ACTION_BAR:
        return brandingConfiguration.getHeaderColor().getColor();
      case DIALOG_HEADER:
        return ColorConfig.lighten(ColorConfig.lighten(brandingConfiguration.getHeaderColor().getColor(), 0.25f), 0.50f);
      case BUTTON:
          return brandingConfiguration.isButtonIsSecondaryColor() ?
                                  brandingConfiguration.getSecondaryColor().getColor()
                                  : brandingConfiguration.getPrimaryColor().getColor();
      case SECTION_HEADER:
        return ColorConfig.lighten(brandingConfiguration.isSectionHeaderIsSecondaryColor() ?
                                                brandingConfiguration.getSecondaryColor().getColor() : brandingConfiguration.getPrimaryColor().getColor(),
                                   defaultSectionAlpha);
      case LOGIN_MENU:
          return ColorConfig.lighten(brandingConfiguration.getPrimaryColor().getColor(), 0.85f);
      case LOGIN_MENU_BORDER:
          return ColorConfig.lighten(brandingConfiguration.getPrimaryColor().getColor(), 0.60f);
      default:
        return brandingConfiguration.getPrimaryColor().getColor();
    }
  }

  public final int getElementTextColor(UIElement element)
  {
    // Only ACTION_BAR and BUTTON have configured text colors; every other element gets black.
    // BUTTON follows the same secondary-or-primary flag as its fill color.
    switch (element)
    {
      case ACTION_BAR:
        return brandingConfiguration.getHeaderTextColor().getColor();
      case BUTTON:
          return brandingConfiguration.isButtonIsSecondaryColor() ?
                          brandingConfiguration.getSecondaryTextColor().getColor()
                          : brandingConfiguration.getPrimaryTextColor().getColor();

      default:
        return Color.BLACK;
    }
  }

  public final void applyBranding()
  {
    // Needs the four base colors to be non-null. setConfiguration checks this before calling, but
    // a direct call skips that check.
    SharedPrefsHelper.putInt(primaryColorKey,               brandingConfiguration.getPrimaryColor().getColor());
    SharedPrefsHelper.putInt(primaryTextColorKey,           brandingConfiguration.getPrimaryTextColor().getColor());

    SharedPrefsHelper.putInt(secondaryColorKey,             brandingConfiguration.getSecondaryColor().getColor());
    SharedPrefsHelper.putInt(secondaryTextColorKey,         brandingConfiguration.getSecondaryTextColor().getColor());

    // Header, action bar and dialog header colors come from the header colors, which may be absent.
    if (brandingConfiguration.getHeaderColor() != null && brandingConfiguration.getHeaderTextColor() != null)
    {
      SharedPrefsHelper.putInt(headerColorKey,               brandingConfiguration.getHeaderColor().getColor());
      SharedPrefsHelper.putInt(headerTextColorKey,           brandingConfiguration.getHeaderTextColor().getColor());

      SharedPrefsHelper.putInt(actionBarColorKey,             getElementColor(UIElement.ACTION_BAR));
      SharedPrefsHelper.putInt(actionBarTextColorKey,         getElementTextColor(UIElement.ACTION_BAR));

      SharedPrefsHelper.putInt(dialogHeaderColorKey, getElementColor(UIElement.DIALOG_HEADER));
    }

    SharedPrefsHelper.putInt(buttonColorKey, getElementColor(UIElement.BUTTON));
    SharedPrefsHelper.putInt(buttonTextColorKey, getElementTextColor(UIElement.BUTTON));

    SharedPrefsHelper.putInt(sectionHeaderColorKey, getElementColor(UIElement.SECTION_HEADER));

    SharedPrefsHelper.putInt(loginMenuItemColorKey, getElementColor(UIElement.LOGIN_MENU));
    SharedPrefsHelper.putInt(loginMenuItemBorderColorKey, getElementColor(UIElement.LOGIN_MENU_BORDER));
  }

  public void setConfiguration(BrandingConfiguration configuration)
  {
    brandingConfiguration = configuration;

    // configuration must not be null. If any of the four base colors is missing, the configuration
    // is still stored, but nothing is written to preferences.
    if (brandingConfiguration.getPrimaryColor() != null &&
            brandingConfiguration.getPrimaryTextColor() != null &&
            brandingConfiguration.getSecondaryColor() != null &&
            brandingConfiguration.getSecondaryTextColor() != null)
    {
      applyBranding();
    }
  }

  /**
   * Elements with derived colors; getElementColor has a case for each of them.
   */
  public enum UIElement
  {
    ACTION_BAR,
    DIALOG_HEADER,
    BUTTON,
    SECTION_HEADER,
    LOGIN_MENU,
    LOGIN_MENU_BORDER
  }
}
