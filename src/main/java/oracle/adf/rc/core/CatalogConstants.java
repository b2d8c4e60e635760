package oracle.adf.rc.core;

import javax.naming.CompositeName;
import javax.naming.Name;

/**
 * Constants shared by the catalog and its adapters.
 */
public interface CatalogConstants
{
  /** the empty name, which refers to a context itself */
  Name EMPTY_NAME = new CompositeName();
}
