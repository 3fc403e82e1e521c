/*
 * Wraps one native camera stream handle and connects it to Android video and audio. The
 * constructor takes the host from the URL and creates the native stream. createBitmap allocates
 * the frame Bitmap and gives it to native setBitmap, and deliverFrame passes it to the listener.
 * Audio uses a 1 MiB ring buffer that is shared with native startAudio and played through an
 * AudioTrack by writeAudioData. startStream, startAudioStream and stopAudioStream check the
 * videoStarted and audioStarted flags, so repeated calls do nothing. Two java.util.Timer tasks run
 * alongside: one polls the native frame counter every second and one asks the native side to
 * downgrade the stream every 15 seconds.
 */
package com.altaro.mobilecenter.cameraio;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.Timer;

public class CameraStream
{
    private String streamHost;
    private String streamName;
    private int    streamChannel;
    private int streamSubtype;

    private int width, height;
    private float offsetX, offsetY;

    private boolean stretched;

    private Bitmap frameBitmap;

    private AudioTrack audioTrack;
    private AudioConfig audioFormat;
    private byte[] audioBuffer;

    private FpsUpdateTask fpsTask;
    private Timer fpsTimer;
    /**
     * Milliseconds used for both the first delay and the repeat of the FPS timer; longValue
     * truncates it.
     */
    private Double fpsPeriodMs = 1000.0;
    private Double frameIntervalMs = 33.3333;

    private DowngradeTask downgradeTask;
    private Timer downgradeTimer;
    /**
     * Set to 15000 in the constructor and used as both the delay and the period of the downgrade
     * timer.
     */
    private Double downgradePeriodMs;

    /**
     * Gate for deliverFrame: it starts true and is cleared after a frame is handed to the
     * listener; nothing in this class sets it back to true.
     */
    private boolean refreshBitmap = true;
    
    private boolean videoStarted;
    private boolean audioStarted;

    private String streamConfig = "";

    /**
     * Size of the audio ring buffer, 1,048,576 bytes; writeAudioData wraps offsets at this
     * boundary.
     */
    private final int bufferSize = 1024*1024;
    /**
     * Package-private so FpsUpdateTask can read it; it may be null, and every use checks for that.
     */
    CameraStreamListener listener;

    // load the native library
    static {
    	// A failed load is only printed, so construction goes on and the first native call then
    	// throws UnsatisfiedLinkError.
    	try{
            System.loadLibrary( "MobileCenter" );
    	} catch( java.lang.UnsatisfiedLinkError ulerr ){
    		ulerr.printStackTrace();
    	}
    }
    private long nativeStreamKey;

    public CameraStream(String streamUrl, String streamName, int streamChannel, int streamSubtype,  int displayWidth, int displayHeight) throws Exception
    {
        this.stretched = false;

        this.downgradePeriodMs = (double) 15000;

        // mandatory
        this.streamHost     = this.parseHost(streamUrl);
        this.streamName    = streamName;
        this.streamChannel = streamChannel;
        this.streamSubtype = streamSubtype;
        // requested
        this.width         = displayWidth;
        this.height        = displayHeight;

        // placeholders to be overridden by native callbacks
        this.frameBitmap   = null;
        this.audioFormat   = new AudioConfig();

        // native handle of the stream
        this.nativeStreamKey = this.init(this.streamHost, this.streamName, this.streamChannel, this.streamSubtype);

        // -1 means the native stream could not be created
        if (this.nativeStreamKey == -1)
        	throw new Exception();
    }

    private String parseHost(String streamUrl)
    {
    	String[] hostSplit = streamUrl.split("://");

        int index = hostSplit[1].indexOf('/');
        if(index != -1)
        {
            return hostSplit[1].substring(0, index);
        }
        return hostSplit[1];
    }

    private native int init( String streamHost, String streamName, int streamChannel, int streamSubtype );
    private native int startVideo();
    private native int stopVideo();
    private native int startAudio( byte[] buffer, Object audioFormat );
    private native int stopAudio();
    final native int getFpsCounter();
    final native void downgradeStream();
    private native void removeVideo();
    private native void setSize( int width, int height, boolean keepAspect );
    private native void setBitmap( Object bitmap );

    public void startStream()
    {
        if(!this.videoStarted)
        {
            // The size goes to native before video starts; stretched is passed as the third
            // argument.
            this.setSize( this.width, this.height, this.stretched );
            this.startVideo();

            this.videoStarted = true;
        }
    }

