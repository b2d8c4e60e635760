package oracle.adf.rc.adapter.library;

import java.util.Hashtable;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.spi.InitialContextFactory;

import oracle.adf.rc.adapter.RCAdapterManager;
import oracle.adf.rc.adapter.classpath.ClasspathContextFactory;
import oracle.adf.rc.core.CatalogContext;
import oracle.adf.rc.core.CatalogReference;
import oracle.adf.rc.core.RCSession;
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.spi.jndi.SchemaFactory;

/**
 * Factory class for the ResourceCatalog Library Adapter. This factory creates 
 * a CatalogContext for the library and its child folders. Return values will 
 * vary depending on the value of the following constants within the 
 * Hashtable parameter with the following values:
 * <ol>
 * <li>oracle.adf.rc.path
 * <ul>
 *  <li>task_flows - Returns the adapter used for task flow items to get a root 
 *                   catalog context.</li>
 *  <li>data_controls - Returns the adapter used for data control items to get 
 *                      a root catalog context.</li>
 *  <li>connections - Gets all connections.</li>
 *  <li>custom_folders - Gets a root custom folder container.</li>
 * </ul>
 * Without a path the library root context is returned.
 * </li>
 * <li>oracle.adf.rc.catalogReference - The HashTable parameter may or may not 
 * contain a catalog reference value during creation.
 * </li>
 * <li>oracle.adf.rc.session.env - The catalog session, required for the 
 * task flow and data control contexts.
 * </li>
 * </ol>
 * Catalog adapters will be handled by getting the InitialContext from the 
 * RCAdapterManager during creation.
 *
 * @see RCAdapterManager
 */
