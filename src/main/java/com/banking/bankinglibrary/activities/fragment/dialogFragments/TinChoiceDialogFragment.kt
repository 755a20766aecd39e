package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.data.AppSession
import app.transfer.ui.AccountSelectionListener
import app.transfer.ui.TinSelectionListener
import app.transfer.ui.TransferTinAccountAdapter

/**
 * Bottom sheet that lists active TINs for one side of a transfer; the header and adapter both
 * depend on sideCode being 100 or not.
 */
class TinChoiceDialogFragment : BottomSheetDialogFragment() {

    private lateinit var recycler: RecyclerView
    private lateinit var adapter: TransferTinAccountAdapter
    
    /** Receives TIN-level selections. */
    private lateinit var tinListenerDelegate: TinSelectionListener
    
    /** Receives account-level selections. */
    private lateinit var acctListenerDelegate: AccountSelectionListener
    
    /**
     * Remembers which TIN the user just picked so that the next
     * [setupAdapter] call can hand it to the new adapter.
     */
    private var pendingTinAccount: TINAccount? = null
    
    // 100 selects the "from" side, any other value the "to" side
    private var sideCode: Int = 100

    companion object {
        /**
         * Factory for creating a TinChoiceDialogFragment.
         *
         * @param sideCode        100 for the "from" side, otherwise the "to" side.
         * @param tinDelegate     Receives TIN-level selections.
         * @param acctDelegate    Receives account-level selections.
         */
        @JvmStatic
        fun newInstance(
            sideCode: Int,
            tinDelegate: TinSelectionListener,
            acctDelegate: AccountSelectionListener
        ): TinChoiceDialogFragment =
            TinChoiceDialogFragment().apply {
                // These fields are set on the instance only, not through arguments, so they are
                // not restored if the system recreates the fragment; a recreated sheet dismisses itself.
                this.sideCode = sideCode
                tinListenerDelegate = tinDelegate
                acctListenerDelegate = acctDelegate
            }
    }

    /**
     * (Re)creates the adapter from the latest data in AppSession and attaches
     * it to the RecyclerView.
     *
     * Called in [onViewCreated] for the initial load. If [pendingTinAccount]
     * is set, it is passed to the new adapter.
     */
    fun setupAdapter() {
        // Always false here, so the adapter is built in its non-SRT mode even though the list
        // comes from getActiveTINAccountsForSRT.
        val isSrt = false
        val tinAccounts = AppSession.getInstance().getTinAccounts().activeTINAccountsForSRT

        val sideCodeVal   = sideCode
        // TIN clicks go through wrapTINSelected first so the choice is recorded before the outside
        // listener runs; account clicks go straight to the stored delegate.
        val tinDelegate   = object : TinSelectionListener {
            override fun onTinSelected(tin: TINAccount?) = wrapTINSelected(tin)
        }
        val acctDelegate  = acctListenerDelegate

        adapter  = TransferTinAccountAdapter(
            tins                     = tinAccounts,
            initiallyExpandedState   = isSrt,
            role                     = sideCodeVal,
            tinSelectionDelegate     = tinDelegate,
            accountSelectionDelegate = acctDelegate
        )
        // Replacing the adapter drops any selection the old one held, which is why the pending TIN
        // is re-applied below.
        recycler.adapter = adapter

        // Hand the just-picked TIN to the new adapter once, then forget it.
        val pending = pendingTinAccount
        // The pending TIN is cleared after one use, so a later rebuild without a new pick starts
        // with no selection.
        if (pending != null) {
            adapter.expandGroupFor(pending)
            pendingTinAccount = null
        }
    }

    /**
     * Called when the user picks a TIN. Records the TIN so [setupAdapter] can
     * pass it to the next adapter, then forwards it to the listener.
     */
    private fun wrapTINSelected(account: TINAccount?) {
        // Recorded before forwarding so that, if the listener calls setupAdapter, the new adapter
        // already sees this TIN.
        pendingTinAccount = account
        tinListenerDelegate.onTinSelected(account)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A system-recreated sheet has neither side code nor delegates, so it closes instead.
        if (savedInstanceState != null) {
            dismiss()
            return null
        }
        val view = inflater.inflate(R.layout.tin_choice_bottom_sheet_dialog, container, false)
        recycler = view.findViewById(R.id.tin_choice_recycler_view)

        // Set the dialog header based on side
        val header = view.findViewById<TextView>(R.id.tin_choice_dialog_header)
        // The null-safe call keeps the header text optional if the layout lacks this view.
        header?.setText(if (sideCode == 100)
            R.string.transfer_sheet_title_from else R.string.transfer_sheet_title_to)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run after onCreateView has assigned recycler; calling it earlier throws on the
        // uninitialized lateinit.
        setupAdapter()

        val dlg = dialog
        val bottomSheetDialog = if (dlg is BottomSheetDialog) dlg else null
        val behavior: BottomSheetBehavior<FrameLayout>? = bottomSheetDialog?.behavior
        // Opens the sheet fully expanded instead of peeking; skipped when the dialog is not a
        // BottomSheetDialog.
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
