package oracle.adf.rc.catalog;

/**
 * A model of catalog elements, organized in folders below one root.
 */
public interface Model
{
  /**
   * Returns the root folder of the model.
   */
  Folder getRootFolder();
}
