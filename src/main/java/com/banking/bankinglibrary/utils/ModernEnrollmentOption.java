package com.banking.bankinglibrary.utils;

/**
 * The enrollment option that ModernEnrollmentConfiguration's modernEnrollmentOptionMobile names,
 * matched by name without regard to case; AUTO_ENROLL enrolls the user without asking.
 */
public enum ModernEnrollmentOption {
    AUTO_ENROLL
}
