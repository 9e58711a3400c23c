package com.galrelio.loteriadominicana;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.c_2;

/**
 * Only logs and returns c_2.a_2.c_3. One run is enqueued for each data message.
 */
public class LWorker extends Worker {
    public LWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final c_2.a_2 doWork() {
        Log.d("LWorker", "Performing long running task in scheduled job");
        return new c_2.a_2.c_3();
    }
}
