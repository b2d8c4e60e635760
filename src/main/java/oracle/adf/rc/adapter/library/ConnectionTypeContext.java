package oracle.adf.rc.adapter.library;

import java.util.Hashtable;
import java.util.Locale;
import java.util.logging.Level;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import oracle.adf.rc.adapter.RCAdapterManager;
import oracle.adf.rc.catalog.Catalog;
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

/**
 * The ConnectionTypeContext is a collection of context items for Connections for a particular connection type.
 */
public class ConnectionTypeContext extends InMemoryContext
                                   implements IncludeableItem
{
  /**
   * Constructs a new instance
   *
   * @param parent the parent of this context
   * @param catalogRef the current reference of this context
   * @param type the connection type of the node
   * @param env the environment properties
   */
  public ConnectionTypeContext(CatalogContext parent, CatalogReference catalogRef, ConnectionType type, Hashtable env) throws NamingException
  {
    // The type is checked right after the parent constructor runs. Every other method dereferences
    // mConnectionType, so a null type would fail only later.
    super(parent, catalogRef, env);

    final String method = "constructor";
    CatalogUtils.checkNotNull(SOURCE_CLASS, method, "type", type);
    mConnectionType = type;
  }

  /**
   * Returns the Catalog Element for the connection type folder item
   *
   */
  public CatalogElement createCatalogElement(Model targetModel, Folder targetFolder)
  {
    // The path is "connections/" plus the type id, so a type with id x gets "connections/x". This
    // is the name AllConnectionsContext caches this context under inside "connections".
    StringBuilder pathBuffer = new StringBuilder(100);
    pathBuffer.append(ResourceLibraryFactory.CONNECTIONS_PATH);
    pathBuffer.append("/");
    pathBuffer.append(mConnectionType.getId());

    CustomFolder cf = CatalogElementFactory.createCustomFolder(targetModel, targetFolder,
                                                               mConnectionType.getId(),
                                                               null,
                                                               ResourceLibraryFactory.class.getName(),
                                                               pathBuffer.toString());

    // The environment must hold the session, or getLocale fails.
    RCSession session = (RCSession)getEnvInternal().get("oracle.adf.rc.session.env");
    Locale locale = session.getLocale();

    ElementAttributes attributes = cf.getLocalAttributes();
    // Unlike the bundle-key folders, these values are already localized for the session locale
    // when the element is created.
    attributes.put("Title", mConnectionType.getDisplayName(locale), false);
    attributes.put("Description", mConnectionType.getDescription(locale), false);

    return cf;
  }

  /**
   * Returns the DirContext @see getSchema.
   *
   * @return the DirContext for this node
   */
  protected DirContext getLocalSchema()
  {
    // use the default for this node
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
    // Built once, in the locale of the first call. ToolTip reuses the description, because the
    // type offers no separate tool tip.
    if (mLocalAttributes == null)
    {
      RCSession session = (RCSession)getEnvInternal().get("oracle.adf.rc.session.env");
      Locale locale = session.getLocale();
      
      mLocalAttributes = new BasicAttributes();

      mLocalAttributes.put("Title", mConnectionType.getDisplayName(locale));
      mLocalAttributes.put("Description", mConnectionType.getDescription(locale));
      mLocalAttributes.put("ToolTip", mConnectionType.getDescription(locale));
    }
    
    return mLocalAttributes;
  }

  /**
   * Loads objects into this context before they are looked up
   */
  protected void loadCache()
  {
    final String method = "updateCache()";

    RCSession session = (RCSession)getEnvInternal().get("oracle.adf.rc.session.env");

    ConnectionManager connMgr = session.getConnectionManager();
    RCAdapterManager adapterMgr = session.getRCInstance().getAdapterManager();

    try
    {
      // The manager lists every connection of every type, so this context keeps only those whose
      // class name belongs to its own type.
      Context connCtx = connMgr.getConnections();

      NamingEnumeration<NameClassPair> connEnum = connCtx.list("");
      while (connEnum.hasMore())
      {
        NameClassPair ncPair = connEnum.next();
        String connId = ncPair.getName();

        if (mConnectionType.isInstanceOf(ncPair.getClassName()))
        {
          try
          {
            CatalogReference catalogRef = new CatalogReference(getCatalogReference(), connId);
            RepositoryReference reposRef = new RepositoryReference(connId, "");

            // The adapter manager chooses the context for each connection. A null result means no
            // context, and the connection is skipped without any log.
            CatalogContext ctx = 
                adapterMgr.getInitialContext(session, reposRef, (Catalog)getModel(), catalogRef, getEnvironment());

            if (ctx != null)
            {
              cacheObject(connId, ctx, ctx.getAttributes(CatalogConstants.EMPTY_NAME));
            }
          }
          catch (Throwable t)
          {
            // A failure for one connection is logged at INFO and the loop goes on, so one broken
            // connection does not hide the others of this type.
            getLogger().logp(Level.INFO, SOURCE_CLASS, method, "Error occurred creating InitialContext for connection [" + connId + "]", t);
          }
        }
      }
    }
    catch (Throwable t)
    {
      // A failure outside the per-connection block, such as listing the connections, ends loading.
      // Connections cached before it stay, and the error is not rethrown.
      getLogger().logp(Level.INFO, SOURCE_CLASS, method, "UNEXPECTED_ERROR", t);
    }
  }

  /**
   * Returns the repository reference for this context.
   */
  public RepositoryReference getRepositoryReference()
  {
    return null;
  }
  /**
   * Name of this class to use in logging
   */
  private static final String SOURCE_CLASS = ConnectionTypeContext.class.getName();

  /**
   * Connection Type of this node
   */
  private ConnectionType mConnectionType = null;

  private Attributes mLocalAttributes = null;
}
