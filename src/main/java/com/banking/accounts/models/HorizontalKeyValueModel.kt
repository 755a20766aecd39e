package com.banking.accounts.models

/**
 * One label and value row of an account card, drawn in [textStyle].
 */
class HorizontalKeyValueModel(val textStyle: TextStyle, messageTitle: String?, keyValue: String?) {
    val key: String? = messageTitle
    val value: String? = keyValue

    enum class TextStyle(val styleResourceId: Int) {
        PARAGRAPHLEVEL1(android.R.style.TextAppearance_Material_Body1),
        PARAGRAPHLEVEL4(android.R.style.TextAppearance_Material_Subhead)
    }
}
