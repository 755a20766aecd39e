/*
 * Empty abstract supertype for response models, adding no state or behavior.
 */
package com.banking.core.models.response

abstract class BaseResponse
