/*
 * Models the business payment approvals response and turns it into typed lists. Gson fills
 * approvals and the comma-separated oobEnabledActions string. parseDescription then parses each
 * approval's description into a Payment, Template or User and copies the approval's id and type
 * onto it. setOOBActions converts the action string into the 3×2 boolean table. Both methods must
 * run after deserialization; until then payments, templates and users stay null and
 * oOBEnabledActionsAry stays all false. The three item types can be written to and rebuilt from a
 * Parcel.
 */
package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration

import android.os.Parcel
import android.os.Parcelable
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

class BusinessPaymentApprovalsDataContainer : BaseDataContainer() {
    /**
     * Order matters: checkAccountType returns these ordinals, which are the first index of
     * oOBEnabledActionsAry (PAYMENTS 0, TEMPLATES 1, USERS 2).
     */
    enum class AccountType {
        PAYMENTS,
        TEMPLATES,
        USERS
    }

    /**
     * checkApprovalState returns these ordinals, which are the second index of
     * oOBEnabledActionsAry: APPROVE is 0 and DECLINE is 1.
     */
    enum class ApprovalState {
        APPROVE,
        DECLINE
    }

    /**
     * Raw item as delivered in the approvals array; parseDescription turns each one into a typed
     * object.
     */
    class Approval {
        @SerializedName("approvalItemId")
        var approvalItemId: String? = null
            private set

        @SerializedName("approvalType")
        var approvalType: String? = null
            private set

        @SerializedName("description")
        var description: String? = null
            private set
    }

    /**
     * Shared id and type of the typed items; parseDescription overwrites them with the values from
     * the matching Approval after Gson has parsed the description.
     */
    abstract class CommonFieldApproval {
        var approvalItemId: String? = null

        var approvalType: String? = null
    }

    /**
     * parseDescription dereferences this with !!, so it must be non-null before that method is
     * called.
     */
    @SerializedName("approvals")
    var approvals: List<Approval>? = null
        private set

    /**
     * Comma-separated account_action tokens such as "payments_approve"; only setOOBActions reads
     * it.
     */
    @SerializedName("oobEnabledActions")
    private var oobEnabledActions: String? = null

    @SerializedName("modifyDeliveryDateEnabled")
    var modifyDeliveryDateEnabled = false
        private set
    /**
     * These three lists are built by parseDescription and stay null until it runs.
     */
    private var mPayments: List<Payment>? = null
    private var mTemplates: List<Template>? = null
    private var mUsers: List<User>? = null
    /**
     * Assigned only inside setOOBActions when oobEnabledActions is non-null, and read only by that
     * method's loop, so it is never touched uninitialised.
     */
    private lateinit var mOOBActionType: Array<String>


    // Indexed by AccountType and ApprovalState ordinals; an entry is true when OOB is
    // enabled for that action.
    val oOBEnabledActionsAry = Array(3) { BooleanArray(2) }

    /**
     * Maps an account name to its AccountType ordinal, ignoring case: "Payments" gives 0,
     * "templates" 1, "USERS" 2, and anything else, including "", gives INVALID_VALUE (-1).
     */
    private fun checkAccountType(accountType: String): Int {
        val format: AccountType = when {
            PAYMENTS.equals(accountType, ignoreCase = true) -> {
                AccountType.PAYMENTS
            }

            TEMPLATES.equals(accountType, ignoreCase = true) -> {
                AccountType.TEMPLATES
            }

            USERS.equals(accountType, ignoreCase = true) -> {
                AccountType.USERS
            }

            else -> {
                return INVALID_VALUE
            }
        }
        return format.ordinal
    }

    /**
     * Same mapping for actions: "approve" gives 0, "Decline" gives 1, and any other string gives
     * -1.
     */
    private fun checkApprovalState(approvalState: String): Int {
        val format: ApprovalState = when {
            APPROVE.equals(approvalState, ignoreCase = true) -> {
                ApprovalState.APPROVE
            }

            DECLINE.equals(approvalState, ignoreCase = true) -> {
                ApprovalState.DECLINE
            }

            else -> {
                return INVALID_VALUE
            }
        }
        return format.ordinal
    }

    /**
     * Read-only views of the lists built by parseDescription; each is null before that method
     * runs.
     */
    val payments: List<Payment>?
        get() = mPayments

    val templates: List<Template>?
        get() = mTemplates

