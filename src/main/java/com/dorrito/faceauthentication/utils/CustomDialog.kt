/*
 * Wraps one Dialog built from loading_dialog and exposes only cancelability, an animation style, a
 * title and guarded show and dismiss.
 */
package com.dorrito.faceauthentication.utils

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dorrito.faceauthentication.R

/**
 * The loading dialog: a Lottie animation above a title.
 */
class CustomDialog(context: Context) {

    /**
     * Created before the init block runs, since Kotlin runs property initializers and init blocks
     * in declaration order.
     */
    private val dialog = Dialog(context)
    private val animationView: LottieAnimationView
    private val titleView: TextView

    init {
        dialog.setContentView(R.layout.loading_dialog)
        animationView = dialog.findViewById(R.id.animation_view)
        titleView = dialog.findViewById(R.id.titleView)
    }

    fun isCancelable(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
    }

    fun setStyle(style: String) {
        // Any other style string leaves the animation unset, and nothing plays.
        if (style == "STYLE_LOADING_BARS") {
            animationView.setAnimation(R.raw.loadingbars)
            animationView.repeatCount = LottieDrawable.INFINITE
            animationView.playAnimation()
        }
    }

    fun addTitle(title: String) {
        titleView.text = title
    }

    fun showDialog() {
        // Both guards turn a repeated show or dismiss call into a no-op.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    fun dismissDialog() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
