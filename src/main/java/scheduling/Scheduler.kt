package scheduling

import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Executor

/**
 * Runs tasks on the calling thread, one at a time, in the order given.
 */
class Scheduler : Executor by MoreExecutors.newSequentialExecutor(MoreExecutors.directExecutor())