    val users: List<User>?
        get() = mUsers

    /// The description of each approval is itself a JSON string, so it is parsed a second
    /// time into a Payment, Template or User depending on the approval type.
    fun parseDescription() {
        // Fresh lists on every call, so calling again rebuilds them instead of appending
        // duplicates.
        mPayments = ArrayList()
        mTemplates = ArrayList()
        mUsers = ArrayList()
        val gson = GsonBuilder().create()
        // An approval whose type matches none of the three checks is skipped and appears in no
        // list.
        for (approval in approvals!!) {
            val approvalType = approval.approvalType
            // The three type sets share no names, so the order of checks does not change the
            // result; for example "ach_template" fails checkIfPayment and then matches
            // checkIfTemplate.
            if (Payment.checkIfPayment(approvalType)) {
                val payment = gson
                    .fromJson(approval.description, Payment::class.java)
                // Copied after parsing, so the Approval's id and type win over anything the
                // description carries under the same names.
                payment.approvalItemId = approval.approvalItemId
                payment.approvalType = approval.approvalType
                (mPayments as ArrayList<Payment>).add(payment)
            } else if (Template.checkIfTemplate(approvalType)) {
                val template = gson
                    .fromJson(approval.description, Template::class.java)
                template.approvalItemId = approval.approvalItemId
                template.approvalType = approval.approvalType
                (mTemplates as ArrayList<Template>).add(template)
            } else if (User.checkIfUser(approvalType)) {
                val user = gson.fromJson(approval.description, User::class.java)
                user.approvalItemId = approval.approvalItemId
                user.approvalType = approval.approvalType
                (mUsers as ArrayList<User>).add(user)
            }
        }
    }

    /**
     * Fills oOBEnabledActionsAry from oobEnabledActions. For example,
     * "payments_approve,users_decline" sets [0][0] and [2][1] to true. It returns with no change
     * when the string is null. Entries are only ever set to true, so a second call never clears
     * flags set earlier.
     */
    fun setOOBActions() {
        oobEnabledActions?.let { actions ->
            mOOBActionType =
                actions.split(COMMA.toRegex()).toTypedArray()
        } ?: return
        for (i in mOOBActionType.indices) {
            val accountTypeActions =
                mOOBActionType[i].split(UNDERSCORE.toRegex()).toTypedArray()
            val accountTypeIndex = checkAccountType(accountTypeActions[0])
            // A token with no underscore has only one part, so getOrElse supplies "", which maps
            // to INVALID_VALUE and drops the token.
            val approvalActionIndex = checkApprovalState(accountTypeActions.getOrElse(1) { "" })
            // A flag is set only when both the account and the action are recognised.
            if (accountTypeIndex != INVALID_VALUE && approvalActionIndex != INVALID_VALUE) {
                oOBEnabledActionsAry[accountTypeIndex][approvalActionIndex] = true
            }
        }
    }

    /**
     * Typed payment item, filled by Gson from an approval's description and carried between
     * components through its Parcel constructor and writeToParcel.
     */
    class Payment : CommonFieldApproval, Parcelable {
        @SerializedName("name")
        var name: String? = null
            private set

        @SerializedName("date")
        var date: String? = null
            private set

        @SerializedName("type")
        var type: String? = null
            private set

        /**
         * The three float fields stay 0 when the description omits them.
         */
        @SerializedName("amount")
        var amount = 0f
            private set

        @SerializedName("achFileCredits")
        var achFileCredits = 0f
            private set

        @SerializedName("achFileDebits")
        var achFileDebits = 0f
            private set

        @SerializedName("recurring")
        var isRecurring = false
            private set

        @SerializedName("detailUrl")
        var detailUrl: String? = null
            private set

        @SerializedName("callBackLookUpKey")
        var callBackLookUpKey: String? = null
            private set

        @SerializedName("callBackLookUpValue")
        var callBackLookUpValue: String? = null
            private set

        /**
         * Reads fields in exactly the order writeToParcel writes them; a change to either side
         * must be made to both.
         */
        constructor(parcel: Parcel) : super() {
            approvalItemId = parcel.readString()
            approvalType = parcel.readString()
            name = parcel.readString()
            date = parcel.readString()
            type = parcel.readString()
            amount = parcel.readFloat()
            achFileCredits = parcel.readFloat()
            achFileDebits = parcel.readFloat()
            // The boolean travels as one byte: writeToParcel writes 1 or 0, and any non-zero byte
            // reads back as true.
            isRecurring = parcel.readByte().toInt() != 0
            detailUrl = parcel.readString()
            callBackLookUpKey = parcel.readString()
            callBackLookUpValue = parcel.readString()
        }

