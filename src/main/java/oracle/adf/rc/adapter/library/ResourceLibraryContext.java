package oracle.adf.rc.adapter.library;

import java.util.Hashtable;
import java.util.Locale;
import java.util.logging.Level;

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
import oracle.adf.rc.core.CatalogConstants;
import oracle.adf.rc.core.CatalogContext;
import oracle.adf.rc.core.CatalogReference;
import oracle.adf.rc.core.IncludeableItem;
import oracle.adf.rc.core.RCSession;
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.spi.jndi.InMemoryContext;
import oracle.adf.rc.util.CatalogUtils;
import oracle.adfinternal.rc.nls.RCSBundle;

/**
 * The ResourceLibraryContext serves as the top level of the resource library tree.
 */
public class ResourceLibraryContext extends InMemoryContext
                                    implements IncludeableItem
{
  /**
   * Constructs a new instance
   *
   * @param catalogRef the current reference of this context
   * @param env the environment properties
   */
  public ResourceLibraryContext(CatalogReference catalogRef, Hashtable env) throws NamingException
  {
    // A null parent makes this the root of the resource library tree.
    super(null, catalogRef, env);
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
   * Returns the Catalog Element for the resource library folder item
   *
   */
  public CatalogElement createCatalogElement(Model targetModel, Folder targetFolder)
  {
    // Id "resource-library". The children below use paths made from the names they are cached
    // under here.
    CustomFolder cf = CatalogElementFactory.createCustomFolder(targetModel, targetFolder,
                                                               "resource-library",
                                                               null,
                                                               ResourceLibraryFactory.class.getName(),
                                                               null); // no path for top-level of rl
    ElementAttributes attributes = cf.getLocalAttributes();
    attributes.put("Title", "RESOURCE_LIBRARY_TITLE", RCSBundle.class.getName());
    attributes.put("Description", "RESOURCE_LIBRARY_DESCRIPTION", RCSBundle.class.getName());
    attributes.put("ToolTip", "RESOURCE_LIBRARY_TOOL_TIP", RCSBundle.class.getName());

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
    // Built once, in the locale of the session at the first call. attrIds is ignored.
    if (mLocalAttributes == null)
    {
      RCSession session = (RCSession)getEnvInternal().get("oracle.adf.rc.session.env");
      Locale locale = session.getLocale();
      
      mLocalAttributes = new BasicAttributes();

      mLocalAttributes.put("Title", CatalogUtils.translateString("RESOURCE_LIBRARY_TITLE", RCSBundle.class.getName(), locale));
      mLocalAttributes.put("Description", CatalogUtils.translateString("RESOURCE_LIBRARY_DESCRIPTION", RCSBundle.class.getName(), locale));
      mLocalAttributes.put("ToolTip", CatalogUtils.translateString("RESOURCE_LIBRARY_TOOL_TIP", RCSBundle.class.getName(), locale));
    }
    return mLocalAttributes;
  }

  /**
   * Loads objects into this context before they are looked up
   */
  protected void loadCache()
  {
    // Children are cached in this order. Each add catches only NamingException, so such a failure
    // leaves just that child out. Any other exception ends loadCache and skips the children after
    // it.
    addConnections();
    addCustomFolders();
    addDataControls();
    addTaskFlows();
  }

  /**
   * Caches the connections element
   */
  private void addConnections()
  {
    // A NamingException is logged, and "connections" is then missing from the tree.
    try
    {
      CatalogReference catalogRef = new CatalogReference(getCatalogReference(), ResourceLibraryFactory.CONNECTIONS_PATH);
      CatalogContext ctx = ResourceLibraryFactory.getConnectionsContext(this, catalogRef, getEnvironment());
      // Each child is stored with the attributes read from the child itself. The name
      // "connections" must match the path AllConnectionsContext gives its catalog element.
      cacheObject(ResourceLibraryFactory.CONNECTIONS_PATH, ctx, ctx.getAttributes(CatalogConstants.EMPTY_NAME));
    }
    catch (NamingException e)
    {
      getLogger().logp(Level.SEVERE, SOURCE_CLASS, "addConnections()", "Error occurred adding [connections].", e);
    }
  }
  
  /**
   * Caches the custom folders element
   */
  private void addCustomFolders()
  {
    try
    {
      CatalogReference catalogRef = new CatalogReference(getCatalogReference(), ResourceLibraryFactory.CUSTOM_FOLDERS_PATH);
      CatalogContext ctx = ResourceLibraryFactory.getCustomFoldersContext(this, catalogRef, getEnvironment());
      // The name "custom_folders" must match the path CustomFolderContext gives its catalog
      // element.
      cacheObject(ResourceLibraryFactory.CUSTOM_FOLDERS_PATH, ctx, ctx.getAttributes(CatalogConstants.EMPTY_NAME));
    }
    catch (NamingException e)
    {
      getLogger().logp(Level.SEVERE, SOURCE_CLASS, "addCustomFolders()", "Error occurred adding [custom_folders].", e);
    }
  }  
  
  /**
   * Caches the components element
   */
  private void addComponents()
  {
    try
    {
      CatalogReference catalogRef = new CatalogReference(getCatalogReference(), ResourceLibraryFactory.COMPONENTS_PATH);
      CatalogContext ctx = ResourceLibraryFactory.getComponentsContext(this, catalogRef, getEnvironment());
      // The name "components" must match the path ComponentContext gives its catalog element.
      cacheObject(ResourceLibraryFactory.COMPONENTS_PATH, ctx, ctx.getAttributes(CatalogConstants.EMPTY_NAME));
    }
    catch (NamingException e)
    {
      getLogger().logp(Level.SEVERE, SOURCE_CLASS, "addComponents()", "Error occurred adding [components].", e);
    }
  }
  
  /**
   * Caches the taskFlows element
   */
  private void addTaskFlows()
  {
    try
    {
      CatalogReference catalogRef = new CatalogReference(getCatalogReference(), ResourceLibraryFactory.TASKFLOWS_PATH);
      CatalogContext ctx = ResourceLibraryFactory.getTaskFlowsContext(this, catalogRef, getEnvironment());
      cacheObject(ResourceLibraryFactory.TASKFLOWS_PATH, ctx, ctx.getAttributes(CatalogConstants.EMPTY_NAME));
    }
    catch (NamingException e)
    {
      getLogger().logp(Level.SEVERE, SOURCE_CLASS, "addTaskFlows()", "Error occurred adding [task_flows].", e);
    }
  }
  
  /**
   * Caches the dataControls element
   */
  private void addDataControls()
  {
    try
    {
      CatalogReference catalogRef = new CatalogReference(getCatalogReference(), ResourceLibraryFactory.DATACONTROLS_PATH);
      CatalogContext ctx = ResourceLibraryFactory.getDataControlsContext(this, catalogRef, getEnvironment());
      cacheObject(ResourceLibraryFactory.DATACONTROLS_PATH, ctx, ctx.getAttributes(CatalogConstants.EMPTY_NAME));
    }
    catch (NamingException e)
    {
      getLogger().logp(Level.SEVERE, SOURCE_CLASS, "addDataControls()", "Error occurred adding [data_controls].", e);
    }
  }  
  /**
   * Name of this class to use in logging
   */
  private static final String SOURCE_CLASS = ResourceLibraryContext.class.getName();

  /**
   * Filled lazily by getLocalAttributes.
   */
  private Attributes mLocalAttributes = null;
}
