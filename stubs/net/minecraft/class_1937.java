// Stand-in for Minecraft's world (class_1937): knows its own key.
package net.minecraft;

public class class_1937 {
    private final class_5321<class_1937> key;

    public class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }
}
