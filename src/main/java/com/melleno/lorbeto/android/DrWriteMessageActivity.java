/*
 * Lets the user write a private message to the id in the "userId" extra, and lists messages that
 * MessageLoader fetches with that id sent as "fId". onCreate finds the group view, builds the
 * loader, reads the id, sets up the views and title bar, loads the first page, and only then wires
 * the send button.
 */
package com.melleno.lorbeto.android;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melleno.lorbeto.android.list.loader.BaseListLoader;
import com.melleno.lorbeto.android.list.loader.MessageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.navbar.NavBar;
import lorbeto.navbar.NavBarArgs;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.api.SocialRequest;

/**
 * Composes a private message to userId and shows a list from MessageLoader queried with that id.
 */
public class DrWriteMessageActivity extends YABaseActivity implements
        Tagged {

    private View groupView;
    private Button sendButton;
    EditText contentEdit;

    /**
     * Stays -1 when the intent has no extras; otherwise readUserId uses Bundle.getInt, which gives
     * 0 for a missing key.
     */
    int userId = -1;
    int extraId = -1;

    BaseListLoader loader;

    private void initLoader() {
        // The loader is built with groupView, so onCreate looks that view up before calling this.
        loader = new MessageLoader(this, groupView, this);
    }

    private void readUserId(Bundle args) {
        if (args != null) {
            userId = args.getInt("userId");
        }
    }

    private void initViews() {
        sendButton = (Button) findViewById(R.id.button_sendPmail);
        sendButton.getPaint().setFakeBoldText(true);

        contentEdit = (EditText) findViewById(R.id.edittext_writePmail);

        // This uses loader, so initLoader must run before initViews.
        loader.setDivider(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));
    }

    private void bindSendClick() {
        sendButton.setOnClickListener(new MessageEditClickListener(this));
    }

    final void sendMessage() {
        String content = contentEdit.getText().toString();
        // Whitespace-only text counts as empty: a toast is shown and nothing is sent.
        if (content.trim().length() == 0) {
            JsonHelper.showToast(activity, "私信内容为空", Toast.LENGTH_SHORT);
            return;
        }
        SocialRequest req = new SocialRequest(this);
        SendMessageCallback cb = new SendMessageCallback(this, activity,
                req, req);
        // The message goes to userId as read from the extras, -1 if there were none.
        req.sendMessage(cb, userId, content);
    }

    private void initTitleBar() {
        Bundle args = NavBarArgs
                .putNavBarArgs(
                        null,
                        activity.getString(R.string.dy_message_content),
                        true,
                        activity.getString(R.string.dy_goback),
                        false, null);
        new NavBar(args, this)
                .setListener(new MessageFinishListener(this));
    }

    public void loadMessages(ResponseCallback onGetFirstList, boolean force) {
        JSONObject params = new JSONObject();
        try {
            // A JSONException is only printed, which leaves params without "fId".
            params.put("fId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Resetting the page makes every call start again from the first page instead of
        // continuing after earlier ones.
        loader.resetPage();
        // onCreate passes null, so the array then holds one null element.
        loader.load(new ResponseCallback[] { onGetFirstList }, params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dr_activity_writepmail);

        groupView = findViewById(R.id.group_activity);
        // Initial components
        initLoader();
        // Read user id.
        readUserId(getIntent().getExtras());

        initViews();
        initTitleBar();
        loadMessages(null, true);
        bindSendClick();
    }

}
