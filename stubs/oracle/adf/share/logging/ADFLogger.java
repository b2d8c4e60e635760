/*
 * Stand-in for the logger of another product's runtime: a plain
 * java.util.logging.Logger with a resource bundle for its message keys.
 */
package oracle.adf.share.logging;

import java.util.logging.LogManager;
import java.util.logging.Logger;

public class ADFLogger extends Logger
{
  protected ADFLogger(String name, String resourceBundleName)
  {
    super(name, resourceBundleName);
  }

  /**
   * Creates a logger and registers it with the LogManager, so that its
   * records reach the root logger's handlers.
   *
   * @param name               the logger's name
   * @param resourceBundleName the bundle its message keys are read from
   */
  public static ADFLogger createADFLogger(String name, String resourceBundleName)
  {
    ADFLogger logger = new ADFLogger(name, resourceBundleName);
    LogManager.getLogManager().addLogger(logger);
    return logger;
  }
}
