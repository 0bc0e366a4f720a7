// Stand-in for Brigadier's CommandDispatcher: holds the command tree, runs and completes typed commands (without the slash).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) {
        Map<String, String> arguments = new HashMap<>();
        String[] tokens = input.split(" ", -1);
        ArgumentBuilder<S> node = parse(tokens, tokens.length, arguments);
        if (node == null || node.command == null) {
            // Brigadier throws a checked CommandSyntaxException here; this stub throws an
            // unchecked IllegalArgumentException instead.
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    public Suggestions getCompletionSuggestions(String input, S source) {
        Map<String, String> arguments = new HashMap<>();
        String[] tokens = input.split(" ", -1);
        ArgumentBuilder<S> node = parse(tokens, tokens.length - 1, arguments);
        String partial = tokens[tokens.length - 1];
        List<String> result = new ArrayList<>();
        for (ArgumentBuilder<S> child : node == null ? List.<ArgumentBuilder<S>>of() : node.children) {
            if (child.type == null) {
                if (child.name.startsWith(partial)) {
                    result.add(child.name);
                }
            } else if (child.suggestions != null) {
                CommandContext<S> context = new CommandContext<>(source, arguments);
                result.addAll(child.suggestions.getSuggestions(context, new SuggestionsBuilder(partial)).join().getList());
            }
        }
        result.sort(null);
        return new Suggestions(result);
    }

    // Literals match themselves; a word argument takes any non-empty token.
    private ArgumentBuilder<S> parse(String[] tokens, int count, Map<String, String> arguments) {
        ArgumentBuilder<S> node = root;
        for (int i = 0; i < count && node != null; i++) {
            String token = tokens[i];
            node = node.children.stream()
                    .filter(child -> child.type == null ? child.name.equals(token) : !token.isEmpty())
                    .findFirst().orElse(null);
            if (node != null && node.type != null) {
                arguments.put(node.name, token);
            }
        }
        return node;
    }
}
