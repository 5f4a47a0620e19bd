/*
 * Scores a QR code matrix, where 1 is dark, with the four mask penalty rules, and decides which
 * modules each of the eight mask patterns flips. The rules are independent of each other:
 * same-colour runs in rows and columns, 2x2 same-colour blocks, finder-like 1:1:3:1:1 patterns,
 * and dark/light balance.
 */
package app.qrcode;

public final class MaskPatternUtil {
    public static int calculateTotalRunPenalty(ByteMatrix byteMatrix) {
        return calculateRunPenalty(byteMatrix, true) + calculateRunPenalty(byteMatrix, false);
    }

    /**
     * Rows are scanned when isHorizontal is true; otherwise cells[j][i] turns the scan into
     * columns. A run of n equal cells with n at least 5 adds n - 2, so a run of 5 adds 3 and a run
     * of 7 adds 5.
     */
    public static int calculateRunPenalty(ByteMatrix byteMatrix, boolean isHorizontal) {
        int height = isHorizontal ? byteMatrix.getHeight() : byteMatrix.getWidth();
        int width = isHorizontal ? byteMatrix.getWidth() : byteMatrix.getHeight();
        byte[][] cells = byteMatrix.getCells();
        int penalty = 0;
        for (int i = 0; i < height; i++) {
            int runLength = 0;
            byte previous = (byte) -1;
            for (int j = 0; j < width; j++) {
                byte current;
                if (isHorizontal) {
                    current = cells[i][j];
                } else {
                    current = cells[j][i];
                }
                if (current == previous) {
                    runLength++;
                } else {
                    previous = current;
                    if (runLength >= 5) {
                        runLength -= 2;
                        penalty += runLength;
                    }
                    runLength = 1;
                }
            }
            // The last run of each line ends without a colour change, so it is scored here.
            if (runLength >= 5) {
                runLength -= 2;
                penalty += runLength;
            }
        }
        return penalty;
    }

    /**
     * Each 2x2 square of equal values counts once, and overlapping squares count separately: a 3x3
     * dark area holds four squares and scores 12.
     */
    public static int calculateBlockPenalty(ByteMatrix byteMatrix) {
        byte[][] cells = byteMatrix.getCells();
        int width = byteMatrix.getWidth();
        int height = byteMatrix.getHeight();
        int penalty = 0;
        for (int y = 0; y < height - 1; y++) {
            byte[] row = cells[y];
            int x = 0;
            while (x < width - 1) {
                byte value = row[x];
                int nextX = x + 1;
                if (value == row[nextX]) {
                    byte[] nextRow = cells[y + 1];
                    if (value == nextRow[x] && value == nextRow[nextX]) {
                        penalty++;
                    }
                }
                x = nextX;
            }
        }
        return penalty * 3;
    }

    // Counts 1:1:3:1:1 finder-like patterns with a light area of four modules on either side
    public static int calculateFinderPenalty(ByteMatrix byteMatrix) {
        // A horizontal and a vertical check run at every cell. The light-area checks clamp to the
        // matrix, so a pattern starting at x = 0 passes, because the empty range before it counts
        // as light.
        int end;
        byte[][] cells = byteMatrix.getCells();
        int width = byteMatrix.getWidth();
        int height = byteMatrix.getHeight();
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] row = cells[y];
                end = x + 6;
                if (end < width && row[x] == (byte) 1 && row[x + 1] == (byte) 0 && row[x + 2] == (byte) 1 && row[x + 3] == (byte) 1 && row[x + 4] == (byte) 1 && row[x + 5] == (byte) 0 && row[end] == (byte) 1 && (isRangeWhite(row, x - 4, x) || isRangeWhite(row, x + 7, x + 11))) {
                    count++;
                }
                end = y + 6;
                if (end < height && cells[y][x] == (byte) 1 && cells[y + 1][x] == (byte) 0 && cells[y + 2][x] == (byte) 1 && cells[y + 3][x] == (byte) 1 && cells[y + 4][x] == (byte) 1 && cells[y + 5][x] == (byte) 0 && cells[end][x] == (byte) 1 && (isColumnRangeWhite(cells, x, y - 4, y) || isColumnRangeWhite(cells, x, y + 7, y + 11))) {
                    count++;
                }
            }
        }
        return count * 40;
    }

    /**
     * Penalises how far the dark share is from half, in whole 5 percent steps worth 10 each, using
     * truncating integer division. For example, 441 cells with 250 dark give |500 - 441| * 10 /
     * 441 = 1, so the penalty is 10.
     */
    public static int calculateBalancePenalty(ByteMatrix byteMatrix) {
        byte[][] cells = byteMatrix.getCells();
        int width = byteMatrix.getWidth();
        int height = byteMatrix.getHeight();
        int darkCount = 0;
        for (int y = 0; y < height; y++) {
            byte[] row = cells[y];
            for (int x = 0; x < width; x++) {
                if (row[x] == (byte) 1) {
                    darkCount++;
                }
            }
        }
        int total = byteMatrix.getHeight() * byteMatrix.getWidth();
        return (Math.abs((darkCount << 1) - total) * 10) / total * 10;
    }

    /**
     * x is the column and y the row, and the module is flipped when the pattern's expression is 0.
     * Pattern 5 needs x * y even and divisible by 3, so x = 2, y = 3 flips. Values outside 0 to 7
     * throw.
     */
    public static boolean shouldFlipBit(int maskPattern, int x, int y) {
        boolean result = false;
        int intermediate;
        switch (maskPattern) {
            case 0:
                intermediate = (x + y) & 1;
                break;
            case 1:
                intermediate = y & 1;
                break;
            case 2:
                intermediate = x % 3;
                break;
            case 3:
                intermediate = (x + y) % 3;
                break;
            case 4:
                intermediate = ((y / 2) + (x / 3)) & 1;
                break;
            case 5:
                intermediate = x * y;
                intermediate = (intermediate & 1) + (intermediate % 3);
                break;
            case 6:
                intermediate = x * y;
                intermediate = ((intermediate & 1) + (intermediate % 3)) & 1;
                break;
            case 7:
                intermediate = (((x + y) & 1) + ((x * y) % 3)) & 1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        if (intermediate == 0) {
            result = true;
        }
        return result;
    }

    /**
     * Scans the half-open range [from, to) after clamping it to the row, so an empty range is
     * light; only the value 1 counts as dark.
     */
    public static boolean isRangeWhite(byte[] row, int from, int to) {
        from = Math.max(from, 0);
        to = Math.min(to, row.length);
        for (int i = from; i < to; i++) {
            if (row[i] == (byte) 1) {
                return false;
            }
        }
        return true;
    }

    public static boolean isColumnRangeWhite(byte[][] cells, int column, int from, int to) {
        from = Math.max(from, 0);
        to = Math.min(to, cells.length);
        for (int i = from; i < to; i++) {
            if (cells[i][column] == (byte) 1) {
                return false;
            }
        }
        return true;
    }
}
