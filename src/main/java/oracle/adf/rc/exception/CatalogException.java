package oracle.adf.rc.exception;

import javax.naming.NamingException;

/**
 * A failure of the catalog, carrying the exception that caused it.
 */
public class CatalogException extends NamingException
{
  /**
   * Wraps a cause.
   *
   * @param cause the exception that caused this one
   */
  public CatalogException(Throwable cause)
  {
    super(String.valueOf(cause));
    setRootCause(cause);
  }
}
