/*
 * Reads the device's advertising id and limit-ad-tracking flag without the Play services client
 * library. It starts a worker thread, binds to the Play services identifier service by intent, and
 * sends two raw binder transactions. The outcome goes to the main looper as either a result task
 * or an error task, which notify the stored AdCallback.
 */
package com.evtetia;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

public class AdLoader {

    static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    static final String SERVICE_PACKAGE = "com.google.android.gms";
    static final String SERVICE_INTERFACE = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    /**
     * Receives the outcome; both notify tasks are posted to the main looper, so it hears on the
     * main thread.
     */
    final AdCallback callback;

    public AdLoader(AdCallback callback) {
        this.callback = callback;
    }

    public void load(Context context) {
        // The binding and the transactions run on this new thread, not on the caller's.
        new Thread(new AdLoadTask(this, context)).start();
    }

    // Reads the advertising id and the limit-ad-tracking flag from Google Play services
    static void fetchAdId(AdLoader loader, Context context) {
        Handler handler = new Handler(Looper.getMainLooper());
        ServiceConnector connector = new ServiceConnector();
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        try {
            // If bindService returns false, the throw skips the inner try, so no unbind is
            // attempted; the outer catch then posts the error.
            if (!context.bindService(intent, connector, Context.BIND_AUTO_CREATE)) {
                throw new IllegalStateException("Google Play services is not available");
            }
            try {
                IBinder binder = connector.takeBinder();
                String id = call(binder, 1).readString();
                boolean limited = call(binder, 2).readInt() != 0;
                handler.post(new AdResultNotifyTask(loader, new AdResult(id, limited)));
            } finally {
                context.unbindService(connector);
            }
        } catch (Exception e) {
            // Every failure, whether no service, a remote exception or an unexpected reply,
            // reaches the callback as one error task.
            handler.post(new AdErrorNotifyTask(loader, e));
        }
    }

    // Calls the service: 1 answers the id, 2 the limit-ad-tracking flag
    private static Parcel call(IBinder binder, int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(SERVICE_INTERFACE);
        // Only code 2 writes an int argument, 1, after the interface token; code 1 sends the token
        // alone.
        if (code == 2) {
            data.writeInt(1);
        }
        binder.transact(code, data, reply, 0);
        data.recycle();
        // Throws here if the service wrote an exception into the reply, so the callers never read
        // a result from a failed call.
        reply.readException();
        return reply;
    }
}
