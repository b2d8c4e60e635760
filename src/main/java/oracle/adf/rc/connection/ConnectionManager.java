package oracle.adf.rc.connection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import oracle.adf.rc.core.CatalogReference;
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.spi.jndi.InMemoryContext;
import oracle.adf.share.connection.ConnectionType;

/**
 * The connection types and connections of a catalog session.
 */
public class ConnectionManager
{
  /** the known connection types, by id */
  private final Map<String, ConnectionType> mConnectionTypes =
    new LinkedHashMap<String, ConnectionType>();
  /** the connections, by name */
  private final Map<String, Object> mConnections = new LinkedHashMap<String, Object>();

  /**
   * Adds a connection type.
   */
  public void addConnectionType(ConnectionType type)
  {
    mConnectionTypes.put(type.getId(), type);
  }

  /**
   * Adds a connection under its name.
   */
  public void addConnection(String name, Object connection)
  {
    mConnections.put(name, connection);
  }

  /**
   * Returns the known connection types.
   */
  public Collection<ConnectionType> getConnectionTypes()
  {
    return new ArrayList<ConnectionType>(mConnectionTypes.values());
  }

  /**
   * Returns a context that lists each connection under its name.
   */
  public Context getConnections() throws NamingException
  {
    final Map<String, Object> connections = new LinkedHashMap<String, Object>(mConnections);
    return new InMemoryContext(null, new CatalogReference(), new Hashtable())
    {
      protected void loadCache()
      {
        for (Map.Entry<String, Object> connection : connections.entrySet())
        {
          cacheObject(connection.getKey(), connection.getValue(), null);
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
    };
  }
}
