/*
 * Empty-state panel whose image description, title and summary come from an
 * AccountPreferencesError, with default string resources passed as fallbacks. setup() tints the
 * image with the branding button color, independently of bindViewModel. Either may be called
 * first, and each may be called again.
 */
package com.banking.settings.accountpreferences.views

import app.settings.accounts.AccountPreferencesError
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.banking.settings.R
import app.settings.binding.NoAccountsBinding
import app.theme.BrandingColors

class NoAccountsView : FrameLayout {
	private val binding: NoAccountsBinding

	constructor(context: Context) : super(context) {
		binding = NoAccountsBinding.inflate(LayoutInflater.from(context), this)
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		binding = NoAccountsBinding.inflate(LayoutInflater.from(context), this)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		binding = NoAccountsBinding.inflate(LayoutInflater.from(context), this)
	}

	fun bindViewModel(viewModel: AccountPreferencesError) {
		// The image description and the title use the same text call with the same fallback, so
		// they always match.
		binding.noAccountsImage.contentDescription = viewModel.textOr(resources.getString(R.string.account_preferences_default_no_accounts))
		binding.noAccountsText.text = viewModel.textOr(resources.getString(R.string.account_preferences_default_no_accounts))
		// The summary has its own fallback resource, separate from the title's.
		binding.noAccountsSummary.text = viewModel.summaryOr(resources.getString(R.string.account_preferences_default_no_accounts_summary))
	}

	fun setup() {
		// Reads the branding color each time setup runs, so a second call applies whatever the
		// color is then.
		binding.noAccountsImage.setColorFilter(BrandingColors.getButtonColor())
	}
}
