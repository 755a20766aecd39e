package contract

import com.banking.core.commands.GetPreLoginConfigCommand

/**
 * The landing page screen as its presenter sees it: the screen that receives the pre-login
 * configuration results.
 */
interface LandingPageListener : GetPreLoginConfigCommand.GetPreLoginConfigCommandListener
