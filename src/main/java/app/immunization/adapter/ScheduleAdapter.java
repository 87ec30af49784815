/*
 * Lists ScheduleModel entries, one row each, with the date and total count. A click on a row's
 * root layout reads the schedule at that position from the listener's activity through
 * getSchedules(). It then starts ScheduleDetailActivity with that schedule's id and date as
 * extras. The listener must be a ScheduledVaccineListener; while it is null, rows show but clicks
 * do nothing.
 */
package app.immunization.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.immunization.listener.ScheduledVaccineListener;

import java.util.List;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.immunization.activity.ScheduleDetailActivity;
import pk.gov.elsatix.model.ScheduleModel;

public class ScheduleAdapter extends RecyclerView.Adapter {

    /**
     * Has no methods; the click handler casts the listener to ScheduledVaccineListener to reach
     * its activity.
     */
    public interface ScheduleClickListener {
    }

    public Context context;
    public List<ScheduleModel> schedules;
    /**
     * The constructor does not set this; it must be assigned before clicks can open the detail
     * screen.
     */
    public ScheduleClickListener listener;

    public ScheduleAdapter(Context context, List<ScheduleModel> schedules) {
        this.context = context;
        this.schedules = schedules;
    }

    @Override
    public int getItemCount() {
        // One row per schedule; an empty list shows nothing.
        return schedules.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScheduleViewHolder scheduleViewHolder = (ScheduleViewHolder) holder;
        ScheduleModel schedule = schedules.get(position);
        scheduleViewHolder.dateText.setText(schedule.getDate());
        // Converted to a String first, because setText given an int looks the value up as a string
        // resource id instead of showing it.
        scheduleViewHolder.countText.setText(String.valueOf(schedule.getTotalCount()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleViewHolder(LayoutInflater.from(context).inflate(R.layout.list_all_schedule_item, parent, false));
    }

    public class ScheduleViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout parentView;
        public TextView dateText;
        public TextView countText;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.constraintLayoutParentView);
            dateText = itemView.findViewById(R.id.textViewScheduleDate);
            countText = itemView.findViewById(R.id.textViewScheduleCount);
            // clickListener is non-null here, because field initializers run after super(itemView)
            // and before this line.
            parentView.setOnClickListener(clickListener);
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    ScheduledVaccineListener scheduledVaccineListener = (ScheduledVaccineListener) listener;
                    // The schedule comes from the activity's getSchedules list, not from schedules
                    // here, so both must hold the same entries in the same order for the id and
                    // date to match the clicked row.
                    int scheduleId = scheduledVaccineListener.activity.getSchedules().get(position).getScheduleId();
                    Intent intent = new Intent(scheduledVaccineListener.activity, ScheduleDetailActivity.class);
                    // Only the id and the date are sent to ScheduleDetailActivity, not the whole
                    // ScheduleModel.
                    intent.putExtra("scheduleId", scheduleId);
                    intent.putExtra("date", scheduledVaccineListener.activity.getSchedules().get(position).getDate());
                    scheduledVaccineListener.activity.startActivity(intent);
                }
            }
        };
    }

}
