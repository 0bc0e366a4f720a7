/*
 * Drives the home commands end to end: each run call starts a new server on the test's temporary
 * world folder, feeds it scripted lines and returns all it printed. Tests compare that output
 * exactly and read worldhome_data.json to see what was stored. Since each run builds a fresh
 * server, players restart at the default spot, and homes carry over between calls only through the
 * file.
 */
package com.dorririo.worldhomecommand;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldHomeCommandTest {
    /**
     * This is the same UUID the stub player derives from its name, so it is the key of Alex's
     * homes in the file.
     */
    static final String ALEX = UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes()).toString();
    @TempDir
    Path dir;

    // Starts a new server on the world folder, types the lines and returns what it printed.
    String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MinecraftServer server = new MinecraftServer(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    Path file() {
        return dir.resolve("worldhome_data.json");
    }

    JsonObject alexHomes() throws Exception {
        return JsonParser.parseString(Files.readString(file())).getAsJsonObject().getAsJsonObject(ALEX);
    }

    @Test
    void setHomeSavesExactPlaceFacingAndWorld() throws Exception {
        assertTrue(run("Alex tp 10.25 70.5 -5.75 90 15 minecraft:the_nether", "Alex /set_home base")
                .endsWith("[Alex] green: success make home:「base」\n-> 1\n"));
        assertEquals(JsonParser.parseString("{x:10.25,y:70.5,z:-5.75,yaw:90,pitch:15,dimension:'minecraft:the_nether'}"),
                alexHomes().get("base"));
    }

    @Test
    void homeReturnsToPlaceFacingAndWorld() throws Exception {
        String out = run("Alex tp 1.5 65 2.5 30 -10 minecraft:overworld", "Alex /set_home base",
                "Alex tp 10 70 -5 90 15 minecraft:the_nether", "Alex /home base");
        assertTrue(out.endsWith("[Alex] at 1.5 65.0 2.5 30.0 -10.0 minecraft:overworld\n"
                + "[Alex] aqua: success teleport to home:「base」\n-> 1\n"), out);
    }

    @Test
    void deleteHomeRemovesOnlyThatHome() throws Exception {
        // The teleport moves Alex off the default block 0 64 0, since a second home on that block
        // would be refused.
        String out = run("Alex /set_home a", "Alex tp 5 64 5 0 0 minecraft:overworld", "Alex /set_home b", "Alex /delete_home a");
        assertTrue(out.endsWith("[Alex] aqua: success delete home:「a」\n-> 1\n"), out);
        assertEquals(Set.of("b"), alexHomes().keySet());
    }

    @Test
    void completionOffersOwnNamesOnly() throws Exception {
        run("Alex /set_home base", "Alex tp 5 64 5 0 0 minecraft:overworld", "Alex /set_home mine", "Bea /set_home cave");
        // Bea's home stays out of Alex's list, and the console, which has no player, gets an empty
        // line.
        assertEquals("base mine\nmine\ncave\n\n",
                run("Alex tab /home ", "Alex tab /delete_home m", "Bea tab /home ", "console tab /home "));
    }

    @Test
    void usedNameOrBlockIsRefusedPerWorldAndFlooredBlock() throws Exception {
        // The block here is -1 64 0; the later spot -0.9 64.7 0.9 floors to the same block, so
        // home b is refused.
        run("Alex tp -0.3 64 0.5 0 0 minecraft:overworld", "Alex /set_home a");
        String before = Files.readString(file());
        assertEquals("[Alex] red: Error: Name「a」is already registered!\n-> 0\n"
                + "[Alex] at -0.9 64.7 0.9 0.0 0.0 minecraft:overworld\n"
                + "[Alex] red: Error: This location is already registered as 「a」!\n-> 0\n",
                run("Alex /set_home a", "Alex tp -0.9 64.7 0.9 0 0 minecraft:overworld", "Alex /set_home b"));
        // Both refusals leave the file byte for byte as it was.
        assertEquals(before, Files.readString(file()));
        // The same coordinates in the_end are another world, and x 0.3 floors to 0 rather than -1,
        // so c and d are both accepted.
        run("Alex tp -0.3 64 0.5 0 0 minecraft:the_end", "Alex /set_home c", "Alex tp 0.3 64 0.5 0 0 minecraft:overworld", "Alex /set_home d");
        assertEquals(Set.of("a", "c", "d"), alexHomes().keySet());
    }

    @Test
    void unknownNameIsNotFound() throws Exception {
        // A missing name still ends with result 1, unlike the refusals above, which end with 0.
        assertEquals("[Alex] red: Error: Home not found:「x」\n-> 1\n".repeat(2), run("Alex /home x", "Alex /delete_home x"));
    }

    @Test
    void fileIsTheSourceOfTruthAndUnloadedWorldIsSkipped() throws Exception {
        Files.writeString(file(), "{\"" + ALEX + "\":{\"far\":{\"x\":3.5,\"y\":80,\"z\":-2.5,\"yaw\":45,\"pitch\":5,\"dimension\":\"minecraft:the_end\"},"
                + "\"moon\":{\"x\":1,\"y\":2,\"z\":3,\"yaw\":0,\"pitch\":0,\"dimension\":\"minecraft:moon\"}}}");
        // The moon home is offered, but its world is not loaded, so that teleport prints nothing
        // beyond its result.
        assertEquals("far moon\n[Alex] at 3.5 80.0 -2.5 45.0 5.0 minecraft:the_end\n"
                + "[Alex] aqua: success teleport to home:「far」\n-> 1\n-> 1\n",
                run("Alex tab /home ", "Alex /home far", "Alex /home moon"));
        Files.writeString(file(), "");
        assertEquals("[Alex] red: Error: Home not found:「far」\n-> 1\n", run("Alex /home far"));
        Files.writeString(file(), "{");
        // Unparsable JSON ends in Refused, meaning a runtime exception reached the server, and the
        // file is not overwritten.
        assertTrue(run("Alex /set_home a").startsWith("Refused: "));
        assertEquals("{", Files.readString(file()));
    }

    @Test
    void consoleCommandsChangeNothing() throws Exception {
        // Commands from the console all return 1, print no message and never create the file.
        assertEquals("-> 1\n".repeat(3), run("console /set_home a", "console /home a", "console /delete_home a"));
        assertFalse(Files.exists(file()));
    }
}