        /**
         * No-argument constructor, which Gson uses when it parses a description into a Payment.
         */
        constructor() : super()

        /**
         * Returns 0 because the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(approvalItemId)
            parcel.writeString(approvalType)
            parcel.writeString(name)
            parcel.writeString(date)
            parcel.writeString(type)
            parcel.writeFloat(amount)
            parcel.writeFloat(achFileCredits)
            parcel.writeFloat(achFileDebits)
            parcel.writeByte((if (isRecurring) 1 else 0).toByte())
            parcel.writeString(detailUrl)
            parcel.writeString(callBackLookUpKey)
            parcel.writeString(callBackLookUpValue)
        }

        companion object {
            /**
             * ACH_PAYMENT_REVERSAL, ACH_COLLECTION_REVERSAL and the two template names below are
             * not accepted by checkIfPayment.
             */
            private const val ACH_FILE = "ACH_FILE"
            const val ACH_PAYMENT = "ACH_PAYMENT"
            const val ACH_COLLECTION = "ACH_COLLECTION"
            private const val RECURRING_ACH_PAYMENT = "RECURRING_ACH_PAYMENT"
            private const val RECURRING_ACH_COLLECTION = "RECURRING_ACH_COLLECTION"
            const val WIRE_PAYMENT = "WIRE_PAYMENT"
            private const val RECURRING_WIRE_PAYMENT = "RECURRING_WIRE_PAYMENT"
            const val INTL_WIRE_PAYMENT = "INTL_WIRE_PAYMENT"
            const val ACH_PAYMENT_REVERSAL = "ACH_PAYMENT_REVERSAL"
            const val ACH_COLLECTION_REVERSAL = "ACH_COLLECTION_REVERSAL"
            const val ACH_TEMPLATE = "ACH_TEMPLATE"
            const val WIRE_TEMPLATE = "WIRE_TEMPLATE"

            @JvmField
            val CREATOR: Parcelable.Creator<Payment?> = object : Parcelable.Creator<Payment?> {
                override fun createFromParcel(parcel: Parcel): Payment {
                    return Payment(parcel)
                }

                override fun newArray(size: Int): Array<Payment?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Case-insensitive match against the seven payment types; a null type gives false.
             */
            fun checkIfPayment(type: String?): Boolean {
                return ACH_FILE.equals(type, ignoreCase = true) ||
                     ACH_PAYMENT.equals(type, ignoreCase = true) ||
                     ACH_COLLECTION.equals(type, ignoreCase = true) ||
                     WIRE_PAYMENT.equals(type, ignoreCase = true) ||
                     RECURRING_ACH_PAYMENT.equals(type, ignoreCase = true) || RECURRING_ACH_COLLECTION.equals(type, ignoreCase = true) || RECURRING_WIRE_PAYMENT.equals(type, ignoreCase = true)
            }
        }
    }

    /**
     * Has only the Parcel constructor; when parseDescription parses a description, Gson writes
     * these read-only fields by reflection.
     */
    class Template : CommonFieldApproval, Parcelable {
        @SerializedName("name")
        val name: String?

        @SerializedName("type")
        val type: String?

        @SerializedName("account")
        val account: String?

        @SerializedName("numOfRecipients")
        val numOfRecipients: Int

        @SerializedName("detailUrl")
        val detailUrl: String?

        @SerializedName("callBackLookUpKey")
        val callBackLookUpKey: String?

        @SerializedName("callBackLookUpValue")
        val callBackLookUpValue: String?

        constructor(parcel: Parcel) : super() {
            // Same field order as writeToParcel below; keep the two in step.
            approvalItemId = parcel.readString()
            approvalType = parcel.readString()
            name = parcel.readString()
            type = parcel.readString()
            account = parcel.readString()
            numOfRecipients = parcel.readInt()
            detailUrl = parcel.readString()
            callBackLookUpKey = parcel.readString()
            callBackLookUpValue = parcel.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(approvalItemId)
            parcel.writeString(approvalType)
            parcel.writeString(name)
            parcel.writeString(type)
            parcel.writeString(account)
            parcel.writeInt(numOfRecipients)
            parcel.writeString(detailUrl)
            parcel.writeString(callBackLookUpKey)
            parcel.writeString(callBackLookUpValue)
        }

