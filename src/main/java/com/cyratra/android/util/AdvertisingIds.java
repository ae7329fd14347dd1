/*
 * Reads the device advertising ID by binding to the Google Play Services identifier service and
 * talking to it through raw Binder transactions, then stores it in app-private SharedPreferences.
 * fetchAdInfo does the blocking work: it refuses the main thread, binds, waits on
 * AdServiceConnection for the binder, queries the ID and the limit-tracking flag through
 * AdvertisingIdServiceProxy, and unbinds. The two async methods run fetchAdInfo on a new thread;
 * one only updates the cache, the other also reports to an AdvertisingIdCallback on the main
 * thread. getCachedAdvertisingId reads back whatever the last successful update stored.
 */
package com.cyratra.android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Obtains the Google Play Advertising ID by binding directly to the Google Play Services advertising id service.
 */

public final class AdvertisingIds {

    private static final String TAG = AdvertisingIds.class.getSimpleName();

    /**
     * Returns the Google Play Advertising ID that was cached internally.  This might be NULL if it wasn't obtained yet.
     * @param pContext The Context to access SharedPreferences
     * @return The Advertising ID in string, or NULL if not yet available. 
     */
    public static String getCachedAdvertisingId(Context pContext) {
        Logger2.debug(TAG, "getCachedAdvertisingId :: called");
        // Reads the same preference file and key that both update methods write, so it returns
        // null until one of them has succeeded, and an empty string if the last result had limit
        // tracking on.
        SharedPreferences lSharedPreferences = pContext.getSharedPreferences("com.cyratra.android.SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE);
        String lId = lSharedPreferences.getString("com.cyratra.android.ADVERTISING_ID_SHARED_PREFERENCES_KEY", null);
        Logger2.debug(TAG, "getCachedAdvertisingId :: id = " + lId);
        return lId;
    }

    /**
     * Cache the advertising id within Shared Preferences on an async thread. 
     */
    public static void updateCachedAdvertisingIdAsync(final Context pContext) {
        Logger2.debug(TAG, "updateCachedAdvertisingIdAsync :: called");
        // A new thread is needed because fetchAdInfo throws when run on the main thread and blocks
        // while the service binds.
        Thread lThread = new Thread(new Runnable() {

            @Override
            public void run() {
                final SharedPreferences lSharedPreferences = pContext.getSharedPreferences("com.cyratra.android.SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE);
                try {
                    AdInfo2 lAdInfo = fetchAdInfo(pContext);

                    // With limit tracking on, an empty string replaces any earlier ID instead of
                    // removing the key, so the cache then reads back as empty rather than null.
                    if (lAdInfo.isLimitAdTrackingEnabled()) {
                        Logger2.debug(TAG, "updateCachedAdvertisingIdAsync :: sLimitAdTrackingEnabled() == true. AdvertisingId is not available");
                        lSharedPreferences.edit().putString("com.cyratra.android.ADVERTISING_ID_SHARED_PREFERENCES_KEY", "").apply();
                    } else {
                        String lAdvertisingId = lAdInfo.getAdvertisingId();
                        Logger2.debug(TAG, "updateCachedAdvertisingIdAsync :: advertisingId = " + lAdvertisingId);
                        lSharedPreferences.edit().putString("com.cyratra.android.ADVERTISING_ID_SHARED_PREFERENCES_KEY", lAdvertisingId).apply();
                    }
                } catch (Exception pAe) {
                    // On any failure nothing is written, so the previously cached value, if any,
                    // is kept.
                    Logger2.debug(TAG, "updateCachedAdvertisingIdAsync :: failed");
                    pAe.printStackTrace();
                }
            }
        });
        lThread.start();
    }

    /**
     * Fetch the Google Play Advertising ID and cache it internally, on an async thread.  The result is reported to the callback on the main thread.
     */
    public static void updateAdvertisingIdAsync(final Context pContext, final AdvertisingIdCallback pCallback) {
        Logger2.debug(TAG, "updateAdvertisingIdAsync :: called");
        Thread lThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Handler bound to the main looper, so the preference writes and every callback
                // below run on the main thread after the fetch has finished on this worker thread.
                final Handler lHandler = new Handler(pContext.getMainLooper());
                final SharedPreferences lSharedPreferences = pContext.getSharedPreferences("com.cyratra.android.SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE);
                try {
                    AdInfo2 lAdInfo = fetchAdInfo(pContext);

                    if (lAdInfo.isLimitAdTrackingEnabled()) {
                        lHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                Logger2.debug(TAG, "updateAdvertisingIdAsync :: sLimitAdTrackingEnabled() == true. AdvertisingId is not available");
                                lSharedPreferences.edit().putString("com.cyratra.android.ADVERTISING_ID_SHARED_PREFERENCES_KEY", "").apply();
                                // The callback is optional; with null only the cache is updated.
                                if (pCallback != null) {
                                    pCallback.onAdvertisingIdUnavailable();
                                }
                            }
                        });
                    } else {
                        final String lAdvertisingId = lAdInfo.getAdvertisingId();
                        lHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                Logger2.debug(TAG, "updateAdvertisingIdAsync :: advertisingId = " + lAdvertisingId);
                                lSharedPreferences.edit().putString("com.cyratra.android.ADVERTISING_ID_SHARED_PREFERENCES_KEY", lAdvertisingId).apply();
                                if (pCallback != null) {
                                    pCallback.onAdvertisingIdReady(lAdvertisingId);
                                }
                            }
                        });
                    }
                } catch (Exception pAe) {
                    // Unlike the limit-tracking path, a failure leaves the cached ID untouched but
                    // still reports the ID as unavailable, so each call ends in exactly one
                    // callback.
                    Logger2.debug(TAG, "updateAdvertisingIdAsync :: failed");
                    pAe.printStackTrace();
                    lHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (pCallback != null) {
                                pCallback.onAdvertisingIdUnavailable();
                            }
                        }
                    });
                }
            }
        });
        lThread.start();
    }

    /**
     * Binds to the Google Play Services advertising id service and reads the Advertising ID. Must not be called from the main thread.
     */
    public static AdInfo2 fetchAdInfo(final Context pContext) throws Exception {

        // takeBinder blocks until onServiceConnected delivers the binder, and the platform
        // delivers that callback on the main thread, so waiting on the main thread would never
        // return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        try {
            // Throws NameNotFoundException when the com.android.vending package is absent; the
            // exception is rethrown to the caller unchanged.
            pContext.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (Exception pException) {
            pException.printStackTrace();
            throw pException;
        }

        AdServiceConnection lConnection = new AdServiceConnection();
        Intent lIntent = new Intent("com.google.android.gms.ads.identifier.service.START");
        // Setting the package makes the intent explicit, so only the Google Play Services package
        // can answer the bind.
        lIntent.setPackage("com.google.android.gms");

        boolean lWantedBind = pContext.bindService(lIntent, lConnection, Context.BIND_AUTO_CREATE);
        // bindService returns false when no matching service was found or binding was refused;
        // this is reported as an IOException.
        if (!lWantedBind) {
            Logger2.error(TAG, "bindService fail");
            throw new IOException("Google Play connection failed");
        }
        try {
            // takeBinder waits with no timeout for the binder queued by onServiceConnected; the ID
            // is then read before the limit flag, each in its own transaction.
            AdvertisingIdServiceProxy lServiceProxy = new AdvertisingIdServiceProxy(lConnection.takeBinder());
            return new AdInfo2(lServiceProxy.getAdvertisingId(), lServiceProxy.getLimitAdTracking(true));
        } catch (Exception pAe) {
            pAe.printStackTrace();
            throw pAe;
        } finally {
            // Runs on success and on every exception after a successful bind, so each bind made
            // here is undone before the method returns or throws.
            pContext.unbindService(lConnection);
        }
    }

    /** 
     * Information returned by {@link #fetchAdInfo(Context)}
     */
    public static final class AdInfo2 {

        private final String advertisingId;
        private final boolean limitAdTracking;

        /**
         * Package-private, so instances come only from fetchAdInfo, filled once from the two
         * service replies and never changed.
         */
        AdInfo2(String pAdvertisingId, boolean pLimitAdTrackingEnabled) {
            advertisingId = pAdvertisingId;
            limitAdTracking = pLimitAdTrackingEnabled;
        }

        /** 
         * Returns the Advertising Id.
         */
        public String getAdvertisingId() {
            return advertisingId;
        }

        /**
         * Returns whether the user has opted out of receiving personalized advertising.
         */
        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }

    }

    /**
     * One-shot bridge between the binding callback and the waiting thread in fetchAdInfo: the
     * binder arrives through a one-slot queue and may be taken only once.
     */
    private static final class AdServiceConnection implements ServiceConnection {

        boolean connectionUsed = false;
        /**
         * Capacity 1 holds the single binder that fetchAdInfo waits for.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException pIe) {
                pIe.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Do nothing
        }

        public IBinder takeBinder() throws InterruptedException {
            // A second call on the same connection throws IllegalStateException, since its one
            // binder has already been removed from the queue.
            if (connectionUsed) {
                throw new IllegalStateException();
            }
            connectionUsed = true;
            // Blocks until onServiceConnected has queued the binder.
            return binderQueue.take();
        }

    }

    /**
     * Hand-written Binder client: each call packs the interface token and arguments into a Parcel,
     * sends it with a fixed transaction code, and unpacks the reply in the same order.
     */
    private static final class AdvertisingIdServiceProxy implements IInterface {

        private IBinder binder;

        public AdvertisingIdServiceProxy(IBinder pBinder) {
            binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String getAdvertisingId() throws RemoteException {
            Parcel lData = Parcel.obtain();
            Parcel lReply = Parcel.obtain();
            try {
                // The token must match the interface name the remote side checks before it handles
                // the transaction.
                lData.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, lData, lReply, 0);
                // Rethrows any exception the remote side wrote into the reply, before the result
                // is read.
                lReply.readException();
                String lId = lReply.readString();
                return lId;
            } finally {
                // Both parcels come from the shared pool, so they are returned in finally even
                // when transact or readException throws.
                lReply.recycle();
                lData.recycle();
            }
        }

        public boolean getLimitAdTracking(boolean pBoolean) throws RemoteException {
            Parcel lData = Parcel.obtain();
            Parcel lReply = Parcel.obtain();
            try {
                lData.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Booleans cross the Binder as ints: false is sent as 0 and true as 1.
                lData.writeInt(pBoolean == false ? 0 : 1);
                binder.transact(2, lData, lReply, 0);
                lReply.readException();
                // Only 0 reads as false; any other reply int, such as 1 or 2, reads as true.
                return lReply.readInt() == 0 ? false : true;
            } finally {
                lReply.recycle();
                lData.recycle();
            }
        }
    }

    /**
     * Receives the outcome of updateAdvertisingIdAsync on the main thread; one of the two methods
     * is called once per update when a callback is passed.
     */
    public interface AdvertisingIdCallback {

        /**
         * Will be triggered when the Advertising ID is not available.
         */
        void onAdvertisingIdUnavailable();

        /**
         * Will be triggered with the Advertising ID upon success.
         * @param pAdvertisingId
         */
        void onAdvertisingIdReady(String pAdvertisingId);
    }

}
