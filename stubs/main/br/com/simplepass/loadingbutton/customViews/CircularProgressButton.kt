// Stand-in for the loading button library (outside code no registry serves): a plain button that
// shows "Please wait…" and is disabled while busy.
package br.com.simplepass.loadingbutton.customViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class CircularProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var keptText: CharSequence? = null
    private var keptEnabled = true

    fun startAnimation() {
        if (keptText != null) return
        keptText = text
        keptEnabled = isEnabled
        text = "Please wait…"
        isEnabled = false
    }

    fun revertAnimation() {
        val kept = keptText ?: return
        text = kept
        isEnabled = keptEnabled
        keptText = null
    }
}
