package oracle.adf.rc.core;

import javax.naming.CompositeName;
import javax.naming.InvalidNameException;
import javax.naming.Name;

/**
 * Describes the unique location of an item in the catalog.
 */
public final class CatalogReference
{
  /** the names leading from the catalog root to the item */
  private final Name mCatalogPath;

  /**
   * Creates a reference to the catalog root.
   */
  public CatalogReference()
  {
    mCatalogPath = new CompositeName();
  }

  /**
   * Creates a reference one level below the parent.
   *
   * @param parent the parent's reference; null stands for the catalog root
   * @param name   the item's name within the parent
   */
  public CatalogReference(CatalogReference parent, String name)
   throws InvalidNameException
  {
    mCatalogPath = (parent == null) ? new CompositeName()
                                    : (Name)parent.mCatalogPath.clone();
    mCatalogPath.add(name);
  }

  /**
   * Returns the names leading from the catalog root to the item.
   */
  public Name getCatalogPath()
  {
    return mCatalogPath;
  }

  @Override
  public String toString()
  {
    return "/" + mCatalogPath;
  }
}
