/*
 * Wraps a backing pool so that acquiring falls back to a factory when the pool is empty, and
 * releasing first resets the object. Poolable objects also have their ReleaseGuard flag flipped on
 * each hand-off. The static helpers build these wrappers over a bounded SynchronizedPool, using
 * either a no-op reset or, for lists, clearing.
 */
package app.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pool.Pool;
import pool.SynchronizedPool;

/**
 * Provides an Object pool
 */
public final class ObjectPools {
  /**
   * Poolable objects get no reset step; only their guard flag changes between acquire and release.
   */
  public static <T extends Poolable> Pool<T> createBoundedPool(int maxSize, Factory<T> factory) {
    return withDefaultResetter(new SynchronizedPool<T>(maxSize), factory);
  }

  public static <T extends Poolable> Pool<T> withDefaultResetter(Pool<T> pool, Factory<T> factory) {
    return createPool(pool, factory, ObjectPools.<T>noOpResetter());
  }

  public static <T> Pool<T> createPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
    return new ResetPool<T>(pool, factory, resetter);
  }

  public static <T> Pool<List<T>> createDefaultListPool() {
    return createListPool(20);
  }

  /**
   * Acquired lists are empty: new ones come from the factory, and recycled ones were cleared on
   * release.
   */
  public static <T> Pool<List<T>> createListPool(int maxSize) {
    final Factory<List<T>> factory =
        new Factory<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        };
    final Resetter<List<T>> resetter =
        new Resetter<List<T>>() {
          @Override
          public void reset(List<T> object) {
            object.clear();
          }
        };
    return createPool(
        new SynchronizedPool<List<T>>(maxSize),
        factory,
        resetter);
  }

  public interface Factory<T> {
    T create();
  }

  public interface Resetter<T> {
    void reset(T object);
  }

  public interface Poolable {
    ReleaseGuard getStateHolder();
  }

  public static final Resetter<Object> noOpResetter =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // do nothing
        }
      };

  /**
   * One shared instance serves every type argument; the unchecked cast holds up because reset
   * never touches its argument.
   */
  @SuppressWarnings("unchecked")
  public static <T> Resetter<T> noOpResetter() {
    return (Resetter<T>) noOpResetter;
  }

  public static final class ResetPool<T> implements Pool<T> {
    public final Pool<T> pool;
    public final Factory<T> factory;
    public final Resetter<T> resetter;

    public ResetPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      // A null from the backing pool means nothing is stored there, so a new object is built
      // instead.
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          // The message is built but never written out.
          new StringBuilder().append("Created new ").append(result.getClass());
        }
      }
      // Marks the object live by setting its guard flag to false, so
      // ReleaseGuardImpl.throwIfReleased passes until the next release.
      if (result instanceof Poolable) {
        ((Poolable) result).getStateHolder().setInUse(false);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateHolder().setInUse(true);
      }
      // The reset runs before the hand-back, whether or not the backing pool then accepts the
      // object; the pool's answer is returned as is.
      resetter.reset(instance);
      return pool.release(instance);
    }
  }
}
