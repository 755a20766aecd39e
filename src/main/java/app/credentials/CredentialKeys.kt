/*
 * Maps each credential storage slot to a business or consumer key name, chosen by a flag that
 * defaults to AppSession's isTinEnabled. Each slot has a function, annotated @JvmOverloads so Java
 * gets a no-argument overload, plus a same-named property whose getter calls it with the default.
 * Because the default is read on every call, the returned name follows the session's current flag
 * rather than one fixed at load time.
 */
package app.credentials

import app.data.AppSession

/**
 * Passing the flag explicitly, as in usernameKey(false), gives the consumer name whatever the
 * session holds.
 */
@JvmOverloads
fun usernameKey(isBizAcc: Boolean = AppSession.getInstance().isTinEnabled): String =
    if (isBizAcc) "business_username" else "consumer_username"

/**
 * This is a getter, not a stored value: each read recomputes the name from the session flag.
 */
val usernameKey: String get() = usernameKey()

@JvmOverloads
fun vaultKey(isBizAcc: Boolean = AppSession.getInstance().isTinEnabled): String =
    if (isBizAcc) "BMA_FP_VAULT" else "CMA_FP_VAULT"

val vaultKey: String get() = vaultKey()

@JvmOverloads
fun alternateCredentialKey(isBizAcc: Boolean = AppSession.getInstance().isTinEnabled): String =
    if (isBizAcc) "AlternateBusinessCredential" else "AlternateCredential"

val alternateCredentialKey: String get() = alternateCredentialKey()

@JvmOverloads
fun alternateCredentialIdKey(isBizAcc: Boolean = AppSession.getInstance().isTinEnabled): String =
    if (isBizAcc) "AlternateBusinessCredentialId" else "AlternateCredentialId"

val alternateCredentialIdKey: String get() = alternateCredentialIdKey()

@JvmOverloads
fun accessKey(isBizAcc: Boolean = AppSession.getInstance().isTinEnabled): String =
    if (isBizAcc) "BusinessKey" else "ConsumerKey"

val accessKey: String get() = accessKey()

@JvmOverloads
fun secretKey(isBizAcc: Boolean = AppSession.getInstance().isTinEnabled): String =
    if (isBizAcc) "BusinessSecret" else "ConsumerSecret"

val secretKey: String get() = secretKey()

@JvmOverloads
fun preferredLoginKey(isBizAcc: Boolean = AppSession.getInstance().isTinEnabled): String =
    if (isBizAcc) "bma_preferred_login" else "cma_preferred_login"

val preferredLoginKey: String get() = preferredLoginKey()

@JvmOverloads
fun bioIdKey(isBizAcc: Boolean = AppSession.getInstance().isTinEnabled): String =
    if (isBizAcc) "business_bio_id" else "consumer_bio_id"

val bioIdKey: String get() = bioIdKey()

@JvmOverloads
fun bioUuidKey(isBizAcc: Boolean = AppSession.getInstance().isTinEnabled): String =
    if (isBizAcc) "business_bio_uuid" else "consumer_bio_uuid"

val bioUuidKey: String get() = bioUuidKey()

@JvmOverloads
fun bioVaultKey(isBizAcc: Boolean = AppSession.getInstance().isTinEnabled): String =
    if (isBizAcc) "business_bio_vault" else "consumer_bio_vault"

val bioVaultKey: String get() = bioVaultKey()

@JvmOverloads
fun saveUsernameKey(isBizAcc: Boolean = AppSession.getInstance().isTinEnabled): String =
    if (isBizAcc) "save_business_username" else "save_consumer_username"

/**
 * As with the other slots, true selects the business name and false the consumer one.
 */
val saveUsernameKey: String get() = saveUsernameKey()
