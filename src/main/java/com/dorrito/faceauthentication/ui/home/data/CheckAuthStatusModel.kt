/*
 * Gson model of a status reply: code, success flag, message and a nested data object holding
 * authStaus. Keys missing from the JSON leave their field null.
 */
package com.dorrito.faceauthentication.ui.home.data

import com.google.gson.annotations.SerializedName

data class CheckAuthStatusModel(
    @SerializedName("statusCode" ) var statusCode : Int?     = null,
    @SerializedName("status"     ) var status     : Boolean? = null,
    @SerializedName("message"    ) var message    : String?  = null,
    @SerializedName("data"       ) var data       : Data?    = null
) {
    // 1 once the user's face has been verified.
    data class Data(
        @SerializedName("authStaus" ) var authStaus : Int? = null
    )
}
