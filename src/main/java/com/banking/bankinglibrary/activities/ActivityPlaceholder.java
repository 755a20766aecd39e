/*
 * Declares an empty final class with no members or behavior.
 */
package com.banking.bankinglibrary.activities;

public final class ActivityPlaceholder {
}
