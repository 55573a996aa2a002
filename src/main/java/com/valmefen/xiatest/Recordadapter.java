/*
 * Adapter that shows the shared list Data.one_record in a RecyclerView, one all_record row per
 * entry. Each row's icon, label and text color are chosen from the entry's moden code, and its
 * time string is shown as stored. The list is read live on every bind and count, so code that
 * changes it must notify the adapter for the rows to follow.
 */
package com.valmefen.xiatest;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class Recordadapter extends RecyclerView.Adapter<Recordadapter.ViewHolder> {
    /**
     * Used only to read strings and colors while binding.
     */
    Context context;
    public Recordadapter(Context context){
        this.context=context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_record, parent, false);
            return new ViewHolder(view);

    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if(holder==null){
            return;
        }
        // Codes 0 and 2 use the fail icon with red text, and 1 and 3 the success icon with color
        // zhu2. Codes 0 and 1 use the open strings, and 2 and 3 the lock strings. Any other code
        // sets neither icon nor label, so a recycled holder keeps what it last showed.
        if (Data.one_record.get(position).getModen() == 0) {
            holder.icon1.setImageResource(R.drawable.record_fail);
            holder.SuoName.setText(context.getResources().getString(R.string.open_fail2));
            holder.SuoName.setTextColor(Color.RED);
        } else if (Data.one_record.get(position).getModen() == 1) {
            holder.icon1.setImageResource(R.drawable.record_success);
            holder.SuoName.setText(context.getResources().getString(R.string.open_success));
            holder.SuoName.setTextColor(context.getResources().getColor(R.color.zhu2));
        } else if (Data.one_record.get(position).getModen() == 2) {
            holder.icon1.setImageResource(R.drawable.record_fail);
            holder.SuoName.setText(context.getResources().getString(R.string.lock_fail2));
            holder.SuoName.setTextColor(Color.RED);
        } else if (Data.one_record.get(position).getModen() == 3) {
            holder.icon1.setImageResource(R.drawable.record_success);
            holder.SuoName.setText(context.getResources().getString(R.string.lock_success));
            holder.SuoName.setTextColor(context.getResources().getColor(R.color.zhu2));
        }
        holder.Suotime.setText(Data.one_record.get(position).getTime());
    }

    public int getItemCount() {
        return Data.one_record.size();
    }
    /**
     * Looks up the row's views once per holder, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView SuoName,Suotime;
        ImageView icon1;
        public ViewHolder(View view) {
            super(view);
            SuoName=view.findViewById(R.id.textView);
            Suotime=view.findViewById(R.id.textView2);
            icon1=view.findViewById(R.id.imageView);
        }
    }

}
