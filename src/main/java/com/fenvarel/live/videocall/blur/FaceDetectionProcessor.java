package com.fenvarel.live.videocall.blur;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

import java.util.List;

import z7.a_2;
import z7.c_2;
import z7.d_2;
import z7.e_2;

/**
 * Reports the number of faces found in each sampled frame, or the error message, to
 * FaceDetectionEvents.
 */
public class FaceDetectionProcessor extends VisionProcessorBase<List<a_2>> {

    public final d_2 detector;
    public FaceDetectionEvents events;
    public boolean firstImageReceived = false;
    /**
     * Static, so once any instance gets a result it stays true for later instances in the process.
     */
    public static boolean isFaceModelDownloaded = false;
    public Context context;
    public FaceDetectionProcessor(FaceDetectionEvents events, long FRAME_RATE, Context context) {
        this.events = events;
        this.context = context;


        e_2 options = new e_2.a_2()
                .b(2)
                .a();


        detector = c_2.a(options);


        // Replaces the base default of 1000 ms. For example, 10 gives 100 ms, and 0 checks every
        // frame that arrives while no detection is running.
        if (FRAME_RATE != 0)
            TIME_BETWEEN_FRAMES = 1000 / FRAME_RATE;
        else
            TIME_BETWEEN_FRAMES = 0;

    }


    @Override
    public Task<List<a_2>> detectInImage(x7.a_2 image) {
        if (isFaceModelDownloaded && !firstImageReceived) {
            firstImageReceived = true;
        }
        return detector.g(image);
    }

    @Override
    public void onSuccess(@NonNull List<a_2> faces, FrameMetadata frameMetadata) {
        // The first successful result marks the model as available.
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

    @Override
    public void stop() {
        detector.close();
    }

    public interface FaceDetectionEvents {

        void onSuccess(int facesCount);

        void onFailure(String errorMessage);

    }
}
