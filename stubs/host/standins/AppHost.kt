// The app's start under Robolectric (its host here): opens the launcher screen against the stand-ins,
// prints the texts it shows and saves target/launcher-screen.png. Run: mvn test -Dtest=AppHost
package standins

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dorrito.faceauthentication.ui.login.LoginActivity
import com.dorrito.faceauthentication.ui.login.data.LoginVM
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {

    @Test
    fun start() {
        FaceRdApp.install(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val login = ViewModelProvider(activity)["", LoginVM::class.java]
        for (i in 1..50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (login.successTokenData.value != null || login.showMessage.value != null) break
            Thread.sleep(100)
        }
        println("Token: " + if (login.successTokenData.value != null) "received" else "none ${login.showMessage.value ?: ""}")
        val decor = activity.window.decorView
        printTexts(decor)
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/launcher-screen.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView) {
            val id = if (view.id == View.NO_ID) "" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")
            println("${view.javaClass.simpleName} $id: text \"${view.text}\" hint \"${view.hint ?: ""}\"")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
