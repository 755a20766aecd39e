package app.theme;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.branding.BrandingManager;
import com.banking.bankinglibrary.utils.Utils;

import app.support.SharedPrefsHelper;

/**
 * Each getter reads a saved branding color by its key and falls back to the bundled color resource
 * when that key is absent, so the app always has a color before any branding has been stored.
 */
public class BrandingColors {

    /**
     * Return Action bar color from saved branding
     * If value is not present, return default value from resources
     *
     * @return Action bar color
     */
    public static int getActionBarColor(){
        // The default resource is resolved on every call, even when a saved value exists and is
        // the one returned.
        return SharedPrefsHelper.getIntOrDefault(BrandingManager.actionBarColorKey, Utils.getIntResource(R.color.action_bar_color));
    }

    /**
     * Return Action bar text color from saved branding
     * If value is not present, return default value from resources
     *
     * @return Action bar text color
     */
    public static int getActionBarTextColor(){
        return SharedPrefsHelper.getIntOrDefault(BrandingManager.actionBarTextColorKey, Utils.getIntResource(R.color.action_bar_text_color));
    }
    /**
     * Return button color from saved branding
     * If value is not present, return default value from resources
     *
     * @return button color
     */
    public static int getButtonColor(){
        return SharedPrefsHelper.getIntOrDefault(BrandingManager.buttonColorKey, Utils.getIntResource(R.color.button_color));
    }

    /**
     * Same rule as the other getters: the saved button text color wins, otherwise the bundled
     * button text color resource is used.
     */
    public static int getButtonTextColor(){
        return SharedPrefsHelper.getIntOrDefault(BrandingManager.buttonTextColorKey, Utils.getIntResource(R.color.button_text_color));
    }

    /**
     * Return Dialog header color from saved branding
     * If value is not present, return default value from resources
     *
     * @return Dialog header color
     */
    public static int getDialogHeaderColor(){
        return SharedPrefsHelper.getIntOrDefault(BrandingManager.dialogHeaderColorKey, Utils.getIntResource(R.color.dialog_header_color));
    }

    /**
     * Return Login menu item border color from saved branding
     * If value is not present, return default value from resources
     *
     * @return Login menu item border color
     */
    public static int getLoginMenuItemBorderColor(){
        return SharedPrefsHelper.getIntOrDefault(BrandingManager.loginMenuItemBorderColorKey, Utils.getIntResource(R.color.login_menu_item_border));
    }

    /**
     * Return Login menu item color from saved branding
     * If value is not present, return default value from resources
     *
     * @return Login menu item color
     */
    public static int getLoginMenuItemColor(){
        return SharedPrefsHelper.getIntOrDefault(BrandingManager.loginMenuItemColorKey, Utils.getIntResource(R.color.login_menu_item));
    }

    /**
     * Return primary color from saved branding
     * If value is not present, return default value from resources
     *
     * @return Primary color
     */
    public static int getFiColor(){
        // The primary color key maps to the FI_Color resource; the key name and the resource name
        // differ, so renaming one does not rename the other.
        return SharedPrefsHelper.getIntOrDefault(BrandingManager.primaryColorKey, Utils.getIntResource(R.color.FI_Color));
    }
    /**
     * Return primary text color from saved branding
     * If value is not present, return default value from resources
     *
     * @return Primary text color
     */
    public static int getFiPrimaryTextColor(){
        return SharedPrefsHelper.getIntOrDefault(BrandingManager.primaryTextColorKey, Utils.getIntResource(R.color.FI_Primary_Text));
    }
    /**
     * Return FI secondary color from saved branding
     * If value is not present, return default value from resources
     *
     * @return FI secondary color
     */
    public static int getFiSecondaryColor(){
        return SharedPrefsHelper.getIntOrDefault(BrandingManager.secondaryColorKey, Utils.getIntResource(R.color.FI_Color_Secondary));
    }
    /**
     * Return section header color from saved branding
     * If value is not present, return default value from resources
     *
     * @return section header color
     */
    public static int getSectionHeaderColor(){
        return SharedPrefsHelper.getIntOrDefault(BrandingManager.sectionHeaderColorKey, Utils.getIntResource(R.color.section_header_color));
    }
}
