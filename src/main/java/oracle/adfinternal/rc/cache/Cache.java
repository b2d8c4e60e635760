package oracle.adfinternal.rc.cache;

/**
 * Keeps items by their cache keys.
 *
 * @param <K> the key type
 * @param <V> the item type
 */
public interface Cache<K, V extends Cacheable<K>>
{
  /**
   * Returns the item cached under the key, or null.
   */
  V lookup(K key);

  /**
   * Caches the item under its cache key, replacing any item of the same key.
   */
  void add(V item);

  /**
   * Drops all items.
   */
  void clear();
}
