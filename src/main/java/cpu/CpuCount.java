/*
 * Reports how many processors the Java runtime says are available.
 */
package cpu;

public final class CpuCount {
    public static int getProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
