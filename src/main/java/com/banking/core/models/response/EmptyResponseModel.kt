/*
 * Adds no fields to BaseResponse, so an instance holds only what BaseResponse defines.
 */
package com.banking.core.models.response

class EmptyResponseModel: BaseResponse()
