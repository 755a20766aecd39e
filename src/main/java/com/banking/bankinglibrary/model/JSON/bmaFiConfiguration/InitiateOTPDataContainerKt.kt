/*
 * Top-level mutable string, visible to Java as InitiateOTPDataContainerKt.getACCEPTED().
 */
@file:JvmName("InitiateOTPDataContainerKt")

package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration

var ACCEPTED: String = "OK"
