package com.obvora.external.pulsate.listener

import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.Region

interface IPulsateBeaconRangeNotifierListener {

    /**
     * Triggers when BLE changes with a list of close beacons.
     * @param beacons - The list of close beacons found while scanning BLE.
     * @param region - The region the beacons are found.
     */
    fun didRangeBeaconsInRegion(beacons: Collection<Beacon>, region: Region)
}
