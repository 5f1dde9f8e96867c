/*
 * Renders alarm clocks in a ListView and lets the user toggle each one. getView fills a recycled
 * row with the zero-padded time, the repeat mode label and an on/off switch. Tapping the switch
 * flips the model's status, redraws the switch, sends the new setting through
 * CommandManager.setAlertClock and writes the status to the clock2 table. setAlertModels replaces
 * the list and redraws.
 */
package com.tormeria.somatik.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.model.ClockAlertModel;

import java.util.List;

public class ClockAlertAdapter extends BaseAdapter {
    private Context context;
    private List<ClockAlertModel> alertModels;
    private CommandManager mManager;
    /**
     * Labels indexed by getMode(), in the order only_once_noti, every, monday_to_friday, custom,
     * so a mode must be 0 to 3.
     */
    private final String[] descrpes;

    public ClockAlertAdapter(Context context, List<ClockAlertModel> alertModels, CommandManager CommandManager) {
        this.context = context;
        this.alertModels = alertModels;
        this.mManager = CommandManager;
        descrpes= new String[]{
                context.getString(R.string.only_once_noti),
                context.getString(R.string.every),
                context.getString(R.string.monday_to_friday),
                context.getString(R.string.custom)
        };
    }

    @Override
    public int getCount() {
        return alertModels==null?0:alertModels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlertViewHolder alertViewHolder = null;
        // Inflates and caches the three child views only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_clock_alert,parent,false);
            alertViewHolder=new AlertViewHolder();
            alertViewHolder.time=convertView.findViewById(R.id.time);
            alertViewHolder.mode=convertView.findViewById(R.id.mode);
            alertViewHolder.status=convertView.findViewById(R.id.status);
            convertView.setTag(alertViewHolder);
        }else {alertViewHolder= (AlertViewHolder) convertView.getTag();}
        final AlertViewHolder viewHolder= alertViewHolder;
        final int hour=alertModels.get(position).getHour();
        final int minute=alertModels.get(position).getMinute();
        // Pads single digits: hour 7 and minute 5 give "07:05", while 12 and 30 give "12:30".
        viewHolder.time.setText((hour<10?"0"+hour:hour)+":"+(minute<10?"0"+minute:minute));
        viewHolder.mode.setText(descrpes[alertModels.get(position).getMode()]);
        viewHolder.status.setImageResource(alertModels.get(position).getStatus()==1?R.drawable.switch_open:R.drawable.switch_close);
        // The listener is replaced on every bind, so a recycled row acts on its current position.
        viewHolder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int status=alertModels.get(position).getStatus();
                Log.d("lq","position:"+position);
                // 0 turns into 1 and any other value into 0; 1 is drawn as on.
                status=status==0?1:0;
                alertModels.get(position).setStatus(status);
                viewHolder.status.setImageResource(status==1?R.drawable.switch_open:R.drawable.switch_close);
                // Passes the row position as the alarm slot with the new status, time and repeat
                // value.
                mManager.setAlertClock(position,status,hour,minute,alertModels.get(position).getRepeat());
                ContentValues values=new ContentValues();
                values.put("status",status);
                if (AppApplication.writableDatabase!=null){
                    // Runs only when the shared database is open; the row matched has _id equal to
                    // position plus one, so list item 0 updates row 1.
                    AppApplication.writableDatabase.update("clock2",values,"_id=?",new String[]{String.valueOf(position+1)});
                }
            }
        });
        return convertView;
    }

    class AlertViewHolder{
        TextView time,mode;
        ImageView status;
    }

    public void setAlertModels(List<ClockAlertModel> alertModels) {
        this.alertModels = alertModels;
        notifyDataSetChanged();
    }


}
