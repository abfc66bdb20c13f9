/*
 * Runs background Runnables on a static pool that hands each task straight to a thread, and moves
 * overflow to a second pool. openThread submits to THREAD_POOL_EXECUTOR, which is built in the
 * static block with no queue. Tasks arriving while 20 threads are busy are rejected, and
 * sRunOnSerialPolicy passes them to a backup pool it builds on first need, and builds again once
 * downThread has stopped it. One thread factory names the threads of both pools, and downThread
 * stops only the backup pool.
 */
package com.telnovan.mobile.utils;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory {
    private static ThreadPoolExecutor sBackupExecutor;
    private static LinkedBlockingQueue<Runnable> sBackupExecutorQueue;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        // One counter serves both pools, so thread numbers never repeat across them.
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAXIMUM_POOL_SIZE = 20;
    private static final int BACKUP_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_SECONDS = 3;

    // Tasks rejected by the main pool go to a lazily created backup pool
    private static final RejectedExecutionHandler sRunOnSerialPolicy = new RejectedExecutionHandler() {
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            Log.w("zp", "Exceeded ThreadPoolExecutor pool size");
            // Locks the single handler instance, so two rejections at once cannot each build a
            // backup pool. A pool that downThread stopped is replaced.
            synchronized (this) {
                if (sBackupExecutor == null || sBackupExecutor.isShutdown()) {
                    sBackupExecutorQueue = new LinkedBlockingQueue<>();
                    // Five threads sit behind an unbounded queue, so this pool never rejects;
                    // extra tasks wait in line.
                    sBackupExecutor = new ThreadPoolExecutor(BACKUP_POOL_SIZE, BACKUP_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, sBackupExecutorQueue, sThreadFactory);
                    sBackupExecutor.allowCoreThreadTimeOut(true);
                }
            }
            sBackupExecutor.execute(r);
        }
    };


    public static final Executor THREAD_POOL_EXECUTOR;

    public static void openThread(Runnable run) {
        THREAD_POOL_EXECUTOR.execute(run);
    }

    static {
        // A SynchronousQueue holds nothing. A task runs on an idle thread or on a new one, up to
        // 20 threads. The 21st concurrent task goes to the rejection handler. Threads above the
        // single core one end after 3 idle seconds.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), sThreadFactory);
        threadPoolExecutor.setRejectedExecutionHandler(sRunOnSerialPolicy);
        THREAD_POOL_EXECUTOR = threadPoolExecutor;
    }

    public static void downThread() {
        try {
            ThreadPoolExecutor backupExecutor = sBackupExecutor;
            if (backupExecutor != null) {
                // shutdownNow interrupts running backup tasks and drops queued ones, while the
                // main pool keeps running; the next overflow builds a new backup pool.
                backupExecutor.shutdownNow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
