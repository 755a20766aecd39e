/*
 * Maps each configuration kind to the query value sent to the server.
 */
package com.banking.nydig.network.commands

enum class ConfigType(val value:String){
    FEATURE("feature"),
    REGISTRATION_WIDGET("regWidget"),
    TRADE_WIDGET("tradeWidget"),
    REGISTRATION("reg"),
    TRADE("trade")
}
