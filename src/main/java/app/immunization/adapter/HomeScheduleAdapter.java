/*
 * Feeds a RecyclerView with exactly two rows, a current schedule at position 0 and an upcoming one
 * at position 1, filled from a list of ScheduleModel entries. onBindViewHolder picks what each row
 * shows from the list size and, for a single entry, from its isCurrent flag. Any row without a
 * schedule gets placeholder text. Each holder wires a click on its root layout to the adapter's
 * listener field. The click handler casts that field to HomeScheduleClickListener and passes it
 * the adapter and the row position.
 */
package app.immunization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.immunization.listener.HomeScheduleClickListener;

import java.util.List;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.model.ScheduleModel;

public class HomeScheduleAdapter extends RecyclerView.Adapter {

    /**
     * Declares no methods, so any object fits the listener field; the click handler casts it to
     * HomeScheduleClickListener to reach onItemClick.
     */
    public interface HomeScheduleItemListener {
    }

    public Context context;
    public List<ScheduleModel> schedules;
    /**
     * The constructor does not set this; while it is null, row clicks do nothing.
     */
    public HomeScheduleItemListener listener;

    public HomeScheduleAdapter(Context context, List<ScheduleModel> schedules) {
        this.context = context;
        this.schedules = schedules;
    }

    // Always one row for the current and one for the upcoming schedule
    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeScheduleViewHolder homeScheduleViewHolder = (HomeScheduleViewHolder) holder;
        // With no schedules, both rows show placeholder text, chosen by position.
        if (schedules.size() == 0) {
            if (position == 0) {
                homeScheduleViewHolder.scheduleText.setText("Current Schedule");
                homeScheduleViewHolder.dateText.setText("No Current Schedule");
            } else {
                homeScheduleViewHolder.scheduleText.setText("Upcoming Schedule");
                homeScheduleViewHolder.dateText.setText("No Upcoming Schedule");
            }
            // Cleared because holders are recycled; without this, a reused row would keep the
            // count from an earlier bind.
            homeScheduleViewHolder.countText.setText("");
        } else if (schedules.size() == 1) {
            ScheduleModel schedule = schedules.get(0);
            // A single entry goes into row 0 if it is current and into row 1 otherwise, and the
            // other row gets a placeholder. For example, one upcoming entry leaves row 0 reading
            // No Current Schedule.
            if (schedule.isCurrent()) {
                if (position == 0) {
                    homeScheduleViewHolder.scheduleText.setText("Current Schedule");
                    homeScheduleViewHolder.dateText.setText(schedule.getDate());
                    homeScheduleViewHolder.countText.setText(String.valueOf(schedule.getTotalCount()));
                } else {
                    homeScheduleViewHolder.scheduleText.setText("Upcoming Schedule");
                    homeScheduleViewHolder.dateText.setText("No Upcoming Schedule");
                    homeScheduleViewHolder.countText.setText("");
                }
            } else {
                if (position == 1) {
                    homeScheduleViewHolder.scheduleText.setText("Upcoming Schedule");
                    homeScheduleViewHolder.dateText.setText(schedule.getDate());
                    homeScheduleViewHolder.countText.setText(String.valueOf(schedule.getTotalCount()));
                } else {
                    homeScheduleViewHolder.scheduleText.setText("Current Schedule");
                    homeScheduleViewHolder.dateText.setText("No Current Schedule");
                    homeScheduleViewHolder.countText.setText("");
                }
            }
        } else {
            // With two or more entries the list is read by position, so index 0 must hold the
            // current schedule and index 1 the upcoming one. Since getItemCount returns 2, entries
            // from index 2 on are never shown.
            ScheduleModel schedule = schedules.get(position);
            homeScheduleViewHolder.dateText.setText(schedule.getDate());
            homeScheduleViewHolder.countText.setText(String.valueOf(schedule.getTotalCount()));
            homeScheduleViewHolder.scheduleText.setText(position == 0 ? "Current Schedule" : "Upcoming Schedule");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // adds the view itself.
        return new HomeScheduleViewHolder(LayoutInflater.from(context).inflate(R.layout.list_home_scheduled_item, parent, false));
    }

    public class HomeScheduleViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout parentView;
        public TextView dateText;
        public TextView countText;
        public TextView scheduleText;

        public HomeScheduleViewHolder(View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.constraintLayoutParentView);
            dateText = itemView.findViewById(R.id.textViewScheduleDate);
            countText = itemView.findViewById(R.id.textViewScheduleCount);
            scheduleText = itemView.findViewById(R.id.textViewSchedule);
            // clickListener is already set here, because field initializers run right after
            // super(itemView) and before the rest of this constructor.
            parentView.setOnClickListener(clickListener);
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the row is not
                    // bound to a position; the value is passed on as is.
                    int position = getAdapterPosition();
                    ((HomeScheduleClickListener) listener).onItemClick(HomeScheduleAdapter.this, position);
                }
            }
        };
    }

}
