/*
 * Non-cancelable dialog, on a transparent theme, that offers to open a protection feature. A
 * caller gets it from the companion newInstance, registers a ProtectDialogCallback and shows it.
 * The open text logs a click, calls the callback, then dismisses. The close icon logs a click and
 * only dismisses. Showing the view logs a page_show event.
 */
package com.video.downloader.twitter.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.video.downloader.twitter.R
import com.video.downloader.twitter.event.FirebaseUtils

class ProtectDialogFragment : DialogFragment() {
    private var callback: ProtectDialogCallback? = null

    companion object {
        /**
         * Because back presses and outside taps cannot cancel it, the two buttons are the only
         * ways to close the dialog.
         */
        fun newInstance(): ProtectDialogFragment {
            val args = Bundle()
            val fragment = ProtectDialogFragment()
            fragment.arguments = args
            fragment.isCancelable = false
            fragment.setStyle(
                STYLE_NORMAL, R.style.theme_transparent
            )
            return fragment
        }
    }

    fun setProtectDialogCallback(callback: ProtectDialogCallback) {
        this.callback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_protect, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_protect_open).setOnClickListener {
            FirebaseUtils.firebaseEvent(context, "action_click", "protect_dialog", "open")
            // Runs before dismissal; if no callback was set, open behaves like close apart from
            // the logged label.
            callback?.onProtectDialogOpen()
            dismissAllowingStateLoss()
        }

        requireView().findViewById<ImageView>(R.id.iv_protect_close).setOnClickListener {
            FirebaseUtils.firebaseEvent(context, "action_click", "protect_dialog", "close")
            // Closing does not notify the callback, so the caller learns nothing when the user
            // declines.
            dismissAllowingStateLoss()
        }

        FirebaseUtils.firebaseEvent(context, "page_show", "show", "protect_dialog")
    }
}
