package oracle.adf.rc.adapter;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import oracle.adf.rc.adapter.classpath.ClasspathContextFactory;
import oracle.adf.rc.adapter.classpath.ClasspathContextFactoryImpl;
import oracle.adf.rc.catalog.Catalog;
import oracle.adf.rc.core.CatalogContext;
import oracle.adf.rc.core.CatalogReference;
import oracle.adf.rc.core.RCInstance;
import oracle.adf.rc.core.RCSession;
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.exception.CatalogException;

/**
 * Knows the catalog adapter of each repository of one {@link RCInstance} and
 * obtains contexts from them. The application classpath adapter is always
 * registered.
 */
public class RCAdapterManager
{
  /** the adapters, by repository id */
  private final Map<String, InitialContextFactory> mAdapters =
    new ConcurrentHashMap<String, InitialContextFactory>();

  /**
   * Creates the adapter manager of the given instance.
   *
   * @param owner the instance that owns this manager
   */
  public RCAdapterManager(RCInstance owner)
  {
    ClasspathContextFactoryImpl classpathFactory = new ClasspathContextFactoryImpl();
    classpathFactory.setOwningRCInstance(owner);
    registerAdapter(ClasspathContextFactory.CLASSPATH_CONTEXT_ID, classpathFactory);
  }

  /**
   * Registers the adapter that serves a repository.
   *
   * @param repositoryId the repository's id
   * @param factory      the adapter
   */
  public void registerAdapter(String repositoryId, InitialContextFactory factory)
  {
    mAdapters.put(repositoryId, factory);
  }

  /**
   * Obtains the context of a repository fragment from the adapter
   * registered for its repository.
   *
   * @param session    the catalog session
   * @param reposRef   the repository fragment
   * @param catalog    the catalog the context is shown in; may be null
   * @param catalogRef the context's location in the catalog
   * @param env        the environment, copied for the adapter
   * @return the adapter's context, or null if no adapter is registered for
   *         the repository
   */
  public CatalogContext getInitialContext(RCSession session,
                                          RepositoryReference reposRef,
                                          Catalog catalog,
                                          CatalogReference catalogRef,
                                          Hashtable env)
   throws NamingException
  {
    InitialContextFactory factory = mAdapters.get(reposRef.getRepositoryId());
    if (factory == null)
    {
      return null;
    }
    return createContext(factory, session, reposRef, catalog, catalogRef, env);
  }

  /**
   * Creates the context of a custom folder through the named factory class.
   *
   * @param session          the catalog session
   * @param factoryClassName the class name of an {@link InitialContextFactory}
   * @param reposRef         the folder's repository fragment; may be null
   * @param catalogRef       the folder's location in the catalog
   * @param env              the environment, copied for the factory
   * @return the factory's context
   */
  public CatalogContext createCustomFolderContext(RCSession session,
                                                  String factoryClassName,
                                                  RepositoryReference reposRef,
                                                  CatalogReference catalogRef,
                                                  Hashtable env)
   throws NamingException
  {
    InitialContextFactory factory = null;
    try
    {
      Class<?> factoryClass = Class.forName(factoryClassName, true,
                                            Thread.currentThread().getContextClassLoader());
      factory = (InitialContextFactory)factoryClass.getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new CatalogException(e);
    }
    return createContext(factory, session, reposRef, null, catalogRef, env);
  }

  /**
   * Calls the factory with a copy of env that also holds the session and
   * the references.
   */
  private CatalogContext createContext(InitialContextFactory factory,
                                       RCSession session,
                                       RepositoryReference reposRef,
                                       Catalog catalog,
                                       CatalogReference catalogRef,
                                       Hashtable env)
   throws NamingException
  {
    Hashtable adapterEnv = (env == null) ? new Hashtable() : (Hashtable)env.clone();
    adapterEnv.put("oracle.adf.rc.session.env", session);
    putOrRemove(adapterEnv, "oracle.adf.rc.repositoryReference", reposRef);
    putOrRemove(adapterEnv, "oracle.adf.rc.catalogReference", catalogRef);
    putOrRemove(adapterEnv, "oracle.adf.rc.catalog", catalog);
    return (CatalogContext)factory.getInitialContext(adapterEnv);
  }

  private static void putOrRemove(Hashtable env, String key, Object value)
  {
    if (value != null)
    {
      env.put(key, value);
    }
    else
    {
      env.remove(key);
    }
  }
}
