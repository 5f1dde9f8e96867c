/*
 * Shows a full-width dialog pinned to the bottom of the screen, holding a text field with Cancel
 * and OK buttons. On OK, it hands the field's text to the attached context through
 * OnFragmentInteractionListener and then closes. onAttach sets the listener before the dialog can
 * be shown, and onDetach clears it. The fragment also records the last index reported by a
 * WheelPicker it listens to.
 */
package com.tormeria.somatik.ui.activity.daka

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.aigestudio.wheelpicker.WheelPicker
import com.tormeria.somatik.R

class CustomDialogFragment : DialogFragment(), WheelPicker.OnItemSelectedListener {
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Starts at 2 and is overwritten with whatever index onItemSelected reports.
     */
    private var position = 2

    override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
        this.position = position
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Attaching to a context that does not implement the listener throws, so only such hosts can
     * show this dialog.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // After detach, the OK handler's safe call skips the callback instead of reaching a gone
        // host.
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(num: String)
    }

    companion object {

        @JvmStatic
        fun newInstance(): CustomDialogFragment {
            return CustomDialogFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder= AlertDialog.Builder(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_dialog_custom, null)
        val dialog = builder.setView(view).create()
        // Taps outside the dialog do not dismiss it, so it closes only through the buttons or
        // back.
        dialog.setCanceledOnTouchOutside(false)
        val tv_cancel = view.findViewById<TextView>(R.id.cancel)
        val tv_ok = view.findViewById<TextView>(R.id.ok)
        val name = view.findViewById<EditText>(R.id.logAdapter)
        tv_cancel.setOnClickListener {
            dialog.cancel()
        }

        tv_ok.setOnClickListener {
            Log.i("zgy", "ok " + name)
            // Sends the field's current text as a string, which is empty if nothing was typed, and
            // then closes the dialog.
            listener?.onFragmentInteraction(name.text.toString())
            dialog.cancel()
        }


        // The window is set up after create() and before show: bottom-centred, full width, and the
        // soft keyboard is requested visible whenever the dialog appears.
        dialog.window!!.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val lp = dialog.window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        dialog.window?.attributes = lp

        return dialog
    }
}
