// Stand-in for the Minecraft server: loads its worlds and, as Fabric does, the mods named in fabric.mod.json, then runs typed lines.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.*;

public class MinecraftServer {
    private static boolean modsInitialized;
    private final Path worldDir;
    private final PrintStream out;
    private final Map<class_5321<class_1937>, class_3218> worlds = new HashMap<>();
    private final Map<String, class_3222> players = new HashMap<>();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Path worldDir, PrintStream out) throws Exception {
        this.worldDir = Files.createDirectories(worldDir);
        this.out = out;
        method_3735();
        initializeMods();
        // Passes null for the registry access and environment, which Fabric API fills with real
        // objects.
        CommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(dispatcher, null, null));
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "run"), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            server.handle(line);
        }
    }

    // Creates each "main" entrypoint of every fabric.mod.json on the class path, once per JVM.
    private static synchronized void initializeMods() throws Exception {
        if (modsInitialized) {
            return;
        }
        modsInitialized = true;
        for (URL file : Collections.list(MinecraftServer.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                for (JsonElement name : entrypoints.getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
                }
            }
        }
    }

    protected void method_3735() {
        for (String id : List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end")) {
            // Loads only these three worlds, whereas Minecraft creates one for every dimension in
            // its registry, including those from datapacks.
            worlds.put(key(id), new class_3218(key(id)));
        }
    }

    private static class_5321<class_1937> key(String id) {
        return class_5321.method_29179(class_7924.field_41223, new class_2960(id));
    }

    public Path method_27050(class_5218 path) {
        return worldDir.resolve(path.relativePath());
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    // "PLAYER /COMMAND", "console /COMMAND", "PLAYER tp X Y Z YAW PITCH DIMENSION" or "PLAYER tab /PARTIAL COMMAND".
    public void handle(String line) {
        String who = line.split(" ", 2)[0];
        String rest = line.substring(Math.min(line.length(), who.length() + 1));
        try {
            class_3222 player = who.equals("console") ? null
                    : players.computeIfAbsent(who, name -> new class_3222(name, method_3847(key("minecraft:overworld")), out));
            class_2168 source = new class_2168(this, player);
            if (rest.startsWith("/")) {
                out.println("-> " + dispatcher.execute(rest.substring(1), source));
            } else if (rest.startsWith("tab /")) {
                out.println(String.join(" ", dispatcher.getCompletionSuggestions(rest.substring(5), source).getList()));
            } else if (rest.startsWith("tp ")) {
                String[] a = rest.substring(3).split(" ");
                class_3218 world = method_3847(key(a[5]));
                if (world == null) {
                    throw new IllegalArgumentException("No loaded world " + a[5]);
                }
                player.method_14251(world, Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]),
                        Float.parseFloat(a[3]), Float.parseFloat(a[4]));
            } else {
                throw new IllegalArgumentException("Expected PLAYER /COMMAND, PLAYER tp X Y Z YAW PITCH DIMENSION or PLAYER tab /PARTIAL");
            }
        } catch (RuntimeException e) {
            out.println("Refused: " + e.getMessage());
        }
    }
}
