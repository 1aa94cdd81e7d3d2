/*
 * Gson model of a reply whose data object holds a person's profile: name, encoded and masked
 * aadhar number, gender, date of birth, mobile and email. The top level carries a status code, a
 * success flag and a message. Every field is nullable with a null default, so keys missing from
 * the JSON leave null rather than failing the parse.
 */
package com.dorrito.faceauthentication.ui.otp.data

import com.google.gson.annotations.SerializedName

data class OTPStatusModel(
    @SerializedName("statusCode" ) var statusCode : Int?     = null,
    @SerializedName("status"     ) var status     : Boolean? = null,
    @SerializedName("message"    ) var message    : String?  = null,
    @SerializedName("data"       ) var data       : Data?    = null
) {
    // aadharNumber comes with a five-character prefix before its Base64 text.
    data class Data(
        @SerializedName("studentName"      ) var studentName      : String? = null,
        @SerializedName("aadharNumber"     ) var aadharNumber     : String? = null,
        @SerializedName("maskAadharNumber" ) var maskAadharNumber : String? = null,
        @SerializedName("gender"           ) var gender           : String? = null,
        @SerializedName("dob"              ) var dob              : String? = null,
        @SerializedName("mobileNo"         ) var mobileNo         : String? = null,
        @SerializedName("emailId"          ) var emailId          : String? = null
    )
}
