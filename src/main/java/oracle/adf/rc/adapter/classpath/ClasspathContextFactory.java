/*
 * Serves JNDI contexts that all hang off one shared classpath root context. The nested holder's
 * static block builds that root once, on the first call to getInitialContext. It does so by
 * starting a library context through a descriptor factory and wrapping it in a ClasspathContext.
 * Any failure there is stored, and every later call rethrows it. Each call then looks up the
 * repository path from the environment's repository reference against that root.
 */
package oracle.adf.rc.adapter.classpath;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.spi.InitialContextFactory;

import oracle.adf.rc.core.CatalogContext;
import oracle.adf.rc.core.CatalogReference;
import oracle.adf.rc.core.RCInstance;
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.exception.CatalogException;
import oracle.adf.rc.util.CatalogUtils;

public class ClasspathContextFactory implements InitialContextFactory {

  /**
   * Used as the first argument of the repository reference that the root context is built with.
   */
  public final static String CLASSPATH_CONTEXT_ID = "application.classpath";

  /** the RCInstance whose adapter manager created this factory; null if none did */
  private RCInstance mOwningRCInstance = null;

  public RCInstance getOwningRCInstance() {
    return mOwningRCInstance;
  }

  public void setOwningRCInstance(RCInstance owningRCInstance) {
    mOwningRCInstance = owningRCInstance;
  }

  @Override
  public Context getInitialContext(Hashtable env) throws NamingException {
    String method = "getInitialContext()";
    ClasspathContext rootCtx = ClasspathContextHolder.sRootContext;
    // If initialization failed, sRootContext stays null, so the stored exception must be thrown
    // before rootCtx is used.
    if (ClasspathContextHolder.sException != null) {
      throw ClasspathContextHolder.sException;
    }
    RepositoryReference reposRef =
      (RepositoryReference)env.get("oracle.adf.rc.repositoryReference");
    CatalogUtils.checkNotNull(SOURCE_CLASS, method,
                              "oracle.adf.rc.repositoryReference", reposRef);
    CatalogContext retval = null;
    Name reposPath = reposRef.getRepositoryPath();
    // An empty path means the caller wants the root itself, so no lookup is done.
    if (reposPath.isEmpty()) {
      retval = rootCtx;
    } else {
      Object target = rootCtx.lookup(reposPath);
      // A null or non-context binding fails this test, and the whole path is reported as the
      // remaining name.
      if (!(target instanceof CatalogContext)) {
        NamingException ne = new NotContextException();
        ne.setRemainingName(reposPath);
        throw ne;
      }
      retval = (CatalogContext)target;
    }
    return retval;
  }

  private static final String SOURCE_CLASS =
    ClasspathContextFactory.class.getName();

  /**
   * The JVM initializes this class only once and only on first access, which makes creation of the
   * root context lazy and thread-safe.
   */
  private static class ClasspathContextHolder {
    private static ClasspathContext sRootContext = null;
    private static NamingException sException = null;
    static {
      try {
        Hashtable libEnv = new Hashtable();
        libEnv.put(Context.INITIAL_CONTEXT_FACTORY,
                   "oracle.adf.share.services.jndi.DescriptorFactory");
        InitialContext libraryCtx = new InitialContext(libEnv);
        // listBindings() requests the DescriptorContext to initialize; the
        // result itself is not used.
        libraryCtx.listBindings("");

        RepositoryReference reposRef =
          new RepositoryReference(CLASSPATH_CONTEXT_ID, "");
        CatalogReference catalogRef = new CatalogReference();
        Hashtable ccEnv = new Hashtable();
        sRootContext =
          new ClasspathContext(libraryCtx, reposRef, catalogRef, ccEnv);
      } catch (NamingException ne) {
        sException = ne;
      } catch (Throwable t) {
        // The wrapping lets errors that are not naming errors be kept in the NamingException-typed
        // field.
        sException = new CatalogException(t);
      }
    }
  }
}
