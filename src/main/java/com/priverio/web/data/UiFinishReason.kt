package com.priverio.web.data

/**
 * WebUi finish reason explaining the retrieved data or Error
 */
enum class UiFinishReason {

    /**
     * The only value that is not a failure or configuration problem.
     */
    SPA_MESSAGE,

    /**
     * Finish reasons for token refresh, SPA loading and SPA runtime failures.
     */
    UNABLE_TO_UPDATE_TOKEN,
    UNABLE_TO_LOAD_SPA,
    FATAL_SPA_ERROR,

    /**
     * Also returned when start has not completed, matching RESULT_CODE_LIBRARY_NOT_STARTED.
     */
    SDK_NOT_STARTED,

    INVALID_ENVIRONMENT_CONFIG,
}
