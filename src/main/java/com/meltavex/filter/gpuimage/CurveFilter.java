/*
 * setCurve turns a curve stream into per-channel tables through splineTable. It composes the
 * master table with the red, green and blue tables into 256 packed pixels and uploads them as the
 * second input. The shader then looks each channel up in its own channel of that row. Subclasses
 * can supply another shader through the protected constructor.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tone curve from a curve file, mixed with the input by strength. The file holds big-endian
 * shorts: a version, the number of curves, then per curve its point count and (output, input)
 * pairs in 0..255. The first curve applies to all channels, the next three to red, green and
 * blue. The curves become a 256x1 lookup texture, joined by a natural cubic spline.
 */
public class CurveFilter extends TwoInputFilter {
    private static final String CURVE_FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform float strength;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 curved = vec3(texture2D(inputImageTexture2, vec2(color.r, 0.5)).r,\n" +
            "                       texture2D(inputImageTexture2, vec2(color.g, 0.5)).g,\n" +
            "                       texture2D(inputImageTexture2, vec2(color.b, 0.5)).b);\n" +
            "    gl_FragColor = vec4(mix(color.rgb, curved, strength), color.a);\n" +
            "}";

    public CurveFilter() {
        this(CURVE_FRAGMENT_SHADER);
    }

    protected CurveFilter(String fragmentShader) {
        super(fragmentShader);
    }

    /**
     * Reads and closes the stream. A file that cannot be read leaves the colours as they are.
     */
    public void setCurve(InputStream input) {
        // Entries stay null for curves the file lacks, and lookup treats null as no change.
        int[][] tables = new int[4][];
        try {
            DataInputStream in = new DataInputStream(input);
            // The version is read only to move past it.
            in.readShort();
            int count = in.readShort();
            for (int c = 0; c < count; c++) {
                int points = in.readShort();
                float[] xs = new float[points];
                float[] ys = new float[points];
                for (int p = 0; p < points; p++) {
                    // Each pair is stored output first, so ys is read before xs.
                    ys[p] = in.readShort();
                    xs[p] = in.readShort();
                }
                // Curves past the fourth are still read, which keeps the stream in step, but they
                // are not used.
                if (c < 4) {
                    tables[c] = splineTable(xs, ys);
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int[] pixels = new int[256];
        for (int v = 0; v < 256; v++) {
            // The master curve is applied first and its result then goes through the channel
            // curve. If the master maps 100 to 120 and red maps 120 to 140, red 100 becomes 140.
            int all = lookup(tables[0], v);
            // Packed as opaque ARGB, with red, green and blue in bytes 2, 1 and 0.
            pixels[v] = 0xff000000 | (lookup(tables[1], all) << 16) | (lookup(tables[2], all) << 8)
                    | lookup(tables[3], all);
        }
        setBitmap(Bitmap.createBitmap(pixels, 256, 1, Bitmap.Config.ARGB_8888));
    }

    private static int lookup(int[] table, int value) {
        return table == null ? value : table[value];
    }

    /**
     * Values of the natural cubic spline through the points at 0..255, clamped to 0..255; outside
     * the points the end values hold.
     */
    static int[] splineTable(float[] xs, float[] ys) {
        int n = xs.length;
        if (n == 0) {
            return null;
        }
        double[] second = new double[n];
        double[] u = new double[n];
        // Forward sweep of the tridiagonal system for the second derivatives. second[0] and u[0]
        // stay 0, which is the natural end condition. The x values must be strictly increasing or
        // a denominator becomes zero.
        for (int i = 1; i < n - 1; i++) {
            double sig = (xs[i] - xs[i - 1]) / (xs[i + 1] - xs[i - 1]);
            double p = sig * second[i - 1] + 2.0;
            second[i] = (sig - 1.0) / p;
            u[i] = (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]) - (ys[i] - ys[i - 1]) / (xs[i] - xs[i - 1]);
            u[i] = (6.0 * u[i] / (xs[i + 1] - xs[i - 1]) - sig * u[i - 1]) / p;
        }
        // Natural end: zero second derivative at the last point.
        second[n - 1] = 0.0;
        // Back substitution turns the stored factors into second derivatives. With two points the
        // loops do nothing, so the curve is a straight line: (0, 0) and (255, 255) give the
        // identity table.
        for (int k = n - 2; k >= 0; k--) {
            second[k] = second[k] * second[k + 1] + u[k];
        }
        int[] table = new int[256];
        int k = 0;
        // A single point gives a flat table of its y value, since every x falls into one of the
        // two end cases.
        for (int x = 0; x < 256; x++) {
            double y;
            if (x <= xs[0]) {
                y = ys[0];
            } else if (x >= xs[n - 1]) {
                y = ys[n - 1];
            } else {
                // k only moves forward because x rises, so the whole table costs one pass over the
                // points.
                while (x > xs[k + 1]) {
                    k++;
                }
                double h = xs[k + 1] - xs[k];
                double a = (xs[k + 1] - x) / h;
                double b = (x - xs[k]) / h;
                y = a * ys[k] + b * ys[k + 1]
                        + ((a * a * a - a) * second[k] + (b * b * b - b) * second[k + 1]) * h * h / 6.0;
            }
            // Rounded and clamped, since the spline can overshoot beyond 0..255 between points.
            table[x] = (int) Math.max(0, Math.min(255, Math.round(y)));
        }
        return table;
    }
}
