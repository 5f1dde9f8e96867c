/*
 * RecyclerView adapter for CommonHealthData items: each row inflates item_common_data and its
 * holder looks up the data and time TextViews, while binding reads only the item's data type.
 */
package com.tormeria.somatik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.CommonHealthData;

import java.util.List;

public class CommonDataAdapter extends RecyclerView.Adapter<CommonDataAdapter.ViewHolder> {

    private List<CommonHealthData> list;

    public CommonDataAdapter(List<CommonHealthData> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout root's own layout parameters, so the
        // RecyclerView supplies defaults.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_data, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    list.get(position).getDataType();
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null, since its size is read directly.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView data, time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            data = itemView.findViewById(R.id.data);
            time = itemView.findViewById(R.id.time);
        }
    }
}
