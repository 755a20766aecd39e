package com.banking.core.utils

import app.links.ActionHandler

/**
 * A host that opens the links tapped in the texts it hands to a list, such as the disclaimers under
 * the crypto transactions.
 */
interface SpannableTextViewListener : ActionHandler
