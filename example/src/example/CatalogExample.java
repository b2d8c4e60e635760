/*
 * Sets up a catalog instance and a session in a chosen locale, registers connections, an adapter
 * for each connection name and one custom folder, then opens the resource library through JNDI
 * with the session in its environment. The root context returned is printed depth first with each
 * item's Title, followed by a yes or no line per task flow from the security helper.
 */
package example;

import java.net.URI;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;

import oracle.adf.library.rc.LibraryResource;
import oracle.adf.rc.adapter.library.ResourceLibraryFactory;
import oracle.adf.rc.catalog.ElementAttributes;
import oracle.adf.rc.connection.ConnectionManager;
import oracle.adf.rc.core.CatalogContext;
import oracle.adf.rc.core.RCInstance;
import oracle.adf.rc.core.RCSession;
import oracle.adf.rc.extension.CustomFolderDescriptor;
import oracle.adf.share.connection.ConnectionType;
import oracle.adfinternal.rc.security.TaskFlowSecurityHelper;

import standin.adapter.PlainAdapterFactory;

/**
 * Opens the resource library of a catalog session, as an application does,
 * and prints its tree and which task flows may be viewed. The ADF libraries
 * are those on the classpath; the locale is the first argument (a language
 * tag such as fr-FR), else the JVM's.
 */
public class CatalogExample
{
  public static void main(String[] args) throws Exception
  {
    // Only the first argument is read; a tag such as fr-FR gives French as used in France.
    Locale locale = (args.length > 0) ? Locale.forLanguageTag(args[0]) : Locale.getDefault();
    RCInstance instance = new RCInstance();
    RCSession session = new RCSession(instance, locale);

    // connections of two types, each served by a (stand-in) adapter
    ConnectionManager connections = session.getConnectionManager();
    connections.addConnectionType(
      new ConnectionType("url", URL.class, "URL Connections", "Connections to web resources"));
    connections.addConnectionType(
      new ConnectionType("database", URI.class, "Database Connections", "Connections to databases"));
    connections.addConnection("hr-db", URI.create("jdbc:derby://localhost/hr"));
    connections.addConnection("weather-service", URI.create("http://localhost/weather").toURL());
    connections.addConnection("news-feed", URI.create("http://localhost/news").toURL());
    for (String name : new String[] { "hr-db", "weather-service", "news-feed" })
    {
      // The connection name doubles as repository id: the adapter manager finds adapters by that
      // id, returns no context for an id without one, and a later registration under the same id
      // replaces this one.
      instance.getAdapterManager().registerAdapter(name, new PlainAdapterFactory());
    }

    // one custom folder
    ElementAttributes folderAttributes = new ElementAttributes();
    // A literal with no bundle, so it is shown unchanged in every locale even though marked
    // translatable.
    folderAttributes.put("Title", "Favorites", true);
    folderAttributes.put("Description", "Resources marked as favorites", true);
    // The factory is named by class, so the adapter manager loads it through the thread's context
    // class loader and builds it with its no-argument constructor; a failure surfaces as a
    // CatalogException.
    instance.getExtensionRegistry().getCustomFolders().addDescriptor(
      new CustomFolderDescriptor("example.favorites", PlainAdapterFactory.class.getName(),
                                 folderAttributes));

    Hashtable env = new Hashtable();
    env.put(Context.INITIAL_CONTEXT_FACTORY, ResourceLibraryFactory.class.getName());
    // The adapter manager hands the session on to each adapter under this same key.
    env.put("oracle.adf.rc.session.env", session);
    CatalogContext library = (CatalogContext)new InitialContext(env).lookup("");

    System.out.println(title(library, "") + " (" + locale + ")");
    printTree(library, "  ");

    System.out.println("Task flows that may be viewed:");
    TaskFlowSecurityHelper security = new TaskFlowSecurityHelper();
    NamingEnumeration<Binding> taskFlows = library.listBindings(ResourceLibraryFactory.TASKFLOWS_PATH);
    while (taskFlows.hasMore())
    {
      Binding taskFlow = taskFlows.next();
      // Each binding below the task flow path must hold a LibraryResource, else this cast fails.
      boolean canView = security.canView((LibraryResource)taskFlow.getObject());
      System.out.println("  " + taskFlow.getName() + ": " + (canView ? "yes" : "no"));
    }
  }

  /**
   * Each level is indented two more spaces; only bindings whose object is itself a CatalogContext
   * are descended into.
   */
  private static void printTree(CatalogContext ctx, String indent) throws NamingException
  {
    NamingEnumeration<Binding> children = ctx.listBindings("");
    while (children.hasMore())
    {
      Binding child = children.next();
      String childTitle = title(ctx, child.getName());
      System.out.println(indent + child.getName() + (childTitle == null ? "" : " - " + childTitle));
      if (child.getObject() instanceof CatalogContext)
      {
        printTree((CatalogContext)child.getObject(), indent + "  ");
      }
    }
  }

  private static String title(CatalogContext ctx, String name) throws NamingException
  {
    // Adding the name as a single component keeps a child name containing a slash from being
    // split; an empty name stays empty and so yields the context's own attributes.
    CompositeName itemName = new CompositeName();
    if (!name.isEmpty())
    {
      itemName.add(name);
    }
    Attribute title = ctx.getAttributes(itemName).get("Title");
    // Null when the item has no Title, in which case printTree prints the name alone.
    return (title == null) ? null : String.valueOf(title.get());
  }
}
