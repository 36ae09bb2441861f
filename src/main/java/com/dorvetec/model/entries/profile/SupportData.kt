package com.dorvetec.model.entries.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Where the account's users get help.
 */
class SupportData {

    @SerializedName("supportLink")
    @Expose
    var supportLink: String? = null
}
