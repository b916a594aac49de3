// Stand-in for the game's DrawContext (class_332): draws nothing, records each text and where it lands.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final class_4587 matrices = new class_4587();
    private final List<String> texts = new ArrayList<>();

    public class_4587 method_51448() {
        return matrices;
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        int[] at = matrices.transform(x, y);
        texts.add("[text " + at[0] + "," + at[1] + "] " + text);
        return x + textRenderer.method_1727(text);
    }

    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /**
     * Stand-in: the texts drawn so far, as the console prints them.
     */
    public List<String> getTexts() {
        return texts;
    }
}
