package oracle.adf.rc.catalog;

import oracle.adf.rc.core.RepositoryReference;

/**
 * Creates catalog elements and places them in their folders.
 */
public final class CatalogElementFactory
{
  private CatalogElementFactory()
  {
  }

  /**
   * Creates a custom folder in the model, placed in the parent folder.
   *
   * @param model            the model
   * @param parentFolder     the folder to place it in
   * @param id               the folder's id
   * @param reposRef         the folder's repository fragment; may be null
   * @param factoryClassName the class name of the folder's InitialContextFactory
   * @param path             the path handed to the factory; may be null
   * @return the new folder
   */
  public static CustomFolder createCustomFolder(Model model, Folder parentFolder,
                                                String id,
                                                RepositoryReference reposRef,
                                                String factoryClassName,
                                                String path)
  {
    CustomFolder cf = new CustomFolder(model, parentFolder, id, reposRef,
                                       factoryClassName, path);
    parentFolder.addElement(cf);
    return cf;
  }
}
