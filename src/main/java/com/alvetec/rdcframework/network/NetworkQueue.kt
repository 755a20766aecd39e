/*
 * Runs RDC network work on the shared networkIO executor and keeps a pending-operation count that
 * callers can wait on. Operations such as RegistrationAcceptOperation raise the count when they
 * are built and lower it when they finish. removeQueuedTasks lowers it for tasks it pulls from the
 * queue before they run. whenIdle watches the LiveData copy of the count on the main thread until
 * it reaches zero. Deposit commits, deletes and back-image or amount updates wait for idle, and a
 * deposit that is not yet registered gets an init operation chained before its commit or item
 * update. The queue also downloads and clears report PDFs and checks server public-key pins.
 */
package com.alvetec.rdcframework.network

import android.content.Context
import android.net.http.X509TrustManagerExtensions
import android.util.Base64
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositState
import executors.AppExecutors
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ThreadPoolExecutor
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.json.JSONObject
import app.rdc.DepositAccount

/**
 * Queues RDC network operations, tracks in-flight deposit items and checks certificate pins.
 */
class NetworkQueue {

    interface JsonCallback {
        fun onJson(json: JSONObject)
        fun onError(error: Exception)
    }

    interface DepositOperationCallback {
        fun onSuccess()
        fun onError(error: Exception)
    }

    interface FileCallback {
        fun onFileReady(file: File)
        fun onError(error: Exception)
    }

    /**
     * Item updates in flight, keyed by a random UUID per update so the same item can appear more
     * than once; guarded by the class lock and searched by sequence number in hasPendingItem.
     */
    private val pendingItems: HashMap<UUID?, DepositItem?> = HashMap<UUID?, DepositItem?>()
    /**
     * The count read by getPendingCount; it changes only through setPendingCount, which also
     * copies it into pendingCountLive.
     */
    private var pendingCount: Int = 0
    /**
     * LiveData copy observed by whenIdle; it is updated with postValue, so observers see a new
     * value only later on the main thread, and quick successive changes may collapse into the last
     * one.
     */
    private var pendingCountLive: MutableLiveData<Int?> = MutableLiveData(0)

    /**
     * Set only in getInstance when pins exist at creation; verifyCertificatePin uses it to build
     * the validated chain.
     */
    var trustManagerExtensions: X509TrustManagerExtensions? = null
        private set

    private val executorProvider: AppExecutors = AppExecutors.getInstance()
    private val model: DepositModel = DepositModel.getInstance()

    init {
        setPendingCount(0)
    }

    fun checkRegistrationStatus(callback: DepositOperationCallback?) {
        model.isDebug()
        // Drops any status check still waiting in the queue so only the newest one runs; a check
        // already running is not affected.
        removeQueuedTasks(RegistrationStatusOperation::class.java)
        executorProvider.networkIO.execute(RegistrationStatusOperation(callback))
    }

    fun initDeposit(deposit: DepositState, callback: DepositOperationCallback?) {
        model.isDebug()
        this.removeQueuedTasks(DepositCommitOperation::class.java)

        // Wait for all preceding operations to complete
        getInstance().whenIdle {
            // Runs on the main thread once the count is zero; an unregistered deposit goes through
            // init and PreflightCallback, which queues the commit only after init succeeds.
            if (!deposit.isRegistered) {
                // Not registered yet: run the init first
                runDepositInit(deposit, PreflightCallback(this, deposit, callback))
            } else this.executorProvider.networkIO.execute(DepositCommitOperation(deposit, callback))
        }
    }

    fun deleteDeposit(deposit: DepositState, callback: DepositOperationCallback?) {
        model.isDebug()

        removeQueuedTasks(DepositDeleteOperation::class.java)

        // Wait for all preceding operations to complete
        getInstance().whenIdle { this.executorProvider.networkIO.execute(DepositDeleteOperation(deposit, callback)) }
    }

    fun runDepositInit(deposit: DepositState?, callback: DepositOperationCallback?) {
        model.isDebug()

        removeQueuedTasks(DepositInitOperation::class.java)
        executorProvider.networkIO.execute(DepositInitOperation(deposit, callback))
    }

    fun sendDepositItem(deposit: DepositState?, item: DepositItem?, callback: DepositOperationCallback?) {
        model.isDebug()
        // Unlike most entry points this neither clears queued tasks nor waits for idle; a null
        // item throws at the !! before anything is queued.
        executorProvider.networkIO.execute(DepositItemSendOperation(deposit, item!!, callback))
    }

