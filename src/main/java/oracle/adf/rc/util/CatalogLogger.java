package oracle.adf.rc.util;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.rc.nls.RCSBundle;

/**
 * Gives the catalog's logger, whose messages are keys of {@link RCSBundle}.
 */
public final class CatalogLogger
{
  /** the catalog's logger */
  private static final ADFLogger sLogger =
    ADFLogger.createADFLogger("oracle.adf.rc", RCSBundle.class.getName());

  private CatalogLogger()
  {
  }

  /**
   * Returns the catalog's logger.
   */
  public static ADFLogger getADFLogger()
  {
    return sLogger;
  }
}
