package com.obvora.external.pulsate.listener

interface IPulsateUserUnauthorizedListener {

    /**
     * Triggers whenever cookie sessions are present but the entity in control of the database recognizes the session is deleted.
     */
    fun onUnauthorizedAction()
}
