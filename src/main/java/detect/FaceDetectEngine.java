/*
 * Finds faces in a bitmap with no model file. It marks each 4 x 4 cell as skin or not, flood-fills
 * 4-connected skin cells into numbered regions, and keeps each region whose pixel box reaches
 * minFaceSize on both sides. For each kept region it builds a DetectedFace from the box, a fill
 * score and two eye points from findEyes. The cells array ties the steps together: -1 is
 * unlabelled skin, 0 is not skin, and a positive value is a region's label, which findEyes reads
 * back.
 */
package detect;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Vector;

/**
 * Finds faces as connected regions of skin colour, on a grid of 4 x 4 pixel cells that count as
 * skin when most of their pixels are. A region is a face when both sides of its box reach the
 * minimum face size; its score is the share of its box that is skin, and its eyes are the centres
 * of the dark pixels inside the region in the upper left and upper right of its box.
 */
public class FaceDetectEngine {
    /**
     * The cell side in pixels. Every box edge therefore lies on a multiple of 4.
     */
    private static final int CELL = 4;

    /**
     * Takes the assets and may throw IOException as a model-backed engine does; this one needs no
     * model file.
     */
    public FaceDetectEngine(AssetManager assets) throws IOException {
    }

    /**
     * Reads only the red, green and blue bytes of an ARGB int and ignores alpha. For example,
     * (200, 150, 120) passes every test, while grey (100, 100, 100) fails because r - g is 0.
     */
    public static boolean isSkin(int c) {
        int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
        return r > 95 && g > 40 && b > 20 && r - Math.min(g, b) > 15 && r - g > 15 && r > b;
    }

    public Vector<DetectedFace> detect(Bitmap bitmap, int minFaceSize) {
        // Integer division drops the last w % 4 columns and h % 4 rows; for example, 481 px wide
        // gives 120 cells covering 480. A bitmap under 4 px on either side yields no cells and so
        // no faces.
        int w = bitmap.getWidth(), h = bitmap.getHeight(), gw = w / CELL, gh = h / CELL;
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int[] cells = new int[gw * gh];
        for (int gy = 0; gy < gh; gy++) {
            for (int gx = 0; gx < gw; gx++) {
                int skin = 0;
                for (int y = gy * CELL; y < gy * CELL + CELL; y++) {
                    for (int x = gx * CELL; x < gx * CELL + CELL; x++) {
                        if (isSkin(px[y * w + x])) skin++;
                    }
                }
                // A cell counts as skin when more than half its 16 pixels are skin, so 9 or more
                // are needed.
                cells[gy * gw + gx] = skin * 2 > CELL * CELL ? -1 : 0;
            }
        }
        Vector<DetectedFace> faces = new Vector<>();
        int label = 0;
        // Scans in row-major order. A cell still at -1 starts a new region, and flooding relabels
        // every cell in that region, so no region is found twice.
        for (int start = 0; start < cells.length; start++) {
            if (cells[start] != -1) continue;
            label++;
            int count = 0, l = gw, t = gh, r = 0, b = 0;
            ArrayDeque<Integer> queue = new ArrayDeque<>();
            // Labelling a cell when it is queued, rather than when it is polled, keeps it from
            // being queued twice.
            cells[start] = label;
            queue.add(start);
            while (!queue.isEmpty()) {
                int c = queue.poll(), cx = c % gw, cy = c / gw;
                count++;
                l = Math.min(l, cx);
                r = Math.max(r, cx);
                t = Math.min(t, cy);
                b = Math.max(b, cy);
                // Takes the left, right, up and down neighbours, or -1 past the grid edge. The cx
                // checks stop index c - 1 or c + 1 from wrapping into the next row. Diagonal cells
                // never join a region.
                int[] next = {cx > 0 ? c - 1 : -1, cx < gw - 1 ? c + 1 : -1, cy > 0 ? c - gw : -1, cy < gh - 1 ? c + gw : -1};
                for (int n : next) {
                    if (n >= 0 && cells[n] == -1) {
                        cells[n] = label;
                        queue.add(n);
                    }
                }
            }
            // Converts cell bounds to pixels. For example, cell columns 10 to 34 give left 40 and
            // an exclusive right of 140, a width of 100.
            Rect box = new Rect(l * CELL, t * CELL, (r + 1) * CELL, (b + 1) * CELL);
            // A region that is too narrow or too short keeps its label but yields no face.
            if (box.width() >= minFaceSize && box.height() >= minFaceSize) {
                // Skin cells divided by the cells in the box. For example, 450 cells in a 25 x 20
                // box score 0.9, and holes such as the eyes and mouth lower the score.
                float score = (float) count / ((r - l + 1) * (b - t + 1));
                faces.add(new DetectedFace(box, score, findEyes(px, w, cells, gw, label, box)));
            }
        }
        // Faces come in the order their first cell appears in the row-major scan. The result is
        // empty when no region is big enough.
        return faces;
    }

    /**
     * The eye centres: the centres of the dark pixels that lie between the region's cells of their
     * row, in the upper 55 % of the box, left and right of its middle. A side without any keeps the
     * usual place of an eye.
     */
    private static PointF[] findEyes(int[] px, int w, int[] cells, int gw, int label, Rect box) {
        float[] sx = new float[2], sy = new float[2];
        int[] n = new int[2];
        // Uses integer rows; a box 300 px high, for example, scans its first 165 rows.
        for (int y = box.top; y < box.top + box.height() * 11 / 20; y++) {
            int rowLeft = -1, rowRight = -1;
            // Finds the left edge, in pixels, of the region's leftmost and rightmost cells in this
            // cell row. Since box.top is a multiple of 4, y / CELL is that row's index.
            for (int gx = box.left / CELL; gx < box.right / CELL; gx++) {
                if (cells[(y / CELL) * gw + gx] == label) {
                    if (rowLeft < 0) rowLeft = gx * CELL;
                    rowRight = gx * CELL;
                }
            }
            // Skips both border cells, running from one cell past the leftmost to the start of the
            // rightmost, so dark holes inside the skin are counted but the background is not. A
            // row with no cells, or with only one, gives an empty range; for example, rowLeft -1
            // runs from 3 to -1.
            for (int x = rowLeft + CELL; x < rowRight; x++) {
                int c = px[y * w + x];
                // Weighted brightness (3 r + 6 g + b) / 10 in integer maths. Anything below 90
                // counts as dark; for example, (32, 32, 32) gives 32.
                if ((((c >> 16) & 0xff) * 3 + ((c >> 8) & 0xff) * 6 + (c & 0xff)) / 10 < 90) {
                    // Pixels left of centerX go to eyes[0] and the rest to eyes[1], so x equal to
                    // centerX counts as right.
                    int side = x < box.centerX() ? 0 : 1;
                    sx[side] += x;
                    sy[side] += y;
                    n[side]++;
                }
            }
        }
        PointF[] eyes = new PointF[2];
        for (int side = 0; side < 2; side++) {
            // Averages each side's dark pixels. A side with none falls back to 30 % or 70 % across
            // and 40 % down; for example, a box from x 40 to 140 and y 0 to 100 gives (70, 40) and
            // (110, 40).
            eyes[side] = n[side] > 0 ? new PointF(sx[side] / n[side], sy[side] / n[side])
                    : new PointF(box.left + box.width() * (side == 0 ? 0.3f : 0.7f), box.top + box.height() * 0.4f);
        }
        return eyes;
    }
}
