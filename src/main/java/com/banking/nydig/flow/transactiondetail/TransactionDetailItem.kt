/*
 * Holds one crypto transaction's receipt details for the detail screen, built either from a
 * CryptoTransactionDetailModel or from a Parcel so it can pass between Android components. The
 * model constructor flattens receipt and account-holder fields into plain values, and keeps the
 * side as its raw string until getSide parses it. writeToParcel and the nested creator must write
 * and read the same fields in the same order, so a new field has to go at the same position in
 * both.
 */
package com.banking.nydig.flow.transactiondetail

import android.os.Parcel
import android.os.Parcelable
import com.banking.nydig.network.models.response.Address
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel
import com.banking.nydig.network.models.response.CryptoTransactionSide
import java.time.ZonedDateTime

class TransactionDetailItem(
    private val side:String,
    val accountHolderName: String,
    val accountHolderPhoneNumber: String,
    val accountHolderAddress: Address?,
    val checkingAccountNumber: String,
    val transactionDate: ZonedDateTime?,
    val transactionId: String,
    val transactionQuantity: Double,
    val transactionAmount: Double,
    val transactionFeeAmount: Double,
    val transactionFeePercentage: Double,
    val exchangeRate: Double,
    val totalAmount: Double,
    val isConfirmation: Boolean,
    val transactionReceiptId: String
) : Parcelable {
    fun getSide():CryptoTransactionSide {
        return CryptoTransactionSide.parseTransactionSide(side)
    }

    /**
     * Builds the item from a network model. A null feesPercentage becomes 0.0 and a null
     * transactionReceiptId falls back to the transaction id, so neither field is null here. The
     * date comes from getCreatedDate with the America/New_York zone ID.
     */
    constructor(singleTransactionDetail: CryptoTransactionDetailModel, isConfirmation: Boolean) : this(
        singleTransactionDetail.side,
        singleTransactionDetail.receiptInfo.name,
        singleTransactionDetail.receiptInfo.formattedPhone(),
        singleTransactionDetail.receiptInfo.address,
        singleTransactionDetail.receiptInfo.source,
        singleTransactionDetail.getCreatedDate("America/New_York"),
        singleTransactionDetail.id,
        singleTransactionDetail.quantity,
        singleTransactionDetail.receipt.subtotal,
        singleTransactionDetail.receipt.fee,
        singleTransactionDetail.receipt.feesPercentage?.toDouble() ?: 0.0,
        singleTransactionDetail.price,
        singleTransactionDetail.receipt.total,
        isConfirmation,
        singleTransactionDetail.transactionReceiptId ?: singleTransactionDetail.id
    )


    /**
     * A buy pays the receipt total and any other side pays the subtotal. For example, with total
     * 105.0 and subtotal 100.0, BUY gives 105.0 and SELL gives 100.0.
     */
    fun getPaymentAmount(): Double = when (getSide()) {
        CryptoTransactionSide.BUY -> totalAmount
        else -> transactionAmount
    }

    /**
     * The subtotal: a sell's total is the pre-fee figure and its subtotal what the account receives
     * after the fee, as the quote reads the receipt (CryptoTransactionPendingModel.totalAfterFee).
     */
    fun getReceiveAmount(): Double = transactionAmount

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(side)
        parcel.writeString(accountHolderName)
        parcel.writeString(accountHolderPhoneNumber)
        // A 0/1 flag comes before the optional address so the reader knows whether Address data
        // follows.
        if (accountHolderAddress == null) {
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            accountHolderAddress.writeToParcel(parcel, flags)
        }
        parcel.writeString(checkingAccountNumber)
        parcel.writeSerializable(transactionDate)
        parcel.writeString(transactionId)
        parcel.writeDouble(transactionQuantity)
        parcel.writeDouble(transactionAmount)
        parcel.writeDouble(transactionFeeAmount)
        parcel.writeDouble(transactionFeePercentage)
        parcel.writeDouble(exchangeRate)
        parcel.writeDouble(totalAmount)
        // The boolean is written as an int, and any nonzero value is read back as true.
        parcel.writeInt(if(isConfirmation) 1 else 0)
        parcel.writeString(transactionReceiptId)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * for it when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionDetailItem> = TransactionDetailItemCreator()
    }

    class TransactionDetailItemCreator : Parcelable.Creator<TransactionDetailItem> {
        override fun createFromParcel(parcel: Parcel): TransactionDetailItem {
            // Reads the fields in writeToParcel's exact order. Each !! asserts that the string was
            // written non-null, and a change of order would misread every field after it.
            return TransactionDetailItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readSerializable() as ZonedDateTime?,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TransactionDetailItem?> {
            return arrayOfNulls(size)
        }
    }
}
