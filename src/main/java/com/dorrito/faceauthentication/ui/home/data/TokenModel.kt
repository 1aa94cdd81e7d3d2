/*
 * Gson model of a reply holding a token string and a status flag.
 */
package com.dorrito.faceauthentication.ui.home.data

import com.google.gson.annotations.SerializedName

data class TokenModel(
    @SerializedName("token"  ) var token  : String?  = null,
    @SerializedName("status" ) var status : Boolean? = null
)
