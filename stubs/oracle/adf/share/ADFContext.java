/*
 * Stand-in for the ADF context of another product's runtime: the only thing
 * the catalog reads from it is the locale, here the JVM's default locale.
 */
package oracle.adf.share;

import java.util.Locale;

public class ADFContext
{
  private static final ADFContext sCurrent = new ADFContext();

  /**
   * Returns the context of the running application.
   */
  public static ADFContext getCurrent()
  {
    return sCurrent;
  }

  /**
   * Returns the JVM's default locale.
   */
  public Locale getLocale()
  {
    return Locale.getDefault();
  }
}
