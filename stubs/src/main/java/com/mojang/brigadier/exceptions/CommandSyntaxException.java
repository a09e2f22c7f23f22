// Stand-in for Brigadier's CommandSyntaxException: a command error with its message and cursor.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final int cursor;

    public CommandSyntaxException(String message, int cursor) {
        super(message, null, false, false);
        this.cursor = cursor;
    }

    /** Where in the input the error is (-1 when not from parsing). */
    public int getCursor() { return cursor; }
}