    fun updateDepositItem(
        deposit: DepositState,
        item: DepositItem,
        updateType: DepositItemUpdateOperation.RDCDepositItemUpdateOperationType,
        callback: DepositOperationCallback?
    ) {
        model.isDebug()
        // ALL and front-image updates go out at once; back-image and amount updates wait until
        // nothing is pending.
        if (updateType == DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.ALL) {
            this.sendDepositItemUpdate(deposit, item, updateType, callback)
        } else if (updateType == DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.BACKIMAGEONLY || updateType == DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.AMOUNTONLY) {
            // Wait for all preceding operations to complete
            getInstance().whenIdle { this.sendDepositItemUpdate(deposit, item, updateType, callback) }
        } else {
            // This is for front image only
            this.sendDepositItemUpdate(deposit, item, updateType, callback)
        }
    }

    /**
     * Sends a deposit item update, running the deposit init first if the deposit is not registered.
     */
    fun sendDepositItemUpdate(
        deposit: DepositState,
        item: DepositItem,
        updateType: DepositItemUpdateOperation.RDCDepositItemUpdateOperationType?,
        callback: DepositOperationCallback?
    ) {
        if (model.isDebug()) {
            Log.d("RDCFramework", String.format(
                "NetworkQueue: sendDepositItemUpdateExec %s item #%d",
                updateType.toString(), item.getSequence()
            ))
        }

        // A fresh key per call, so two updates of the same item are tracked separately and each
        // can be untracked alone.
        val guid = UUID.randomUUID()

        try {
            this.trackDepositItem(guid, item)

            if (!deposit.isRegistered) {
                // Not registered yet: run the init first, then the item update
                this.runDepositInit(deposit, object : DepositOperationCallback {
                    override fun onSuccess() {
                        // Registered; run the item update
                        executorProvider.networkIO.execute(
                            DepositItemUpdateOperation(
                                deposit, item,
                                updateType, guid, callback
                            )
                        )
                    }

                    // Init failed, so the update never runs: the item is untracked and marked with
                    // an error for the image the update concerned, e.g. AMOUNTONLY marks both
                    // front and back, and then listeners are told through the model.
                    override fun onError(error: Exception) {
                        untrackDepositItem(guid)
                        when (updateType) {
                            DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.BACKIMAGEONLY -> item.setBackImageError("ConnectionError")
                            DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.FRONTIMAGEONLY -> item.setFrontImageError("ConnectionError")
                            DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.AMOUNTONLY, DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.ALL -> {
                                item.setFrontImageError("ConnectionError")
                                item.setBackImageError("ConnectionError")
                            }
                            else -> {}
                        }

                        model.notifyItemUpdated(item, updateType)
                    }
                })
            } else {
                // Already registered: the update is queued at once with its tracking key.
                this.executorProvider.networkIO.execute(
                    DepositItemUpdateOperation(
                        deposit, item,
                        updateType, guid, callback
                    )
                )
            }
        } catch (e: Exception) {
            // Exceptions from tracking or queuing are only printed; the callback is not told.
            e.printStackTrace()
        }
    }

    /**
     * Fetches a report as a JSON object.
     */
    fun fetchReport(id: Long, executionIdentifier: String?, callback: JsonCallback?) {
        model.isDebug()
        executorProvider.networkIO.execute(
            ReportFetchOperation(id, executionIdentifier!!, callback)
        )
    }

    fun updateAccount(depositAcct: DepositAccount, timeOffset: Long, callback: DepositOperationCallback?) {
        model.isDebug()
        executorProvider.networkIO.execute(AccountUpdateOperation(depositAcct, timeOffset, callback))
    }

    fun acceptRegistration(callback: DepositOperationCallback?) {
        model.isDebug()
        removeQueuedTasks(RegistrationAcceptOperation::class.java)
        executorProvider.networkIO.execute(RegistrationAcceptOperation(callback))
    }

    fun fetchEua(callback: DepositOperationCallback) {
        model.isDebug()
        removeQueuedTasks(RegistrationGetEUAOperation::class.java)

        // A registered state with a stored message means the agreement text is already at hand, so
        // the callback succeeds at once on the calling thread and no request is sent.
        if (model.getRegistrationStatus() == DepositModel.RDCRegistrationStatus.REGISTERED &&
            model.getRegistrationMessage() != null
        ) {
            callback.onSuccess()
            return
        }

        executorProvider.networkIO.execute(RegistrationGetEUAOperation(callback))
    }

    fun queryRegistration(callback: DepositOperationCallback?) {
        model.isDebug()
        removeQueuedTasks(RegistrationQueryOperation::class.java)
        executorProvider.networkIO.execute(RegistrationQueryOperation(callback))
    }

    fun setPendingCount(count: Int) {
        // The field changes at once, the LiveData only when the main thread handles the post.
        pendingCount = count
        pendingCountLive.postValue(count)
    }

    fun trackDepositItem(guid: UUID, item: DepositItem) {
        synchronized(NetworkQueue::class.java) {
            pendingItems.put(guid, item)
        }
    }

