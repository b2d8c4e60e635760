package oracle.adf.rc.core;

import javax.naming.NamingException;

/**
 * An item of the catalog.
 */
public interface CatalogItem
{
  /**
   * Returns a reference to the repository fragment behind this item.
   *
   * @return the repository reference, or null if no repository backs the item
   */
  RepositoryReference getRepositoryReference() throws NamingException;
}
