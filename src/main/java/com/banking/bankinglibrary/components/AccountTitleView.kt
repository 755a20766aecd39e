/*
 * Compound view that inflates its own layout, styles its single name text view, and fills that
 * view from an account view model's title.
 */
package com.banking.bankinglibrary.components

import alerts.AccountViewModel
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.ui.inflater.FontAttributeHelper
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.tab.components.TextView

class AccountTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val accountNameView: TextView

    init {

        // Inflating with this as parent adds the layout's children under this LinearLayout, so
        // this must run before the lookup on the next line can find the name view.
        inflate(getContext(), R.layout.account_title_view, this)
        accountNameView = findViewById(R.id.account_title_account_name_text_view)
        applyTextStyle()
    }

    /**
     * Applies the text appearance first and the typeface second, because setTextAppearance can
     * also set a typeface from the style, which the second call then replaces.
     */
    fun applyTextStyle() {
        accountNameView.setTextAppearance(R.style.account_list_primary_text)
        accountNameView.setTypeface(
            FontAttributeHelper.getTypefaceByIndex(
                getContext(),
                11
            )
        )
    }

    /**
     * buildAccountTitle is called twice, once for the visible text and once for the spoken
     * description, so both show the same title.
     */
    fun setAccountViewModel(accountViewModel: AccountViewModel) {
        accountNameView.setText(accountViewModel.buildAccountTitle())
        accountNameView.contentDescription = accountViewModel.buildAccountTitle()
    }
}