public final class ResourceLibraryFactory
    implements InitialContextFactory
{
    /** The relative path to the taskflow folder */
    public static final String    TASKFLOWS_PATH = "task_flows";
    /** The relative path to the datacontrol folder */
    public static final String    DATACONTROLS_PATH = "data_controls";
    /** The connections folder path */
    public static final String    CONNECTIONS_PATH = "connections";
    /** The relative path to the custom folder */
    public static final String    CUSTOM_FOLDERS_PATH = "custom_folders";
    /** The components folder path */
    public static final String    COMPONENTS_PATH = "components";

    /** 
     * A cached copy of the default library schema. 
     */
    private static final DirContext LIBRARY_SCHEMA = 
        SchemaFactory.createDefaultSchema(new Hashtable(0));

    /**
     * JNDI creates an InitialContextFactory by class name through Context.INITIAL_CONTEXT_FACTORY,
     * so this public no-argument constructor must remain.
     */
    public ResourceLibraryFactory()
    {
        super();
    }
    
    /**
     * Returns the cached default library schema, which describes the data 
     * model of the catalog.
     * @return DirContext instance.
     * @see SchemaFactory
     */
    public static DirContext getDefaultSchema()
    {
        // Every call returns the same instance, built once when the class loads with an empty
        // environment. A change made through it is seen by all callers.
        return LIBRARY_SCHEMA;
    }
            
    /**
     * Creates the all connections context.
     * @param parentCtx Catalog context parent. Can be null.
     * @param catalogRef The catalog reference.
     * @param env The environment.
     * @return CatalogContext instance.
     * @throws NamingException
     */
    static CatalogContext getConnectionsContext( CatalogContext parentCtx,
                                                 CatalogReference catalogRef,
                                                 Hashtable env)
        throws NamingException
    {
        return new AllConnectionsContext( parentCtx,
                                          catalogRef,
                                          env);
    }
        
    /**
     * Creates the custom folders context.
     * @param parentCtx Catalog context parent. Can be null.
     * @param catalogRef The catalog reference.
     * @param env The environment.
     * @return CatalogContext instance.
     * @throws NamingException
     */
    static CatalogContext getCustomFoldersContext(   
                                                    CatalogContext parentCtx,
                                                    CatalogReference catalogRef,
                                                    Hashtable env)
      throws NamingException
    {
        return new CustomFolderContext(parentCtx,
                                       catalogRef,
                                       env);
    }
    
    /**
     * Creates the components context.
     * @param parentCtx Catalog context parent. Can be null.
     * @param catalogRef The catalog reference.
     * @param env The environment.
     * @return CatalogContext instance.
     * @throws NamingException
     */
    static CatalogContext getComponentsContext(   CatalogContext parentCtx,
                                        CatalogReference catalogRef,
                                        Hashtable env)
    throws NamingException
    {
        return new ComponentContext(parentCtx,
                                    catalogRef,
                                    env);
    }
        
    /**
     * Gets the taskflows context from the adapter manager of the session's 
     * catalog instance.
     * @param parentCtx Catalog context parent. Not used.
     * @param catalogRef The catalog reference.
     * @param env The environment must contain a reference to the catalog 
     * session.
     * @return CatalogContext instance.
     * @throws NamingException
     */
    static CatalogContext getTaskFlowsContext( CatalogContext parentCtx,
                                                CatalogReference catalogRef,
                                                Hashtable env)
        throws NamingException
    {
        // The env must hold an RCSession under this key. A null env, or no session under this key,
        // gives null here and a NullPointerException on the next line.
        RCSession session = (RCSession)env.get("oracle.adf.rc.session.env");
        RCAdapterManager adapterMgr = session.getRCInstance().getAdapterManager();

        // The repository path is the single segment TASKFLOWS_PATH. The parent argument is not
        // passed on; the adapter manager always receives null.
        RepositoryReference reposRef =
            new RepositoryReference(ClasspathContextFactory.CLASSPATH_CONTEXT_ID, new CompositeName(TASKFLOWS_PATH));

        return adapterMgr.getInitialContext(session, 
                                            reposRef, 
                                            null,
                                            catalogRef,
                                            env);
    }

    /**
     * Gets the dataControls context from the adapter manager of the session's 
     * catalog instance.
     * @param parentCtx Catalog context parent. Not used.
     * @param catalogRef The catalog reference.
     * @param env The environment must contain a reference to the catalog 
     * session.
     * @return CatalogContext instance.
     * @throws NamingException
     */
    static CatalogContext getDataControlsContext( CatalogContext parentCtx,
                                        CatalogReference catalogRef,
                                        Hashtable env) throws NamingException
    {
        RCSession session = (RCSession)env.get("oracle.adf.rc.session.env");
        RCAdapterManager adapterMgr = session.getRCInstance().getAdapterManager();

        // Same lookup as the task flow context, but for the DATACONTROLS_PATH segment.
        RepositoryReference reposRef =
            new RepositoryReference(ClasspathContextFactory.CLASSPATH_CONTEXT_ID, new CompositeName(DATACONTROLS_PATH));

        return adapterMgr.getInitialContext(session, 
                                            reposRef, 
                                            null,
                                            catalogRef,
                                            env);
    }

    @Override
    public Context getInitialContext( Hashtable<?, ?> env) throws NamingException
    {
        String path = null;
        CatalogReference catalogRef = null;
        
        // A null env is allowed. Path and reference then stay null, and the root library context
        // is returned with a null environment.
        if(env != null)
        {
            // These casts throw ClassCastException if the keys hold values of another type.
            path = (String)env.get("oracle.adf.rc.path");
            catalogRef = (CatalogReference)env.get("oracle.adf.rc.catalogReference");
        }
        
        CatalogContext retval = null;
        // An empty path is treated like a missing one and yields the root library context.
        if(path != null && path.length() > 0)
        {
            // Any other non-empty path, including COMPONENTS_PATH, matches no branch and returns
            // null rather than throwing.
            if(TASKFLOWS_PATH.equals(path))
            {
                // Contexts created from the factory are top-level, so the parent is always null.
                retval = getTaskFlowsContext(null, catalogRef, env);    
            }
            else if(DATACONTROLS_PATH.equals(path))
            {
                retval = getDataControlsContext(null, catalogRef, env);
            }
            else if(CONNECTIONS_PATH.equals(path))
            {
                retval = getConnectionsContext(null, catalogRef, env);
            }
            else if(CUSTOM_FOLDERS_PATH.equals(path))
            {
                retval = getCustomFoldersContext(null, catalogRef, env);
            }
        }
        else
        {
            // catalogRef may be null here when the environment does not supply one.
            retval = new ResourceLibraryContext( catalogRef, 
                                                 env);
        }
        
        return retval;
    }
}
