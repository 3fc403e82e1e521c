/*
 * Turns a numeric camera-stream error code into a user-facing error dialog, run as a Runnable so
 * it can be posted to the thread that owns the grid UI. Some codes also tell the grid controller
 * to handle the failed stream for the given player view. Codes not listed in the switch do
 * nothing.
 */
package com.altaro.mobilecenter.gui.controller;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.gui.CameraPlayerView;
import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;

class CameraStreamErrorRunnable implements Runnable
{

    /**
     * Grid controller that supplies the strings, shows the dialogs and handles the stream
     * failures.
     */
    final GridController controller;
    private final int errorCode;
    /**
     * Player view whose stream failed; only the video and audio branches use it.
     */
    private final CameraPlayerView view;

    CameraStreamErrorRunnable(GridController gridcontroller, int errorCode, CameraPlayerView cameraplayerview)
    {
        controller = gridcontroller;
        this.errorCode = errorCode;
        view = cameraplayerview;
    }

    public void run()
    {
        // Every branch passes an empty title, so only the message text is shown.
        switch(errorCode)
        {
        case 11:
            controller.displayErrorDialog("", controller.getStringFromResources(R.string.camera_stream_onvif_failed_read_password_token_message));
            break;

        case 9:
            controller.displayErrorDialog("", controller.getStringFromResources(R.string.camera_stream_onvif_no_profile_message));
            break;

        case 2:
        case 3:
        {
            controller.displayErrorDialog("", controller.getStringFromResources(R.string.camera_stream_video_playback_failed));
            // The dialog still appears when viewMode is 3; only the controller's video-failure
            // handling is skipped.
            if(ScrCreateViewBlankGrid.viewMode != 3)
            {
                controller.handleVideoPlaybackFailure(view);
            }
            break;
        }

        case 4:
        case 5:
        {
            // Any "$" in the audio-error string is replaced with the camera's name, found through
            // the view's controller.
            controller.displayErrorDialog("", controller.getStringFromResources(R.string.camera_stream_audio_error).replace("$", view.getController().getCamera().getCameraName()));
            controller.handleAudioPlaybackFailure(view);
            break;
        }

        case 7:
        {
            controller.displayErrorDialog("", controller.getStringFromResources(R.string.camera_stream_onvif_authetication_failed_message));
            break;
        }

        case 10:
        {
            controller.displayErrorDialog("", controller.getStringFromResources(R.string.camera_stream_onvif_failed_message));
            break;
        }

        // Any other code, such as 0, 1, 6 or 8, shows no dialog.
        default:
            break;
        }
    }
}
