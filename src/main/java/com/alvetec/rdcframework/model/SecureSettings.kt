/*
 * Keeps string settings in the "RDCSettings" shared preferences, encrypted with an AES key. That
 * AES key is itself stored in the same preferences, wrapped by an RSA key pair held in the Android
 * keystore. Construction loads or creates the key pair, then unwraps or creates the AES key, all
 * under a lock on the class. putSetting and getSetting pass values through encrypt and decrypt.
 * Those return null, rather than throwing, when no key is loaded or a cipher step fails.
 */
package com.alvetec.rdcframework.model

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Calendar
import java.util.GregorianCalendar
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

class SecureSettings(context: Context) {
    /**
     * Built from the keystore entry during init; stays null if init fails, and then unwrapKey
     * returns null and wrapKey fails.
     */
    var keyPair // Device keys
            : KeyPair? = null
    var secretKey // Generated AES key
            : SecretKey? = null

    /**
     * The key pair must be loaded before initSecretKey runs, since wrapping and unwrapping need
     * it. Any exception, including the RuntimeException from initSecretKey, is caught here, so the
     * object can exist with both keys null.
     */
    init {
        try {
            synchronized(SecureSettings::class.java) {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
                if (!keyStore.containsAlias(PREF_KEY_KEYSTORE)) {
                    createKeyPair(context)
                }
                // createKeyPair swallows its own errors, so if generation failed there is no entry
                // here, the cast throws and control goes to the catch.
                val privateKey = keyStore.getEntry(PREF_KEY_KEYSTORE, null) as KeyStore.PrivateKeyEntry
                keyPair = KeyPair(privateKey.certificate.publicKey, privateKey.privateKey)
                initSecretKey(context)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    ////////////////////////////////////////////////////////////////////////
    //////////////////////// Secret Key Management ////////////////////////
    ////////////////////////////////////////////////////////////////////////
    fun createKeyPair(context: Context?) {
        try {
            val start = GregorianCalendar()
            val end = GregorianCalendar()
            end.add(Calendar.YEAR, 100)
            val generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
            // The block mode and padding here must match the "RSA/ECB/PKCS1Padding" transformation
            // used in initSecretKey, or the keystore rejects that cipher's init.
            val spec = KeyGenParameterSpec.Builder(PREF_KEY_KEYSTORE, KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .build()
            generator.initialize(spec)
            generator.generateKeyPair()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun initSecretKey(context: Context?) {
        try {
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            val prefs: SharedPreferences = context!!.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE)
            val wrappedKey = prefs.getString(PREF_KEY_SECRET, null)
            // If the stored key fails to unwrap, secretKey stays null and the branch below
            // replaces it with a new key, so values encrypted under the old key can no longer be
            // decrypted.
            if (wrappedKey != null) {
                val wrappedKeyArray = Base64.decode(wrappedKey, Base64.NO_WRAP)
                secretKey = unwrapKey(cipher, wrappedKeyArray)
            }
            if (secretKey == null) {
                val keysBuilder = KeyGenerator.getInstance("AES")
                // 256-bit AES key; it is stored only in wrapped form, never in the clear.
                keysBuilder.init(256)
                secretKey = keysBuilder.generateKey()
                val wrappedKeyArray = wrapKey(cipher)
                val editor = prefs.edit()
                editor.putString(PREF_KEY_SECRET, Base64.encodeToString(wrappedKeyArray, Base64.NO_WRAP))
                editor.apply()
            }
        } catch (ex: Exception) {
            // Rethrown, but the constructor's catch handles it.
            throw RuntimeException(ex)
        }
    }

    fun unwrapKey(cipher: Cipher?, wrappedKey: ByteArray?): SecretKey? {
        var result: SecretKey? = null
        try {
            val pair = keyPair
            if (pair != null) {
                cipher!!.init(Cipher.UNWRAP_MODE, pair.private)
                result = cipher.unwrap(wrappedKey, "AES", Cipher.SECRET_KEY) as SecretKey
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return result
    }

    fun wrapKey(cipher: Cipher?): ByteArray? {
        var result: ByteArray? = null
        try {
            cipher!!.init(Cipher.WRAP_MODE, keyPair!!.public)
            result = cipher.wrap(secretKey)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return result
    }

    ////////////////////////////////////////////////////////////
    //////////////////////// Encryption ////////////////////////
    ////////////////////////////////////////////////////////////
    fun randomBytes(size: Int): ByteArray {
        val rand = SecureRandom()
        val result = ByteArray(size)
        rand.nextBytes(result)
        return result
    }

    /**
     * Output has the form "<Base64 IV>]<Base64 ciphertext>". The separator is safe because "]" is
     * outside the Base64 alphabet.
     */
    fun encrypt(clearText: String?): String? {
        var result: String? = null
        synchronized(SecureSettings::class.java) {
            if (secretKey != null && clearText != null) try {
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

                // create a binary random vector
                val initVector = randomBytes(cipher.blockSize)
                val ivSpec = IvParameterSpec(initVector)
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec)
                // Kotlin encodes as UTF-8 by default, which matches the UTF-8 decoding in decrypt.
                val clearTextBytes: ByteArray = clearText.toByteArray()
                val encryptedTextBytes = cipher.doFinal(clearTextBytes)
                result = String.format("%s%s%s", Base64.encodeToString(initVector, Base64.NO_WRAP), "]", Base64.encodeToString(encryptedTextBytes, Base64.NO_WRAP))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return result
    }
    fun decrypt(encryptedText: String?): String? {
        var result: String? = null
        synchronized(SecureSettings::class.java) {
            if (secretKey != null && encryptedText != null) try {
                // For example, "aGk=]Zm9v" splits into "aGk=" and "Zm9v". Text with no separator
                // or more than one fails the require check, is caught, and gives null.
                val arr = encryptedText.split("]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                require(arr.size == 2) { "Invalid encrypted text format" }
                val initVector = Base64.decode(arr[0], Base64.NO_WRAP)
                val encryptedTextBytes = Base64.decode(arr[1], Base64.NO_WRAP)
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                val ivSpec = IvParameterSpec(initVector)
                cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
                result = String(cipher.doFinal(encryptedTextBytes), charset("UTF-8"))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return result
    }

    //////////////////////////////////////////////////////////
    //////////////////////// Settings ////////////////////////
    //////////////////////////////////////////////////////////
    fun putSetting(key: String, value: String) {
        val context = DepositModel.getInstance().getContext()
        val prefs: SharedPreferences = context!!.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // If encrypt returns null, a null value goes to putString, which removes the key instead
        // of storing it.
        editor.putString(key, encrypt(value))
        editor.apply()
    }

    fun getSetting(key: String): String? {
        val context = DepositModel.getInstance().getContext()
        val prefs: SharedPreferences = context!!.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE)
        // A missing key reads as null, and decrypt then returns null.
        return decrypt(prefs.getString(key, null))
    }

    companion object {
        /**
         * Alias for the RSA entry in the keystore; it must stay the same across runs, or a new
         * pair is made that cannot unwrap the stored AES key.
         */
        private const val PREF_KEY_KEYSTORE = "com.alvetec.deposit.security.keyPair"
        private const val PREF_KEY_SECRET = "settings.security.wrappedKey"
    }
}
