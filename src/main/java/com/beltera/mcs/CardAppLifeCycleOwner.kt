/*
 * Declares a lifecycle observer with no members, so it reacts to no lifecycle events.
 */
package com.beltera.mcs

import androidx.lifecycle.LifecycleObserver

class CardAppLifeCycleOwner : LifecycleObserver {
}
