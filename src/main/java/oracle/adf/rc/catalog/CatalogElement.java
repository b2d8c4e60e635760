package oracle.adf.rc.catalog;

/**
 * An element of a catalog model.
 */
public abstract class CatalogElement
{
  /** the model the element belongs to */
  private final Model mModel;
  /** the folder the element is placed in; null for a root folder */
  private final Folder mParentFolder;
  /** the element's id */
  private final String mId;

  CatalogElement(Model model, Folder parentFolder, String id)
  {
    mModel = model;
    mParentFolder = parentFolder;
    mId = id;
  }

  /**
   * Returns the model the element belongs to.
   */
  public Model getModel()
  {
    return mModel;
  }

  /**
   * Returns the folder the element is placed in.
   */
  public Folder getParentFolder()
  {
    return mParentFolder;
  }

  /**
   * Returns the element's id.
   */
  public String getId()
  {
    return mId;
  }
}
