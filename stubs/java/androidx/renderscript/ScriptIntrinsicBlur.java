// Stand-in for androidx.renderscript (RenderScript support mode: native, not served for the JVM):
// the Gaussian blur intrinsic, done in Java: a separable Gaussian (sigma = 0.4 * radius + 0.6,
// taps out to the radius, edges clamped) over each of the four bytes of a pixel.
package androidx.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    /**
     * The element is ignored here, while the library throws unless it is U8 or U8_4.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    /**
     * No range check here, unlike the library, which throws for a radius outside (0, 25].
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** Blurs the input's pixels into output, which has the same size. */
    public void forEach(Allocation output) {
        int width = input.type.width;
        int height = input.type.height;
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        // Rows first into floats, then columns back into bytes.
        float[] rows = new float[input.pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int c = 0; c < 4; c++) {
                    float value = 0;
                    for (int k = -r; k <= r; k++) {
                        int sx = Math.min(width - 1, Math.max(0, x + k));
                        value += kernel[k + r] * (input.pixels[(y * width + sx) * 4 + c] & 0xff);
                    }
                    rows[(y * width + x) * 4 + c] = value;
                }
            }
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int c = 0; c < 4; c++) {
                    float value = 0;
                    for (int k = -r; k <= r; k++) {
                        int sy = Math.min(height - 1, Math.max(0, y + k));
                        value += kernel[k + r] * rows[(sy * width + x) * 4 + c];
                    }
                    output.pixels[(y * width + x) * 4 + c] = (byte) Math.round(value);
                }
            }
        }
    }

    /** Java memory goes back when collected; nothing native to free. */
    public void destroy() {
    }
}
