/*
 * Stand-in for the library resource of another product's library adapter: one
 * resource of an ADF library, as a catalog item.
 */
package oracle.adf.library.rc;

import oracle.adf.rc.core.CatalogItem;
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.share.services.URLDescriptor;

public class LibraryResource implements CatalogItem
{
  private final String mServiceType;
  private final URLDescriptor mURLDescriptor;
  private final RepositoryReference mReposRef;

  /**
   * @param serviceType the resource's service type, such as ADF_TaskFlow
   * @param descriptor  the resource's URL
   * @param reposRef    the library's reference plus the resource's encoded id
   */
  public LibraryResource(String serviceType, URLDescriptor descriptor,
                         RepositoryReference reposRef)
  {
    mServiceType = serviceType;
    mURLDescriptor = descriptor;
    mReposRef = reposRef;
  }

  public String getServiceType()
  {
    return mServiceType;
  }

  public URLDescriptor getURLDescriptor()
  {
    return mURLDescriptor;
  }

  public RepositoryReference getRepositoryReference()
  {
    return mReposRef;
  }
}
