package com.galrelio.loteriadominicana;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker;

/**
 * Only logs and returns success. One run is enqueued for each data message.
 */
public class LWorker extends Worker {
    public LWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final ListenableWorker.Result doWork() {
        Log.d("LWorker", "Performing long running task in scheduled job");
        return ListenableWorker.Result.success();
    }
}
