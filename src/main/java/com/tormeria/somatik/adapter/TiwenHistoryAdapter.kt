/*
 * Shows each body temperature record as a row with its time and value, in Celsius or Fahrenheit as
 * the stored setting says, and tints the value by temperature range.
 */
package com.tormeria.somatik.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeria.somatik.R
import com.tormeria.somatik.bean.BodyTempBean
import com.tormeria.somatik.util.DateUtils
import com.tormeria.somatik.util.SPUtils

class TiwenHistoryAdapter(layoutResId: Int, data: List<BodyTempBean>?) : BaseQuickAdapter<BodyTempBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: BodyTempBean) {
        helper.setText(R.id.mTime, DateUtils.formatTime(item.timeInMillis, "yyyy.MM.dd HH:mm"))
        val temp = item.bodyTemp
        // A missing setting counts as true, so Celsius is the default.
        if (SPUtils.getBoolean(mContext, "sheshidu", true)) {
            helper.setText(R.id.mTemp, temp.toString())
        } else {
            // Example: 37.0 becomes 37.0 × 1.8 + 32 = 98.6, shown with one decimal.
            var fahrenheit = temp*1.8 + 32
            helper.setText(R.id.mTemp, String.format("%.1f", fahrenheit))
        }
        // The colours always test the Celsius value, whatever unit is shown: 35.8 is blue, 36.5 is
        // green, and 37.3 or above is red.
        if (temp < 36f) {
            helper.setTextColor(R.id.mTemp, Color.BLUE)
        } else if (36f<= temp && temp < 37.3f) {
            helper.setTextColor(R.id.mTemp, Color.GREEN)
        }else if (temp >= 37.3f) {
            helper.setTextColor(R.id.mTemp, Color.RED)
        }
    }
}
