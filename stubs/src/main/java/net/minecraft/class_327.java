// Stand-in for the game's TextRenderer (class_327): 6 pixels a character, formatting codes take none.
package net.minecraft;

public class class_327 {
    public int method_1727(String text) {
        int width = 0;
        boolean formatting = false;
        for (int c : text.codePoints().toArray()) {
            if (formatting) {
                formatting = false;
            } else if (c == '§') {
                formatting = true;
            } else {
                width += 6;
            }
        }
        return width;
    }

    /**
     * The longest start of the text that fits the width.
     */
    public String method_27523(String text, int width) {
        int end = 0;
        while (end < text.length()) {
            int next = text.offsetByCodePoints(end, 1);
            if (method_1727(text.substring(0, next)) > width) {
                break;
            }
            end = next;
        }
        return text.substring(0, end);
    }
}
