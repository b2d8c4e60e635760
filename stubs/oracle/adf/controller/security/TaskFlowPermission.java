/*
 * Stand-in for the task flow permission of another product's controller: a
 * permission on one task flow id for a comma-separated list of actions.
 */
package oracle.adf.controller.security;

import java.security.Permission;
import java.util.Set;
import java.util.TreeSet;

public final class TaskFlowPermission extends Permission
{
  private final Set<String> mActions = new TreeSet<String>();

  public TaskFlowPermission(String taskFlowId, String actions)
  {
    super(taskFlowId);
    for (String action : actions.split(","))
    {
      if (!action.trim().isEmpty())
      {
        mActions.add(action.trim().toLowerCase());
      }
    }
  }

  /**
   * Implies a permission on the same task flow whose actions this one holds.
   */
  public boolean implies(Permission permission)
  {
    return (permission instanceof TaskFlowPermission)
      && getName().equals(permission.getName())
      && mActions.containsAll(((TaskFlowPermission)permission).mActions);
  }

  public boolean equals(Object other)
  {
    return (other instanceof TaskFlowPermission)
      && getName().equals(((TaskFlowPermission)other).getName())
      && mActions.equals(((TaskFlowPermission)other).mActions);
  }

  public int hashCode()
  {
    return getName().hashCode() ^ mActions.hashCode();
  }

  public String getActions()
  {
    return String.join(",", mActions);
  }
}
