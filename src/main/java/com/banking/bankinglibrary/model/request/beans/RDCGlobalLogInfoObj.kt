package com.banking.bankinglibrary.model.request.beans

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Global log event that wraps an [RDCEvent].
 */
@Root(strict = false, name = "event")
data class RDCGlobalLogInfoObj(
        @field:Element(name = "rdcEvent")
        var rdcEvent: RDCEvent
) : GlobalLogInfoObj()
