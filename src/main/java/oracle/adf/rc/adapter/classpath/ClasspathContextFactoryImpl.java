package oracle.adf.rc.adapter.classpath;

import java.util.Hashtable;
import java.util.Locale;
import java.util.logging.Level;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.NotContextException;

import oracle.adf.rc.core.CatalogContext;
import oracle.adf.rc.core.CatalogReference;
import oracle.adf.rc.core.RCSession;
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.exception.CatalogException;
import oracle.adf.rc.util.CatalogLogger;
import oracle.adf.rc.util.CatalogUtils;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.rc.cache.Cache;
import oracle.adfinternal.rc.cache.ExpiresCache;

/**
 * Hands out one ClasspathContext per session locale. The contexts are kept in an expiring cache
 * shared by every caller of this factory.
 */
public final class ClasspathContextFactoryImpl extends ClasspathContextFactory
{
  //---------------------------------------------------------------------
  // STATIC MEMBERS
  //---------------------------------------------------------------------
  /** used for logging operations */
  private static final String SOURCE_CLASS = ClasspathContextFactoryImpl.class.getName();
  /** this is the name of the system property that can be used to set 
      the ClasspathContext cache's expiration time */
  private static final String CACHE_EXPIRES_PROPERTY = 
    "oracle.adf.rc.classpathcontext.expires";
  /** this is the default amount of time in milliseconds before a 
      ClasspathContext's non-transient cache should be considered expired: 
      10 minutes = 600000ms */
  private static final long CACHE_EXPIRES_DEFAULT = 600000;
  /** the initially expected number of entries in the cache */
  private static final int INITIAL_CAPACITY = 10;

  /**
   * Constructs a new instance of {@code ClasspathContextFactoryImpl}.
   */
  public ClasspathContextFactoryImpl()
  {
    final String method = "constructor";

    // -1 marks the value as not yet set. A missing, empty, unparsable or non-positive property
    // then ends up at the default below.
    mExpiresMillis = -1;
    String expiresPropertyString = 
      System.getProperty(CACHE_EXPIRES_PROPERTY);
    if ( ( expiresPropertyString != null ) && ( expiresPropertyString.length() > 0 ) )
    {
      try
      {
        // For example, "30000" gives a 30-second expiry. "0" and "-5" parse but are replaced by
        // the default. "abc" is only logged at CONFIG level.
        mExpiresMillis = Long.parseLong(expiresPropertyString);
      }
      catch ( NumberFormatException nfe )
      {
        final ADFLogger logger = CatalogLogger.getADFLogger();
        logger.logp(Level.CONFIG, 
                    SOURCE_CLASS, 
                    method, 
                    "INVALID_CLASSPATHCONTEXT_EXPIRES_PROPERTY", 
                    new Object[] { expiresPropertyString });
      }
    }
    // From here on the expiry is always positive: either the property value or 600000 ms.
    if ( mExpiresMillis <= 0 )
    {
      mExpiresMillis = CACHE_EXPIRES_DEFAULT;
    }
  }

  /**
   * Obtains the initial context for the catalog.
   *
   * @param env the environment describing the elements in the 
   *            initial context.
   * @return Context the initial context for the catalog; this will be the
   *         {@link ClasspathContext} if env contains the repository 
   *         reference for the application classpath
   * @throws NotContextException if the repository reference in env does not
   *                             resolve to a context
   * @throws IllegalStateException if env does not contain an RCSession under
   *                               the key {@code "oracle.adf.rc.session.env"}
   */
  public Context getInitialContext(final Hashtable env) throws NamingException
  {
    final String method = "getInitialContext()";

    // The root is resolved first, so a missing RCSession fails with IllegalStateException before
    // the repository reference is checked.
    ClasspathContext rootCtx = getRootContext(env);

    // react to the repository reference
    RepositoryReference reposRef = 
      (RepositoryReference)env.get("oracle.adf.rc.repositoryReference");
    // The environment key itself is passed as the name that appears in the failure message.
    CatalogUtils.checkNotNull(SOURCE_CLASS,
                              method,
                              "oracle.adf.rc.repositoryReference", 
                              reposRef);

    // traverse to the repository path
    CatalogContext retval = null;
    Name reposPath = reposRef.getRepositoryPath();
    // An empty repository path means the caller wants the classpath root itself.
    if ( reposPath.isEmpty() )
    {
      // root context requested
      retval = rootCtx;
    }
    else
    {
      // must be a library context?
      // Lookup on the root can trigger its cache load. The names it holds are jar file names plus
      // "task_flows" and "data_controls".
      Object target = rootCtx.lookup(reposPath);
      if ( target instanceof CatalogContext )
      {
        // view the library context
        retval = (CatalogContext)target;
      }
      else
      {
        // nope
        NamingException ne = new NotContextException();
        // Recording the unresolved path lets the caller see which name did not resolve to a
        // context.
        ne.setRemainingName(reposPath);
        throw ne;
      }
    }

    return retval;
  }

