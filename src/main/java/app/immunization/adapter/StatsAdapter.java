/*
 * Lists StatsModel entries, one row each, with a name and a count formatted by AppUtils. It reuses
 * the schedule list's row layout. A click on a row's root layout hands this adapter and the row
 * position to the listener, which must be a ViewAllActivitiesClickListener.
 */
package app.immunization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.immunization.listener.ViewAllActivitiesClickListener;

import java.util.List;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.model.StatsModel;

public class StatsAdapter extends RecyclerView.Adapter {

    /**
     * Has no methods; the click handler casts the listener to ViewAllActivitiesClickListener to
     * reach onItemClick.
     */
    public interface StatsClickListener {
    }

    public Context context;
    public List<StatsModel> stats;
    /**
     * Not set by the constructor; while it is null, clicks do nothing.
     */
    public StatsClickListener listener;

    public StatsAdapter(Context context, List<StatsModel> stats) {
        this.context = context;
        this.stats = stats;
    }

    @Override
    public int getItemCount() {
        return stats.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatsViewHolder statsViewHolder = (StatsViewHolder) holder;
        StatsModel stat = stats.get(position);
        // The stat's name goes into the view with id textViewScheduleDate, because this adapter
        // reuses the schedule row layout.
        statsViewHolder.dateText.setText(stat.getName());
        // The count is formatted through AppUtils.formatCount before it is displayed.
        statsViewHolder.countText.setText(app.util.AppUtils.formatCount(stat.getCount()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares list_all_schedule_item with ScheduleAdapter, so any change to that layout affects
        // both lists.
        return new StatsViewHolder(LayoutInflater.from(context).inflate(R.layout.list_all_schedule_item, parent, false));
    }

    public class StatsViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout parentView;
        public TextView dateText;
        public TextView countText;

        public StatsViewHolder(View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.constraintLayoutParentView);
            dateText = itemView.findViewById(R.id.textViewScheduleDate);
            countText = itemView.findViewById(R.id.textViewScheduleCount);
            // clickListener is initialized before this line, because field initializers run
            // straight after super(itemView).
            parentView.setOnClickListener(clickListener);
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position may be RecyclerView.NO_POSITION (-1) if the row is no longer
                    // bound; it is passed on unchanged.
                    int position = getAdapterPosition();
                    ((ViewAllActivitiesClickListener) listener).onItemClick(StatsAdapter.this, position);
                }
            }
        };
    }

}
