/*
 * Binds one month's workout records into list rows. Each row shows a sport icon chosen by movement
 * type, the distance in the user's unit, a source icon, the duration, the calories and a month-day
 * label. MotionRecordTimeAdapter creates this adapter for an expanded month and passes in its
 * callback, which receives row clicks from initListener. setLayout, setViewHolder, initView and
 * initListener are the hooks of the BaseAdapterToListView base.
 */
package com.tormeria.somatik.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.tormeria.somatik.R;
import com.tormeria.somatik.model.MovementModel;
import com.tormeria.somatik.model.UserModel;
import com.tormeria.somatik.util.BaseAdapterToListView;
import com.tormeria.somatik.util.Is;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.litepal.LitePal;

public class MotionRecordItemAdapter extends BaseAdapterToListView<MovementModel, MotionRecordItemAdapter.MainHolder> {

    /**
     * This callback belongs to the month list; only onClickItem is used here.
     */
    private MotionRecordTimeAdapter.OnMotionRecordTimeAdapterCallBack callBack;
    /**
     * Defaults to km and is replaced in the constructor by the first stored UserModel's distance
     * unit when that unit is non-empty. It is read only once, so a later unit change needs a new
     * adapter.
     */
    private String unit="km";
    public MotionRecordItemAdapter(Context context, List<MovementModel> item, MotionRecordTimeAdapter.OnMotionRecordTimeAdapterCallBack callBack) {
        super(context, item);
        this.callBack = callBack;
        // When no UserModel is found, model is null and the km default stays.
        UserModel model=LitePal.findFirst(UserModel.class);
        if (model != null&&!Is.isEmpty(model.getDistanceUnit())){
            unit=model.getDistanceUnit();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.item_motionrecorditem;
    }

    @Override
    protected ViewHolder setViewHolder(View view) {
        // MainHolder's constructor runs ButterKnife injection, so its view fields are set before
        // initView uses them.
        return new MainHolder(view);
    }

    @Override
    protected void initView(final MainHolder mainHolder, int i, final MovementModel movementModel) {
        // Each movement type code from 16 to 45 picks an icon. Code 30 and unknown codes match no
        // case, so ivType is cleared.
        switch (movementModel.getMovementType()) {
            case 16:
                Glide.with(context).load(R.drawable.item_sport_paobu).into(mainHolder.ivType);
                break;

            case 17:
                Glide.with(context).load(R.drawable.item_sport_shineipao).into(mainHolder.ivType);
                break;

            case 18:
                Glide.with(context).load(R.drawable.item_sport_jianzou).into(mainHolder.ivType);
                break;

            case 19:
                Glide.with(context).load(R.drawable.item_sport_zuqiu).into(mainHolder.ivType);
                break;

            case 20:
                Glide.with(context).load(R.drawable.item_sport_yumaoqiu).into(mainHolder.ivType);
                break;

            case 21:
                Glide.with(context).load(R.drawable.item_sport_wangqiu).into(mainHolder.ivType);
                break;

            case 22:
                Glide.with(context).load(R.drawable.item_sport_qixing).into(mainHolder.ivType);
                break;

            case 23:
                Glide.with(context).load(R.drawable.item_sport_pashan).into(mainHolder.ivType);
                break;

            case 24:
                Glide.with(context).load(R.drawable.item_sport_lanqiu).into(mainHolder.ivType);
                break;

            case 25:
                Glide.with(context).load(R.drawable.item_sport_tuoyuanji).into(mainHolder.ivType);
                break;

            case 26:
                Glide.with(context).load(R.drawable.item_sport_yujia).into(mainHolder.ivType);
                break;

            case 27:
                Glide.with(context).load(R.drawable.item_sport_youyong).into(mainHolder.ivType);
                break;

            case 28:
                Glide.with(context).load(R.drawable.item_sport_tubu).into(mainHolder.ivType);
                break;

            case 29:
                Glide.with(context).load(R.drawable.item_sport_yangwoqizuo).into(mainHolder.ivType);
                break;

            case 31:
                Glide.with(context).load(R.drawable.item_sport_fuwocheng).into(mainHolder.ivType);
                break;

            case 32:
                Glide.with(context).load(R.drawable.item_sport_tierensanxiang).into(mainHolder.ivType);
                break;

            case 33:
                Glide.with(context).load(R.drawable.item_sport_ziyouxunlian).into(mainHolder.ivType);
                break;

            case 34:
                Glide.with(context).load(R.drawable.item_sport_zoubuji).into(mainHolder.ivType);
                break;

            case 35:
                Glide.with(context).load(R.drawable.item_sport_xuanzhuan).into(mainHolder.ivType);
                break;

            case 36:
                Glide.with(context).load(R.drawable.item_sport_tiaosheng).into(mainHolder.ivType);
                break;

            case 37:
                Glide.with(context).load(R.drawable.item_sport_loutiyundong).into(mainHolder.ivType);
                break;

            case 38:
                Glide.with(context).load(R.drawable.item_sport_tabuji).into(mainHolder.ivType);
                break;

            case 39:
                Glide.with(context).load(R.drawable.item_sport_jianmeicao).into(mainHolder.ivType);
                break;

            case 40:
                Glide.with(context).load(R.drawable.item_sport_tijianzi).into(mainHolder.ivType);
                break;

            case 41:
                Glide.with(context).load(R.drawable.item_sport_yaling).into(mainHolder.ivType);
                break;
            case 42:
                Glide.with(context).load(R.drawable.item_sport_tiaowu).into(mainHolder.ivType);
                break;

            case 43:
                Glide.with(context).load(R.drawable.item_sport_pulati).into(mainHolder.ivType);
                break;

            case 44:
                Glide.with(context).load(R.drawable.item_sport_hulaquan).into(mainHolder.ivType);
                break;
            case 45:
                Glide.with(context).load(R.drawable.item_sport_pingbangqiu).into(mainHolder.ivType);
                break;
            default:
                Glide.with(context).clear(mainHolder.ivType);
                break;
        }


        // The stored distance is divided by 1000, so 2500 becomes 2.5 km. With mile it is then
        // divided by 1.609344, which gives about 1.55.
        float distance = Float.valueOf(movementModel.getDistance()) / 1000;
        if (unit.equals("mile")) {
            distance = distance / 1.609344f;
        }
        // The label uses the mile string only when unit equals mile; any other stored unit shows
        // the kilo string with the unconverted value. %.2f rounds to two decimals in the default
        // locale, so the decimal mark follows the device setting.
        mainHolder.tvTitle.setText(String.format("%.2f %s", distance, unit.equals("mile") ? context.getString(R.string.mile) : context.getString(R.string.kilo)));
        // Source "1" shows the phone icon and also replaces the type icon chosen above with the
        // running one. Source "2" shows the device icon, and other values leave ivDevice
        // untouched.
        switch (movementModel.getSourceType()) {
            case "1":
                Glide.with(context).load(R.drawable.annal_phone).into(mainHolder.ivDevice);
                Glide.with(context).load(R.drawable.item_sport_paobu).into(mainHolder.ivType);
                break;
            case "2":
                Glide.with(context).load(R.drawable.device).into(mainHolder.ivDevice);
                break;
            default:
                break;
        }
        // Each apostrophe in the stored duration becomes a colon, so 25'30 shows as 25:30.
        mainHolder.tvDuration.setText(movementModel.getDuration().replace("'", ":"));
        // The calorie value is followed by the localized kcal string, with no separator added.
        mainHolder.tvKcal.setText(movementModel.getCalorie() + context.getString(R.string.kcal));


        // Takes characters 5 to 9 of the date. For a string that starts with a four-digit year, a
        // separator, a two-digit month, a separator and a two-digit day, that is the month and the
        // day. A date shorter than 10 characters throws StringIndexOutOfBoundsException.
        String date_s = movementModel.getDate().substring(5, 10);

        mainHolder.tvTime.setText(date_s);
    }

    @Override
    protected void initListener(MainHolder mainHolder, final int position, final MovementModel movementModel) {
        // The click reports the row's position within this month's list, not within all records,
        // together with the record itself.
        mainHolder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onClickItem(position, movementModel);
            }
        });
    }

    /**
     * Formats the time in a fixed GMT+00:00 zone, so the text does not depend on the device time
     * zone. A new SimpleDateFormat is built on each call.
     */
    public static String toString(Date time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(time);
    }

    /**
     * Holds the seven views of one record row; ButterKnife.inject fills the annotated fields from
     * the row view.
     */
    static class MainHolder extends ViewHolder {
        @InjectView(R.id.ll_main)
        LinearLayout llMain;
        @InjectView(R.id.iv_type)
        ImageView ivType;
        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.iv_device)
        ImageView ivDevice;
        @InjectView(R.id.tv_duration)
        TextView tvDuration;
        @InjectView(R.id.tv_kcal)
        TextView tvKcal;
        @InjectView(R.id.tv_time)
        TextView tvTime;

        public MainHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