  /**
   * Destroys data and deallocates resources maintained by the factory.
   */
  public void destroy()
  {
    // After destroy the cache is null, and the next getRootContext call creates a fresh, empty
    // one.
    synchronized (mCacheLock)
    {
      if ( mCache != null )
      {
        mCache.clear();
        mCache = null;
      }
    }
  }

  /**
   * Returns the application classpath root context for this factory 
   * for the locale provided in the {@code RCSession} in the environment.  
   * Note that the classpath context is cached.
   *
   * @param env the Hashtable used to obtain the locale information
   * @throws IllegalStateException if env does not contain an RCSession under
   *                               the key {@code "oracle.adf.rc.session.env"}
   * @throws NamingException if something goes wrong
   *
   */
  private ClasspathContext getRootContext(Hashtable env)
   throws NamingException
  {
    ClasspathContext retval = null;

    // get the session from the environment
    RCSession session = (RCSession)env.get("oracle.adf.rc.session.env");
    if ( session == null )
    {
      // The locale comes only from the session, so a session is required.
      throw new IllegalStateException("environment does not contain an RCSession");
    }

    // determine the locale to use
    Locale locale = session.getLocale();
    // This must match ClasspathContext.getCacheKey(); both use locale.toString(), e.g. "en_US".
    String cacheKey = locale.toString();

    // now acquire ClasspathContext from the cache according to the 
    // locale, creating a new context if it is not already present
    synchronized (mCacheLock)
    {
      // The cache is created lazily. A brand-new cache is empty, so the lookup is skipped.
      if ( mCache == null )
      {
        // Entries expire after mExpiresMillis, and the cache is tied to the owning RC instance.
        mCache = new ExpiresCache<>(getOwningRCInstance(), 
                                    INITIAL_CAPACITY,
                                    mExpiresMillis);
      }
      else
      {
        // A null result means no context is cached for this locale.
        retval = mCache.lookup(cacheKey);
      }

      // have we got it yet?
      if ( retval == null )
      {
        // create the underlying resource library initial context
        Hashtable libEnv = new Hashtable();
        libEnv.put(InitialContext.INITIAL_CONTEXT_FACTORY, "oracle.adf.share.services.jndi.DescriptorFactory");
        // Each locale gets its own library initial context. Creation stays inside the lock, so two
        // threads with the same locale cannot both build one.
        InitialContext libraryCtx = new InitialContext(libEnv);
        // list the bindings once so that the library context is created
        libraryCtx.listBindings("");
  
        // create the catalog-related references
        RepositoryReference reposRef = new RepositoryReference(CLASSPATH_CONTEXT_ID, "");
        CatalogReference catalogRef = new CatalogReference();
  
        // create the initial context
        Hashtable ccEnv = new Hashtable();
        // The context starts with an empty environment. The locale passed here later becomes its
        // cache key.
        retval = new ClasspathContext(libraryCtx, reposRef, catalogRef, locale, ccEnv);
  
        // add the new context to the cache
        mCache.add(retval);
      }
    }

    return retval;
  }

  //---------------------------------------------------------------------
  // INSTANCE MEMBERS
  //---------------------------------------------------------------------
  /** Used to synchronize cache access */
  private final Object mCacheLock = new Object();
  /** this keeps track of the cached ClasspathContexts */
  private Cache<String, ClasspathContext> mCache = null;
  /** how long, in milliseconds, before a cached item is considered 
      to be expired */
  private long mExpiresMillis = 0;

  /**
   * Builds one root context during class initialization. Any failure is stored instead of thrown,
   * so initializing this class never fails.
   */
  private static class ClasspathContextHolder
  {
    private static ClasspathContext sRootContext = null;
    private static NamingException sException = null;

    static
    {
      try
      {
        Hashtable libEnv = new Hashtable();
        libEnv.put(InitialContext.INITIAL_CONTEXT_FACTORY, "oracle.adf.share.services.jndi.DescriptorFactory");
        InitialContext libraryCtx = new InitialContext(libEnv);
        // list the bindings once so that the library context is created
        libraryCtx.listBindings("");
  
        // create the catalog-related references
        RepositoryReference reposRef = new RepositoryReference(CLASSPATH_CONTEXT_ID, "");
        CatalogReference catalogRef = new CatalogReference();
  
        // create the initial context
        Hashtable ccEnv = new Hashtable();
        // This is the deprecated constructor, so the locale comes from the ADFContext of whichever
        // thread first initializes this class.
        sRootContext = new ClasspathContext(libraryCtx, reposRef, catalogRef, ccEnv);
      }
      catch ( NamingException ne )
      {
        // The NamingException is kept exactly as thrown.
        sException = ne;
      }
      catch ( Throwable t )
      {
        // Every other Throwable is wrapped, so sException always holds a NamingException.
        sException = new CatalogException(t);
      }
     }
   }
}
