package com.banking.bankinglibrary.wearplugin.services

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import java.util.concurrent.ExecutionException

/**
 * Sends the data collected in ApiDataHolder to the wear data layer under the path passed as
 * "message_path".
 */
class SendDataWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    private val dataClient: DataClient by lazy { Wearable.getDataClient(context) }

    @SuppressLint("VisibleForTests")
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun doWork(): Result {
        // Throws if "message_path" is missing from the input data, which fails the work.
        val message =
            inputData.getString("message_path")!!

        // Create a DataMap by initializing DataItem with the path:
        val dataMapRequest = PutDataMapRequest.create(message)

        // Get a handle to the DataMap using getDataMap():
        val dataMap = dataMapRequest.dataMap

        // Throws if apiDataMap was never assigned, since it is lateinit.
        dataMap.putAll(ApiDataHolder.apiDataMap)

        // Get a PutDataRequest from the DataMapRequest:
        val request = dataMapRequest.asPutDataRequest()
        // Synchronously send the data, blocking until the operation is complete
        Tasks.await(dataClient.putDataItem(request))

        // Cleared only after a successful put, so if the await throws, the collected data stays
        // for a later attempt.
        ApiDataHolder.apiDataMap = DataMap()

        return Result.success()
    }
}
