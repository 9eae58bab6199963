/*
 * Holds a command name and optional data, filled in through Builder, and renders them as JSON
 * text.
 */
package com.lantatix.fineadscreensdk.sync.data;

import org.json.JSONObject;

/** A command for the linker: its text form is the JSON {"command", "commandData"} that handleCommand reads. */
public class SyncCommand {
    private String command;
    private String commandData;

    public static class Builder {
        private final SyncCommand syncCommand = new SyncCommand();

        public Builder setCommand(String command) {
            syncCommand.command = command;
            return this;
        }

        public Builder setCommandData(String commandData) {
            syncCommand.commandData = commandData;
            return this;
        }

        /**
         * Returns the builder's own instance, so setter calls made after build still change the
         * command that was returned.
         */
        public SyncCommand build() {
            return syncCommand;
        }
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("command", command);
            // Null data is left out, e.g. only "sync" gives {"command":"sync"}.
            if (commandData != null) obj.put("commandData", commandData);
        } catch (Exception ignored) {
        }
        return obj.toString();
    }
}