    /**
     * Stores the size so a later startStream reuses it, and also pushes it to native at once, even
     * while video runs.
     */
    public void updateSize(int width, int height, boolean stretched)
    {
        this.width = width;
        this.height = height;
        this.stretched = stretched;
        this.setSize( width, height, stretched );
    }

    /**
     * Turns the zero-based indices into a one-based label, e.g. 0, 2, 1 gives "(E1-S3-A2)", stores
     * it for getStreamConfig and notifies the listener.
     */
    private void setStreamConfiguration(int newEncodingCombination, int newSpatialCombination, int newAudioCombination)
    {
        Log.d("CameraStream", " streamConfiguration for "+this.streamHost+" e"+newEncodingCombination+"-s"+newSpatialCombination+"-a"+newAudioCombination);

        this.streamConfig = "(E"+(newEncodingCombination+1)+"-S"+(newSpatialCombination+1)+"-A"+(newAudioCombination+1)+")";

        if ( this.listener != null )
            this.listener.onStreamConfigurationChanged( this.streamConfig );
    }

    public void setListener( CameraStreamListener listener )
    {
        this.listener = listener;
    }

    public void startAudioStream()
    {
        if(!this.audioStarted)
        {
            if (this.audioBuffer != null)
            {
                this.audioBuffer = null;
            }

            // A fresh buffer is handed to native startAudio together with audioFormat;
            // writeAudioData later plays ranges of this same array.
            this.audioBuffer = new byte[this.bufferSize];
            this.startAudio(this.audioBuffer, this.audioFormat);

            this.audioStarted = true;
        }
    }

    public void stopAudioStream()
    {
        if(this.audioStarted)
        {
            // The track is released before native audio stops, so a writeAudioData call in between
            // finds a null track and plays nothing.
            this.releaseAudio();
            this.stopAudio();

            this.audioStarted = false;
        }
    }

    public void cancelStreamUpdateTimer()
    {
        if( this.downgradeTask != null )
        {
            this.downgradeTask.cancel();
            this.downgradeTask = null;
        }

        if( this.downgradeTimer != null )
        {
            this.downgradeTimer.cancel();
            this.downgradeTimer.purge();
            this.downgradeTimer = null;
        }
    }

    /**
     * Builds a streaming AudioTrack from audioFormat. One channel maps to mono and any other count
     * to stereo; 8 and 16 bits map to the PCM encodings, anything else to the default encoding.
     * The buffer is the platform minimum for those settings.
     */
    public void createAudioTrack()
    {
        int channels = this.audioFormat.getChannels();
        int sampleRate = this.audioFormat.getSampleRate();
        int bitsPerSample = this.audioFormat.getBitsPerSample();

        int channelFormat = (channels == 1)?AudioFormat.CHANNEL_CONFIGURATION_MONO:AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        int bitsFormat;

        if( bitsPerSample == 8 )
            bitsFormat = AudioFormat.ENCODING_PCM_8BIT;
        else if( bitsPerSample == 16 )
            bitsFormat = AudioFormat.ENCODING_PCM_16BIT;
        else
            bitsFormat = AudioFormat.ENCODING_DEFAULT;

        int bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRate, channelFormat, bitsFormat);

