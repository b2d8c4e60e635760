/*
 * Stand-in for the connection type of another product's connection
 * framework: an id, texts in one language, and the class its connections are
 * instances of.
 */
package oracle.adf.share.connection;

import java.util.Locale;

public class ConnectionType
{
  private final String mId;
  private final Class<?> mConnectionClass;
  private final String mDisplayName;
  private final String mDescription;

  public ConnectionType(String id, Class<?> connectionClass,
                        String displayName, String description)
  {
    mId = id;
    mConnectionClass = connectionClass;
    mDisplayName = displayName;
    mDescription = description;
  }

  public String getId()
  {
    return mId;
  }

  /**
   * Returns the type's name; this stand-in has it in one language only.
   */
  public String getDisplayName(Locale locale)
  {
    return mDisplayName;
  }

  /**
   * Returns the type's description; this stand-in has it in one language only.
   */
  public String getDescription(Locale locale)
  {
    return mDescription;
  }

  /**
   * Returns whether instances of the named class are connections of this type.
   */
  public boolean isInstanceOf(String className)
  {
    try
    {
      return mConnectionClass.isAssignableFrom(
        Class.forName(className, false, Thread.currentThread().getContextClassLoader()));
    }
    catch (ClassNotFoundException e)
    {
      return false;
    }
  }
}
