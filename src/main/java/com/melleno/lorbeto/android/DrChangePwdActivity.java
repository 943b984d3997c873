/*
 * Change-password form with old, new and confirm fields. The right navigation button runs
 * validation. If the new and confirm fields differ, or the new password is empty, a toast shows
 * the error. Otherwise both passwords are hashed and sent as an update request, together with a
 * task that finishes the activity.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.share.util.HashUtils;
import com.social.sdk.core.model.UpdateRequest;

import lorbeto.update.FinishActivityTask;
import lorbeto.yamarket.api.UserRequest;

public class DrChangePwdActivity extends DrNavagationActivityBase {
	/** 原始密码  */
	private EditText oldPwdEdit;
	/** 新密码  */
	private EditText newPwdEdit;
	/** 验证密码  */
	private EditText confirmPwdEdit;
	/**
	 * Maps validateInput codes to toast text: 1 means a mismatch and 2 means an empty new
	 * password. Any other code gives the success text, but onRightClick calls this only for
	 * nonzero codes.
	 */
	private String getErrorMessage(byte code) {
		String msg;
		switch(code){
			case 1:
				msg = "两次输入的新密码不一致";
				break;
			case 2:
				msg = "新设置的密码不能为空";
				break;
			default:
				msg = "成功";
		}
		return msg;
	}

	/**
	 * 初始化UI
	 */
	private void initViews()
	{
		bindViews();
	}

	private void bindViews(){
		oldPwdEdit = (EditText)findViewById(R.id.edittext_oldpwd);
		newPwdEdit = (EditText)findViewById(R.id.edittext_newpwd);
		confirmPwdEdit = (EditText)findViewById(R.id.edittext_newpwd2);
	}
    private void submitChange(){
        UserRequest userRequest = new UserRequest(this);
        FinishActivityTask finishTask = new FinishActivityTask(this, userRequest);
        UpdateRequest updateRequest = new UpdateRequest();
        String oldPwd = oldPwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();

        // Both passwords are hashed before going into the request; the confirm field is not sent
        // because validation already matched it.
        updateRequest.setOldPassword(HashUtils.hash(oldPwd));
        updateRequest.setNewPassword(HashUtils.hash(newPwd));
        userRequest.updateUser(finishTask, 8, updateRequest);
    }

    private byte validateInput(){
    	// Mismatch is checked first. So an empty new field with a non-empty confirm field gives 1,
    	// and only both being empty gives 2. The old password is not checked at all.
    	if (!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString()))//两个输入框不相等
        {
            return 1;
        }
        else if (newPwdEdit.getText().toString().length() == 0) {
        	return 2;
        }

        return 0;
    }
    @Override
    public void onRightClick() {
    	super.onRightClick();
    	byte errorCode = validateInput();
        if (errorCode == 0) {
        	submitChange();
        } else {
        	Toast.makeText(this, getErrorMessage(errorCode), Toast.LENGTH_SHORT).show();
        }
    }

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dr_activity_changepwd );

	    initViews();
	}
}
