package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/**
 * Configurations specific to Financial institution <p>
 * Configurations capture the settings from FI Config Json file
 * <p/>
 * Each inner class or other {@link FIConfiguration} classes represent corresponding Json Keys
 */
public interface FIConfiguration {
}
