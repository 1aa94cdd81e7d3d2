// Starts the stand-ins for the app's two servers (Portal and AuthService) over HTTPS on 127.0.0.1:443
// when the test run starts; stubs/hosts points the app's host names here.
package standins

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.junit.runner.Description
import org.junit.runner.Result
import org.junit.runner.notification.RunListener

class StandIns : RunListener() {

    override fun testRunStarted(description: Description?) = start()

    override fun testRunFinished(result: Result?) = stop()

    companion object {
        private const val STORE_PASSWORD = "changeit"
        private var server: HttpsServer? = null

        @Synchronized
        fun start() {
            if (server != null) return
            val password = STORE_PASSWORD.toCharArray()
            val store = KeyStore.getInstance("PKCS12")
            File("stubs/tls/standin.p12").inputStream().use { store.load(it, password) }
            val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            keys.init(store, password)
            val tls = SSLContext.getInstance("TLS")
            tls.init(keys.keyManagers, null, null)
            tls.createSSLEngine() // sets up the JDK's TLS tables now, before Robolectric puts Conscrypt first
            val records = Gson().fromJson(File("stubs/data/residents.json").readText(), Records::class.java)
            server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0).apply {
                httpsConfigurator = HttpsConfigurator(tls)
                createContext("/Admin/", Portal(records))
                createContext("/prodfmr/auaservice/authenticate", AuthService(records.users))
                start()
            }
        }

        @Synchronized
        fun stop() {
            server?.stop(0)
            server = null
        }
    }
}

class Client(val username: String, val password: String)

class Resident(
    val userName: String, val password: String, val mobileNo: String, val name: String, val aadhaar: String,
    val gender: String, val dob: String, val email: String, val face: String
)

class Records(val client: Client, val users: List<Resident>)

private val random = SecureRandom()

fun randomText(length: Int, chars: String = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"): String =
    (1..length).map { chars[random.nextInt(chars.length)] }.joinToString("")

fun randomDigits(length: Int) = randomText(length, "0123456789")

fun reply(exchange: HttpExchange, code: Int, body: String, type: String) {
    val bytes = body.toByteArray()
    exchange.responseHeaders.set("Content-Type", "$type; charset=utf-8")
    exchange.sendResponseHeaders(code, bytes.size.toLong())
    exchange.responseBody.use { it.write(bytes) }
}
