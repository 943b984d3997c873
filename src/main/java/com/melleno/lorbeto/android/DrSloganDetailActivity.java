/*
 * Shows one slogan passed as JSON in the "slogan" extra, with its comments listed by a
 * CommentLoader and a box for posting a new one. onCreate finds the views, then initData registers
 * with the list manager, builds the loader and image loaders and binds the slogan. It then loads
 * the comments for the slogan's id and attaches the pull-refresh and submit listeners.
 * List-manager events in onItem append, remove or update listed items and then notify the message
 * sender. The listener is removed in onDestroy.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melleno.lorbeto.android.list.loader.BaseListLoader;
import com.melleno.lorbeto.android.list.loader.CommentLoader;
import com.share.android.image.ImageViewCallback;
import com.share.view.TaPushRefreshView;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.callback.ItemCallback;
import lorbeto.yamarket.content.callback.Refreshable;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.BaseItem;
import lorbeto.yamarket.content.model.Post;
import lorbeto.yamarket.api.SloganRequest;

public class DrSloganDetailActivity extends DrNavagationActivityBase implements Tagged, ItemCallback, Refreshable {
	
	private View rootView;
	private TextView authorView;
	private TextView timeView;
	private TextView contentView;
	private TextView visitorCountView;
	private TextView publishCountView;
	private ImageView avatarView;
	private ImageView sloganImage;
	
	private ImageView videoImage;
	private ImageView videoPlayButton;
	private Button submitButton;
	EditText commentEdit;
	
	BaseListLoader presenter;
	
	private ImageViewCallback avatarLoader, imageLoader, coverLoader;
	Post slogan;

	ViewGroup videoGroup;
	
  /**
   * Pull-to-refresh is optional in the layout; without that view nothing is attached.
   */
  private void initPushRefresh( View decorView ) {
	TaPushRefreshView pushRefreshView = (TaPushRefreshView)decorView.findViewById(R.id.pushRefreshView);
	if ( pushRefreshView != null ) {
		pushRefreshView.setRefreshListener( new SloganDetailRefreshListener(this, pushRefreshView) );
	}
}
	/**
	 * Parses the extra into a new Post and fills the header views. The image and video are shown
	 * only when logged in; a logged-out user sees neither. On a parse error the trace is printed
	 * and the rest is skipped.
	 */
	private void bindSlogan( Bundle data ) {
		String sloganJson = data.getString("slogan");
		try {
			JSONObject json = new JSONObject( sloganJson );
			slogan = new Post();
			slogan.parseFields(json);
			authorView.setText( slogan.getNickName() );
			timeView.setText( String.valueOf(slogan.getTimeAgo()) );
			contentView.setText( slogan.getContent().trim() );
			visitorCountView.setText( String.valueOf( slogan.getUv() ) );
			publishCountView.setText( String.valueOf( slogan.getPublishNum() ) );

			avatarLoader.display(avatarView, 0, slogan.getAvatar().getUrl());
			
			if ( app.isLoggedIn() ) {
			
				if ( slogan.getSloganImage() != null ) {
					sloganImage.setVisibility(View.VISIBLE);
					imageLoader.display(sloganImage, 0, slogan.getSloganImage().getUrl());
					sloganImage.setOnClickListener( new SloganDetailDialogClickListener(this) );
				}
				else sloganImage.setVisibility(View.GONE);
				
				
				if ( slogan.getVideo() != null ) {
					if ( coverLoader == null ) coverLoader = new ImageViewCallback( R.drawable.img_replace_slogan );
					// The cover is keyed by the slogan id, while the avatar and image use 0.
					coverLoader.display( videoImage, slogan.getId(), slogan.getVideo().getThumbUrl() );
					Log.i( "test", "load id=="+slogan.getId());
					videoPlayButton.setOnClickListener( new SloganDetailVideoClickListener(this) );
					videoGroup.setVisibility(View.VISIBLE);
				}
				else {
					videoGroup.setVisibility(View.GONE);
				}
			}
			else {
				sloganImage.setVisibility(View.GONE);
				videoGroup.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The image loaders must exist before bindSlogan uses them; two take a 480 argument along with
	 * their placeholder.
	 */
	private void initData() {
		app.getListManager().addListener( this );
		presenter = new CommentLoader( this, rootView, this );
		
		Bundle data = getIntent().getExtras();
		avatarLoader = new ImageViewCallback( R.drawable.ico_user_avator );
		imageLoader = new ImageViewCallback( R.drawable.img_replace_slogan, 480 );
		coverLoader = new ImageViewCallback( R.drawable.img_replace_slogan, 480 );
		bindSlogan(data);
    }
	private void findViews() {
		authorView = (TextView) rootView.findViewById(R.id.listitem_author);
		timeView = (TextView) rootView.findViewById(R.id.listitem_time);
		contentView = (TextView) rootView.findViewById(R.id.listitem_content);
		visitorCountView = (TextView) rootView.findViewById(R.id.listitem_textview_vistor_1);
		publishCountView = (TextView) rootView.findViewById(R.id.listitem_textview_vistor_2);
		avatarView = (ImageView) rootView.findViewById(R.id.listitem_icon);
		sloganImage = (ImageView) rootView.findViewById(R.id.listitem_slogan_image);
		submitButton = (Button) rootView.findViewById( R.id.button_submit_comment );
		videoGroup = (ViewGroup) rootView.findViewById(R.id.group_video);
		videoImage = (ImageView)rootView.findViewById(R.id.listitem_slogan_video_image);
		videoPlayButton = (ImageView)rootView.findViewById(R.id.listitem_slogan_video_play);
		
		// Fake bold comes from the text paint, so the layout needs no bold font.
		submitButton.getPaint().setFakeBoldText(true);

		commentEdit = (EditText)rootView.findViewById(R.id.edittext_context);		
	}
	
	private void bindListeners() {
		initPushRefresh(rootView);
		submitButton.setOnClickListener( new SloganDetailSubmitClickListener(this) );
	}

	/**
	 * Empty text shows a toast and sends nothing; whitespace-only text is not empty, so it is
	 * sent. The request is also handed to the handler.
	 */
	final void submitComment() {
		String comment = commentEdit.getText().toString();
		if ( comment.length() == 0 ) {
			JsonHelper.showToast(this, getString( R.string.dr_tip_comment_null ), Toast.LENGTH_SHORT);
			return;
		}
		
		SloganRequest request = new SloganRequest( this );
		request.saveSloganComment( new SloganCommentHandler(this, this, request), slogan, comment );
	}
	
	 @Override
	 public void onLeftClick() {
			finish();
		}

	@Override
	public void onItem( int what, Post item ) {
		if ( what == 1 ) {
			presenter.appendItem( item.createView(this) );
		}
		else if ( what == 2 ) {
			presenter.removeItem(item);
		}
		else if ( what == 4 ) {
			BaseItem listed = presenter.getItem(item.getId());
			if ( listed != null ) {
				Post post = (Post)listed;
				post.setPublishNum( post.getPublishNum() + 1 );
			}
		}
		app.getMessageSender().send( this );
	}
	
	public void loadData( ResponseCallback listener, boolean scrollTop ) {
		JSONObject payload = new JSONObject();
		try {
			// Needs slogan set by bindSlogan; the request is always for the first page, since
			// paging is reset just below.
			payload.put("sloganId", slogan.getId() );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		presenter.resetPage();
		presenter.load( new ResponseCallback[]{ listener }, payload );
	}
	
	@Override
	public void refresh() {
		presenter.refreshList();
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dr_activity_slogandetail );
		rootView = findViewById(R.id.group_activity);
		
		findViews();
		
		initData();
		
		loadData( null, false );
		// Listeners are attached only after the first load has been started.
		bindListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		app.getListManager().removeListener( this );
		super.onDestroy();
	}
}
