// Stand-in for Brigadier's SimpleCommandExceptionType: makes exceptions with a fixed message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

public record SimpleCommandExceptionType(String message) {
    public CommandSyntaxException create() {
        return new CommandSyntaxException(message, -1);
    }

    public CommandSyntaxException createWithContext(StringReader reader) {
        return new CommandSyntaxException(message, reader.getCursor());
    }
}
