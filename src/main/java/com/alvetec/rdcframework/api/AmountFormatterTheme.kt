/*
 * Extension setters let theming code fill an AmountFormatter's screen texts, button corner radius,
 * typefaces and colour slots by writing straight into its properties. Each one makes a single
 * assignment and keeps no state of its own, so the formatter holds whatever was set last. Call
 * order matters only where two setters write the same slot.
 */
package com.alvetec.rdcframework.api

import android.graphics.Typeface
import com.alvetec.rdcframework.views.AmountFormatter

// The host's theme names (RdcUiSchema, applied by RdcFragmentFactory) set onto the formatter's own
// colour slots: each *ColorRes sets the slot's resource id, each *Color its fallback ARGB colour.

fun AmountFormatter.setTitleText(text: String?) { screenTexts["title"] = text }
/**
 * Each text setter stores its string under its own fixed key of screenTexts, so the formatter
 * reads a screen's texts by those key names.
 */
fun AmountFormatter.setSubtitleText(text: String?) { screenTexts["subtitle"] = text }
fun AmountFormatter.setInstructionsText(text: String?) { screenTexts["instructions"] = text }
fun AmountFormatter.setFooterText(text: String?) { screenTexts["footer"] = text }
fun AmountFormatter.setAppName(text: String?) { screenTexts["appName"] = text }
fun AmountFormatter.setDepositButtonText(text: String?) { screenTexts["depositButton"] = text }
fun AmountFormatter.setCancelButtonText(text: String?) { screenTexts["cancelButton"] = text }
fun AmountFormatter.setDoneButtonText(text: String?) { screenTexts["doneButton"] = text }
/**
 * Only the buttons' corner radius is set here; the unit is whatever buttonCornerRadius is read as.
 */
fun AmountFormatter.setCornerRadius(radius: Int) { buttonCornerRadius = radius }

/**
 * Fonts map by role: title to primaryTypeface, body to secondaryTypeface, amount to
 * tertiaryTypeface, and button to its own buttonTypeface.
 */
fun AmountFormatter.setTitleFont(font: Typeface?) { primaryTypeface = font }
fun AmountFormatter.setBodyFont(font: Typeface?) { secondaryTypeface = font }
fun AmountFormatter.setAmountFont(font: Typeface?) { tertiaryTypeface = font }
fun AmountFormatter.setButtonFont(font: Typeface?) { buttonTypeface = font }

fun AmountFormatter.setBackgroundColorRes(res: Int) { backgroundRes = res }
fun AmountFormatter.setBackgroundColor(color: Int) { defaultBackgroundColor = color }
fun AmountFormatter.setTextColorRes(res: Int) { primaryTextRes = res }
fun AmountFormatter.setTextColor(color: Int) { defaultPrimaryTextColor = color }
fun AmountFormatter.setAccentColorRes(res: Int) { highlightRes = res }
fun AmountFormatter.setAccentColor(color: Int) { defaultHighlightColor = color }
fun AmountFormatter.setButtonColorRes(res: Int) { actionRes = res }
fun AmountFormatter.setButtonColor(color: Int) { defaultActionColor = color }
fun AmountFormatter.setButtonTextColorRes(res: Int) { lightRes = res }
fun AmountFormatter.setButtonTextColor(color: Int) { defaultLightColor = color }
/**
 * The navigation bar colours fill the title slots, and the navigation text colours fill the tint
 * slots.
 */
fun AmountFormatter.setNavigationBarColorRes(res: Int) { titleRes = res }
fun AmountFormatter.setNavigationBarColor(color: Int) { defaultTitleColor = color }
fun AmountFormatter.setNavigationTextColorRes(res: Int) { tintRes = res }
fun AmountFormatter.setNavigationTextColor(color: Int) { defaultTintColor = color }
/**
 * Header colours fill the secondary slots, and header text colours fill the label slots.
 */
fun AmountFormatter.setHeaderColorRes(res: Int) { secondaryRes = res }
fun AmountFormatter.setHeaderColor(color: Int) { defaultSecondaryColor = color }
fun AmountFormatter.setHeaderTextColorRes(res: Int) { labelRes = res }
fun AmountFormatter.setHeaderTextColor(color: Int) { defaultLabelColor = color }
fun AmountFormatter.setBorderColorRes(res: Int) { borderRes = res }
fun AmountFormatter.setBorderColor(color: Int) { defaultBorderColor = color }
/**
 * The divider's fallback colour goes to lineColor rather than to a default-prefixed field.
 */
fun AmountFormatter.setDividerColorRes(res: Int) { dividerRes = res }
fun AmountFormatter.setDividerColor(color: Int) { lineColor = color }
fun AmountFormatter.setIconColorRes(res: Int) { iconRes = res }
/**
 * The icon's resource goes to iconRes, but its fallback colour goes to defaultTextColor.
 */
fun AmountFormatter.setIconColor(color: Int) { defaultTextColor = color }
fun AmountFormatter.setLinkColorRes(res: Int) { infoRes = res }
fun AmountFormatter.setLinkColor(color: Int) { defaultInfoColor = color }
fun AmountFormatter.setHintColorRes(res: Int) { hintRes = res }
fun AmountFormatter.setHintColor(color: Int) { defaultHintColor = color }
fun AmountFormatter.setErrorColorRes(res: Int) { errorRes = res }
fun AmountFormatter.setErrorColor(color: Int) { defaultErrorColor = color }
fun AmountFormatter.setWarningColorRes(res: Int) { warningRes = res }
fun AmountFormatter.setWarningColor(color: Int) { defaultWarningColor = color }
fun AmountFormatter.setSuccessColorRes(res: Int) { successRes = res }
fun AmountFormatter.setSuccessColor(color: Int) { defaultSuccessColor = color }
fun AmountFormatter.setDisabledColorRes(res: Int) { disabledRes = res }
fun AmountFormatter.setDisabledColor(color: Int) { defaultDisabledColor = color }
/**
 * The selection colours fill the row background slots.
 */
fun AmountFormatter.setSelectionColorRes(res: Int) { rowBackgroundRes = res }
fun AmountFormatter.setSelectionColor(color: Int) { defaultRowColor = color }
/**
 * Progress writes the same two slots as the accent setters, so whichever of the two is called last
 * sets both the accent and the progress colour.
 */
fun AmountFormatter.setProgressColorRes(res: Int) { highlightRes = res }
fun AmountFormatter.setProgressColor(color: Int) { defaultHighlightColor = color }
/**
 * The status colours fill the subtitle slots.
 */
fun AmountFormatter.setStatusColorRes(res: Int) { subtitleRes = res }
fun AmountFormatter.setStatusColor(color: Int) { defaultSubtitleColor = color }
