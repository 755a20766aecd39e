/*
 * An Executor that can also report whether it currently has no work.
 */
package app.threading;

import java.util.concurrent.Executor;

public interface ControllableExecutor extends Executor
{
    boolean isIdle();
}
