package com.rendaza.milangames.Utility;

/**
 * Holds the callbacks of an upload's progress.
 */
public class ProgressRequestBody {

    /**
     * Only this callback contract lives in the class; it builds no request body.
     */
    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();

        void uploadStart();
    }
}
