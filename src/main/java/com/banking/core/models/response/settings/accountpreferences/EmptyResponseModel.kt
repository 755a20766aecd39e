/*
 * Response type that adds no fields or behaviour to BaseResponse.
 */
package com.banking.core.models.response.settings.accountpreferences

import com.banking.core.models.response.BaseResponse

class EmptyResponseModel : BaseResponse()
