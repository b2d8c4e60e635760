package oracle.adf.rc.adapter.classpath;

import java.util.Hashtable;
import java.util.Locale;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import oracle.adf.library.rc.LibraryContext;
import oracle.adf.rc.adapter.library.ResourceLibraryFactory;
import oracle.adf.rc.core.CatalogConstants;
import oracle.adf.rc.core.CatalogReference;
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.exception.CatalogException;
import oracle.adf.rc.spi.jndi.InMemoryContext;
import oracle.adf.rc.util.CatalogUtils;
import oracle.adf.share.ADFContext;
import oracle.adf.share.services.DescriptorContext;
import oracle.adfinternal.rc.cache.Cacheable;

/**
 * This {@link InMemoryContext} represents the root context for the 
 * classpath catalog.
 */
public final class ClasspathContext extends InMemoryContext implements Cacheable<String>
{
  //---------------------------------------------------------------------
  // STATIC MEMBERS
  //---------------------------------------------------------------------
  /** a logical name used to store all task flows in one container */
  public static final String ALL_TASK_FLOWS = "task_flows";
  /** a logical name used to store all data controls in one container */
  public static final String ALL_DATA_CONTROLS = "data_controls";
  /** used for logging operations */
  private static final String SOURCE_CLASS = ClasspathContext.class.getName();

  //---------------------------------------------------------------------
  // INSTANCE MEMBERS
  //---------------------------------------------------------------------
  /** this context's corresponding initial context */
  private InitialContext mInitialCtx = null;
  /** a reference to this context's repository */
  private RepositoryReference mReposRef = null;
  /** the locale for which this library context is supplying resources */
  private Locale mLocale = null;

  /**
   * Create a new instance of {@code ClasspathContext}.
   *
   * @param initialCtx Required; the {@link InitialContext} associated 
   *                   with this root context
   * @param reposRef   Required; a reference to this context's repository
   * @param ref        Required; reference describing this catalog context's 
   *                   unique location
   * @param env        Required; environment used for this catalog context
   *
   * @throws NullPointerException if initialCtx is null
   * @throws NullPointerException if reposRef is null
   *
   * @deprecated Use the constructor that requires the locale argument.
   */
  @Deprecated
  public ClasspathContext(final InitialContext initialCtx,
                          final RepositoryReference reposRef,
                          CatalogReference ref,
                          final Hashtable env)
   throws NamingException
  {
    // The locale is read from the ADFContext of the calling thread at construction time and is
    // then fixed for this instance. It also becomes the cache key, so the key depends on which
    // thread built the context.
    this(initialCtx, reposRef, ref, ADFContext.getCurrent().getLocale(), env);
  }

  /**
   * Create a new instance of {@code ClasspathContext}.
   *
   * @param initialCtx Required; the {@link InitialContext} associated 
   *                   with this root context
   * @param reposRef   Required; a reference to this context's repository
   * @param ref        Required; reference describing this catalog context's 
   *                   unique location
   * @param locale     Required; the locale associated with this context
   * @param env        Required; environment used for this catalog context
   *
   * @throws NullPointerException if initialCtx is null
   * @throws NullPointerException if reposRef is null
   * @throws NullPointerException if locale is null
   */
  public ClasspathContext(final InitialContext initialCtx,
                          final RepositoryReference reposRef,
                          final CatalogReference ref,
                          final Locale locale,
                          final Hashtable env)
   throws NamingException
  {
    // A null parent makes this the root context. The null checks below run only after the
    // superclass has already taken ref and env.
    super(null, ref, env);
    final String method = "constructor";

    // Each check throws NullPointerException as documented, so no instance is ever built with a
    // null initial context, repository reference or locale.
    CatalogUtils.checkNotNull(SOURCE_CLASS, method, "initialCtx", initialCtx);
    CatalogUtils.checkNotNull(SOURCE_CLASS, method, "reposRef",   reposRef);
    CatalogUtils.checkNotNull(SOURCE_CLASS, method, "locale",     locale);

    mInitialCtx = initialCtx;
    mReposRef   = reposRef;
    mLocale     = locale;
  }

