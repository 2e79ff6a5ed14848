/*
 * Declares four callbacks: photo upload by an id, photo preview by a file name, closing the
 * course, and full-screen playback of a URL.
 */
package com.zalsalix.civapalmpass.ui.course;

public interface H5CallBackListener {
    public void uploadPhoto(String ClassMapId);
    public void previewPhoto(String FileName);
    public void closeCourse();
    void playFullScreen(String url);
}
