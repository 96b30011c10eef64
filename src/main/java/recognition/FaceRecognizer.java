/*
 * Compares two face bitmaps by running each through a TensorFlow Lite model into a 192-value
 * embedding. compare scales both to 112×112, getEmbedding builds a 1×112×112×3 input through
 * ImageUtils2 and runs the shared interpreter, and distance turns the squared distance into a
 * score from 0 to 1 where higher means closer.
 */
package recognition;

import image.ImageUtils2;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.tensorflow.lite.Interpreter;

/**
 * Face embedding comparison on 112x112 inputs.
 */
public class FaceRecognizer {
    public Interpreter interpreter;
    public Interpreter.Options options;
    public FaceRecognizer(AssetManager assetManager) {
        options = new Interpreter.Options();
        options.setNumThreads(4);
        try {
            // On a load failure the error is only logged and interpreter stays null, so every
            // later getEmbedding call throws.
            interpreter = new Interpreter(ImageUtils2.loadModelFile(assetManager, "v.tflite"), options);
        } catch (IOException e) {
            Log.e("open", "loadModelFile Failed:" + e.toString());
            e.printStackTrace();
        }
    }

    public float compare(Bitmap a, Bitmap b) {
        a = Bitmap.createScaledBitmap(a, 112, 112, true);
        b = Bitmap.createScaledBitmap(b, 112, 112, true);
        return distance(getEmbedding(a), getEmbedding(b));
    }

    public final float[][][][] toInputTensor(Bitmap image) {
        float[][][][] inputTensor = new float[1][112][112][3];
        inputTensor[0] = ImageUtils2.bitmapToFloats(image);
        return inputTensor;
    }

    public float distance(float[] emb1, float[] emb2) {
        // Only the first 192 entries are read; shorter arrays throw.
        int dims = 192;

        float distance = 0.0f;
        for (int i = 0; i < dims; ++i) {
            double diff = emb1[i] - emb2[i];
            distance += (float) Math.pow(diff, 2);
        }
        // Map the squared distance to a score: 0.0025 per 0.01 step it stays below, up to 400 steps
        float result = 0;
        // Counts the thresholds 0.01 to 4.00 that lie above the distance: a squared distance of 0
        // scores 1.0, about 2.0 scores about 0.5, and 4.0 or more scores 0.
        for (int i = 0; i < 400; i++) {
            if (distance < (i+1)*0.01f) {
                result += 0.01f*0.25f;
            }
        }

        // Rounds to three decimals, removing the float error built up over 400 additions of
        // 0.0025.
        return new BigDecimal(result).setScale(3, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * 获取人脸Embedding
     */
    public float[] getEmbedding(Bitmap bitmap) {
        float[][] embeddings = new float[1][192];
        // resize
        bitmap = Bitmap.createScaledBitmap(bitmap, 112, 112, false);
        float[][][][] inputTensor = toInputTensor(bitmap);
        // compute
        interpreter.run(inputTensor, embeddings);
        return embeddings[0];
    }
}
