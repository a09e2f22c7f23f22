// Stand-in for Brigadier's Suggestions: the suggested strings, sorted and without duplicates.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> getList) {
    public Suggestions {
        getList = getList.stream().distinct().sorted(String.CASE_INSENSITIVE_ORDER).toList();
    }
}
