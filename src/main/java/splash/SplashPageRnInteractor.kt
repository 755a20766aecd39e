package splash

/**
 * What the React Native first-run splash page asks of its native screen, through
 * NativeRouterModule.
 */
interface SplashPageRnInteractor {
    /** The user closed the splash page; the app goes on to sign-in. */
    fun onSplashDismissed()
}
