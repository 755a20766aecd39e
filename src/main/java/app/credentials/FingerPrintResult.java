/*
 * Carries one outcome of a biometric operation from FingerPrintHelper to FingerPrintLoginManager
 * and its listeners. An encryption success fills encryptedData and iv with Base64 text, and a
 * decryption success fills plainText. An error fills state, message and errorCode, with errorCode
 * -1 when the platform gave no code. state and message can change, so a stored result can be
 * relabelled when a server reply arrives.
 */
package app.credentials;

import com.banking.bankinglibrary.fingerprint.FingerPrintState;

public class FingerPrintResult {
    public String encryptedData;
    public String plainText;
    public String iv;
    public FingerPrintState state;
    public String message;
    public int errorCode;

    public FingerPrintResult(String encryptedData, String plainText, String iv, FingerPrintState state, String message,
            int errorCode) {
        this.encryptedData = encryptedData;
        this.plainText = plainText;
        this.iv = iv;
        this.state = state;
        this.message = message;
        this.errorCode = errorCode;
    }

    public FingerPrintResult() {
    }

    public String getPlainText() {
        return plainText;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    public String getIv() {
        return iv;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public FingerPrintState getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public void setState(FingerPrintState state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
