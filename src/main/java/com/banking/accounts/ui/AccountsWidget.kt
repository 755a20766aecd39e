/*
 * Renders the accounts section of a screen as one LinearLayout. It holds a favorites list, an
 * other-accounts list and an external list, each a RecyclerView fed by an AccountCardAdapter built
 * from response feature cards. Around them sit message cards for empty and error states, a RegDD
 * card, a utility card and two shimmer placeholders. Callers fill the lists through bindAccounts
 * and setExternalAccounts, while showMessage, showError and the loading methods switch which views
 * are visible. Grouping rows expand or collapse a list on tap, and the external row picks its
 * target from AccountsController flags read at tap time, one of which selectMessageView writes.
 */
package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import accounts.adapters.AccountCardAdapter
import accounts.adapters.constrainToParent
import accounts.adapters.setupRecyclerView

import app.accounts.controller.AccountsController
import app.theme.BrandingColors
import app.ui.binding.AccountsWidgetBinding
import app.ui.binding.GroupViewBinding
import app.ui.cards.ActionUtilityModel
import app.ui.cards.IconTitleIconModel
import app.ui.cards.ImageTitleModel
import app.ui.cards.MaskedCardNumber
import app.ui.cards.TextCardViewModel

import com.banking.R
import com.banking.accounts.models.AccountCardModel
import com.banking.accounts.models.AccountsMessageModel
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ActionModel
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.LabelModel

import selvitra.LabelLocalizer

class AccountsWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this widget;
     * every view field below is read from this binding.
     */
    private val binding = AccountsWidgetBinding.inflate(LayoutInflater.from(context), this, true)

    val internalAccountsMsgView: VerticalIconTitleDescriptionView =
        binding.verticalIconTitleDescriptionView

    val externalAccountsMsgView: VerticalIconTitleDescriptionView =
        binding.externalVerticalIconTitleDescriptionView

    private val favoriteAccountsList: RecyclerView = binding.favoriteAccountsList
    private val externalAccountsList: RecyclerView = binding.externalAccountsList
    private val otherAccountsList: RecyclerView = binding.otherAccountsList
    /**
     * Grouping rows are bindings rather than views; their rootLayout is what gets shown, clicked
     * and constrained.
     */
    private val externalGroupingRow = binding.externalAccountsGrouping
    private val otherGroupingRow = binding.otherAccountsGrouping

    private val regDDCardView: TextCardView = binding.regDDTextCardView
    val utilityCardView: TextCardView = binding.utilityCardView
    /**
     * This external placeholder is distinct from binding.accountsWidgetLoadingView, which
     * showShimmer and hideShimmer use; showLoadingView, hideLoadingView, selectMessageView and
     * setExternalAccounts work on this one.
     */
    private val loadingView = binding.externalAccountsWidgetLoadingView


    init {
        // Hides the second placeholder card and its shimmer layout, leaving only the first one in
        // the external loading view.
        loadingView.getAccountsWidgetLoadingView().accountsLoadingCardViewSecond.visibility = GONE
        loadingView.getAccountsWidgetLoadingView().shimmerLayoutSecond.visibility = GONE
        loadingView.startShimmer()
        // All three lists get the same setup through the shared extension before any adapter is
        // assigned.
        favoriteAccountsList.setupRecyclerView(context)
        externalAccountsList.setupRecyclerView(context)
        otherAccountsList.setupRecyclerView(context)
        // Both grouping rows are passed to clone and then pinned to this widget with
        // constrainToParent.
        ConstraintSet().apply {
            clone(externalGroupingRow.rootLayout)
            constrainToParent(externalGroupingRow.rootLayout, this@AccountsWidget)
            clone(otherGroupingRow.rootLayout)
            constrainToParent(otherGroupingRow.rootLayout, this@AccountsWidget)
        }
    }

    /**
     * Hides only the three lists; grouping rows, message views and cards keep their visibility.
     */
    fun hideAccountLists() {
        otherAccountsList.visibility = GONE
        favoriteAccountsList.visibility = GONE
        externalAccountsList.visibility = GONE
    }

    fun showShimmer() {
        binding.accountsWidgetLoadingView.visibility = VISIBLE
        binding.accountsWidgetLoadingView.startShimmer()
    }

    fun hideShimmer() {
        binding.accountsWidgetLoadingView.visibility = GONE
        binding.accountsWidgetLoadingView.stopShimmer()
    }

    /**
     * Hides the external message while the external loading view is shown; selectMessageView and
     * setExternalAccounts later hide the loading view again.
     */
    fun showLoadingView() {
        loadingView.visibility = VISIBLE
        externalAccountsMsgView.visibility = GONE
    }

    /**
     * This does nothing unless the view is VISIBLE, so an INVISIBLE loading view stays INVISIBLE.
     */
    private fun hideLoadingView() {
        if (isLoadingVisible()) {
            loadingView.visibility = GONE
        }
    }

    private fun isLoadingVisible(): Boolean {
        return loadingView.visibility == VISIBLE
    }

    /**
     * Uses the widget-level shimmer, not the external loadingView, and also hides the internal
     * message card.
     */
    fun showLoadingState() {
        showShimmer()
        internalAccountsMsgView.visibility = GONE
    }

    /**
     * Returns the message view to bind into. The internal view is always made visible. For the
     * external view it sets AccountsController.accountsLoading, which makes a later tap on the
     * external grouping row toggle this message view. The external view is made visible only when
     * the external loading view was showing; otherwise its visibility is left as it was.
     */
    private fun selectMessageView(isInternal: Boolean): VerticalIconTitleDescriptionView {
        return if (isInternal) {
            internalAccountsMsgView.apply {
                visibility = VISIBLE
            }
        } else {
            AccountsController.accountsLoading = true
            if (isLoadingVisible()) {
                hideLoadingView()
                externalAccountsMsgView.visibility = VISIBLE
            }
            externalAccountsMsgView
        }
    }

    /**
     * Shows the card only once: while it is visible, later calls return early and a different
     * model is ignored. The model supplies both the masked text and, through getCardPadding, the
     * radius used for the last two corner values.
     */
    fun showRegDDCard(accountsRegDDModel: MaskedCardNumber) {
        if (regDDCardView.visibility == VISIBLE) return
        val text = accountsRegDDModel.getMaskedText()
        val textSize = resources.getDimension(R.dimen.text_size_md)
        val textColor = resources.getColor(R.color.regdd_card_view_text_color, null)
        val cornerRadius = accountsRegDDModel.getCardPadding()

        val model = TextCardViewModel(
            centralText = text,
            centralTextSize = textSize,
            textColor = textColor
        )

        regDDCardView.apply {
            visibility = VISIBLE
            bind(model)
            setTextGravity(android.view.Gravity.CENTER)
            setCardCornerShapeAppearance(
                0f,
                0f,
                cornerRadius,
                cornerRadius
            )
        }
    }

    /**
     * Like showRegDDCard, this runs only while the card is not visible, so the first call's action
     * and callback stay attached. The divider is shown with the card. A missing label gives null
     * central text, and the text colour is the branding button colour.
     */
    fun showUtilityCard(
        accountWidgetUtility: ActionModel,
        onAccountWidgetUtilityCardSelected: (ActionModel) -> Unit
    ) {
        if (utilityCardView.visibility == VISIBLE) return

        binding.utilityCardViewDivider.visibility = VISIBLE

        val text = accountWidgetUtility.label?.getStringForLocale(Utils.getSupportedLocale())
        val textSize = resources.getDimension(R.dimen.text_size_xmd)
        val textColor = BrandingColors.getButtonColor()
        val model = TextCardViewModel(
            centralText = text,
            centralTextSize = textSize,
            textColor = textColor
        )

        utilityCardView.apply {
            visibility = VISIBLE
            bind(model)
            setTextGravity(android.view.Gravity.CENTER)
            setCardCornerShapeAppearance(
                0f,
                0f,
                40f,
                40f
            )
        }
        utilityCardView.setCardViewOnClickListener(
            accountWidgetUtility,
            onAccountWidgetUtilityCardSelected
        )
    }

    /**
     * Picks the internal or external title from the message type. A null type gives a null title
     * and the error_icon fallback drawable. Corners are reshaped only when isCardTopRounded is
     * true; otherwise the card keeps whatever shape it had. invalidate and requestLayout follow so
     * the new content is redrawn and measured.
     */
    fun showMessage(isInternal: Boolean, accountsMessageModel: AccountsMessageModel) {
        val messageRes = accountsMessageModel.type?.let { type ->
            if (isInternal) type.internalTitleResId else type.externalTitleResId
        }
        val messageView = selectMessageView(isInternal)
        if (accountsMessageModel.isCardTopRounded) {
            messageView.setCardCornerShapeAppearance(
                40f,
                40f,
                0f,
                0f
            )
        }
        messageView.bind(
            ImageTitleModel(
                drawableResourceId = accountsMessageModel.type?.drawableResourceId
                    ?: R.drawable.error_icon,
                titleResourceId = messageRes,
                description = accountsMessageModel.description
            )
        )
        invalidate()
        requestLayout()
    }

    /**
     * Before binding the error, this calls setupExternalAccountsGroupingRow with a null label. If
     * the external row is not yet visible, it is built with a label resolved from null and a count
     * of 0; if it is already visible, nothing changes. The error card is bound with showButton
     * true and the response message as its description.
     */
    fun showError(errorResponse: ErrorResponse, isInternal: Boolean) {
        setupExternalAccountsGroupingRow(labelModel = null, 0, isExternalAccounts = !isInternal)
        selectMessageView(isInternal).let { messageView ->
            AccountsMessageModel.AccountsMessageType.ERROR.let { type ->
                messageView.bind(
                    ImageTitleModel(
                        drawableResourceId = type.drawableResourceId,
                        titleResourceId = if (isInternal) type.internalTitleResId else type.externalTitleResId,
                        description = errorResponse.message
                    ),
                    showButton = true
                )
            }
        }
        invalidate()
        requestLayout()
    }

    /**
     * A null model does nothing, not even a redraw. If both lists are empty, a no-accounts message
     * goes to the internal view. If only one list is empty, the non-empty one goes into
     * favoriteAccountsList, and isFavoriteGroup records its source: true for favorites, false for
     * others. If both have entries, favorites fill the favorite list and the others sit behind the
     * other grouping row.
     */
    fun bindAccounts(
        model: AccountsResponseModel?,
        onAccountCardSelected: (AccountCardModel) -> Unit,
        onActionLinkSelected: (ActionUtilityModel) -> Unit,
        onFavoriteIconSelected: (IconTitleIconModel) -> Unit
    ) {
        model?.let { response ->
            val favoriteAccounts = response.favorites
            val otherAccounts = response.otherAccounts

            if (favoriteAccounts.isEmpty() && otherAccounts.isEmpty()) {
                showNoAccounts(model = response)
            } else {
                val groupingVisible = response.groupingVisible

                when {
                    // Example: 0 favorites and 3 others put the 3 cards in the favorite list with
                    // isFavoriteGroup false, and no grouping row is set up.
                    favoriteAccounts.isEmpty() -> setupFavoriteList(
                        accountFeatureCards = otherAccounts,
                        isGroupingEnabled = groupingVisible,
                        false,
                        onAccountCardSelected,
                        onActionLinkSelected,
                        onFavoriteIconSelected = onFavoriteIconSelected
                    )

                    otherAccounts.isEmpty() -> setupFavoriteList(
                        accountFeatureCards = favoriteAccounts,
                        isGroupingEnabled = groupingVisible,
                        true,
                        onAccountCardSelected,
                        onActionLinkSelected,
                        onFavoriteIconSelected = onFavoriteIconSelected
                    )

                    else -> {
                        setupFavoriteList(
                            accountFeatureCards = favoriteAccounts,
                            isGroupingEnabled = groupingVisible,
                            isFavoriteGroup = true,
                            onAccountCardSelected = onAccountCardSelected,
                            onActionLinkSelected = onActionLinkSelected,
                            onFavoriteIconSelected = onFavoriteIconSelected
                        )
                        // If groupingLabel is null, the label is left empty.
                        setupGroupingRow(
                            groupingLabel = response.groupingLabel?.getStringForLocale(Utils.getSupportedLocale())?.toString().orEmpty(),
                            numberOfOtherAccounts = otherAccounts.size,
                            groupingRow = otherGroupingRow,
                            accountList = otherAccountsList
                        )
                        // setupOtherList assigns only the adapter. otherAccountsList keeps its
                        // current visibility until a tap on the grouping row toggles it.
                        setupOtherList(
                            accountFeatureCards = otherAccounts,
                            isGroupingEnabled = groupingVisible,
                            onAccountCardSelected = onAccountCardSelected,
                            onActionLinkSelected = onActionLinkSelected,
                            onFavoriteIconSelected = onFavoriteIconSelected
                        )
                    }
                }
            }
            invalidate()
            requestLayout()
        }
    }

    /**
     * Synchronized on this widget, so concurrent callers run the visibility check and setup one at
     * a time. While the row is not visible, it is built with click handling, always as the
     * external row whatever isExternalAccounts says, and then made visible. Once it is visible,
     * only the text is updated, and only when isExternalAccounts is true and a label is given.
     * showError passes null, so it never relabels a visible row.
     */
    @Synchronized
    fun setupExternalAccountsGroupingRow(
        labelModel: LabelModel?,
        numberOfAccounts: Int,
        isExternalAccounts: Boolean
    ) {
        if (externalGroupingRow.rootLayout.visibility != VISIBLE) {
            setupGroupingRowWithClick(
                groupingLabel = LabelLocalizer.resolveLabel(labelModel),
                numberOfOtherAccounts = numberOfAccounts,
                groupingRow = externalGroupingRow,
                accountList = externalAccountsList,
                isExternalAccounts = true
            )
        } else if (isExternalAccounts && labelModel != null) {
            setGroupingRowText(
                groupingRow = externalGroupingRow,
                groupingLabel = labelModel.getStringForLocale(Utils.getSupportedLocale())
                    .toString(),
                groupingNumber = numberOfAccounts
            )
        }
    }

    /**
     * An empty external list shows the no-accounts message in the external view and leaves the
     * adapter untouched. Otherwise the adapter is replaced with non-favorite cards. The list is
     * made visible only if the loading view was still showing, in which case the loading view is
     * hidden first.
     */
    fun setExternalAccounts(
        accountsResponseModel: AccountsResponseModel,
        onAccountCardSelected: (AccountCardModel) -> Unit,
        onActionLinkSelected: (ActionUtilityModel) -> Unit,
        onFavoriteIconSelected: (IconTitleIconModel) -> Unit
    ) {
        if (accountsResponseModel.externalAccounts.isEmpty()) {
            showNoAccounts(
                isInternal = false,
                accountsResponseModel
            )
            return
        }

        externalAccountsList.adapter = createAdapter(
            accountFeatureCards = accountsResponseModel.externalAccounts,
            isGroupingEnabled = accountsResponseModel.groupingVisible,
            isFavoriteGroup = false,
            onAccountCardSelected,
            onActionLinkSelected,
            onFavoriteIconSelected = onFavoriteIconSelected
        )
        if (isLoadingVisible()) {
            hideLoadingView()
            externalAccountsList.visibility = VISIBLE
        }
    }

    /**
     * Unlike setupOtherList, this also makes the list visible, because it holds whichever list is
     * shown first.
     */
    private fun setupFavoriteList(
        accountFeatureCards: List<AccountsResponseModel.AccountFeatureCardModel>,
        isGroupingEnabled: Boolean,
        isFavoriteGroup: Boolean,
        onAccountCardSelected: (AccountCardModel) -> Unit,
        onActionLinkSelected: (ActionUtilityModel) -> Unit,
        onFavoriteIconSelected: (IconTitleIconModel) -> Unit
    ) {
        favoriteAccountsList.visibility = VISIBLE
        favoriteAccountsList.adapter = createAdapter(
            accountFeatureCards,
            isGroupingEnabled,
            isFavoriteGroup,
            onAccountCardSelected,
            onActionLinkSelected,
            onFavoriteIconSelected = onFavoriteIconSelected
        )
    }

    private fun setupOtherList(
        accountFeatureCards: List<AccountsResponseModel.AccountFeatureCardModel>,
        isGroupingEnabled: Boolean,
        onAccountCardSelected: (AccountCardModel) -> Unit,
        onActionLinkSelected: (ActionUtilityModel) -> Unit,
        onFavoriteIconSelected: (IconTitleIconModel) -> Unit
    ) {
        otherAccountsList.adapter = createAdapter(
            accountFeatureCards,
            isGroupingEnabled,
            false,
            onAccountCardSelected,
            onActionLinkSelected,
            onFavoriteIconSelected = onFavoriteIconSelected
        )
    }

    /**
     * The label and count are written at once, but the click target is chosen on each tap. For the
     * external row, accountsLoading selects the message view, otherwise externalLoading selects
     * the external list, otherwise the loading view. Other rows always toggle accountList. The row
     * becomes visible only after the listener is set.
     */
    private fun setupGroupingRowWithClick(
        groupingLabel: String,
        numberOfOtherAccounts: Int,
        groupingRow: GroupViewBinding,
        accountList: RecyclerView,
        isExternalAccounts: Boolean = false
    ) {
        groupingRow.rootLayout.let { groupingLayout ->
            setGroupingRowText(groupingRow, groupingLabel, numberOfOtherAccounts)
            groupingLayout.setOnClickListener {
                // The external row toggles whichever view currently represents the external accounts state
                val listView = when {
                    isExternalAccounts -> {
                        when {
                            AccountsController.accountsLoading -> externalAccountsMsgView
                            AccountsController.externalLoading -> externalAccountsList
                            else -> loadingView
                        }
                    }

                    else -> accountList
                }
                toggleGroupingRow(groupingRow, listView)
            }
            groupingLayout.visibility = VISIBLE
        }
    }

    /**
     * Non-external variant, in which isExternalAccounts keeps its default of false.
     */
    private fun setupGroupingRow(
        groupingLabel: String,
        numberOfOtherAccounts: Int,
        groupingRow: GroupViewBinding,
        accountList: RecyclerView
    ) {
        setupGroupingRowWithClick(groupingLabel, numberOfOtherAccounts, groupingRow, accountList)
    }

    /**
     * The count is filled into the accounts_widget_more_label format string; for example, 3 other
     * accounts put 3 into its argument.
     */
    private fun setGroupingRowText(
        groupingRow: GroupViewBinding,
        groupingLabel: String,
        groupingNumber: Int
    ) {
        groupingRow.groupLabel.text = groupingLabel
        groupingRow.groupItemsCount.text =
            Utils.getFormattedString(R.string.accounts_widget_more_label, groupingNumber)
    }

    /**
     * The list's visibility decides the direction. A VISIBLE list collapses and is hidden; GONE or
     * INVISIBLE expands and is shown. The icon animation starts before the visibility changes.
     */
    private fun toggleGroupingRow(
        groupingRow: GroupViewBinding,
        listView: View
    ) {
        if (listView.visibility == VISIBLE) {
            collapseGroupingRow(groupingRow)
            listView.visibility = GONE
        } else {
            expandGroupingRow(groupingRow)
            listView.visibility = VISIBLE
        }
    }

    /**
     * Expanding rotates the icon from 360 to 180 degrees, a half turn, and collapsing runs 180
     * back to 360, so repeated taps alternate between two resting angles.
     */
    private fun expandGroupingRow(groupingRow: GroupViewBinding) {
        groupingRow.groupIcon.startAnimation(createRotation(360f, 180f))
    }

    private fun collapseGroupingRow(groupingRow: GroupViewBinding) {
        groupingRow.groupIcon.startAnimation(createRotation(180f, 360f))
    }

    /**
     * Rotates around the view's centre (0.5 of its own width and height) over 300 ms with
     * deceleration. fillAfter keeps the final angle on screen, since a view animation does not
     * change the icon's own rotation property.
     */
    private fun createRotation(fromDegrees: Float, toDegrees: Float): RotateAnimation {
        return RotateAnimation(
            fromDegrees, toDegrees,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            interpolator = DecelerateInterpolator()
            duration = 300
            fillAfter = true
        }
    }

    /**
     * Wraps each feature card, in order, in an AccountCardModel carrying the same grouping and
     * favorite flags. The list is presized to the input, and empty input yields an adapter with no
     * cards.
     */
    private fun createAdapter(
        accountFeatureCards: List<AccountsResponseModel.AccountFeatureCardModel>,
        isGroupingEnabled: Boolean,
        isFavoriteGroup: Boolean,
        onAccountCardSelected: (AccountCardModel) -> Unit,
        onActionLinkSelected: (ActionUtilityModel) -> Unit,
        onFavoriteIconSelected: (IconTitleIconModel) -> Unit
    ): AccountCardAdapter {
        val accountCards = ArrayList<AccountCardModel>(accountFeatureCards.size).apply {
            for (featureCard in accountFeatureCards) {
                add(AccountCardModel(featureCard, isGroupingEnabled, isFavoriteGroup))
            }
        }
        return AccountCardAdapter(
            accountCards,
            onAccountCardSelected,
            onActionLinkSelected,
            onFavoriteIconSelected = onFavoriteIconSelected
        )
    }

    /**
     * The description is the response message label in the supported locale, or null when the
     * message or label is missing. isCardTopRounded false leaves the card corners untouched in
     * showMessage.
     */
    private fun showNoAccounts(isInternal: Boolean = true, model: AccountsResponseModel) {
        val messageType = AccountsMessageModel.AccountsMessageType.NO_ACCOUNTS
        val accountsMessageModel = AccountsMessageModel(
            type = messageType, model.message?.label?.getStringForLocale(Utils.getSupportedLocale()),
            isCardTopRounded = false
        )
        showMessage(isInternal, accountsMessageModel)
    }
}
