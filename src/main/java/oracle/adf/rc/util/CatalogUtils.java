package oracle.adf.rc.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Helpers shared by the catalog and its adapters.
 */
public final class CatalogUtils
{
  private CatalogUtils()
  {
  }

  /**
   * Throws a NullPointerException naming the argument if its value is null.
   *
   * @param sourceClass the class of the checking method
   * @param method      the checking method
   * @param argName     the argument's name
   * @param value       the argument's value
   */
  public static void checkNotNull(String sourceClass, String method,
                                  String argName, Object value)
  {
    if (value == null)
    {
      throw new NullPointerException(argName + " must not be null (" +
                                     sourceClass + "." + method + ")");
    }
  }

  /**
   * Returns the text of a key of a resource bundle in the given locale.
   *
   * @param key        the key
   * @param bundleName the bundle's base name
   * @param locale     the locale
   * @return the text
   */
  public static String translateString(String key, String bundleName, Locale locale)
  {
    return ResourceBundle.getBundle(bundleName, locale).getString(key);
  }
}
