package com.altaro.mobilecenter.gui.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

class RegistrationWorkerThread
    extends Thread
{

    final RegistrationController controller;
    private int messageWhat;

    RegistrationWorkerThread(RegistrationController registrationcontroller)
    {
        controller = registrationcontroller;
    }

    public void setMessageWhat(int i)
    {
        messageWhat = i;
    }

    public void run()
    {
        Looper.prepare();
        HandlerThread handlerthread = new HandlerThread("Worker Thread");
        handlerthread.start();
        Looper looper = handlerthread.getLooper();
        Handler handler2 = new RegistrationWorkerHandler(controller, looper);
        handler2.sendEmptyMessage(messageWhat);
        Looper.loop();
    }
}
