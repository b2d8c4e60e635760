package oracle.adf.rc.core;

import java.util.Locale;

import oracle.adf.rc.connection.ConnectionManager;

/**
 * A session of one catalog instance, with its own locale and connections.
 */
public class RCSession
{
  /** the instance this session belongs to */
  private final RCInstance mInstance;
  /** the locale the catalog is shown in */
  private final Locale mLocale;
  /** the connections of this session */
  private final ConnectionManager mConnectionManager = new ConnectionManager();

  /**
   * Creates a session of the given instance.
   *
   * @param instance Required; the owning instance
   * @param locale   Required; the session's locale
   */
  public RCSession(RCInstance instance, Locale locale)
  {
    mInstance = instance;
    mLocale = locale;
  }

  /**
   * Returns the instance this session belongs to.
   */
  public RCInstance getRCInstance()
  {
    return mInstance;
  }

  /**
   * Returns the session's locale.
   */
  public Locale getLocale()
  {
    return mLocale;
  }

  /**
   * Returns the connections of this session.
   */
  public ConnectionManager getConnectionManager()
  {
    return mConnectionManager;
  }
}
