/*
 * Encrypts and decrypts strings with AES under a 16-byte key derived from a text secret, and keeps
 * encrypted values in shared preferences. Encryption produces AES-GCM output with a random 12-byte
 * IV in front, Base64-encoded. Decryption first tries GCM with the stored IV, then GCM with the
 * shared zeroIv, and if that throws falls back to CBC with PKCS7 padding. The non-throwing
 * wrappers turn every failure into null, and the default-key and stored variants take the secret
 * from LocalCipherSecret.
 */
package app.support;

import android.util.Base64;

import com.banking.bankinglibrary.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.security.LocalCipherSecret;

public final class CipherUtils {
  /**
   * Shared 16-byte IV used by the fallback branch of decryptGcm and by decryptCbc.
   */
  public static final IvParameterSpec zeroIv = new IvParameterSpec(new byte[16]);
  
  public static String decryptGcm(String b64CipherText, String key_) throws IllegalBlockSizeException, BadPaddingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
    byte[] key = deriveKey(key_);
    SecretKeySpec k = new SecretKeySpec(key, "AES");
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    byte[] data = Base64.decode(b64CipherText, Base64.NO_WRAP);

    // Expected layout is a 12-byte IV followed by ciphertext and a 128-bit tag; data of 12 bytes
    // or fewer goes straight to the fallback.
    int ivLength = 12;
    if (data.length > ivLength) {
      try {
        // current format: random IV followed by the ciphertext
        cipher.init(Cipher.DECRYPT_MODE, k, new GCMParameterSpec(128, data, 0, ivLength));
        byte[] plainText = cipher.doFinal(data, ivLength, data.length - ivLength);
        return new String(plainText);
      } catch (BadPaddingException e) {
        // earlier format without a stored IV
      }
    }

    // Exceptions from this attempt propagate, letting decrypt try CBC next.
    cipher.init(Cipher.DECRYPT_MODE, k, zeroIv);
    byte[] plainText = cipher.doFinal(data);
    return new String(plainText);
  }

  public static String decryptWithDefaultKey(String base64EncodedStr) {
    return decrypt(base64EncodedStr, LocalCipherSecret.getKey(Utils.getAppContext()));
  }
  /**
   * Tries GCM first, then CBC; returns null only when both throw, including for null input.
   */
  public static String decrypt(String base64EncodedStr, String secretKey) {
    try {
      return decryptGcm(base64EncodedStr, secretKey);
    } catch (Exception e) {
      try {
        return decryptCbc(base64EncodedStr, secretKey);
      } catch (Exception innerE) {
        return null;
      }
    }
  }

  /**
   * The whole decoded buffer is treated as ciphertext, with no IV prefix.
   */
  public static String decryptCbc(String b64CipherText, String key_) throws IllegalBlockSizeException, BadPaddingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
    byte[] key = deriveKey(key_);
    SecretKeySpec k = new SecretKeySpec(key, "AES");
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
    
    cipher.init(Cipher.DECRYPT_MODE, k, zeroIv);
    byte[] plainText = cipher.doFinal(Base64.decode(b64CipherText, Base64.NO_WRAP));
    return new String(plainText);
  }

  
  /**
   * A fresh random IV on each call means the same plaintext encrypts differently every time; the
   * output is IV (12 bytes) followed by ciphertext and tag, which is the layout decryptGcm reads
   * first.
   */
  public static String encryptGcm(String plainText, String key_) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
    byte[] key = deriveKey(key_);
    SecretKeySpec k = new SecretKeySpec(key, "AES");
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    byte[] iv = new byte[12];
    new SecureRandom().nextBytes(iv);
    cipher.init(Cipher.ENCRYPT_MODE, k, new GCMParameterSpec(128, iv));
    byte[] cipherText = cipher.doFinal(plainText.getBytes());
    byte[] output = new byte[iv.length + cipherText.length];
    System.arraycopy(iv, 0, output, 0, iv.length);
    System.arraycopy(cipherText, 0, output, iv.length, cipherText.length);
    return Base64.encodeToString(output, Base64.NO_WRAP);
  }
  /** Encrypt using default secret key **/
  public static String encryptWithDefaultKey(String textToEncrypt) {
    return encrypt(textToEncrypt, LocalCipherSecret.getKey(Utils.getAppContext()));
  }
  /**
   * Any exception, including a null argument, yields null.
   */
  public static String encrypt(String textToEncrypt, String secretKey) {
    try {
      return encryptGcm(textToEncrypt, secretKey);
    } catch (Exception e) {
      return null;
    }
  }
  
  /**
   * Keeps the first 16 of the 20 SHA-1 digest bytes, giving an AES-128 key; the same secret always
   * yields the same key, which encryption and decryption both depend on.
   */
  public static byte[] deriveKey(String key) throws NoSuchAlgorithmException {
    byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
    MessageDigest sha = MessageDigest.getInstance("SHA-1");
    bytes = sha.digest(bytes);

    byte[] k = new byte[16];
    System.arraycopy(bytes, 0, k, 0, 16);

    return k;
  }

  // --- Helper methods ---------------------------------------------------------------------------
  
  /** Retrieve and decrypt locally stored data **/
  public static String decryptStored(String key) {
    // Returns null when nothing is stored under the key or when decryption fails.
    String secretKey = LocalCipherSecret.getKey(Utils.getAppContext());
    String encryptedStringKey = SharedPrefsHelper.getString(key);
    if (encryptedStringKey != null) {
      return decrypt(encryptedStringKey, secretKey);
    }
    
    return null;
  }

  /** Encrypt and store data locally **/
  public static void storeEncrypted(String key, String value) {
    // If encryption fails, null is passed on to SharedPrefsHelper.putString.
    String encryptedStringKey = encrypt(value, LocalCipherSecret.getKey(Utils.getAppContext()));
    SharedPrefsHelper.putString(key, encryptedStringKey);
  }
}
