package oracle.adf.rc.core;

import oracle.adf.rc.catalog.CatalogElement;
import oracle.adf.rc.catalog.Folder;
import oracle.adf.rc.catalog.Model;

/**
 * An item that can include itself in a catalog model.
 */
public interface IncludeableItem
{
  /**
   * Creates the catalog element that stands for this item.
   *
   * @param targetModel  the model the element belongs to
   * @param targetFolder the folder the element is placed in
   * @return the new element
   */
  CatalogElement createCatalogElement(Model targetModel, Folder targetFolder);
}
