// Stand-in for Minecraft's command source interface (class_2172): its suggestion helper.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

public interface class_2172 {
    static CompletableFuture<Suggestions> method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {
        for (String candidate : candidates) {
            // This is a case-sensitive prefix match, while Minecraft lowercases both sides first.
            if (candidate.startsWith(builder.getRemaining())) {
                builder.suggest(candidate);
            }
        }
        return builder.buildFuture();
    }
}
