package oracle.adf.rc.adapter.library;

import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import oracle.adf.rc.catalog.CatalogElement;
import oracle.adf.rc.catalog.CatalogElementFactory;
import oracle.adf.rc.catalog.CustomFolder;
import oracle.adf.rc.catalog.ElementAttributes;
import oracle.adf.rc.catalog.Folder;
import oracle.adf.rc.catalog.Model;
import oracle.adf.rc.core.CatalogContext;
import oracle.adf.rc.core.CatalogReference;
import oracle.adf.rc.core.IncludeableItem;
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.spi.jndi.InMemoryContext;
import oracle.adfinternal.rc.nls.RCSBundle;

/**
 * Components folder of the resource library. loadCache adds nothing, so it always lists as empty.
 */
public class ComponentContext extends InMemoryContext
                              implements IncludeableItem
{
  /**
   * Constructs a new instance
   *
   * @param parent the parent context
   * @param catalogRef the reference to this element
   * @param env the environment
   */
  public ComponentContext(CatalogContext parent, CatalogReference catalogRef, Hashtable env)
    throws NamingException
  {
    super(parent, catalogRef, env);
  }

  /**
   * Returns the Catalog Element for the components folder
   */
  public CatalogElement createCatalogElement(Model targetModel, Folder targetFolder)
  {
    // Id "all-components" and path "components". The path is the name
    // ResourceLibraryContext.addComponents caches this context under.
    CustomFolder cf =
      CatalogElementFactory.createCustomFolder(targetModel, targetFolder,
                                               "all-components",
                                               null,
                                               ResourceLibraryFactory.class.getName(),
                                               ResourceLibraryFactory.COMPONENTS_PATH);

    ElementAttributes attributes = cf.getLocalAttributes();
    attributes.put("Title", "RL_COMPONENTS_TITLE", RCSBundle.class.getName());
    attributes.put("Description", "RL_COMPONENTS_DESCRIPTION",
                   RCSBundle.class.getName());
    attributes.put("ToolTip", "RL_COMPONENTS_TOOL_TIP", RCSBundle.class.getName());

    return cf;
  }

  /**
   * Returns the DirContext @see getSchema.
   *
   * @return the DirContext for this node
   */
  protected DirContext getLocalSchema()
  {
    return ResourceLibraryFactory.getDefaultSchema();
  }

  /**
   * Returns the attributes for this element.
   *
   * @param attrIds the attribute IDs to retrieve
   * @return the attributes
   */
  protected Attributes getLocalAttributes(String[] attrIds)
  {
    // Built once. Unlike the sibling folders, only Title is set, and its value is the literal
    // "Components", not an RCSBundle lookup. createCatalogElement still uses bundle keys for
    // Title, Description and ToolTip.
    if (mLocalAttributes == null)
    {

      mLocalAttributes = new BasicAttributes();
      mLocalAttributes.put("Title", "Components");
    }
    return mLocalAttributes;
  }

  /**
   * Loads the children of this context. This context has no children.
   */
  protected void loadCache()
  {
  }
    /**
   * Returns the repository reference for this context.
   */
  public RepositoryReference getRepositoryReference()
  {
    // No repository backs this folder.
    return null;
  }

  /**
   * Name of this class to use in logging
   */
  private static final String SOURCE_CLASS = ComponentContext.class.getName();

  private Attributes mLocalAttributes = null;

}