    fun removeQueuedTasks(taskType: Class<out Runnable>?) {
        synchronized(NetworkQueue::class.java) {
            // Requires networkIO to be a ThreadPoolExecutor; the cast throws otherwise.
            val executor = executorProvider.networkIO as ThreadPoolExecutor

            for (queuedRunnable in executor.queue) {
                // Exact class match, so subclasses of taskType stay queued and a null taskType
                // matches nothing.
                if (queuedRunnable.javaClass == taskType) {
                    model.isDebug()
                    executor.queue.remove(queuedRunnable)
                    // A removed task never reaches the finally block that would lower the count,
                    // so the count is lowered here for each one; e.g. removing two queued status
                    // checks takes a count of 3 down to 1.
                    setPendingCount(pendingCount - 1)
                    // Every queued task of this type is dropped.
                }
            }
        }
    }

    fun deleteCachedPdfsAsync() {
        // Runs deleteCachedPdfs on the disk executor so the file listing stays off the caller's
        // thread.
        this.executorProvider.diskIO.execute { this.deleteCachedPdfs() }
    }

    fun deleteCachedPdfs() {
        try {
            val context: Context? = model.getContext()
            for (s in context!!.filesDir.list()!!) {
                // The match is on ".PDF" anywhere in the name, compared in upper case, so
                // "x.pdf.tmp" is deleted too; the top level of filesDir is listed here and the
                // "pdf" subfolder getPdf writes to is handled below.
                if (s.uppercase(Locale.getDefault())
                        .contains(".PDF")
                ) {
                    context.deleteFile(s)
                }
            }
            // listFiles returns null when the pdf folder does not exist yet, and the ?. turns that
            // into no work.
            File(context.filesDir, "pdf").listFiles()?.forEach { f ->
                if (f.name.uppercase(Locale.getDefault()).contains(".PDF")) {
                    f.delete()
                }
            }
        } catch (ex: Exception) {
            // Any failure, such as a null context, stops the cleanup part way through and is only
            // printed.
            ex.printStackTrace()
        }
    }

    fun decrementPendingCount() {
        synchronized(NetworkQueue::class.java) {
            setPendingCount(pendingCount - 1)
        }
    }

    fun whenIdle(callback: Runnable) {
        // Switches to the main thread because LiveData observeForever must be called there; the
        // callback therefore also runs on the main thread.
        AppExecutors.getInstance().mainThread.execute { this.waitForIdle(callback) }
    }

    private fun waitForIdle(callback: Runnable) {
        synchronized(NetworkQueue::class.java) {
            // observeForever delivers the current value right away, so if nothing is pending the
            // callback runs at once; otherwise CountObserver waits for a value of zero or below.
            pendingCountLive.observeForever(CountObserver(this, callback))
        }
    }

    fun getPdf(strURL: String, callback: FileCallback) {
        if (this.model.isDebug()) {
            Log.d("RDCFramework", String.format("NetworkQueue: getPDF %s", strURL))
        }
        this.executorProvider.networkIO.execute {
            try {
                val buf = ByteArray(65536)
                val context = this.model.getContext()
                val parts: List<String> = strURL.split("/")
                // Last path segment, ignoring trailing empty parts
                val strRelativeFilename = parts.subList(0, parts.indexOfLast({ s -> !s.isEmpty() }) + 1).lastOrNull { true } ?: "RDC_REPORT.pdf"
                val dir = context!!.filesDir
                val pdfDir = File(dir, "pdf")
                // Created on demand; deleteCachedPdfs clears this folder, and a file of the same
                // name is overwritten.
                if (!pdfDir.exists()) {
                    pdfDir.mkdir()
                }
                val filename = File(pdfDir, strRelativeFilename)
                val url = URL(strURL)

                val connection = url.openConnection()
                val `is` = connection.getInputStream()
                `is`.use {
                    val input = BufferedInputStream(`is`)
                    val output = FileOutputStream(filename)

                    val bos = BufferedOutputStream(output)
                    bos.use {
                        while (true) {
                            val bytesRead = input.read(buf)
                            // read returns -1 at the end of the stream; the <= 0 test also ends
                            // the loop on a zero-length read.
                            if (bytesRead <= 0) {
                                break
                            }

                            bos.write(buf, 0, bytesRead)
                        }
                    }
                }

                // Runs on the networkIO thread, not the main thread, and only after both streams
                // are closed.
                callback.onFileReady(filename)
            } catch (ex: Exception) {
                ex.printStackTrace()
                callback.onError(ex)
            }
        }
    }

    fun getPendingCount(): Int {
        return pendingCount
    }

    fun incrementPendingCount() {
        synchronized(NetworkQueue::class.java) {
            setPendingCount(pendingCount + 1)
        }
    }

