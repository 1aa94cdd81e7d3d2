// Stand-in for the portal (sign-in and records server, https://portal.example/Admin/): JSON over POST,
// users from stubs/data/residents.json; two GETs under standin/ let the SMS player and tests read it.
package standins

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.net.URLDecoder
import java.util.Base64

class Portal(private val records: Records) : HttpHandler {

    private val tokens = mutableSetOf<String>()
    private val otps = mutableMapOf<String, Pair<Resident, String>>()
    private val reports = mutableMapOf<String, String>()
    private val verified = mutableSetOf<String>()

    override fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path.removePrefix("/Admin/")
            if (path.startsWith("standin/")) return standIn(exchange, path)
            val body = Gson().fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)
            if (path in listOf("api/FaceAuth/checkFaceAuth", "api/FaceAuth/syncAuthStatus") &&
                exchange.requestHeaders.getFirst("Authorization") !in tokens
            ) {
                return json(exchange, 401, mapOf("status" to false, "message" to "Unauthorized"))
            }
            when (path) {
                "api/FaceAuth/generateToken" -> generateToken(exchange, body)
                "api/FaceAuth/login" -> login(exchange, body)
                "api/FaceAuth/verifyOtp" -> verifyOtp(exchange, body)
                "api/FaceAuth/checkFaceAuth" -> checkFaceAuth(exchange, body)
                "api/FaceAuth/syncAuthStatus" -> syncAuthStatus(exchange, body)
                else -> json(exchange, 404, mapOf("status" to false, "message" to "Not found"))
            }
        } catch (e: Exception) {
            json(exchange, 400, mapOf("status" to false, "message" to "Bad request: $e"))
        }
    }

    private fun generateToken(exchange: HttpExchange, body: JsonObject) {
        if (body["username"].asString != records.client.username || body["password"].asString != records.client.password) {
            return json(exchange, 401, mapOf("status" to false, "message" to "Invalid client credentials"))
        }
        val token = randomText(40)
        tokens += token
        json(exchange, 200, mapOf("token" to token, "status" to true))
    }

    private fun login(exchange: HttpExchange, body: JsonObject) {
        val userName = decode(body["username"].asString)
        val password = decode(body["password"].asString)
        val user = records.users.find { it.userName == userName && it.password == password }
            ?: return json(exchange, 200, mapOf("code" to 401, "status" to false, "message" to "Invalid user name or password"))
        val txn = randomText(20)
        otps[txn] = user to randomDigits(6)
        json(exchange, 200, mapOf(
            "code" to 200, "status" to true, "message" to "OTP sent", "mobileNo" to user.mobileNo,
            "maskedMobileNo" to "XXXXXX" + user.mobileNo.takeLast(4), "txn" to txn
        ))
    }

    private fun verifyOtp(exchange: HttpExchange, body: JsonObject) {
        val sent = otps[body["txn"].asString]
        if (sent == null || sent.first.userName != decode(body["username"].asString) || sent.second != decode(body["otp"].asString)) {
            return json(exchange, 400, mapOf("statusCode" to 400, "status" to false, "message" to "Invalid OTP"))
        }
        val user = sent.first
        json(exchange, 200, mapOf(
            "statusCode" to 200, "status" to true, "message" to "OTP verified",
            "data" to mapOf(
                "studentName" to user.name, "aadharNumber" to encode(user.aadhaar),
                "maskAadharNumber" to "XXXXXXXX" + user.aadhaar.takeLast(4), "gender" to user.gender,
                "dob" to user.dob, "mobileNo" to user.mobileNo, "emailId" to user.email
            )
        ))
    }

    private fun checkFaceAuth(exchange: HttpExchange, body: JsonObject) {
        val userName = decode(body["username"].asString)
        val user = records.users.find { it.userName == userName }
        val status = if (user != null && user.aadhaar in verified) 1 else 0
        json(exchange, 200, mapOf(
            "statusCode" to 200, "status" to true, "message" to "Face authentication status",
            "data" to mapOf("authStaus" to status)
        ))
    }

    private fun syncAuthStatus(exchange: HttpExchange, body: JsonObject) {
        val aadhaar = decode(body["uid"].asString)
        reports[aadhaar] = body.toString()
        if (body["authstatus"].asString == "1") verified += aadhaar
        json(exchange, 200, mapOf(
            "statusCode" to 200, "status" to true, "message" to "Status saved",
            "data" to mapOf("err" to body["err"]?.asString)
        ))
    }

    private fun standIn(exchange: HttpExchange, path: String) {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").associate {
            it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }
        val text = when (path) {
            "standin/sms" -> otps[query["txn"]]?.let { "${it.second} is your OTP for Face Authentication. Valid for 10 minutes." }
            "standin/reports" -> reports[query["aadhaar"]]
            else -> null
        }
        if (text == null) reply(exchange, 404, "Not found", "text/plain")
        else reply(exchange, 200, text, if (path == "standin/sms") "text/plain" else "application/json")
    }

    private fun decode(value: String) = String(Base64.getDecoder().decode(value.substring(5)), Charsets.UTF_8)

    private fun encode(value: String) = randomText(5) + Base64.getEncoder().encodeToString(value.toByteArray())

    private fun json(exchange: HttpExchange, code: Int, body: Any) = reply(exchange, code, Gson().toJson(body), "application/json")
}
