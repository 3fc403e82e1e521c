/*
 * Shows the camera's id, name, access URL and video source from the launching Intent's extras in
 * four text views. The Intent must carry extras, and each value read must be a String.
 */
package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.altaro.mobilecenter.R;

public class ScrCamera extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.camera);
        
        // Each extra is cast to String, so a value of another type throws ClassCastException.
        String cameraId = (String) this.getIntent().getExtras().get("Camera_Id");
        String cameraName = (String) this.getIntent().getExtras().get("Camera_Name");
        String cameraAccessUrl = (String) this.getIntent().getExtras().get("Camera_Access_Url");
        String cameraVideoSource = (String) this.getIntent().getExtras().get("Camera_Video_Source");
        
        ((TextView) findViewById(R.id.camera_1)).setText(cameraId);
        ((TextView) findViewById(R.id.camera_2)).setText(cameraName);
        ((TextView) findViewById(R.id.camera_3)).setText(cameraAccessUrl);
        ((TextView) findViewById(R.id.camera_4)).setText(cameraVideoSource);
        
    }
}
