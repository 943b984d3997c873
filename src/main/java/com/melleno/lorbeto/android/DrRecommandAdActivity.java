/*
 * Home tab that shows an ad list from AdListLoader, a banner gallery placed as the list's header,
 * and the user's account balance. onCreate builds the loader and header container, registers with
 * the list and user managers (removed again in onDestroy), sets the balance visibility from the
 * login state, and loads data. loadData resets paging, reloads the list and, while isLoaded is
 * false, also requests the ad space. renderAds then fills the header with an auto-moving gallery
 * and a dot indicator. perform clears isLoaded, so a full reload fetches ads again.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melleno.ui.UiUtils;
import com.melleno.startup.NoticeStarter;
import com.melleno.lorbeto.android.list.loader.BaseListLoader;
import com.melleno.lorbeto.android.list.loader.AdListLoader;
import com.share.view.TaPushRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.callback.Action;
import lorbeto.yamarket.content.callback.ContextCheck;
import lorbeto.yamarket.content.callback.ItemCallback;
import lorbeto.yamarket.content.callback.Refreshable;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.StateListener;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.AdBanner;
import lorbeto.yamarket.content.model.AdItem;
import lorbeto.yamarket.content.model.Post;
import lorbeto.yamarket.api.AppRequest;
import lorbeto.yamarket.view.DrGalleryAutoMove;
import lorbeto.yamarket.view.ItemListAdapter;
import lorbeto.yamarket.view.YADGDot;

public class DrRecommandAdActivity extends DrTabActivityBase implements Tagged,
		ItemCallback, Action, StateListener, Refreshable {
	private View decorView;
	private BaseListLoader presenter;

	DrGalleryAutoMove adGallery;
	
	private ViewGroup adContainer;
	
	private TextView moneyView;
	private ItemListAdapter adAdapter = null;
	/**
	 * When false, loadData also requests the ad space; perform sets it back to false before
	 * reloading.
	 */
	boolean isLoaded;

	/**
	 * initAdLayout calls presenter.addHeader, so the loader has to exist before that last step.
	 */
	private void initPresenters( View decorView ) {
		initMoneyView(decorView);

		presenter = new AdListLoader( context, decorView, this );
		
		app.getListManager().addListener( this );
		app.getUserManager().addListener( this );
		
		initAdLayout();
	}

	/**
	 * Rebuilds the header from scratch on each call and creates one banner view per JSON entry.
	 * Example: a 720-pixel-wide screen gives a 720 x 327 gallery, since 720 / 2.2 = 327.27 and the
	 * int cast truncates it.
	 */
	final void renderAds( JSONArray result ) {
		// inflate with a root attaches the new group to adContainer, so without this clear,
		// repeated calls would stack galleries.
		adContainer.removeAllViews();
		View adGroup = LayoutInflater.from(context).inflate( R.layout.include_adcolumn, adContainer );
		adGallery = (DrGalleryAutoMove)adGroup.findViewById(R.id.gallery_adcolumn);
		int screenWidth = app.getAppConfig().getWidth();
		// banner keeps a 2.2:1 width-to-height ratio
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( screenWidth, (int)( screenWidth / 2.2 ) );
		adGallery.setLayoutParams( lp );
		// Pages move in 600 ms and advance every 4000 ms; the page count is fixed at 5, however
		// many banners arrive.
		adGallery.setMoveDuration(600);
		adGallery.setPageCount(5);
		adGallery.setAutoMoveInterval(4000);
		int length = result.length();
		ArrayList itemViews = new ArrayList();
		for ( int i = 0; i < length; i ++ ) {
			JSONObject json = JsonHelper.optObjectAt(result, i);
			
			AdBanner info = new AdBanner();	
			info.fromJson(json);
			// Banners that implement ContextCheck are checked against the context before their
			// view is made.
			if (info instanceof ContextCheck) info.check(context);
			itemViews.add( info.createView(context) );
		}
		adAdapter = new ItemListAdapter( context, itemViews );
		adGallery.setItemAdapter( adAdapter );
		YADGDot dotView = (YADGDot)adGroup.findViewById(R.id.dot_adcolumn);
		// One dot per banner; the same dot view goes to the selection listener.
		dotView.setDotCount(length);
		adGallery.setOnAdSelectedListener( new RecommandAdItemSelectedListener( this, dotView ) );
		adGallery.setOnAdClickListener( new RecommandAdItemClickListener( this ) );
	}


	private void initMoneyView( View decorView ) {
		moneyView = (TextView)decorView.findViewById(R.id.textview_mymoney);

		UiUtils.showAccountBalance( context, moneyView );

		initPushRefresh( decorView );
	}

	private void initPushRefresh( View decorView ) {
		TaPushRefreshView pushRefreshView = (TaPushRefreshView)decorView.findViewById(R.id.pushRefreshView);
		if ( pushRefreshView != null ) {
			pushRefreshView.setRefreshListener( new RecommandAdRefreshListener( this, pushRefreshView ) );
		}
	}

	private void bindHomeMoney() {
		setMoneyVisible(app.isLoggedIn());
	}

	private void fetchAds() {
		new AppRequest( context ).fetchAdSpace( new RecommandAdResponseHandler( this, context ) );
	}

	private void initAdLayout() {
		LinearLayout adLayout = new LinearLayout( context );
		// Uses AbsListView params because the layout becomes a list header: full width, height
		// wrapping the gallery.
		adLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		presenter.addHeader( adLayout );
		adContainer = adLayout;
	}

	@Override
	public void onItem( int action, final Post slogan ) {
		if ( action == 1 ) {
			AdItem ad = (AdItem)presenter.getItem(slogan.getAdId());
			if ( ad != null ) {
				ad.setSloganNum( ad.getSloganNum() + 1 );
				app.getMessageSender().send(this);
			}
		}
	}

	/**
	 * Paging always restarts from the first page; the listener array holds the given listener even
	 * when it is null.
	 */
	public void loadData( ResponseCallback listener, boolean scrollTop ) {
		presenter.resetPage();

		presenter.load( new ResponseCallback[]{ listener }, null );

		if (!isLoaded) fetchAds();
	}
	
	@Override
	public void onStateChanged(boolean loggedIn) {
		setMoneyVisible(loggedIn);
	}
	
	@Override
	public void onReset() {
		UiUtils.showAccountBalance(context, moneyView);
	}
	
	/**
	 * GONE rather than INVISIBLE, so a logged-out user's balance row takes no space.
	 */
	public void setMoneyVisible( boolean visible ) {
		if ( visible ) moneyView.setVisibility( View.VISIBLE );
		else moneyView.setVisibility( View.GONE );
	}

	@Override
	public void perform() {
		new NoticeStarter(context).start();
		isLoaded = false;
		presenter.setLoading(true);
		loadData(null, true);

		if ( app.isLoggedIn() ) UiUtils.loadAccount(context);
	}
	
	@Override
	public void refresh() {
		presenter.refreshList();
	};

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dr_maintab_content_home );
		decorView = getWindow().getDecorView();

		initPresenters( decorView );
		bindHomeMoney();
		
		loadData( null, false );
	}
	
	@Override
	protected void onDestroy() {
		app.getListManager().removeListener( this );
		app.getUserManager().removeListener( this );
		super.onDestroy();
	}

}
