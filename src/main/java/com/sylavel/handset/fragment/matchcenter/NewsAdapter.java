/*
 * Lists events in a RecyclerView. Each row shows the gender event name and its display time,
 * reformatted from a fixed timestamp text into a shorter day, month and time form. setItems swaps
 * the list and redraws it.
 */
package com.sylavel.handset.fragment.matchcenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.handset.R;
import com.sylavel.handset.fragment.OlympicModels.Event;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public final class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            TextView textView = (TextView) itemView.findViewById(R.id.name);
            this.nameView = textView;
            TextView timeTextView = (TextView) itemView.findViewById(R.id.time);
            this.timeView = timeTextView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getTimeView() {
            return this.timeView;
        }
    }

    private List<Event> items;
    private int itemLayoutRes;
    /**
     * Both formats use the default locale and time zone, so parsing and then formatting shifts no
     * hours; only the layout of the text changes.
     */
    private final SimpleDateFormat displayFormat;
    private final SimpleDateFormat parseFormat;

    public final void setItems(List<Event> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here; there is no empty fallback.
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(this.itemLayoutRes, viewGroup, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        try {
            TextView nameView = ((ViewHolder) holder).getNameView();
            nameView.setText(this.items.get(i).getGenderEvent());
            TextView timeView = ((ViewHolder) holder).getTimeView();
            // Text in yyyy-MM-dd HH:mm:ss form is parsed, then written as the day, the short month
            // name and a 12-hour time with AM or PM, so 20:00:00 ends as 8:00 PM. Text that does
            // not match the pattern throws ParseException.
            timeView.setText(this.displayFormat.format(this.parseFormat.parse(this.items.get(i).getDisplayTime())));
        } catch (ParseException e) {
            // The parse error is passed on unchanged without being declared.
            throw NewsAdapter.<RuntimeException>rethrowUnchecked(e);
        }
    }

    /**
     * The cast to T is erased at run time, so the original checked exception is thrown as it is.
     * The caller picks RuntimeException for T and so needs no throws clause. The method never
     * returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrowUnchecked(Throwable error) throws T {
        throw (T) error;
    }

    public NewsAdapter(List<Event> list, int i) {
        this.items = list;
        this.itemLayoutRes = i;
        this.displayFormat = new SimpleDateFormat("d MMM h:mm aaa");
        this.parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
