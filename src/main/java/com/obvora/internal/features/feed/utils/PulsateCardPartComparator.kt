/*
 * Orders card parts by ascending position when a list of them is sorted.
 */
package com.obvora.internal.features.feed.utils

import com.obvora.internal.data.model.feed.cards.parts.PulsateCardFrontBack
import kotlin.math.sign

internal class PulsateCardPartComparator : Comparator<PulsateCardFrontBack> {

    override fun compare(object1: PulsateCardFrontBack, object2: PulsateCardFrontBack): Int {
        // Only the sign of the difference is returned, so positions 3 and 1 give 1 and the first
        // part sorts after the second.
        return (object1.position - object2.position).sign
    }

}
