package oracle.adfinternal.rc.cache;

/**
 * An object that can be kept in a {@link Cache} under its own key.
 *
 * @param <K> the key type
 */
public interface Cacheable<K>
{
  /**
   * Returns the key this object is cached under.
   */
  K getCacheKey();
}
