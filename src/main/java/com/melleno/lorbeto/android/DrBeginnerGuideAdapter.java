/*
 * Supplies the beginner guide's pages as one image view per drawable.
 * DrBeginnerGuideSelectListener follows the selected page and DrBeginnerGuideNextListener closes
 * the guide from the last page.
 */
package com.melleno.lorbeto.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

class DrBeginnerGuideAdapter extends BaseAdapter
{
  final DrBeginnerGuideActivity activity;
  /**
   * There are three guide pages, and the length of this array sets getCount and the valid range of
   * positions.
   */
  private int[] guideImages = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };

  DrBeginnerGuideAdapter(DrBeginnerGuideActivity paramDrBeginnerGuideActivity)
  {
    this.activity = paramDrBeginnerGuideActivity;
  }

  public int getCount()
  {
    return this.guideImages.length;
  }

  public Object getItem(int paramInt)
  {
    // The item is the boxed drawable resource id for that page, not the view that shows it.
    return Integer.valueOf(this.guideImages[paramInt]);
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView;
    // The image is set only when a view is newly inflated; a view that is passed in is returned
    // unchanged.
    if (localView == null)
    {
      // Inflated with a null parent, using the application context rather than the activity.
      localView = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.itme_gallery, null);
      ((ImageView)localView.findViewById(R.id.photo)).setImageResource(this.guideImages[paramInt]);
    }
    return localView;
  }
}
