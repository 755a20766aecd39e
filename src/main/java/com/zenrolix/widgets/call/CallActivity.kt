/*
 * Declares an internal AppCompat activity with no members of its own.
 */
package com.zenrolix.widgets.call

import androidx.appcompat.app.AppCompatActivity

internal class CallActivity() : AppCompatActivity()
