/*
 * Tests TaskFlowSecurityHelper.canView against one folder library that LibraryRule puts on the
 * thread's context class loader. A custom Policy passes every permission but TaskFlowPermission,
 * of which it grants only view on the orders flow. Resources are then looked up through the
 * session's classpath contexts, and canView is expected to accept the granted flow and the data
 * control and to refuse the other flow, a context and null. Each test ends by restoring the policy
 * captured when the test instance was built.
 */
package oracle.adfinternal.rc.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static oracle.adf.rc.testsupport.LibraryRule.classpath;

import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.util.Locale;

import javax.naming.Context;

import oracle.adf.controller.security.TaskFlowPermission;
import oracle.adf.library.rc.LibraryResource;
import oracle.adf.rc.core.CatalogContext;
import oracle.adf.rc.core.RCInstance;
import oracle.adf.rc.core.RCSession;
import oracle.adf.rc.testsupport.LibraryRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

@SuppressWarnings("removal")
public class TaskFlowSecurityHelperTest
{
  @Rule
  public LibraryRule libraries = new LibraryRule();

  /**
   * Field initializers run before the test body, so this holds the policy in force before the test
   * replaces it.
   */
  private final Policy original = Policy.getPolicy();

  @After
  public void restorePolicy()
  {
    Policy.setPolicy(original);
  }

  @Test
  public void grantedTaskFlowsAndOtherLibraryResourcesMayBeViewed() throws Exception
  {
    libraries.folder("orders-lib",
                     "ADF_TaskFlow=WEB-INF/flows/orders.xml#orders, WEB-INF/flows/customers.xml#customers\n" +
                     "ADF_DataControl=model/DataControls.dcx#HRDataControl\n");
    // The stub's implies compares names exactly, so the orders assertion holds only if the helper
    // checks this leading-slash id with a view action.
    final Permission grant = new TaskFlowPermission("/WEB-INF/flows/orders.xml#orders", "view");
    Policy.setPolicy(new Policy()
    {
      public boolean implies(ProtectionDomain domain, Permission permission)
      {
        // Any other kind of permission is always granted, so only task flow checks depend on the
        // grant; customers fails because its name differs.
        return !(permission instanceof TaskFlowPermission) || grant.implies(permission);
      }
    });
    RCSession session = new RCSession(new RCInstance(), Locale.ENGLISH);
    CatalogContext taskFlows = classpath(session, "task_flows");
    Context dataControls = classpath(session, "data_controls");
    TaskFlowSecurityHelper helper = new TaskFlowSecurityHelper();

    // Lookup names are the listed paths with '/' written as '+' and the '#id' kept, so
    // WEB-INF/flows/orders.xml#orders becomes WEB-INF+flows+orders.xml#orders.
    assertTrue(helper.canView((LibraryResource)taskFlows.lookup("WEB-INF+flows+orders.xml#orders")));
    assertFalse(helper.canView((LibraryResource)taskFlows.lookup("WEB-INF+flows+customers.xml#customers")));
    assertTrue(helper.canView((LibraryResource)dataControls.lookup("model+DataControls.dcx#HRDataControl")));
    // A catalog context that is not a LibraryResource is expected to be refused, as is null.
    assertFalse(helper.canView(taskFlows));
    assertFalse(helper.canView(null));
  }
}
