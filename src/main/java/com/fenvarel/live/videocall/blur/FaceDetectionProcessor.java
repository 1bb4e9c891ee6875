/*
 * Counts faces in video frames with an ML Kit face detector in accurate mode, using the frame
 * dropping and buffer handling inherited from VisionProcessorBase. Each result is reported as a
 * face count or an error message through FaceDetectionEvents. The static isFaceModelDownloaded
 * flag is shared by all instances and turns true after the first successful detection in any of
 * them.
 */
package com.fenvarel.live.videocall.blur;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.List;

public class FaceDetectionProcessor extends VisionProcessorBase<List<Face>> {

    public final FaceDetector detector;
    public FaceDetectionEvents events;
    public boolean firstImageReceived = false;
    public static boolean isFaceModelDownloaded = false;
    public Context context;
    /**
     * TIME_BETWEEN_FRAMES replaces the base class default of 1000 ms; 15 fps gives 66 ms, and 0
     * turns off time-based dropping.
     */
    public FaceDetectionProcessor(FaceDetectionEvents events, long FRAME_RATE, Context context) {
        this.events = events;
        this.context = context;


        FaceDetectorOptions options = new FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                .build();


        detector = FaceDetection.getClient(options);


        if (FRAME_RATE != 0)
            TIME_BETWEEN_FRAMES = 1000 / FRAME_RATE;
        else
            TIME_BETWEEN_FRAMES = 0;

    }


    @Override
    public Task<List<Face>> detectInImage(InputImage image) {
        // Only marks this instance once some detection has already succeeded.
        if (isFaceModelDownloaded && !firstImageReceived) {
            firstImageReceived = true;
        }
        return detector.process(image);
    }

    @Override
    public void onSuccess(@NonNull List<Face> faces, FrameMetadata frameMetadata) {
        // The first success in any instance marks the model as available for all of them.
        if (!isFaceModelDownloaded) {
            isFaceModelDownloaded = true;
            firstImageReceived = true;
        }
        if (events != null)
            events.onSuccess(faces.size());
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        if (events != null)
            events.onFailure(e.getMessage());
    }

    /**
     * Closes the detector, so no further frames can be processed by this instance.
     */
    @Override
    public void stop() {
        detector.close();
    }

    public interface FaceDetectionEvents {

        void onSuccess(int facesCount);

        void onFailure(String errorMessage);

    }
}
