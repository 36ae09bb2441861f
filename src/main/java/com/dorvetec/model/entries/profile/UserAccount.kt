package com.dorvetec.model.entries.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's profile together with the account flags of AccountDetails.
 */
class UserAccount : AccountDetails() {

    @SerializedName("firstName")
    @Expose
    var firstName: String? = null

    @SerializedName("lastName")
    @Expose
    var lastName: String? = null

    @SerializedName("repId")
    @Expose
    var repId: String? = null

    @SerializedName("repId2")
    @Expose
    var repId2: String? = null

    /**
     * First and last name joined by a space; a missing part is left out.
     */
    val fullName: String
        get() = listOfNotNull(firstName, lastName).joinToString(" ").trim()
}
