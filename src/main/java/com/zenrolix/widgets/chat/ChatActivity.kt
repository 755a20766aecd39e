/*
 * Declares an internal AppCompat activity with no members of its own.
 */
package com.zenrolix.widgets.chat

import androidx.appcompat.app.AppCompatActivity

internal class ChatActivity : AppCompatActivity()
