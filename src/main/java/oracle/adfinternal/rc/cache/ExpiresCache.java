package oracle.adfinternal.rc.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link Cache} whose items expire a fixed time after they were added: an
 * expired item is dropped on its next lookup.
 *
 * @param <K> the key type
 * @param <V> the item type
 */
public class ExpiresCache<K, V extends Cacheable<K>> implements Cache<K, V>
{
  /** the items, by key */
  private final Map<K, Entry<V>> mEntries;
  /** how long, in milliseconds, an item stays */
  private final long mExpiresMillis;

  /**
   * Creates an empty cache.
   *
   * @param owner           the object the cache belongs to
   * @param initialCapacity the initially expected number of items
   * @param expiresMillis   how long, in milliseconds, an item stays
   */
  public ExpiresCache(Object owner, int initialCapacity, long expiresMillis)
  {
    mEntries = new HashMap<K, Entry<V>>(initialCapacity);
    mExpiresMillis = expiresMillis;
  }

  public V lookup(K key)
  {
    Entry<V> entry = mEntries.get(key);
    if (entry == null)
    {
      return null;
    }
    if (System.currentTimeMillis() - entry.mAddedMillis > mExpiresMillis)
    {
      mEntries.remove(key);
      return null;
    }
    return entry.mItem;
  }

  public void add(V item)
  {
    mEntries.put(item.getCacheKey(), new Entry<V>(item, System.currentTimeMillis()));
  }

  public void clear()
  {
    mEntries.clear();
  }

  /** an item and when it was added */
  private static final class Entry<V>
  {
    private final V mItem;
    private final long mAddedMillis;

    Entry(V item, long addedMillis)
    {
      mItem = item;
      mAddedMillis = addedMillis;
    }
  }
}
