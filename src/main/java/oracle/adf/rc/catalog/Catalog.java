package oracle.adf.rc.catalog;

/**
 * A catalog: the model an application browses.
 */
public class Catalog implements Model
{
  /** the catalog's root folder */
  private final Folder mRootFolder = new Folder(this, null, "");

  public Folder getRootFolder()
  {
    return mRootFolder;
  }
}
