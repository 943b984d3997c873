/*
 * Tab content that lists ads through a HotAdLoader bound to the window's decor view. initPresenter
 * uses the parent activity as context, loads the first page at once, then hooks up pull-to-refresh
 * if the layout has that view. perform and loadPage both reset the loader to the first page before
 * loading. refresh passes through to the loader's refreshList. The item, state and reset callbacks
 * do nothing.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.view.View;

import com.melleno.lorbeto.android.list.loader.BaseListLoader;
import com.melleno.lorbeto.android.list.loader.HotAdLoader;
import com.share.view.TaPushRefreshView;

import lorbeto.yamarket.content.callback.Action;
import lorbeto.yamarket.content.callback.ItemCallback;
import lorbeto.yamarket.content.callback.Refreshable;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.StateListener;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.Post;

public class DrDearAdActivity extends DrTabActivityBase implements Tagged ,ItemCallback, Action, StateListener, Refreshable{
	private BaseListLoader adPresenter;
	protected View contentView;

	  private void bindPushRefresh(View rootView){
		  TaPushRefreshView pushRefreshView = (TaPushRefreshView)rootView.findViewById(R.id.pushRefreshView);
		  // The pull-to-refresh view is optional; without it no refresh listener is set.
		  if (pushRefreshView != null){
			  pushRefreshView.setRefreshListener(new DrDearAdRefreshListener(this,pushRefreshView));
		  }
	  }
	  @Override
	  public void onItem(int position, Post post) {
		
	}
	  public void loadPage(ResponseCallback callback, boolean isRefresh) {
			// Always goes back to the first page whatever isRefresh says. The callback is wrapped
			// in a one-element array even when it is null.
			adPresenter.resetPage();
			adPresenter.load(new ResponseCallback[] { callback }, null);
					
		}
	  @Override
	  public void onStateChanged(boolean isLoading) {

	  }

	  @Override
	  public void onReset() {

	  }

	  private void initPresenter(){
		  // Sets the inherited context field to the parent group, which is the activity hosting
		  // this tab.
		  context = getParent();
		  contentView = getWindow().getDecorView();
		  adPresenter = new HotAdLoader(context, contentView ,this);
		  loadPage(null,false);
		  bindPushRefresh(contentView);
	  }

	  @Override
	public void perform() {
		adPresenter.setLoading(true);
		loadPage(null, true); 
	}
	@Override
	public void refresh() {
		adPresenter.refreshList();
	}

	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		
			setContentView(R.layout.dr_activity_ad_dear);
		
			initPresenter();
		}
}
