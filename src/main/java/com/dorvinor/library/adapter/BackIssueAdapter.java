package com.dorvinor.library.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinor.library.R;
import com.dorvinor.library.model.Article;
import com.dorvinor.library.views.BackIssueView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for back issues.
 * It manages the list of back issues.
 */
public class BackIssueAdapter extends BaseAdapter
{
  private Activity        activity;
  private BackIssueView   issueView;

  private List<Article> issues = new ArrayList<>();

  
  public BackIssueAdapter(Activity activity)
  {
    this.activity = activity;
  }
  /**
   * Registers the row's BackIssueView as an observer of the issue. It then notifies at once so the
   * view draws the current state.
   */
  private void bindIssue(View convertView,Article issue)
  {
    issueView = (BackIssueView) convertView.findViewById(R.id.libraryissue);
    // A recycled row stops following the issue it showed before.
    if (issueView.getIssue() != null) issueView.getIssue().deleteObserver(issueView);
    issue.addObserver(issueView);
    issue.notifyChanged();
  }
  public List<Article> getIssues()
  {
    return issues;
  }
  public void setIssues(List<Article> backIssues)
  {
    // A different old list is emptied in place before being replaced, so any other holder of that list
    // also sees it empty.
    if (issues!= null && issues != backIssues && issues.size() > 0)
    {
      issues.clear();
    }
    
    
    issues = backIssues;
    notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    return   issues.size();
  }

  @Override
  public Object getItem(int index)
  {
    // Items and ids are not exposed; getItem is always null and getItemId always 0.
    return null;
  }

  @Override
  public long getItemId(int index)
  {
    return 0;
  }

  // The issue is bound whenever a row view is created or recycled
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView             = inflater.inflate(R.layout.smedia_item_library_recycleview, null);
    }
    bindIssue(convertView,issues.get(position));
    // A recycled view is rebound to the issue at this position.
    return convertView;
  }
}
