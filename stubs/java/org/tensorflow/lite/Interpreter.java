package org.tensorflow.lite;

import java.nio.ByteBuffer;

/**
 * Stand-in for TensorFlow Lite's Interpreter (org.tensorflow:tensorflow-lite), which is served only
 * with Android native code that cannot load off-device. It does not read the model file: run()
 * turns an image tensor float[1][h][w][c] into an embedding float[1][n] by average pooling the
 * image over a square grid of n / c cells per channel, centring the values and scaling them to unit
 * length. Similar images give close embeddings, different ones distant embeddings.
 */
public class Interpreter {

    public Interpreter(ByteBuffer model, Options options) {
    }

    public void run(Object input, Object output) {
        float[][][] image = ((float[][][][]) input)[0];
        float[] out = ((float[][]) output)[0];
        int h = image.length, w = image[0].length, c = image[0][0].length;
        int grid = (int) Math.sqrt(out.length / c);
        float mean = 0;
        for (int i = 0; i < out.length; i++) {
            int ch = i % c, cell = i / c, gy = cell / grid, gx = cell % grid;
            float sum = 0;
            int count = 0;
            for (int y = gy * h / grid; y < (gy + 1) * h / grid; y++) {
                for (int x = gx * w / grid; x < (gx + 1) * w / grid; x++, count++) {
                    sum += image[y][x][ch];
                }
            }
            out[i] = count == 0 ? 0 : sum / count;
            mean += out[i] / out.length;
        }
        double norm = 0;
        for (int i = 0; i < out.length; i++) {
            out[i] -= mean;
            norm += out[i] * out[i];
        }
        for (int i = 0; i < out.length && norm > 0; i++) {
            out[i] /= (float) Math.sqrt(norm);
        }
    }

    public static class Options {
        /**
         * The thread count is ignored in this stub, unlike TensorFlow Lite, where it sets how many
         * threads the interpreter runs inference on.
         */
        public Options setNumThreads(int numThreads) {
            return this;
        }
    }
}
