/*
 * Shows a dialog anchored at the bottom with a wheel of body temperatures from 35.0 to 41.0, in
 * Celsius or Fahrenheit depending on the stored "sheshidu" flag, and reports the chosen value to
 * the host activity. onAttach takes the host as the listener, and onCreateDialog builds the wheel
 * and buttons. onItemSelected keeps the wheel's index in position, which the OK button then reads.
 */
package com.tormeria.somatik.kotlin.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.aigestudio.wheelpicker.WheelPicker
import com.tormeria.somatik.R
import com.tormeria.somatik.util.SPUtils
import kotlinx.android.synthetic.main.fragment_tiwen_dialog.view.*
import java.util.Locale

class TiwenDialogFragment : DialogFragment(), WheelPicker.OnItemSelectedListener {
    override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
        // Only the index is kept, and OK looks the value up in list by this index.
        this.position = position
    }

    private var listener: OnFragmentInteractionListener? = null
    /**
     * Holds the Celsius values added in onCreateDialog; in Fahrenheit mode the wheel shows a
     * converted copy while this list stays in Celsius.
     */
    private var list: MutableList<Float> = mutableListOf()
    //默认选中
    private var position = 2

    companion object {

        @JvmStatic
        fun newInstance(): TiwenDialogFragment {
            return TiwenDialogFragment()
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that doesn't implement the interface fails at attach time rather than when OK is
        // pressed.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: AlertDialog
        val builder = AlertDialog.Builder(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_tiwen_dialog, null)
        dialog = builder.setView(view).create()
        // A missing preference defaults to true, which selects Celsius.
        val userSheshidu = SPUtils.getBoolean(activity, "sheshidu", true)
        val tip = view.tiwen_unit
        if (userSheshidu) {
            tip.text = "℃"
        } else {
            tip.text = "℉"
        }
        dialog.setCanceledOnTouchOutside(false)
        val wheelPicker = view.findViewById(R.id.tiwen_picker) as WheelPicker
        // 35.0 .. 41.0 in steps of 0.1
        for (i in 350..410) {
            // Counting in integer tenths avoids float accumulation: i = 365 gives 36.5, for 61
            // values in total.
            list.add(i.toFloat().div(10))
        }
        if (userSheshidu) {
            wheelPicker.setData(list)
        } else {
            val numbers: MutableList<Float> = mutableListOf()
            for (number in list) {
                // For example, 36.5 × 1.8 + 32 = 97.7. Formatting to one decimal with Locale.US
                // keeps a dot separator so toFloat can parse it.
                var fahrenheit: Double = number * 1.8 + 32
                val radiusStr = String.format(Locale.US, "%.1f", fahrenheit)
                try {
                    numbers.add(radiusStr.toFloat())
                } catch (e: NumberFormatException) {
                    continue
                }
            }
            wheelPicker.setData(numbers)
        }
        wheelPicker.isCyclic = false
        wheelPicker.setItemTextSize(90)
        wheelPicker.setOnItemSelectedListener(this)
        // This matches the initial position of 2, so pressing OK without scrolling reports
        // list[2], which is 35.2.
        wheelPicker.setSelectedItemPosition(2, false)
        val cancelTv = view.findViewById(R.id.cancel) as TextView
        val okTv = view.findViewById(R.id.ok) as TextView
        cancelTv.setOnClickListener {
            if (dialog != null) {
                dialog.cancel()
            }
        }
        okTv.setOnClickListener {
            if (listener != null) {
                // Reads list, which is always in Celsius, so the reported number is the Celsius
                // value at the wheel's index even when Fahrenheit is shown.
                listener?.onFragmentInteraction(list[position])
            }
            if (dialog != null) {
                dialog.cancel()
            }
        }
        // Anchors the dialog to the bottom at full width, with y raising it 50 pixels from that
        // edge.
        dialog.window!!.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val layoutParams = dialog.window!!.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        layoutParams.y = 50
        dialog.window?.attributes = layoutParams
        return dialog
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(num: Float)
    }

}
