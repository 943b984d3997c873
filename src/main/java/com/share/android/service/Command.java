/*
 * Builds a command from JSON, keeping only its integer commandType.
 */
package com.share.android.service;

import org.json.JSONException;
import org.json.JSONObject;

public class Command {

    private int commandType;

    /**
     * Returns null, after printing the stack trace, when commandType is missing or not an integer.
     */
    public static Command parse(JSONObject json) {
        Command command = null;
        try {
            command = new Command();
            command.setCommandType(json.getInt("commandType"));
        } catch (JSONException e) {
            e.printStackTrace();
            command = null;
        }
        return command;
    }

    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

}
