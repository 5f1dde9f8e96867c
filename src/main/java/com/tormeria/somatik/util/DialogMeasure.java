package com.tormeria.somatik.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tormeria.somatik.R;

/**
 * The "how to measure" dialog: a hint on wearing the watch and the measure buttons (once, in real
 * time, or measure now), which the screen shows, hides and listens to.
 */
public class DialogMeasure extends Dialog {

    private final TextView mMeasureSkillMessage;
    private final TextView mTvOnceMeasure;
    private final TextView mTvRealTimeMeasure;
    private final TextView mTvMeasure;

    public DialogMeasure(Context context) {
        super(context);
        setContentView(R.layout.dialog_measure);
        mMeasureSkillMessage = findViewById(R.id.tv_measure_skill_message);
        mTvOnceMeasure = findViewById(R.id.tv_once_measure);
        mTvRealTimeMeasure = findViewById(R.id.tv_real_time_measure);
        mTvMeasure = findViewById(R.id.tv_measure);
    }

    /** The buttons' colour, as a colour value. */
    public void setBtnColor(int color) {
        mTvOnceMeasure.setBackgroundColor(color);
        mTvRealTimeMeasure.setBackgroundColor(color);
        mTvMeasure.setBackgroundColor(color);
    }

    public TextView getMeasureSkillMesssage() {
        return mMeasureSkillMessage;
    }

    public TextView getTv_once_measure() {
        return mTvOnceMeasure;
    }

    public TextView getTv_real_time_measure() {
        return mTvRealTimeMeasure;
    }

    public TextView getTvMeasure() {
        return mTvMeasure;
    }
}
