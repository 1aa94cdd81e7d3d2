/*
 * Holds one member record as Gson maps it from JSON, covering household head, state-to-village
 * location names and codes, identity and ration card numbers, policy dates, contact, card type and
 * admission status. Each property is a nullable var that defaults to null, so a key missing from
 * the JSON leaves its property null rather than failing. Because every constructor parameter has a
 * default, Kotlin also emits a no-argument constructor for Gson to use. Implementing Serializable
 * lets a whole record be passed through Java serialization.
 */
package com.dorrito.faceauthentication.ui.home.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each SerializedName string equals its property name, so the JSON keys must keep this exact
 * casing, such as aadharnumber or policystartdate. Only memberID, memberAge and cardtype are Int?,
 * so a JSON number for them fits, while the dates and codes stay raw strings that callers must
 * parse themselves. All fields are var, so a shared instance can be changed after parsing.
 */
data class  Data(
    @SerializedName("urn"                       ) var urn                       : String?   = null,
    @SerializedName("hoh"                       ) var hoh                       : String?   = null,
    @SerializedName("headMemberID"              ) var headMemberID              : String?   = null,
    @SerializedName("memberState"               ) var memberState               : String?   = null,
    @SerializedName("memberDistrict"            ) var memberDistrict            : String?   = null,
    @SerializedName("memberDistrictCode"        ) var memberDistrictCode        : String?   = null,
    @SerializedName("memberBlock"               ) var memberBlock               : String?   = null,
    @SerializedName("memberBlockCode"           ) var memberBlockCode           : String?   = null,
    @SerializedName("memberPanchayatCode"       ) var memberPanchayatCode       : String?   = null,
    @SerializedName("memberPanchayatName"       ) var memberPanchayatName       : String?   = null,
    @SerializedName("memberVillageCode"         ) var memberVillageCode         : String?   = null,
    @SerializedName("memberVillageName"         ) var memberVillageName         : String?   = null,
    @SerializedName("memberStateCode"           ) var memberStateCode           : String?   = null,
    @SerializedName("memberName"                ) var memberName                : String?   = null,
    @SerializedName("memberID"                  ) var memberID                  : Int?      = null,
    @SerializedName("memberAge"                 ) var memberAge                 : Int?      = null,
    @SerializedName("memberGender"              ) var memberGender              : String?   = null,
    @SerializedName("aadharnumber"              ) var aadharnumber              : String?   = null,
    @SerializedName("maskAadharnumber"          ) var maskAadharnumber          : String?   = null,
    @SerializedName("rationCardNumber"          ) var rationCardNumber          : String?   = null,
    @SerializedName("familyID"                  ) var familyID                  : String?   = null,
    @SerializedName("policystartdate"           ) var policystartdate           : String?   = null,
    @SerializedName("policyenddate"             ) var policyenddate             : String?   = null,
    @SerializedName("rationCardBackDoc"         ) var rationCardBackDoc         : String?   = null,
    @SerializedName("adharcard"                 ) var adharcard                 : String?   = null,
    @SerializedName("mobile"                    ) var mobile                    : String?   = null,
    @SerializedName("cardtype"                  ) var cardtype                  : Int?      = null,
    @SerializedName("admissionstatus"           ) var admissionstatus           : String?   = null


): Serializable
