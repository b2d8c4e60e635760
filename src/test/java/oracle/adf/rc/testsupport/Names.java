/*
 * Builds the list by walking the NamingEnumeration from the context's list call and keeping each
 * pair's name in the order the enumeration yields it.
 */
package oracle.adf.rc.testsupport;

import java.util.ArrayList;
import java.util.List;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/** Lists the names a context holds, in its order. */
public final class Names
{
  private Names()
  {
  }

  public static List<String> of(Context ctx) throws NamingException
  {
    List<String> names = new ArrayList<String>();
    // The empty name lists the context's own bindings; only the names are kept and their class
    // names are dropped.
    NamingEnumeration<NameClassPair> pairs = ctx.list("");
    while (pairs.hasMore())
    {
      names.add(pairs.next().getName());
    }
    return names;
  }
}
