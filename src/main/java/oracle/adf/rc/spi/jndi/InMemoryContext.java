package oracle.adf.rc.spi.jndi;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import oracle.adf.rc.catalog.Model;
import oracle.adf.rc.core.CatalogConstants;
import oracle.adf.rc.core.CatalogContext;
import oracle.adf.rc.core.CatalogReference;
import oracle.adf.rc.util.CatalogLogger;
import oracle.adf.share.logging.ADFLogger;

/**
 * A read-only {@link CatalogContext} whose children are kept in memory. The
 * subclass fills them on first use, in {@link #loadCache()}, through
 * {@link #cacheObject}; {@link #invalidateCache()} and {@link #close()} drop
 * them, so that the next use loads them again.
 */
public abstract class InMemoryContext implements CatalogContext, CatalogConstants
{
  /** this context's location in the catalog */
  private final CatalogReference mCatalogRef;
  /** this context's environment */
  private final Hashtable mEnv;
  /** the cached children, by name, in the order they were cached */
  private final Map<String, Object> mObjects = new LinkedHashMap<String, Object>();
  /** the attributes cached with the children, by name */
  private final Map<String, Attributes> mAttributes = new LinkedHashMap<String, Attributes>();
  /** whether the children are loaded */
  private boolean mLoaded = false;

  /**
   * Creates a context.
   *
   * @param parent     the parent context; null for a root
   * @param catalogRef this context's location in the catalog
   * @param env        this context's environment
   */
  public InMemoryContext(CatalogContext parent, CatalogReference catalogRef, Hashtable env)
   throws NamingException
  {
    mCatalogRef = catalogRef;
    mEnv = env;
  }

  /**
   * Loads the children of this context through {@link #cacheObject}.
   */
  protected abstract void loadCache() throws NamingException;

  /**
   * Returns this context's own attributes.
   *
   * @param attrIds the ids of the attributes wanted; null for all
   */
  protected abstract Attributes getLocalAttributes(String[] attrIds) throws NamingException;

  /**
   * Returns the schema of this context's attributes.
   */
  protected abstract DirContext getLocalSchema() throws NamingException;

  /**
   * Caches a child with the attributes it is listed with.
   *
   * @param name  the child's name
   * @param obj   the child
   * @param attrs the child's attributes; null to use the child's own
   */
  protected void cacheObject(String name, Object obj, Attributes attrs)
  {
    cacheObject(name, obj, attrs, false);
  }

  /**
   * Caches a child with the attributes it is listed with.
   *
   * @param name  the child's name
   * @param obj   the child
   * @param attrs the child's attributes; null to use the child's own
   * @param copy  whether a copy of attrs is kept, so that later changes to
   *              attrs do not reach the cache
   */
  protected void cacheObject(String name, Object obj, Attributes attrs, boolean copy)
  {
    mObjects.put(name, obj);
    if (attrs == null)
    {
      mAttributes.remove(name);
    }
    else
    {
      mAttributes.put(name, copy ? (Attributes)attrs.clone() : attrs);
    }
  }

  /**
   * Drops the cached children; the next use loads them again.
   */
  public void invalidateCache() throws NamingException
  {
    mObjects.clear();
    mAttributes.clear();
    mLoaded = false;
  }

  /**
   * Returns this context's location in the catalog.
   */
  public CatalogReference getCatalogReference()
  {
    return mCatalogRef;
  }

  /**
   * Returns the model this context is shown in, as handed on in the
   * environment under {@code oracle.adf.rc.catalog}; null if none is.
   */
  public Model getModel()
  {
    return (mEnv == null) ? null : (Model)mEnv.get("oracle.adf.rc.catalog");
  }

  /**
   * Returns the catalog's logger.
   */
  public ADFLogger getLogger()
  {
    return CatalogLogger.getADFLogger();
  }

  /**
   * Returns this context's environment itself, not a copy.
   */
  protected Hashtable getEnvInternal()
  {
    return mEnv;
  }

  public Hashtable<?, ?> getEnvironment() throws NamingException
  {
    return mEnv;
  }

  public void close() throws NamingException
  {
    invalidateCache();
  }

  public Object lookup(String name) throws NamingException
  {
    return lookup(new CompositeName(name));
  }

  public Object lookup(Name name) throws NamingException
  {
    if (name.isEmpty())
    {
      return this;
    }
    Object child = getChild(name.get(0));
    return (name.size() == 1) ? child : childContext(child, name).lookup(name.getSuffix(1));
  }

  public NamingEnumeration<NameClassPair> list(String name) throws NamingException
  {
    return list(new CompositeName(name));
  }

  public NamingEnumeration<NameClassPair> list(Name name) throws NamingException
  {
    if (!name.isEmpty())
    {
      return childContext(getChild(name.get(0)), name).list(name.getSuffix(1));
    }
    return new ListEnumeration<NameClassPair>(new ArrayList<NameClassPair>(bindings()));
  }

  public NamingEnumeration<Binding> listBindings(String name) throws NamingException
  {
    return listBindings(new CompositeName(name));
  }

