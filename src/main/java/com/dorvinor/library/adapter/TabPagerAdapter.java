/*
 * Supplies a pager with a fixed count of three pages, each a new NewsstandFragment; a position
 * outside 0 to 2 yields null.
 */
package com.dorvinor.library.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dorvinor.library.newsstand.NewsstandFragment;

public class TabPagerAdapter extends FragmentPagerAdapter
{
  private final int pageCount;

  public TabPagerAdapter(FragmentManager fm)
  {
    super(fm);
    // Three tabs are reported. Each position gets a new NewsstandFragment.
    this.pageCount = 3;
  }

  @Override
  public Fragment getItem(int position)
  {
    if (position >= 0 && position < pageCount) {
      return NewsstandFragment.newInstance();
    } 
    
    return null;
  }

  @Override
  public int getCount()
  {
    return pageCount;
  }
}
