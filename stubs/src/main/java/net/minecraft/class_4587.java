// Stand-in for the game's MatrixStack (class_4587): 2D translation and scale only.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    // Each entry: translate x, translate y, scale x, scale y.
    private final Deque<float[]> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new float[] {0, 0, 1, 1});
    }

    public void method_22903() {
        stack.push(stack.peek().clone());
    }

    public void method_22909() {
        stack.pop();
    }

    public void method_46416(float x, float y, float z) {
        float[] top = stack.peek();
        top[0] += top[2] * x;
        top[1] += top[3] * y;
    }

    public void method_22905(float x, float y, float z) {
        float[] top = stack.peek();
        top[2] *= x;
        top[3] *= y;
    }

    /**
     * Stand-in: where a point drawn now lands on the screen.
     */
    public int[] transform(int x, int y) {
        float[] top = stack.peek();
        return new int[] {Math.round(top[0] + top[2] * x), Math.round(top[1] + top[3] * y)};
    }
}
