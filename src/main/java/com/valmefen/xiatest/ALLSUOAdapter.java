/*
 * Shows every lock in the shared static list Data.listsuo as a row with its name, its bianhao and
 * its binding time, and reports taps and long presses on a row to one listener. A string resource
 * is put in front of the bianhao and the time. The adapter keeps no copy of the list, so code that
 * changes Data.listsuo must notify the adapter before the row count and the rows match again.
 */
package com.valmefen.xiatest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

//首页锁列表
public class ALLSUOAdapter extends RecyclerView.Adapter<ALLSUOAdapter.ViewHolder> {
    /**
     * Used only to look up the label strings put in front of the bianhao and the time.
     */
    Context context;
    /**
     * May stay null, and clicks are then ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    public ALLSUOAdapter(Context context){
        this.context=context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_suo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Onesuo suo = Data.listsuo.get(position);
        holder.name.setText(suo.getName());
        holder.bianhao.setText(context.getResources().getString(R.string.zhu_bangdingbianhao) + suo.getBianhao());
        holder.time.setText(context.getResources().getString(R.string.zhu_bangdingtime) + suo.getTime());
        // The position is read when the tap happens, not when the row is bound, so a row that
        // moved after an insert or delete still reports its current index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return Data.listsuo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name,bianhao,time;
        public ViewHolder(View view) {
            super(view);
            name=view.findViewById(R.id.mysavename);
            bianhao=view.findViewById(R.id.mysavename2);
            time=view.findViewById(R.id.mysavename3);
        }
    }
}
