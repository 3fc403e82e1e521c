package com.altaro.mobilecenter.gui.controller;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.gui.CameraPlayerView;
import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;

class CameraStreamErrorRunnable implements Runnable
{

    final GridController controller;
    private final int errorCode;
    private final CameraPlayerView view;

    CameraStreamErrorRunnable(GridController gridcontroller, int errorCode, CameraPlayerView cameraplayerview)
    {
        controller = gridcontroller;
        this.errorCode = errorCode;
        view = cameraplayerview;
    }

    public void run()
    {
        switch(errorCode)
        {
        case 11:
            String s_1 = controller.getStringFromResources(R.string.camera_stream_onvif_failed_read_password_token_message);
            controller.displayErrorDialog("", s_1);
            break;

        case 9:
            String s_2 = controller.getStringFromResources(R.string.camera_stream_onvif_no_profile_message);
            controller.displayErrorDialog("", s_2);
            break;

        case 2:
        case 3:
        {
            String s = controller.getStringFromResources(R.string.camera_stream_video_playback_failed);
            controller.displayErrorDialog("", s);
            if(ScrCreateViewBlankGrid.viewMode != 3)
            {
                controller.handleVideoPlaybackFailure(view);
            }
            break;
        }

        case 4:
        case 5:
        {
            String s1 = controller.getStringFromResources(R.string.camera_stream_audio_error).replace("$", view.getController().getCamera().getCameraName());
            controller.displayErrorDialog("", s1);
            controller.handleAudioPlaybackFailure(view);
            break;
        }

        case 7:
        {
            String s4 = controller.getStringFromResources(R.string.camera_stream_onvif_authetication_failed_message);
            controller.displayErrorDialog("", s4);
            break;
        }

        case 10:
        {
            String s3 = controller.getStringFromResources(R.string.camera_stream_onvif_failed_message);
            controller.displayErrorDialog("", s3);
            break;
        }

        default:
            break;
        }
    }
}
