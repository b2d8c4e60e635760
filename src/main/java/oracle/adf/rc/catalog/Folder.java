package oracle.adf.rc.catalog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A catalog element that holds other elements, in the order they were added.
 */
public class Folder extends CatalogElement
{
  /** the elements in this folder */
  private final List<CatalogElement> mElements = new ArrayList<CatalogElement>();

  Folder(Model model, Folder parentFolder, String id)
  {
    super(model, parentFolder, id);
  }

  /**
   * Returns the elements in this folder.
   */
  public List<CatalogElement> getElements()
  {
    return Collections.unmodifiableList(mElements);
  }

  void addElement(CatalogElement element)
  {
    mElements.add(element);
  }
}
