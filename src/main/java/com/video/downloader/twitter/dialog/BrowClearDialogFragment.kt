/*
 * Non-cancelable dialog, on a transparent theme, that asks the user to confirm a clear. A caller
 * builds it with newInstance, registers a BrowClearCallback and shows it. Confirm logs a click,
 * calls the callback, then dismisses. Cancel logs a click and only dismisses. Showing the view
 * logs a page_show event.
 */
package com.video.downloader.twitter.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.video.downloader.twitter.R
import com.video.downloader.twitter.event.FirebaseUtils

class BrowClearDialogFragment : DialogFragment() {
    private var callback: BrowClearCallback? = null

    /**
     * This is a member function, not in a companion, so it is called on an existing instance; it
     * returns a separate new fragment, not the receiver.
     */
    fun newInstance(): BrowClearDialogFragment {
        val args = Bundle()
        val fragment = BrowClearDialogFragment()
        fragment.arguments = args
        fragment.isCancelable = false
        fragment.setStyle(
            STYLE_NORMAL, R.style.theme_transparent
        )
        return fragment
    }

    fun setBrowClearCallback(callback: BrowClearCallback) {
        this.callback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_brow_clear, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_dia_clear_cancel).setOnClickListener {
            FirebaseUtils.firebaseEvent(context, "action_click", "clear_browser_dialog", "cancel")
            // dismissAllowingStateLoss lets the dialog close even after the host has saved its
            // state, where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.tv_dia_clear_confirm).setOnClickListener {
            FirebaseUtils.firebaseEvent(context, "action_click", "clear_browser_dialog", "confirm")
            // The callback runs before dismissal; with no callback set, confirm only logs and
            // closes.
            callback?.onBrowClearConfirm()
            dismissAllowingStateLoss()
        }

        FirebaseUtils.firebaseEvent(context, "page_show", "show", "clear_browser_dialog")
    }
}
