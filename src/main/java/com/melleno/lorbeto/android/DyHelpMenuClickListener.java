/*
 * Sends clicks on the help screen's menu items to the action for each item.
 */
package com.melleno.lorbeto.android;

import android.view.View;

class DyHelpMenuClickListener
  implements View.OnClickListener
{
  final DyHelpActivity activity;

  DyHelpMenuClickListener(DyHelpActivity paramDyHelpActivity)
  {
    this.activity = paramDyHelpActivity;
  }

  public void onClick(View paramView)
  {
    // Ids that match no case return without doing anything.
    switch (paramView.getId())
    {
    default:
      return;
    case R.id.dy_how_use:
      this.activity.toggleHowUse();
      return;
    case R.id.dy_how_use_servieceArticle:
      this.activity.toggleServiceArticle();
      return;
    case R.id.dy_how_use_faq:
      this.activity.toggleFaq();
      return;
    // The beginner_guide case falls through to openBeginnerGuide below the switch; every other
    // case returns before reaching it.
    case R.id.beginner_guide:
    }
    this.activity.openBeginnerGuide();
  }
}
