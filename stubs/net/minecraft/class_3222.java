// Stand-in for Minecraft's server player (class_3222): a name, a place, a facing and a world; prints what it gets.
package net.minecraft;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_3222 {
    private final String name;
    private final PrintStream out;
    private class_3218 world;
    private double x = 0.5, y = 64, z = 0.5;
    private float yaw, pitch;

    public class_3222(String name, class_3218 world, PrintStream out) {
        this.name = name;
        this.world = world;
        this.out = out;
    }

    // As on an offline server: the same name gives the same UUID at every start.
    public String method_5845() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public void method_7353(class_2561 message, boolean overlay) {
        out.println("[" + name + "] " + message);
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_3218 method_37908() {
        return world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        out.println("[" + name + "] at " + x + " " + y + " " + z + " " + yaw + " " + pitch + " " + world.method_27983().method_29177());
    }
}
