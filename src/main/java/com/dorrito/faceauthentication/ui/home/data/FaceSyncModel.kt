/*
 * Gson model of a reply with status code, success flag, message and a data object holding one err
 * string; absent keys stay null.
 */
package com.dorrito.faceauthentication.ui.home.data

import com.google.gson.annotations.SerializedName

data class FaceSyncModel(
    @SerializedName("statusCode" ) var statusCode : Int?     = null,
    @SerializedName("status"     ) var status     : Boolean? = null,
    @SerializedName("message"    ) var message    : String?  = null,
    @SerializedName("data"       ) var data       : Data?    = null
) {
    data class Data(
        @SerializedName("err" ) var err : String? = null
    )
}
