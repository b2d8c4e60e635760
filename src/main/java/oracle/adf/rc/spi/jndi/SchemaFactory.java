package oracle.adf.rc.spi.jndi;

import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * Creates the schema contexts of catalog adapters.
 */
public final class SchemaFactory
{
  private SchemaFactory()
  {
  }

  /**
   * Creates the default schema: a directory context over the given
   * environment, whose directory provider (if any) is named by it.
   *
   * @param env the environment
   * @return the schema context
   */
  public static DirContext createDefaultSchema(Hashtable env)
  {
    try
    {
      return new InitialDirContext(env);
    }
    catch (NamingException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