        companion object {
            private const val ACH_TEMPLATE = "ACH_TEMPLATE"
            private const val WIRE_TEMPLATE = "WIRE_TEMPLATE"

            @JvmField
            val CREATOR: Parcelable.Creator<Template?> = object : Parcelable.Creator<Template?> {
                override fun createFromParcel(parcel: Parcel): Template {
                    return Template(parcel)
                }

                override fun newArray(size: Int): Array<Template?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Case-insensitive match on the two template types; a null type gives false.
             */
            fun checkIfTemplate(type: String?): Boolean {
                return ACH_TEMPLATE.equals(type, ignoreCase = true) || WIRE_TEMPLATE.equals(type, ignoreCase = true)
            }
        }
    }

    /**
     * Typed user item. The name parts and the admin name are private, so callers read them only
     * through the derived name and admin properties.
     */
    class User : CommonFieldApproval, Parcelable {
        @SerializedName("firstName")
        private val firstName: String?

        @SerializedName("middleName")
        private val middleName: String?

        @SerializedName("lastName")
        private val lastName: String?

        @SerializedName("admin")
        private val mAdmin: String?

        @SerializedName("detailUrl")
        val detailUrl: String?

        @SerializedName("callBackLookUpKey")
        val callBackLookUpKey: String?

        @SerializedName("callBackLookUpValue")
        val callBackLookUpValue: String?

        constructor(parcel: Parcel) : super() {
            // Field order must match writeToParcel, including the unused middleName, or every
            // later field shifts.
            approvalItemId = parcel.readString()
            approvalType = parcel.readString()
            firstName = parcel.readString()
            middleName = parcel.readString()
            lastName = parcel.readString()
            mAdmin = parcel.readString()
            detailUrl = parcel.readString()
            callBackLookUpKey = parcel.readString()
            callBackLookUpValue = parcel.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Prefixes the admin name with "Created by "; when mAdmin is null, string concatenation
         * makes the result end in "null".
         */
        val admin: String
            get() = CREATED_BY + mAdmin

        /**
         * Joins the first and last names with one space and leaves out middleName. Example: first
         * "A" and last "B" give "A B". A first name alone gives "A " with a trailing space, and
         * neither name gives "".
         */
        val name: String
            get() {
                val name = StringBuilder()
                if (firstName != null && firstName.isNotEmpty()) {
                    name.append(firstName + SPACE)
                }
                if (lastName != null && lastName.isNotEmpty()) {
                    name.append(lastName)
                }
                return name.toString()
            }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(approvalItemId)
            parcel.writeString(approvalType)
            parcel.writeString(firstName)
            parcel.writeString(middleName)
            parcel.writeString(lastName)
            parcel.writeString(mAdmin)
            parcel.writeString(detailUrl)
            parcel.writeString(callBackLookUpKey)
            parcel.writeString(callBackLookUpValue)
        }

        companion object {
            private const val USER_CREATION = "USER_CREATION"
            private const val USER_EDIT = "USER_EDIT"

            @JvmField
            val CREATOR: Parcelable.Creator<User?> = object : Parcelable.Creator<User?> {
                override fun createFromParcel(parcel: Parcel): User {
                    return User(parcel)
                }

                override fun newArray(size: Int): Array<User?> {
                    return arrayOfNulls(size)
                }
            }
            private const val CREATED_BY = "Created by "
            /**
             * Case-insensitive match on the two user types; a null type gives false.
             */
            fun checkIfUser(type: String?): Boolean {
                return USER_CREATION.equals(type, ignoreCase = true) || USER_EDIT.equals(type, ignoreCase = true)
            }
        }
    }
}

/**
 * -1 can never be an enum ordinal, so it marks an unrecognised account or action token.
 */
private const val INVALID_VALUE = -1
private const val COMMA = ","
private const val UNDERSCORE = "_"
private const val SPACE = " "
/**
 * These lower-case names are always compared ignoring case, so the JSON may use any
 * capitalisation.
 */
private const val PAYMENTS = "payments"
private const val TEMPLATES = "templates"
private const val USERS = "users"
private const val APPROVE = "approve"
private const val DECLINE = "decline"
