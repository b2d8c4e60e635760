/*
 * Stand-in for the JNDI factory of another product's library service. Its
 * context lists one binding per ADF library (see DescriptorContext) found on
 * the thread's context class loader; each bound object is a Context whose
 * environment holds the library's DescriptorContext under
 * "oracle.adf.share.services.DescriptorContext".
 */
package oracle.adf.share.services.jndi;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ArrayList;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.spi.InitialContextFactory;

import oracle.adf.rc.core.CatalogReference;
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.exception.CatalogException;
import oracle.adf.rc.spi.jndi.InMemoryContext;
import oracle.adf.share.services.DescriptorContext;

public class DescriptorFactory implements InitialContextFactory
{
  public Context getInitialContext(Hashtable env) throws NamingException
  {
    List<DescriptorContext> libraries = new ArrayList<DescriptorContext>();
    try
    {
      Enumeration<URL> found = Thread.currentThread().getContextClassLoader()
        .getResources(DescriptorContext.LIBRARY_PROPERTIES);
      while (found.hasMoreElements())
      {
        libraries.add(new DescriptorContext(found.nextElement()));
      }
    }
    catch (IOException e)
    {
      throw new CatalogException(e);
    }
    return new DescriptorsContext(env, libraries);
  }

  /**
   * Lists one context per library; a library's own context lists nothing.
   */
  private static final class DescriptorsContext extends InMemoryContext
  {
    private final List<DescriptorContext> mLibraries;

    DescriptorsContext(Hashtable env, List<DescriptorContext> libraries) throws NamingException
    {
      super(null, new CatalogReference(), env);
      mLibraries = libraries;
    }

    protected void loadCache() throws NamingException
    {
      for (DescriptorContext library : mLibraries)
      {
        Hashtable libraryEnv = new Hashtable();
        libraryEnv.put(DescriptorContext.class.getName(), library);
        cacheObject(library.getJarFileName(),
                    new DescriptorsContext(libraryEnv, Collections.<DescriptorContext>emptyList()),
                    null);
      }
    }

    protected Attributes getLocalAttributes(String[] attrIds)
    {
      return new BasicAttributes();
    }

    protected DirContext getLocalSchema()
    {
      return null;
    }

    public RepositoryReference getRepositoryReference()
    {
      return null;
    }
  }
}
