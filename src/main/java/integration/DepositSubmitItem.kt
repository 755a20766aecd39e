package integration

/** One check of a deposit handed to the host's interceptor, with its images and check results. */
class DepositSubmitItem {
    var label: String? = null
    var subtitle: String? = null
    var checkNumber: String? = null
    var imageName: String? = null
    var errorMessage: String? = null
    var amount: Double = 0.0
    var endorsements: List<String>? = null
    var warnings: List<String>? = null
    var frontImage: ByteArray? = null
    var backImage: ByteArray? = null
}
