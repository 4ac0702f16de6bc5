/*
 * Binds the app context to ShanchuanService and calls its startServer and stopServer through the
 * returned binder. ensureStartLocalServer hands work to the localWorkIO executor, where
 * startAndWaitServiceStart binds, polls for about five seconds for the connection callback to fill
 * shanchuanService, calls startServer and posts the outcome to the main-thread executor. The
 * bindingInProgress flag, bindStartMillis and bound are shared between those worker threads and
 * the ServiceConnection callbacks, and every failure path in startAndWaitServiceStart ends in
 * unbindService.
 */
package cn.bralaro.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import core.AppContext;

import executor.AppExecutors;
import threads.ThreadSleeper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import logging.AppLogger;

public class ServiceBindProxy {
    public static ServiceBindProxy instance;
    public final AtomicLong bindStartMillis = new AtomicLong(0);
    public final AtomicBoolean bindingInProgress = new AtomicBoolean();
    public ShanchuanService shanchuanService;
    /** A bind was asked for and not yet undone, whether or not it connected. */
    public volatile boolean bound;

    private ServiceBindProxy() {
    }

    public static ServiceBindProxy getInstance() {
        if (instance == null) {
            instance = new ServiceBindProxy();
        }
        return instance;
    }

    /**
     * Starts a bind only when no service is held and the compareAndSet wins, so two callers racing
     * here issue a single bindService. bound keeps the platform's return value, and a throw resets
     * the flag so a later call can try again.
     */
    private void bindService() {
        if (shanchuanService == null && bindingInProgress.compareAndSet(false, true)) {
            try {
                AppLogger.d("ServiceBindProxy", "local service start bind");
                bindStartMillis.set(System.currentTimeMillis());
                Intent bindIntent = new Intent(AppContext.getInstance(), ShanchuanService.class);
                bound = AppContext.getInstance().bindService(bindIntent, connection, Context.BIND_IMPORTANT | Context.BIND_WAIVE_PRIORITY | Context.BIND_AUTO_CREATE);
            } catch (Throwable e) {
                bindingInProgress.set(false);
            }
        }
    }

    /**
     * Returns true within 5000 ms of the last bind start. While bindStartMillis is still 0, the
     * difference equals the full clock value, so it returns false before any bind has started.
     */
    private boolean isInBindingProcess() {
        return System.currentTimeMillis() - bindStartMillis.get() < 5000;
    }

    /**
     * Runs on the worker thread and can block for about five seconds while holding this object's
     * lock. waitServiceStarted and unbindService re-enter that lock on the same thread.
     */
    private synchronized void startAndWaitServiceStart(ResultCallback resultCallback) {
        bindService();
        waitServiceStarted();
        if (shanchuanService != null) {
            try {
                AppLogger.d("ServiceBindProxy", "invoke startServer method through binder");
                boolean innerServerStarted = shanchuanService.startServer();
                if (!innerServerStarted){
                    unbindService();
                }
                AppExecutors.getInstance().mainThread().execute(() -> resultCallback.onResult(innerServerStarted));
            } catch (Exception e) {
                AppLogger.e("ServiceBindProxy", "invoke startServer through binder failed", e);
                AppExecutors.getInstance().mainThread().execute(() -> resultCallback.onResult(false));
                unbindService();
            }
        } else {
            AppExecutors.getInstance().mainThread().execute(() -> resultCallback.onResult(false));
            unbindService();
        }
    }

    private synchronized void unbindService() {
        if (AppLogger.enabled) {
            AppLogger.d("ServiceBindProxy", "unbindService,shanchuanServiceRef:" + shanchuanService);
        }
        // Acts only when a bind was requested or a service is held. The finally block clears the
        // reference even if stopServer or the platform unbind throws, so a stale reference cannot
        // stop a later bindService.
        if (bound || shanchuanService != null) {
            try {
                if (shanchuanService != null) {
                    shanchuanService.stopServer();
                }
                bound = false;
                bindingInProgress.set(false);
                AppContext.getInstance().unbindService(connection);
            } catch (Exception ignored) {
            } finally {
                shanchuanService = null;
            }
        }
    }

    // Polls every 10 ms, for at most 5 s, until the service connects or binding stops.
    private void wait5s() {
        long begin = 0;
        // begin counts requested sleep rather than real time: it steps through 0, 10, …, 5000,
        // which is up to 501 naps. Either connection callback clearing bindingInProgress also ends
        // the loop early.
        while (shanchuanService == null && begin <= 5000 && bindingInProgress.get()) {
            ThreadSleeper.safeSleep(10);
            begin += 10;
        }
    }

    private synchronized void waitServiceStarted() {
        if (shanchuanService == null) {
            AppLogger.d("ServiceBindProxy", "wait for Service");
            // Rebinds only when the last attempt is older than 5000 ms. Inside that window, the
            // earlier bind is waited on instead.
            if (!isInBindingProcess()) {
                bindService();
            }
            if (isInBindingProcess()) {
                wait5s();
            }

            if (shanchuanService == null) {
                AppLogger.d("ServiceBindProxy", "local service is null, return null;");
            }
        }
        // Cleared on every exit, connected or not, so a bind that never called back cannot keep
        // later bindService calls from winning the compareAndSet.
        bindingInProgress.set(false);
    }

    public void ensureStartLocalServer(final ResultCallback resultCallback) {
        AppExecutors.getInstance().localWorkIO().execute(() -> startAndWaitServiceStart(resultCallback));
    }

    public void stopServiceServer() {
        if (bound || shanchuanService != null) {
            AppExecutors.getInstance().localWorkIO().execute(() -> unbindService());
        } else if (AppLogger.enabled) {
            AppLogger.d("ServiceBindProxy", "stopServiceServer,but local server not running,do nothing");
        }
    }

    public interface ResultCallback {
        void onResult(boolean result);
    }

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // Only a ShanchuanService.LocalBinder yields a service object. Any other binder leaves
            // shanchuanService null, but the flag below is still cleared, so wait5s stops and the
            // start reports false.
            if (service instanceof ShanchuanService.LocalBinder) {
                shanchuanService = ((ShanchuanService.LocalBinder) service).getService();
            }

            bindingInProgress.set(false);

            AppLogger.d("ServiceBindProxy", "onServiceConnected --- shanchuanServiceRef:" + shanchuanService);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLogger.d("ServiceBindProxy", "onServiceDisconnected --- :" + shanchuanService);
            // bound stays true here, so a later unbindService still calls the platform unbind for
            // this connection.
            shanchuanService = null;
            bindingInProgress.set(false);
        }
    };

}