    // Certificate pinning
    fun verifyCertificatePin(conn: HttpsURLConnection): Boolean {
        try {
            // An empty pin set or a past expiry date turns pinning off and returns true without
            // looking at the connection.
            if (model.getPinnedKeys().isEmpty()) {
                return true // Pinning disabled
            } else if (model.getPinningExpiry() != null) {
                val now = Date()
                if (model.getPinningExpiry()!!.before(now)) {
                    Log.w(
                        "RDCFramework", String.format(
                            "Certificate validation: pinning check DISABLED due to expiry %s",
                            model.getPinningExpiry().toString()
                        )
                    )
                    return true
                }
            }

            val host = conn.url.host

            val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
            val serverCertificates = conn.getServerCertificates()
            val serverCerts = Arrays.copyOf(serverCertificates, serverCertificates.size, Array<X509Certificate>::class.java)

            // Returns the chain as validated against the system trust store and throws if it is
            // not trusted, which the catch turns into false. If the queue was created while no
            // pins were set, the extensions are null and the !! throws the same way.
            val array = trustManagerExtensions!!.checkServerTrusted(
                serverCerts, "RSA", host
            )

            // Any certificate in the chain may match. The pin is the Base64 of SHA-256 over the
            // encoded public key, and digest() resets the digest, so each certificate is hashed on
            // its own.
            for (cert in array) {
                val publicKey = cert.getPublicKey()
                val publicKeyBytes = publicKey.getEncoded()
                digest.update(publicKeyBytes, 0, publicKeyBytes.size)
                val keyHash = digest.digest()
                val pin = Base64.encodeToString(keyHash, Base64.NO_WRAP)

                if (model.getPinnedKeys().contains(pin)) {
                    if (model.isDebug()) {
                        Log.d("RDCFramework", java.lang.String.format("NetworkQueue certificate pinning Ok %s", host))
                    }
                    return true // we've passed the check
                }
            }

            java.lang.String.format("NetworkQueue certificate pinning violation %s", host)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when no certificate matched or any step threw.
        return false
    }

    fun hasPendingItem(item: DepositItem): Boolean {
        synchronized(NetworkQueue::class.java) {
            // Matches by sequence number, not by object, so a different item object with the same
            // sequence counts as pending.
            return pendingItems.values.stream()
                .anyMatch { x: DepositItem? -> x!!.getSequence() == item.getSequence() }
        }
    }

    fun untrackDepositItem(guid: UUID) {
        synchronized(NetworkQueue::class.java) {
            pendingItems.remove(guid)
        }
    }

    /**
     * Chains init to commit; initDeposit uses it when the deposit is not registered.
     */
    class PreflightCallback(
        private val outer: NetworkQueue, private val deposit: DepositState?,
        private val chainedCallback: DepositOperationCallback?
    ) : DepositOperationCallback {
        override fun onSuccess() {
            // Runs on whatever thread the init operation calls back from; the commit is queued
            // rather than run inline.
            this.outer.executorProvider.networkIO.execute(DepositCommitOperation(deposit, this.chainedCallback))
        }

        /**
         * An init failure ends the chain here; the caller's callback is told.
         */
        override fun onError(error: Exception) {
            chainedCallback?.onError(error)
        }
    }

    /**
     * Removes itself at the first value of zero or below, so each whenIdle callback runs at most
     * once.
     */
    class CountObserver internal constructor(
        private val outer: NetworkQueue,
        private val callback: Runnable?
    ) : Observer<Int?> {
        override fun onChanged(count: Int?) {
            if (count!! <= 0) {
                this.outer.pendingCountLive.removeObserver(this)
                this.callback!!.run()
            }
        }
    }

    companion object {
        /**
         * Singleton guarded by the class lock, the same lock that guards the count and the tracked
         * items.
         */
        private var instance: NetworkQueue? = null

        fun clearInstance() {
            // The next getInstance builds a new queue and reads the pins again; the old queue's
            // count and tracked items are not carried over.
            synchronized(NetworkQueue::class.java) {
                instance = null
            }
        }

        fun getInstance(): NetworkQueue {
            synchronized(NetworkQueue::class.java) {
                if (instance == null) {
                    instance = NetworkQueue()
                    // Only try and init our pinning state here on fresh creation
                    if (DepositModel.getInstance().getPinnedKeys().size > 0) {
                        try {
                            // Uses the platform default trust store (null KeyStore) and keeps the
                            // first X509TrustManager found; any failure leaves
                            // trustManagerExtensions null.
                            val factory: TrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                            factory.init(null as KeyStore?)
                            val trustManagers: Array<TrustManager?> = factory.getTrustManagers()

                            for (trustManager in trustManagers) {
                                if (trustManager is X509TrustManager) {
                                    val x509TrustManager: X509TrustManager? = trustManager
                                    instance!!.trustManagerExtensions = X509TrustManagerExtensions(x509TrustManager!!)
                                    break
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                return instance!!
            }
        }
    }
}
