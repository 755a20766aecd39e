package app.pool;

/**
 * Tracks whether a pooled object has been released.
 */
public abstract class ReleaseGuard {

  public static ReleaseGuard create() {
    return new ReleaseGuardImpl();
  }

  /**
   * Default implementation backed by a volatile flag.
   */
  public static class ReleaseGuardImpl extends ReleaseGuard {
      /**
       * true means released and back in the pool; volatile so a change made on one thread is seen
       * by throwIfReleased on another.
       */
      public volatile boolean inUse = false;

      public ReleaseGuardImpl() {}

      @Override
      public void throwIfReleased() {
        // Fails for an object between its release and the next acquire.
        if (this.inUse) {
          throw new IllegalStateException("Already released");
        }
      }

      @Override
      public void setInUse(boolean inUse) {
        this.inUse = inUse;
      }
    }


  /**
   * Throws a {@link RuntimeException} if the object has been released.
   */
  public abstract void throwIfReleased();

  /**
   * Set the objects release state.
   * true indicates the object has been released and is currently in the pool.
   * false indicates the object is live and not in the pool.
   */
  public abstract void setInUse(boolean inUse);
}
