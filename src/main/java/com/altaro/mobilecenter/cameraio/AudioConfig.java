/*
 * Read-only audio parameters that CameraStream passes to native startAudio and reads in
 * createAudioTrack.
 */
package com.altaro.mobilecenter.cameraio;

public class AudioConfig
{
    private int sampleRate;
    private int channels;
    private int bitsPerSample;

    public int getBitsPerSample() { return this.bitsPerSample; }
    public int getChannels() { return this.channels; }
    public int getSampleRate() { return this.sampleRate; }
}
