/*
 * Feeds a RecyclerView with article rows. Each holder inflates a row layout and looks up its
 * BackIssueView. Binding registers that view as an observer of the article at the row's position
 * and then calls notifyChanged on the article, which prompts the registered views to refresh. The
 * list is held by reference, so changes the caller makes to it show up here. setIssues swaps in a
 * new list and asks the RecyclerView to rebind every row.
 */
package com.dorvinor.library.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinor.library.R;
import com.dorvinor.library.model.Article;
import com.dorvinor.library.views.BackIssueView;

import java.util.List;

public class BackIssueRecyclerAdapter extends RecyclerView.Adapter<BackIssueRecyclerAdapter.BackIssueViewHolder>
{
    private Activity activity;
    private List<Article> issues;


    public BackIssueRecyclerAdapter(Activity activity,List<Article> issues)
    {
        this.activity = activity;
        this.issues   = issues;
    }
    /**
     * Caches the BackIssueView found in the inflated row so binding does not search the layout
     * again.
     */
    public static class BackIssueViewHolder extends RecyclerView.ViewHolder
    {

        public BackIssueView  issueView;

        public BackIssueViewHolder(View itemView)
        {
            super(itemView);
            issueView = (BackIssueView) itemView.findViewById(R.id.backissue);
        }
    }
    @Override
    public int getItemCount()
    {
        return issues.size();
    }
    @Override
    public BackIssueViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        BackIssueViewHolder pvh = createHolder(viewGroup, i);
        return pvh;
    }

    @Override
    public void onBindViewHolder(BackIssueViewHolder viewHolder, int i)
    {
        bindIssue(viewHolder, i);
    }

    @Override
    public void onViewRecycled(BackIssueViewHolder viewHolder)
    {
        super.onViewRecycled(viewHolder);
    }

    /**
     * Binds nothing while the list is null or empty. Otherwise the holder's view becomes an
     * observer of the article at index, and notifyChanged pushes that article's state to it.
     */
    public void bindIssue(BackIssueViewHolder viewHolder,int index)
    {
        if (issues != null && issues.size() > 0)
        {
            issues.get(index).addObserver(viewHolder.issueView);
            issues.get(index).notifyChanged();
        }

    }
    public void setIssues(List<Article> backIssues)
    {
        this.issues = backIssues;
        notifyDataSetChanged();
    }
    /**
     * Returning the position makes every row its own view type, so the RecyclerView reuses a
     * holder only for the same position. For example, a holder built for position 3 never comes
     * back for position 4.
     */
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    /**
     * The viewType passed in here is the position, but it only reaches this method and plays no
     * part in building the row.
     */
    public BackIssueViewHolder createHolder(ViewGroup parent, int viewType)
    {
        View v  = LayoutInflater.from(parent.getContext()).inflate(R.layout.smedia_item_recycleview, null);
        BackIssueViewHolder pvh         = new BackIssueViewHolder(v);
        return pvh;
    }


    public List<Article> getIssues()
    {
        return issues;
    }
}
