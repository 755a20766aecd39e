package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * Currencies that person-to-person payments carry.
 */
public enum P2PCurrencyCodeEnum {
    USD
}
