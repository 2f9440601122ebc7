// Stand-in for the zk.android.networking library (not served anywhere reachable): a small working
// replacement on HttpURLConnection, written from this app's callers. The manager runs its queued
// requests in FIFO order on its own pool of worker threads:
// listener.onStart -> request.execute() -> (the request reports onSuccess/onFail) -> listener.onEnd.
package zk.android.networking;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestManager {

    private static final AtomicInteger sManagerCount = new AtomicInteger();

    private final Object mLock = new Object();
    /** Added and not yet started, in order. A task removed from here before it starts never runs. */
    private final Set<Task> mPending = new LinkedHashSet<Task>();
    private final Set<Task> mRunning = new LinkedHashSet<Task>();
    private final ThreadPoolExecutor mExecutor;

    public RequestManager() {
        this(1);
    }

    /** @param threadCount number of worker threads (at least 1) */
    public RequestManager(int threadCount) {
        final String prefix = "RequestManager-" + sManagerCount.incrementAndGet() + "-worker-";
        ThreadFactory factory = new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, prefix + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
        mExecutor = new ThreadPoolExecutor(threadCount, threadCount, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory);
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public void addRequest(Request request) {
        addRequest(request, 0);
    }

    /**
     * Queues the request. Thread-safe, also from inside a running request. The second argument
     * (always 0 in the app) is accepted and ignored: requests run in the order they were added.
     */
    public void addRequest(Request request, int priority) {
        request.setCancelled(false);
        Task task = new Task(request);
        synchronized (mLock) {
            mPending.add(task);
        }
        mExecutor.execute(task);
    }

    /** Cancels the request with this id: dropped if queued, aborted if running. */
    public void removeRequest(long requestId) {
        List<Task> running = new ArrayList<Task>();
        synchronized (mLock) {
            for (Task task : new ArrayList<Task>(mPending)) {
                if (task.request.getId() == requestId) {
                    mPending.remove(task);
                    mExecutor.remove(task);
                }
            }
            for (Task task : mRunning) {
                if (task.request.getId() == requestId) {
                    running.add(task);
                }
            }
        }
        cancel(running);
    }

    /** Cancels everything queued or running. The manager stays usable; safe when idle. */
    public void stopRequests() {
        List<Task> running;
        synchronized (mLock) {
            for (Task task : mPending) {
                mExecutor.remove(task);
            }
            mPending.clear();
            running = new ArrayList<Task>(mRunning);
        }
        cancel(running);
    }

    private static void cancel(List<Task> running) {
        for (Task task : running) {
            task.request.setCancelled(true);
            try {
                task.request.onCancel();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private final class Task implements Runnable {
        final Request request;

        Task(Request request) {
            this.request = request;
        }

        @Override
        public void run() {
            synchronized (mLock) {
                if (!mPending.remove(this)) {
                    return; // cancelled while queued: no callbacks at all
                }
                mRunning.add(this);
            }
            Request.RequestListener listener = request.getRequestListener();
            try {
                try {
                    listener.onStart(request);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if (!request.isCancelled()) {
                    try {
                        request.execute();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        if (!request.isCancelled()) {
                            RequestError.ErrorType type = t instanceof SocketTimeoutException
                                    ? RequestError.ErrorType.TIMEOUT : RequestError.ErrorType.EXCEPTION;
                            try {
                                request.onRequestFail(new RequestError(type));
                            } catch (Throwable t2) {
                                t2.printStackTrace();
                            }
                        }
                    }
                }
            } finally {
                synchronized (mLock) {
                    mRunning.remove(this);
                }
                try {
                    listener.onEnd(request);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }
}
