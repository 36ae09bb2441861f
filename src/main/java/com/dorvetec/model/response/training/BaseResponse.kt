package com.dorvetec.model.response.training

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A server reply: whether the call succeeded, and its data.
 */
class BaseResponse<T> {

    @SerializedName("status")
    @Expose
    val isStatus: Boolean = false

    @SerializedName("data")
    @Expose
    val data: T? = null
}
