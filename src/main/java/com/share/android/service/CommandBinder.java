/*
 * Binder given to TaService clients; send parses a JSON string and passes the Command to the
 * owning service.
 */
package com.share.android.service;

import com.melleno.lorbeto.android.aidl.TaServiceStub;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandBinder extends TaServiceStub {

    private TaService service;
    final TaService owner;

    public CommandBinder(TaService owner, TaService service) {
        this.owner = owner;
        this.service = service;
    }

    public TaService getService() {
        return service;
    }

    @Override
    public void send(String commandJson) {
        try {
            JSONObject json = new JSONObject(commandJson);
            // The Command may be null and handleCommand's result is dropped; invalid JSON is only
            // printed.
            owner.handleCommand(Command.parse(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
