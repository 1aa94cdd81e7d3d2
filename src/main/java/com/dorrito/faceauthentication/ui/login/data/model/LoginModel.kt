/*
 * Gson model of the login reply: code, status and message, plus the mobile number, its masked form
 * and a txn value. Every field is nullable, so absent keys stay null.
 */
package com.dorrito.faceauthentication.ui.login.data.model

import com.google.gson.annotations.SerializedName

data class LoginModel(
    @SerializedName("code"           ) var code           : Int?     = null,
    @SerializedName("status"         ) var status         : Boolean? = null,
    @SerializedName("message"        ) var message        : String?  = null,
    @SerializedName("mobileNo"       ) var mobileNo       : String?  = null,
    @SerializedName("maskedMobileNo" ) var maskedMobileNo : String?  = null,
    @SerializedName("txn"            ) var txn            : String?  = null
)
