package oracle.adf.rc.core;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;

/**
 * An item whose attributes can be augmented by the catalog.
 */
public interface AugmentableItem
{
  /**
   * Merges the given attributes into the item's own; a given attribute
   * replaces an own attribute of the same id.
   *
   * @param attrs the attributes to merge
   */
  void augmentAttributes(Attributes attrs) throws NamingException;
}
