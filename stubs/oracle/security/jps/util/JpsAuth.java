/*
 * Stand-in for the authorization check of another product's security
 * platform: the JVM's own policy decides, so a java.security.policy file (or
 * an installed java.security.Policy) grants, and everything else is refused.
 */
package oracle.security.jps.util;

import java.security.AccessControlException;
import java.security.AccessController;
import java.security.Permission;

public final class JpsAuth
{
  private JpsAuth()
  {
  }

  /**
   * Returns if the permission is granted.
   *
   * @throws AccessControlException if it is not
   */
  @SuppressWarnings("removal")
  public static void checkPermission(Permission permission)
  {
    AccessController.checkPermission(permission);
  }
}
