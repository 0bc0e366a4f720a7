/*
 * Registers three player commands, set_home, home and delete_home, that keep named positions per
 * player in one JSON file under the server's save directory. Every command and every tab
 * completion first reloads the whole file into playerHomePositions, then reads or changes that
 * map, and set_home and delete_home write the whole map back. Entries are keyed first by the
 * player's method_5845 string and then by home name, each holding coordinates, rotation and the
 * dimension id as text. Commands from a source with no player do nothing.
 */
package com.dorririo.worldhomecommand;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class WorldHomeCommand implements ModInitializer {

    /**
     * Gson reads and writes these public fields by name, so renaming one changes the JSON keys and
     * loads older saved entries with that field at its default.
     */
    public static class HomeData {
        public double x, y, z;
        public float yaw, pitch;
        /**
         * The dimension id in string form; /home parses it back with new class_2960 to look up the
         * world.
         */
        public String dimension;

        public HomeData(double x, double y, double z, float yaw, float pitch, String dimension) {
            this.x = x; this.y = y; this.z = z;
            this.yaw = yaw; this.pitch = pitch;
            this.dimension = dimension;
        }
    }

    //これがサーバー全体の辞書になるのじゃ
    private Map<String, Map<String, HomeData>> playerHomePositions = new HashMap<>();
    // Set while the file could not be read, so that no save overwrites it with a stale map.
    private boolean loadFailed;
    /**
     * Shared by load and save; pretty printing changes only the file's layout, not what is read
     * back.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Writes the entire in-memory map over the file, so any entry missing from the map is gone
     * from disk afterwards; it has to follow a successful loadHomes in the same command, or the
     * map may be older than the file.
     */
    private void saveHomes(class_2168 source) {
        try {
            if (loadFailed) {
                throw new IllegalStateException("worldhome_data.json could not be read, so it is not overwritten");
            }
            File saveFile = source.method_9211().method_27050(class_5218.field_24188).resolve("worldhome_data.json").toFile();
            // FileWriter truncates the file on open, and try-with-resources closes it so the JSON
            // is flushed before the command reports success.
            try (FileWriter writer = new FileWriter(saveFile)) {
                GSON.toJson(playerHomePositions, writer);
            }
        } catch (Exception e) {
            // Failures are printed and passed on, so the command fails instead of reporting
            // success. The change stays in memory until the next load.
            e.printStackTrace();
            // Wrapping in a RuntimeException lets the failure leave the command lambda, which
            // cannot throw checked exceptions.
            throw new RuntimeException(e);
        }
    }

    //ファイルから全プレイヤーの情報を読み込むのじゃ
    private void loadHomes(class_2168 source) {
        // Cleared first, so one later good read lifts the block set by an earlier failure.
        loadFailed = false;
        try {
            // Same path as saveHomes; both have to change together or saves and loads will use
            // different files.
            File saveFile = source.method_9211().method_27050(class_5218.field_24188).resolve("worldhome_data.json").toFile();
            if (saveFile.exists()) {
                try (FileReader reader = new FileReader(saveFile)) {
                    // The anonymous TypeToken subclass keeps the nested generic type, so inner
                    // values come back as HomeData objects instead of generic maps.
                    Type type = new TypeToken<Map<String, Map<String, HomeData>>>(){}.getType();
                    playerHomePositions = GSON.fromJson(reader, type);
                    // Gson returns null for an empty file; an empty map is used instead so callers
                    // need no null checks.
                    if (playerHomePositions == null) {
                        playerHomePositions = new HashMap<>();
                    }
                }
            } else {
                // No file yet means no homes, so any map left from before is dropped as well.
                playerHomePositions = new HashMap<>();
            }
        } catch (Exception e) {
            // On a read or parse failure the previous map stays in use unchanged, but is not saved.
            e.printStackTrace();
            loadFailed = true;
        }
    }

    @Override
    public void onInitialize() {

        // All three commands share this callback's suggestion provider and the one
        // playerHomePositions field.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {

            //★Tabキーの予測変換システム
            SuggestionProvider<class_2168> homeSuggestionProvider = (context, builder) -> {
                // Only player sources get names; any other source, or a player with no saved
                // homes, gets an empty suggestion list.
                if (context.getSource().method_44023() != null) {

                    //すべての予測変換する名前の辞書が入っているjsonファイルを読み込むのじゃ
                    loadHomes(context.getSource());

                    String uuid = context.getSource().method_44023().method_5845();
                    if (playerHomePositions.containsKey(uuid)) {
                        // set_home does not use this provider, since its name is meant to be a new
                        // one.
                        return class_2172.method_9265(playerHomePositions.get(uuid).keySet(), builder);
                    }
                }
                return builder.buildFuture();
            };


            // Homes are kept per player, so the same name can exist for different players.
            dispatcher.register(class_2170.method_9247("set_home")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                            .executes(context -> {
                                class_3222 player = context.getSource().method_44023();
                                if (player != null) {
                                    loadHomes(context.getSource());

                                    String uuid = player.method_5845();
                                    String homeName = StringArgumentType.getString(context, "name");

                                    // computeIfAbsent gives a first-time player an empty map in
                                    // the shared structure; it reaches disk only if a home is then
                                    // added.
                                    Map<String, HomeData> homes = playerHomePositions.computeIfAbsent(uuid, k -> new HashMap<>());

                                    //すでに家がある時はエラーの警告を出すのじゃ
                                    if (homes.containsKey(homeName)) {
                                        player.method_7353(class_2561.method_43470("Error: Name「" + homeName + "」is already registered!").method_27692(class_124.field_1061), true);
                                        // Returning 0 marks the command as failed; the other paths
                                        // return 1.
                                        return 0;
                                    }

                                    //同じ場所すでに家がある時もエラーの警告を出すのじゃ
                                    var currentPos = player.method_24515();
                                    // The dimension is kept as the id's string so it can be saved
                                    // in JSON and compared here with equals.
                                    String currentDim = player.method_37908().method_27983().method_29177().toString();
                                    for (Map.Entry<String, HomeData> entry : homes.entrySet()) {
                                        HomeData existingData = entry.getValue();
                                        // Flooring before the cast gives block coordinates for
                                        // negative values too: x = -0.5 floors to -1, while a
                                        // plain cast would give 0. Example: a home at 10.7, 64.0,
                                        // -3.2 becomes block 10, 64, -4 and blocks a new home
                                        // anywhere in that block in the same dimension.
                                        int exX = (int) Math.floor(existingData.x);
                                        int exY = (int) Math.floor(existingData.y);
                                        int exZ = (int) Math.floor(existingData.z);

                                        if (existingData.dimension.equals(currentDim) &&
                                                exX == currentPos.method_10263() &&
                                                exY == currentPos.method_10264() &&
                                                exZ == currentPos.method_10260()) {

                                            player.method_7353(class_2561.method_43470("Error: This location is already registered as 「" + entry.getKey() + "」!").method_27692(class_124.field_1061), true);
                                            return 0;
                                        }
                                    }

                                    // The exact position and rotation are kept, not the block, so
                                    // /home restores where and which way the player stood.
                                    HomeData newData = new HomeData(
                                            player.method_23317(),
                                            player.method_23318(),
                                            player.method_23321(),
                                            player.method_36454(),
                                            player.method_36455(),
                                            currentDim
                                    );
                                    homes.put(homeName, newData);
                                    // If saveHomes throws, the success message below is skipped.
                                    saveHomes(context.getSource());
                                    player.method_7353(class_2561.method_43470("success make home:「" + homeName + "」").method_27692(class_124.field_1060), true);
                                }
                                // A source with no player reaches here as well and also gets 1.
                                return 1;
                            })
                    )
            );

            //「/home」
            dispatcher.register(class_2170.method_9247("home")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                            .suggests(homeSuggestionProvider)
                            .executes(context -> {
                                class_3222 player = context.getSource().method_44023();
                                if (player != null) {
                                    loadHomes(context.getSource());

                                    String uuid = player.method_5845();
                                    String homeName = StringArgumentType.getString(context, "name");
                                    // get rather than computeIfAbsent, so a lookup never adds an
                                    // empty entry for the player.
                                    Map<String, HomeData> homes = playerHomePositions.get(uuid);

                                    //もしすでに登録されていた時はテレポートを許可する
                                    if (homes != null && homes.containsKey(homeName)) {
                                        HomeData data = homes.get(homeName);
                                        class_2960 dimId = new class_2960(data.dimension);
                                        // The stored string becomes a key in the
                                        // class_7924.field_41223 registry, which method_3847 uses
                                        // to find the loaded world.
                                        class_5321<class_1937> dimKey = class_5321.method_29179(class_7924.field_41223, dimId);
                                        class_3218 targetWorld = context.getSource().method_9211().method_3847(dimKey);
                                        // If no world matches the stored dimension, no teleport
                                        // happens and no message is sent, though the command still
                                        // returns 1.
                                        if (targetWorld != null) {
                                            // The target world is passed along with the saved
                                            // position, yaw and pitch.
                                            player.method_14251(targetWorld, data.x, data.y, data.z, data.yaw, data.pitch);
                                            player.method_7353(class_2561.method_43470("success teleport to home:「" + homeName + "」").method_27692(class_124.field_1075), true);
                                        }
                                    } else {
                                        //登録番されていない時はエラーの警告をだす
                                        player.method_7353(class_2561.method_43470("Error: Home not found:「" + homeName + "」").method_27692(class_124.field_1061), true);
                                    }
                                }
                                return 1;
                            })
                    )
            );

        //★ 家の削除機能 (/delete_home <name>)
            dispatcher.register(class_2170.method_9247("delete_home")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                            .suggests(homeSuggestionProvider)
                            .executes(context -> {
                                class_3222 player = context.getSource().method_44023();
                                if (player != null) {
                                    loadHomes(context.getSource());

                                    String uuid = player.method_5845();
                                    String homeName = StringArgumentType.getString(context, "name");

                                    Map<String, HomeData> homes = playerHomePositions.get(uuid);

                                    //登録されている場合はちゃんと削除する
                                    if (homes != null && homes.containsKey(homeName)) {
                                        // Removing the last name leaves an empty map for the
                                        // player, which is saved as an empty object.
                                        homes.remove(homeName);
                                        saveHomes(context.getSource()); //削除した状態を保存するのじゃ！
                                        player.method_7353(class_2561.method_43470("success delete home:「" + homeName + "」").method_27692(class_124.field_1075), true);
                                    } else {
                                        //無い場合はエラーを出して警告する
                                        player.method_7353(class_2561.method_43470("Error: Home not found:「" + homeName + "」").method_27692(class_124.field_1061), true);
                                    }
                                }
                                // Returns 1 whether or not a home was removed.
                                return 1;
                })
            )
        );
        });
    }
}
