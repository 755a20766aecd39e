/*
 * Tells permission failures apart from other camera failures in CameraErrorEvent.
 */
package com.banking.bankinglibrary.qrcode;

public enum QRCodeErrorEnum {

    CAMERA_ERROR(),
    PERMISSIONS_ERROR();

    private QRCodeErrorEnum(){
    }
}
