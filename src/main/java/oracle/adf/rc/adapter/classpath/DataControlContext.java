package oracle.adf.rc.adapter.classpath;

import java.util.Hashtable;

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
import oracle.adf.rc.adapter.library.ResourceLibraryFactory;
import oracle.adf.rc.catalog.CatalogElement;
import oracle.adf.rc.catalog.CatalogElementFactory;
import oracle.adf.rc.catalog.CustomFolder;
import oracle.adf.rc.catalog.ElementAttributes;
import oracle.adf.rc.catalog.Folder;
import oracle.adf.rc.catalog.Model;
import oracle.adf.rc.core.CatalogConstants;
import oracle.adf.rc.core.CatalogContext;
import oracle.adf.rc.core.CatalogItem;
import oracle.adf.rc.core.CatalogReference;
import oracle.adf.rc.core.IncludeableItem;
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.exception.CatalogException;
import oracle.adf.rc.spi.jndi.InMemoryContext;
import oracle.adf.rc.util.CatalogUtils;
import oracle.adf.share.services.DescriptorContext;
import oracle.adfinternal.rc.nls.RCSBundle;

/**
 * This {@link InMemoryContext} represents a view of all data controls on the 
 * classpath.
 */
public final class DataControlContext extends InMemoryContext implements IncludeableItem
{
  /** used for logging operations */
  private static final String SOURCE_CLASS = DataControlContext.class.getName();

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
   * Create a new instance of {@code DataControlContext}.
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
  public DataControlContext(final CatalogContext parent,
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
                                               "rl-data-controls",
                                               null,
                                               ResourceLibraryFactory.class.getName(),
                                               ClasspathContext.ALL_DATA_CONTROLS);
    // The folder is named after ClasspathContext.ALL_DATA_CONTROLS. The attribute values below are
    // keys resolved against RCSBundle.
    ElementAttributes attributes = cf.getLocalAttributes();
    attributes.put("Title",
                   "RL_DATA_CONTROLS_TITLE",
                   RCSBundle.class.getName());
    attributes.put("Description",
                   "RL_DATA_CONTROLS_DESCRIPTION",
                   RCSBundle.class.getName());
    attributes.put("ToolTip",
                   "RL_DATA_CONTROLS_TOOL_TIP",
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
      // TODO: this should be pulled from the bundle
      mLocalAttributes = new BasicAttributes();
      // A fixed, untranslated title.
      mLocalAttributes.put("Title", "Data Controls");
    }

    return mLocalAttributes;
  }

  /**
   * {@inheritDoc}
   */
  protected void loadCache() throws NamingException
  {
    // we hold a reference to the descriptor context, so loop through each
    // of its bindings, adding each data control it contains to this
    // context's cache
    final NamingEnumeration<Binding> bindings = 
      mDescriptorCtx.listBindings(EMPTY_NAME);

    // now loop through the library contexts, processing each
    while ( bindings.hasMore() )
    {
      try
      {
        // Each binding must be a Context carrying a DescriptorContext, as in the root context's
        // load.
        final Context ctx = (Context)bindings.next().getObject();
        final DescriptorContext dc = 
          (DescriptorContext)ctx.getEnvironment().get("oracle.adf.share.services.DescriptorContext");

        final String name = dc.getJarFileName();
        final CatalogReference catalogRef =
          new CatalogReference(getCatalogReference(), name);
        // Every library here gets the classpath repository with an empty path, whatever the jar
        // name.
        final RepositoryReference reposRef =
          new RepositoryReference(ClasspathContextFactory.CLASSPATH_CONTEXT_ID,
                                  CatalogConstants.EMPTY_NAME);

        final LibraryContext libCtx =
          new LibraryContext(dc, reposRef, catalogRef, getEnvironment());

        // process the data controls found in the library
        processDataControls(libCtx);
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
   * Adds all data control bindings of the given library to this context's
   * cache; a library without data controls is skipped.
   */
  private void processDataControls(LibraryContext libCtx)
   throws NamingException
  {
    // now extract all the data control bindings from the library context
    // and add them directly to the data control context's cache
    CatalogContext libraryDataControls = null;
    try
    {
      // A library's data controls live under its "ADF_DataControl" subcontext. A library without
      // one is skipped rather than failing the load.
      libraryDataControls = (CatalogContext)libCtx.lookup("ADF_DataControl");
    }
    catch ( NameNotFoundException nnfe )
    {
      return;
    }

    NamingEnumeration<Binding> dataControlEnum = 
      libraryDataControls.listBindings(CatalogConstants.EMPTY_NAME);
      
    while ( dataControlEnum.hasMore() )
    {
      Binding b = dataControlEnum.next();
      // Data controls from all libraries share one flat namespace keyed by binding name, and are
      // cached without attributes.
      cacheObject(b.getName(), (CatalogItem)b.getObject(), null);
    }
  }
}
