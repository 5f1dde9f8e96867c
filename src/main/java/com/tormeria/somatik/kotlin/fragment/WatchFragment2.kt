/*
 * Shows one store dial as a dialog: its picture loaded with Glide, a progress bar, and install and
 * cancel buttons whose clicks go to the host activity. The host must implement
 * OnButtonClickListener to get those clicks. When the host is the dial-switch activity, it also
 * gets a progress listener that writes the percent into the bar and the text. That listener is
 * replaced by a no-op when the views are destroyed.
 */
package com.tormeria.somatik.kotlin.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.tormeria.somatik.R
import com.tormeria.somatik.bean.NordicWatchBean
import com.tormeria.somatik.callback.OnProgressUpdateListener
import com.tormeria.somatik.ui.duf.DfuSwitchDialBgActivity

/**
 * A dial of the store: its picture, an install button that the host answers (download, then
 * DFU), and the install's progress, which the host reports through its progress listener.
 */
class WatchFragment2 : DialogFragment() {

    interface OnButtonClickListener {
        fun onButtonClick()
        fun onDialogCanceled()
        fun onCancelButtonClick()
    }

    companion object {
        @JvmStatic
        fun getInstance(bean: NordicWatchBean.DataBean?): WatchFragment2 {
            val fragment = WatchFragment2()
            fragment.bean = bean
            return fragment
        }
    }

    private var bean: NordicWatchBean.DataBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_watch2, container, false)
        Glide.with(this).load(bean?.imgUrl).into(view.findViewById<ImageView>(R.id.watch_pic))
        val progress = view.findViewById<ProgressBar>(R.id.watch_progress)
        val progressText = view.findViewById<TextView>(R.id.watch_progress_tx)
        (activity as? DfuSwitchDialBgActivity)?.setOnProgressUpdateListener(OnProgressUpdateListener { percent ->
            progress.progress = percent
            progressText.text = "$percent%"
        })
        val install = view.findViewById<Button>(R.id.watch_install)
        install.setOnClickListener {
            // Disabled at once so repeated taps cannot start a second install.
            install.isEnabled = false
            (activity as? OnButtonClickListener)?.onButtonClick()
        }
        view.findViewById<Button>(R.id.watch_cancel).setOnClickListener {
            (activity as? OnButtonClickListener)?.onCancelButtonClick()
            // dismiss() does not call onCancel, so onDialogCanceled fires only for back-key or
            // outside-tap cancels, never after this button.
            dismiss()
        }
        return view
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (activity as? OnButtonClickListener)?.onDialogCanceled()
    }

    override fun onDestroyView() {
        (activity as? DfuSwitchDialBgActivity)?.setOnProgressUpdateListener(OnProgressUpdateListener { })
        super.onDestroyView()
    }
}
