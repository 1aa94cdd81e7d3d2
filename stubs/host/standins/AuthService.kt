// Stand-in for the authentication service (https://verify.example/prodfmr/auaservice/authenticate): takes
// the Auth XML and answers AuthRes, ret="y" when the Data matches the resident's face in residents.json.
package standins

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.time.OffsetDateTime
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

/** Identifies the certificate the service now publishes for encrypting session keys; a Skey under another is refused. */
const val CERTIFICATE_ID = "20281121"

class AuthService(private val users: List<Resident>) : HttpHandler {

    override fun handle(exchange: HttpExchange) {
        try {
            val auth = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.requestBody).documentElement
            val resident = users.find { it.aadhaar == auth.getAttribute("uid") }
            val data = auth.getElementsByTagName("Data").item(0)?.textContent
            val ci = (auth.getElementsByTagName("Skey").item(0) as? Element)?.getAttribute("ci")
            val err = when {
                ci != CERTIFICATE_ID -> "501"
                resident == null -> "998"
                data != faceData(resident.face) -> "300"
                else -> null
            }
            val answer = "<AuthRes ret=\"${if (err == null) "y" else "n"}\" code=\"${randomText(32, "0123456789abcdef")}\"" +
                " txn=\"${escape(auth.getAttribute("txn"))}\" ts=\"${OffsetDateTime.now()}\"" +
                (if (err == null) "" else " err=\"$err\"") + "/>"
            reply(exchange, 200, answer, "text/xml")
        } catch (e: Exception) {
            reply(exchange, 400, "Bad request: $e", "text/plain")
        }
    }
}

fun escape(value: String) =
    value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
