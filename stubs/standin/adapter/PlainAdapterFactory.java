/*
 * Stand-in for another product's catalog adapter, such as one that serves a
 * connection or a custom folder: its context is an empty catalog context,
 * titled after its repository id or, without a repository, after the last
 * name of its catalog reference, and it can be augmented.
 */
package standin.adapter;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.spi.InitialContextFactory;

import oracle.adf.rc.core.AugmentableItem;
import oracle.adf.rc.core.CatalogReference;
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.spi.jndi.InMemoryContext;

public class PlainAdapterFactory implements InitialContextFactory
{
  public Context getInitialContext(Hashtable env) throws NamingException
  {
    return new PlainContext((RepositoryReference)env.get("oracle.adf.rc.repositoryReference"),
                            (CatalogReference)env.get("oracle.adf.rc.catalogReference"),
                            env);
  }

  /**
   * An empty catalog context that can be augmented.
   */
  public static class PlainContext extends InMemoryContext implements AugmentableItem
  {
    private final RepositoryReference mReposRef;
    private final Attributes mAttributes = new BasicAttributes();

    PlainContext(RepositoryReference reposRef, CatalogReference catalogRef, Hashtable env)
     throws NamingException
    {
      super(null, catalogRef, env);
      mReposRef = reposRef;
      Name catalogPath = catalogRef.getCatalogPath();
      mAttributes.put("Title", (reposRef != null) ? reposRef.getRepositoryId()
                                                  : catalogPath.get(catalogPath.size() - 1));
    }

    public RepositoryReference getRepositoryReference()
    {
      return mReposRef;
    }

    public void augmentAttributes(Attributes attrs) throws NamingException
    {
      NamingEnumeration<? extends Attribute> all = attrs.getAll();
      while (all.hasMore())
      {
        mAttributes.put((Attribute)all.next().clone());
      }
    }

    protected void loadCache()
    {
    }

    protected Attributes getLocalAttributes(String[] attrIds)
    {
      return mAttributes;
    }

    protected DirContext getLocalSchema()
    {
      return null;
    }
  }
}
