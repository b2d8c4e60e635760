package oracle.adf.rc.adapter.classpath;

import java.util.Hashtable;
import java.util.logging.Level;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import oracle.adf.library.rc.LibraryContext;
import oracle.adf.library.rc.LibraryResource;
import oracle.adf.rc.adapter.library.ResourceLibraryFactory;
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
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.exception.CatalogException;
import oracle.adf.rc.spi.jndi.InMemoryContext;
import oracle.adf.rc.util.CatalogLogger;
import oracle.adf.rc.util.CatalogUtils;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.services.DescriptorContext;
import oracle.adf.share.services.URLDescriptor;
import oracle.adfinternal.rc.nls.RCSBundle;

/**
 * This {@link InMemoryContext} represents a view of all task flows on the 
 * classpath.
 */
public final class TaskFlowContext extends InMemoryContext implements IncludeableItem
{
  /** used for logging operations */
  private static final String SOURCE_CLASS = TaskFlowContext.class.getName();

  //---------------------------------------------------------------------
  // INSTANCE MEMBERS
  //---------------------------------------------------------------------
  /** this context's descriptor context */
  private InitialContext mDescriptorCtx = null;
  /** a reference to this context's repository */
  private RepositoryReference mReposRef = null;
  /** context attributes */
  private Attributes mLocalAttributes = null;

  /**
   * Create a new instance of {@code TaskFlowContext}.
   *
   * @param parent     Required; the {@link ClasspathContext} associated 
   *                   with this root context
   * @param initialCtx Required; the {@link InitialContext} associated 
   *                   with this root context
   * @param reposRef   Required; a reference to this context's repository
   * @param catalogRef Required; reference describing this catalog context's 
   *                   unique location
   * @param env        Required; environment used for this catalog context
   *
   * @throws NullPointerException if initialCtx is null
   * @throws NullPointerException if reposRef is null
   */
  public TaskFlowContext(final CatalogContext parent,
                         final InitialContext initialCtx,
                         final RepositoryReference reposRef,
                         final CatalogReference catalogRef,
                         final Hashtable env)
   throws NamingException
  {
    // The parent is the classpath root that creates this view.
    super(parent, catalogRef, env);
    final String method = "constructor";

    // validate
    CatalogUtils.checkNotNull(SOURCE_CLASS, method, "initialCtx", initialCtx);
    // Neither the parent nor the catalog reference is checked here; they go straight to the
    // superclass.
    CatalogUtils.checkNotNull(SOURCE_CLASS, method, "reposRef",   reposRef);

    mDescriptorCtx = initialCtx;
    mReposRef = reposRef;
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
  public CatalogElement createCatalogElement(final Model targetModel, 
                                             Folder targetFolder)
  {
    // the element we're creating is a CustomFolder
    CustomFolder cf = 
      CatalogElementFactory.createCustomFolder(targetModel,
                                               targetFolder,
                                               "rl-task-flows",
                                               null,
                                               ResourceLibraryFactory.class.getName(),
                                               ClasspathContext.ALL_TASK_FLOWS);
    // The folder is named after ClasspathContext.ALL_TASK_FLOWS. The attribute values below are
    // keys resolved against RCSBundle.
    ElementAttributes attributes = cf.getLocalAttributes();
    attributes.put("Title",
                   "RL_TASK_FLOWS_TITLE",
                   RCSBundle.class.getName());
    attributes.put("Description",
                   "RL_TASK_FLOWS_DESCRIPTION",
                   RCSBundle.class.getName());
    attributes.put("ToolTip",
                   "RL_TASK_FLOWS_TOOL_TIP",
                   RCSBundle.class.getName());

    return cf;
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
   */
  @Override
  public void finalize()
  {
    try
    {
      // close() does nothing, so the cache is invalidated only when the instance is finalized, and
      // a NamingException there is dropped.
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
    // Built once on first use. attrIds is ignored, so every request gets the full attribute set.
    if ( mLocalAttributes == null )
    {
      // NOTE: this should probably be pulled from a bundle (so that it gets 
      //       translated)
      mLocalAttributes = new BasicAttributes();
      // A fixed, untranslated title.
      mLocalAttributes.put("Title", "All Task Flows");
    }

    return mLocalAttributes;
  }

  /**
   * {@inheritDoc}
   */
  protected void loadCache() throws NamingException
  {
    // we hold a reference to the descriptor context, so loop through each
    // of its bindings, adding each task flow it contains to this
    // context's cache
    final NamingEnumeration<Binding> bindings = 
      mDescriptorCtx.listBindings(EMPTY_NAME);

    // now loop through the library contexts, processing each
    while ( bindings.hasMore() )
    {
      try
      {
        // Each binding must be a Context carrying a DescriptorContext. Anything else fails and is
        // wrapped below.
        final Context ctx = (Context)bindings.next().getObject();
        final DescriptorContext dc = 
          (DescriptorContext)ctx.getEnvironment().get("oracle.adf.share.services.DescriptorContext");

        final String name = dc.getJarFileName();
        final CatalogReference catalogRef =
          new CatalogReference(getCatalogReference(), name);
        // Unlike the catalog reference, the repository reference is rooted directly at the
        // classpath repository, with the jar name as its path.
        final RepositoryReference reposRef =
          new RepositoryReference(ClasspathContextFactory.CLASSPATH_CONTEXT_ID, name);

        final LibraryContext libCtx =
          new LibraryContext(dc, reposRef, catalogRef, getEnvironment());

        // process the task flows found in the library
        processTaskFlows(libCtx);
      }
      catch ( Exception e )
      {
        // One failing library aborts the whole load.
        bindings.close();
        throw new CatalogException(e);
      }
    }
  }

  /**
   * Add all the task flow bindings of the given library directly to our 
   * cache under their native names, skipping adfc-config.xml files.
   */
  private void processTaskFlows(LibraryContext libCtx)
   throws NamingException
  {
    final String method = "processTaskFlows()";

    // now extract all the task flow bindings from the library context
    // and add them directly to the task flow context's cache
    CatalogContext libraryTaskFlows = null;
    try
    {
      // A library's task flows live under its "ADF_TaskFlow" subcontext. A library without one is
      // skipped.
      libraryTaskFlows = (CatalogContext)libCtx.lookup("ADF_TaskFlow");
    }
    catch ( NameNotFoundException nnfe )
    {
      return;
    }

    NamingEnumeration<Binding> taskFlowEnum = 
      libraryTaskFlows.listBindings(CatalogConstants.EMPTY_NAME);
      
    while ( taskFlowEnum.hasMore() )
    {
      Binding b = taskFlowEnum.next();

      // Every binding is expected to be a LibraryResource. A cast failure propagates and is
      // wrapped by loadCache.
      LibraryResource resource = (LibraryResource)b.getObject();
      URLDescriptor descriptor = resource.getURLDescriptor();
      // we are skipping adfc-config.xml files
      String path = descriptor.getUrl().getPath();
      // This is a suffix match on the URL path. "/META-INF/adfc-config.xml" is skipped, and so is
      // "/x/my-adfc-config.xml".
      if ( path.endsWith("adfc-config.xml" ) )
      {
        final ADFLogger logger = CatalogLogger.getADFLogger();
        // Skipped files are logged only at FINE level.
        logger.logp(Level.FINE, 
                    SOURCE_CLASS, 
                    method, 
                    "skipping adfc-config.xml [" + descriptor.getUrl() + "]");
        continue;
      }

      // Task flows from all libraries share one flat namespace keyed by binding name, and are
      // cached without attributes.
      cacheObject(b.getName(), resource, null);
    }
  }
}
