/*
 * Holds optional look-and-feel values for the deposit screens in one fluent object. Each property
 * is a private field with a no-argument getter and a same-named one-argument setter, with no
 * validation, defaults or copying. The groups run in a fixed order: texts, the corner radius,
 * resource-id colours, direct ARGB colours, then typefaces. Every value is a reference type, so
 * null is the one marker for unset, and whoever reads a schema tests each getter for null before
 * using it.
 */
package app.rdc;

import android.graphics.Typeface;

/**
 * How the host app wants the deposit screens to look: texts, a corner radius, colours and fonts.
 * Every value is optional and starts unset; RdcFragmentFactory hands the set ones to the shared
 * AmountFormatter. Each colour can be given as a resource id (the *ColorRes values) or directly
 * as an ARGB value; a direct colour wins. Setters return the schema so calls can be chained.
 */
public class RdcUiSchema {
    /**
     * Texts are stored as given: an empty string counts as set, since only null marks a text as
     * unset.
     */
    private String titleText;
    public String titleText() { return titleText; }
    /**
     * Returning this allows chains such as new RdcUiSchema().titleText(a).cornerRadius(8), where
     * each call changes the same instance rather than a copy.
     */
    public RdcUiSchema titleText(String titleText) { this.titleText = titleText; return this; }
    private String subtitleText;
    public String subtitleText() { return subtitleText; }
    public RdcUiSchema subtitleText(String subtitleText) { this.subtitleText = subtitleText; return this; }
    /**
     * instructionsText and footerText are stored exactly like the title, with no length limit or
     * trimming.
     */
    private String instructionsText;
    public String instructionsText() { return instructionsText; }
    public RdcUiSchema instructionsText(String instructionsText) { this.instructionsText = instructionsText; return this; }
    private String footerText;
    public String footerText() { return footerText; }
    public RdcUiSchema footerText(String footerText) { this.footerText = footerText; return this; }
    private String appName;
    public String appName() { return appName; }
    public RdcUiSchema appName(String appName) { this.appName = appName; return this; }
    /**
     * The three button labels are independent, so setting one leaves the other two unset.
     */
    private String depositButtonText;
    public String depositButtonText() { return depositButtonText; }
    public RdcUiSchema depositButtonText(String depositButtonText) { this.depositButtonText = depositButtonText; return this; }
    private String cancelButtonText;
    public String cancelButtonText() { return cancelButtonText; }
    public RdcUiSchema cancelButtonText(String cancelButtonText) { this.cancelButtonText = cancelButtonText; return this; }
    private String doneButtonText;
    public String doneButtonText() { return doneButtonText; }
    public RdcUiSchema doneButtonText(String doneButtonText) { this.doneButtonText = doneButtonText; return this; }
    /**
     * Boxed so that an explicit radius of 0 stays distinguishable from no radius given at all
     * (null).
     */
    private Integer cornerRadius;
    public Integer cornerRadius() { return cornerRadius; }
    /**
     * Passing null clears a value set earlier. This holds for every setter in the class, since
     * none of them rejects its argument.
     */
    public RdcUiSchema cornerRadius(Integer cornerRadius) { this.cornerRadius = cornerRadius; return this; }
    /**
     * Each resource-id colour holds an Android color resource id, not a colour. It has to be
     * resolved through a Context, for example with ContextCompat.getColor, before anything is
     * drawn with it.
     */
    private Integer backgroundColorRes;
    /**
     * Unboxing an unset value into an int throws NullPointerException, so read it as an Integer
     * and test for null first. The same holds for every Integer getter here.
     */
    public Integer backgroundColorRes() { return backgroundColorRes; }
    public RdcUiSchema backgroundColorRes(Integer backgroundColorRes) { this.backgroundColorRes = backgroundColorRes; return this; }
    private Integer textColorRes;
    public Integer textColorRes() { return textColorRes; }
    public RdcUiSchema textColorRes(Integer textColorRes) { this.textColorRes = textColorRes; return this; }
    private Integer accentColorRes;
    public Integer accentColorRes() { return accentColorRes; }
    public RdcUiSchema accentColorRes(Integer accentColorRes) { this.accentColorRes = accentColorRes; return this; }
    private Integer buttonColorRes;
    public Integer buttonColorRes() { return buttonColorRes; }
    public RdcUiSchema buttonColorRes(Integer buttonColorRes) { this.buttonColorRes = buttonColorRes; return this; }
    private Integer buttonTextColorRes;
    public Integer buttonTextColorRes() { return buttonTextColorRes; }
    public RdcUiSchema buttonTextColorRes(Integer buttonTextColorRes) { this.buttonTextColorRes = buttonTextColorRes; return this; }
    /**
     * The navigation bar and navigation text colours are separate fields, so setting one does not
     * imply the other.
     */
    private Integer navigationBarColorRes;
    public Integer navigationBarColorRes() { return navigationBarColorRes; }
    public RdcUiSchema navigationBarColorRes(Integer navigationBarColorRes) { this.navigationBarColorRes = navigationBarColorRes; return this; }
    private Integer navigationTextColorRes;
    public Integer navigationTextColorRes() { return navigationTextColorRes; }
    public RdcUiSchema navigationTextColorRes(Integer navigationTextColorRes) { this.navigationTextColorRes = navigationTextColorRes; return this; }
    private Integer headerColorRes;
    public Integer headerColorRes() { return headerColorRes; }
    public RdcUiSchema headerColorRes(Integer headerColorRes) { this.headerColorRes = headerColorRes; return this; }
    private Integer headerTextColorRes;
    public Integer headerTextColorRes() { return headerTextColorRes; }
    public RdcUiSchema headerTextColorRes(Integer headerTextColorRes) { this.headerTextColorRes = headerTextColorRes; return this; }
    /**
     * The border and divider colours are separate fields, and each stays unset until its own
     * setter is called.
     */
    private Integer borderColorRes;
    public Integer borderColorRes() { return borderColorRes; }
    public RdcUiSchema borderColorRes(Integer borderColorRes) { this.borderColorRes = borderColorRes; return this; }
    private Integer dividerColorRes;
    public Integer dividerColorRes() { return dividerColorRes; }
    public RdcUiSchema dividerColorRes(Integer dividerColorRes) { this.dividerColorRes = dividerColorRes; return this; }
    private Integer iconColorRes;
    public Integer iconColorRes() { return iconColorRes; }
    public RdcUiSchema iconColorRes(Integer iconColorRes) { this.iconColorRes = iconColorRes; return this; }
    private Integer linkColorRes;
    public Integer linkColorRes() { return linkColorRes; }
    public RdcUiSchema linkColorRes(Integer linkColorRes) { this.linkColorRes = linkColorRes; return this; }
    private Integer hintColorRes;
    public Integer hintColorRes() { return hintColorRes; }
    public RdcUiSchema hintColorRes(Integer hintColorRes) { this.hintColorRes = hintColorRes; return this; }
    /**
     * The error, warning and success colours have no link between them; setting errorColorRes does
     * not fill in warningColorRes or successColorRes.
     */
    private Integer errorColorRes;
    public Integer errorColorRes() { return errorColorRes; }
    public RdcUiSchema errorColorRes(Integer errorColorRes) { this.errorColorRes = errorColorRes; return this; }
    private Integer warningColorRes;
    public Integer warningColorRes() { return warningColorRes; }
    public RdcUiSchema warningColorRes(Integer warningColorRes) { this.warningColorRes = warningColorRes; return this; }
    private Integer successColorRes;
    public Integer successColorRes() { return successColorRes; }
    public RdcUiSchema successColorRes(Integer successColorRes) { this.successColorRes = successColorRes; return this; }
    private Integer disabledColorRes;
    public Integer disabledColorRes() { return disabledColorRes; }
    public RdcUiSchema disabledColorRes(Integer disabledColorRes) { this.disabledColorRes = disabledColorRes; return this; }
    private Integer selectionColorRes;
    public Integer selectionColorRes() { return selectionColorRes; }
    public RdcUiSchema selectionColorRes(Integer selectionColorRes) { this.selectionColorRes = selectionColorRes; return this; }
    private Integer progressColorRes;
    public Integer progressColorRes() { return progressColorRes; }
    public RdcUiSchema progressColorRes(Integer progressColorRes) { this.progressColorRes = progressColorRes; return this; }
    /**
     * statusColorRes closes the resource-id group of 21 fields. Each one has a direct partner in
     * the next group with the same name minus Res.
     */
    private Integer statusColorRes;
    public Integer statusColorRes() { return statusColorRes; }
    public RdcUiSchema statusColorRes(Integer statusColorRes) { this.statusColorRes = statusColorRes; return this; }
    /**
     * Direct colours hold a packed 32-bit ARGB value with alpha in the top byte. Boxing matters
     * here because 0 is a real colour (fully transparent) and cannot double as unset. Opaque
     * colours are negative as a Java int, for example 0xFF000000 is -16777216, so a sign test
     * cannot detect unset either.
     */
    private Integer backgroundColor;
    public Integer backgroundColor() { return backgroundColor; }
    /**
     * For example, backgroundColor(0xFFFFFFFF) stores -1, which is opaque white and differs from a
     * null, unset background.
     */
    public RdcUiSchema backgroundColor(Integer backgroundColor) { this.backgroundColor = backgroundColor; return this; }
    private Integer textColor;
    public Integer textColor() { return textColor; }
    public RdcUiSchema textColor(Integer textColor) { this.textColor = textColor; return this; }
    private Integer accentColor;
    public Integer accentColor() { return accentColor; }
    public RdcUiSchema accentColor(Integer accentColor) { this.accentColor = accentColor; return this; }
    /**
     * buttonColor and buttonTextColor are set independently, so choosing a fill for buttons does
     * not pick a text colour for them.
     */
    private Integer buttonColor;
    public Integer buttonColor() { return buttonColor; }
    public RdcUiSchema buttonColor(Integer buttonColor) { this.buttonColor = buttonColor; return this; }
    private Integer buttonTextColor;
    public Integer buttonTextColor() { return buttonTextColor; }
    public RdcUiSchema buttonTextColor(Integer buttonTextColor) { this.buttonTextColor = buttonTextColor; return this; }
    private Integer navigationBarColor;
    public Integer navigationBarColor() { return navigationBarColor; }
    public RdcUiSchema navigationBarColor(Integer navigationBarColor) { this.navigationBarColor = navigationBarColor; return this; }
    private Integer navigationTextColor;
    public Integer navigationTextColor() { return navigationTextColor; }
    public RdcUiSchema navigationTextColor(Integer navigationTextColor) { this.navigationTextColor = navigationTextColor; return this; }
    private Integer headerColor;
    public Integer headerColor() { return headerColor; }
    public RdcUiSchema headerColor(Integer headerColor) { this.headerColor = headerColor; return this; }
    private Integer headerTextColor;
    public Integer headerTextColor() { return headerTextColor; }
    public RdcUiSchema headerTextColor(Integer headerTextColor) { this.headerTextColor = headerTextColor; return this; }
    private Integer borderColor;
    public Integer borderColor() { return borderColor; }
    public RdcUiSchema borderColor(Integer borderColor) { this.borderColor = borderColor; return this; }
    private Integer dividerColor;
    public Integer dividerColor() { return dividerColor; }
    public RdcUiSchema dividerColor(Integer dividerColor) { this.dividerColor = dividerColor; return this; }
    private Integer iconColor;
    public Integer iconColor() { return iconColor; }
    public RdcUiSchema iconColor(Integer iconColor) { this.iconColor = iconColor; return this; }
    private Integer linkColor;
    public Integer linkColor() { return linkColor; }
    public RdcUiSchema linkColor(Integer linkColor) { this.linkColor = linkColor; return this; }
    private Integer hintColor;
    public Integer hintColor() { return hintColor; }
    public RdcUiSchema hintColor(Integer hintColor) { this.hintColor = hintColor; return this; }
    private Integer errorColor;
    public Integer errorColor() { return errorColor; }
    public RdcUiSchema errorColor(Integer errorColor) { this.errorColor = errorColor; return this; }
    private Integer warningColor;
    public Integer warningColor() { return warningColor; }
    public RdcUiSchema warningColor(Integer warningColor) { this.warningColor = warningColor; return this; }
    private Integer successColor;
    public Integer successColor() { return successColor; }
    public RdcUiSchema successColor(Integer successColor) { this.successColor = successColor; return this; }
    private Integer disabledColor;
    public Integer disabledColor() { return disabledColor; }
    public RdcUiSchema disabledColor(Integer disabledColor) { this.disabledColor = disabledColor; return this; }
    private Integer selectionColor;
    public Integer selectionColor() { return selectionColor; }
    public RdcUiSchema selectionColor(Integer selectionColor) { this.selectionColor = selectionColor; return this; }
    private Integer progressColor;
    public Integer progressColor() { return progressColor; }
    public RdcUiSchema progressColor(Integer progressColor) { this.progressColor = progressColor; return this; }
    private Integer statusColor;
    public Integer statusColor() { return statusColor; }
    public RdcUiSchema statusColor(Integer statusColor) { this.statusColor = statusColor; return this; }
    /**
     * Typefaces are kept as the Typeface objects passed in. The schema holds no font names or
     * paths, so the caller must create a font from resources or assets before setting it.
     */
    private Typeface titleFont;
    public Typeface titleFont() { return titleFont; }
    public RdcUiSchema titleFont(Typeface titleFont) { this.titleFont = titleFont; return this; }
    private Typeface bodyFont;
    public Typeface bodyFont() { return bodyFont; }
    public RdcUiSchema bodyFont(Typeface bodyFont) { this.bodyFont = bodyFont; return this; }
    private Typeface buttonFont;
    public Typeface buttonFont() { return buttonFont; }
    public RdcUiSchema buttonFont(Typeface buttonFont) { this.buttonFont = buttonFont; return this; }
    /**
     * Setting bodyFont does not fill this field; each of the four typefaces is read on its own.
     */
    private Typeface amountFont;
    public Typeface amountFont() { return amountFont; }
    public RdcUiSchema amountFont(Typeface amountFont) { this.amountFont = amountFont; return this; }
}
