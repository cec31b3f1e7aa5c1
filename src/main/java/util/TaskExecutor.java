package util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool whose queue holds at most queueSize waiting tasks; past that a task is refused.
 */
public class TaskExecutor extends ThreadPoolExecutor {

    public TaskExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit, int queueSize) {
        // With queueSize tasks waiting, threads grow to maxPoolSize before a task is rejected.
        // queueSize must be at least 1.
        super(corePoolSize, maxPoolSize, keepAliveTime, unit, new ArrayBlockingQueue<>(queueSize));
    }
}