        this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate,
                channelFormat,
                bitsFormat,
                bufferSizeInBytes,
                AudioTrack.MODE_STREAM);
    }

    public void createBitmap( int extractedWidth, int extractedHeight )
    {
        this.frameBitmap = Bitmap.createBitmap(extractedWidth, extractedHeight, Bitmap.Config.RGB_565);
        // Centres the frame using integer division, e.g. width 800 and extracted width 640 give
        // offsetX 80; a frame larger than the display gives a negative offset.
        this.offsetX = (this.width - extractedWidth)/2;
        this.offsetY = (this.height - extractedHeight)/2;
        this.setBitmap( this.frameBitmap );
    }

    /**
     * Flush, stop and release run in that order, and the track is nulled so writeAudioData skips
     * it; the audio buffer is dropped as well.
     */
    public void releaseAudio()
    {
        if(this.audioTrack != null)
        {
            this.audioTrack.flush();
            this.audioTrack.stop();
            this.audioTrack.release();
            this.audioTrack = null;
        }

        this.audioBuffer = null;
    }

    public void stopVideoStream()
    {
        // Unlike startStream, this does not check videoStarted. The FPS timer is cancelled before
        // native video stops, so no further counter polls are scheduled.
        this.videoStarted = false;

        this.cancelFpsTimer();
        this.stopVideo();

        this.frameBitmap = null;
    }

    /**
     * Tears down native video through removeVideo and releases the audio track; the downgrade
     * timer and native stopAudio are not touched here.
     */
    public void release()
    {
        this.videoStarted = false;
        this.audioStarted = false;
        this.frameBitmap = null;

        this.cancelFpsTimer();

        this.removeVideo();

        this.releaseAudio();
    }

    public void clearListener()
    {
        this.listener = null;
    }

    public void startFpsUpdates()
    {
        // Cancelling first keeps at most one FPS timer; a fresh Timer is needed because a
        // cancelled one cannot schedule again.
        this.cancelFpsTimer();

        this.fpsTask = new FpsUpdateTask( this );
        this.fpsTimer = new Timer();
        // Fixed-delay scheduling: the first poll comes after one period, and the listener's
        // onFPSUpdate runs on the timer's thread.
        this.fpsTimer.schedule( fpsTask, fpsPeriodMs.longValue(), fpsPeriodMs.longValue() );
    }

    public void cancelFpsTimer()
    {
        if( this.fpsTask != null )
        {
            this.fpsTask.cancel();
            this.fpsTask = null;
        }

        if( this.fpsTimer != null )
        {
            this.fpsTimer.cancel();
            // purge drops the cancelled task from the queue; the fields are nulled so the next
            // start creates new objects.
            this.fpsTimer.purge();
            this.fpsTimer = null;
        }
    }

    public String getStreamConfig()
    {
        return this.streamConfig;
    }

    public void deliverFrame()
    {
        // Needs a bitmap of non-zero width and a listener; the bitmap is passed by reference
        // together with the centring offsets.
        if ( this.refreshBitmap && this.frameBitmap != null && this.frameBitmap.getWidth() > 0 && this.listener != null )
        {
            this.listener.onVideoFrameReceived( this.frameBitmap, this.offsetX, this.offsetY );
            this.refreshBitmap = false;
        }
    }

    /**
     * Updates state before notifying the listener: 4 releases the audio track and, like 5, clears
     * audioStarted; 2 and 3 clear videoStarted; every code is forwarded.
     */
    public void onError(int errorId)
    {
        Log.i("MobileCenter", "onError"+errorId);

        if (errorId == 4)
        {
            Log.i("MobileCenter", "Stopping Audio Track");

            this.releaseAudio();
        }

        if (errorId == 5 || errorId == 4)
        {
            this.audioStarted = false;
         }

        if (errorId == 2 || errorId == 3)
        {
            this.videoStarted = false;
        }

        if (this.listener != null)
            this.listener.onError( errorId );
    }

    public void startStreamUpdateTimer()
    {
        // Starts only when neither the task nor the timer exists, so repeated calls keep the first
        // schedule; cancelStreamUpdateTimer resets both.
        if( this.downgradeTask == null && this.downgradeTimer == null )
        {
            this.downgradeTask = new DowngradeTask( this );
            this.downgradeTimer = new Timer();
            // Fixed-rate scheduling: the first downgrade request comes after 15 seconds, then
            // every 15 seconds measured from the start.
            this.downgradeTimer.scheduleAtFixedRate( this.downgradeTask, this.downgradePeriodMs.longValue(), this.downgradePeriodMs.longValue() );
        }
    }

    /**
     * Plays size bytes of audioBuffer from offset, wrapping at bufferSize. For example, offset
     * 1048000 and size 1000 pass 1048576, so 576 bytes are written from offset and the other 424
     * from index 0.
     */
    public void writeAudioData(int offset, int size)
    {
        if(offset+size <= this.bufferSize)
        {
            if(this.audioTrack != null)
            {
                this.audioTrack.write(this.audioBuffer, offset, size);
            }
        }
        else
        {
            // the data wraps around the end of the ring buffer
            int remainder = this.bufferSize-offset;

            if(this.audioTrack != null)
            {
                this.audioTrack.write(this.audioBuffer, offset, remainder);
                this.audioTrack.write(this.audioBuffer, 0, size-remainder);
            }
        }

        if(this.audioTrack != null)
        {
            // play is called after every write, so playback begins once data is queued.
            this.audioTrack.play();
        }
    }
}
