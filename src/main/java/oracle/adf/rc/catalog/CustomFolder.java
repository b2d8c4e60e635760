package oracle.adf.rc.catalog;

import oracle.adf.rc.core.RepositoryReference;

/**
 * A folder whose content is the context an InitialContextFactory creates
 * for a path.
 */
public class CustomFolder extends Folder
{
  /** the folder's repository fragment; may be null */
  private final RepositoryReference mRepositoryReference;
  /** the class name of the folder's InitialContextFactory */
  private final String mFactoryClassName;
  /** the path handed to the factory; may be null */
  private final String mPath;
  /** the folder's own attributes */
  private final ElementAttributes mLocalAttributes = new ElementAttributes();

  CustomFolder(Model model, Folder parentFolder, String id,
               RepositoryReference reposRef, String factoryClassName, String path)
  {
    super(model, parentFolder, id);
    mRepositoryReference = reposRef;
    mFactoryClassName = factoryClassName;
    mPath = path;
  }

  /**
   * Returns the folder's repository fragment, or null.
   */
  public RepositoryReference getRepositoryReference()
  {
    return mRepositoryReference;
  }

  /**
   * Returns the class name of the folder's InitialContextFactory.
   */
  public String getFactoryClassName()
  {
    return mFactoryClassName;
  }

  /**
   * Returns the path handed to the factory, or null.
   */
  public String getPath()
  {
    return mPath;
  }

  /**
   * Returns the folder's own attributes.
   */
  public ElementAttributes getLocalAttributes()
  {
    return mLocalAttributes;
  }
}