  public NamingEnumeration<Binding> listBindings(Name name) throws NamingException
  {
    if (!name.isEmpty())
    {
      return childContext(getChild(name.get(0)), name).listBindings(name.getSuffix(1));
    }
    return new ListEnumeration<Binding>(bindings());
  }

  /**
   * Returns the attributes of the named item: for the empty name this
   * context's own, for a child the attributes cached with it, else the
   * child's own.
   */
  public Attributes getAttributes(Name name) throws NamingException
  {
    if (name.isEmpty())
    {
      return getLocalAttributes(null);
    }
    Object child = getChild(name.get(0));
    if (name.size() > 1)
    {
      return childContext(child, name).getAttributes(name.getSuffix(1));
    }
    Attributes attrs = mAttributes.get(name.get(0));
    if (attrs != null)
    {
      return attrs;
    }
    return (child instanceof CatalogContext)
      ? ((CatalogContext)child).getAttributes(EMPTY_NAME)
      : new BasicAttributes();
  }

  /**
   * Returns the children, loading them first if they are not loaded.
   */
  private Map<String, Object> loadedObjects() throws NamingException
  {
    if (!mLoaded)
    {
      loadCache();
      mLoaded = true;
    }
    return mObjects;
  }

  /**
   * Returns the named child.
   *
   * @throws NameNotFoundException if there is none
   */
  private Object getChild(String childName) throws NamingException
  {
    if (!loadedObjects().containsKey(childName))
    {
      NameNotFoundException e = new NameNotFoundException(childName);
      e.setRemainingName(new CompositeName().add(childName));
      throw e;
    }
    return mObjects.get(childName);
  }

  /**
   * Returns the child as the CatalogContext that the rest of name is
   * resolved in.
   *
   * @throws NotContextException if the child is no CatalogContext
   */
  private static CatalogContext childContext(Object child, Name name) throws NamingException
  {
    if (!(child instanceof CatalogContext))
    {
      NotContextException e = new NotContextException(name.get(0));
      e.setRemainingName(name);
      throw e;
    }
    return (CatalogContext)child;
  }

  /**
   * Returns a binding for each child, in the order they were cached.
   */
  private List<Binding> bindings() throws NamingException
  {
    List<Binding> bindings = new ArrayList<Binding>();
    for (Map.Entry<String, Object> child : loadedObjects().entrySet())
    {
      Object obj = child.getValue();
      bindings.add(new Binding(child.getKey(), (obj == null) ? null : obj.getClass().getName(), obj));
    }
    return bindings;
  }

  /**
   * Enumerates a list taken when the listing starts.
   */
  private static final class ListEnumeration<T> implements NamingEnumeration<T>
  {
    private final Iterator<? extends T> mItems;

    ListEnumeration(List<? extends T> items)
    {
      mItems = items.iterator();
    }

    public boolean hasMore()
    {
      return mItems.hasNext();
    }

    public boolean hasMoreElements()
    {
      return hasMore();
    }

    public T next()
    {
      return mItems.next();
    }

    public T nextElement()
    {
      return next();
    }

    public void close()
    {
    }
  }

  //---------------------------------------------------------------------
  // the rest of javax.naming.Context is not supported: the catalog is read
  // only
  //---------------------------------------------------------------------
  public void bind(Name name, Object obj) throws NamingException
  {
    throw unsupported();
  }

  public void bind(String name, Object obj) throws NamingException
  {
    throw unsupported();
  }

  public void rebind(Name name, Object obj) throws NamingException
  {
    throw unsupported();
  }

  public void rebind(String name, Object obj) throws NamingException
  {
    throw unsupported();
  }

  public void unbind(Name name) throws NamingException
  {
    throw unsupported();
  }

  public void unbind(String name) throws NamingException
  {
    throw unsupported();
  }

  public void rename(Name oldName, Name newName) throws NamingException
  {
    throw unsupported();
  }

  public void rename(String oldName, String newName) throws NamingException
  {
    throw unsupported();
  }

  public void destroySubcontext(Name name) throws NamingException
  {
    throw unsupported();
  }

  public void destroySubcontext(String name) throws NamingException
  {
    throw unsupported();
  }

  public Context createSubcontext(Name name) throws NamingException
  {
    throw unsupported();
  }

  public Context createSubcontext(String name) throws NamingException
  {
    throw unsupported();
  }

  public Object lookupLink(Name name) throws NamingException
  {
    throw unsupported();
  }

  public Object lookupLink(String name) throws NamingException
  {
    throw unsupported();
  }

  public NameParser getNameParser(Name name) throws NamingException
  {
    throw unsupported();
  }

  public NameParser getNameParser(String name) throws NamingException
  {
    throw unsupported();
  }

  public Name composeName(Name name, Name prefix) throws NamingException
  {
    throw unsupported();
  }

  public String composeName(String name, String prefix) throws NamingException
  {
    throw unsupported();
  }

  public Object addToEnvironment(String propName, Object propVal) throws NamingException
  {
    throw unsupported();
  }

  public Object removeFromEnvironment(String propName) throws NamingException
  {
    throw unsupported();
  }

  public String getNameInNamespace() throws NamingException
  {
    throw unsupported();
  }

  private static OperationNotSupportedException unsupported()
  {
    return new OperationNotSupportedException("the catalog is read only");
  }
}
