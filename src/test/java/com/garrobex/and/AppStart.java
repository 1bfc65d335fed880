package com.garrobex.and;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as its host does: mvn -q test -Dtest=AppStart -Drobolectric.logging=stdout */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        launch();
    }

    /** Launches the manifest's launcher activity, waits for its ad task and runs the main looper. */
    static ActivityController<TestCCandroid> launch() throws InterruptedException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garrobex.and");
        ActivityController<TestCCandroid> app =
                Robolectric.buildActivity(TestCCandroid.class, launcher).create().start().resume();
        // the ad task runs on AsyncTask's serial executor: what is queued behind it runs once it is done
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }
}
