package oracle.adf.rc.core;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;

/**
 * A naming context of the catalog, which is itself a catalog item.
 */
public interface CatalogContext extends Context, CatalogItem
{
  /**
   * Returns the attributes of the named item; the empty name gives this
   * context's own attributes.
   *
   * @param name the name of the item, relative to this context
   * @return the item's attributes
   */
  Attributes getAttributes(Name name) throws NamingException;
}
