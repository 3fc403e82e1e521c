/*
 * Thread that starts a dedicated handler thread for registration and sends it one message naming
 * the step to run. The registration work then runs on that handler thread, not on this one.
 */
package com.altaro.mobilecenter.gui.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

class RegistrationWorkerThread
    extends Thread
{

    final RegistrationController controller;
    /**
     * Must be set before start(), because run() reads it once. If it is never set it stays 0.
     */
    private int messageWhat;

    RegistrationWorkerThread(RegistrationController registrationcontroller)
    {
        controller = registrationcontroller;
    }

    public void setMessageWhat(int what)
    {
        messageWhat = what;
    }

    public void run()
    {
        // Gives this thread its own looper, which the Looper.loop() call at the end requires.
        Looper.prepare();
        HandlerThread handlerthread = new HandlerThread("Worker Thread");
        handlerthread.start();
        // getLooper() waits until the started handler thread has created its looper.
        Looper looper = handlerthread.getLooper();
        // The handler is bound to the handler thread's looper, so handleMessage runs there.
        Handler handler = new RegistrationWorkerHandler(controller, looper);
        handler.sendEmptyMessage(messageWhat);
        // Blocks this thread in its message loop after the single message is sent.
        Looper.loop();
    }
}
