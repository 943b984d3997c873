package com.melleno.lorbeto.android.list.loader;

import android.content.Context;

import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.yamarket.command.ToastResultListener;

/**
 * Receives responses for BaseListLoader requests. It hides the loader's progress bar when the wait
 * ends, and passes successful responses on by request code.
 */
class LoaderCallback extends ToastResultListener {

    final BaseListLoader loader;

    LoaderCallback(BaseListLoader loader, Context context) {
        super(context);
        this.loader = loader;
    }

	@Override
	public void dismissWaitDialog() {
		loader.hideProgress();
	}

	@Override
	public void onSuccess(RequestData req, String msg, JSONObject object) {
        // Code 10002 replaces the list through handleResult, code 10003 appends to it through
        // handleList, and any other code is ignored.
        if (req.getRequestCode() == 10002) {
            loader.handleResult(object);
        }else if(req.getRequestCode() == 10003){
		  loader.handleList(object);
		}
	}
}
