// Stand-in for Minecraft's server command source (class_2168): on which server, and the player or null for the console.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public record class_2168(MinecraftServer method_9211, class_3222 method_44023) implements class_2172 {
}
