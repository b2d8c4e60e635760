package oracle.adf.rc.adapter.library;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingEnumeration;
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
import oracle.adf.rc.connection.ConnectionManager;
import oracle.adf.rc.core.CatalogConstants;
import oracle.adf.rc.core.CatalogContext;
import oracle.adf.rc.core.CatalogReference;
import oracle.adf.rc.core.IncludeableItem;
import oracle.adf.rc.core.RCSession;
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.spi.jndi.InMemoryContext;
import oracle.adf.rc.util.CatalogUtils;
import oracle.adf.share.connection.ConnectionType;
import oracle.adfinternal.rc.nls.RCSBundle;

/**
 * Catalog folder for connections that has one child per connection type. A type with no
 * connections is left out, so an empty type never shows as an empty folder.
 */
public class AllConnectionsContext extends InMemoryContext
                                   implements IncludeableItem
{
  /**
   * Constructs a new instance
   *
   * @param parent the parent context
   * @param catalogRef the reference to this element
   * @param env the environment
   */
  public AllConnectionsContext(CatalogContext parent, CatalogReference catalogRef, Hashtable env) throws NamingException
  {
    super(parent, catalogRef, env);
  }

  /**
   * Returns the Catalog Element for the connections folder
   */
  public CatalogElement createCatalogElement(Model targetModel, Folder targetFolder)
  {
    // The folder's path "connections" is the same name ResourceLibraryContext caches this context
    // under. The factory class is recorded with the element so the folder can be rebuilt through
    // ResourceLibraryFactory.
    CustomFolder cf = CatalogElementFactory.createCustomFolder(targetModel, targetFolder,
                                                               "all-connections",
                                                               null,
                                                               ResourceLibraryFactory.class.getName(),
                                                               ResourceLibraryFactory.CONNECTIONS_PATH);

    ElementAttributes attributes = cf.getLocalAttributes();
    // These values are resource keys plus the bundle name, so they are translated later.
    // getLocalAttributes translates the same keys right away.
    attributes.put("Title", "RL_CONNECTIONS_TITLE", RCSBundle.class.getName());
    attributes.put("Description", "RL_CONNECTIONS_DESCRIPTION", RCSBundle.class.getName());
    attributes.put("ToolTip", "RL_CONNECTIONS_TOOL_TIP", RCSBundle.class.getName());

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
    // Built once and then reused, so the locale is taken from the session on the first call only.
    // attrIds is ignored and the full set is always returned. The environment must hold the
    // session, or getLocale fails.
    if (mLocalAttributes == null)
    {
      RCSession session = (RCSession)getEnvInternal().get("oracle.adf.rc.session.env");
      Locale locale = session.getLocale();
      
      mLocalAttributes = new BasicAttributes();
      mLocalAttributes.put("Title", 
                           CatalogUtils.translateString("RL_CONNECTIONS_TITLE", RCSBundle.class.getName(), locale));
      mLocalAttributes.put("Description", 
                           CatalogUtils.translateString("RL_CONNECTIONS_DESCRIPTION", RCSBundle.class.getName(), locale));
      mLocalAttributes.put("ToolTip", 
                           CatalogUtils.translateString("RL_CONNECTIONS_TOOL_TIP", RCSBundle.class.getName(), locale));
    }
    return mLocalAttributes;
  }

  /**
   * Loads the children of this context. This load the connection types that have connections for this resource library
   */
  protected void loadCache()
  {
    final String method = "loadCache()";
    RCSession session = (RCSession)getEnvInternal().get("oracle.adf.rc.session.env");
    try
    {
      ConnectionManager mgr = session.getConnectionManager();
      Collection<ConnectionType> connectionTypes = mgr.getConnectionTypes();

      for (ConnectionType connectionType : connectionTypes)
      {
        String typeId = connectionType.getId();

        CatalogReference catalogRef = new CatalogReference(getCatalogReference(), typeId);
        // A child context is built for every type, even one that is then dropped.
        ConnectionTypeContext connectionTypeCtx = new ConnectionTypeContext(this, catalogRef, connectionType, getEnvironment());

        NamingEnumeration connections = connectionTypeCtx.list(CatalogConstants.EMPTY_NAME);
        if (connections.hasMore())
        {
          // only cache a connection type if there is atleast one connection
          cacheObject(typeId, connectionTypeCtx, connectionTypeCtx.getAttributes(CatalogConstants.EMPTY_NAME));
        }
      }
    }
    catch (NamingException e)
    {
      // A NamingException ends the loop. Types cached before it stay and the rest are skipped. It
      // is logged and not rethrown, so the folder just lists fewer types.
      Logger logger = Logger.getLogger(getClass().getName());
      logger.logp(Level.SEVERE, SOURCE_CLASS, method, "Error occurred fetching connection types.", e);
    }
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
  private static final String SOURCE_CLASS = AllConnectionsContext.class.getName();

  /**
   * Filled lazily by getLocalAttributes.
   */
  private Attributes mLocalAttributes = null;
}
