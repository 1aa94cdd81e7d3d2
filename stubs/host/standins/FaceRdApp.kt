// Stand-in for the RD face-capture app (a device) under Robolectric: installed as in.gov.uidai.facerd, it
// answers the capture intent with PidData whose Data is derived from the face it is shown.
package standins

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import javax.xml.parsers.DocumentBuilderFactory
import org.robolectric.Shadows.shadowOf
import org.w3c.dom.Element
import org.xml.sax.InputSource

/** What the device reads off a face; AuthService computes the same from residents.json. */
fun faceData(face: String): String = sha256(face.toByteArray())

private fun sha256(bytes: ByteArray) = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(bytes))

object FaceRdApp {
    const val PACKAGE = "in.gov.uidai.facerd"
    const val CAPTURE = "in.gov.uidai.rdservice.face.CAPTURE"
    private val deviceCode = UUID.randomUUID().toString()
    private val deviceCertificate = Base64.getEncoder().encodeToString(randomText(48).toByteArray())

    fun install(context: Context) {
        val packageManager = shadowOf(context.packageManager)
        val activity = ComponentName(PACKAGE, "$PACKAGE.CaptureActivity")
        packageManager.addActivityIfNotPresent(activity)
        packageManager.addIntentFilterForActivity(activity, IntentFilter(CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /** Answers the activity's pending capture request as if [face] were in front of the camera (null: none). */
    fun capture(activity: Activity, face: String?) {
        val shadow = shadowOf(activity)
        val request = generateSequence { shadow.nextStartedActivityForResult }.first { it.intent.action == CAPTURE }.intent
        val options = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(InputSource(request.getStringExtra("request")!!.reader())).documentElement
        val params = options.getElementsByTagName("Param")
        val custOpts = (0 until params.length).joinToString("") {
            val param = params.item(it) as Element
            "<Param name=\"${escape(param.getAttribute("name"))}\" value=\"${escape(param.getAttribute("value"))}\"/>"
        }
        val data = face?.let { faceData(it) } ?: ""
        val (errCode, errInfo) = if (face != null) "0" to "Capture Success" else "730" to "Capture timed out"
        val skey = sha256(randomText(32).toByteArray())
        val hmac = sha256(data.toByteArray())
        // The session key is encrypted with the service's current certificate; a failed capture carries no data.
        val captured = if (face == null) "" else "<Skey ci=\"$CERTIFICATE_ID\">$skey</Skey><Hmac>$hmac</Hmac>" +
            "<Data type=\"X\">$data</Data><CustOpts>$custOpts</CustOpts>"
        val response = "<PidData><Resp errCode=\"$errCode\" errInfo=\"$errInfo\"/>" +
            "<DeviceInfo dpId=\"UIDAI.UIDAI\" rdsId=\"UIDAI.ONLINE.001\" rdsVer=\"1.0.0\" dc=\"$deviceCode\"" +
            " mi=\"UIDAI.ONLINE\" mc=\"$deviceCertificate\"/>$captured</PidData>"
        shadow.receiveResult(request, Activity.RESULT_OK, Intent().putExtra("response", response))
    }
}