  /**
   * Returns a reference to this context's repository.
   * <p>
   * A context's RepositoryReference describes the position of the 
   * (possibily virtual) repository fragment that is associated 
   * with the context.
   *
   * @return A reference to this context's repository
   */
  public RepositoryReference getRepositoryReference() throws NamingException
  {
    // The reference is set once in the constructor and never reassigned.
    return mReposRef;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void close() throws NamingException
  {
    // skip calling super.close(), which invalidates the cache
  }

  /**
   * {@inheritDoc}
   *
   * @see ClasspathContextFactoryImpl
   * @see ClasspathContextFactoryImpl#getInitialContext(Hashtable)
   */
  @Override
  public String getCacheKey()
  {
    // we use the locale as a key
    return mLocale.toString();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void finalize()
  {
    // close() does nothing, so the cache is invalidated only when the instance is finalized. A
    // NamingException at this point has no caller to reach, so it is dropped.
    try
    {
      invalidateCache();
    }
    catch ( NamingException swallowed ) {}
  }

  /**
   * {@inheritDoc}
   */
  protected DirContext getLocalSchema() throws NamingException
  {
    // we are using the resource library context's schema
    return ResourceLibraryFactory.getDefaultSchema();
  }

  /**
   * {@inheritDoc}
   */
  protected Attributes getLocalAttributes(String[] attrIds)
   throws NamingException
  {
    // we have no local attributes yet
    return new BasicAttributes();
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  protected void loadCache() throws NamingException
  {
    // we hold a reference to the initial context, so loop through each
    // of its bindings (which are library contexts), adding each to this
    // context's cache
    final NamingEnumeration<Binding> bindings = 
      mInitialCtx.listBindings(EMPTY_NAME);

    // now loop through the library contexts, adding each to this context's cache
    while ( bindings.hasMore() )
    {
      try
      {
        // Each binding is expected to be a Context whose environment holds a DescriptorContext. A
        // wrong type or a missing entry fails here and aborts the whole load.
        final Context ctx = (Context)bindings.next().getObject();
        final DescriptorContext dc = 
          (DescriptorContext)ctx.getEnvironment().get("oracle.adf.share.services.DescriptorContext");
        // The jar file name serves three purposes: the cache key, and the last path segment of
        // both the catalog reference and the repository reference.
        final String name = 
          dc.getJarFileName();

        final CatalogReference catalogRef = 
          new CatalogReference(getCatalogReference(), name);
        final RepositoryReference reposRef = 
          new RepositoryReference(getRepositoryReference(), name);

        final LibraryContext libCtx = 
          new LibraryContext(dc, reposRef, catalogRef, getEnvironment());
        // Libraries are cached without attributes. The two fixed containers below pass theirs
        // explicitly.
        cacheObject(name, libCtx, null);
      }
      catch ( Exception e )
      {
        // Any failure in a single library is wrapped and rethrown, so a partial load never
        // completes quietly.
        bindings.close();
        throw new CatalogException(e);
      }
    }

    // add the task flows
    String name = ALL_TASK_FLOWS;
    // The two logical containers are added after all libraries, under the fixed names "task_flows"
    // and "data_controls".
    CatalogReference catalogRef = new CatalogReference(getCatalogReference(), name);
    RepositoryReference reposRef = new RepositoryReference(getRepositoryReference(), name);
    // The view receives this root as its parent and shares the same initial context, so it lists
    // the same libraries again on its own load.
    TaskFlowContext taskFlowCtx = new TaskFlowContext(this,
                                                      mInitialCtx,
                                                      reposRef,
                                                      catalogRef,
                                                      getEnvironment());
    // Attributes are read once, here, and stored with the cached entry.
    cacheObject(name, taskFlowCtx, taskFlowCtx.getAttributes(CatalogConstants.EMPTY_NAME));

    // add the data controls
    name = ALL_DATA_CONTROLS;
    catalogRef = new CatalogReference(getCatalogReference(), name);
    reposRef = new RepositoryReference(getRepositoryReference(), name);
    DataControlContext dataControlCtx = 
      new DataControlContext(this, 
                             mInitialCtx, 
                             reposRef, 
                             catalogRef, 
                             getEnvironment());
    // The data-control view is built the same way as the task-flow view, with this root as its
    // parent.
    cacheObject(name, dataControlCtx, dataControlCtx.getAttributes(CatalogConstants.EMPTY_NAME));
  }
}
