/*
 * Sends one message, taken from WorkManager input data, to every reachable watch node that
 * advertises the wear capability, blocking the worker thread on each Play services task.
 */
package com.banking.bankinglibrary.wearplugin.services

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import logging.Logger
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.Wearable

class SendMessageWorker(context: Context, workerParams: WorkerParameters) :
        Worker(context, workerParams) {

    private val messageClient: MessageClient by lazy { Wearable.getMessageClient(context) }
    private val capabilityClient: CapabilityClient by lazy { Wearable.getCapabilityClient(context) }

    override fun doWork(): Result {
        try {
            // A missing message_path becomes the literal string "null" through the nullable
            // toString().
            val messagePath = (inputData.getString("message_path")).toString()
            val messageData = inputData.getByteArray("message_data")
            Logger.log("Message path : $messagePath")
            val capabilityInfo = Tasks.await<CapabilityInfo>(
                capabilityClient
                    .getCapability("ncr_banking_wear_capability", CapabilityClient.FILTER_REACHABLE)
            )

            // Send the message to every reachable node with the capability
            val nodes = capabilityInfo.nodes
            Logger.log("Number of Nodes/Watches connected: " + nodes.size)
            // Sends are awaited one at a time, and an exception on any node skips the remaining
            // nodes.
            nodes.map {
                Tasks.await(messageClient.sendMessage(it.id, messagePath, messageData))
            }

        } catch (exception: Exception) {
            Logger.log("Sending message to wear failed: $exception")
        }
        // Success is returned even after a caught exception, so WorkManager does not retry and the
        // failure shows only in the log.
        return Result.success()
    }

}
