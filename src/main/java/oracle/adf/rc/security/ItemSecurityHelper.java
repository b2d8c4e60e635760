package oracle.adf.rc.security;

import oracle.adf.rc.core.CatalogItem;

/**
 * Decides whether catalog items of the classes it handles may be viewed.
 */
public interface ItemSecurityHelper
{
  /**
   * Returns true if the item may be viewed.
   */
  boolean canView(CatalogItem item);

  /**
   * Returns the names of the item classes this helper decides for.
   */
  String[] getHandledClassNames();
}
