// Stand-in for ML Kit face detection (not served for the JVM):
// the face detector, handing on to OpenCV: the image's luma plane, turned upright,
// goes through the Haar frontal-face cascade that the OpenCV jar ships.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.global.opencv_core;
import org.bytedeco.opencv.opencv_core.Mat;
import org.bytedeco.opencv.opencv_core.RectVector;
import org.bytedeco.opencv.opencv_core.Size;
import org.bytedeco.opencv.opencv_objdetect.CascadeClassifier;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FaceDetector {
    private static final String CASCADE = "/share/opencv4/haarcascades/haarcascade_frontalface_default.xml";
    private static final Size MIN_FACE = new Size(30, 30);
    private static final Size MAX_FACE = new Size();
    private static CascadeClassifier classifier;

    /**
     * detect does not read it, so the performance mode changes nothing here, whereas ML Kit trades
     * speed for accuracy by it.
     */
    public final FaceDetectorOptions options;
    private volatile boolean closed;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    /** Detects now, on the caller's thread; the task's listeners run on the main thread. */
    public Task<List<Face>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new MlKitException("The detector is closed", null));
        }
        try {
            return Tasks.forResult(detect(image));
        } catch (Exception | LinkageError e) {
            return Tasks.forException(new MlKitException("Face detection failed: " + e, e));
        }
    }

    public void close() {
        closed = true;
    }

    private static synchronized List<Face> detect(InputImage image) throws Exception {
        if (classifier == null) {
            String path = Loader.cacheResource(FaceDetector.class,
                    "/org/bytedeco/opencv/" + Loader.getPlatform() + CASCADE).getAbsolutePath();
            CascadeClassifier loaded = new CascadeClassifier(path);
            if (loaded.empty()) {
                throw new IllegalStateException("Cannot load " + path);
            }
            classifier = loaded;
        }
        // The image format is ignored, and only the first width*height bytes of the buffer are
        // read.
        byte[] luma = new byte[image.width * image.height];
        ByteBuffer data = image.data.duplicate();
        data.rewind();
        data.get(luma);
        List<Face> faces = new ArrayList<>();
        try (BytePointer pixels = new BytePointer(luma);
             Mat frame = new Mat(image.height, image.width, opencv_core.CV_8UC1, pixels);
             Mat gray = upright(frame, image.rotation);
             RectVector boxes = new RectVector()) {
            // Faces smaller than 30 by 30 pixels are never reported here, whatever the options.
            classifier.detectMultiScale(gray, boxes, 1.1, 5, 0, MIN_FACE, MAX_FACE);
            for (long i = 0; i < boxes.size(); i++) {
                org.bytedeco.opencv.opencv_core.Rect box = boxes.get(i);
                faces.add(new Face(new Rect(box.x(), box.y(), box.x() + box.width(), box.y() + box.height())));
                box.close();
            }
        }
        return faces;
    }

    /** Turns the frame clockwise by the rotation (0, 90, 180 or 270) into a new Mat. */
    private static Mat upright(Mat frame, int rotation) {
        Mat turned = new Mat();
        if (rotation == 90) {
            opencv_core.rotate(frame, turned, opencv_core.ROTATE_90_CLOCKWISE);
        } else if (rotation == 180) {
            opencv_core.rotate(frame, turned, opencv_core.ROTATE_180);
        } else if (rotation == 270) {
            opencv_core.rotate(frame, turned, opencv_core.ROTATE_90_COUNTERCLOCKWISE);
        } else {
            frame.copyTo(turned);
        }
        return turned;
    }
}
