/*
 * A fixed-size byte grid stored row by row and addressed as (x, y), with x the column; the mask
 * penalty code reads it directly through getCells. Cells hold 0 or 1 in normal use, and toString
 * shows any other value as blank.
 */
package app.qrcode;

import java.lang.reflect.Array;
import java.util.Arrays;

public final class ByteMatrix {
    public final byte[][] cells;
    public final int height;
    public final int width;

    public ByteMatrix(int width, int height) {
        // Creates byte[height][width] filled with zeros, so cells[y][x] is the layout every
        // accessor uses.
        this.cells = (byte[][]) Array.newInstance(byte.class, new int[]{height, width});
        this.width = width;
        this.height = height;
    }

    public final void fill(byte value) {
        byte[][] rows = this.cells;
        for (byte[] row : rows) {
            Arrays.fill(row, value);
        }
    }

    public final byte get(int x, int y) {
        return this.cells[y][x];
    }

    public final byte[][] getCells() {
        return this.cells;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    /**
     * The int is cast to byte, keeping only its low eight bits.
     */
    public final void set(int x, int y, int value) {
        this.cells[y][x] = (byte) value;
    }

    public final void setBit(int x, int y, boolean value) {
        this.cells[y][x] = value ? (byte) 1 : 0;
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder((this.width * 2 * this.height) + 2);
        for (int y = 0; y < this.height; y++) {
            byte[] row = this.cells[y];
            for (int x = 0; x < this.width; x++) {
                byte b = row[x];
                stringBuilder.append(b != (byte) 0 ? b != (byte) 1 ? "  " : " 1" : " 0");
            }
            stringBuilder.append('\n');
        }
        return stringBuilder.toString();
    }
}
