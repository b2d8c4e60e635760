/*
 * Stand-in for the library context of another product's library adapter: a
 * catalog context of one ADF library, with one child context per service type
 * (ADF_TaskFlow, ADF_DataControl, ...), each listing that type's resources
 * under their paths with '/' written as '+'.
 */
package oracle.adf.library.rc;

import java.net.MalformedURLException;
import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import oracle.adf.rc.core.CatalogReference;
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.exception.CatalogException;
import oracle.adf.rc.spi.jndi.InMemoryContext;
import oracle.adf.share.services.DescriptorContext;

public class LibraryContext extends InMemoryContext
{
  private final DescriptorContext mLibrary;
  private final RepositoryReference mReposRef;
  /** the service type this context lists; null for the library itself */
  private final String mServiceType;

  public LibraryContext(DescriptorContext library, RepositoryReference reposRef,
                        CatalogReference catalogRef, Hashtable env)
   throws NamingException
  {
    this(library, reposRef, catalogRef, env, null);
  }

  private LibraryContext(DescriptorContext library, RepositoryReference reposRef,
                         CatalogReference catalogRef, Hashtable env, String serviceType)
   throws NamingException
  {
    super(null, catalogRef, env);
    mLibrary = library;
    mReposRef = reposRef;
    mServiceType = serviceType;
  }

  public RepositoryReference getRepositoryReference()
  {
    return mReposRef;
  }

  protected void loadCache() throws NamingException
  {
    if (mServiceType == null)
    {
      for (String serviceType : mLibrary.getServiceTypes())
      {
        cacheObject(serviceType,
                    new LibraryContext(mLibrary, mReposRef,
                                       new CatalogReference(getCatalogReference(), serviceType),
                                       getEnvironment(), serviceType),
                    null);
      }
      return;
    }
    for (String resource : mLibrary.getResources(mServiceType))
    {
      String name = resource.replace('/', '+');
      try
      {
        cacheObject(name, new LibraryResource(mServiceType,
                                              mLibrary.getURLDescriptor(resource),
                                              new RepositoryReference(mReposRef, name)),
                    null);
      }
      catch (MalformedURLException e)
      {
        throw new CatalogException(e);
      }
    }
  }

  protected Attributes getLocalAttributes(String[] attrIds)
  {
    return new BasicAttributes("Title",
                               (mServiceType == null) ? mLibrary.getJarFileName() : mServiceType);
  }

  protected DirContext getLocalSchema()
  {
    return null;
  }
}
