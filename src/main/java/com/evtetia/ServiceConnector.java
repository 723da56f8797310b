/*
 * Turns an asynchronous service bind into a blocking call. onServiceConnected puts the binder into
 * a one-slot queue, and takeBinder waits until it arrives. takeBinder may be called only once; a
 * second call throws IllegalStateException. Because it blocks, it must not run on the main thread,
 * where connection callbacks are delivered.
 */
package com.evtetia;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public class ServiceConnector implements ServiceConnection {

    boolean connected = false;
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    protected ServiceConnector() {
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // With a capacity of 1, a second connect blocks here until the first binder is taken.
            binderQueue.put(service);
        } catch (InterruptedException ignored) { }
    }

    public void onServiceDisconnected(ComponentName name) {}

    public IBinder takeBinder() {
        try {
            // The flag is set before waiting, so even an interrupted first call uses up the single
            // allowed take.
            if (this.connected)
                throw new IllegalStateException();
            else
                this.connected = true;
            return this.binderQueue.take();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as InterruptedException) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
